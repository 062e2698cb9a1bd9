/*
 * Binds chat record summaries into CommonAdapter rows: nickname, time text, last message and an
 * avatar.
 */
package com.im.adater;

import android.content.Context;
import android.text.TextUtils;

import com.im.bean.ChatRecordBean;
import com.im.framework.util.ImageHelper;
import com.im.framework.util.RongGenerate;

import io.rong.imkit1.base.adapter.CommonAdapter;
import io.rong.imkit1.base.adapter.ViewHolder;
import io.rong.sight.R;

import java.util.List;

import org.devio.hi.library.util.AppGlobals;

public class ChatRecodtAdapter extends CommonAdapter<ChatRecordBean> {

    private final Context mContext;

    public ChatRecodtAdapter(Context context, int layoutId) {
        super(layoutId);
        mContext = context;
    }

    /**
     * Appends to the inherited mData list and redraws every row.
     */
    public void updateDatas(List<ChatRecordBean> datas) {
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void bindData(ViewHolder viewHolder,  ChatRecordBean chatRecordBean, int position) {
        String avatar = chatRecordBean.getUrl();

        // An empty or null URL is replaced by an avatar generated from the user id and nickname,
        // using the application context from AppGlobals.
        if (TextUtils.isEmpty(avatar)) {
            avatar = RongGenerate.generateDefaultAvatar(AppGlobals.INSTANCE.get(), chatRecordBean.getUserId(), chatRecordBean.getNickName());
        }

        viewHolder.setText(R.id.tv_nickname,chatRecordBean.getNickName());
        viewHolder.setText(R.id.tv_time, chatRecordBean.getTime());
        viewHolder.setText(R.id.tv_content, chatRecordBean.getEndMsg());
        ImageHelper.loadUrl(mContext, avatar, viewHolder.getView(com.sskqlslt.app.R.id.iv_photo));
    }
}
