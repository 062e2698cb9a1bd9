package com.im.adater;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.im.bean.SBCDataBean;
import com.im.framework.util.glide.ImgLoadUtil;
import com.sskqlslt.app.R;

import java.util.List;

/**
 * 分享名片时的多选列表，选中的打勾
 */
public class SBCGroupsListAdapter extends BaseQuickAdapter<SBCDataBean, QuickViewHolder> {
    private final List<SBCDataBean> selected;
    private String keyWord = "";

    public SBCGroupsListAdapter(List<SBCDataBean> selected) {
        this.selected = selected;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_sbc_data, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder holder, int position, SBCDataBean item) {
        holder.setText(R.id.tv_name, item.getName());
        ImageView avatar = holder.getView(R.id.iv_avatar);
        String img = item.getImg() == null ? "" : item.getImg().split(",")[0];
        ImgLoadUtil.loadWrap(holder.itemView.getContext(), img, avatar,
                item.getType() == 1 ? R.drawable.img_chat_de_group : R.drawable.ic_user_default);
        holder.getView(R.id.rc_checkbox).setSelected(selected.contains(item));
    }
}
