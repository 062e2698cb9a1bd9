/*
 * An EditText that mixes text with images. Each image is one object-replacement character covered
 * by a CustomImageSpan whose source string is the image's Uri or URL. insertImage(Uri) loads
 * through Glide and insertNetworkImage loads through ImgLoadUtil; both are asynchronous and finish
 * in the private insertImage, which scales the bitmap to the text width and places the span. After
 * every text change, syncImageListWithContent rebuilds imageList in span order and records
 * vanished sources in deletedSources. The load callbacks check that set, so a load whose source
 * was deleted after it started is dropped. onDraw paints a delete button on each image, and
 * onTouchEvent uses the same geometry to delete an image or report a click on it.
 */
package com.im.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.im.framework.util.glide.ImgLoadUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 富文本编辑器视图（带图片管理功能）
 * 功能：支持图文混排、图片点击回调、图片删除按钮、文本复制粘贴
 */
public class RichEditorView extends AppCompatEditText {

    /** 图片占位符（对象替换字符） */
    private static final String IMAGE_PLACEHOLDER = "\uFFFC";
    private static final String TAG = "RichEditorView";
    /**
     * One ImageInfo per sourced span, in text order; it is cleared and refilled on every sync and
     * handed out live by getImageList.
     */
    private final List<ImageInfo> imageList = new ArrayList<>();
    /**
     * Sources removed from the text; a source leaves this set when insertImage or
     * insertNetworkImage is called for it again.
     */
    private final Set<String> deletedSources = new HashSet<>();
    /**
     * Sources present at the previous sync; comparing this set with the current one reveals which
     * images were just removed.
     */
    private final Set<String> lastSpanSources = new HashSet<>();

    private OnImageClickListener onImageClickListener;

    /**
     * Controls both the drawing of the buttons in onDraw and the hit test for them in
     * onTouchEvent.
     */
    private boolean isDeleteButtonVisible = true; // 默认显示删除按钮

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    private int deleteButtonRadius;
    private int deleteButtonStrokeWidth;
    private int deleteButtonMarginHorizontal;
    private int deleteButtonMarginVertical;
    private Paint deleteOuterCirclePaint;
    private Paint deleteTextPaint;

    // ====================== 构造方法 ======================
    public RichEditorView(Context context) {
        super(context);
        init();
    }

    public RichEditorView(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style attribute lets an instance inflated from XML
        // keep the theme's EditText look and behaviour.
        super(context, attrs, androidx.appcompat.R.attr.editTextStyle);
        init();
    }

