/*
 * Binds the item_group layout: a LinearLayout root holding the ivArrow image, the rvFriends
 * RecyclerView, and the tvCount and tvGroupName text views. Callers get an instance from inflate
 * or bind; bind resolves all four children before the private constructor runs, so each public
 * field is set once and never null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordabex.im.R;

public final class ItemGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final RecyclerView rvFriends;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvGroupName;

  private ItemGroupBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull RecyclerView rvFriends, @NonNull TextView tvCount, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.rvFriends = rvFriends;
    this.tvCount = tvCount;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached even when a parent is given, because bind must receive the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.item_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is ivArrow, rvFriends, tvCount, tvGroupName; the first missing one ends the
    // block with id still set to it, and the code after the block turns it into the exception
    // message.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.rvFriends;
      RecyclerView rvFriends = ViewBindings.findChildViewById(rootView, id);
      if (rvFriends == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a layout missing a child reports that child even
      // if its root is not a LinearLayout.
      return new ItemGroupBinding((LinearLayout) rootView, ivArrow, rvFriends, tvCount,
          tvGroupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
