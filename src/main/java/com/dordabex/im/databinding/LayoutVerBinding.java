/*
 * Binds the layout_ver layout: a LinearLayout root and six descendant views, among them a
 * VerifyCodeEditText, each reached through a final field. inflate builds the view tree and passes
 * its root to bind. bind resolves all six IDs before calling the private constructor, and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.widget.VerifyCodeEditText;
import com.dordabex.im.R;

public final class LayoutVerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvPhoneInfo;

  @NonNull
  public final VerifyCodeEditText verifyCodeEdit;

  @NonNull
  public final TextView version;

  private LayoutVerBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView tvConfirm, @NonNull TextView tvCountdown, @NonNull TextView tvPhoneInfo,
      @NonNull VerifyCodeEditText verifyCodeEdit, @NonNull TextView version) {
    this.rootView = rootView;
    this.back = back;
    this.tvConfirm = tvConfirm;
    this.tvCountdown = tvCountdown;
    this.tvPhoneInfo = tvPhoneInfo;
    this.verifyCodeEdit = verifyCodeEdit;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root has no parent until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching afterwards keeps bind on the layout's
    // own root, because inflating with attach set would return the parent. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.layout_ver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order back, tvConfirm, tv_countdown, tvPhoneInfo, verifyCodeEdit,
    // version. A null from any of them breaks out with id still set to that view's ID.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvPhoneInfo;
      TextView tvPhoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneInfo == null) {
        break missingId;
      }

      id = R.id.verifyCodeEdit;
      VerifyCodeEditText verifyCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeEdit == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Throws ClassCastException when the supplied root is not a LinearLayout.
      return new LayoutVerBinding((LinearLayout) rootView, back, tvConfirm, tvCountdown,
          tvPhoneInfo, verifyCodeEdit, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
