/*
 * Stand-in for the call kit's RongCallCustomerHandlerListener (not served): the app's hooks into a
 * call's course.
 */
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;

import java.util.ArrayList;
import java.util.List;

public interface RongCallCustomerHandlerListener {
    List<String> handleActivityResult(int requestCode, int resultCode, Intent data);

    void addMember(Context context, ArrayList<String> currentMemberIds);

    void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason);

    void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType);

    void onCallMissed(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason);

    void onCallConnected(RongCallSession callSession, SurfaceView localVideo);
}
