/*
 * Gives typed, final access to the views of the dialog_mix_pic_or_video_for_notice layout, so
 * callers skip repeated lookups. Either inflate overload creates the root view and hands it to
 * bind. bind finds each required child by ID in a fixed order and stops at the first absent one;
 * otherwise it passes every view to the private constructor. The constructor is called only from
 * bind, so every field of an existing instance is non-null. Nothing is changed after construction
 * and no state is shared between instances.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.framework.weight.EmojiInputView;
import com.dordabex.im.R;

/**
 * Implements ViewBinding so generic code can reach the layout's root through getRoot without
 * knowing this concrete type.
 */
public final class DialogMixPicOrVideoForNoticeBinding implements ViewBinding {
  /**
   * The view given to bind, kept for getRoot; the cast in bind requires the layout's root to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once by the constructor, so a view reference taken from
   * here stays valid for the binding's lifetime; a different view needs a new inflate or bind.
   */
  @NonNull
  public final CheckBox cbKeep;

  @NonNull
  public final TextView cbOriginal;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final EmojiInputView emojiInputView;

  @NonNull
  public final ImageView inputPanelEmojiBtn;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final LinearLayout llPicture;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llVideo;

  /**
   * The four RecyclerView fields are only located here; nothing in this class sets adapters or
   * layout managers, so the caller must attach them.
   */
  @NonNull
  public final RecyclerView rvAll;

  @NonNull
  public final RecyclerView rvImg;

  @NonNull
  public final RecyclerView rvSelected;

  @NonNull
  public final RecyclerView rvVideo;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPicture;

  @NonNull
  public final TextView tvVideo;

  @NonNull
  public final View vAll;

  @NonNull
  public final View vPicture;

  @NonNull
  public final View vVideo;

