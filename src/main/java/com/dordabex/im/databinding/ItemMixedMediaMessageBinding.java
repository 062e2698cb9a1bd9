/*
 * Binds the item_mixed_media_message layout: a FrameLayout root holding a FrameLayout mask_layout,
 * a MultiMediaLayout, a CircleProgressView and a tv_text TextView. The inflate overloads create
 * the tree and delegate to bind, which searches the root's descendants for each of the four ids
 * and builds the holder only when all are found, so every field of a returned holder is set.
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

import com.im.widget.CircleProgressView;
import com.im.widget.MultiMediaLayout;
import com.dordabex.im.R;

public final class ItemMixedMediaMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout maskLayout;

  @NonNull
  public final MultiMediaLayout multiMediaLayout;

  @NonNull
  public final CircleProgressView progress;

  @NonNull
  public final TextView tvText;

  private ItemMixedMediaMessageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout maskLayout, @NonNull MultiMediaLayout multiMediaLayout,
      @NonNull CircleProgressView progress, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.maskLayout = maskLayout;
    this.multiMediaLayout = multiMediaLayout;
    this.progress = progress;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMixedMediaMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMixedMediaMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the layout root, which bind casts to
    // FrameLayout; letting the inflater attach would return the parent instead.
    View root = inflater.inflate(R.layout.item_mixed_media_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMixedMediaMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order mask_layout, multi_media_layout, progress, tv_text; id is
    // reassigned before each search so that after a break it holds the failed one.
    missingId: {
      id = R.id.mask_layout;
      FrameLayout maskLayout = ViewBindings.findChildViewById(rootView, id);
      if (maskLayout == null) {
        break missingId;
      }

      id = R.id.multi_media_layout;
      MultiMediaLayout multiMediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (multiMediaLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      CircleProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new ItemMixedMediaMessageBinding((FrameLayout) rootView, maskLayout, multiMediaLayout,
          progress, tvText);
    }
    // The numeric id is turned into its resource name for the message, for example one ending in
    // id/progress when the progress view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
