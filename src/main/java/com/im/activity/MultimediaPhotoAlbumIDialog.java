/*
 * A bottom-anchored activity lets the user pick up to nine images and videos from the device album
 * and send them to one chat conversation as a single mixed-media message with an optional caption.
 * The view model loads the album, and the observer in bindEvent fills three grids: all files,
 * pictures and videos. Taps on any grid go through seletedUpdateData, which records picks in the
 * view model's mImageMap and mVideoMap lists and numbers them in pick order. On send, sendMesage
 * resolves the picked paths to files, checks them, and may run a QR-code check on them. extracted
 * then compresses the files or keeps the originals, and sendMixMessage hands the message to the IM
 * SDK and uploads the files once the SDK attaches it.
 */
package com.im.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.base_library.LocalSave;
import com.example.base_library.QrCodeDetectUtil;
import com.im.adater.FileListAdapter;
import com.im.adater.FileSeletedListAdapter;
import com.im.adater.FloderListForMixAdapter;
import com.im.bean.FileBean;
import com.im.bean.FloderBean;
import com.im.bean.PhotoAlbumBean;
import com.im.bean.PostionBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.dialog.MixPicAndVeidoInputDialog;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.DisplayUtil;
import com.im.framework.util.ImageCompressUtil;
import com.im.framework.util.StringUtil;
import com.im.framework.util.ToastUtils;
import com.im.framework.util.UriUtils;
import com.im.tydomain.provider.utils.LogUtils;
import com.im.utils.GridSpaceItemDecoration;
import com.im.vm.MultimediaPhotoAlbumVM;
import com.dordabex.im.databinding.DialogMixPicOrVideoBinding;
import com.dordabex.im.databinding.PopWindowFloderForMixBinding;
import com.sskqlslt.app.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imkit1.IMCenter;
import io.rong.imkit1.conversation.extension.RongExtensionViewModel;
import io.rong.imkit1.feature.forward.MixedMediaMessage;
import io.rong.imkit1.feature.mention.RongMentionManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import livedata.LiveDataObserver;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.RxHttp;
import rxhttp.wrapper.entity.Progress;

/**
 * Selection state lives in the view model's two lists and in each FileBean's selectedNum, not in
 * the adapters, so every grid that holds the same FileBean shows the same pick number.
 */
public class MultimediaPhotoAlbumIDialog extends BaseActivity {

    /**
     * Tab codes passed to chageTabStatus; each one selects which of the three grids is visible and
     * which tab label is bold.
     */
    private final int TYPE_ALL = 0;
    public final int TYPE_PICTURE = 1;
    public final int TYPE_VIDEO = 2;
    /**
     * Records the last tab chosen in processClick.
     */
    public int mType = TYPE_ALL;
    private DialogMixPicOrVideoBinding viewBind;
    /**
     * Loads the album and holds the picked items in mImageMap and mVideoMap, each kept in pick
     * order, which is the order items are sent in.
     */
    private MultimediaPhotoAlbumVM mMultimediaPhotoAlbumVM;
    /**
     * Folder whose files fill the grids: the "全部" folder after loading, then whichever folder is
     * tapped in the popup.
     */
    private FloderBean mFloaderBean;
    /**
     * True while the folder popup is showing; showFloderDialog reads it to decide whether a title
     * tap opens or closes the popup.
     */
    private boolean mIsopen = false;
    int[] mLocation;


    /**
     * Adapters for the all, picture and video grids; they are given lists that hold the same
     * FileBean objects, so a selection made in one grid appears in the others after they refresh.
     */
    private FileListAdapter mFileListAdapter;
    private FileListAdapter mImageListAdapter;
    private FileListAdapter mVideoListAdapter;
    private FileSeletedListAdapter mFileSeletedListAdapter;
    /**
     * Album data from the view model; its folder list is changed in place to start with "全部", and
     * the folder popup shows that same list.
     */
    private PhotoAlbumBean mPhotoAlbumBean;
    private PopupWindow mPopupWindow;
    /**
     * Created on the first comment tap and reused afterwards, so its listener is registered only
     * once.
     */
    private MixPicAndVeidoInputDialog inputDialog;
    /**
     * Text field of the comment dialog; it stays null until that dialog is first opened and is
     * handed to the mention manager when a message is sent.
     */
    private EditText editText;
    private RongExtensionViewModel mExtensionViewModel;
    /**
     * Read from the launch intent in initView; every message built here is addressed to this
     * target and conversation type.
     */
    private String targetId;
    private Conversation.ConversationType conversationType;
    private BaseHttpApi baseHttpApi;
    int maxImages = 9;
    int maxVideos = 9;

    /**
     * Renumbers the selectedNum of each entry as 1, 2, 3… in list order, so numbers stay
     * contiguous after a removal. Example: picks numbered 1, 2, 3; removing the second leaves
     * entries numbered 1 and 3, which become 1 and 2.
     */
    public void reorderSelectedFileMap(ArrayList<FileBean> map) {
        int currentNum = 1;
        for (FileBean entry : map) {
            if (entry.getSelectedNum() != currentNum) {
                entry.setSelectedNum(currentNum);
            }
            currentNum++;
        }
    }

    @Override
    protected void initView() {
        windowColor();
        // These extra keys match the ones written by startActivity.
        targetId = getIntent().getStringExtra("targetId");
        conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
        mMultimediaPhotoAlbumVM = new MultimediaPhotoAlbumVM(getApplication());
        // Emoji taps are typed into tvContent, which is the caption read when tv_next is tapped.
        viewBind.emojiInputView.bindToView(viewBind.tvContent);

        baseHttpApi = new BaseHttpApi();

        // The picture grid is the first tab shown.
        chageTabStatus(TYPE_PICTURE);
    }

