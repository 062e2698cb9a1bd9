/*
 * Binds the activity_send_to_frident layout to typed final fields so callers skip their own view
 * lookups. Either inflate overload inflates the layout and passes its root to bind, while bind
 * alone wraps a tree that already exists. The LinearLayout root is exposed both by getRoot and as
 * llRoot, and each other field is a required descendant found by id.
 */
package com.dordabex.im.databinding;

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

import com.dordabex.im.R;

public final class ActivitySendToFridentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btToSend;

  @NonNull
  public final EditText etToInputMessage;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvToBeizhu;

  private ActivitySendToFridentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btToSend, @NonNull EditText etToInputMessage,
      @NonNull LinearLayout llRoot, @NonNull TextView tvToBeizhu) {
    this.rootView = rootView;
    this.btToSend = btToSend;
    this.etToInputMessage = etToInputMessage;
    this.llRoot = llRoot;
    this.tvToBeizhu = tvToBeizhu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendToFridentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendToFridentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so it happens at most once, while the parent still shapes
    // the root's layout params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_send_to_frident, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendToFridentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, so breaking out names the first absent view: with
    // et_to_input_message missing, tv_to_beizhu is never looked up and the message ends in that
    // id's resource name.
    missingId: {
      id = R.id.bt_to_send;
      TextView btToSend = ViewBindings.findChildViewById(rootView, id);
      if (btToSend == null) {
        break missingId;
      }

      id = R.id.et_to_input_message;
      EditText etToInputMessage = ViewBindings.findChildViewById(rootView, id);
      if (etToInputMessage == null) {
        break missingId;
      }

      // The root becomes llRoot by a cast, not by id, so a root of any other type throws
      // ClassCastException instead of the missing-view exception.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_to_beizhu;
      TextView tvToBeizhu = ViewBindings.findChildViewById(rootView, id);
      if (tvToBeizhu == null) {
        break missingId;
      }

      return new ActivitySendToFridentBinding((LinearLayout) rootView, btToSend, etToInputMessage,
          llRoot, tvToBeizhu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
