/*
 * Gives typed access to the five required children of the item_friend_search layout under its
 * ConstraintLayout root: the beizhu and tv_add text views, an STCircleImageView, a tv_name text
 * view and a divider view. The inflate methods create the tree and delegate to bind, which checks
 * every child before the private constructor runs, so a returned instance has no null fields.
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

import com.im.framework.weight.STCircleImageView;
import com.dordabex.im.R;

public final class ItemFriendSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView beizhu;

  @NonNull
  public final STCircleImageView ivAvatar;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View viewDivider;

  private ItemFriendSearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView beizhu,
      @NonNull STCircleImageView ivAvatar, @NonNull TextView tvAdd, @NonNull TextView tvName,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.beizhu = beizhu;
    this.ivAvatar = ivAvatar;
    this.tvAdd = tvAdd;
    this.tvName = tvName;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so bind receives the layout's own root; had the inflater
    // attached it, the returned view would be the parent instead.
    View root = inflater.inflate(R.layout.item_friend_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so on a break id names the view that
    // failed; with tv_add and view_divider both absent, the message reports tv_add because lookups
    // stop at the first miss.
    missingId: {
      id = R.id.beizhu;
      TextView beizhu = ViewBindings.findChildViewById(rootView, id);
      if (beizhu == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      STCircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new ItemFriendSearchBinding((ConstraintLayout) rootView, beizhu, ivAvatar, tvAdd,
          tvName, viewDivider);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so in that
    // example the message ends with id/tv_add.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
