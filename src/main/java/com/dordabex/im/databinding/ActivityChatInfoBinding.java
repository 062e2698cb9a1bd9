/*
 * Binds the activity_chat_info layout to typed fields. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up 26 child views by ID in a fixed order
 * and hands them, with the root cast to LinearLayout, to the private constructor. Callers then
 * reach each view through a final field instead of calling findViewById. bind throws at the first
 * ID it cannot find, so it never returns a binding with a field left null.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.framework.weight.MultiHeadView;
import com.dordabex.im.R;
import com.suke.widget.SwitchButton;

/**
 * Implementing ViewBinding lets generic screen code call getRoot without knowing which layout this
 * object binds.
 */
public final class ActivityChatInfoBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns. bind requires it to be a
   * LinearLayout because of the cast in its return statement.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btDeleteF;

  @NonNull
  public final Button btToAddAdressBook;

  /**
   * Typed as LinearLayout, not Button, despite the bt prefix. A click listener here attaches to
   * the whole container. A view of any other class under this ID makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout btToSendMes;

  @NonNull
  public final MultiHeadView ivAvatar;

  @NonNull
  public final RelativeLayout profileSivMessageNotice;

  @NonNull
  public final RelativeLayout rlAddToBlacklist;

  @NonNull
  public final RelativeLayout rlNic;

  @NonNull
  public final RelativeLayout rlToFg;

  /**
   * SwitchButton comes from an external widget library. The binding only holds the reference and
   * sets no state on it.
   */
  @NonNull
  public final SwitchButton sbAddToBlacklist;

  @NonNull
  public final SwitchButton sbNotice;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvCommonGroup;

  @NonNull
  public final TextView tvFg;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvMuteTitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNic;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final TextView tvPointG;

  @NonNull
  public final TextView tvShareBussinessCard;

  @NonNull
  public final TextView tvStatus;

  /**
   * Typed as RelativeLayout despite the tv prefix, so it has no text methods. The TextView in this
   * group is tvToBeizhuMark.
   */
  @NonNull
  public final RelativeLayout tvToBeizhu;

  @NonNull
  public final TextView tvToBeizhuMark;

  @NonNull
  public final TextView tvToChakanliaotianjilv;

  @NonNull
  public final TextView tvToJubao;

  @NonNull
  public final TextView tvToNic;

  /**
   * Private, so the only instances come from bind, which has already checked every argument for
   * null.
   */
  private ActivityChatInfoBinding(@NonNull LinearLayout rootView, @NonNull Button btDeleteF,
      @NonNull Button btToAddAdressBook, @NonNull LinearLayout btToSendMes,
      @NonNull MultiHeadView ivAvatar, @NonNull RelativeLayout profileSivMessageNotice,
      @NonNull RelativeLayout rlAddToBlacklist, @NonNull RelativeLayout rlNic,
      @NonNull RelativeLayout rlToFg, @NonNull SwitchButton sbAddToBlacklist,
      @NonNull SwitchButton sbNotice, @NonNull TextView tvAccount, @NonNull TextView tvCommonGroup,
      @NonNull TextView tvFg, @NonNull TextView tvMute, @NonNull TextView tvMuteTitle,
      @NonNull TextView tvName, @NonNull TextView tvNic, @NonNull TextView tvPoint,
      @NonNull TextView tvPointG, @NonNull TextView tvShareBussinessCard, @NonNull TextView tvStatus,
      @NonNull RelativeLayout tvToBeizhu, @NonNull TextView tvToBeizhuMark,
      @NonNull TextView tvToChakanliaotianjilv, @NonNull TextView tvToJubao,
      @NonNull TextView tvToNic) {
    this.rootView = rootView;
    this.btDeleteF = btDeleteF;
    this.btToAddAdressBook = btToAddAdressBook;
    this.btToSendMes = btToSendMes;
    this.ivAvatar = ivAvatar;
    this.profileSivMessageNotice = profileSivMessageNotice;
    this.rlAddToBlacklist = rlAddToBlacklist;
    this.rlNic = rlNic;
    this.rlToFg = rlToFg;
    this.sbAddToBlacklist = sbAddToBlacklist;
    this.sbNotice = sbNotice;
    this.tvAccount = tvAccount;
    this.tvCommonGroup = tvCommonGroup;
    this.tvFg = tvFg;
    this.tvMute = tvMute;
    this.tvMuteTitle = tvMuteTitle;
    this.tvName = tvName;
    this.tvNic = tvNic;
    this.tvPoint = tvPoint;
    this.tvPointG = tvPointG;
    this.tvShareBussinessCard = tvShareBussinessCard;
    this.tvStatus = tvStatus;
    this.tvToBeizhu = tvToBeizhu;
    this.tvToBeizhuMark = tvToBeizhuMark;
    this.tvToChakanliaotianjilv = tvToChakanliaotianjilv;
    this.tvToJubao = tvToJubao;
    this.tvToNic = tvToNic;
  }

  /**
   * Declared to return LinearLayout rather than View, so callers get the concrete root type
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static ActivityChatInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed on, so the inflater uses parent only to build LayoutParams
    // for root. The explicit addView below does the single attach.
    View root = inflater.inflate(R.layout.activity_chat_info, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If an ID is missing, root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the children of rootView, not rootView itself. Every
   * ID below must therefore belong to a descendant of the root.
   */
  @NonNull
  public static ActivityChatInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID that failed. The
    // code after the block can then name the missing view. Reaching the return inside the block
    // means all 26 lookups succeeded.
    missingId: {
      // Lookups run in field order, so when several views are missing, the error names the
      // earliest one. For example, bt_delete_f is reported before bt_to_add_adress_book.
      id = R.id.bt_delete_f;
      Button btDeleteF = ViewBindings.findChildViewById(rootView, id);
      if (btDeleteF == null) {
        break missingId;
      }

      id = R.id.bt_to_add_adress_book;
      Button btToAddAdressBook = ViewBindings.findChildViewById(rootView, id);
      if (btToAddAdressBook == null) {
        break missingId;
      }

      id = R.id.bt_to_send_mes;
      LinearLayout btToSendMes = ViewBindings.findChildViewById(rootView, id);
      if (btToSendMes == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The generic lookup takes its type from the variable. If a plain view sits under iv_avatar,
      // this assignment fails with ClassCastException rather than returning null.
      MultiHeadView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.profile_siv_message_notice;
      RelativeLayout profileSivMessageNotice = ViewBindings.findChildViewById(rootView, id);
      if (profileSivMessageNotice == null) {
        break missingId;
      }

      id = R.id.rl_add_to_blacklist;
      RelativeLayout rlAddToBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (rlAddToBlacklist == null) {
        break missingId;
      }

      id = R.id.rl_nic;
      RelativeLayout rlNic = ViewBindings.findChildViewById(rootView, id);
      if (rlNic == null) {
        break missingId;
      }

      id = R.id.rl_to_fg;
      RelativeLayout rlToFg = ViewBindings.findChildViewById(rootView, id);
      if (rlToFg == null) {
        break missingId;
      }

      id = R.id.sb_add_to_blacklist;
      // A null result here means the ID is absent from the tree. A view of the wrong class under
      // the ID throws on assignment instead of reaching the null check.
      SwitchButton sbAddToBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (sbAddToBlacklist == null) {
        break missingId;
      }

      id = R.id.sb_notice;
      SwitchButton sbNotice = ViewBindings.findChildViewById(rootView, id);
      if (sbNotice == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_common_group;
      TextView tvCommonGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonGroup == null) {
        break missingId;
      }

      id = R.id.tv_fg;
      TextView tvFg = ViewBindings.findChildViewById(rootView, id);
      if (tvFg == null) {
        break missingId;
      }

      id = R.id.tv_mute;
      TextView tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tv_mute_title;
      TextView tvMuteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMuteTitle == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_nic;
      TextView tvNic = ViewBindings.findChildViewById(rootView, id);
      if (tvNic == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tv_point_g;
      TextView tvPointG = ViewBindings.findChildViewById(rootView, id);
      if (tvPointG == null) {
        break missingId;
      }

      id = R.id.tv_share_bussiness_card;
      TextView tvShareBussinessCard = ViewBindings.findChildViewById(rootView, id);
      if (tvShareBussinessCard == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_to_beizhu;
      // The variable is a RelativeLayout, matching the field type, even though the ID starts with
      // tv_.
      RelativeLayout tvToBeizhu = ViewBindings.findChildViewById(rootView, id);
      if (tvToBeizhu == null) {
        break missingId;
      }

      id = R.id.tv_to_beizhu_mark;
      TextView tvToBeizhuMark = ViewBindings.findChildViewById(rootView, id);
      if (tvToBeizhuMark == null) {
        break missingId;
      }

      id = R.id.tv_to_chakanliaotianjilv;
      TextView tvToChakanliaotianjilv = ViewBindings.findChildViewById(rootView, id);
      if (tvToChakanliaotianjilv == null) {
        break missingId;
      }

      id = R.id.tv_to_jubao;
      TextView tvToJubao = ViewBindings.findChildViewById(rootView, id);
      if (tvToJubao == null) {
        break missingId;
      }

      id = R.id.tv_to_nic;
      // This is the last lookup. Once it passes, no break can fire, and control reaches the
      // constructor call.
      TextView tvToNic = ViewBindings.findChildViewById(rootView, id);
      if (tvToNic == null) {
        break missingId;
      }

      // The root cast is unchecked until this point. A root that is not a LinearLayout throws
      // ClassCastException, but only after all 26 child lookups have succeeded.
      return new ActivityChatInfoBinding((LinearLayout) rootView, btDeleteF, btToAddAdressBook,
          btToSendMes, ivAvatar, profileSivMessageNotice, rlAddToBlacklist, rlNic, rlToFg,
          sbAddToBlacklist, sbNotice, tvAccount, tvCommonGroup, tvFg, tvMute, tvMuteTitle, tvName,
          tvNic, tvPoint, tvPointG, tvShareBussinessCard, tvStatus, tvToBeizhu, tvToBeizhuMark,
          tvToChakanliaotianjilv, tvToJubao, tvToNic);
    }
    // Reached only through a break. getResourceName turns the int ID into its full resource name,
    // ending for example in id/tv_to_nic, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract on bind and on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
