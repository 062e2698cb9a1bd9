/*
 * Wraps the item_frident layout, whose ConstraintLayout root holds an STCircleImageView, a
 * LinearLayout, two text views and a plain View. inflate builds the tree and hands its root to
 * bind, which looks up each required child and either returns a holder with every field set or
 * throws. The rootView and content fields refer to the same root object, so a change made through
 * one is seen through the other.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.framework.weight.STCircleImageView;
import com.dordabex.im.R;

public final class ItemFridentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final STCircleImageView ivAvatar;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vLine;

  private ItemFridentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull STCircleImageView ivAvatar,
      @NonNull LinearLayout llContent, @NonNull TextView tvName, @NonNull TextView tvTime,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.content = content;
    this.ivAvatar = ivAvatar;
    this.llContent = llContent;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFridentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFridentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the inflater build layout parameters for
    // the root without adding it; attaching, if asked for, happens below.
    View root = inflater.inflate(R.layout.item_frident, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFridentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // content is the root itself, not a child lookup, so it cannot be missing; the cast throws
      // ClassCastException before any search if the root is not a ConstraintLayout.
      ConstraintLayout content = (ConstraintLayout) rootView;

      // Children are looked up in this fixed order among the root's descendants, and the first one
      // absent stops the search, so if both tv_name and v_line are missing the exception names
      // tv_name.
      id = R.id.iv_avatar;
      STCircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new ItemFridentBinding((ConstraintLayout) rootView, content, ivAvatar, llContent,
          tvName, tvTime, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
