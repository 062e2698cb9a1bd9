/*
 * Binds the photo album layout. inflate builds the view tree from its layout resource, and bind
 * collects six required children of the LinearLayout root into one holder. bind checks the ids in
 * the order cl_title, iv_back, iv_status, ll_back, ll_title, rv_img and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordabex.im.R;

/**
 * Once built, the holder's references never change; getRoot returns the same LinearLayout that
 * bind received.
 */
public final class ActivityPhotoAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView rvImg;

  private ActivityPhotoAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull ImageView ivBack, @NonNull ImageView ivStatus,
      @NonNull LinearLayout llBack, @NonNull LinearLayout llTitle, @NonNull RecyclerView rvImg) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.ivBack = ivBack;
    this.ivStatus = ivStatus;
    this.llBack = llBack;
    this.llTitle = llTitle;
    this.rvImg = rvImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any container, so the root has no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout parameters; attachment happens
    // separately below.
    View root = inflater.inflate(R.layout.activity_photo_album, parent, false);
    // attachToParent with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoAlbumBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Control leaves this block either by returning the binding or by a break, and a break means
    // id names a missing view.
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

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rv_img;
      RecyclerView rvImg = ViewBindings.findChildViewById(rootView, id);
      if (rvImg == null) {
        break missingId;
      }

      // The root cast happens only after all six children are found, so a root that is not a
      // LinearLayout throws a ClassCastException at this point.
      return new ActivityPhotoAlbumBinding((LinearLayout) rootView, clTitle, ivBack, ivStatus,
          llBack, llTitle, rvImg);
    }
    // For example, if rv_img is absent, the first five lookups pass, id keeps the rv_img id, and
    // the thrown message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
