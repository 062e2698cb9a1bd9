/*
 * Binds the activity_forget_password layout to typed fields for its inputs, labels, dividers and
 * action views, with a FrameLayout root. inflate loads the layout and hands its root to bind. bind
 * casts the root, looks up eighteen child views in a fixed order, and either builds the binding or
 * throws a NullPointerException naming the first missing id. Every field is final and set only by
 * the private constructor, so a binding never holds a null view.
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

public final class ActivityForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself instead of searching for it, because
   * findChildViewById looks only at views below the root.
   */
  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final FrameLayout flCodeAction;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlCodeInput;

  @NonNull
  public final RelativeLayout rlPhoneInput;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final TextView tvCodeLabel;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPhoneLabel;

  @NonNull
  public final TextView tvSendCode;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View vCodeActionDivider;

  @NonNull
  public final View vPhoneDivider;

  /**
   * Private, so an instance can only come from bind, after every lookup has returned non-null.
   */
  private ActivityForgetPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentView, @NonNull EditText etCode, @NonNull EditText etPhone,
      @NonNull FrameLayout flCodeAction, @NonNull ImageView ivDelete, @NonNull ImageView ivLogo,
      @NonNull LinearLayout llBack, @NonNull LinearLayout llDelete, @NonNull LinearLayout llTitle,
      @NonNull RelativeLayout rlCodeInput, @NonNull RelativeLayout rlPhoneInput,
      @NonNull TextView tvAreaCode, @NonNull TextView tvCodeLabel, @NonNull TextView tvCount,
      @NonNull TextView tvNext, @NonNull TextView tvPhoneLabel, @NonNull TextView tvSendCode,
      @NonNull View vCodeActionDivider, @NonNull View vPhoneDivider) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.flCodeAction = flCodeAction;
    this.ivDelete = ivDelete;
    this.ivLogo = ivLogo;
    this.llBack = llBack;
    this.llDelete = llDelete;
    this.llTitle = llTitle;
    this.rlCodeInput = rlCodeInput;
    this.rlPhoneInput = rlPhoneInput;
    this.tvAreaCode = tvAreaCode;
    this.tvCodeLabel = tvCodeLabel;
    this.tvCount = tvCount;
    this.tvNext = tvNext;
    this.tvPhoneLabel = tvPhoneLabel;
    this.tvSendCode = tvSendCode;
    this.vCodeActionDivider = vCodeActionDivider;
    this.vPhoneDivider = vPhoneDivider;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root gets no LayoutParams from a container
    // until someone adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams for the root.
    // Attaching happens separately through addView, and only when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    missingId: {
      // Casting before any lookup means a root of another type throws ClassCastException before
      // any id is checked.
      FrameLayout contentView = (FrameLayout) rootView;
      // Lookups stop at the first null, so only the earliest missing view is reported: with
      // et_code and tv_next both absent, the error names et_code.
      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.fl_code_action;
      FrameLayout flCodeAction = ViewBindings.findChildViewById(rootView, id);
      if (flCodeAction == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rl_code_input;
      RelativeLayout rlCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (rlCodeInput == null) {
        break missingId;
      }

      id = R.id.rl_phone_input;
      RelativeLayout rlPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoneInput == null) {
        break missingId;
      }

      id = R.id.tv_area_code;
      TextView tvAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaCode == null) {
        break missingId;
      }

      id = R.id.tv_code_label;
      TextView tvCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeLabel == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_phone_label;
      TextView tvPhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneLabel == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.v_code_action_divider;
      View vCodeActionDivider = ViewBindings.findChildViewById(rootView, id);
      if (vCodeActionDivider == null) {
        break missingId;
      }

      id = R.id.v_phone_divider;
      View vPhoneDivider = ViewBindings.findChildViewById(rootView, id);
      if (vPhoneDivider == null) {
        break missingId;
      }

      // The root is cast a second time here; it is the same FrameLayout already held in
      // contentView.
      return new ActivityForgetPasswordBinding((FrameLayout) rootView, contentView, etCode, etPhone,
          flCodeAction, ivDelete, ivLogo, llBack, llDelete, llTitle, rlCodeInput, rlPhoneInput,
          tvAreaCode, tvCodeLabel, tvCount, tvNext, tvPhoneLabel, tvSendCode, vCodeActionDivider,
          vPhoneDivider);
    }
    // getResourceName returns the full package:type/entry name, so a missing et_phone produces a
    // message ending in id/et_phone.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull contract of bind and of every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
