/*
 * Binds the activity_common_fg layout to six typed child views plus its LinearLayout root. inflate
 * creates the view tree, and bind looks up cl_title, iv_back, ll_back, placeholder, rvGroup and
 * tv_title in that order before calling the private constructor. A missing ID aborts bind with a
 * NullPointerException naming that ID, so a returned binding has every field set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.framework.placeholder.PlaceView;
import com.dordabex.im.R;

public final class ActivityCommonFgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llBack;

  /**
   * PlaceView comes from the framework package. The binding stores the reference and does nothing
   * else with it.
   */
  @NonNull
  public final PlaceView placeholder;

  /**
   * Its resource ID is the camel-case rvGroup, unlike the snake_case IDs around it. R.id.rvGroup
   * must match the layout entry exactly.
   */
  @NonNull
  public final RecyclerView rvGroup;

  @NonNull
  public final TextView tvTitle;

  private ActivityCommonFgBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull ImageView ivBack, @NonNull LinearLayout llBack,
      @NonNull PlaceView placeholder, @NonNull RecyclerView rvGroup, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.ivBack = ivBack;
    this.llBack = llBack;
    this.placeholder = placeholder;
    this.rvGroup = rvGroup;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonFgBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container LayoutParams and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonFgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build LayoutParams here. The addView below does the single attach,
    // and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_common_fg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonFgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break leaves id holding the ID that was not found. Falling through to the return means all
    // six lookups succeeded.
    missingId: {
      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.placeholder;
      PlaceView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.rvGroup;
      RecyclerView rvGroup = ViewBindings.findChildViewById(rootView, id);
      if (rvGroup == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityCommonFgBinding((LinearLayout) rootView, clTitle, ivBack, llBack,
          placeholder, rvGroup, tvTitle);
    }
    // getResourceName converts the int ID into its resource name, so the exception message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
