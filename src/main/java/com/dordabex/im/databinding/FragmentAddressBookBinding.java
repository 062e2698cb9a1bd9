/*
 * Gives typed, final access to the views of the fragment_address_book layout, including a nested
 * binding for the element with ID contacts_top. The inflate overloads create the root and pass it
 * to bind. bind looks up each child by ID in turn and throws a NullPointerException naming the
 * first one missing; otherwise it hands all of them to the private constructor. The root has two
 * roles: getRoot returns it and contentView also holds it. Instances never change after
 * construction.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dv.indexlib.view.IndexBar;
import com.im.framework.placeholder.PlaceView;
import com.im.framework.weight.STCircleImageView;
import com.dordabex.im.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentAddressBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding that ItemContactsTopBinding.bind builds from the view found under
   * contacts_top, not that view itself; reach its children through that binding's fields.
   */
  @NonNull
  public final ItemContactsTopBinding contactsTop;

  /**
   * The same object as the private rootView and the value of getRoot(), not a separate child.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ConstraintLayout ctAsent;

  @NonNull
  public final PlaceView fgPlaceholder;

  @NonNull
  public final RecyclerView fgRv;

  @NonNull
  public final FrameLayout flFg;

  @NonNull
  public final FrameLayout flMyFrident;

  @NonNull
  public final LinearLayout indecorter;

  @NonNull
  public final IndexBar indexBar;

  @NonNull
  public final ImageView ivAddFriend;

  @NonNull
  public final STCircleImageView ivAvatar;

  @NonNull
  public final LinearLayout llContain;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final PlaceView placeholder;

  @NonNull
  public final RadioButton rbGroup;

  @NonNull
  public final RadioButton rbMyf;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RadioGroup rgTitle;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final ImageView toTop;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSideBarHint;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vpIndctre;

  /**
   * Several parameters share a type (two FrameLayouts, two RadioButtons, two PlaceViews, two
   * RecyclerViews, four LinearLayouts), so a swapped argument still compiles and binds the wrong
   * view; the call in bind must follow this order.
   */
  private FragmentAddressBookBinding(@NonNull LinearLayout rootView,
      @NonNull ItemContactsTopBinding contactsTop, @NonNull LinearLayout contentView,
      @NonNull ConstraintLayout ctAsent, @NonNull PlaceView fgPlaceholder,
      @NonNull RecyclerView fgRv, @NonNull FrameLayout flFg, @NonNull FrameLayout flMyFrident,
      @NonNull LinearLayout indecorter, @NonNull IndexBar indexBar, @NonNull ImageView ivAddFriend,
      @NonNull STCircleImageView ivAvatar, @NonNull LinearLayout llContain,
      @NonNull LinearLayout llSearch, @NonNull PlaceView placeholder, @NonNull RadioButton rbGroup,
      @NonNull RadioButton rbMyf, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RadioGroup rgTitle, @NonNull RecyclerView rv, @NonNull ImageView toTop,
      @NonNull TextView tvName, @NonNull TextView tvSideBarHint, @NonNull View vLine,
      @NonNull View vpIndctre) {
    this.rootView = rootView;
    this.contactsTop = contactsTop;
    this.contentView = contentView;
    this.ctAsent = ctAsent;
    this.fgPlaceholder = fgPlaceholder;
    this.fgRv = fgRv;
    this.flFg = flFg;
    this.flMyFrident = flMyFrident;
    this.indecorter = indecorter;
    this.indexBar = indexBar;
    this.ivAddFriend = ivAddFriend;
    this.ivAvatar = ivAvatar;
    this.llContain = llContain;
    this.llSearch = llSearch;
    this.placeholder = placeholder;
    this.rbGroup = rbGroup;
    this.rbMyf = rbMyf;
    this.refreshLayout = refreshLayout;
    this.rgTitle = rgTitle;
    this.rv = rv;
    this.toTop = toTop;
    this.tvName = tvName;
    this.tvSideBarHint = tvSideBarHint;
    this.vLine = vLine;
    this.vpIndctre = vpIndctre;
  }

  /**
   * Returns the LinearLayout passed to bind, which is also contentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true requires a non-null parent, because parent is dereferenced
   * directly.
   */
  @NonNull
  public static FragmentAddressBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new root instead of parent, as bind requires; parent still
    // supplies layout params for the root's layout_ attributes.
    View root = inflater.inflate(R.layout.fragment_address_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child makes bind throw here, possibly after the root was already added to parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding every listed ID. Because contentView is cast early, a
   * wrong root type fails with ClassCastException before the later IDs are checked.
   */
  @NonNull
  public static FragmentAddressBookBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and its ID is reported.
    int id;
    // findChildViewById searches below rootView only; if two descendants share an ID, the match
    // under the earliest child of rootView is returned.
    missingId: {
      id = R.id.contacts_top;
      View contactsTop = ViewBindings.findChildViewById(rootView, id);
      if (contactsTop == null) {
        break missingId;
      }
      // The nested bind runs before every later lookup, so any exception it raises ends this
      // method before the remaining IDs are checked.
      ItemContactsTopBinding binding_contactsTop = ItemContactsTopBinding.bind(contactsTop);

      // Taken from rootView rather than looked up, because lookups here never return the root
      // itself; a non-LinearLayout root throws ClassCastException here even if later views are
      // also missing.
      LinearLayout contentView = (LinearLayout) rootView;

      id = R.id.ct_asent;
      ConstraintLayout ctAsent = ViewBindings.findChildViewById(rootView, id);
      if (ctAsent == null) {
        break missingId;
      }

      id = R.id.fg_placeholder;
      PlaceView fgPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fgPlaceholder == null) {
        break missingId;
      }

      id = R.id.fg_rv;
      RecyclerView fgRv = ViewBindings.findChildViewById(rootView, id);
      if (fgRv == null) {
        break missingId;
      }

      id = R.id.fl_fg;
      FrameLayout flFg = ViewBindings.findChildViewById(rootView, id);
      if (flFg == null) {
        break missingId;
      }

      id = R.id.fl_my_frident;
      FrameLayout flMyFrident = ViewBindings.findChildViewById(rootView, id);
      if (flMyFrident == null) {
        break missingId;
      }

      id = R.id.indecorter;
      LinearLayout indecorter = ViewBindings.findChildViewById(rootView, id);
      if (indecorter == null) {
        break missingId;
      }

      // Typed as IndexBar, so the view under this ID must be that class or a subclass, or the
      // assignment throws ClassCastException.
      id = R.id.indexBar;
      IndexBar indexBar = ViewBindings.findChildViewById(rootView, id);
      if (indexBar == null) {
        break missingId;
      }

      id = R.id.iv_add_friend;
      ImageView ivAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (ivAddFriend == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      STCircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_contain;
      LinearLayout llContain = ViewBindings.findChildViewById(rootView, id);
      if (llContain == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.placeholder;
      PlaceView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.rb_group;
      RadioButton rbGroup = ViewBindings.findChildViewById(rootView, id);
      if (rbGroup == null) {
        break missingId;
      }

      id = R.id.rb_myf;
      RadioButton rbMyf = ViewBindings.findChildViewById(rootView, id);
      if (rbMyf == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rg_title;
      RadioGroup rgTitle = ViewBindings.findChildViewById(rootView, id);
      if (rgTitle == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.to_top;
      ImageView toTop = ViewBindings.findChildViewById(rootView, id);
      if (toTop == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSideBarHint;
      TextView tvSideBarHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSideBarHint == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Last lookup; passing it means every required child exists.
      id = R.id.vp_indctre;
      View vpIndctre = ViewBindings.findChildViewById(rootView, id);
      if (vpIndctre == null) {
        break missingId;
      }

      // The same cast as for contentView, so it cannot fail here.
      return new FragmentAddressBookBinding((LinearLayout) rootView, binding_contactsTop,
          contentView, ctAsent, fgPlaceholder, fgRv, flFg, flMyFrident, indecorter, indexBar,
          ivAddFriend, ivAvatar, llContain, llSearch, placeholder, rbGroup, rbMyf, refreshLayout,
          rgTitle, rv, toTop, tvName, tvSideBarHint, vLine, vpIndctre);
    }
    // Turns the failed numeric ID into its resource name for the message; an ID without a name
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
