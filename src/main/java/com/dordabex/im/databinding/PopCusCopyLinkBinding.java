/*
 * Binds the pop_cus_copy_link layout: a LinearLayout root and one TextView found beneath it. bind
 * needs only the copy view to exist. popupContainer is the root itself, so getRoot and
 * popupContainer return the same object. A missing copy view makes bind throw a
 * NullPointerException naming its ID.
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

public final class PopCusCopyLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView copy;

  @NonNull
  public final LinearLayout popupContainer;

  private PopCusCopyLinkBinding(@NonNull LinearLayout rootView, @NonNull TextView copy,
      @NonNull LinearLayout popupContainer) {
    this.rootView = rootView;
    this.copy = copy;
    this.popupContainer = popupContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopCusCopyLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopCusCopyLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false so the inflater returns the layout root for bind. Passing
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.pop_cus_copy_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopCusCopyLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.copy;
      TextView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, because findChildViewById never examines the
      // root view itself.
      LinearLayout popupContainer = (LinearLayout) rootView;

      return new PopCusCopyLinkBinding((LinearLayout) rootView, copy, popupContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
