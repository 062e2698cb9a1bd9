/*
 * Gives typed, non-null access to the views of the item_square layout: a LinearLayout root plus
 * eighteen descendants, each held in a final field. Callers either inflate the layout through one
 * of the two inflate overloads, which end in bind, or pass an already inflated root straight to
 * bind. bind resolves every ID in a fixed order. It then either builds the instance through the
 * private constructor or throws on the first ID it cannot find, so a constructed binding never
 * holds a null view.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dv.videoplayer.view.SquarePrepareView;
import com.im.framework.weight.STCircleImageView;
import com.im.framework.weight.multiview.NineGridView;
import com.dordabex.im.R;

public final class ItemSquareBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it with the view it was given, cast to LinearLayout, so it is
   * the same object the caller or the inflater supplied.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public view field below, this is set once in the constructor from a lookup in bind
   * that has already been null-checked.
   */
  @NonNull
  public final CardView cardVideo;

  @NonNull
  public final STCircleImageView ivHead;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPraise;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final LinearLayout llPraise;

  @NonNull
  public final NineGridView nineGridView;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final SquarePrepareView squarePrepareView;

  @NonNull
  public final TextView top;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvPlayCount;

  @NonNull
  public final TextView tvPostContent;

  @NonNull
  public final TextView tvPraise;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance. It stores its arguments as given and does
   * no checks of its own.
   */
  private ItemSquareBinding(@NonNull LinearLayout rootView, @NonNull CardView cardVideo,
      @NonNull STCircleImageView ivHead, @NonNull ImageView ivMore, @NonNull ImageView ivPraise,
      @NonNull LinearLayout llComment, @NonNull LinearLayout llPraise,
      @NonNull NineGridView nineGridView, @NonNull FrameLayout playerContainer,
      @NonNull SquarePrepareView squarePrepareView, @NonNull TextView top,
      @NonNull TextView tvCommentCount, @NonNull TextView tvPlayCount,
      @NonNull TextView tvPostContent, @NonNull TextView tvPraise, @NonNull TextView tvShare,
      @NonNull TextView tvStatus, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardVideo = cardVideo;
    this.ivHead = ivHead;
    this.ivMore = ivMore;
    this.ivPraise = ivPraise;
    this.llComment = llComment;
    this.llPraise = llPraise;
    this.nineGridView = nineGridView;
    this.playerContainer = playerContainer;
    this.squarePrepareView = squarePrepareView;
    this.top = top;
    this.tvCommentCount = tvCommentCount;
    this.tvPlayCount = tvPlayCount;
    this.tvPostContent = tvPostContent;
    this.tvPraise = tvPraise;
    this.tvShare = tvShare;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root's layout attributes are not turned into LayoutParams, and the
   * root is left unattached.
   */
  @NonNull
  public static ItemSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false in this call, so the parent only supplies LayoutParams and
    // the inflater returns the layout root rather than the parent. That keeps bind working on the
    // right view.
    View root = inflater.inflate(R.layout.item_square, parent, false);
    // With attachToParent true and a null parent, addView fails with a NullPointerException, so
    // callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquareBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labelled block, skips the return and reaches the throw,
    // with id still holding the ID just tried. Because the order is fixed, only the first missing
    // view in this order is reported.
    missingId: {
      id = R.id.cardVideo;
      // ViewBindings.findChildViewById searches the root's children and their descendants but
      // never the root itself.
      CardView cardVideo = ViewBindings.findChildViewById(rootView, id);
      if (cardVideo == null) {
        break missingId;
      }

      id = R.id.iv_head;
      STCircleImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_praise;
      ImageView ivPraise = ViewBindings.findChildViewById(rootView, id);
      if (ivPraise == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.ll_praise;
      LinearLayout llPraise = ViewBindings.findChildViewById(rootView, id);
      if (llPraise == null) {
        break missingId;
      }

      id = R.id.nineGridView;
      NineGridView nineGridView = ViewBindings.findChildViewById(rootView, id);
      if (nineGridView == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.squarePrepareView;
      SquarePrepareView squarePrepareView = ViewBindings.findChildViewById(rootView, id);
      if (squarePrepareView == null) {
        break missingId;
      }

      id = R.id.top;
      TextView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_comment_count;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tv_play_count;
      TextView tvPlayCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayCount == null) {
        break missingId;
      }

      id = R.id.tv_post_content;
      TextView tvPostContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPostContent == null) {
        break missingId;
      }

      id = R.id.tv_praise;
      TextView tvPraise = ViewBindings.findChildViewById(rootView, id);
      if (tvPraise == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view passed to bind is not a LinearLayout.
      return new ItemSquareBinding((LinearLayout) rootView, cardVideo, ivHead, ivMore, ivPraise,
          llComment, llPraise, nineGridView, playerContainer, squarePrepareView, top,
          tvCommentCount, tvPlayCount, tvPostContent, tvPraise, tvShare, tvStatus, tvTime, tvTitle);
    }
    // This turns the numeric ID into its resource name, one ending in id/tv_title when only
    // tvTitle is absent, so the message names the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
