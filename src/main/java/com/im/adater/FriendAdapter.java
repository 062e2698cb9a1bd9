/*
 * Binds contacts into rows of a BaseQuickAdapter through view binding, showing the name, an
 * online-status line and the avatar. A tap on a row opens a private chat with that contact. The
 * status line picks among three states. With an empty showId it shows a fixed "recently online"
 * label in grey. Otherwise, online status 0 shows "online" in green, and any other value shows the
 * time formatted from getOnlineTime in grey.
 */
package com.im.adater;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.im.activity.ChatNewActivity;
import com.im.bean.ContactsBean;
import com.im.framework.util.TimeUtil;
import com.dordabex.im.databinding.ItemFridentBinding;
import com.sskqlslt.app.R;

import io.rong.imlib.model.Conversation;

public class FriendAdapter extends BaseQuickAdapter<ContactsBean, FriendAdapter.FGViewHolder> {

    @Override
    protected FGViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new FGViewHolder(ItemFridentBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    protected void onBindViewHolder(FGViewHolder contactsViewHolder, int position, ContactsBean contactsBean) {
        // A null or empty friend name becomes "", so a reused row never keeps the previous
        // contact's name.
        contactsViewHolder.binding.tvName.setText(TextUtils.isEmpty(contactsBean.getFriendName()) ? "" : contactsBean.getFriendName());
        // The showId check comes before the online flag, so a contact without a showId always gets
        // the grey label, whatever its onlineStatus.
        if (TextUtils.isEmpty(contactsBean.getShowId())) {
            contactsViewHolder.binding.tvTime.setText("近期在线");
            contactsViewHolder.binding.tvTime.setTextColor(getContext().getResources().getColor(R.color.color_86888C));
        } else {
            if (contactsBean.getOnlineStatus() == 0) {
                contactsViewHolder.binding.tvTime.setText("在线");
                contactsViewHolder.binding.tvTime.setTextColor(getContext().getResources().getColor(R.color.color_177D37));
            } else {
                contactsViewHolder.binding.tvTime.setText(TimeUtil.formatUnOnlineTime(contactsBean.getOnlineTime()));
                contactsViewHolder.binding.tvTime.setTextColor(getContext().getResources().getColor(R.color.color_86888C));
            }
        }

        // The listener is reset on each bind so it captures the current contact. The view's
        // context is cast to Activity, so this list must sit inside an Activity context. The
        // conversation type is passed as the lower-cased name of PRIVATE.
        contactsViewHolder.binding.content.setOnClickListener(v -> {
            ChatNewActivity.start((Activity) v.getContext(),
                    contactsBean.getNick(),
                    Conversation.ConversationType.PRIVATE.getName().toLowerCase(),
                    contactsBean.getFriendId(),
                    contactsBean.getStatus()
            );
        });

        // Both the placeholder and the error image are the default user icon, so an empty or
        // failing avatar URL still shows an icon. DiskCacheStrategy.ALL caches both the source and
        // the resized image. dontAnimate turns off the fade-in.
        Glide.with(getContext())
                .load(contactsBean.getImg())
                .placeholder(R.drawable.ic_user_default)
                .error(R.drawable.ic_user_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .thumbnail(1.0f)
                .into(contactsViewHolder.binding.ivAvatar);
    }

    /**
     * Keeps the generated binding so onBindViewHolder can reach every view without calling
     * findViewById.
     */
    public static class FGViewHolder extends RecyclerView.ViewHolder {
        public ItemFridentBinding binding;

        public FGViewHolder(ItemFridentBinding itemContactsBinding) {
            super(itemContactsBinding.getRoot());
            binding = itemContactsBinding;
        }
    }
}
