/*
 * Binds the group settings layout, a LinearLayout root with fourteen required children. The
 * children include platform widgets, ConstraintLayout, RecyclerView and two view types from
 * outside the platform. inflate turns the layout resource into a tree and passes its root to bind.
 * bind looks up each child by id in a fixed order and returns a holder only when all are present.
 * The first id it cannot find stops the search and is reported by resource name in a
 * NullPointerException, so callers never receive a binding with null fields.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.framework.weight.TwoTextView;
import com.dordabex.im.R;
import com.suke.widget.SwitchButton;

/**
 * Every public field is final and marked non-null; bind keeps this true by refusing to construct
 * the object when any lookup fails.
 */
public final class ActivityGroupSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCleanHistory;

  @NonNull
  public final TextView btnLeave;

  @NonNull
  public final TwoTextView btnMoreMembers;

  @NonNull
  public final ConstraintLayout clIntro;

  @NonNull
  public final FrameLayout flAdmin;

  @NonNull
  public final FrameLayout flName;

  @NonNull
  public final FrameLayout flReport;

  @NonNull
  public final FrameLayout flShareGroup;

  @NonNull
  public final FrameLayout lookRecordDetial;

  /**
   * Declared as SwitchButton, so the view with this id must really be one; the generic lookup in
   * bind casts to the declared type, and a mismatch surfaces as a ClassCastException at that
   * assignment.
   */
  @NonNull
  public final SwitchButton profileSivMessageNotice;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvIntroContent;

  @NonNull
  public final TextView tvName;

  /**
   * Takes the root and all fourteen children in the same order bind finds them; only bind calls
   * it.
   */
  private ActivityGroupSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCleanHistory, @NonNull TextView btnLeave,
      @NonNull TwoTextView btnMoreMembers, @NonNull ConstraintLayout clIntro,
      @NonNull FrameLayout flAdmin, @NonNull FrameLayout flName, @NonNull FrameLayout flReport,
      @NonNull FrameLayout flShareGroup, @NonNull FrameLayout lookRecordDetial,
      @NonNull SwitchButton profileSivMessageNotice, @NonNull RecyclerView rvMembers,
      @NonNull TextView tvIntro, @NonNull TextView tvIntroContent, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnCleanHistory = btnCleanHistory;
    this.btnLeave = btnLeave;
    this.btnMoreMembers = btnMoreMembers;
    this.clIntro = clIntro;
    this.flAdmin = flAdmin;
    this.flName = flName;
    this.flReport = flReport;
    this.flShareGroup = flShareGroup;
    this.lookRecordDetial = lookRecordDetial;
    this.profileSivMessageNotice = profileSivMessageNotice;
    this.rvMembers = rvMembers;
    this.tvIntro = tvIntro;
    this.tvIntroContent = tvIntroContent;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attachment, so the root keeps no layout parameters derived
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given; the parent only informs the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_group_setting, parent, false);
    // The caller must supply a non-null parent when asking for attachment, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out to the error path below and skips the constructor,
    // and the block ends in a return, so control never falls through into the error path after
    // success.
    missingId: {
      id = R.id.btnCleanHistory;
      TextView btnCleanHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnCleanHistory == null) {
        break missingId;
      }

      id = R.id.btnLeave;
      TextView btnLeave = ViewBindings.findChildViewById(rootView, id);
      if (btnLeave == null) {
        break missingId;
      }

      id = R.id.btnMoreMembers;
      TwoTextView btnMoreMembers = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreMembers == null) {
        break missingId;
      }

      id = R.id.clIntro;
      ConstraintLayout clIntro = ViewBindings.findChildViewById(rootView, id);
      if (clIntro == null) {
        break missingId;
      }

      id = R.id.flAdmin;
      FrameLayout flAdmin = ViewBindings.findChildViewById(rootView, id);
      if (flAdmin == null) {
        break missingId;
      }

      id = R.id.flName;
      FrameLayout flName = ViewBindings.findChildViewById(rootView, id);
      if (flName == null) {
        break missingId;
      }

      id = R.id.flReport;
      FrameLayout flReport = ViewBindings.findChildViewById(rootView, id);
      if (flReport == null) {
        break missingId;
      }

      id = R.id.fl_share_group;
      FrameLayout flShareGroup = ViewBindings.findChildViewById(rootView, id);
      if (flShareGroup == null) {
        break missingId;
      }

      id = R.id.lookRecordDetial;
      FrameLayout lookRecordDetial = ViewBindings.findChildViewById(rootView, id);
      if (lookRecordDetial == null) {
        break missingId;
      }

      id = R.id.profile_siv_message_notice;
      SwitchButton profileSivMessageNotice = ViewBindings.findChildViewById(rootView, id);
      if (profileSivMessageNotice == null) {
        break missingId;
      }

      id = R.id.rvMembers;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.tvIntro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tvIntroContent;
      TextView tvIntroContent = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroContent == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups, so a different root type
      // fails only when every child was found.
      return new ActivityGroupSettingBinding((LinearLayout) rootView, btnCleanHistory, btnLeave,
          btnMoreMembers, clIntro, flAdmin, flName, flReport, flShareGroup, lookRecordDetial,
          profileSivMessageNotice, rvMembers, tvIntro, tvIntroContent, tvName);
    }
    // If, say, tvIntro is missing, the eleven lookups before it succeeded, id holds the tvIntro
    // id, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
