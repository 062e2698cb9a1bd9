/*
 * Bottom-anchored picker for choosing up to nine album pictures or videos, which are either handed
 * back to listeners or sent with optional text as one mixed media message to the conversation
 * given in the launch intent. Album data arrives through a view-model observer, gains a merged
 * folder placed first, and feeds three grid adapters; the folder popup swaps which folder feeds
 * them. Grid taps toggle picks in the view model's image and video lists, whose order gives the
 * badge numbers. Sending converts and checks each file, optionally compresses, then uploads from
 * the media-message uploader callback and writes the returned URLs into the message.
 */
package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.im.adater.FileListAdapter;
import com.im.adater.FileSeletedListAdapter;
import com.im.adater.FloderListForMixAdapter;
import com.im.bean.CombinBean;
import com.im.bean.FileBean;
import com.im.bean.FloderBean;
import com.im.bean.PhotoAlbumBean;
import com.im.bean.PostionBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.dialog.MixPicAndVeidoInputDialog;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.DisplayUtil;
import com.im.framework.util.ImageCompressUtil;
import com.im.framework.util.StringUtil;
import com.im.framework.util.ToastUtils;
import com.im.framework.util.UriFileHelper;
import com.im.framework.util.UriUtils;
import com.im.tydomain.provider.utils.LogUtils;
import com.im.utils.GridSpaceItemDecoration;
import com.im.vm.MultimediaPhotoAlbumVM;
import com.dordabex.im.databinding.DialogMixPicOrVideoForNoticeBinding;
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
import io.rong.imlib.model.Message;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import livedata.LiveDataObserver;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.RxHttp;

/**
 * Activity shown as a dialog-like sheet; selection state lives in the view model's mImageMap and
 * mVideoMap lists rather than in this class, so every grid and the selected strip read the same
 * FileBean objects and their selectedNum badges.
 */
public class MultimediaPhotoAlbumIDialogForNotice extends BaseActivity {

