/*
 * Shows short messages through a shared Application captured by init. The string and resource
 * overloads all lead to a private method that inflates a custom layout into a Toast built on the
 * application context. A separate method builds an in-app banner by placing a custom view inside a
 * Snackbar attached to the top activity's content view. It picks the banner's avatar from the
 * target id, and a tap opens either a new-friend screen or a conversation. init must run before
 * the overloads without a Context argument are called; until then they either do nothing or throw.
 */
package com.im.framework.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.im.framework.R;
import com.im.tydomain.provider.utils.LogUtils;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit1.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;

import org.devio.hi.library.util.AppGlobals;

public class ToastUtils {
    private static boolean flage = false;
    /**
     * Set only by init. Every overload without a Context argument reads it, and so does the
     * banner's background colour.
     */
    private static Application sApplication;

    /**
     * Expected once at startup; a later call replaces the stored application.
     */
    public static void init(Application application){
        sApplication = application;
    }


    public static void showToastCurrent(final Context context, final String normal, int layout, int duration) {
    }

    /**
     * If init has not been called, sApplication is null and the Context overload returns without
     * showing anything.
     */
    public static void showToast(String normal){
        //默认短板提示
        showToast(sApplication,normal,Toast.LENGTH_SHORT);
    }

    /**
     * Unlike the String overload, this throws NullPointerException before init, because getString
     * is called on the null field.
     */
    public static void showToast(int res){
        String tag = sApplication.getString(res);
        showToast(tag);
    }

    /**
     * The LENGTH_LONG passed here is applied to the centered toast.
     */
    public static void showLong(String normal){
        //默认长板提示
        showToast(sApplication,normal,Toast.LENGTH_LONG);
    }
    /**
     * Resolves through getResources, so before init it throws NullPointerException just like
     * showToast(int).
     */
    public static void showLong(int res){
        String tag = sApplication.getResources().getString(res);
        showLong(tag);
    }



    /**
     * A null context shows nothing; otherwise the message is shown with Toast.LENGTH_SHORT.
     */
    public static void showToast(Context context, String message) {
        if (context == null) return;
        showToast(context,message,Toast.LENGTH_SHORT);
    }


    /**
     * Every path ends in showCenter, which shows the toast with the given duration.
     */
    public static void showToast(Context context, String normal, int duration) {
        if (context == null)
            return;
        showCenter(context,normal,duration);
    }


    /**
     * The string is looked up with the caller's context, so that context's resources decide the
     * text, while the toast itself is built on the application context.
     */
    public static void showToast(Context context, int res, int duration) {
        if (context == null) return;
        Context applicationContext = context.getApplicationContext();
        String message = context.getResources().getString(res);
        showToast(applicationContext, message, duration);
    }


    /**
     * Public entry for a centred toast with the short duration; the duration-taking variant stays
     * private.
     */
    public static void showCenter(Context context, String content){
        showCenter(context, content, Toast.LENGTH_SHORT);
    }

    /**
     * Inflates R.layout.toast_custom with no parent, writes the text into tv_content and hands the
     * view to a new Toast.
     */
    private static void showCenter(Context context, String content, int duration){
        if (context == null) {
            return;
        }
        // Inflation also uses the application context, so the layout is styled with the
        // application theme rather than an activity theme.
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View view = inflater.inflate(R.layout.toast_custom,null,false);
        TextView contentTv = view.findViewById(R.id.tv_content);
        contentTv.setText(content);

        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
        toast.setGravity(Gravity.CENTER,0,0);
    }



