/*
 * Binds the bottom_mute_operation_for_sb layout, whose root is a FrameLayout, to typed final
 * fields: a RecyclerView and three TextViews. Either inflate overload inflates the layout and
 * passes its root to bind, which finds the four views by id in field order and then calls the
 * private constructor. The root itself is reachable only through getRoot.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordabex.im.R;

public final class BottomMuteOperationForSbBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvImageLibrary;

  private BottomMuteOperationForSbBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rv,
      @NonNull TextView tvCancle, @NonNull TextView tvConfirm, @NonNull TextView tvImageLibrary) {
    this.rootView = rootView;
    this.rv = rv;
    this.tvCancle = tvCancle;
    this.tvConfirm = tvConfirm;
    this.tvImageLibrary = tvImageLibrary;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomMuteOperationForSbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomMuteOperationForSbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, addView does it below, so parent
    // must then be non-null, while a non-null parent alone only supplies layout params.
    View root = inflater.inflate(R.layout.bottom_mute_operation_for_sb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomMuteOperationForSbBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id still set to it, so the thrown message names the first
    // absent view; if tv_confirm is missing, tv_image_library is never searched.
    missingId: {
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_image_library;
      TextView tvImageLibrary = ViewBindings.findChildViewById(rootView, id);
      if (tvImageLibrary == null) {
        break missingId;
      }

      // The cast to FrameLayout is the only check on the root's type and throws ClassCastException
      // for any other root.
      return new BottomMuteOperationForSbBinding((FrameLayout) rootView, rv, tvCancle, tvConfirm,
          tvImageLibrary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
