/*
 * Binds the rc_translate_text_message_item layout, whose root is a ConstraintLayout, to nine
 * descendant views held in final fields, among them a ProgressBar. inflate creates the tree and
 * passes the root to bind. bind resolves all nine IDs in a fixed order, then either builds the
 * instance through the private constructor or throws a NullPointerException naming the first ID
 * not found.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordabex.im.R;

public final class RcTranslateTextMessageItemBinding implements ViewBinding {
  /**
   * The layout root. It has the same type as container but is a different view, because container
   * is found by ID beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView edit;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final ProgressBar rcPbTranslating;

  @NonNull
  public final ImageView rcReadReceipt;

  @NonNull
  public final ImageView rcSend;

  @NonNull
  public final TextView rcText;

  @NonNull
  public final TextView rcTime1;

  @NonNull
  public final TextView rcTranslatedText;

  private RcTranslateTextMessageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView edit, @NonNull LinearLayout llImage,
      @NonNull ProgressBar rcPbTranslating, @NonNull ImageView rcReadReceipt,
      @NonNull ImageView rcSend, @NonNull TextView rcText, @NonNull TextView rcTime1,
      @NonNull TextView rcTranslatedText) {
    this.rootView = rootView;
    this.container = container;
    this.edit = edit;
    this.llImage = llImage;
    this.rcPbTranslating = rcPbTranslating;
    this.rcReadReceipt = rcReadReceipt;
    this.rcSend = rcSend;
    this.rcText = rcText;
    this.rcTime1 = rcTime1;
    this.rcTranslatedText = rcTranslatedText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns ConstraintLayout rather than plain View, so callers get ConstraintLayout methods
    // without casting.
    return rootView;
  }

  @NonNull
  public static RcTranslateTextMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcTranslateTextMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root. With attachToParent
    // true it is added by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rc_translate_text_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcTranslateTextMessageItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to that view's ID. The order container, edit,
    // ll_image, rc_pb_translating, rc_read_receipt, rc_send, rc_text, rc_time1, rc_translated_text
    // decides which one is reported when several are absent.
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

      id = R.id.rc_pb_translating;
      ProgressBar rcPbTranslating = ViewBindings.findChildViewById(rootView, id);
      if (rcPbTranslating == null) {
        break missingId;
      }

      id = R.id.rc_read_receipt;
      ImageView rcReadReceipt = ViewBindings.findChildViewById(rootView, id);
      if (rcReadReceipt == null) {
        break missingId;
      }

      id = R.id.rc_send;
      ImageView rcSend = ViewBindings.findChildViewById(rootView, id);
      if (rcSend == null) {
        break missingId;
      }

      id = R.id.rc_text;
      TextView rcText = ViewBindings.findChildViewById(rootView, id);
      if (rcText == null) {
        break missingId;
      }

      id = R.id.rc_time1;
      TextView rcTime1 = ViewBindings.findChildViewById(rootView, id);
      if (rcTime1 == null) {
        break missingId;
      }

      id = R.id.rc_translated_text;
      TextView rcTranslatedText = ViewBindings.findChildViewById(rootView, id);
      if (rcTranslatedText == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is given a root that is not a ConstraintLayout, even
      // when all nine IDs were found.
      return new RcTranslateTextMessageItemBinding((ConstraintLayout) rootView, container, edit,
          llImage, rcPbTranslating, rcReadReceipt, rcSend, rcText, rcTime1, rcTranslatedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
