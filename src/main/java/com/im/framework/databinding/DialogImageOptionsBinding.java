/*
 * Gives typed access to the cancel and save text views of the dialog_image_options layout under
 * its LinearLayout root. Inflation always goes through bind. bind requires both views and
 * otherwise throws a NullPointerException naming the missing id.
 */
package com.im.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.framework.R;

public final class DialogImageOptionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvSave;

    private DialogImageOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel, @NonNull TextView tvSave) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvSave = tvSave;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogImageOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attachment, so the root has no layout
        // parameters taken from a container.
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static DialogImageOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; when attachToParent is true the root is
        // added below, and parent must then be non-null.
        View root = inflater.inflate(R.layout.dialog_image_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static DialogImageOptionsBinding bind(@NonNull View rootView) {
      
        // tv_cancel is checked first: if both views are missing, id still holds R.id.tv_cancel and
        // the error names only that one.
        int id = R.id.tv_cancel;
        TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
        if (tvCancel != null) {
            id = R.id.tv_save;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave != null) {
                // Throws ClassCastException if the root is not a LinearLayout.
                return new DialogImageOptionsBinding((LinearLayout)rootView, tvCancel, tvSave);
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
