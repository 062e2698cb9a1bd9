/*
 * Binds the main_popup_title_more layout, a FrameLayout root with five TextView entries, to final
 * fields. Callers go through an inflate overload or call bind on an existing view. Either way,
 * bind checks the five ids in a fixed order and returns an instance only when each one is found. A
 * missing view ends in a NullPointerException naming the first absent id, so the fields of any
 * returned instance are non-null.
 */
package com.im.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.framework.R;

public final class MainPopupTitleMoreBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView btnAddFriends;
    @NonNull
    public final TextView btnCreateFg;
    @NonNull
    public final TextView btnCreateGroup;
    @NonNull
    public final TextView btnScan;
    @NonNull
    public final TextView btnStartChat;

    /**
     * All five arguments are TextView, so the argument order here must match the call in bind;
     * otherwise fields would point at the wrong entries without a compile error.
     */
    private MainPopupTitleMoreBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAddFriends, @NonNull TextView btnCreateFg, @NonNull TextView btnCreateGroup, @NonNull TextView btnScan, @NonNull TextView btnStartChat) {
        this.rootView = rootView;
        this.btnAddFriends = btnAddFriends;
        this.btnCreateFg = btnCreateFg;
        this.btnCreateGroup = btnCreateGroup;
        this.btnScan = btnScan;
        this.btnStartChat = btnStartChat;
    }

    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MainPopupTitleMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static MainPopupTitleMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always false in this call, and the add happens just below, guarded by
        // the flag; parent must be non-null when the flag is true.
        View root = inflater.inflate(R.layout.main_popup_title_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static MainPopupTitleMoreBinding bind(@NonNull View rootView) {
      
        // The order is btn_add_friends, btn_create_fg, btn_create_group, btn_scan, btn_start_chat.
        // For example, if only btn_scan is absent, the first three are found, id ends as
        // R.id.btn_scan, and that resource name appears in the exception.
        int id = R.id.btn_add_friends;
        TextView btnAddFriends = ViewBindings.findChildViewById(rootView, id);
        if (btnAddFriends != null) {
            id = R.id.btn_create_fg;
            TextView btnCreateFg = ViewBindings.findChildViewById(rootView, id);
            if (btnCreateFg != null) {
                id = R.id.btn_create_group;
                TextView btnCreateGroup = ViewBindings.findChildViewById(rootView, id);
                if (btnCreateGroup != null) {
                    id = R.id.btn_scan;
                    TextView btnScan = ViewBindings.findChildViewById(rootView, id);
                    if (btnScan != null) {
                        id = R.id.btn_start_chat;
                        TextView btnStartChat = ViewBindings.findChildViewById(rootView, id);
                        if (btnStartChat != null) {
                            // Throws ClassCastException if rootView is not a FrameLayout; it is
                            // reached only after all five lookups succeed.
                            return new MainPopupTitleMoreBinding((FrameLayout)rootView, btnAddFriends, btnCreateFg, btnCreateGroup, btnScan, btnStartChat);
                        }
                    }
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
