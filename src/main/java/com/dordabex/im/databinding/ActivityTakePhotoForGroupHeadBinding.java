/*
 * Binds the activity_take_photo_for_group_head layout, whose root is a ConstraintLayout, to typed
 * final fields. The inflate overloads inflate the layout and pass its root to bind. bind takes the
 * root itself as contentView, then finds six required descendants by id in field order, and only
 * then builds the instance through the private constructor. getRoot and contentView return the
 * same view, and a missing descendant ends bind with a NullPointerException naming its resource.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordabex.im.R;

public final class ActivityTakePhotoForGroupHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final RelativeLayout flContent;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final ImageView tvAlbum;

  @NonNull
  public final TextView tvTime;

  private ActivityTakePhotoForGroupHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentView, @NonNull RelativeLayout flContent,
      @NonNull ImageView ivStart, @NonNull LinearLayout llClose, @NonNull LinearLayout llComment,
      @NonNull ImageView tvAlbum, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.flContent = flContent;
    this.ivStart = ivStart;
    this.llClose = llClose;
    this.llComment = llComment;
    this.tvAlbum = tvAlbum;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTakePhotoForGroupHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakePhotoForGroupHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching, and addView below does it instead; that
    // requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_take_photo_for_group_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakePhotoForGroupHeadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup and is not checked against an id, so a root that is not a
      // ConstraintLayout fails with ClassCastException even when every child is present.
      ConstraintLayout contentView = (ConstraintLayout) rootView;

      id = R.id.fl_content;
      RelativeLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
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

      return new ActivityTakePhotoForGroupHeadBinding((ConstraintLayout) rootView, contentView,
          flContent, ivStart, llClose, llComment, tvAlbum, tvTime);
    }
    // Reached only by a break, when id still holds the lookup that returned null; for instance, if
    // ll_close is absent the name comes from R.id.ll_close, and ll_comment, tv_album and tv_time
    // are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
