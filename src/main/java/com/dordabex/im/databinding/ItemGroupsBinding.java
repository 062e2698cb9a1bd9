/*
 * Binds the item_groups layout, whose root is a SwipeLayout holding the cl_content
 * ConstraintLayout, a CircleImageView, the tv_delete and tv_name text views and a v_line view.
 * inflate produces the tree and defers to bind; bind finds each required child by id and throws on
 * the first one it cannot find. The rootView and content fields hold the same SwipeLayout object.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aitsuki.swipe.SwipeLayout;
import com.dordabex.im.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemGroupsBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final SwipeLayout content;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View vLine;

  private ItemGroupsBinding(@NonNull SwipeLayout rootView, @NonNull ConstraintLayout clContent,
      @NonNull SwipeLayout content, @NonNull CircleImageView ivAvatar, @NonNull TextView tvDelete,
      @NonNull TextView tvName, @NonNull View vLine) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.content = content;
    this.ivAvatar = ivAvatar;
    this.tvDelete = tvDelete;
    this.tvName = tvName;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the SwipeLayout root, not the parent, reaches bind; the optional attach
    // is a separate addView.
    View root = inflater.inflate(R.layout.item_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // cl_content is checked before the root cast below, so a missing cl_content is reported as
      // NullPointerException even when the root is the wrong type.
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      // content is the root itself under a second name; the cast throws ClassCastException if the
      // root is not a SwipeLayout.
      SwipeLayout content = (SwipeLayout) rootView;

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // If v_line is the only missing view, every earlier lookup succeeds and id stays R.id.v_line
      // when the block is left, so the message names v_line.
      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new ItemGroupsBinding((SwipeLayout) rootView, clContent, content, ivAvatar, tvDelete,
          tvName, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
