/*
 * Lets the user edit their nickname and submit it through `MeVM`. Input is limited to 10
 * characters drawn only from letters, digits and CJK ideographs. Confirm rejects a blank name,
 * shows a loading dialog and sends the `nick` field. On success, it syncs the new name to the IM
 * client, posts an update event for the profile screen and closes.
 */
package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.im.framework.base.BaseActivity;
import com.im.framework.bean.UserBean;
import com.im.framework.db.DBManager;
import com.im.framework.db.dao.UserDao;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.ToastUtils;
import com.im.imfunction.NewRongYunClient;
import com.im.vm.MeVM;
import com.dordabex.im.databinding.ActivityAccountSetNameBinding;
import com.sskqlslt.app.R;

import java.util.HashMap;

import kotlin.text.Regex;

import livedata.LiveDataObserver;

import org.devio.hi.library.util.AppGlobals;
import org.greenrobot.eventbus.EventBus;

public class AccountSetNameActivity extends BaseActivity {

    private ActivityAccountSetNameBinding viewBind;

    private MeVM mMeVM;
    /**
     * Captured on confirm and reused by the success callback.
     */
    private String name;

    /**
     * Anchored pattern for a whole chunk of letters, digits or CJK ideographs; `*` lets an empty
     * chunk match.
     */
    private Regex mRegex;

    @Override
    protected void initView() {

        // `bindEvent` observes `mMeVM`, so it needs this to be set first.
        mMeVM = getViewModel(MeVM.class);
    }

    @Override
    protected void bindEvent() {

        viewBind.llBack.setOnClickListener(this);
        viewBind.llDelete.setOnClickListener(this);
        viewBind.llComfirm.setOnClickListener(this);
        // Every result hides the loading dialog shown on confirm; only success syncs, posts the
        // event and finishes.
        mMeVM.updateSelfInformationResult.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                hideDialogLoading();
                ToastUtils.showCenter(AccountSetNameActivity.this, "修改成功");
                NewRongYunClient.getInstance().saveAndSyncUserInfo(NewRongYunClient.getInstance().getCurrentId(),name,null);
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_UPATE_USERNAME,viewBind.etName.getText().toString().trim()));
                finish();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {

                hideDialogLoading();
                ToastUtils.showCenter(AccountSetNameActivity.this,errMsg);
            }
        });
    }

    @Override
    protected void initData() {

        String userName = getIntent().getStringExtra("PARAMS_DATA_1");
        // A missing name shows as empty. The filters are installed after this call, so the
        // incoming name is shown as is.
        viewBind.etName.setText(TextUtils.isEmpty(userName)?"":userName);

        mRegex = new Regex("^[a-zA-Z0-9\\u4e00-\\u9fa5]*$");

        // Filters run in array order: the length cap first, then the character check.
        InputFilter[] filters = new InputFilter[2];
        //限制输入内容长度
        filters[0] = new InputFilter.LengthFilter(10);
        //只允许输入字母、数字和汉字
        filters[1] = (source, start, end, dest, dstart, dend) -> !mRegex.containsMatchIn(source) ? "" : source;
        viewBind.etName.setFilters(filters);
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivityAccountSetNameBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    public void setStatusBarBackground(int color) {
        super.setStatusBarBackground(com.dv.indexlib.R.color.white);
    }

    public static void startActivity(Context context,String userName){
        Intent intent = new Intent(context,AccountSetNameActivity.class);
        intent.putExtra("PARAMS_DATA_1",userName);
        context.startActivity(intent);
    }

    /**
     * Writes a name and avatar for a user to the local DAO and the IM cache. A null argument keeps
     * the stored value, or becomes "" when no stored user exists. Nothing happens when the DAO is
     * null.
     */
    public void saveAndSyncUserInfo(String userId, String nickName, String portraitUrl) {
        UserDao userDao = DBManager.getInstance(AppGlobals.INSTANCE.get()).getUserDao();
        if (userDao != null) {
            UserBean userBean = userDao.getUserByIdSync(userId);
            if (nickName == null) {
                nickName = userBean == null ? "" : userBean.getNick();
            }
            if (portraitUrl == null) {
                portraitUrl = userBean == null ? "" : userBean.getImg();
            }
            userDao.updateNameAndPortrait(userId, nickName, portraitUrl);
            NewRongYunClient.getInstance().updateUserInfoCache(userId, nickName, portraitUrl);
        }
    }

    @Override
    protected void processClick(View v) {

        //防止重复点击
        long nowTime = System.currentTimeMillis();
        // Same 1000 ms guard as the other screens, using the inherited `lastClickTime`.
        if (nowTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = nowTime;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_delete:
                viewBind.etName.setText("");
                break;
            case R.id.ll_comfirm:
                // Trimmed before the check, so whitespace-only input counts as empty.
                name = viewBind.etName.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    ToastUtils.showCenter(this,"用户名不能为空");
                    return;
                }
                showDialogLoading();
                // Only the `nick` key is sent; the result arrives via the observer set up in
                // `bindEvent`.
                HashMap<String, Object> map = new HashMap<>();
                map.put("nick",name);
                mMeVM.updateSelfInformation(map);
                break;

        }

    }
}