    /**
     * Any exception along the way, such as a null top activity or an unset sApplication, is caught
     * and only its message is logged, so a failure shows no banner.
     */
    public static void showMessageNoticeDialog(Conversation.ConversationType type,String targetId, String icondUrl, String message, SpannableString content) {

        try {
            // Duration 0 is Snackbar.LENGTH_LONG; the Snackbar's own text view is hidden below and
            // the custom view is placed in front of it.
            Snackbar snackbar = Snackbar.make(ActivityHelper.getTopActivity().findViewById(android.R.id.content), "", 0);
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
            // A transparent background lets only the inflated message_notice view be seen.
            layout.setBackgroundColor(sApplication.getColor(R.color.transparent));
            LayoutInflater inflater = (LayoutInflater) AppGlobals.INSTANCE.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View message_notice = inflater.inflate(R.layout.message_notice, null);
            //这里隐藏掉文字提示
            ((TextView) layout.findViewById(R.id.snackbar_text)).setVisibility(View.INVISIBLE);
            //  在添加新的View
            layout.addView(message_notice, 0);

            // 获取 Snackbar 的宽度
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            // Keeps the Snackbar's current width but forces an 80dp height, centred at the top
            // with a 50dp gap.
            FrameLayout.LayoutParams newLp = new FrameLayout.LayoutParams(
                    lp.width, // 宽度不变
                    DisplayUtil.dip2px(80) // 自定义高度
            );
            // 设置位置到顶部
            newLp.gravity = Gravity.CENTER | Gravity.TOP;
            // 添加顶部间距
            newLp.topMargin = DisplayUtil.dip2px(50);
            layout.setLayoutParams(newLp);

            CircleImageView imageview = message_notice.findViewById(R.id.rc_conversation_portrait);
            TextView title = message_notice.findViewById(R.id.rc_conversation_title);
            TextView contentView = message_notice.findViewById(R.id.rc_conversation_content);
            title.setText(message);
            contentView.setText(content);
            // Avatar choice: an empty icondUrl, or a targetId equal to AppUtils.getAsentID(),
            // gives img_assistant. Otherwise a target equal to AppUtils.getCustomerService() gives
            // img_customer. Any other target gets its comma-separated icon URLs combined into a
            // grid, so "a.png,b.png" becomes two tiles.
            if(!TextUtils.isEmpty(icondUrl) && !AppUtils.getAsentID().equals(targetId)) {
                if (!TextUtils.isEmpty(icondUrl) && !AppUtils.getCustomerService().equals(targetId)) {
                    String[] urls = icondUrl.split(",");
                    CombineBitmap.init(AppGlobals.INSTANCE.get())
                            .setLayoutManager(new WechatLayoutManager())
                            .setSize(DisplayUtil.dip2px(120))
                            .setGap(DisplayUtil.dip2px(1))
                            .setGapColor(Color.parseColor("#F0F2F5"))
                            .setPlaceholder(R.drawable.img_logo)
                            .setUrls(urls)
                            .setImageView(imageview)
                            .build();
                } else {
                    CombineBitmap.init(AppGlobals.INSTANCE.get())
                            .setLayoutManager(new WechatLayoutManager())
                            .setSize(DisplayUtil.dip2px(120))
                            .setGap(DisplayUtil.dip2px(1))
                            .setGapColor(Color.parseColor("#F0F2F5"))
                            .setPlaceholder(R.drawable.img_logo)
                            .setResourceIds(R.drawable.img_customer)
                            .setImageView(imageview)
                            .build();
                }
            }else {
                CombineBitmap.init(AppGlobals.INSTANCE.get())
                        .setLayoutManager(new WechatLayoutManager())
                        .setSize(DisplayUtil.dip2px(120))
                        .setGap(DisplayUtil.dip2px(1))
                        .setGapColor(Color.parseColor("#F0F2F5"))
                        .setPlaceholder(R.drawable.img_logo)
                        .setResourceIds(R.drawable.img_assistant)
                        .setImageView(imageview)
                        .build();
            }

            // Taps are handled on to_container in the inflated view. SYSTEM conversations start
            // the com.im.NEW_FRIEND action from the top activity, and any other type routes to the
            // conversation screen for targetId.
            message_notice.findViewById(R.id.to_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == Conversation.ConversationType.SYSTEM) {
                        Intent intent = new Intent("com.im.NEW_FRIEND");
                        ActivityHelper.getTopActivity().startActivity(intent);
                    } else {

                        ConversationIdentifier mConversationIdentifier =
                                ConversationIdentifier.obtain(type, targetId, "");
                        RouteUtils.routeToConversationActivity(AppGlobals.INSTANCE.get(), mConversationIdentifier);
                    }
                }
            });
            // Shown only after the layout, texts, avatar and click handler are all in place.
            snackbar.show();
        } catch (Exception e) {
            com.im.tydomain.provider.utils.LogUtils.e(e.getMessage());
        }


    }

}
