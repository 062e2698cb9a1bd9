/*
 * Binds the reset new password layout, whose root is a FrameLayout, to sixteen required views.
 * inflate builds the tree from the layout resource and passes the root to bind. bind treats the
 * root itself as contentView, then looks up fifteen children by id in a fixed order. It builds the
 * holder only when every lookup succeeds. Otherwise it throws a NullPointerException naming the
 * first missing id, so no field of a returned binding is null.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordabex.im.R;

/**
 * The root field and getRoot are typed FrameLayout, matching the layout's root, so callers get it
 * without a cast.
 */
public final class ActivityResetNewPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind assigns the root to both, so no child lookup is made for it.
   */
  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final EditText etConfirmPw;

  @NonNull
  public final EditText etNewPw;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivPwConfirm;

  @NonNull
  public final ImageView ivPwNew;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llPwConfirm;

  @NonNull
  public final LinearLayout llPwNew;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlConfirmPw;

  @NonNull
  public final RelativeLayout rlNewPw;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvConfirmPwLabel;

  @NonNull
  public final TextView tvNewPwLabel;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; the parameter order matches the order of bind's lookups, with the root supplied both
   * as rootView and as contentView.
   */
  private ActivityResetNewPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentView, @NonNull EditText etConfirmPw, @NonNull EditText etNewPw,
      @NonNull ImageView ivLogo, @NonNull ImageView ivPwConfirm, @NonNull ImageView ivPwNew,
      @NonNull LinearLayout llBack, @NonNull LinearLayout llPwConfirm,
      @NonNull LinearLayout llPwNew, @NonNull LinearLayout llTitle,
      @NonNull RelativeLayout rlConfirmPw, @NonNull RelativeLayout rlNewPw,
      @NonNull TextView tvConfirm, @NonNull TextView tvConfirmPwLabel,
      @NonNull TextView tvNewPwLabel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.etConfirmPw = etConfirmPw;
    this.etNewPw = etNewPw;
    this.ivLogo = ivLogo;
    this.ivPwConfirm = ivPwConfirm;
    this.ivPwNew = ivPwNew;
    this.llBack = llBack;
    this.llPwConfirm = llPwConfirm;
    this.llPwNew = llPwNew;
    this.llTitle = llTitle;
    this.rlConfirmPw = rlConfirmPw;
    this.rlNewPw = rlNewPw;
    this.tvConfirm = tvConfirm;
    this.tvConfirmPwLabel = tvConfirmPwLabel;
    this.tvNewPwLabel = tvNewPwLabel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the root has no parent layout parameters until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; passing parent only lets the inflater derive layout
    // parameters for the FrameLayout root.
    View root = inflater.inflate(R.layout.activity_reset_new_password, parent, false);
    // Callers asking for attachment must pass a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetNewPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with a
      // ClassCastException rather than a missing-view error.
      FrameLayout contentView = (FrameLayout) rootView;

      // Lookups run in field order, starting with the confirm field, and the first null ends the
      // block.
      id = R.id.et_confirm_pw;
      EditText etConfirmPw = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPw == null) {
        break missingId;
      }

      id = R.id.et_new_pw;
      EditText etNewPw = ViewBindings.findChildViewById(rootView, id);
      if (etNewPw == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_pw_confirm;
      ImageView ivPwConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivPwConfirm == null) {
        break missingId;
      }

      id = R.id.iv_pw_new;
      ImageView ivPwNew = ViewBindings.findChildViewById(rootView, id);
      if (ivPwNew == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.ll_pw_confirm;
      LinearLayout llPwConfirm = ViewBindings.findChildViewById(rootView, id);
      if (llPwConfirm == null) {
        break missingId;
      }

      id = R.id.ll_pw_new;
      LinearLayout llPwNew = ViewBindings.findChildViewById(rootView, id);
      if (llPwNew == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rl_confirm_pw;
      RelativeLayout rlConfirmPw = ViewBindings.findChildViewById(rootView, id);
      if (rlConfirmPw == null) {
        break missingId;
      }

      id = R.id.rl_new_pw;
      RelativeLayout rlNewPw = ViewBindings.findChildViewById(rootView, id);
      if (rlNewPw == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_confirm_pw_label;
      TextView tvConfirmPwLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmPwLabel == null) {
        break missingId;
      }

      id = R.id.tv_new_pw_label;
      TextView tvNewPwLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPwLabel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned views; this cast repeats the one made for
      // contentView and cannot fail at this point.
      return new ActivityResetNewPasswordBinding((FrameLayout) rootView, contentView, etConfirmPw,
          etNewPw, ivLogo, ivPwConfirm, ivPwNew, llBack, llPwConfirm, llPwNew, llTitle, rlConfirmPw,
          rlNewPw, tvConfirm, tvConfirmPwLabel, tvNewPwLabel, tvTitle);
    }
    // With tvTitle absent, for instance, the fourteen lookups before it pass, id holds the
    // tv_title id, and getResourceName expands it into the full name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