  /**
   * Several parameters share a type, for example the eight LinearLayouts after the root, so a
   * swapped argument still compiles and silently binds the wrong view; the call in bind must
   * follow this exact order.
   */
  private DialogMixPicOrVideoForNoticeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbKeep,
      @NonNull TextView cbOriginal, @NonNull ConstraintLayout clTitle,
      @NonNull EmojiInputView emojiInputView, @NonNull ImageView inputPanelEmojiBtn,
      @NonNull TextView ivBack, @NonNull ImageView ivStatus, @NonNull LinearLayout llAll,
      @NonNull LinearLayout llBack, @NonNull LinearLayout llComment, @NonNull LinearLayout llPicture,
      @NonNull LinearLayout llRight, @NonNull LinearLayout llTab, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout llVideo, @NonNull RecyclerView rvAll, @NonNull RecyclerView rvImg,
      @NonNull RecyclerView rvSelected, @NonNull RecyclerView rvVideo, @NonNull TextView tvAll,
      @NonNull TextView tvContent, @NonNull TextView tvDone, @NonNull TextView tvNext,
      @NonNull TextView tvPicture, @NonNull TextView tvVideo, @NonNull View vAll,
      @NonNull View vPicture, @NonNull View vVideo) {
    // Plain assignments with no checks; the non-null guarantee comes from bind rejecting every
    // null lookup before it calls here.
    this.rootView = rootView;
    this.cbKeep = cbKeep;
    this.cbOriginal = cbOriginal;
    this.clTitle = clTitle;
    this.emojiInputView = emojiInputView;
    this.inputPanelEmojiBtn = inputPanelEmojiBtn;
    this.ivBack = ivBack;
    this.ivStatus = ivStatus;
    this.llAll = llAll;
    this.llBack = llBack;
    this.llComment = llComment;
    this.llPicture = llPicture;
    this.llRight = llRight;
    this.llTab = llTab;
    this.llTitle = llTitle;
    this.llVideo = llVideo;
    this.rvAll = rvAll;
    this.rvImg = rvImg;
    this.rvSelected = rvSelected;
    this.rvVideo = rvVideo;
    this.tvAll = tvAll;
    this.tvContent = tvContent;
    this.tvDone = tvDone;
    this.tvNext = tvNext;
    this.tvPicture = tvPicture;
    this.tvVideo = tvVideo;
    this.vAll = vAll;
    this.vPicture = vPicture;
    this.vVideo = vVideo;
  }

  /**
   * Returns the exact object passed to bind, so the caller's inflated view and getRoot() are the
   * same instance; this is the view to display.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, no layout params can be built from the root's layout_ attributes in the XML,
   * so those attributes are dropped.
   */
  @NonNull
  public static DialogMixPicOrVideoForNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since it is dereferenced
   * directly to add the root.
   */
  @NonNull
  public static DialogMixPicOrVideoForNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root rather than the parent, and bind needs
    // that root; a non-null parent still supplies layout params for the root's layout_ attributes.
    View root = inflater.inflate(R.layout.dialog_mix_pic_or_video_for_notice, parent, false);
    if (attachToParent) {
      // Adding the view afterwards looks the same as inflating with attachment, but root still
      // refers to this layout and not to parent.
      parent.addView(root);
    }
    // If a child is missing, bind throws here after the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Also accepts a root inflated by other code. rootView must contain every listed ID and be a
   * LinearLayout; otherwise an exception is thrown.
   */
  @NonNull
  public static DialogMixPicOrVideoForNoticeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and its ID is reported.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that failed, for
    // the code below the block to name.
    missingId: {
      // ViewBindings.findChildViewById searches the views inside rootView, not rootView itself, so
      // an ID set only on the root is never found here.
      id = R.id.cb_keep;
      // The lookup is typed by its assignment target, so a view of the wrong class under this ID
      // fails with ClassCastException instead of yielding null.
      CheckBox cbKeep = ViewBindings.findChildViewById(rootView, id);
      if (cbKeep == null) {
        break missingId;
      }

      id = R.id.cb_original;
      // Worked example: if cb_keep is found but cb_original is absent, the break happens here with
      // id equal to R.id.cb_original, and no later view is looked up.
      TextView cbOriginal = ViewBindings.findChildViewById(rootView, id);
      if (cbOriginal == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.emoji_input_view;
      EmojiInputView emojiInputView = ViewBindings.findChildViewById(rootView, id);
      if (emojiInputView == null) {
        break missingId;
      }

      id = R.id.input_panel_emoji_btn;
      ImageView inputPanelEmojiBtn = ViewBindings.findChildViewById(rootView, id);
      if (inputPanelEmojiBtn == null) {
        break missingId;
      }

      id = R.id.iv_back;
      // Declared as a TextView, so the layout's iv_back element must be a TextView or a subclass
      // of it.
      TextView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.ll_all;
      LinearLayout llAll = ViewBindings.findChildViewById(rootView, id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.ll_picture;
      LinearLayout llPicture = ViewBindings.findChildViewById(rootView, id);
      if (llPicture == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.ll_video;
      LinearLayout llVideo = ViewBindings.findChildViewById(rootView, id);
      if (llVideo == null) {
        break missingId;
      }

      // A new view needs a field, a parameter, an assignment and a lookup block here. Only the
      // argument order at the constructor call must match the parameters; the lookup order decides
      // which missing ID is reported first.
      id = R.id.rv_all;
      RecyclerView rvAll = ViewBindings.findChildViewById(rootView, id);
      if (rvAll == null) {
        break missingId;
      }

      id = R.id.rv_img;
      RecyclerView rvImg = ViewBindings.findChildViewById(rootView, id);
      if (rvImg == null) {
        break missingId;
      }

      id = R.id.rv_selected;
      RecyclerView rvSelected = ViewBindings.findChildViewById(rootView, id);
      if (rvSelected == null) {
        break missingId;
      }

      id = R.id.rv_video;
      RecyclerView rvVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvVideo == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_picture;
      TextView tvPicture = ViewBindings.findChildViewById(rootView, id);
      if (tvPicture == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.v_all;
      View vAll = ViewBindings.findChildViewById(rootView, id);
      if (vAll == null) {
        break missingId;
      }

      id = R.id.v_picture;
      View vPicture = ViewBindings.findChildViewById(rootView, id);
      if (vPicture == null) {
        break missingId;
      }

      // Reaching the return below means every required child exists.
      id = R.id.v_video;
      View vVideo = ViewBindings.findChildViewById(rootView, id);
      if (vVideo == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root that is not a LinearLayout and
      // also lacks a child fails with the NullPointerException, not a ClassCastException.
      return new DialogMixPicOrVideoForNoticeBinding((LinearLayout) rootView, cbKeep, cbOriginal,
          clTitle, emojiInputView, inputPanelEmojiBtn, ivBack, ivStatus, llAll, llBack, llComment,
          llPicture, llRight, llTab, llTitle, llVideo, rvAll, rvImg, rvSelected, rvVideo, tvAll,
          tvContent, tvDone, tvNext, tvPicture, tvVideo, vAll, vPicture, vVideo);
    }
    // getResourceName turns the numeric ID into its resource name, of the form
    // package:id/cb_original, so the message is readable; it throws Resources.NotFoundException if
    // the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
