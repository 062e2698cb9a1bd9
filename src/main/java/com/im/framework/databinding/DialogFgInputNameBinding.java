/*
 * Binds the dialog_fg_input_name layout, a LinearLayout root holding one EditText and two
 * TextViews, to typed final fields. Both inflate overloads end in bind. bind looks the three views
 * up in order and builds the object only when all of them are present; otherwise it throws, naming
 * the first missing id.
 */
package com.im.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.framework.R;

public final class DialogFgInputNameBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText etFgInput;
    @NonNull
    public final TextView tvCancle;
    @NonNull
    public final TextView tvComfirm;

    private DialogFgInputNameBinding(@NonNull LinearLayout rootView, @NonNull EditText etFgInput, @NonNull TextView tvCancle, @NonNull TextView tvComfirm) {
        this.rootView = rootView;
        this.etFgInput = etFgInput;
        this.tvCancle = tvCancle;
        this.tvComfirm = tvComfirm;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogFgInputNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static DialogFgInputNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent only contributes layout parameters; a true
        // attachToParent with a null parent makes addView throw a NullPointerException.
        View root = inflater.inflate(R.layout.dialog_fg_input_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static DialogFgInputNameBinding bind(@NonNull View rootView) {
      
        // Lookups run in the order et_fg_input, tv_cancle, tv_comfirm. id keeps the one last
        // tried, so the message below names the first view that was absent, and no later ids are
        // checked.
        int id = R.id.et_fg_input;
        EditText etFgInput = ViewBindings.findChildViewById(rootView, id);
        if (etFgInput != null) {
            id = R.id.tv_cancle;
            TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
            if (tvCancle != null) {
                id = R.id.tv_comfirm;
                TextView tvComfirm = ViewBindings.findChildViewById(rootView, id);
                if (tvComfirm != null) {
                    // Throws ClassCastException if the root is not a LinearLayout, even though all
                    // three child lookups succeeded.
                    return new DialogFgInputNameBinding((LinearLayout)rootView, etFgInput, tvCancle, tvComfirm);
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
