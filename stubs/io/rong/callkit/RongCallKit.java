/*
 * Stand-in for the call kit's RongCallKit (not served). There is no audio device here: a call is a
 * small screen that counts the time until the caller hangs up. The call is taken as answered at
 * once; hanging up ends it, puts the caller's record of it (its length in extra) into the chat and
 * tells the app's handler (onCallDisconnected).
 */
package io.rong.callkit;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit1.IMCenter;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

public class RongCallKit {
    private static RongCallCustomerHandlerListener customerHandlerListener;

    public static void setCustomerHandlerListener(RongCallCustomerHandlerListener listener) {
        customerHandlerListener = listener;
    }

    public static RongCallCustomerHandlerListener getCustomerHandlerListener() {
        return customerHandlerListener;
    }

    public static void startSingleCall(Context context, String targetId, RongCallCommon.CallMediaType mediaType) {
        long start = System.currentTimeMillis();
        RongCallSession session = new RongCallSession(Conversation.ConversationType.PRIVATE, targetId,
                RongIMClient.getInstance().getCurrentUserId(), start, start);
        if (customerHandlerListener != null) {
            customerHandlerListener.onCallConnected(session, null);
        }
        Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.rc_voip_call, null);
        UserInfo peer = RongUserInfoManager.getInstance().getUserInfo(targetId);
        ((TextView) view.findViewById(R.id.rc_voip_user_name)).setText(peer == null ? targetId : peer.getName());
        TextView time = view.findViewById(R.id.rc_voip_call_time);
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                long s = (System.currentTimeMillis() - start) / 1000;
                time.setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
                handler.postDelayed(this, 1000);
            }
        };
        tick.run();
        view.findViewById(R.id.rc_voip_hangup).setOnClickListener(v -> {
            tick.run();
            handler.removeCallbacks(tick);
            dialog.dismiss();
            CallSTerminateMessage record = new CallSTerminateMessage();
            record.setReason(RongCallCommon.CallDisconnectedReason.HANGUP);
            record.setDirection("MO");
            record.setExtra(time.getText().toString());
            IMCenter.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, record);
            if (customerHandlerListener != null) {
                customerHandlerListener.onCallDisconnected(session, RongCallCommon.CallDisconnectedReason.HANGUP);
            }
        });
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }
}
