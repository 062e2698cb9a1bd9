/*
 * Wraps the item_firdent_tips layout, a LinearLayout root holding one required TextView, so
 * callers reach that view through a typed field. Both inflate methods end in bind, and bind can
 * also take a view inflated elsewhere; an instance exists only after the text view was found.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordabex.im.R;

public final class ItemFirdentTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFriendVerifyTip;

  private ItemFirdentTipsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvFriendVerifyTip) {
    this.rootView = rootView;
    this.tvFriendVerifyTip = tvFriendVerifyTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFirdentTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFirdentTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here: the parent, when given, only supplies layout parameters for
    // the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_firdent_tips, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFirdentTipsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_friend_verify_tip;
      TextView tvFriendVerifyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendVerifyTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new ItemFirdentTipsBinding((LinearLayout) rootView, tvFriendVerifyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