    public RichEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化编辑器基础配置
     */
    private void init() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // 开启滚动条
        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(true);
        setScrollbarFadingEnabled(true);
        // 设置最小高度
        setMinHeight(dpToPx(200));
        // 设置内边距
        setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20));

        // 初始化删除按钮相关参数
        deleteButtonRadius = dpToPx(15); // 半径
        deleteButtonStrokeWidth = dpToPx(2); // 描边宽度
        deleteButtonMarginHorizontal = dpToPx(30); // 水平边距
        deleteButtonMarginVertical = dpToPx(10); // 垂直边距

        // 初始化外层实心圆画笔
        deleteOuterCirclePaint = new Paint();
        deleteOuterCirclePaint.setColor(0x80000000); // 半透明黑色（Alpha=0x80）
        deleteOuterCirclePaint.setAntiAlias(true);
        deleteOuterCirclePaint.setStyle(Paint.Style.FILL); // 实心填充

        // 初始化×描边画笔
        deleteTextPaint = new Paint();
        deleteTextPaint.setColor(Color.WHITE); // 描边/十字为白色
        deleteTextPaint.setAntiAlias(true);
        deleteTextPaint.setTextSize(deleteButtonRadius * 1.5f);
        deleteTextPaint.setTextAlign(Paint.Align.CENTER);
        deleteTextPaint.setStrokeWidth(deleteButtonStrokeWidth);

        // 监听文本变化，同步图片列表
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including those made by insertImage, deleteSpan and
                // setText, so imageList and the deletion tracking follow the text.
                syncImageListWithContent();
            }
        });
    }

    // ====================== 工具方法 ======================
    /**
     * dp转px工具方法
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 20 dp at density 2.75 → 55 px.
        return Math.round(dp * density);
    }

    /**
     * 同步图片列表与编辑器内容
     */
    private void syncImageListWithContent() {
        Editable editable = getText();
        if (editable == null) return;
        // 获取当前所有Span，并按位置排序（从前往后）
        CustomImageSpan[] currentSpans =
                editable.getSpans(0, editable.length(), CustomImageSpan.class);
        if (currentSpans == null || currentSpans.length == 0) {
            // 无图片：清空列表 + 标记被删除的图片
            if (!lastSpanSources.isEmpty()) {
                deletedSources.addAll(lastSpanSources); // 标记被删除的图片
                lastSpanSources.clear(); // 清空上次图片集合
            }
            if (!imageList.isEmpty()) {
                imageList.clear(); // 同步清空图片列表
            }
            return;
        }

        // 排序：确保从前往后的顺序
        Arrays.sort(currentSpans, Comparator.comparingInt(editable::getSpanStart));
        // 临时保存当前的图片源
        Set<String> currentSources = new HashSet<>();

        List<ImageInfo> syncList = new ArrayList<>(currentSpans.length);
        for (CustomImageSpan span : currentSpans) {
            String source = span.getSource();
            // Spans without a source are skipped, so imageList can be shorter than the span array.
            if (source == null) continue;
            currentSources.add(source);
            // 匹配/创建ImageInfo
            if (source.startsWith("http://") || source.startsWith("https://")) {
                syncList.add(new ImageInfo(source));
            } else {
                Uri uri = Uri.parse(source);
                syncList.add(new ImageInfo(uri));
            }
        }

        // 检测刚被删除的图片
        for (String oldSource : lastSpanSources) {
            if (!currentSources.contains(oldSource)) { // 之前有，现在没了 → 被删除
                deletedSources.add(oldSource);
            }
        }

        // 更新上次的图片集合
        lastSpanSources.clear();
        lastSpanSources.addAll(currentSources);
        imageList.clear();
        imageList.addAll(syncList);
    }

    /**
     * 插入图片（支持本地Uri）
     */
    public void insertImage(Uri uri, int width, int height) {
        if (uri == null) return;

        // 记录插入的图片源（Uri）
        final String source = uri.toString();
        // 清除该图片的删除标记（重新添加）
        deletedSources.remove(source);

        // 使用Glide加载本地Uri
        Glide.with(getContext())
                .asBitmap()
                .load(uri)
                .into(new CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Dropped if this source was marked deleted after the load started.
                        if (deletedSources.contains(source)) {
                            return;
                        }
                        // 图片加载完成后，插入到编辑器
                        insertImage(resource, uri, -1);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * 插入图片（支持网络URL）
     */
    public void insertNetworkImage(String imageUrl, int width, int height) {
        if (imageUrl == null) return;

        // 记录插入的图片源（网络URL）
        final String source = imageUrl;
        // 加载完成时放回调用时光标处的占位符(\u200B)；调用方已在该处放好占位符。
        // 占位符上挂一个标记，加载期间其前面的文字有增删时，按标记找回它现在的位置
        final int at = getSelectionStart();
        // An Editable shifts span positions as text before them changes. For example, if the
        // placeholder is at 10 and three characters are typed in front of it, getSpanStart(mark)
        // later returns 13.
        final Object mark = new Object();
        final Editable text = getText();
        // Without a zero-width space at the cursor no mark is set, and the raw position is passed
        // on and used only if a placeholder sits there when loading ends.
        final boolean marked = text != null && at >= 0 && at < text.length() && text.charAt(at) == '\u200B';
        if (marked) {
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the placeholder out of the
            // marked range.
            text.setSpan(mark, at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 清除该图片的删除标记（重新添加）
        deletedSources.remove(source);

        // 通过ImgLoadUtil加载网络图片
        ImgLoadUtil.loadDecryptBitmap(getContext(),
                imageUrl,
                null,
                width > 0 && height > 0 ? width : Target.SIZE_ORIGINAL,
                null,
                false,
                new ImgLoadUtil.OnBitmapReadyListener() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap, @Nullable Object source) {
                        // Checks imageUrl; the callback's own source parameter hides the outer
                        // variable.
                        if (deletedSources.contains(imageUrl)) {
                            return;
                        }
                        // 网络图片加载完成后，插入到编辑器
                        int pos = at;
                        if (marked) {
                            // 占位符已被删除或内容已被替换时为-1，图片按光标处插入
                            pos = getText() == null ? -1 : getText().getSpanStart(mark);
                            if (pos >= 0) {
                                // The mark is removed once its position is read so it does not
                                // stay in the text.
                                getText().removeSpan(mark);
                            }
                        }
                        insertImage(bitmap, imageUrl, pos);
                    }
                });
    }

    /**
     * Scales the bitmap to the usable width, wraps it in a span over one placeholder character,
     * and puts that into the text at a placeholder, at the cursor or at the end.
     */
    private void insertImage(Bitmap bitmap, Object source, int at) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        int editorWidth = getWidth();
        if (editorWidth <= 0) {
            // Before the first layout getWidth() is 0, so the screen width is used instead.
            editorWidth = getResources().getDisplayMetrics().widthPixels;
        }
        // Usable width, e.g. 1080 − 55 − 55 = 970 px; 500 is a fallback when padding leaves
        // nothing.
        int maxWidth = editorWidth - getPaddingLeft() - getPaddingRight();
        if (maxWidth <= 0) maxWidth = 500;
        // Keeps the aspect ratio, e.g. an 800×600 bitmap at maxWidth 970 → 600 / 800 × 970 ≈ 727
        // px high.
        int height = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * maxWidth);
        drawable.setBounds(0, 0, maxWidth, height);
        String imageUrl;
        // A Uri is turned into its string so the span source matches the key used by sync and
        // deletedSources.
        if (source instanceof Uri) {
            imageUrl = ((Uri) source).toString();
        } else {
            imageUrl = (String) source;
        }
        CustomImageSpan imageSpan = new CustomImageSpan(drawable, imageUrl, 0);
        SpannableString spanString = new SpannableString(IMAGE_PLACEHOLDER);
        spanString.setSpan(imageSpan, 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int cursor = getSelectionStart();
        Editable editable = getText();
        if (editable != null) {
            // The placeholder is used only if position at still holds a zero-width space;
            // otherwise the image goes in at the cursor, or is appended when there is no valid
            // selection.
            if (at >= 0 && at < editable.length() && editable.charAt(at) == '\u200B') {
                // 替换占位符，长度不变，其他图片的位置也不变
                editable.replace(at, at + 1, spanString);
                cursor = at;
            } else if (cursor >= 0 && cursor <= editable.length()) {
                editable.insert(cursor, spanString);
            } else {
                cursor = editable.length();
                editable.append(spanString);
            }
        }
        // Puts the cursor just after the image, capped at the text length.
        setSelection(Math.min(cursor + 1, getText().length()));
        requestLayout();
        syncImageListWithContent();
    }


    // ====================== 公开API ======================
    /**
     * 获取编辑器所有内容
     */
    public @NonNull SpannableStringBuilder getContent() {
        // Text and spans are copied into a new builder, so edits to it do not change the editor;
        // the span objects themselves are shared.
        return new SpannableStringBuilder(getText());
    }

    public void setSafeText(final CharSequence content) {
        if (content == null) return;
        // Runs later on the UI thread, so callers still see the old text right after this call.
        // The tracking sets are emptied before setText so the sync it triggers treats the new
        // images as fresh and marks nothing as deleted.
        post(new Runnable() {
            @Override
            public void run() {
                imageList.clear();
                deletedSources.clear();
                lastSpanSources.clear();
                setText(content);
                if (getText() != null) {
                    setSelection(getText().length());
                }
                requestLayout();
                invalidate();
                syncImageListWithContent();
            }
        });
    }

    /**
     * 设置编辑器内容
     */
    public void setContent(SpannableStringBuilder content) {
        setSafeText(content);
    }

    /**
     * 清空编辑器内容
     */
    public void clear() {
        // setText("") triggers a sync that marks all previous sources deleted; clearing the sets
        // afterwards discards those marks.
        setText("");
        imageList.clear();
        deletedSources.clear();
        lastSpanSources.clear();
    }

    /**
     * 获取纯文本内容（过滤占位符）
     */
    public String getPlainText() {
        // Only object-replacement characters are stripped; zero-width-space placeholders stay in
        // the result.
        return getText().toString().replace(IMAGE_PLACEHOLDER, "");
    }

    /**
     * 获取当前图片列表
     */
    public List<ImageInfo> getImageList() {
        // The live internal list, refilled in place on every sync.
        return imageList;
    }

    /**
     * 获取图片数量
     */
    public int getImageCount() {
        return imageList.size();
    }

    /**
     * 设置删除按钮是否显示
     *
     * @param isVisible 是否显示删除按钮
     */
    public void setDeleteButtonVisible(boolean isVisible) {
        // Redraws only when the value actually changes.
        if (this.isDeleteButtonVisible != isVisible) {
            this.isDeleteButtonVisible = isVisible;
            invalidate(); // 重绘视图
        }
    }

    public boolean isDeleteButtonVisible() {
        return isDeleteButtonVisible;
    }

    // ====================== 事件处理 ======================
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is inspected, and the sync runs first so imageList indexes match the
        // spans sorted below.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 手动触发同步逻辑
            syncImageListWithContent();

            // 根据删除按钮是否显示来执行不同的逻辑
            if (isDeleteButtonVisible) {
                Editable editable = getText();
                Layout layout = getLayout();
                if (editable == null || layout == null) return super.onTouchEvent(event);

                CustomImageSpan[] spans = editable.getSpans(0, editable.length(), CustomImageSpan.class);
                if (spans == null || spans.length == 0) return super.onTouchEvent(event);

                Arrays.sort(spans, Comparator.comparingInt(editable::getSpanStart));

                for (int i = 0; i < spans.length; i++) {
                    CustomImageSpan span = spans[i];
                    int spanStart = editable.getSpanStart(span);
                    // The image's left edge is its horizontal offset plus left padding, and its
                    // top is the line top plus top padding minus the scroll. drawDeleteButton uses
                    // the same formula, so the tap area matches the drawn circle.
                    int line = layout.getLineForOffset(spanStart);
                    int lineTop = layout.getLineTop(line);
                    float imageStartX = layout.getPrimaryHorizontal(spanStart) + getPaddingLeft();

                    Drawable drawable = span.getDrawable();
                    if (drawable == null) continue;

                    // 计算删除按钮圆心（适配描边样式）
                    float btnCenterX = imageStartX + drawable.getBounds().width() - deleteButtonRadius - deleteButtonMarginHorizontal;
                    float btnCenterY = lineTop + getPaddingTop() - getScrollY() + deleteButtonRadius + deleteButtonMarginVertical;

                    // 扩大点击阈值，让"×"容易点中
                    if (isClickDeleteButton((int) event.getX(), (int) event.getY(), btnCenterX, btnCenterY)) {
                        deleteSpan(span);
                        return true; // 消费事件，避免触发其他逻辑
                    }
                    // 判定点击是否在该图片的矩形区域内
                    boolean isClickImage = isClickOnImage((int) event.getX(), (int) event.getY(),
                            lineTop + getPaddingTop() - getScrollY(), drawable, imageStartX);
                    if (isClickImage) {
                        // 确保索引不越界
                        if (i >= 0 && i < imageList.size()) {
                            ImageInfo imageInfo = imageList.get(i);
                            if (onImageClickListener != null) {
                                onImageClickListener.onImageClick(imageInfo, i);
                                // The event is consumed only when a listener exists; otherwise the
                                // loop goes on and the tap reaches the EditText.
                                return true; // 消费事件
                            }
                        }
                    }
                }
            } else {
                // Same hit test as above, minus the delete-button check.
                Editable editable = getText();
                Layout layout = getLayout();
                if (editable == null || layout == null) return super.onTouchEvent(event);

                CustomImageSpan[] spans = editable.getSpans(0, editable.length(), CustomImageSpan.class);
                if (spans == null || spans.length == 0) return super.onTouchEvent(event);

                Arrays.sort(spans, Comparator.comparingInt(editable::getSpanStart));
                for (int i = 0; i < spans.length; i++) {
                    CustomImageSpan span = spans[i];
                    int spanStart = editable.getSpanStart(span);
                    int line = layout.getLineForOffset(spanStart);
                    int lineTop = layout.getLineTop(line);
                    float imageStartX = layout.getPrimaryHorizontal(spanStart) + getPaddingLeft();

                    Drawable drawable = span.getDrawable();
                    if (drawable == null) continue;

                    // 判定点击是否在图片矩形区域内
                    boolean isClickImage = isClickOnImage((int) event.getX(), (int) event.getY(),
                            lineTop + getPaddingTop() - getScrollY(), drawable, imageStartX);
                    if (isClickImage) {
                        // 确保索引不越界
                        if (i >= 0 && i < imageList.size()) {
                            ImageInfo imageInfo = imageList.get(i);
                            if (onImageClickListener != null) {
                                onImageClickListener.onImageClick(imageInfo, i);
                                return true; // 消费事件
                            }
                        }
                    }
                }
            }
        }
        // Other actions and taps on neither a button nor an image go to the EditText for cursor
        // placement and selection.
        return super.onTouchEvent(event);
    }


    /**
     * 判断点击是否在图片矩形区域内
     *
     * @param x         点击的X坐标
     * @param y         点击的Y坐标
     * @param lineTop   图片所在行的顶部Y坐标（已减去滚动）
     * @param drawable  图片的Drawable
     * @param imageStartX 图片的起始X坐标
     * @return 点击是否在图片区域内
     */
    private boolean isClickOnImage(int x, int y, int lineTop, Drawable drawable, float imageStartX) {
        // lineTop has already been adjusted for padding and scroll, and the edges count as inside.
        Rect imageBounds = drawable.getBounds();
        // 计算图片的起始和结束坐标
        float startX = imageStartX;
        float endX = startX + imageBounds.width();
        float startY = lineTop;
        float endY = lineTop + imageBounds.height();

        // 判定点击是否在图片矩形区域内
        return x >= startX && x <= endX && y >= startY && y <= endY;
    }

    /**
     * 判断点击是否在删除按钮点击区域内
     *
     * @param x        点击X坐标
     * @param y        点击Y坐标
     * @param centerX  删除按钮圆心X
     * @param centerY  删除按钮圆心Y
     * @return 是否点中删除按钮
     */
    private boolean isClickDeleteButton(int x, int y, float centerX, float centerY) {
        // 计算点击点与圆心的欧氏距离
        double distance = Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2));
        // 阈值放大：圆的面积 + 容错距离（更容易点中"×"）
        float threshold = deleteButtonRadius * 1.5f;
        return distance <= threshold;
    }

    /**
     * 函数：查找ImageInfo在列表中的索引（辅助定位删除位置）
     */
    private int findImageInfoIndex(CustomImageSpan span) {
        // Matches the span source against the local Uri string or the network URL and returns the
        // first matching index, or -1.
        String source = span.getSource();
        if (source == null) return -1;

        for (int i = 0; i < imageList.size(); i++) {
            ImageInfo info = imageList.get(i);
            if (info.isLocal && info.uri != null) {
                if (source.equals(info.uri.toString())) {
                    return i;
                }
            } else if (!info.isLocal && info.networkUrl != null) {
                if (source.equals(info.networkUrl)) {
                    return i;
                }
            }
        }
        return -1; // 未找到
    }

    /**
     * index counts CustomImageSpans in text order, including any without a source.
     */
    public void deleteImage(int index) {
        Editable editable = getText();
        if (editable == null) return;

        CustomImageSpan[] spans = editable.getSpans(0, editable.length(), CustomImageSpan.class);
        if (spans == null || spans.length == 0) return;

        Arrays.sort(spans, Comparator.comparingInt(editable::getSpanStart));

        if (index < 0 || index >= spans.length) {
            Log.e(TAG, "deleteImage: Index out of bounds or editable is null. Index: " + index);
            return;
        }
        CustomImageSpan span = spans[index];
        deleteSpan(span);
    }

    private void deleteSpan(CustomImageSpan span) {
        Editable editable = getText();
        if (editable == null) return;

        String source = span.getSource();
        if (source != null) {
            // Marking before the delete also blocks a pending load of the same source from
            // inserting it again.
            deletedSources.add(source);
        }

        int start = editable.getSpanStart(span);
        int end = editable.getSpanEnd(span);

        if (start != -1 && end != -1) {
            // Deleting the single placeholder character removes the span with it.
            editable.delete(start, end);
        }

        syncImageListWithContent();
        requestLayout();
        invalidate();
    }


    // ====================== 绘制逻辑 ======================
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 如果删除按钮不显示，则直接返回
        if (!isDeleteButtonVisible) return;

        Editable editable = getText();
        Layout layout = getLayout();
        if (editable == null || layout == null) return;

        // One button is drawn per image span, on top of the text drawn by super.
        CustomImageSpan[] spans = editable.getSpans(0, editable.length(), CustomImageSpan.class);
        for (CustomImageSpan span : spans) {
            drawDeleteButton(canvas, span);
        }
    }

    /**
     * 绘制删除按钮（半透明实心外圈 + 白色描边内圈 + ×）
     */
    private void drawDeleteButton(Canvas canvas, CustomImageSpan span) {
        Editable editable = getText();
        Layout layout = getLayout();
        if (editable == null || layout == null) return;

        int spanStart = editable.getSpanStart(span);
        Drawable drawable = span.getDrawable();
        if (drawable == null) return;

        // 计算图片位置
        int line = layout.getLineForOffset(spanStart);
        float imageStartX = layout.getPrimaryHorizontal(spanStart);
        int lineTop = layout.getLineTop(line);
        Rect bounds = drawable.getBounds();

        // 计算按钮圆心
        imageStartX += getPaddingLeft();
        // The same position formula as in onTouchEvent, so the drawn button and its hit area stay
        // together.
        lineTop += getPaddingTop() - getScrollY();
        float btnCenterX = imageStartX + bounds.width() - deleteButtonRadius - deleteButtonMarginHorizontal;
        float btnCenterY = lineTop + deleteButtonRadius + deleteButtonMarginVertical;

        // 绘制外层实心圆
        deleteOuterCirclePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(btnCenterX, btnCenterY, deleteButtonRadius, deleteOuterCirclePaint);

        // 绘制白色描边圆
        deleteTextPaint.setStyle(Paint.Style.STROKE);
        // Shrinking the radius by half the stroke keeps the ring inside the filled circle, e.g. 30
        // − 4 / 2 = 28, so its outer edge lies at 30.
        canvas.drawCircle(btnCenterX, btnCenterY, deleteButtonRadius - deleteButtonStrokeWidth / 2f, deleteTextPaint);

        // 绘制×
        deleteTextPaint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fm = deleteTextPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent + descent from the centre puts the
        // glyph's visual middle on the button centre.
        float textBaseline = btnCenterY - (fm.ascent + fm.descent) / 2f;
        canvas.drawText("×", btnCenterX, textBaseline, deleteTextPaint);
    }

    // ====================== 内部类 ======================
    /**
     * 图片信息实体
     */
    public static class ImageInfo {
        public Uri uri;         // 本地图片Uri
        public String networkUrl; // 网络图片URL
        /**
         * Tells which field is filled: uri when true, networkUrl when false; the other stays null.
         */
        public boolean isLocal;

        // 本地图片构造方法
        public ImageInfo(Uri uri) {
            this.uri = uri;
            this.isLocal = true;
        }

        // 网络图片构造方法
        public ImageInfo(String networkUrl) {
            this.networkUrl = networkUrl;
            this.isLocal = false;
        }
    }

    /**
     * 图片点击回调接口
     */
    public interface OnImageClickListener {
        /**
         * 图片点击回调
         * @param imageInfo 图片信息
         * @param position 图片位置
         */
        void onImageClick(ImageInfo imageInfo, int position);
    }

    // ====================== 复制粘贴处理 ======================
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // Every paste is done as plain text, so clipboard styles and spans do not enter the
            // editor.
            return super.onTextContextMenuItem(android.R.id.pasteAsPlainText);
        }
        return super.onTextContextMenuItem(id);
    }
}
