/*
 * Stand-in for the IM kit's IPluginRequestPermissionResultCallback (kit forked as io.rong.imkit1,
 * can't be had): a plugin that asked for permissions gets the answer.
 */
package io.rong.imkit1.conversation.extension.component.plugin;

import androidx.fragment.app.Fragment;

import io.rong.imkit1.conversation.extension.RongExtension;

public interface IPluginRequestPermissionResultCallback {
    boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode, String[] permissions, int[] grantResults);
}
