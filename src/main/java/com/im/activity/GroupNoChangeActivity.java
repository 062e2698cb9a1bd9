/*
 * Shows a group's announcement and lets an admin edit and republish it. The announcement is stored
 * as text with %NOTICEIMG% markers plus an ordered list of image URLs, where the Nth URL belongs
 * to the Nth marker. Loading the group info fills intro and introduceImgs. displayContent then
 * turns each marker into a zero-width space, inserts the images there, and snapshots that state;
 * Cancel restores the snapshot and checkContentChanged compares against it. Confirm runs
 * uploadAndSave, which turns image spans back into markers, uploads local images in order and
 * saves through GroupsVM. On success the cached group info is patched, a group notice message is
 * sent, and the screen finishes with RESULT_OK.
 */
package com.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.im.bean.FileBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.bean.GroupBean;
import com.im.framework.dialog.RequestPermissionsDialog;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.lib_common.dialog.CommonDialog;
import com.im.framework.util.TimeUtil;
import com.im.framework.util.ToastUtils;
import com.im.framework.util.UriFileHelper;
import com.im.framework.util.UriUtils;
import com.im.framework.util.glide.ImgLoadUtil;
import com.im.framework.weight.pre_picture.ImagePreviewActivity;
import com.im.manager.GroupManager;
import com.im.vm.GroupsVM;
import com.im.vm.PublishedArticesVM;
import com.im.widget.RichEditorView;
import com.dordabex.im.databinding.ActivityGroupIntroChangeBinding;
import com.sskqlslt.app.R;

