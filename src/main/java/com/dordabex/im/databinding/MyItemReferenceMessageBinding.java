/*
 * Binds the my_item_reference_message layout, whose root is a LinearLayout, to thirteen public
 * view fields. inflate builds the tree and hands its root to bind. bind looks up twelve IDs among
 * the root's descendants, takes the remaining field, rcReferenceRootView, from the root itself,
 * and then calls the private constructor. The first ID not found ends bind with a
 * NullPointerException naming it, so no instance is ever built with a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordabex.im.R;

public final class MyItemReferenceMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A descendant ConstraintLayout found by ID, distinct from the LinearLayout root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView edit;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final ImageView rcMsgIvReference;

  @NonNull
  public final TextView rcMsgTvReferenceContent;

  @NonNull
  public final TextView rcMsgTvReferenceFileName;

  @NonNull
  public final TextView rcMsgTvReferenceName;

  @NonNull
  public final TextView rcMsgTvReferenceSendContent;

  @NonNull
  public final ImageView rcReadReceipt;

  /**
   * The same object as rootView, so getRoot and this field refer to one LinearLayout.
   */
  @NonNull
  public final LinearLayout rcReferenceRootView;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View rcReferenceVerticalMark;

  @NonNull
  public final ImageView rcSend;

  @NonNull
  public final TextView rcTime1;

  private MyItemReferenceMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView edit, @NonNull LinearLayout llImage,
      @NonNull ImageView rcMsgIvReference, @NonNull TextView rcMsgTvReferenceContent,
      @NonNull TextView rcMsgTvReferenceFileName, @NonNull TextView rcMsgTvReferenceName,
      @NonNull TextView rcMsgTvReferenceSendContent, @NonNull ImageView rcReadReceipt,
      @NonNull LinearLayout rcReferenceRootView, @NonNull View rcReferenceVerticalMark,
      @NonNull ImageView rcSend, @NonNull TextView rcTime1) {
    this.rootView = rootView;
    this.container = container;
    this.edit = edit;
    this.llImage = llImage;
    this.rcMsgIvReference = rcMsgIvReference;
    this.rcMsgTvReferenceContent = rcMsgTvReferenceContent;
    this.rcMsgTvReferenceFileName = rcMsgTvReferenceFileName;
    this.rcMsgTvReferenceName = rcMsgTvReferenceName;
    this.rcMsgTvReferenceSendContent = rcMsgTvReferenceSendContent;
    this.rcReadReceipt = rcReadReceipt;
    this.rcReferenceRootView = rcReferenceRootView;
    this.rcReferenceVerticalMark = rcReferenceVerticalMark;
    this.rcSend = rcSend;
    this.rcTime1 = rcTime1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyItemReferenceMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyItemReferenceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false in this call, so the returned view is the layout root that
    // bind needs. With attachToParent true the root is added by hand afterwards, and a null parent
    // then throws at addView.
    View root = inflater.inflate(R.layout.my_item_reference_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyItemReferenceMessageBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the missing ID, which skips
    // the return and reaches the throw.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.ll_image;
      LinearLayout llImage = ViewBindings.findChildViewById(rootView, id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.rc_msg_iv_reference;
      ImageView rcMsgIvReference = ViewBindings.findChildViewById(rootView, id);
      if (rcMsgIvReference == null) {
        break missingId;
      }

      id = R.id.rc_msg_tv_reference_content;
      TextView rcMsgTvReferenceContent = ViewBindings.findChildViewById(rootView, id);
      if (rcMsgTvReferenceContent == null) {
        break missingId;
      }

      id = R.id.rc_msg_tv_reference_file_name;
      TextView rcMsgTvReferenceFileName = ViewBindings.findChildViewById(rootView, id);
      if (rcMsgTvReferenceFileName == null) {
        break missingId;
      }

      id = R.id.rc_msg_tv_reference_name;
      TextView rcMsgTvReferenceName = ViewBindings.findChildViewById(rootView, id);
      if (rcMsgTvReferenceName == null) {
        break missingId;
      }

      id = R.id.rc_msg_tv_reference_send_content;
      TextView rcMsgTvReferenceSendContent = ViewBindings.findChildViewById(rootView, id);
      if (rcMsgTvReferenceSendContent == null) {
        break missingId;
      }

      id = R.id.rc_read_receipt;
      ImageView rcReadReceipt = ViewBindings.findChildViewById(rootView, id);
      if (rcReadReceipt == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so this field is taken directly from
      // rootView. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout rcReferenceRootView = (LinearLayout) rootView;

      id = R.id.rc_reference_vertical_mark;
      View rcReferenceVerticalMark = ViewBindings.findChildViewById(rootView, id);
      if (rcReferenceVerticalMark == null) {
        break missingId;
      }

      id = R.id.rc_send;
      ImageView rcSend = ViewBindings.findChildViewById(rootView, id);
      if (rcSend == null) {
        break missingId;
      }

      id = R.id.rc_time1;
      TextView rcTime1 = ViewBindings.findChildViewById(rootView, id);
      if (rcTime1 == null) {
        break missingId;
      }

      return new MyItemReferenceMessageBinding((LinearLayout) rootView, container, edit, llImage,
          rcMsgIvReference, rcMsgTvReferenceContent, rcMsgTvReferenceFileName, rcMsgTvReferenceName,
          rcMsgTvReferenceSendContent, rcReadReceipt, rcReferenceRootView, rcReferenceVerticalMark,
          rcSend, rcTime1);
    }
    // Looks up the resource name so the exception message carries an entry such as one ending in
    // id/rc_send, rather than the bare integer, when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
