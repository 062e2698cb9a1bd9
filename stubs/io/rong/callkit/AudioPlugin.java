/*
 * Stand-in for the call kit's voice-call plugin (the app's kit fork, not served): the "+" panel
 * entry that starts a voice call with the peer, after the microphone permission.
 */
package io.rong.callkit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.rong.calllib.RongCallCommon;
import io.rong.imkit1.conversation.extension.RongExtension;
import io.rong.imkit1.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit1.conversation.extension.component.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit1.utils.PermissionCheckUtil;

public class AudioPlugin implements IPluginModule, IPluginRequestPermissionResultCallback {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ic_phone);
    }

    @Override
    public String obtainTitle(Context context) {
        return "语音通话";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        Context context = currentFragment.requireContext();
        currentFragment.requireActivity().runOnUiThread(() -> PermissionCheckUtil.checkPermissions(context,
                new String[]{Manifest.permission.RECORD_AUDIO},
                () -> RongCallKit.startSingleCall(context, extension.getTargetId(), RongCallCommon.CallMediaType.AUDIO)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }
}