import io.rong.imkit1.RongIM;
import io.rong.imkit1.feature.forward.GroupNoticeMessage;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import livedata.LiveDataDefaultObserver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupNoChangeActivity extends BaseActivity {

    /**
     * Created in initViewBing and used by every other method to reach the views, so it must be set
     * before initView runs.
     */
    private ActivityGroupIntroChangeBinding binding;
    /**
     * Used only for uploading local images in uploadAndSave.
     */
    private PublishedArticesVM mPublishedArticesVM;
    /**
     * Image URLs in marker order. Some paths replace it with a new list and others clear it in
     * place, so no caller should keep a reference to it.
     */
    private ArrayList<String> introduceImgs = new ArrayList<>();
    private String groupId;
    /**
     * Source of both LiveData streams observed in bindEvent: group info for loading and the update
     * result for saving.
     */
    private GroupsVM vm;
    /**
     * Announcement text with %NOTICEIMG% markers. The TextWatcher compares the editor against it,
     * and uploadAndSave overwrites it with the text being saved.
     */
    private String intro = "";
    private RichEditorView richEditor;
    private RequestPermissionsDialog mRequestPermissionsDialog;
    /**
     * Registered in initImagePicker; the Activity Result API requires the registration to happen
     * before the activity is started.
     */
    private ActivityResultLauncher<String> imagePickerLauncher; // 图片选择器
    /**
     * Cleared and refilled in uploadAndSave, then passed into the GroupNoticeMessage when the
     * update succeeds.
     */
    private ArrayList<String> fullUrls = new ArrayList<>(); // 保存完整的url，用于发送公告消息
    /**
     * Starts true and becomes false after the first successful update, which is also when the
     * screen finishes. A notice message is therefore sent once per save.
     */
    private boolean isFirstEdit = true;
    /**
     * Announcement text passed in from a chat screen. When non-empty it takes the place of the
     * server text in the group info result.
     */
    private String content;  // 聊天类用到
    /**
     * Snapshot of intro taken by displayContent. Cancel restores it and checkContentChanged
     * compares against it.
     */
    private String originalContent = "";
    /**
     * Snapshot of introduceImgs taken together with originalContent; checkContentChanged compares
     * it position by position.
     */
    private ArrayList<String> originalImages = new ArrayList<>();
    /**
     * Written only by checkContentChanged and read right after it in the Cancel handler.
     */
    private boolean isContentChanged = false;
    /**
     * Set when the user confirms clearing, so a later group info result keeps the image list
     * empty; reset when the user cancels the clear or cancels editing.
     */
    private boolean isClear = false;
    /**
     * Image list passed in from chat together with content; it is null when the caller did not
     * pass the extra.
     */
    private ArrayList<String> introduceImgs_chat;

    /**
     * Opens the screen through a result launcher, so the caller gets RESULT_OK after a successful
     * save.
     */
    public static void start(Activity activity, ActivityResultLauncher<android.content.Intent> launcher, String groupId) {
        Intent intent = new Intent(activity, GroupNoChangeActivity.class);
        intent.putExtra("groupId", groupId);
        launcher.launch(intent);
    }

    /**
     * Opens the screen for a group and shows the announcement the server returns.
     */
    public static void startGroupNoChangeActivity(Context mContext, String groupId) {
        Intent intent = new Intent(mContext, GroupNoChangeActivity.class);
        intent.putExtra("groupId", groupId);
        mContext.startActivity(intent);
    }

    /**
     * Opens the screen with announcement text and images from a chat. These replace the server's
     * text and images once the group info has loaded.
     */
    public static void startGroupNoChangeActivity(Context mContext, String groupId, String content, ArrayList<String> introduceImgs) {
        Intent intent = new Intent(mContext, GroupNoChangeActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("content", content);
        intent.putStringArrayListExtra("introduceImgs", introduceImgs);
        mContext.startActivity(intent);
    }


    /**
     * Both view models are created here because bindEvent and initData use them.
     */
    @Override
    protected void initVM() {
        mPublishedArticesVM = getViewModel(PublishedArticesVM.class);
        vm = getViewModel(GroupsVM.class);
    }

    /**
     * Reads the extras, puts the editor in read-only mode, and wires up the Confirm state and
     * clear detection.
     */
    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra("groupId");
        // 如果是聊天内进的，需要先展示上去后续用
        content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            // Image tags in chat text become %NOTICEIMG% markers, so the text matches the stored
            // format that displayContent and countNoticePlaceholders expect.
            content = content.replace("[图片]", "%NOTICEIMG%");
        }
        introduceImgs_chat = getIntent().getStringArrayListExtra("introduceImgs");
        richEditor = binding.richEditor;

        // 初始设置为不可编辑状态，并隐藏图片删除按钮
        richEditor.setDeleteButtonVisible(false);
        // Read-only until Edit is tapped; the delete buttons are hidden for the same reason.
        changeStatus(richEditor, false);
        // 设置EditText的TextWatcher
        richEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 当内容发生变化时，启用或禁用tvConfirm
                boolean hasContent = !s.toString().replace("\ufffc", "%NOTICEIMG%").equals(intro);
                binding.tvConfirm.setEnabled(hasContent);
                binding.tvConfirm.setAlpha(hasContent ? 1.0f : 0.5f);

                // 当文本被清空且原本有内容时，弹出确认对话框
                String current = s.toString().trim();
                String original = intro.trim();
                // Runs on every edit that leaves only whitespace while the loaded announcement had
                // text, and asks the user to confirm clearing it.
                if (current.isEmpty() && !original.isEmpty()) {
                    showClearConfirmDialog();
                }
            }
        });


        // 初始化图片选择器
        initImagePicker();
    }

    /**
     * Toggles all four flags together. When b is false the editor takes no focus, shows no cursor
     * and has no long-press menu, which gives a read-only view without disabling image clicks.
     */
    private void changeStatus(RichEditorView richEditor, boolean b) {
        richEditor.setFocusable(b);
        richEditor.setFocusableInTouchMode(b);
        richEditor.setCursorVisible(b);
        richEditor.setLongClickable(b);
    }

    private void initImagePicker() {
        // GetContent returns a content Uri, or null if the user backs out. A null result is
        // ignored.
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    if (uri != null) {
                        long fileSize = UriFileHelper.getFileSize(this, uri);
                        // 5 * 1024 * 1024 is 5,242,880 bytes; a larger file shows a toast and is
                        // not inserted.
                        if (fileSize > 5 * 1024 * 1024) { // 5MB
                            ToastUtils.showToast(this, "图片过大，请选择小于5M的图片");
                            return;
                        }
                        insertImage(uri);
                    }
                }
        );
    }

    /**
     * Wires the edit toolbar, publish confirmation, picture picking and the two LiveData observers
     * that load and save the announcement.
     */
    @Override
    protected void bindEvent() {
        // tvEdit点击事件
        binding.tvEdit.setOnClickListener(v -> {
            // 启用编辑状态
            changeStatus(richEditor, true);

            // 显示添加图片和确认按钮
            binding.tvEdit.setVisibility(View.GONE);
            // Entering edit mode swaps the Edit button for Add Image, Confirm and Cancel, and
            // hides the back button and title.
            binding.addImage.setVisibility(View.VISIBLE);
            binding.tvConfirm.setVisibility(View.VISIBLE);
            binding.tvCancel.setVisibility(View.VISIBLE);
            // 隐藏返回按钮和标题
            binding.back.setVisibility(View.GONE);
            binding.title.setVisibility(View.GONE);
            // 设置tvConfirm初始为禁用状态
            binding.tvConfirm.setEnabled(false);
            binding.tvConfirm.setAlpha(0.5f);
            richEditor.setDeleteButtonVisible(true);
        });

        // tvCancel点击事件
        binding.tvCancel.setOnClickListener(v -> {
            // 检查内容是否发生变化
            checkContentChanged();
            // The result comes from checkContentChanged, which compares the editor against the
            // snapshot that displayContent took.
            if (isContentChanged) {
                // 内容有修改，显示确认对话框
                new CommonDialog.Builder(this)
                        .setContentView(R.layout.dialog_confirm_cancel_not_content)
                        .setWidthAndHeight((int) this.getResources().getDimension(R.dimen.dp_271), ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setText(R.id.tvTitle, "退出本次编辑？")
                        .setText(R.id.btnCancel, "退出")
                        .setText(R.id.btnConfirm, "继续编辑")
                        .setOnClickListener(R.id.btnConfirm, (dialog) -> {
                            // 关闭对话框，保持编辑状态
                            dialog.dismiss();
                        })
                        .setOnClickListener(R.id.btnCancel, (dialog) -> {
                            // 关闭对话框，执行退出编辑逻辑
                            changeStatus(richEditor, false);
                            // Exiting edit mode reverses every visibility change made by the Edit
                            // handler and makes the editor read-only again.
                            binding.tvEdit.setVisibility(View.VISIBLE);
                            binding.addImage.setVisibility(View.GONE);
                            binding.tvConfirm.setVisibility(View.GONE);
                            binding.tvCancel.setVisibility(View.GONE);
                            richEditor.setDeleteButtonVisible(false);
                            // 显示返回按钮和标题
                            binding.back.setVisibility(View.VISIBLE);
                            binding.title.setVisibility(View.VISIBLE);
                            // 恢复编辑前的内容
                            intro = originalContent;
                            introduceImgs = new ArrayList<>(originalImages);
                            isClear = false;
                            // displayContent returns early when both text and images are empty, so
                            // the editor is cleared here first; otherwise the discarded edits
                            // would stay visible.
                            if (TextUtils.isEmpty(intro) && introduceImgs.isEmpty()) {
                                // 原本无公告时displayContent不会重置编辑器，需先清空
                                richEditor.clear();
                            }
                            displayContent();
                            dialog.dismiss();
                        })
                        .show();
            } else {
                // 内容没有变化，直接执行退出编辑逻辑
                changeStatus(richEditor, false);
                // Same view reset as the discard path, but the editor content is left as it is
                // because nothing changed.
                binding.tvEdit.setVisibility(View.VISIBLE);
                binding.addImage.setVisibility(View.GONE);
                binding.tvConfirm.setVisibility(View.GONE);
                binding.tvCancel.setVisibility(View.GONE);
                richEditor.setDeleteButtonVisible(false);
                // 显示返回按钮和标题
                binding.back.setVisibility(View.VISIBLE);
                binding.title.setVisibility(View.VISIBLE);
            }
        });

        // tvConfirm点击事件
        binding.tvConfirm.setOnClickListener(v -> {
            // Saving notifies every group member, so the user confirms first.
            new CommonDialog.Builder(this)
                    .setContentView(R.layout.dialog_confirm_cancel_not_content)
                    .setWidthAndHeight((int) this.getResources().getDimension(R.dimen.dp_271), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setText(R.id.tvTitle, "发布该公告会通知全部群成员")
                    .setOnClickListener(R.id.btnCancel, (dialog) -> {
                        // 关闭对话框
                        dialog.dismiss();
                    })
                    .setOnClickListener(R.id.btnConfirm, (dialog) -> {
                        dialog.dismiss();
                        // The dialog is dismissed before uploadAndSave shows its loading dialog.
                        uploadAndSave();
                    })
                    .show();
        });

        // addImage点击事件
        binding.addImage.setOnClickListener(v -> {
            // 检查并请求相册权限
            if (hasMediaPermission()) {
                // With permission already granted, the album screen opens at once.
                openPictureSelector();
            } else {
                // Without permission, an explanation dialog is shown first, and only its OK button
                // triggers the system request.
                mRequestPermissionsDialog = new RequestPermissionsDialog(this, io.rong.callkit.R.style.TransparentDialog);
                mRequestPermissionsDialog.setOnButtonListener(new RequestPermissionsDialog.OnButtonListener() {
                    @Override
                    public void onCancle() {
                        mRequestPermissionsDialog.dismiss();
                    }

                    @Override
                    public void onOk() {
                        mRequestPermissionsDialog.dismiss();
                        requestMediaPermission();
                    }
                });
                mRequestPermissionsDialog.show();
                // The message text is set after show().
                mRequestPermissionsDialog.setContent(getString(com.im.def.R.string.permission_storage));
            }
        });

        // 左上角返回按钮点击事件
        binding.back.setOnClickListener(v -> finish());

        // 监听更新结果
        vm.updateInfoResult.observe(this, new LiveDataDefaultObserver<Integer>(this) {
            // Called after GroupsVM reports the update succeeded; it hides the loading dialog that
            // uploadAndSave showed.
            @Override
            public void onSuccess(Integer data) {
                hideDialogLoading();
                // 修改成功，返回结果并关闭页面
                setResult(RESULT_OK);
                // The cache is patched only if the group info has already been loaded; otherwise
                // nothing is updated here.
                GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
                if (groupInfo != null) {
                    // Updates the cached group info so other screens see the new text and its date
                    // without fetching it again.
                    groupInfo.setIntroduce(intro);
                    groupInfo.setIntroduceTime(TimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
                }

                // intro and fullUrls hold what uploadAndSave just saved, so the notice message
                // carries the same text and image URLs.
                if (isFirstEdit) {
                    GroupNoticeMessage groupNoticeMessage = new GroupNoticeMessage(intro, fullUrls);
                    // Targets the group conversation with the id this screen was opened for.
                    Message message = Message.obtain(groupId, Conversation.ConversationType.GROUP, groupNoticeMessage);
                    // 发送消息
                    RongIM.getInstance().sendMessage(message, null, null,
                            new IRongCallback.ISendMessageCallback() {
                                // All send callbacks are empty, so the screen finishes without
                                // waiting for the message to be delivered.
                                @Override
                                public void onAttached(Message message) {
                                    // 消息开始发送
                                }

                                @Override
                                public void onSuccess(Message message) {
                                    // 发送成功
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    // 发送失败
                                }
                            });
                }
                isFirstEdit = false;
                // Closes the screen right after the save, so isFirstEdit never sees a second
                // success.
                finish();
            }
        });

        // 监听群信息
        vm.groupInfoResult.observe(this, new LiveDataDefaultObserver<GroupBean>(this) {
            // Handles the group info loaded by initData. It sets admin controls and then fills
            // intro and introduceImgs for display.
            @Override
            public void onSuccess(GroupBean data) {
                hideDialogLoading();
                if (data == null) {
                    return;
                }

                if (data.isAdmin()) {
                    // 如果无群公告则直接进入编辑
                    if (TextUtils.isEmpty(data.getIntroduce())) {
                        // An admin with no announcement text goes straight into edit mode by
                        // reusing the Edit handler. The title is hidden again, matching what that
                        // handler does.
                        binding.tvEdit.performClick();
                        binding.title.setVisibility(View.GONE);
                    } else {
                        // 有未进入编辑的时候
                        binding.tvEdit.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Non-admins never see the Edit button, so the editor stays read-only.
                    binding.tvEdit.setVisibility(View.GONE);
                }

                // 如果无群公告则直接结束
                if (TextUtils.isEmpty(data.getIntroduce()) && data.getIntroduceImgs().isEmpty()) {
                    // With neither text nor images, the content area stays hidden and nothing is
                    // displayed.
                    return;
                }

                binding.content.setVisibility(View.VISIBLE);

                // 显示群公告信息
                binding.tvName.setText(data.getIntroduceNick());
                binding.tvTime.setText(data.getIntroduceTime());
                ImgLoadUtil.loadWrap(GroupNoChangeActivity.this, data.getIntroduceAuthorImg(), binding.ivAvatar, R.drawable.ic_user_default);

                // Server text is used unless chat text was passed in. In both branches, a
                // confirmed clear forces an empty image list.
                if (TextUtils.isEmpty(content)) {
                    intro = data.getIntroduce();
                    introduceImgs = isClear ? new ArrayList<String>() : new ArrayList<>(data.getIntroduceImgs());
                } else {
                    intro = content;
                    // This branch assigns the chat list itself; if that extra was missing, the
                    // value is null.
                    introduceImgs = isClear ? new ArrayList<String>() :introduceImgs_chat;
                }

                // 检查 intro 中 %NOTICEIMG% 的个数
                int placeholderCount = countNoticePlaceholders(intro);
                // Images without any marker have nowhere to go, so the list is emptied. For
                // example, text "hello" with two URLs keeps no images.
                if (placeholderCount == 0) {
                    // 如果 %NOTICEIMG% 为 0 个，移除所有 introduceImgs 中的元素
                    introduceImgs.clear();
                }

                // 展示群公告信息
                displayContent();
            }
        });
    }

    /**
     * Opens the album picker used for announcement pictures. For one manufacturer on API 30 it
     * first starts a media scan of DCIM and Pictures on a background thread. The scan is not
     * awaited, so the picker opens at the same time.
     */
    private void openPictureSelector() {
        // 针对小米 Android 11 的特殊处理
        boolean isMiuiAndroid11 = false;
        // A failure while reading the manufacturer string leaves the flag false, so the scan is
        // skipped.
        try {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null && manufacturer.toLowerCase().contains("xiaomi")) {
                isMiuiAndroid11 = true;
            }
        } catch (Exception ignored) {
        }

        // The scan needs both the manufacturer match and SDK 30.
        if (isMiuiAndroid11 && Build.VERSION.SDK_INT == 30) {
            // 在子线程执行 MediaScanner
            new Thread(() -> {
                try {
                    MediaScannerConnection.scanFile(
                            this,
                            new String[]{
                                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/",
                                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/"
                            },
                            null,
                            (path, uri) -> {
                                Log.d("ZIP", "MediaScanner 扫描完成: " + path + " -> " + uri);
                            }
                    );
                } catch (Exception e) {
                    Log.e("ZIP", "MediaScanner 执行失败: " + e.getMessage(), e);
                }
            }).start();
        } else {
            Log.i("ZIP", "非 MIUI Android 11 设备，跳过扫描逻辑");
        }

        // The picker does not return a result to this call; the chosen files arrive later as a
        // CommonMessageEvent handled in onCommonMessageEvent.
        MultimediaPhotoAlbumIDialogForNotice.startActivity(this, 0, groupId, Conversation.ConversationType.GROUP);
    }

    @Override
    protected void initData() {
        // No request is made without a group id, so the group info observer never runs and the
        // screen stays empty.
        if (!TextUtils.isEmpty(groupId)) {
            vm.getInfo(groupId);
        }
    }

    /**
     * Sizes an inserted image to the editor's inner width, with height capped at three quarters of
     * that width. For example, a 1080 px screen with 32 px padding on each side gives 1016 px
     * width and a maximum height of 762 px.
     */
    private void insertImage(Uri imageUri) {
        // 获取RichEditorView的可用宽度
        int availableWidth = getResources().getDisplayMetrics().widthPixels - richEditor.getPaddingLeft() - richEditor.getPaddingRight();
        // 设置图片最大高度为宽度的0.75倍
        int maxHeight = (int) (availableWidth * 0.75f);
        richEditor.insertImage(imageUri, availableWidth, maxHeight);
    }

    /**
     * Converts the editor content to stored form, uploads any local images, and calls
     * updateIntroduce with text and URLs in matching order. The result arrives through
     * updateInfoResult.
     */
    private void uploadAndSave() {
        showDialogLoading();

        SpannableStringBuilder builder = richEditor.getContent();
        List<RichEditorView.ImageInfo> imageInfos = richEditor.getImageList();

        // 遍历builder中的图片占位字符(\ufffc)，替换为 %NOTICEIMG%
        StringBuilder resultBuilder = new StringBuilder();
        String builderStr = builder.toString();
        
        // 找出所有图片占位字符的位置（顺序与 imageInfos 对应）
        List<Integer> imageSpanPositions = new ArrayList<>();
        int searchPos = 0;
        while ((searchPos = builderStr.indexOf('\ufffc', searchPos)) != -1) {
            imageSpanPositions.add(searchPos);
            searchPos++;
        }

        int lastEnd = 0;

        for (int i = 0; i < imageSpanPositions.size(); i++) {
            int spanPos = imageSpanPositions.get(i);
            
            // 直接添加图片占位字符之前的所有文字（包括表情）
            resultBuilder.append(builderStr, lastEnd, spanPos);
            resultBuilder.append("%NOTICEIMG%");
            lastEnd = spanPos + 1;
        }

        // 添加最后剩余的文本
        if (lastEnd < builderStr.length()) {
            // Adds text after the last image; when there were no images, lastEnd is 0 and the
            // whole string is copied.
            resultBuilder.append(builderStr, lastEnd, builderStr.length());
        }

        // intro is overwritten before the upload finishes, so the success observer sends this same
        // text.
        intro = resultBuilder.toString();

        // 1. 分离本地图片和网络图片
        List<RichEditorView.ImageInfo> localImages = new ArrayList<>();
        List<RichEditorView.ImageInfo> networkImages = new ArrayList<>();

        // 标准化所有本地图片
        List<File> compressedFiles = new ArrayList<>();
        // Cleared before any path refills it, so URLs from an earlier attempt are not sent again.
        fullUrls.clear();
        for (RichEditorView.ImageInfo info : imageInfos) {
            // Local images are converted to JPEG files in editor order, which keeps the upload
            // list in the same order as the local images.
            if (info.isLocal) {
                localImages.add(info);
                File file = UriUtils.convertToStandardJpeg(this, info.uri);
                compressedFiles.add(file);
            } else {
                networkImages.add(info);
            }
        }

        // 2. 处理上传并最终更新
        List<String> finalUrls = new ArrayList<>();
        // With at least one local image the update waits for the upload callback; otherwise it is
        // sent straight away.
        if (!compressedFiles.isEmpty()) {
            mPublishedArticesVM.updownPicHuawei(compressedFiles, new PublishedArticesVM.UploadListener() {
                @Override
                public void result(String url) {
                    // This callback variant reports a failure here: it hides the loading dialog
                    // and asks the user to pick another image, and nothing is saved.
                    runOnUiThread(() -> {
                        hideDialogLoading();
                        ToastUtils.showToast(GroupNoChangeActivity.this, "不支持的图片类型，请重新选择");
                    });
                }

                @Override
                public void result(List<String> ossmediaIds) {
                    // The saved list follows the images' order in the text, uploaded URLs in
                    // place of the local images, so the Nth marker keeps the Nth URL.
                    java.util.Iterator<String> uploaded = ossmediaIds.iterator();
                    for (RichEditorView.ImageInfo info : imageInfos) {
                        // Uploaded URLs are used in sequence for local images, and existing URLs
                        // for network images. For example, [local, net, local] with uploads [u1,
                        // u2] gives [u1, netUrl, u2].
                        String url = info.isLocal ? (uploaded.hasNext() ? uploaded.next() : null) : info.networkUrl;
                        // Empty URLs are skipped, so the list can be shorter than the marker
                        // count. displayContent inserts only up to the smaller of the two.
                        if (!TextUtils.isEmpty(url)) {
                            finalUrls.add(url);
                        }
                    }

                    // 直接赋值，以当前最终顺序为准
                    fullUrls.addAll(finalUrls);
                    // Cleared in place, then filled with the final URLs, so introduceImgs matches
                    // the markers in intro.
                    introduceImgs.clear();
                    introduceImgs.addAll(finalUrls);

                    // 更新群公告
                    vm.updateIntroduce(groupId, intro, introduceImgs);
                }

                // The upload reported a code and message; this is treated like the failure above
                // and the update is not sent.
                @Override
                public void result(int code, String mes) {
                    // 如果是有不合格图片
                    runOnUiThread(() -> {
                        hideDialogLoading();
                        ToastUtils.showToast(GroupNoChangeActivity.this, "不支持的图片类型，请重新选择");
                    });
                }

                @Override
                public void result(String uri, String ossmediaIds) {
                }
            });
        } else {
            // Only network images remain, so their URLs are kept in editor order and entries with
            // an empty URL are skipped.
            if (!networkImages.isEmpty()) {
                for (RichEditorView.ImageInfo netInfo : networkImages) {
                    if (!TextUtils.isEmpty(netInfo.networkUrl)) {
                        finalUrls.add(netInfo.networkUrl);
                    }
                }
                fullUrls.addAll(finalUrls);
                introduceImgs.clear();
                introduceImgs.addAll(finalUrls);
                vm.updateIntroduce(groupId, intro, introduceImgs);
            } else {
                // With no images at all, the update sends text only and an empty list.
                fullUrls.clear();
                introduceImgs.clear();
                vm.updateIntroduce(groupId, intro, introduceImgs);
            }
        }
    }

    /**
     * 统计字符串中 "%NOTICEIMG%" 出现的次数
     */
    private int countNoticePlaceholders(String text) {
        // Empty or null text has no markers.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int count = 0;
        int idx = 0;
        final String placeholder = "%NOTICEIMG%";
        // Counts non-overlapping matches by resuming after each match. For example,
        // "a%NOTICEIMG%%NOTICEIMG%" gives 2.
        while ((idx = text.indexOf(placeholder, idx)) >= 0) {
            count++;
            idx += placeholder.length();
        }
        return count;
    }

    private void displayContent() {
        // Nothing is rendered, and no snapshot is taken, when both text and images are empty.
        if (TextUtils.isEmpty(intro) && introduceImgs.isEmpty()) {
            return;
        }

        // This state becomes the baseline for Cancel and for checkContentChanged.
        originalContent = intro;
        originalImages.clear();
        originalImages.addAll(introduceImgs);

        // 1. 将文本中的占位符替换为零宽空格
        String displayText = intro.replace("%NOTICEIMG%", "\u200B");
        // Each marker becomes a zero-width space, which marks where each image goes without
        // showing the marker text.
        SpannableStringBuilder ssb = new SpannableStringBuilder(displayText);
        richEditor.setSafeText(ssb);

        // Images are inserted in a posted task, after the text set above.
        richEditor.post(() -> {
            // 插入图片逻辑
            int placeholderCount = countNoticePlaceholders(intro);
            // At most min(images, markers) images are inserted, each at its marker. For example,
            // 3 URLs and 2 markers give 2 images.
            int at = -1;
            // At most min(images, markers) images are inserted, in list order.
            for (int i = 0; i < introduceImgs.size() && i < placeholderCount; i++) {
                String path = introduceImgs.get(i);
                // Each search starts one past the previous hit, so the Nth image goes to the Nth
                // zero-width space.
                at = richEditor.getText().toString().indexOf('\u200B', at + 1);
                // If no zero-width space is found, the selection is not moved and the image goes
                // wherever the cursor already is.
                if (at >= 0) {
                    richEditor.setSelection(at);
                }
                richEditor.insertNetworkImage(path, 0, 0);
            }
        });

        // 设置图片点击事件
        richEditor.setOnImageClickListener((clickedInfo, currentIndex) -> {
            // Builds the preview list from the editor's current images in editor order, so
            // currentIndex points at the clicked image.
            ArrayList<String> imageList = new ArrayList<>();
            List<RichEditorView.ImageInfo> infos = richEditor.getImageList();
            for (RichEditorView.ImageInfo info : infos) {
                if (info.isLocal) {
                    imageList.add(info.uri.toString());
                } else {
                    imageList.add(info.networkUrl);
                }
            }
            ImagePreviewActivity.start(this, imageList, currentIndex);
        });
    }

    /**
     * 检查内容是否发生变化
     */
    private void checkContentChanged() {
        // 获取当前富文本内容
        String currentText = richEditor.getPlainText();
        // The images are compared in order, so reordering the same images also counts as a change.
        List<RichEditorView.ImageInfo> currentImages = richEditor.getImageList();

        // 比较文本内容
        boolean textChanged = !TextUtils.equals(currentText, originalContent.replace("%NOTICEIMG%", ""));

        // 比较图片内容（包括数量和路径）
        boolean imagesChanged = false;
        // Different counts mean a change without comparing individual images.
        if (currentImages.size() != originalImages.size()) {
            imagesChanged = true;
        } else {
            for (int i = 0; i < currentImages.size(); i++) {
                RichEditorView.ImageInfo currentImg = currentImages.get(i);
                String originalImg = originalImages.get(i);

                // 对于本地图片，比较URI；对于网络图片，比较URL
                boolean imgChanged;
                // Local images are compared by Uri string and network images by URL. A newly added
                // local image never matches a stored URL, so it always counts as a change.
                if (currentImg.isLocal) {
                    imgChanged = !TextUtils.equals(currentImg.uri.toString(), originalImg);
                } else {
                    imgChanged = !TextUtils.equals(currentImg.networkUrl, originalImg);
                }

                if (imgChanged) {
                    imagesChanged = true;
                    break;
                }
            }
        }

        // 如果文本或图片有任何变化，则内容已被修改
        isContentChanged = textChanged || imagesChanged;
    }

    /**
     * Inflates the layout and keeps the binding in the field used by the rest of the activity.
     */
    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityGroupIntroChangeBinding.inflate(getLayoutInflater());
        return binding;
    }


    /**
     * Makes the status bar transparent with dark icons over a full-screen layout; the id argument
     * is not used.
     */
    @Override
    public void setStatusBarBackground(int id) {
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Asks whether to empty the announcement. Cancel redraws the last loaded content; confirm
     * empties intro, the images and the editor, and marks the clear with isClear.
     */
    private void showClearConfirmDialog() {
        new CommonDialog.Builder(this)
                .setContentView(R.layout.dialog_confirm_cancel_not_content)
                .setWidthAndHeight((int) this.getResources().getDimension(R.dimen.dp_271),
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                .setText(R.id.tvTitle, "确定清空群公告？")
                .setOnClickListener(R.id.btnCancel, (dialog) -> {
                    // displayContent rebuilds the editor from intro and introduceImgs, which still
                    // hold the values from before the editor was emptied.
                    displayContent();
                    isClear = false;
                    dialog.dismiss();
                })
                .setOnClickListener(R.id.btnConfirm, (dialog) -> {
                    dialog.dismiss();

                    // 清空 Editor 并同步清空内容 图集 展示
                    intro = "";
                    if (introduceImgs != null) {
                        introduceImgs.clear();
                    }
                    isClear = true;
                    // intro is set to empty before the editor is emptied. Any text-change event
                    // this causes then finds no original text, so the dialog does not open again.
                    richEditor.setContent(new SpannableStringBuilder(""));

                    // 禁用「确定」按钮
                    binding.tvConfirm.setEnabled(false);
                    // Confirm stays disabled until further typing makes the editor differ from the
                    // now empty intro.
                    binding.tvConfirm.setAlpha(0.5f);
                })
                .show()
                .setCanceledOnTouchOutside(false);
    }

    /**
     * 接收相册选择的图片并插入编辑器
     *
     * @param commonMessageEvent 事件，类型 2036 携带所选文件列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onCommonMessageEvent(CommonMessageEvent commonMessageEvent) {
        // Only the picture-choice event is handled; other event types are ignored.
        if (commonMessageEvent.getmType() == CommonMessageEventType.EVENT_TYPE_CHOOSE_PIC) {
            ArrayList<FileBean> selected =
                    (ArrayList<FileBean>) commonMessageEvent.getmData();

            List<File> fileList = new ArrayList<>();
            if (selected != null && !selected.isEmpty()) {
                // 检查最多发布9张图片
                if ((richEditor.getImageCount() + selected.size()) > 9) {
                    ToastUtils.showToast(this, "最多只能添加9张图片");
                    return;
                }
                for (FileBean fb : selected) {
                    File file = getFileFromAnyPath(this, fb.getFilePath());
                    // Entries that cannot be resolved to a non-empty file are logged and skipped,
                    // and the rest are still inserted.
                    if (file == null) {
                        Log.e("Multimedia", "无法读取文件: " + fb.getFilePath());
                        continue;
                    }
                    fileList.add(file);
                }

                // 插入图片到富文本编辑器
                for (File imageFile : fileList) {
                    Uri uri = Uri.fromFile(imageFile);
                    // Each file is inserted at the current cursor with the same sizing as other
                    // inserted images.
                    insertImage(uri);
                }
            }
        }
    }

    /**
     * Resolves a plain absolute path, a file Uri or a content Uri to an existing, non-empty File.
     * It returns null for empty input, other schemes, missing or zero-length files, and any
     * exception.
     */
    public static File getFileFromAnyPath(Context context, String pathOrUri) {
        if (TextUtils.isEmpty(pathOrUri)) return null;

        try {
            Uri uri = Uri.parse(pathOrUri);

            // case 1: 直接绝对路径
            if (pathOrUri.startsWith("/")) {
                File f = new File(pathOrUri);
                return (f.exists() && f.length() > 0) ? f : null;
            }

            // case 2: file:// 协议
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                File f = new File(uri.getPath());
                return (f.exists() && f.length() > 0) ? f : null;
            }

            // case 3: content:// 协议
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                // For content Uris the file path is read from the DATA column, so this works only
                // when the provider returns a path there.
                String[] proj = {MediaStore.MediaColumns.DATA};
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri, proj, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String localPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                        if (!TextUtils.isEmpty(localPath)) {
                            File f = new File(localPath);
                            if (f.exists() && f.length() > 0) return f;
                        }
                    }
                } catch (Exception e) {
                    Log.e("CompatFile", "getFileFromAnyPath: 解析 content:// 失败", e);
                } finally {
                    // The cursor is closed in finally, whether the query succeeds or throws.
                    if (cursor != null) cursor.close();
                }
            }

        } catch (Exception e) {
            Log.e("CompatFile", "getFileFromAnyPath 异常: " + e.getMessage());
        }

        return null;
    }

    // 检查是否已有相册访问权限
    private boolean hasMediaPermission() {
        // Android 14+ (API 34+)
        if (Build.VERSION.SDK_INT >= 34) {
            // 完整媒体权限
            String[] partialPermissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
            
            // Android 14部分授权权限（用户可以选择部分授权）
            String[] visualUserSelected = new String[]{
                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
            };
            
            // 如果完整权限或部分授权权限有一个已授予，就认为有权限
            return XXPermissions.isGranted(this, partialPermissions) || 
                   XXPermissions.isGranted(this, visualUserSelected);
        }

        // Android 13 (API 33)
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 34 and above, access counts as granted if images and video are both granted,
            // or if user-selected partial access is granted. API 33 needs images and video, and
            // older versions need read and write external storage.
            return XXPermissions.isGranted(this,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO);
        }

        // Android 12 及以下
        return XXPermissions.isGranted(this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Requests the media permissions for the running API level and opens the album when they are
     * granted; if they are refused it shows a toast.
     */
    private void requestMediaPermission() {
        // Android 14+ (API 34+)
        if (Build.VERSION.SDK_INT >= 34) {
            // 首先尝试申请完整权限
            String[] partialPermissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };

            XXPermissions.with(this)
                    .permission(partialPermissions)
                    .request((granted, all) -> {
                        // On API 34 and above, a refusal of full access leads to a second request
                        // for user-selected partial access, and that grant also opens the album.
                        if (all) {
                            // 完整权限已授予
                            openPictureSelector();
                        } else {
                            // 如果完整权限被拒绝，尝试申请部分授权权限
                            String[] visualUserSelected = new String[]{
                                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                            };
                            
                            XXPermissions.with(this)
                                    .permission(visualUserSelected)
                                    .request((grantedPartial, allPartial) -> {
                                        if (allPartial) {
                                            // 部分授权权限已授予
                                            openPictureSelector();
                                        } else {
                                            // 两种权限都被拒绝
                                            ToastUtils.showToast(this, "请授予媒体访问权限");
                                        }
                                    });
                        }
                    });
            // Returns here so the API 34 path does not fall through to the older requests.
            return;
        }

        // Android 13 (API 33)
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 both images and video must be granted before the album opens.
            XXPermissions.with(this)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .permission(Manifest.permission.READ_MEDIA_VIDEO)
                    .request((granted, all) -> {
                        if (all) {
                            openPictureSelector();
                        } else {
                            ToastUtils.showToast(this, "请授予媒体访问权限");
                        }
                    });
            return;
        }

        // Android 12 及以下
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((granted, all) -> {
                    // Below API 33 both storage permissions must be granted; otherwise only a
                    // toast is shown.
                    if (all) {
                        openPictureSelector();
                    } else {
                        ToastUtils.showToast(this, "请授予存储权限");
                    }
                });
    }

}
