/*
 * Shows the signed-in user's profile from a `UserBean` passed in the intent and opens an editor
 * screen for each row. The editors report changes back through `CommonMessageEvent`s.
 * `onCommonMessageEvent` writes each new value into the same `UserBean` and refreshes its row, so
 * a later editor opens with the updated value.
 */
package com.im.activity;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.im.framework.base.BaseActivity;
import com.im.framework.bean.UserBean;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.util.glide.ImgLoadUtil;
import com.im.imfunction.NewRongYunClient;
import com.dordabex.im.databinding.ActivityAccountInfoBinding;
import com.sskqlslt.app.R;

public class AccountInfoActivity extends BaseActivity {

    private ActivityAccountInfoBinding  viewBind;
    /**
     * Read from the intent in `initData`, and updated in place by each event so later edits start
     * from current values.
     */
    private UserBean mUserBean;

    @Override
    protected void bindEvent() {

        new DefaultNavigationBar.Builder(this,viewBind.getRoot())
                .setText(com.rxhttp.R.id.title,"个人资料")
                .setOnClickListener(R.id.back,view -> finish())
                .create();

        // All five rows use this activity as their listener, so taps arrive in `processClick`.
        viewBind.llHead.setOnClickListener(this);
        viewBind.llName.setOnClickListener(this);
        viewBind.llAccount.setOnClickListener(this);
        viewBind.llSex.setOnClickListener(this);
        viewBind.llPhone.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        //防止重复点击
        long nowTime = System.currentTimeMillis();
        // Taps less than 1000 ms after the last accepted one are ignored; with `lastClickTime` at
        // 5000, a tap at 5600 is dropped and one at 6000 is accepted.
        if (nowTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = nowTime;
        // Each row opens its editor with the current value from `mUserBean`; ids not listed fall
        // through with no action.
        switch (v.getId()) {
            case R.id.ll_account:
                ModifyAccountActivity.startActivity(this,mUserBean.getShowId());
                break;
            case R.id.ll_head:
                ProfilePictureActivity.startActivity(this,mUserBean.getImg());
                break;
            case R.id.ll_name:
                AccountSetNameActivity.startActivity(this,mUserBean.getNick());
                break;
            case R.id.ll_phone:
                ModifyPhoneActivity.startActivity(this,mUserBean.getMobile());
                break;
            case R.id.ll_sex:
                ModifyGenderActivity.startActivity(this,mUserBean.getSexForInt());
                break;
        }
    }

    /**
     * Only 11-character input is masked: "13812345678" keeps its first 3 and last 4 characters and
     * becomes "138****5678"; null or any other length is returned unchanged.
     */
    public String maskPhoneNumber(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.length() != 11) {
            return phoneNumber; // 非标准手机号或null直接返回
        }
        // 取前3位 + **** + 后4位
        return String.format("%s****%s",
                phoneNumber.substring(0, 3),
                phoneNumber.substring(7));
    }

    @Override
    protected void initData() {

        // When the extra is absent, the rows keep their layout defaults.
        mUserBean = (UserBean) getIntent().getSerializableExtra("PARAMS_DATA_1");
        if(mUserBean!=null){
            //头像
            ImgLoadUtil.loadWrap(this, mUserBean.getImg(), viewBind.ivHead, R.drawable.ic_user_default);
            //昵称
            viewBind.tvName.setText(mUserBean.getNick());
            //账号
            viewBind.tvAccount.setText(mUserBean.getShowId());
            //手机号
            viewBind.tvPhone.setText(maskPhoneNumber(mUserBean.getMobile()));
            //性别
            viewBind.tvSex.setText(mUserBean.getSex_ex());
        }
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivityAccountInfoBinding.inflate(getLayoutInflater());
        return viewBind;
    }
    @Override
    public void setStatusBarBackground(int color) {
        // The `color` argument is ignored in favour of white.
        super.setStatusBarBackground(com.dv.indexlib.R.color.white);
    }

    @Override
    public void onCommonMessageEvent(CommonMessageEvent event) {
        // Events arriving while the activity is closing are dropped.
        if(isFinishing()){
            return;
        }
        switch (event.getmType()){
            case CommonMessageEventType.EVENT_TYPE_UPATE_USERNAME: //昵称
                // Each case casts the payload to the type its sender posts;
                // `AccountSetNameActivity` posts the trimmed nickname string for this type.
                String userName = (String) event.getmData();
                mUserBean.setNick(userName);
                viewBind.tvName.setText(userName);
                break;
            case CommonMessageEventType.EVENT_TYPE_UPATE_ACCOUT: //账号
                String account = (String) event.getmData();
                mUserBean.setShowId(account);
                viewBind.tvAccount.setText(account);
                break;

            case CommonMessageEventType.EVENT_TYPE_UPATE_GENDER: //性别
                // The payload is unboxed to an int.
                int gender = (int) event.getmData();
                mUserBean.setSex(gender);
                // 0 shows the undisclosed label, 1 male, and any other value female.
                if(gender == 0){
                    viewBind.tvSex.setText("保密");
                } else if(gender == 1){
                    viewBind.tvSex.setText("男");
                }else{
                    viewBind.tvSex.setText("女");
                }
                break;
            case CommonMessageEventType.EVENT_TYPE_UPATE_PHONE: //手机号
                String mobile = (String) event.getmData();
                mUserBean.setMobile(mobile);
                // The new number is masked the same way as on first display.
                viewBind.tvPhone.setText(maskPhoneNumber(mobile));
                break;
            case CommonMessageEventType.EVENT_TYPE_UPATE_AVATAR: //头像
                String headurl = (String) event.getmData();
                mUserBean.setImg(headurl);
                ImgLoadUtil.loadWrap(this, mUserBean.getImg(), viewBind.ivHead, R.drawable.ic_user_default);
                // Only the avatar URL is passed on, with no nickname, for the current IM user.
                NewRongYunClient.getInstance().saveAndSyncUserInfo(NewRongYunClient.getInstance().getCurrentId(), null, headurl);
                break;
        }
    }
}