    public void windowColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A transparent status bar over the window, together with bottom gravity and a fixed 586
        // dp height, makes the activity look like a bottom sheet.
        window.setStatusBarColor(getResources().getColor(R.color.transparent, null));
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DisplayUtil.dip2px(586);
        getWindow().setAttributes(lp);
        // A tap outside the sheet finishes the activity, which drops the current selection.
        setFinishOnTouchOutside(true);


    }

    @Override
    protected void bindEvent() {
        // Registers the click ids that processClick handles.
        viewBind.llBack.setOnClickListener(this);
        viewBind.llAll.setOnClickListener(this);
        viewBind.llPicture.setOnClickListener(this);
        viewBind.llVideo.setOnClickListener(this);
        viewBind.llTitle.setOnClickListener(this);
        viewBind.tvNext.setOnClickListener(this);
        viewBind.llComment.setOnClickListener(this);
        viewBind.inputPanelEmojiBtn.setOnClickListener(this);
        viewBind.llRight.setOnClickListener(this);
        // Runs once album data arrives; it builds a "全部" folder and fills all three grids from it.
        // A null bean or an empty folder list leaves the grids unchanged.
        mMultimediaPhotoAlbumVM.photoAlbumBeans.observe(this, new LiveDataObserver<PhotoAlbumBean>() {
            @Override
            public void onSuccess(PhotoAlbumBean photoAlbumBean) {
                if (photoAlbumBean != null) {
                    try {
                        // Kept so showFloderDialog can later list the folders.
                        mPhotoAlbumBean = photoAlbumBean;
                        List<FloderBean> floderBeans = mPhotoAlbumBean.getFloderBeanList();
                        if (floderBeans != null && !floderBeans.isEmpty()) {
                            // 在最前面插入“全部”文件夹
                            FloderBean allFloder = new FloderBean();
                            allFloder.setFloderName("全部");
                            // The "全部" folder holds every folder's images, then its videos, in
                            // folder order.
                            allFloder.setFiles(new ArrayList<FileBean>());
                            allFloder.setVideosFiles(new ArrayList<FileBean>());
                            for (FloderBean floder : floderBeans) {
                                List<FileBean> files = floder.getImageFiles();
                                if (files != null && !files.isEmpty()) {
                                    // The image list of "全部" is created only when some folder has
                                    // images; if none has, it stays null and the picture grid gets
                                    // an empty list further down.
                                    if (allFloder.getImageFiles() == null) {
                                        allFloder.setImageFiles(new ArrayList<FileBean>());
                                    }
                                    allFloder.getImageFiles().addAll(files);
                                    // Adds the same FileBean references, not copies, so a pick
                                    // made in the all grid also marks the item in the picture
                                    // grid.
                                    allFloder.getFiles().addAll(files);
                                }
                                if (floder.getVideosFiles() != null) {
                                    allFloder.getVideosFiles().addAll(floder.getVideosFiles());
                                    allFloder.getFiles().addAll(floder.getVideosFiles());
                                }
                            }
                            // Inserted into the album's own list, so "全部" is also the first row of
                            // the folder popup.
                            floderBeans.add(0, allFloder);

                            mFloaderBean = floderBeans.get(0); // 默认选中第一个文件夹
                            List<FileBean> allFiles = floderBeans.get(0).getFiles();
                            mFileListAdapter.setDatas(allFiles);
                            if (mFloaderBean != null && mFloaderBean.getImageFiles() != null) {
                                List<FileBean> images = new ArrayList<>();
                                for (FileBean file : mFloaderBean.getImageFiles()) {
                                    // Type 1 is handled as video everywhere in this activity, so
                                    // the picture grid keeps only the other types.
                                    if (file.getType() != 1) {
                                        images.add(file);
                                    }
                                }
                                // The stored file count of "全部" is the number of non-video images
                                // only.
                                mFloaderBean.setFileSize(images.size());
                                mImageListAdapter.setDatas(images);
                            } else {
                                mImageListAdapter.setDatas(new ArrayList<FileBean>());
                            }
                            if (mFloaderBean != null && mFloaderBean.getVideosFiles() != null) {
                                List<FileBean> videos = mFloaderBean.getVideosFiles();
                                mVideoListAdapter.setDatas(videos);
                            } else {
                                mVideoListAdapter.setDatas(new ArrayList<FileBean>());
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while building the folders is only logged, and the grids
                        // keep their previous data.
                        LogUtils.e("MultimediaPhotoAlbumIDialog", "Error processing photo album data: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                super.onFailed(errorCode, message);
            }


        });
    }

    @Override
    protected void initData() {
        // The extension view model attaches the comment dialog's text field to this conversation
        // when the comment dialog opens.
        mExtensionViewModel = new ViewModelProvider(this).get(RongExtensionViewModel.class);
        viewBind.rvAll.setLayoutManager(new GridLayoutManager(this, 3));
        viewBind.rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        // Spacing is added only to the picture grid; the all and video grids use the same
        // three-column layout without it.
        viewBind.rvImg.addItemDecoration(new GridSpaceItemDecoration(3, DisplayUtil.dip2px(1), true));
        viewBind.rvVideo.setLayoutManager(new GridLayoutManager(this, 3));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        viewBind.rvSelected.setLayoutManager(linearLayoutManager);
        // The adapters are created here, and the observer in bindEvent writes into them, so they
        // must exist before album data arrives; the load is therefore started at the end of this
        // method.
        mFileSeletedListAdapter = new FileSeletedListAdapter(this);
        mFileListAdapter = new FileListAdapter(this);
        mImageListAdapter = new FileListAdapter(this);
        mVideoListAdapter = new FileListAdapter(this);
        // All three grids route taps to seletedUpdateData, which toggles the tapped item.
        mFileListAdapter.setOnItemChildClickListener((adapter1, view, position) -> seletedUpdateData(adapter1, position));
        mImageListAdapter.setOnItemChildClickListener((adapter1, view, position) -> seletedUpdateData(adapter1, position));
        mVideoListAdapter.setOnItemChildClickListener((adapter1, view, position) -> seletedUpdateData(adapter1, position));

        // Removes a pick from the horizontal selected strip, when its delete icon is tapped. The
        // pick leaves the matching view model list, the remaining picks are renumbered, and the
        // grids are refreshed.
        mFileSeletedListAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.iv_delete) {
                FileBean item = (FileBean) adapter1.getDatas().get(position);
                item.setSelectedNum(0); // 重置selectedNum为初始值
                // 移除已选择的文件对象并重新调整后续元素的selectedNum
                if (item.getType() == 1) {
                    // Type 1 items are stored in the video list and all others in the image list;
                    // the same split is used when selecting.
                    mMultimediaPhotoAlbumVM.mVideoMap.remove(item);
                    reorderSelectedFileMap(mMultimediaPhotoAlbumVM.mVideoMap);
                    // Which grids are refreshed depends on the type recorded in the item's
                    // PostionBean key, which seletedUpdateData set from the item's type.
                    if (item.getKey().getType() == 0) {
                        mFileListAdapter.notifyDataSetChanged();
                    } else {
                        mVideoListAdapter.notifyDataSetChanged();
                    }

                } else {
                    mMultimediaPhotoAlbumVM.mImageMap.remove(item);
                    reorderSelectedFileMap(mMultimediaPhotoAlbumVM.mImageMap);
                    if (item.getKey().getType() == 0) {
                        mFileListAdapter.notifyDataSetChanged();
                        mImageListAdapter.notifyDataSetChanged();
                    } else {
                        mFileListAdapter.notifyDataSetChanged();
                        mImageListAdapter.notifyDataSetChanged();
                    }

                }
                // The strip's own list is changed after the view model lists, then the whole strip
                // is redrawn.
                adapter1.getDatas().remove(position);// 更新已选择的列表
                adapter1.notifyDataSetChanged();
                // When the last pick is removed, the strip, the comment bar and the emoji panel
                // are hidden together.
                if (adapter1.getDatas().isEmpty()) {
                    viewBind.rvSelected.setVisibility(View.GONE);// 隐藏已选择的
                    viewBind.llComment.setVisibility(View.GONE);
                    viewBind.emojiInputView.setVisibility(View.GONE);
                }
                updateBottomText();
            }
        });
        viewBind.rvAll.setAdapter(mFileListAdapter);
        viewBind.rvImg.setAdapter(mImageListAdapter);
        viewBind.rvImg.setAnimation(null);
        viewBind.rvVideo.setAdapter(mVideoListAdapter);
        viewBind.rvSelected.setAdapter(mFileSeletedListAdapter);
        // Starts the album load; the result arrives through the photoAlbumBeans observer
        // registered in bindEvent.
        mMultimediaPhotoAlbumVM.getPohtoAlbumDataForMix_Compat_Extra_new(this);
    }

    /**
     * Toggles one grid item: a picked item is removed and the rest renumbered; an unpicked item is
     * appended with the next number, as long as fewer than nine items in total are picked.
     * Exceptions are only printed, so a bad position leaves the selection unchanged.
     */
    public void seletedUpdateData(FileListAdapter adapter1, int position) {
        try {
            FileBean item = (FileBean) adapter1.getDatas().get(position);
            // A selectedNum above zero means the item is currently picked; zero means it is not.
            if (item.getSelectedNum() > 0) {
                // 如果已选择，则取消选择
                item.setSelectedNum(0); // 重置selectedNum为初始值
                // 移除已选择的文件对象并重新调整后续元素的selectedNum
                if (item.getType() == 1) {
                    mMultimediaPhotoAlbumVM.mVideoMap.remove(item);
                    reorderSelectedFileMap(mMultimediaPhotoAlbumVM.mVideoMap);
                } else {
                    mMultimediaPhotoAlbumVM.mImageMap.remove(item);
                    reorderSelectedFileMap(mMultimediaPhotoAlbumVM.mImageMap);
                }
                // Every visible row of the tapped grid is refreshed with the "refresh_tvNum"
                // payload, because renumbering can change the badge of any pick in that grid. The
                // other grids redraw when their tab is tapped, since processClick calls
                // notifyDataSetChanged there.
                for (int i = 0; i < adapter1.getItemCount(); i++) {
                    adapter1.notifyItemChanged(i, "refresh_tvNum");
                }

                // The comment bar is shown only while at least one image or video is picked.
                if (mMultimediaPhotoAlbumVM.mImageMap.isEmpty() && mMultimediaPhotoAlbumVM.mVideoMap.isEmpty()) {
                    viewBind.llComment.setVisibility(View.GONE);
                } else {
                    viewBind.llComment.setVisibility(View.VISIBLE);
                }

            } else {
                // The nine-item limit counts images and videos together. Example: five images and
                // four videos give 9, so a tenth tap only shows the toast.
                if (mMultimediaPhotoAlbumVM.mImageMap.size() + mMultimediaPhotoAlbumVM.mVideoMap.size() >= 9) {
                    ToastUtils.showCenter(this, "最多选择9个媒体");
                    return;
                }
                // 按选择顺序加入已选择的索引列表
                if (item.getType() == 1) {
                    // Numbers run separately for videos and images: with two videos picked, a
                    // third video gets number 3 even if images are also picked.
                    int position1 = mMultimediaPhotoAlbumVM.mVideoMap.size() + 1;
                    PostionBean postionBean = new PostionBean(item.getType(), position1);
                    mMultimediaPhotoAlbumVM.mVideoMap.add(item);
                    item.setSelectedNum(position1);
                    item.setKey(postionBean);
                } else {
                    int position1 = mMultimediaPhotoAlbumVM.mImageMap.size() + 1;
                    PostionBean postionBean = new PostionBean(item.getType(), position1);
                    mMultimediaPhotoAlbumVM.mImageMap.add(item);
                    // The size is read after the add, so it equals position1. Example: with two
                    // images picked, the new image gets 3.
                    item.setSelectedNum(mMultimediaPhotoAlbumVM.mImageMap.size());
                    item.setKey(postionBean);
                }

                // Only the tapped row is redrawn, because adding a pick at the end changes no
                // other number.
                adapter1.notifyItemChanged(position);
                viewBind.llComment.setVisibility(View.VISIBLE);
            }
            updateBottomText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = DialogMixPicOrVideoBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    protected void processClick(View v) {
        // Taken before the switch so the back case can ignore taps that come within 1000 ms of the
        // last one it accepted.
        long currentTimeMillis = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.ll_all:
                // Each tab case also redraws its grid, so pick numbers changed from another tab
                // appear.
                chageTabStatus(TYPE_ALL);
                mType = TYPE_ALL;
                if (mFileListAdapter != null)
                    mFileListAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_picture:
                chageTabStatus(TYPE_PICTURE);
                mType = TYPE_PICTURE;
                if (mImageListAdapter != null)
                    mImageListAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_video:
                mType = TYPE_VIDEO;
                if (mVideoListAdapter != null)
                    mVideoListAdapter.notifyDataSetChanged();
                chageTabStatus(TYPE_VIDEO);
                break;
            case R.id.ll_back:
                if (currentTimeMillis - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTimeMillis;
                finish();
                break;
            case R.id.ll_title:
                // The folder popup needs the album data, so title taps are ignored until it has
                // loaded.
                if (mPhotoAlbumBean == null) {
                    return;
                }
                showFloderDialog();
                break;
            case R.id.tv_next:
                // Sending needs at least one pick; otherwise the tap does nothing.
                if (mMultimediaPhotoAlbumVM.mVideoMap.isEmpty() && mMultimediaPhotoAlbumVM.mImageMap.isEmpty()) {
                    return;
                }
                // Videos go first and images after, each group in pick order; sendMixMessage also
                // takes the first entry of this list as the message's local path.
                ArrayList<FileBean> strings = new ArrayList<>();
                strings.addAll(mMultimediaPhotoAlbumVM.mVideoMap);
                strings.addAll(mMultimediaPhotoAlbumVM.mImageMap);
                String trim = viewBind.tvContent.getText().toString().trim();
                // The prompt text "请输入聊天内容" counts as no caption, the same as blank input.
                sendMesage(StringUtil.isEmpty(trim) || "请输入聊天内容".equals(trim) ? "" : trim, strings);
                finish();
                break;
            case R.id.ll_right:
                viewBind.cbKeep.setChecked(!viewBind.cbKeep.isChecked());
                break;
            case R.id.ll_comment:
                // The dialog's listener sends the picks with the dialog's text as caption and then
                // closes this activity, as tv_next does.
                if (inputDialog == null) {
                    inputDialog = new MixPicAndVeidoInputDialog(this, R.style.TransparentDialog);
                    inputDialog.setOnButtonListener(new MixPicAndVeidoInputDialog.OnButtonListener() {
                        @Override
                        public void onClick(View view, Object o) {
                            if (o instanceof String) {
                                String content = (String) o;
                                if (mMultimediaPhotoAlbumVM.mVideoMap.isEmpty() && mMultimediaPhotoAlbumVM.mImageMap.isEmpty()) {
                                    return;
                                }
                                ArrayList<FileBean> strings = new ArrayList<>();
                                strings.addAll(mMultimediaPhotoAlbumVM.mVideoMap);
                                strings.addAll(mMultimediaPhotoAlbumVM.mImageMap);
                                sendMesage(content, strings);
                                finish();
                            }
                        }
                    });
                }
                // The dialog is shown before its field is read, and that field is stored in
                // editText for the mention handling used when the message is sent.
                inputDialog.show();

                editText = inputDialog.getEditText();
                // Attaching the conversation to the dialog's field ties text typed there, such as
                // mentions, to this target.
                ConversationIdentifier attachedConversation = new ConversationIdentifier(conversationType, targetId);
                mExtensionViewModel.setAttachedConversation(attachedConversation, inputDialog.getEditText());

                //判断富文本编辑框是否有内容
                if (!TextUtils.isEmpty(viewBind.tvContent.getText().toString().trim()) && !"请输入聊天内容".equals(viewBind.tvContent.getText().toString().trim())) {
                    // Text already in the caption box is copied into the dialog with the cursor at
                    // its end, so the user continues editing it.
                    inputDialog.getEditText().setText(viewBind.tvContent.getText().toString().trim());
                    inputDialog.getEditText().setSelection(viewBind.tvContent.getText().toString().trim().length());
                }


                break;
            case R.id.input_panel_emoji_btn:
                // The emoji panel is only shown here; it is hidden again when the last pick is
                // removed from the strip.
                viewBind.emojiInputView.setVisibility(View.VISIBLE);
                break;
        }
    }


    // 判断是否是 GIF 文件
    public static boolean isGif(Context context, Uri uri) {
        // Asks the content resolver for the MIME type; an unknown type gives null, which counts as
        // not a GIF.
        ContentResolver resolver = context.getContentResolver();
        String mimeType = resolver.getType(uri);
        return mimeType != null && mimeType.equalsIgnoreCase("image/gif");
    }

    //开始发送消息
    private void sendMesage(String str, ArrayList<FileBean> fileBeans) {
        // Resolves each picked path to a readable file, drops paths that cannot be resolved,
        // checks the remaining images, and then either runs the QR check or passes straight on to
        // extracted. Any exception ends with a failure toast and nothing is sent.
        try {
            // Starts empty; extracted fills it with one media item per file that is sent.
            ArrayList<MixedMediaMessage.MediaItem> fullUrls = new ArrayList<>();
            // 1. 资源清洗：使用绝对路径或 Uri 转换
            List<File> fileListFile = new ArrayList<>();
            // When set, only a warning is shown; the files that did resolve are still sent.
            boolean hasInvalidFile = false;

            for (FileBean fb : fileBeans) {
                String path = fb.getFilePath();
                if (TextUtils.isEmpty(path)) {
                    Log.e("Multimedia", "文件路径为空，跳过");
                    hasInvalidFile = true;
                    continue;
                }

                File input = null;
                Uri uri = Uri.parse(path);

                // 兼容 content:// 或 file:// 或纯绝对路径
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    input = UriUtils.uriToFile(this, uri);
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    input = new File(uri.getPath());
                } else if (path.startsWith("/")) {
                    input = new File(path);
                }

                // A missing or zero-length file is skipped, the same as an unresolved path.
                if (input != null && input.exists() && input.length() > 0) {
                    fileListFile.add(input);
                } else {
                    Log.e("Multimedia", "文件解析失败或不可访问: " + path);
                    hasInvalidFile = true;
                }
            }

            if (hasInvalidFile) {
                ToastUtils.showCenter(this,"部分文件无法发送，已自动跳过。");
            }

            // Nothing is sent when no file survives, even though picks existed.
            if (fileListFile.isEmpty()) {
                ToastUtils.showCenter(this,"没有可发送的图片或视频。");
                return;
            }

            // 2. 发送前最终校验
            if (!allImagesSendable(this, fileListFile)) {
                // One unreadable image cancels the whole send rather than skipping that image.
                ToastUtils.showCenter(this,"包含无法发送的图片，发送已取消");
                return;
            }

            // 3. 二维码检测（异步回调后再发送）
            if (LoginManager.getCurrentLogin().getRole() == 1 && LoginManager.currentUserInfo.getCustomer() == 1) {
                // The QR check runs only when the current login has role 1 and the user's customer
                // value is 1; everyone else goes straight to extracted. In the callback, a false
                // flag sends as normal, and a true flag triggers the word check on each decoded
                // string.
                QrCodeDetectUtil.detectBatch(this, fileListFile, (hasQrCodeOrError, uris) -> {
                    if (hasQrCodeOrError) {
                        // The allowed-word list is read from local storage under the current
                        // user's id.
                        List<String> wordsList = LocalSave.getStringList(LoginManager.getUserId());
                        boolean hasSensitiveText = false;

                        // Each non-empty decoded string must contain at least one listed word,
                        // case-insensitively. Example: the word "abc" allows "xABCy", since it
                        // lowercases to "xabcy". A string matching no word blocks the send, so an
                        // empty word list blocks any non-empty string.
                        for (String uri : uris) {
                            if (TextUtils.isEmpty(uri)) continue;

                            // 统一转小写后再判断，忽略大小写
                            String lowerLink = uri.trim().toLowerCase();

                            // Blank words are skipped and never count as a match.
                            boolean matched = false;
                            for (String word : wordsList) {
                                if (!TextUtils.isEmpty(word)) {
                                    String lowerWord = word.trim().toLowerCase();
                                    if (lowerLink.contains(lowerWord)) {
                                        matched = true;
                                        break;
                                    }
                                }
                            }
                            // 链接未匹配列表中的任何一项即视为敏感内容
                            if (!matched) {
                                // One unmatched string is enough to block the whole message, so
                                // the loop stops there.
                                hasSensitiveText = true;
                                break;
                            }
                        }
                        // The toast is posted to the main thread because this check runs inside
                        // the detector's callback.
                        if (hasSensitiveText) {
                            // 在主线程弹Toast
                            runOnUiThread(() -> {
                                ToastUtils.showCenter(this, "该消息涉及敏感内容，请重新编辑");
                            });
                            // Returning here drops the message; the activity has already been
                            // finished by the caller, so the picks are not kept.
                            return;
                        }
                        // 4. 上传与发送包装
                        extracted(str, fileBeans, fileListFile, fullUrls);
                    }else {
                        // A false flag from the detector sends the files without the word check.
                        extracted(str, fileBeans, fileListFile, fullUrls);
                    }
                });
            }else {
                extracted(str, fileBeans, fileListFile, fullUrls);
            }


        } catch (Exception e) {
            // Covers only failures raised synchronously here; errors inside the QR callback or the
            // upload are handled in their own callbacks.
            Log.e("Multimedia", "发送消息过程中发生异常: " + e.getMessage());
            ToastUtils.showCenter(this, "发送失败，请重试");
        }
    }

    /**
     * Builds the media items from the local files, either the originals when the keep checkbox is
     * checked or compressed copies in the cache directory otherwise, and then calls
     * sendMixMessage.
     */
    private void extracted(String str, ArrayList<FileBean> fileBeans, List<File> fileListFile, ArrayList<MixedMediaMessage.MediaItem> fullUrls) {
        // Checked means the original files are sent; both URLs of each item start as the local
        // path and are replaced by server URLs after upload.
        if (viewBind.cbKeep.isChecked()) {
            for (File file : fileListFile) {
                MixedMediaMessage.MediaItem item = new MixedMediaMessage.MediaItem();
                item.setRemoteUrl(file.getAbsolutePath());
                item.setLocalPath(file.getAbsolutePath());
                fullUrls.add(item);
            }

            sendMixMessage(str, fileBeans, fullUrls,fileListFile);
        } else {
            // Compression finishes in the listener, so sending waits until it reports success.
            ImageCompressUtil.OnCompressListener onCompressListener = new ImageCompressUtil.OnCompressListener() {
                @Override
                public void compressSuccess(List<File> compressFiles, List<String> failingFiles) {
                    // The compressed files replace the original list in place, and this same list
                    // object is later given to the upload, so only the compressed files are
                    // uploaded.
                    fileListFile.clear();
                    fileListFile.addAll(compressFiles);
                    fullUrls.clear();
                    for (File file : fileListFile) {
                        MixedMediaMessage.MediaItem item = new MixedMediaMessage.MediaItem();
                        item.setRemoteUrl(file.getAbsolutePath());
                        item.setLocalPath(file.getAbsolutePath());
                        fullUrls.add(item);
                    }

                    sendMixMessage(str, fileBeans, fullUrls, fileListFile);
                }
            };
            // Output goes to the app cache directory; the list passed in is the same one the
            // listener overwrites.
            ImageCompressUtil.compress(this, fileListFile, getCacheDir(), 100, onCompressListener);
        }
    }

    /**
     * Wraps the media items and caption into one MixedMediaMessage for the conversation. When the
     * local "canNotSendMessage" flag is set in a private chat, the message is only stored locally.
     * Otherwise it goes through the SDK's media send, with the upload done here in onAttached.
     */
    private void sendMixMessage(String str, ArrayList<FileBean> fileBeans, ArrayList<MixedMediaMessage.MediaItem> fullUrls, List<File> fileListFile) {
        MixedMediaMessage mixedMessage = new MixedMediaMessage(str, fullUrls);
        // The local path is the first picked FileBean's path, which is a video when any video was
        // picked, because callers put videos first.
        mixedMessage.setLocalPath(Uri.parse(fileBeans.get(0).getFilePath()));
        // The message starts in the uploading state; onAttached sets each item's progress to 100
        // once URLs return.
        mixedMessage.setUploading(true);
        Message msg = Message.obtain(targetId, conversationType, mixedMessage);
        msg.setNeedReceipt(true);
        // Passes editText to the mention manager, so mentions typed in the comment dialog are
        // applied to this message.
        RongMentionManager.getInstance().onSendToggleClick(msg, editText);

        // With the flag set in a private chat, the message is marked with the extra "cantsend" and
        // inserted into local history without going to the server.
        if (LocalSave.getBoolean("canNotSendMessage", false) && conversationType == Conversation.ConversationType.PRIVATE) {
            msg.getContent().setExtra("cantsend");
            IMCenter.getInstance().insertMessage(conversationType, targetId, msg.getContent());
        } else {
            IMCenter.getInstance().sendMediaMessage(msg, null, null, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                @Override
                public void onProgress(Message message, int i) {
                    LogUtils.e("图文消息", i + "");
                }

                @Override
                public void onSuccess(Message message) {
                    LogUtils.e("图文消息", "onSuccess");
                }

                @Override
                public void onCanceled(Message message) {
                    LogUtils.e("图文消息", "onCanceled");
                }

                @Override
                public void onAttached(Message message, IRongCallback.MediaMessageUploader uploader) {
                    LogUtils.e("图文消息", "onAttached");
                    // Uploads every file in one multipart request under the field "files" and
                    // observes progress on the main thread. While no result has arrived, progress
                    // goes to uploader.update. A result completes the message, and a stream error
                    // calls uploader.error.
                    baseHttpApi.getApi(RxHttp.postForm(BaseHttpApi.getBaseUrl() + "/obs/uploadImg")).addFile("files", fileListFile).asUploadProgress().observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                        Progress progress = s;//注意是依赖包 import rxhttp.wrapper.entity.Progress;
                        int currentProgress = progress.getProgress(); //获取进度
                        String result = progress.getResult();
                        LogUtils.e("多图上传", result);
                        // A non-null result is the server's final JSON response; its "data" array
                        // holds one URL per uploaded file.
                        if (result != null) {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray data = jsonObject.optJSONArray("data");
                            List<String> arrImg = new ArrayList<>();
                            // URLs are collected in response order.
                            for (int i = 0; i < data.length(); i++) {
                                arrImg.add(data.optString(i));
                            }
                            MixedMediaMessage content = (MixedMediaMessage) message.getContent();
                            // URLs are matched to media items by index, so the response must list
                            // them in upload order. Extra URLs are ignored, and items without a
                            // URL keep their local path.
                            for (int i = 0; i < arrImg.size(); i++) {
                                if (i < content.getMediaList().size()) {
                                    content.getMediaList().get(i).setRemoteUrl(arrImg.get(i));
                                    // The thumbnail URL is the same URL with "_mini" placed before
                                    // the extension, as built by addSuffixBeforeExtension.
                                    content.getMediaList().get(i).setThumbUrl(addSuffixBeforeExtension(arrImg.get(i), "_mini"));
                                    content.getMediaList().get(i).setUploadProgress(100);
                                }
                            }
                            // The first returned URL is reported as the message's media URI.
                            uploader.success(Uri.parse(arrImg.get(0)));
                        } else {
                            uploader.update(progress.getProgress());
                        }
                    }, throwable -> {
                        uploader.error();
                    });
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    LogUtils.e("图文消息: " + errorCode.getMessage());
                }
            });
        }
    }


    /**
     * Builds the folder popup on first use and then toggles it under the title bar. Picking a
     * folder narrows it to its non-video files, makes it current, and refills all three grids.
     */
    private void showFloderDialog() {
        // The popup, its adapter and its folder list are set up only once, so later album reloads
        // do not change the rows it shows.
        if (mPopupWindow == null) {
            PopWindowFloderForMixBinding bing = PopWindowFloderForMixBinding.inflate(getLayoutInflater());
            // The popup is focusable, so a tap outside closes it and runs the dismiss listener.
            mPopupWindow = new PopupWindow(bing.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setOnDismissListener(() -> {
                mIsopen = false;
                viewBind.ivStatus.setRotation(0);
            }); // 复位箭头方向
            // Reused for every later open; it receives the title bar's position on screen.
            mLocation = new int[2];
            bing.rv.setLayoutManager(new LinearLayoutManager(this));
            FloderListForMixAdapter floderListAdapter = new FloderListForMixAdapter(this);
            bing.rv.setAdapter(floderListAdapter);

            // The list already starts with "全部", inserted by the album observer.
            floderListAdapter.setDatas(mPhotoAlbumBean.getFloderBeanList());
            floderListAdapter.setOnItemClickListener((position, view) -> {
                try {
                    FloderBean floderBean = mPhotoAlbumBean.getFloderBeanList().get(position);
                    // Both the folder's image list and its all-files list become the non-video
                    // files, so after a folder is picked the all grid shows no videos; the video
                    // grid still reads getVideosFiles.
                    if (floderBean.getImageFiles() != null) {
                        List<FileBean> images = new ArrayList<>();
                        for (FileBean file : floderBean.getImageFiles()) {
                            if (file.getType() != 1) {
                                images.add(file);
                            }
                        }
                        floderBean.setImageFiles(images);
                        floderBean.setFiles(images);
                        floderBean.setFileSize(images.size());
                    }
                    // The folder is made current before upDateData reads it.
                    mFloaderBean = floderBean;
                    mPopupWindow.dismiss();
                    upDateData();
                } catch (Exception e) {
                    Log.e("", "showFloderDialog: ");
                }


            });
        }


        viewBind.clTitle.getLocationOnScreen(mLocation);
        int x = mLocation[0];
        int y = mLocation[1];
        // When open, the tap dismisses the popup; otherwise it drops the popup down from the title
        // bar and flips the arrow.
        if (mIsopen) {
            mPopupWindow.dismiss();
            viewBind.ivStatus.setRotation(0); // 复位箭头方向
        } else {
            mPopupWindow.showAsDropDown(viewBind.clTitle, 0, 0);
            viewBind.ivStatus.setRotation(180); // 反转箭头方向

        }
        // mIsopen follows the popup's state and decides whether the tap shows or dismisses the
        // popup. The dismiss listener clears it and resets the arrow however the popup closes.
        mIsopen = mPopupWindow.isShowing();

    }

    /**
     * Pushes the current folder's three lists into the grid adapters; a null folder or a null list
     * gives that grid an empty list rather than keeping the old items.
     */
    private void upDateData() {
        if (mFloaderBean != null && mFloaderBean.getFiles() != null) {
            List<FileBean> allFiles = mFloaderBean.getFiles();
            mFileListAdapter.setDatas(allFiles);
        } else {
            mFileListAdapter.setDatas(new ArrayList<FileBean>());
        }
        if (mFloaderBean != null && mFloaderBean.getImageFiles() != null) {
            List<FileBean> images = mFloaderBean.getImageFiles();
            mImageListAdapter.setDatas(images);
        } else {
            mImageListAdapter.setDatas(new ArrayList<FileBean>());
        }
        if (mFloaderBean != null && mFloaderBean.getVideosFiles() != null) {
            List<FileBean> videos = mFloaderBean.getVideosFiles();
            mVideoListAdapter.setDatas(videos);
        } else {
            mVideoListAdapter.setDatas(new ArrayList<FileBean>());
        }

    }

    public void updateBottomText() {
    }

    // 标记选中
    private void chageTabStatus(int postion) {
        // Shows the underline and bold label for one tab and only that tab's grid; a code matching
        // no case changes nothing.
        switch (postion) {
            case TYPE_ALL:
                viewBind.vAll.setVisibility(View.VISIBLE);
                viewBind.vPicture.setVisibility(View.INVISIBLE);
                viewBind.vVideo.setVisibility(View.INVISIBLE);
                viewBind.tvAll.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, Typeface.BOLD));
                viewBind.tvPicture.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, Typeface.NORMAL));
                viewBind.tvVideo.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, Typeface.NORMAL));
                viewBind.rvAll.setVisibility(View.VISIBLE);
                viewBind.rvImg.setVisibility(View.GONE);
                viewBind.rvVideo.setVisibility(View.GONE);
                break;
            case TYPE_PICTURE:
                viewBind.vAll.setVisibility(View.INVISIBLE);
                viewBind.vPicture.setVisibility(View.VISIBLE);
                viewBind.vVideo.setVisibility(View.INVISIBLE);

                viewBind.tvAll.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, Typeface.NORMAL));
                viewBind.tvPicture.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, Typeface.BOLD));
                viewBind.tvVideo.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, Typeface.NORMAL));

                viewBind.rvAll.setVisibility(View.GONE);
                viewBind.rvImg.setVisibility(View.VISIBLE);
                viewBind.rvVideo.setVisibility(View.GONE);

                break;
            case TYPE_VIDEO:
                viewBind.vAll.setVisibility(View.INVISIBLE);
                viewBind.vPicture.setVisibility(View.INVISIBLE);
                viewBind.vVideo.setVisibility(View.VISIBLE);
                viewBind.tvAll.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, Typeface.NORMAL));
                viewBind.tvPicture.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, Typeface.NORMAL));
                viewBind.tvVideo.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, Typeface.BOLD));
                viewBind.rvAll.setVisibility(View.GONE);
                viewBind.rvImg.setVisibility(View.GONE);
                viewBind.rvVideo.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The photo/video close event finishes this activity.
     */
    @Override
    public void onCommonMessageEvent(CommonMessageEvent messageEvent) {
        switch (messageEvent.getmType()) {
            case CommonMessageEventType.EVENT_TYPE_PHOTO_VIDEO_CLOSE_ACTIVITY:
                finish();
                break;
        }
    }

    //在图片url的扩展名前加后缀
    public static String addSuffixBeforeExtension(String url, String suffix) {
        // Places the suffix before the extension of the last path segment. Example: "a/b/pic.jpg"
        // with "_mini" gives "a/b/pic_mini.jpg"; "a.b/pic" has its only dot before the slash, so
        // it gives "a.b/pic_mini"; a string with no slash is returned unchanged.
        if (url == null || suffix == null) {
            return url; // 如果输入为空，则直接返回原字符串
        }

        // 找到最后一个斜杠的位置，这是文件名的开始
        int lastSlashIndex = url.lastIndexOf('/');
        // Without a slash there is no path segment, so no suffix is added.
        if (lastSlashIndex == -1) {
            return url; // 如果找不到斜杠，返回原字符串
        }

        // 找到最后一个点的位置，这是文件扩展名的开始
        int lastDotIndex = url.lastIndexOf('.');
        if (lastDotIndex == -1 || lastDotIndex < lastSlashIndex) {
            // 如果找不到点，或者点在斜杠之前，表示没有扩展名
            return url + suffix; // 直接在末尾加上后缀
        }

        // 在点之前加上后缀，然后连接后面的部分
        return url.substring(0, lastDotIndex) + suffix + url.substring(lastDotIndex);
    }

    /**
     * 判断图片是否能发送
     * 规则：
     *  - 文件不存在或大小为 0：不能发送
     *  - 解码失败：不能发送（可能损坏）
     *  - 格式不是 jpg/jpeg/png/gif：不能发送
     * @param file 待校验的图片文件
     * @return true 可发送，false 不能发送
     */
    public static boolean canSendImage(File file) {
        // 1. 文件存在性与大小检查
        if (file == null || !file.exists()) {
            // A null file is logged as "null" rather than by path.
            Log.e("ImageCheck", "文件不存在: " + (file != null ? file.getAbsolutePath() : "null"));
            return false;
        }
        long fileSize = file.length();
        if (fileSize == 0) {
            Log.e("ImageCheck", "文件大小为 0，不能发送");
            return false;
        }

        // 2. 尝试解码获取图片信息（只读边界，不加载像素）
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the width and height are read, so the check costs little even for large images.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            Log.e("ImageCheck", "无法解码图片，文件可能已损坏");
            return false;
        }

        // 3. 支持的图片格式检查
        String name = file.getName().toLowerCase();
        // The name is lowercased first, so "PHOTO.JPG" passes; the extension is checked only after
        // decoding succeeds.
        if (!(name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif"))) {
            Log.e("ImageCheck", "不支持的图片格式: " + name);
            return false;
        }

        return true;
    }

    /**
     * 批量校验所有图片是否能发送（视频不校验）
     */
    public static boolean allImagesSendable(Context context, List<File> files) {
        // An empty or null list returns false. sendMesage returns earlier when no file survives,
        // so this case is not reached from there.
        if (files == null || files.isEmpty()) {
            return false;
        }
        // Names ending in .mp4 or .mov (case-insensitive), and any file whose extension maps to a
        // video MIME type, are skipped. Null entries are skipped as well. Every other file must
        // decode through isImageCanSend, and the first failure stops the loop.
        for (File file : files) {
            // 视频不按图片校验
            if (file != null && !file.getName().toLowerCase().matches(".*\\.(mp4|mov)") && !isVideoFile(file) && !isImageCanSend(context, file.getAbsolutePath())){
                Log.e("ImageCheck", "图片校验未通过: " + file.getAbsolutePath());
                return false;
            }
        }
        return true;
    }

    /**
     * Judges by extension only, through the platform MIME map. Example: "clip.mp4" maps to
     * "video/mp4" and counts as video; a name without a dot gives null and does not.
     */
    private static boolean isVideoFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return mime != null && mime.startsWith("video/");
    }

    /**
     * Starts this picker for one conversation; initView reads the targetId and conversationType
     * extras under these keys.
     */
    public static void startActivity(Context context, int type, String targetId, Conversation.ConversationType conversationType) {
        Intent intent = new Intent(context, MultimediaPhotoAlbumIDialog.class);
        intent.putExtra("PARAMS_DATA_1", type);
        intent.putExtra("targetId", targetId);
        intent.putExtra("conversationType", conversationType);
        context.startActivity(intent);
    }


    /**
     * 根据路径是否为 content:// 分别处理，只解码边界以判断图片是否有效
     */
    public static boolean isImageCanSend(Context context, String uriString) {
        // A null or empty string fails at once.
        if (TextUtils.isEmpty(uriString)) {
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            if (uriString.startsWith("content://")) {
                // 处理 content:// URI，使用 ContentResolver 打开
                Uri uri = Uri.parse(uriString);
                ContentResolver contentResolver = context.getContentResolver();
                // try-with-resources closes the descriptor after decoding; a null descriptor means
                // the content could not be opened.
                try (AssetFileDescriptor afd = contentResolver.openAssetFileDescriptor(uri, "r")) {
                    if (afd == null) {
                        return false;
                    }
                    BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);
                }
            } else {
                // 处理普通文件路径
                File file = new File(uriString);
                // A missing or empty file fails without any decode attempt.
                if (file.exists() && file.length() > 0) {
                    BitmapFactory.decodeFile(uriString, options);
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            Log.e("ImageCheck", "校验图片失败: " + uriString, e);
            return false;
        }

        // The image counts as valid only when both decoded dimensions are positive; a failed
        // decode leaves them at zero or below.
        return options.outWidth > 0 && options.outHeight > 0;
    }

}
