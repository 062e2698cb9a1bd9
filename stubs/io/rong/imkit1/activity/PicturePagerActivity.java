/*
 * Stand-in for the IM kit's PicturePagerActivity (kit forked as io.rong.imkit1, can't be had): a
 * plain viewer of the pictures of a message (extra "message": the Message's UId), one after another
 * by swiping. Without a message there is nothing to show and it closes.
 */
package io.rong.imkit1.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;

import io.rong.imkit1.feature.forward.MixedMediaMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class PicturePagerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = getIntent().getStringExtra("message");
        if (uid == null) {
            finish();
            return;
        }
        ViewPager2 pager = new ViewPager2(this);
        setContentView(pager);
        RongIMClient.getInstance().getMessageByUid(uid, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                List<String> urls = new ArrayList<>();
                if (message != null && message.getContent() instanceof MixedMediaMessage) {
                    for (MixedMediaMessage.MediaItem item : ((MixedMediaMessage) message.getContent()).getMediaList()) {
                        urls.add(item.getRemoteUrl() != null && !item.getRemoteUrl().isEmpty() ? item.getRemoteUrl() : item.getLocalPath());
                    }
                }
                pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    @NonNull
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        ImageView image = new ImageView(parent.getContext());
                        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        image.setOnClickListener(v -> finish());
                        return new RecyclerView.ViewHolder(image) {
                        };
                    }

                    @Override
                    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                        Glide.with(holder.itemView).load(urls.get(position)).into((ImageView) holder.itemView);
                    }

                    @Override
                    public int getItemCount() {
                        return urls.size();
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                finish();
            }
        });
    }
}
