/*
 * Binds the activity_group_admin layout to thirty typed fields: checkboxes, a switch, a circular
 * image, rows of FrameLayouts with their arrow images and labels, and the LinearLayout root
 * exposed twice, as rootView and as main. inflate loads the layout and passes the root to bind.
 * bind runs twenty-nine id lookups in a fixed order, casts the root partway through, and either
 * returns a binding or throws naming the first missing id. The private constructor is reached only
 * from bind, so every field of a returned binding is non-null.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordabex.im.R;
import com.suke.widget.SwitchButton;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityGroupAdminBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDisband;

  @NonNull
  public final CheckBox cbCanSpeak;

  @NonNull
  public final CheckBox cbChangeNameAuth;

  @NonNull
  public final CheckBox cbInviteAuth;

  @NonNull
  public final FrameLayout flAddFriendLimit;

  @NonNull
  public final FrameLayout flAdmins;

  @NonNull
  public final FrameLayout flApply;

  @NonNull
  public final FrameLayout flCanSpeak;

  @NonNull
  public final FrameLayout flChangeGroupName;

  @NonNull
  public final FrameLayout flInvite;

  @NonNull
  public final FrameLayout flInviteConfirm;

  @NonNull
  public final FrameLayout flOwnerChange;

  @NonNull
  public final FrameLayout flUpdateHead;

  @NonNull
  public final ImageView ivAdminsArrow;

  @NonNull
  public final ImageView ivApplyArrow;

  /**
   * Typed as CircleImageView, so the view with id iv_head must be that class or a subclass.
   * findChildViewById's generic result is cast on assignment, and a mismatch throws
   * ClassCastException inside bind instead of the missing-view error.
   */
  @NonNull
  public final CircleImageView ivHead;

  @NonNull
  public final ImageView ivHeadArrow;

  @NonNull
  public final ImageView ivInviteArrow;

  @NonNull
  public final ImageView ivOwnerArrow;

  /**
   * The root itself, the same LinearLayout as rootView, not a child found by id.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final SwitchButton sbIsAdd;

  @NonNull
  public final TextView tvAddFriendLimit;

  @NonNull
  public final TextView tvAdmins;

  @NonNull
  public final TextView tvApplyJoin;

  @NonNull
  public final TextView tvCanSpeak;

  @NonNull
  public final TextView tvChangeGroupName;

  @NonNull
  public final TextView tvGroupHead;

  @NonNull
  public final TextView tvInviteApply;

  @NonNull
  public final TextView tvInviteConfirm;

  @NonNull
  public final TextView tvOwnerChange;

  /**
   * Parameter order must match the argument list in bind exactly. With ten TextView and nine
   * FrameLayout parameters, two swapped arguments of the same type would still compile but put
   * views in the wrong fields.
   */
  private ActivityGroupAdminBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDisband,
      @NonNull CheckBox cbCanSpeak, @NonNull CheckBox cbChangeNameAuth,
      @NonNull CheckBox cbInviteAuth, @NonNull FrameLayout flAddFriendLimit,
      @NonNull FrameLayout flAdmins, @NonNull FrameLayout flApply,
      @NonNull FrameLayout flCanSpeak, @NonNull FrameLayout flChangeGroupName,
      @NonNull FrameLayout flInvite, @NonNull FrameLayout flInviteConfirm,
      @NonNull FrameLayout flOwnerChange, @NonNull FrameLayout flUpdateHead,
      @NonNull ImageView ivAdminsArrow, @NonNull ImageView ivApplyArrow,
      @NonNull CircleImageView ivHead, @NonNull ImageView ivHeadArrow,
      @NonNull ImageView ivInviteArrow, @NonNull ImageView ivOwnerArrow,
      @NonNull LinearLayout main, @NonNull SwitchButton sbIsAdd,
      @NonNull TextView tvAddFriendLimit, @NonNull TextView tvAdmins,
      @NonNull TextView tvApplyJoin, @NonNull TextView tvCanSpeak,
      @NonNull TextView tvChangeGroupName, @NonNull TextView tvGroupHead,
      @NonNull TextView tvInviteApply, @NonNull TextView tvInviteConfirm,
      @NonNull TextView tvOwnerChange) {
    this.rootView = rootView;
    this.btnDisband = btnDisband;
    this.cbCanSpeak = cbCanSpeak;
    this.cbChangeNameAuth = cbChangeNameAuth;
    this.cbInviteAuth = cbInviteAuth;
    this.flAddFriendLimit = flAddFriendLimit;
    this.flAdmins = flAdmins;
    this.flApply = flApply;
    this.flCanSpeak = flCanSpeak;
    this.flChangeGroupName = flChangeGroupName;
    this.flInvite = flInvite;
    this.flInviteConfirm = flInviteConfirm;
    this.flOwnerChange = flOwnerChange;
    this.flUpdateHead = flUpdateHead;
    this.ivAdminsArrow = ivAdminsArrow;
    this.ivApplyArrow = ivApplyArrow;
    this.ivHead = ivHead;
    this.ivHeadArrow = ivHeadArrow;
    this.ivInviteArrow = ivInviteArrow;
    this.ivOwnerArrow = ivOwnerArrow;
    this.main = main;
    this.sbIsAdd = sbIsAdd;
    this.tvAddFriendLimit = tvAddFriendLimit;
    this.tvAdmins = tvAdmins;
    this.tvApplyJoin = tvApplyJoin;
    this.tvCanSpeak = tvCanSpeak;
    this.tvChangeGroupName = tvChangeGroupName;
    this.tvGroupHead = tvGroupHead;
    this.tvInviteApply = tvInviteApply;
    this.tvInviteConfirm = tvInviteConfirm;
    this.tvOwnerChange = tvOwnerChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout_ attributes get no
    // LayoutParams until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent only shapes the root's LayoutParams, and attaching
    // is left to addView when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_group_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupAdminBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first null. If btnDisband and tvOwnerChange are
      // both absent, the error names btnDisband and tvOwnerChange is never checked.
      id = R.id.btnDisband;
      TextView btnDisband = ViewBindings.findChildViewById(rootView, id);
      if (btnDisband == null) {
        break missingId;
      }

      id = R.id.cbCanSpeak;
      CheckBox cbCanSpeak = ViewBindings.findChildViewById(rootView, id);
      if (cbCanSpeak == null) {
        break missingId;
      }

      id = R.id.cbChangeNameAuth;
      CheckBox cbChangeNameAuth = ViewBindings.findChildViewById(rootView, id);
      if (cbChangeNameAuth == null) {
        break missingId;
      }

      id = R.id.cbInviteAuth;
      CheckBox cbInviteAuth = ViewBindings.findChildViewById(rootView, id);
      if (cbInviteAuth == null) {
        break missingId;
      }

      id = R.id.flAddFriendLimit;
      FrameLayout flAddFriendLimit = ViewBindings.findChildViewById(rootView, id);
      if (flAddFriendLimit == null) {
        break missingId;
      }

      id = R.id.flAdmins;
      FrameLayout flAdmins = ViewBindings.findChildViewById(rootView, id);
      if (flAdmins == null) {
        break missingId;
      }

      id = R.id.flApply;
      FrameLayout flApply = ViewBindings.findChildViewById(rootView, id);
      if (flApply == null) {
        break missingId;
      }

      // Ids here mix naming styles, such as fl_can_speak for the field flCanSpeak and flAdmins for
      // flAdmins. Each constant must match the id exactly as written in the layout; it cannot be
      // derived from the field name.
      id = R.id.fl_can_speak;
      FrameLayout flCanSpeak = ViewBindings.findChildViewById(rootView, id);
      if (flCanSpeak == null) {
        break missingId;
      }

      id = R.id.fl_change_group_name;
      FrameLayout flChangeGroupName = ViewBindings.findChildViewById(rootView, id);
      if (flChangeGroupName == null) {
        break missingId;
      }

      id = R.id.flInvite;
      FrameLayout flInvite = ViewBindings.findChildViewById(rootView, id);
      if (flInvite == null) {
        break missingId;
      }

      id = R.id.flInviteConfirm;
      FrameLayout flInviteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (flInviteConfirm == null) {
        break missingId;
      }

      id = R.id.flOwnerChange;
      FrameLayout flOwnerChange = ViewBindings.findChildViewById(rootView, id);
      if (flOwnerChange == null) {
        break missingId;
      }

      id = R.id.flUpdateHead;
      FrameLayout flUpdateHead = ViewBindings.findChildViewById(rootView, id);
      if (flUpdateHead == null) {
        break missingId;
      }

      id = R.id.ivAdminsArrow;
      ImageView ivAdminsArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAdminsArrow == null) {
        break missingId;
      }

      id = R.id.ivApplyArrow;
      ImageView ivApplyArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivApplyArrow == null) {
        break missingId;
      }

      id = R.id.iv_head;
      CircleImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ivHeadArrow;
      ImageView ivHeadArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadArrow == null) {
        break missingId;
      }

      id = R.id.ivInviteArrow;
      ImageView ivInviteArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteArrow == null) {
        break missingId;
      }

      id = R.id.ivOwnerArrow;
      ImageView ivOwnerArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivOwnerArrow == null) {
        break missingId;
      }

      // The cast sits between lookups. If any of the nineteen views above is missing, the
      // NullPointerException path wins. If they all exist and the root is not a LinearLayout, a
      // ClassCastException is thrown before sb_is_add is checked.
      LinearLayout main = (LinearLayout) rootView;

      // The view with id sb_is_add must be a com.suke.widget SwitchButton; a view of another class
      // would fail the cast on assignment.
      id = R.id.sb_is_add;
      SwitchButton sbIsAdd = ViewBindings.findChildViewById(rootView, id);
      if (sbIsAdd == null) {
        break missingId;
      }

      id = R.id.tvAddFriendLimit;
      TextView tvAddFriendLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFriendLimit == null) {
        break missingId;
      }

      id = R.id.tvAdmins;
      TextView tvAdmins = ViewBindings.findChildViewById(rootView, id);
      if (tvAdmins == null) {
        break missingId;
      }

      id = R.id.tvApplyJoin;
      TextView tvApplyJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyJoin == null) {
        break missingId;
      }

      id = R.id.tvCanSpeak;
      TextView tvCanSpeak = ViewBindings.findChildViewById(rootView, id);
      if (tvCanSpeak == null) {
        break missingId;
      }

      id = R.id.tvChangeGroupName;
      TextView tvChangeGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeGroupName == null) {
        break missingId;
      }

      id = R.id.tvGroupHead;
      TextView tvGroupHead = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupHead == null) {
        break missingId;
      }

      id = R.id.tvInviteApply;
      TextView tvInviteApply = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteApply == null) {
        break missingId;
      }

      id = R.id.tvInviteConfirm;
      TextView tvInviteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteConfirm == null) {
        break missingId;
      }

      id = R.id.tvOwnerChange;
      TextView tvOwnerChange = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnerChange == null) {
        break missingId;
      }

      // main and rootView receive the same object, so the main field and getRoot() return one
      // LinearLayout.
      return new ActivityGroupAdminBinding((LinearLayout) rootView, btnDisband, cbCanSpeak,
          cbChangeNameAuth, cbInviteAuth, flAddFriendLimit, flAdmins, flApply, flCanSpeak,
          flChangeGroupName, flInvite, flInviteConfirm, flOwnerChange, flUpdateHead, ivAdminsArrow,
          ivApplyArrow, ivHead, ivHeadArrow, ivInviteArrow, ivOwnerArrow, main, sbIsAdd,
          tvAddFriendLimit, tvAdmins, tvApplyJoin, tvCanSpeak, tvChangeGroupName, tvGroupHead,
          tvInviteApply, tvInviteConfirm, tvOwnerChange);
    }
    // Reached only through a break, with id still holding the constant that failed. For example, a
    // missing tvAdmins gives a name ending in id/tvAdmins.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull result and every field non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
