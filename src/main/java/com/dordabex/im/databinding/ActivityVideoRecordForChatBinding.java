/*
 * Binds the activity_video_record_for_chat layout to typed final fields, one per required view,
 * with a ConstraintLayout root that both getRoot and contentView return. Either inflate overload
 * inflates the layout and hands the root to bind. bind looks up thirteen descendants by id and
 * passes them, with the root, to the private constructor. ivStart is typed as CameraShutterView,
 * so the view with id iv_start must be that class or a subclass. If any lookup fails, no binding
 * is made and a NullPointerException names the missing id.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.framework.weight.CameraShutterView;
import com.dordabex.im.R;

public final class ActivityVideoRecordForChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final TextView btnUse;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivCameraSwitching;

  @NonNull
  public final CameraShutterView ivStart;

  @NonNull
  public final ImageView ivTurnLights;

  @NonNull
  public final ImageView ivVideoTag;

  @NonNull
  public final LinearLayout llAfterShot;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final ImageView tvAlbum;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTips;

  private ActivityVideoRecordForChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRetry, @NonNull TextView btnUse, @NonNull ConstraintLayout contentView,
      @NonNull FrameLayout flContent, @NonNull ImageView ivCameraSwitching,
      @NonNull CameraShutterView ivStart, @NonNull ImageView ivTurnLights,
      @NonNull ImageView ivVideoTag, @NonNull LinearLayout llAfterShot,
      @NonNull LinearLayout llClose, @NonNull LinearLayout llComment, @NonNull ImageView tvAlbum,
      @NonNull TextView tvTime, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.btnUse = btnUse;
    this.contentView = contentView;
    this.flContent = flContent;
    this.ivCameraSwitching = ivCameraSwitching;
    this.ivStart = ivStart;
    this.ivTurnLights = ivTurnLights;
    this.ivVideoTag = ivVideoTag;
    this.llAfterShot = llAfterShot;
    this.llClose = llClose;
    this.llComment = llComment;
    this.tvAlbum = tvAlbum;
    this.tvTime = tvTime;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoRecordForChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoRecordForChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching, if asked for, is done once by addView, and a
    // true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_video_record_for_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoRecordForChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order of the constructor's parameters and stop at the first null, leaving
    // id on that lookup; the exception after the block reads it.
    missingId: {
      id = R.id.btn_retry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_use;
      TextView btnUse = ViewBindings.findChildViewById(rootView, id);
      if (btnUse == null) {
        break missingId;
      }

      // Taken from the root by cast with no id check, so this step can fail only with
      // ClassCastException, never with the missing-view exception.
      ConstraintLayout contentView = (ConstraintLayout) rootView;

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_camera_switching;
      ImageView ivCameraSwitching = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraSwitching == null) {
        break missingId;
      }

      id = R.id.iv_start;
      // The generic lookup casts to CameraShutterView on assignment, so a view with id iv_start of
      // another class throws ClassCastException rather than reaching the null check.
      CameraShutterView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.iv_turn_lights;
      ImageView ivTurnLights = ViewBindings.findChildViewById(rootView, id);
      if (ivTurnLights == null) {
        break missingId;
      }

      id = R.id.iv_video_tag;
      ImageView ivVideoTag = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoTag == null) {
        break missingId;
      }

      id = R.id.ll_after_shot;
      LinearLayout llAfterShot = ViewBindings.findChildViewById(rootView, id);
      if (llAfterShot == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.tv_album;
      ImageView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Every argument is non-null at this point, matching the @NonNull fields; the root is cast
      // again rather than reusing contentView, which gives the same object.
      return new ActivityVideoRecordForChatBinding((ConstraintLayout) rootView, btnRetry, btnUse,
          contentView, flContent, ivCameraSwitching, ivStart, ivTurnLights, ivVideoTag, llAfterShot,
          llClose, llComment, tvAlbum, tvTime, tvTips);
    }
    // Example: if iv_turn_lights is absent, the five views before it have been found, the seven
    // after it are skipped, and the message ends with the resource name of R.id.iv_turn_lights.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
