/*
 * Binds the bottom_sheet_modify_group_head_layout layout, whose root is a FrameLayout, to four
 * typed TextView fields. The inflate overloads inflate the layout and pass the root to bind. bind
 * looks up tv_cance, tv_image_library, tv_save and tv_take_photo by id in that order before
 * building the instance. The root itself is returned only by getRoot.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordabex.im.R;

public final class BottomSheetModifyGroupHeadLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvCance;

  @NonNull
  public final TextView tvImageLibrary;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTakePhoto;

  private BottomSheetModifyGroupHeadLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvCance, @NonNull TextView tvImageLibrary, @NonNull TextView tvSave,
      @NonNull TextView tvTakePhoto) {
    this.rootView = rootView;
    this.tvCance = tvCance;
    this.tvImageLibrary = tvImageLibrary;
    this.tvSave = tvSave;
    this.tvTakePhoto = tvTakePhoto;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetModifyGroupHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is built without container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetModifyGroupHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so addView below attaches at most once;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_modify_group_head_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetModifyGroupHeadLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out with id still set, so the exception names that view; if tv_save is
    // missing, for example, bind stops before tv_take_photo.
    missingId: {
      id = R.id.tv_cance;
      TextView tvCance = ViewBindings.findChildViewById(rootView, id);
      if (tvCance == null) {
        break missingId;
      }

      id = R.id.tv_image_library;
      TextView tvImageLibrary = ViewBindings.findChildViewById(rootView, id);
      if (tvImageLibrary == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_take_photo;
      TextView tvTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvTakePhoto == null) {
        break missingId;
      }

      // The root is cast, not found by id, so a root that is not a FrameLayout throws
      // ClassCastException here, after all four lookups succeed.
      return new BottomSheetModifyGroupHeadLayoutBinding((FrameLayout) rootView, tvCance,
          tvImageLibrary, tvSave, tvTakePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
