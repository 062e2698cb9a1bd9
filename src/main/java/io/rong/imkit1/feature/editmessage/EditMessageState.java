/*
 * Holds edit-message settings plus weak references to a fragment and input extension, so neither
 * is kept alive.
 */
package io.rong.imkit1.feature.editmessage;

import androidx.fragment.app.Fragment;

import io.rong.imkit1.conversation.extension.RongExtension;

import java.lang.ref.WeakReference;

public class EditMessageState {
    EditMessageConfig config;
    WeakReference<Fragment> mFragment;
    WeakReference<RongExtension> mRongExtension;
}
