/*
 * Binds the group chat record search layout. inflate builds the view tree from the layout resource
 * and hands its root to bind. bind looks up each required child by id and wraps the root and those
 * views in one holder whose fields never change. The LinearLayout root also serves as contentView.
 * If a required child is missing, bind throws a NullPointerException naming the first absent id in
 * lookup order, so it never returns a partly filled binding.
 */
package com.dordabex.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.framework.placeholder.PlaceholderView;
import com.dordabex.im.R;

/**
 * Holds final references to the views of one inflated layout; the constructor sets each once, so a
 * binding stays tied to the tree it was built from.
 */
public final class ActivityGroupChatRecordSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final PlaceholderView placeholder;

  @NonNull
  public final RecyclerView rvChatRecord;

  @NonNull
  public final TextView tvCancle;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivityGroupChatRecordSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentView, @NonNull EditText etSearch, @NonNull ImageView ivDelete,
      @NonNull LinearLayout llDelete, @NonNull LinearLayout llSearch,
      @NonNull PlaceholderView placeholder, @NonNull RecyclerView rvChatRecord,
      @NonNull TextView tvCancle) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.etSearch = etSearch;
    this.ivDelete = ivDelete;
    this.llDelete = llDelete;
    this.llSearch = llSearch;
    this.placeholder = placeholder;
    this.rvChatRecord = rvChatRecord;
    this.tvCancle = tvCancle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupChatRecordSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupChatRecordSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attachment is fixed to false here and done below instead.
    View root = inflater.inflate(R.layout.activity_group_chat_record_search, parent, false);
    // With attachToParent true the parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupChatRecordSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself is the contentView, so both fields refer to the same LinearLayout; a root
      // of any other type fails here with a ClassCastException before any lookup runs.
      LinearLayout contentView = (LinearLayout) rootView;

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.placeholder;
      PlaceholderView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.rv_chat_record;
      RecyclerView rvChatRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvChatRecord == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      return new ActivityGroupChatRecordSearchBinding((LinearLayout) rootView, contentView,
          etSearch, ivDelete, llDelete, llSearch, placeholder, rvChatRecord, tvCancle);
    }
    // id still holds the last id tried, which is the one that came back null, so the message names
    // the first missing view, for example the placeholder when it is absent but the earlier views
    // are present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