    private DialogMixPicOrVideoForNoticeBinding viewBind;
    /**
     * Reused screen-coordinate buffer filled by getLocationOnScreen in showFloderDialog; created
     * together with the popup on its first opening.
     */
    int[] mLocation;
    /**
     * Adapter behind the "all" grid; it shares FileBean instances with the picture and video
     * adapters, so a badge change made through one grid shows in the others once they are
     * refreshed.
     */
    private FileListAdapter mFileListAdapter;
    private FileListAdapter mImageListAdapter;
    private FileListAdapter mVideoListAdapter;
    /**
     * Adapter for the horizontal strip of picked items; deleting from it clears the same selection
     * lists that grid taps fill.
     */
    private FileSeletedListAdapter mFileSeletedListAdapter;
    private RongExtensionViewModel mExtensionViewModel;
    private MultimediaPhotoAlbumVM mMultimediaPhotoAlbumVM;
    private PopupWindow mPopupWindow;
    /**
     * Last album loaded by the observer; null until then, which is why the title click ignores
     * taps and the folder popup cannot open before data arrives.
     */
    private PhotoAlbumBean mPhotoAlbumBean;
    /**
     * Folder whose files currently feed the three grids; first the merged folder at index 0, later
     * whatever the folder popup picks.
     */
    private FloderBean mFloaderBean;
    /**
     * Mirrors whether the folder popup is showing; reset by the popup's dismiss listener and
     * re-read from isShowing after each toggle.
     */
    private boolean mIsopen = false;
    private EditText editText;
    private MixPicAndVeidoInputDialog inputDialog;
    private BaseHttpApi baseHttpApi;
    private String targetId;
    /**
     * Taken from the launch intent together with targetId; both are passed to Message.obtain when
     * sending, so starting this screen other than through startActivity leaves them null.
     */
    private Conversation.ConversationType conversationType;
    /**
     * Renumbers selection badges to 1..n in list order after a removal, touching only beans whose
     * number is wrong. Example: picks A=1, B=2, C=3; B is removed, leaving [A, C], so C becomes 2
     * and A stays 1.
     */
    public void reorderSelectedFileMap(ArrayList<FileBean> map) {
        for (int i = 0; i < map.size(); i++) {
            final int pos = i + 1;
            Object sort = map.get(i);
            if (((FileBean) sort).getSelectedNum() != pos) {
                ((FileBean) sort).setSelectedNum(pos);
            }
        }
    }
    private final int TYPE_ALL = 0;
    public final int TYPE_PICTURE = 1;
    public final int TYPE_VIDEO = 2;
    /**
     * Currently shown tab, set by the tab clicks in processClick.
     */
    public int mType = TYPE_ALL;
    @Override
    protected void initView() {
        windowColor();
        targetId = getIntent().getStringExtra("targetId");
        conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
        mMultimediaPhotoAlbumVM = new MultimediaPhotoAlbumVM(getApplication());
        viewBind.emojiInputView.bindToView(viewBind.tvContent );
        baseHttpApi=new BaseHttpApi();
        chageTabStatus(TYPE_PICTURE);
    }
    /**
     * Turns the activity window into a bottom sheet: transparent drawn status bar, gravity bottom,
     * full width and a fixed 586dp height, closing when the user touches outside it.
     */
    public void windowColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.transparent, null));
        
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;  // 控制宽度
        params.height = DisplayUtil.dip2px(586);  // 控制高度
        getWindow().setAttributes(params);
        setFinishOnTouchOutside(true);
    }

    @Override
    protected void bindEvent() {

        viewBind.llBack.setOnClickListener(this);
        viewBind.llAll.setOnClickListener(this);
        viewBind.llPicture.setOnClickListener(this);
        viewBind.llVideo.setOnClickListener(this);
        viewBind.llTitle.setOnClickListener(this);
        viewBind.tvNext.setOnClickListener(this);
        viewBind.llComment.setOnClickListener(this);
        viewBind.tvDone.setOnClickListener(this);
        viewBind.inputPanelEmojiBtn.setOnClickListener(this);
        viewBind.llRight.setOnClickListener(this);
        // Every album delivery rebuilds the grids; the returned bean's folder list is modified in
        // place, so the folder popup later sees the merged folder too.
        mMultimediaPhotoAlbumVM.photoAlbumBeans.observe(this, new LiveDataObserver<PhotoAlbumBean>() {
            @Override
            public void onSuccess(PhotoAlbumBean photoAlbumBean) {
                if (photoAlbumBean != null) {
                    try {
                        mPhotoAlbumBean = photoAlbumBean;
                        List<FloderBean> floderBeanList = photoAlbumBean.getFloderBeanList();
                        // With no folders nothing is shown and mFloaderBean stays as it was, but
                        // mPhotoAlbumBean is already set, so the folder popup can still open.
                        if (floderBeanList == null || floderBeanList.isEmpty()) {
                            return;
                        }
                        // Synthetic folder named "all" that concatenates the image files of every
                        // folder; its files list is the very same list object as its image list.
                        FloderBean floderBean = new FloderBean();
                        floderBean.setFloderName("全部");
                        for (FloderBean bean : floderBeanList) {
                            List<FileBean> imageFiles = bean.getImageFiles();
                            if (imageFiles != null && !imageFiles.isEmpty()) {
                                if (floderBean.getImageFiles() == null) {
                                    floderBean.setImageFiles(new ArrayList<>());
                                }
                                floderBean.getImageFiles().addAll(imageFiles);
                                floderBean.setFiles(floderBean.getImageFiles());
                            }
                        }
                        // Inserted first so it is both the default folder and the first row of the
                        // folder popup.
                        floderBeanList.add(0, floderBean);
                        mFloaderBean = floderBeanList.get(0);
                        List<FileBean> fileList = mFloaderBean.getFiles();
                        mFileListAdapter.setDatas(fileList);
                        if (mFloaderBean != null && mFloaderBean.getImageFiles() != null) {
                            List<FileBean> tmpList = new ArrayList<>();
                            // Type 1 marks videos in this class (they go to mVideoMap), so the
                            // picture grid keeps only non-video entries and the folder's file
                            // count is set to that filtered size.
                            for (FileBean imageFile : mFloaderBean.getImageFiles()) {
                                if (imageFile.getType() != 1){
                                    tmpList.add(imageFile);
                                }
                            }
                            mFloaderBean.setFileSize(tmpList.size());
                            mImageListAdapter.setDatas(tmpList);
                        } else {
                            mImageListAdapter.setDatas(new ArrayList<>());
                        }
                        if (mFloaderBean != null && mFloaderBean.getVideosFiles() != null) {
                            mVideoListAdapter.setDatas(mFloaderBean.getVideosFiles());
                        } else {
                            mVideoListAdapter.setDatas(new ArrayList<>());
                        }
                    } catch (Exception e) {
                        // Any failure while building the lists is only logged, leaving the grids
                        // as they were.
                        LogUtils.e("MultimediaPhotoAlbumIDialog", "Error processing photo album data: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }
        });
    }

    @Override
    protected void initData() {
        // Obtained from ViewModelProvider so it is scoped to this activity.
        mExtensionViewModel = new ViewModelProvider(this).get(RongExtensionViewModel.class);
        viewBind.rvAll.setLayoutManager(new GridLayoutManager(this, 3));
        viewBind.rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        // Only the picture grid gets 1dp spacing; all three grids use three columns.
        viewBind.rvImg.addItemDecoration(new GridSpaceItemDecoration(3, DisplayUtil.dip2px(1), true));
        viewBind.rvVideo.setLayoutManager(new GridLayoutManager(this, 3));
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.HORIZONTAL);
        viewBind.rvSelected.setLayoutManager(llm);
        mFileSeletedListAdapter = new FileSeletedListAdapter(this);
        mFileListAdapter = new FileListAdapter(this);
        mImageListAdapter = new FileListAdapter(this);
        mVideoListAdapter = new FileListAdapter(this);
        // All three grids route taps to seletedUpdateData, passing their own adapter so the
        // refresh targets the grid that was tapped.
        mFileListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // 处理全部数据的选择逻辑
            seletedUpdateData(adapter, position);
        });

        mImageListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            seletedUpdateData(adapter, position);
        });
        mVideoListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            seletedUpdateData(adapter, position);
        });
        mFileSeletedListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the delete icon reacts; other child clicks in the strip are ignored.
            if (view.getId() == R.id.iv_delete) {
                FileBean fileBean = (FileBean) adapter.getDatas().get(position);
                // Removing from the strip mirrors a deselect in the grids: badge cleared, bean
                // removed from its type's list by identity, remaining badges renumbered, then the
                // grids refreshed in full because other badges may have shifted.
                fileBean.setSelectedNum(0);
                if (fileBean.getType() == 1) {
                    mMultimediaPhotoAlbumVM.mVideoMap.remove(fileBean);
                    reorderSelectedFileMap(mMultimediaPhotoAlbumVM.mVideoMap);
                    if (fileBean.getKey().getType() == 0){
                        mFileListAdapter.notifyDataSetChanged();
                    }else {
                        mVideoListAdapter.notifyDataSetChanged();
                    }
                } else {
                    mMultimediaPhotoAlbumVM.mImageMap.remove(fileBean);
                    reorderSelectedFileMap(mMultimediaPhotoAlbumVM.mImageMap);
                    if (fileBean.getKey().getType() == 0){
                        mFileListAdapter.notifyDataSetChanged();
                        mImageListAdapter.notifyDataSetChanged();
                    }else {
                        mFileListAdapter.notifyDataSetChanged();
                        mImageListAdapter.notifyDataSetChanged();
                    }

                }

                // The strip's own list is shortened after the selection lists, so position still
                // indexes the removed bean up to this point.
                adapter.getDatas().remove(position);
                adapter.notifyDataSetChanged();
                // Once the strip is empty, the strip, the comment row and the emoji panel are all
                // hidden.
                if (adapter.getDatas().isEmpty()){
                    viewBind.rvSelected.setVisibility(View.GONE);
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
        // Starts the album load; the grids are filled only when photoAlbumBeans delivers to the
        // observer registered in bindEvent.
        mMultimediaPhotoAlbumVM.getPohtoAlbumDataForMix_Compat_Extra3(this);
    }

    /**
     * Toggles selection of the bean at position in the tapped grid. A selected bean (badge above
     * 0) is deselected and the rest renumbered; an unselected one is added at the end of its
     * type's list with badge list size + 1, after the count and size checks. Any exception is
     * printed and the tap has no effect.
     */
    public void seletedUpdateData(FileListAdapter adapter, int position) {
        try {
            FileBean fileBean = (FileBean) adapter.getDatas().get(position);
            if (fileBean.getSelectedNum() > 0) {
                fileBean.setSelectedNum(0);
                if (fileBean.getType() == 1) {
                    mMultimediaPhotoAlbumVM.mVideoMap.remove(fileBean);
                    reorderSelectedFileMap(mMultimediaPhotoAlbumVM.mVideoMap);
                } else {
                    mMultimediaPhotoAlbumVM.mImageMap.remove(fileBean);
                    reorderSelectedFileMap(mMultimediaPhotoAlbumVM.mImageMap);
                }
                // A full refresh is needed because renumbering can change badges of cells other
                // than the tapped one.
                adapter.notifyDataSetChanged();
                updateBottomText();
            } else {
                // The cap covers images and videos together: 5 images plus 4 videos already makes
                // 9, so a tenth pick of either kind is refused.
                if ((mMultimediaPhotoAlbumVM.mImageMap.size() + mMultimediaPhotoAlbumVM.mVideoMap.size()) >= 9) {
                    ToastUtils.showCenter(this, "最多选择9个媒体");
                    // Rebinding the single cell resets any checked look the tap may already have
                    // given it.
                    adapter.notifyItemChanged(position);
                    return;
                }
                // Paths that are already content URIs are parsed as such; anything else is treated
                // as a plain file path.
                Uri uri = fileBean.getFilePath().startsWith("content://") ? Uri.parse(fileBean.getFilePath()) : Uri.fromFile(new File(fileBean.getFilePath()));
                long fileSize = UriFileHelper.getFileSize(this, uri);
                LogUtils.e("GroupNoChangeActivity_size", "选择的图片大小: " + fileSize + " 字节");
                // The 5,242,880-byte limit applies to every pick, video or picture; a 6 MB file is
                // refused and its cell rebound unselected.
                if (fileSize > 5242880) { // 5M = 5 * 1024 * 1024 bytes
                    ToastUtils.showToast(this, "图片过大，请选择小于5M的图片");
                    adapter.notifyItemChanged(position);
                    return;
                }
                if (fileBean.getType() == 1) {
                    // Example: with two videos already picked, this one gets badge 3 and a key of
                    // (type 1, position 3).
                    int postion = mMultimediaPhotoAlbumVM.mVideoMap.size() + 1;
                    PostionBean postionBean = new PostionBean(fileBean.getType(), postion);
                    mMultimediaPhotoAlbumVM.mVideoMap.add(fileBean);
                    fileBean.setSelectedNum(postion);
                    // The key records type and position at pick time; the strip's delete handler
                    // reads its type to choose which grids to refresh.
                    fileBean.setKey(postionBean);
                } else {
                    int postion = mMultimediaPhotoAlbumVM.mImageMap.size() + 1;
                    PostionBean postionBean = new PostionBean(fileBean.getType(), postion);
                    mMultimediaPhotoAlbumVM.mImageMap.add(fileBean);
                    fileBean.setSelectedNum(postion);
                    fileBean.setKey(postionBean);
                }
                adapter.notifyItemChanged(position);
                updateBottomText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected ViewBinding initViewBing() {
        viewBind = DialogMixPicOrVideoForNoticeBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    public void setStatusBarBackground(int statusBarBackgroundColor) {
        super.setStatusBarBackground(R.color.color_2c2a29);
    }

    /**
     * Launch helper; conversationType travels as a Serializable extra and is read back with the
     * same key in initView.
     */
    public static void startActivity(Context context, int type,String targetId, Conversation.ConversationType conversationType) {
        Intent intent = new Intent(context, MultimediaPhotoAlbumIDialogForNotice.class);
        intent.putExtra("PARAMS_DATA_1", type);
        intent.putExtra("targetId", targetId);
        intent.putExtra("conversationType", conversationType);
        context.startActivity(intent);
    }

    @Override
    protected void processClick(View v) {
        // The timestamp feeds the one-second double-tap guard on the back button, using
        // lastClickTime inherited from BaseActivity.
        long currentTimeMillis = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.ll_back:
                if (currentTimeMillis - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTimeMillis;
                finish();
                break;
            // Tab switches update the indicators, record mType and refresh the grid that becomes
            // visible so its badges match selections made on other tabs.
            case R.id.ll_all:
                chageTabStatus(TYPE_ALL);
                mType = TYPE_ALL;
                if (mFileListAdapter != null) {
                    mFileListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_picture:
                chageTabStatus(TYPE_PICTURE);
                mType = TYPE_PICTURE;
                // The picture grid is always refreshed, since a deselect in the all grid changes
                // its badge numbers too; the video grid only when videos are selected.
                if (mImageListAdapter != null) {
                    mImageListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_video:
                mType = TYPE_VIDEO;
                // The video grid is refreshed only when at least one video is picked, since
                // otherwise no video badge can have changed.
                if (mVideoListAdapter != null && !mMultimediaPhotoAlbumVM.mVideoMap.isEmpty()) {
                    mVideoListAdapter.notifyDataSetChanged();
                }
                chageTabStatus(TYPE_VIDEO);
                break;
            case R.id.ll_title:
                if ( mPhotoAlbumBean == null) {
                    return;
                }
                showFloderDialog();
                break;
            case R.id.tv_done:
                // Videos are listed before images, so the handed-back order is not the order the
                // user tapped across both types.
                ArrayList<FileBean> fileBeans = new ArrayList<>();
                fileBeans.addAll(mMultimediaPhotoAlbumVM.mVideoMap);
                fileBeans.addAll(mMultimediaPhotoAlbumVM.mImageMap);
                if (onMediaSelectedListener != null) {
                    onMediaSelectedListener.onMediaSelected(fileBeans);
                }
                // The same list goes both to the optional listener and to EventBus subscribers of
                // EVENT_TYPE_CHOOSE_PIC before the screen closes.
                EventBus.getDefault().post(new CommonMessageEvent(CommonMessageEventType.EVENT_TYPE_CHOOSE_PIC,fileBeans));
                finish();
                break;
            case R.id.tv_next:
                // Sending with nothing picked is ignored, which also guarantees sendMixMessage a
                // non-empty list for its first-item local path.
                if (mMultimediaPhotoAlbumVM.mVideoMap.isEmpty()&&mMultimediaPhotoAlbumVM.mImageMap.isEmpty()) {
                    return;
                }
                ArrayList<FileBean> fileBeansList = new ArrayList<>();
                fileBeansList.addAll(mMultimediaPhotoAlbumVM.mVideoMap);
                fileBeansList.addAll(mMultimediaPhotoAlbumVM.mImageMap);
                String trim = viewBind.tvContent.getText().toString().trim();
                // The placeholder text is treated like an empty field, so the message is then sent
                // with an empty caption.
                sendMesage((StringUtil.isEmpty(trim)|| "请输入聊天内容".equals(trim))  ?"":trim,fileBeansList);
                finish();
                break;
            // The emoji button id comes from the IM library's resources, not this app's R class.
            case io.rong.sight.R.id.input_panel_emoji_btn:
                viewBind.emojiInputView.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_right:
                // The keep box decides in sendMesage whether files are uploaded uncompressed.
                viewBind.cbKeep.setChecked(!viewBind.cbKeep.isChecked());
                break;
            default:
                break;
        }
    }
    private OnMediaSelectedListener onMediaSelectedListener;
    /**
     * Callback for the done button, receiving videos first and then images.
     */
    public interface OnMediaSelectedListener {
        void onMediaSelected(ArrayList<FileBean> mediaFiles);
    }

    public void setOnMediaSelectedListener(OnMediaSelectedListener listener) {
        this.onMediaSelectedListener = listener;
    }

    int  maxImages = 9; // 设置最大图片数量
    int  maxVideos = 9; // 设置最大视频数量

    public void updateBottomText() {
    }

    /**
     * True only when the content resolver reports the MIME type image/gif, ignoring case; an
     * unknown type (null) counts as not GIF.
     */
    public static boolean isGif(Context context, Uri uri) {
        String mimeType = context.getContentResolver().getType(uri);
        return mimeType != null && mimeType.equalsIgnoreCase("image/gif");
    }

    /**
     * Builds the upload list and the message items, then sends. Every picked path is first
     * converted through convertToStandardJpeg; all originals must then pass allImagesSendable or
     * nothing is sent. Each media item starts with the original path as both remote URL and local
     * path, and the real remote URLs are written later by the upload in sendMixMessage. Any
     * exception here shows a send-failed toast.
     */
    private void sendMesage(String msg, ArrayList<FileBean> filePathList) {
        try {
            ArrayList<MixedMediaMessage.MediaItem> fullUrls = new ArrayList<>();
            List<CombinBean> beans=new ArrayList<>();
            List<File> files=new ArrayList<>();
            for (FileBean fileBean:filePathList) {
                File file = UriUtils.convertToStandardJpeg(this, Uri.parse(fileBean.getFilePath()));
                CombinBean combinBean=new CombinBean();
                combinBean.setFile(file);
                combinBean.setURI(fileBean.getFilePath());
                beans.add(combinBean);
                files.add(file);
            }
            // The check runs on the original paths, not the converted files, and one failing item
            // cancels the whole send.
            if(!allImagesSendable(this,filePathList)){
                ToastUtils.showCenter(this, "包含无法发送的图片，发送已取消");
                return;
            }
            // Keep checked means the converted files are uploaded as they are; unchecked means
            // they are first compressed into the cache directory.
            if(viewBind.cbKeep.isChecked()){
                for (CombinBean  combinBean:beans){
                    MixedMediaMessage.MediaItem mediaItem = new MixedMediaMessage.MediaItem();
                    mediaItem.setRemoteUrl(combinBean.getURI());
                    mediaItem.setLocalPath(combinBean.getURI());
                    fullUrls.add(mediaItem);
                }
                sendMixMessage(msg, filePathList, fullUrls,files);
            }else {
                // In the compression callback the upload list is swapped for the compressed files
                // and the items rebuilt in bean order, so item i still lines up with file i for
                // the URL patching after upload.
                ImageCompressUtil.compress(this, files, getCacheDir(), 100, (compressedFiles, fail) -> {
                    // 用压缩后的文件替换待上传的文件列表
                    files.clear();
                    files.addAll(compressedFiles);
                    fullUrls.clear();
                    for (int i = 0; i < beans.size(); i++) {
                        CombinBean  combinBean = beans.get(i);
                        MixedMediaMessage.MediaItem mediaItem = new MixedMediaMessage.MediaItem();
                        mediaItem.setRemoteUrl(combinBean.getURI());
                        mediaItem.setLocalPath(combinBean.getURI());
                        fullUrls.add(mediaItem);
                    }
                    sendMixMessage(msg, filePathList, fullUrls,files);
                });
            }
        } catch (Exception e) {
            ToastUtils.showCenter(this, "发送失败，请重试");
        }
    }

    /**
     * Sends the mixed message through the IM library's media path with a custom uploader: the
     * library calls onAttached, this code uploads fileList to the app server, and then reports
     * progress, success or error back to the library's uploader.
     */
    private void sendMixMessage(String msg, ArrayList<FileBean> filePathList, ArrayList<MixedMediaMessage.MediaItem> fullUrls,List<File>fileList) {
        MixedMediaMessage message = new MixedMediaMessage(msg, fullUrls);
        // Uses the first picked file as the message's local path; callers ensure the list has at
        // least one entry.
        message.setLocalPath(Uri.parse(filePathList.get(0).getFilePath()));
        message.setUploading(true); // 标记为上传中
        Message messageSend = Message.obtain(targetId, conversationType, message);
        // Read receipts are requested for this message.
        messageSend.setNeedReceipt(true);
        RongMentionManager.getInstance().onSendToggleClick(messageSend, editText);

        IMCenter.getInstance().sendMediaMessage(messageSend, null, null, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
            @Override
            public void onProgress(Message message, int i) {
                LogUtils.e("图文消息", i +"");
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
            public void onAttached(Message message, IRongCallback.MediaMessageUploader mediaMessageUploader) {
                LogUtils.e("图文消息", "onAttached");
                // All files go in a single multipart request under the form field "files";
                // progress events are observed on the main thread so they can update the message.
                baseHttpApi.getApi(RxHttp.postForm(BaseHttpApi.getBaseUrl()+"/obs/uploadImg"))
                        .addFile("files", fileList)
                        .asUploadProgress()
                        .observeOn(AndroidSchedulers.mainThread()) // 切换到主线程
                        .subscribe(iProgress -> {
                            iProgress.getProgress();
                            String result = iProgress.getResult();
                            LogUtils.e("多图上传", result);
                            // A null result means the upload is still running, so only the
                            // progress percentage is forwarded; a non-null result is the server's
                            // final JSON response.
                            if (result != null) {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONArray data1 = jsonObject.optJSONArray("data");
                                List<String> names = new ArrayList<>();
                                // The response's "data" array is expected to hold one URL string
                                // per uploaded file, in the same order as fileList.
                                for (int i = 0; i < data1.length(); i++) {
                                    names.add(data1.optString(i));
                                }
                                MixedMediaMessage mixContent = (MixedMediaMessage) message.getContent();
                                // URLs are matched to media items by index; extra URLs beyond the
                                // item count are ignored. The thumbnail URL adds "_mini" before
                                // the extension, so "dir/a.jpg" gives "dir/a_mini.jpg".
                                for (int i = 0; i < names.size(); i++) {
                                    if (i< mixContent.getMediaList().size()){
                                        mixContent.getMediaList().get(i). setRemoteUrl(names.get(i));
                                        mixContent.getMediaList().get(i). setThumbUrl(addSuffixBeforeExtension(names.get(i),  "_mini"));
                                        mixContent.getMediaList().get(i).setUploadProgress(100);
                                    }

                                }
                                // The uploaded local files are deleted once the server has
                                // answered.
                                for (File  file : fileList){
                                    if (file.exists()){
                                        file.delete();
                                    }
                                }
                                // Reports success with the first returned URL. A missing data
                                // array, bad JSON or empty array throws inside onNext, which
                                // RxJava routes to the error consumer below, so the library is
                                // told the upload failed.
                                mediaMessageUploader.success(Uri.parse(names.get(0)));
                            }else {
                                mediaMessageUploader.update(iProgress.getProgress());
                            }
                        }, throwable -> {
                            mediaMessageUploader.error();
                        });
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // Send errors reported by the library are only logged; no toast is shown here.
                LogUtils.e("图文消息"+ ": " + errorCode.getMessage());
            }
        });
    }

    /**
     * Toggles the folder drop-down under the title bar. The popup and its adapter are built once,
     * on first use, from mPhotoAlbumBean's folder list; later calls only show or dismiss it and
     * flip the arrow icon.
     */
    private void showFloderDialog() {
        if (mPopupWindow == null) {
            PopWindowFloderForMixBinding popBind = PopWindowFloderForMixBinding.inflate(getLayoutInflater());
            // Created focusable, so while it is shown it takes touches and can be dismissed with
            // back.
            mPopupWindow = new PopupWindow(popBind.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            mPopupWindow.setOutsideTouchable(false);

            // Any dismissal, including one triggered by a folder tap, resets the arrow and the
            // open flag.
            mPopupWindow.setOnDismissListener(() -> {
                    viewBind.ivStatus.setRotation(0);
                    mIsopen = false;
            });
            mLocation = new int[2];  // X, Y坐标数组

            popBind.rv.setLayoutManager(new LinearLayoutManager(this));
            FloderListForMixAdapter floderAdapter = new FloderListForMixAdapter(this);
            popBind.rv.setAdapter(floderAdapter);
            floderAdapter.setDatas(mPhotoAlbumBean.getFloderBeanList());
            floderAdapter.setOnItemClickListener((position, view) -> {
                try {
                    // The position indexes the same folder list the adapter was given, so the
                    // merged folder is position 0.
                    FloderBean tFileDirBean = mPhotoAlbumBean.getFloderBeanList().get(position);
                    if (tFileDirBean.getImageFiles() != null) {
                        List<FileBean> tmpList = new ArrayList<>();
                        for (FileBean imageFile : tFileDirBean.getImageFiles()) {
                            if (imageFile.getType() != 1) {
                                tmpList.add(imageFile);
                            }
                        }
                        // The picked folder's image and file lists are replaced in place by the
                        // video-free list; running this again on the same folder gives the same
                        // result.
                        tFileDirBean.setImageFiles(tmpList);
                        tFileDirBean.setFiles(tmpList);
                        tFileDirBean.setFileSize(tmpList.size());
                    }
                    mFloaderBean = tFileDirBean;
                    mPopupWindow.dismiss();  // 点击文件夹后，关闭PopWindow
                    // Pushes the newly picked folder's lists into the three grids.
                    upDateData();
                } catch (Exception e) {
                    Log.e("", "showFloderDialog: ");
                }
            });
        }

        // Refreshed on every call, since the title bar's screen position may have changed between
        // openings.
        viewBind.clTitle.getLocationOnScreen(mLocation);  // 获取对应View的坐标
        int x = mLocation[0];  // 获取X坐标
        int y = mLocation[1];  // 获取Y坐标

        // 如果PopupWindow是打开状态，则关闭它
        if (mIsopen) {
            mPopupWindow.dismiss();
            viewBind.ivStatus.setRotation(0);
        } else {
            // 显示PopupWindow，并且它会出现在对应View的下方
            mPopupWindow.showAsDropDown(viewBind.clTitle, 0, 0);
            viewBind.ivStatus.setRotation(180);
        }
        // Read back from the popup instead of toggled, so the flag stays correct even when
        // showAsDropDown does not show the window.
        mIsopen = mPopupWindow.isShowing();
    }

    /**
     * Pushes mFloaderBean's files, image files and video files into the three grid adapters,
     * giving each an empty list when the folder or that list is null.
     */
    private void upDateData() {
        if (mFloaderBean != null && mFloaderBean.getFiles() != null) {
            List<FileBean> fileList = mFloaderBean.getFiles();
            mFileListAdapter.setDatas(fileList);
        } else {
            mFileListAdapter.setDatas(new ArrayList<>());
        }
        if (mFloaderBean != null && mFloaderBean.getImageFiles() != null) {
            List<FileBean> imageList = mFloaderBean.getImageFiles();
            mImageListAdapter.setDatas(imageList);
        } else {
            mImageListAdapter.setDatas(new ArrayList<>());
        }
        if (mFloaderBean != null && mFloaderBean.getVideosFiles() != null) {
            List<FileBean> videoList = mFloaderBean.getVideosFiles();
            mVideoListAdapter.setDatas(videoList);
        } else {
            mVideoListAdapter.setDatas(new ArrayList<>());
        }
    }


    /**
     * Applies a tab's look: only the chosen tab's indicator is visible and its label bold, the
     * other two normal, and the grid visibility is switched to match.
     */
    private void chageTabStatus(int postion) {
        switch (postion) {
            case TYPE_ALL:
                viewBind.vAll.setVisibility(View.VISIBLE);
                viewBind.vPicture.setVisibility(View.INVISIBLE);
                viewBind.vVideo.setVisibility(View.INVISIBLE);
                viewBind.tvAll.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                viewBind.tvPicture.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                viewBind.tvVideo.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                viewBind.rvAll.setVisibility(View.VISIBLE);
                viewBind.rvImg.setVisibility(View.GONE);
                viewBind.rvVideo.setVisibility(View.GONE);
                break;
            case TYPE_PICTURE:
                viewBind.vAll.setVisibility(View.INVISIBLE);
                viewBind.vPicture.setVisibility(View.VISIBLE);
                viewBind.vVideo.setVisibility(View.INVISIBLE);
                viewBind.tvAll.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                viewBind.tvPicture.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                viewBind.tvVideo.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                viewBind.rvAll.setVisibility(View.GONE);
                viewBind.rvImg.setVisibility(View.VISIBLE);
                viewBind.rvVideo.setVisibility(View.GONE);
                break;
            case TYPE_VIDEO:
                viewBind.vAll.setVisibility(View.INVISIBLE);
                viewBind.vPicture.setVisibility(View.INVISIBLE);
                viewBind.vVideo.setVisibility(View.VISIBLE);
                viewBind.tvAll.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                viewBind.tvPicture.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                viewBind.tvVideo.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                viewBind.rvAll.setVisibility(View.GONE);
                viewBind.rvImg.setVisibility(View.VISIBLE);
                viewBind.rvVideo.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    public void onCommonMessageEvent(CommonMessageEvent messageEvent) {
        switch (messageEvent.getmType()) {
            case CommonMessageEventType.EVENT_TYPE_PHOTO_VIDEO_CLOSE_ACTIVITY:
                finish();
                break;
        }
    }

    /**
     * Inserts suffix before the extension of the last path segment. Examples with "_mini":
     * "dir/a.jpg" gives "dir/a_mini.jpg"; "dir.v2/a" gives "dir.v2/a_mini" because its only dot
     * comes before the last slash; "a.jpg" is returned unchanged because it has no slash; a null
     * url or suffix returns url as it is.
     */
    public static String addSuffixBeforeExtension(String url, String suffix) {
        if (url == null || suffix == null) {
            return url;
        }
        // 查找最后一个斜杠位置
        int lastSlashIndex = url.lastIndexOf('/');
        if (lastSlashIndex == -1) {
            // 没有斜杠，原样返回
            return url;
        }
        // 查找最后一个点的位置
        int lastDotIndex = url.lastIndexOf('.');
        if (lastDotIndex == -1 || lastDotIndex < lastSlashIndex) {
            // 没有扩展名或点在斜杠前面，拼接到末尾
            return url + suffix;
        }
        // 分割URL为基础部分和扩展名部分
        String basePart = url.substring(0, lastDotIndex);
        String extensionPart = url.substring(lastDotIndex);

        // 拼接结果
        return basePart + suffix + extensionPart;
    }

    /**
     * 判断单张图片是否可以发送
     */
    public static boolean canSendImage(File file) {
        if (file == null || !file.exists()) {
            Log.e("ImageCheck", "文件不存在: " + (file != null ? file.getAbsolutePath() : "null"));
            return false;
        }
        // --- 文件大小检查 ---
        long fileSize = file.length();
        if (fileSize == 0) {
            Log.e("ImageCheck", "文件大小为 0，不能发送");
            return false;
        }
        // --- 尺寸检查 ---
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            Log.e("ImageCheck", "无法解码图片，文件可能已损坏");
            return false;
        }

        String fileName = file.getName().toLowerCase();
        if (!fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg") && !fileName.endsWith(".png") && !fileName.endsWith(".gif")) {
            Log.e("ImageCheck", "不支持的图片格式: " + fileName);
            return false;
        }
        return true;
    }

    /**
     * Returns false for a null or empty list, so an empty selection can never be sent. Each path
     * is parsed as a URI: content URIs are opened through the content resolver, anything else is
     * read as a file, which must exist and be non-empty. Every item must decode to positive
     * bounds; the first failure or exception, such as a stream that cannot be opened, returns
     * false.
     */
    public static boolean allImagesSendable(Context context, List<FileBean> fileBeans) {
        if (fileBeans == null || fileBeans.isEmpty()) return false;

        for (FileBean bean : fileBeans) {
            try {
                Uri uri = Uri.parse(bean.getFilePath());

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                        BitmapFactory.decodeStream(in, null, options);
                    }
                } else {
                    // For a plain path without a scheme, Uri.parse keeps the whole string as the
                    // path, so this opens the original file.
                    File file = new File(uri.getPath());
                    if (!file.exists() || file.length() == 0) {
                        Log.e("ImageCheck", "文件不存在或为空: " + file.getAbsolutePath());
                        return false;
                    }
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                }

                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    Log.e("ImageCheck", "无法解码图片: " + bean.getFilePath());
                    return false;
                }
            } catch (Exception e) {
                Log.e("ImageCheck", "检测异常: " + e.getMessage());
                return false;
            }
        }
        return true;
    }

}
