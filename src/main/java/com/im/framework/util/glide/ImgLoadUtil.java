/*
 * Wraps Glide in static overloads that mostly funnel into two private routines: glideLoad puts a
 * Drawable into an ImageView through a view-bound custom target, and glideLoadAsBitmap hands a
 * full-size Bitmap to an OnBitmapReadyListener. The overloads differ in the defaults they pass
 * (placeholder, RequestOptions, cross-fade) and in whether ImgSizeUtil first rewrites the URL from
 * given or measured dimensions. Strings carrying both secret= and extend= become LoaderUrl models
 * via UrlHelper, and strings naming a .gif skip options and the custom targets. Both routines give
 * up on a null context or a finishing Activity.
 */
package com.im.framework.util.glide;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.im.framework.R;
import com.im.framework.listener.OnImageSaveListener;
import com.im.framework.util.DisplayUtil;
import com.im.framework.util.FrameAnimation;
import com.im.framework.util.ImageEngine;
import com.im.framework.util.ImageUtils;
import com.im.framework.util.ImgSizeUtil;

import java.io.File;

public class ImgLoadUtil {

    /**
     * Plain variant with no extra options and no cross-fade.
     */
    public static void loadDecryptImage(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        loadDecryptImage(context, url, imageView, placeholder, null, false);
    }


    /**
     * Every URL is wrapped as a LoaderUrl, plain ones through the one-argument constructor, so all
     * requests from here go through the loader registered for LoaderUrl. Because glideLoad then
     * receives an object rather than a String, its secret parsing and GIF branch never apply. A
     * secret URL without a query part makes getLoaderUrl return null, and the method returns with
     * the view untouched.
     */
    public static void loadDecryptImage(Context context, String url, ImageView imageView, @DrawableRes int placeholder, RequestOptions options, boolean animEnable) {
        LoaderUrl loaderUrl = !UrlHelper.isSecretImage(url) ? new LoaderUrl(url) : UrlHelper.getLoaderUrl(url);
        if (loaderUrl == null)
            return;
        glideLoad(context, loaderUrl, imageView, placeholder, options, animEnable);
    }

    /**
     * Same conversion as loadDecryptImage, but the decoded Bitmap goes to bitmapReadyListener
     * instead of the view; since the model is a LoaderUrl, glideLoadAsBitmap never takes its GIF
     * branch, which is the only place it uses imageView.
     */
    public static void loadDecryptBitmap(Context context, String url, ImageView imageView, @DrawableRes int placeholder, RequestOptions options, boolean animEnable, OnBitmapReadyListener bitmapReadyListener) {
        LoaderUrl loaderUrl = !UrlHelper.isSecretImage(url) ? new LoaderUrl(url) : UrlHelper.getLoaderUrl(url);
        if (loaderUrl == null)
            return;
        glideLoadAsBitmap(context, loaderUrl, imageView, placeholder, options, animEnable, bitmapReadyListener);
    }

    // 根据ImageView的大小加载图片
    public static void loadWrap(Context context, String url, ImageView imageView, @DrawableRes int placeholder, RequestOptions options, boolean animEnable) {
        // Checked here because the posted Runnable calls methods on imageView.
        if (context == null || imageView == null) {
            return;
        }
        // Posting defers the size lookup until the view's queued layout has run, so ImgSizeUtil
        // sees the dimensions the view has after layout rather than before it.
        imageView.post(() -> {
            String sizeUrl = ImgSizeUtil.getImgSizeUrl(url, imageView);
            glideLoad(context, sizeUrl, imageView, placeholder, options, animEnable);
        });
    }

    /**
     * Convenience overloads that fill in a cross-fade and, where missing, no options and
     * placeholder 0, which means no placeholder resource.
     */
    public static void loadWrap(Context context, String url, ImageView imageView, @DrawableRes int placeholder, RequestOptions options) {
        loadWrap(context, url, imageView, placeholder, options, true);
    }

    public static void loadWrap(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        loadWrap(context, url, imageView, placeholder, null, true);
    }

    public static void loadWrap(Context context, String url, ImageView imageView) {
        loadWrap(context, url, imageView, 0, null, true);
    }

    public static void loadWrapBlur(Context context, String url, ImageView imageView, int radius) {
    }


    public static void loadWrapSquare(Context context, String url, ImageView imageView) {

    }

    /**
     * Explicit-size variants skip the post because the dimensions are given, so they can be called
     * before the view is laid out.
     */
    public static void loadWrap(Context context, String url, ImageView imageView, @DrawableRes int placeholder, RequestOptions options, int w, int h) {
        glideLoad(context, ImgSizeUtil.getImgSizeUrl(url, w, h), imageView, placeholder, options, true);
    }

    public static void loadWrap(Context context, String url, ImageView imageView, @DrawableRes int placeholder, int w, int h) {
        glideLoad(context, ImgSizeUtil.getImgSizeUrl(url, w, h), imageView, placeholder, null, true);

    }

    public static void loadWrap(Context context, String url, ImageView imageView, int width, int height) {
        glideLoad(context, ImgSizeUtil.getImgSizeUrl(url, width, height), imageView, 0, null, true);
    }


    //==================================简单接口开始==================================//
    static public void loadWrapRectangle(Context context, String url, ImageView imageView) {
        loadWrap(context, url, imageView, R.drawable.img_glide_load_ing);
    }

    public static void loadWrapRectangleSmall(Context context, String url, ImageView imageView) {
        loadWrap(context, url, imageView, R.drawable.img_glide_load_ing);
    }

    /**
     * Loads directly through Glide, not glideLoad, so there is no finishing-Activity check, no
     * secret URL conversion and no fade; imageView must be non-null because its context is read.
     * An empty url shows the placeholder resource without starting a request.
     */
    public static void loadCircle(ImageView imageView, String url, @DrawableRes int placeholder) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
        } else {
            // The same resource serves as placeholder and error image, and circleCrop adds the
            // circular crop to these options before they are applied.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeholder)
                    .error(placeholder);

            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(requestOptions.circleCrop()) // 使用圆形裁剪
                    .into(imageView);
        }
    }

    /**
     * 加载用户头像
     */
    static public void loadWrapAvatar(Context context, String logoUrl, ImageView imageView) {
        loadWrap(context, logoUrl, imageView, R.drawable.img_glide_load_ing);
    }

    public static void loadWrapAvatar(Context context, String logoUrl, ImageView imageView, int w, int h) {
        loadWrap(context, logoUrl, imageView, R.drawable.img_glide_load_ing, w, h);
    }

    /**
     * 加载联赛队伍
     */
    public static void loadWrapTeamLogo(Context context, String logoUrl, ImageView imageView) {
        loadWrap(context, logoUrl, imageView, R.drawable.img_glide_load_ing);
    }

    public static void loadWrapTeamLogo(Context context, String logoUrl, ImageView imageView, int w, int h) {
        loadWrap(context, logoUrl, imageView, R.drawable.img_glide_load_ing, w, h);
    }

    //==================================简单接口结束==================================//


    //==================================原始图片加载开始==================================//
    public static void loadOrigin(Context context, String url, ImageView imageView, @DrawableRes int placeholder, RequestOptions options, boolean animEnable) {
        glideLoad(context, url, imageView, placeholder, options, animEnable);
    }

    public static void loadOrigin(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        glideLoad(context, url, imageView, placeholder, null, true);
    }

    public static void loadOrigin(Context context, String url, ImageView imageView) {
        glideLoad(context, url, imageView, 0, null, false);
    }

    public static void loadOrigin(Context context, int resId, ImageView imageView, @DrawableRes int placeholder, RequestOptions options, boolean animEnable) {
        glideLoad(context, resId, imageView, placeholder, options, animEnable);
    }

    public static void loadOrigin(Context context, int resId, ImageView imageView, @DrawableRes int placeholder) {
        glideLoad(context, resId, imageView, placeholder, null, true);
    }

    public static void loadOrigin(Context context, int resId, ImageView imageView) {
        glideLoad(context, resId, imageView, 0, null, false);
    }

    static public void loadOrigin(Context context, Uri file, ImageView imageView, @DrawableRes int placeholder) {
        glideLoad(context, file, imageView, placeholder, null, true);
    }

    static public void loadOrigin(Context context, File file, ImageView imageView, @DrawableRes int placeholder) {
        glideLoad(context, file, imageView, placeholder, null, true);
    }
    public static void loadPlayerBgImageBlur(Context context, String playerBgUrl, ImageView imageView) {
        // An empty URL returns without touching the view, so it keeps its previous image.
        if (TextUtils.isEmpty(playerBgUrl)) return;
        int screenWidth = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(12) * 3) / 2;
        loadWrap(context, playerBgUrl, imageView, 0);
    }

    static public void loadOriginAdd(Context context, String url, ImageView imageView) {
        glideLoad(context, url, imageView, R.drawable.ic_add_picture, null, true);
    }

    //==================================原始图片加载结束==================================//

    public static void loadOriginTeamLogo(Context context, String logoUrl, ImageView imageView) {
        loadOrigin(context, logoUrl, imageView, R.drawable.img_glide_load_ing);
    }

    static public void loadOriginAvatar(Context context, String logoUrl, ImageView imageView) {
        loadOrigin(context, logoUrl, imageView, R.drawable.img_glide_load_ing);
    }

    public static void loadOriginAvatar2(Context context, String logoUrl, ImageView imageView) {
        loadOrigin(context, logoUrl, imageView, R.drawable.img_glide_load_ing);
    }
    public static void loadOriginPlayerLogo(Context context, String logoUrl, ImageView imageView) {
        loadOrigin(context, logoUrl, imageView, R.drawable.img_glide_load_ing);
    }

    public static void loadOriginLeague(Context context, String logoUrl, ImageView imageView) {
        loadOrigin(context, logoUrl, imageView, R.drawable.img_glide_load_ing);
    }

    public static void loadOriginHero(Context context, String logoUrl, ImageView imageView) {
        loadOrigin(context, logoUrl, imageView, R.drawable.img_glide_load_ing);
    }

    public static void loadOriginEquipment(Context context, String logoUrl, ImageView imageView) {
        loadOrigin(context, logoUrl, imageView, R.drawable.img_glide_load_ing);
    }

    public static void loadOriginSkill(Context context, String logoUrl, ImageView imageView) {
        loadOrigin(context, logoUrl, imageView, R.drawable.img_glide_load_ing);
    }

    /**
     * Frames are the resource IDs listed in the common_refresh array, read through getRes.
     */
    static public FrameAnimation loadCommonFrameAnimation(Context context, ImageView imageView) {
        return new FrameAnimation(imageView, getRes(context, R.array.common_refresh), 60, 1);
    }

    /**
     * Copies each entry's resource ID out of a typed array; entries that are not resource
     * references come back as -1. recycle must follow the reads, because the TypedArray goes back
     * to a shared pool after it.
     */
    private static int[] getRes(Context context, int id) {
        TypedArray t = context.getResources().obtainTypedArray(id);
        int re[] = new int[t.length()];
        for (int i = 0; i < re.length; i++)
            re[i] = t.getResourceId(i, -1);
        t.recycle();
        return re;
    }

    /**
     * 获取圆角图片的请求
     * <p>
     *
     * @param activity          宿主Activity
     * @param imgUrl            图片地址
     * @param imageView         图片控件
     * @param defultImgId       默认图片Id
     * @param roundPixel        圆角像素
     * @param animEnable        是否启用渐变动画
     */
    public static void loadRoundCornerWrap(Context activity, String imgUrl, ImageView imageView, int defultImgId, int roundPixel, boolean animEnable) {
        RoundedCorners roundedCorners = new RoundedCorners(roundPixel);
        RequestOptions options = RequestOptions
                .bitmapTransform(roundedCorners);
        // The default options round the corners of the image as decoded. For a CENTER_CROP view,
        // transform replaces that with crop-then-round, so the corners sit on the cropped bounds
        // the view shows; the reverse order would round corners that the crop then cuts away.
        if (imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            options
                    .transform(new CenterCrop(), roundedCorners);
        }
        // Goes through loadWrap, so the URL is sized from the view after a post.
        loadWrap(activity, imgUrl, imageView, defultImgId, options, animEnable);
    }

    /**
     * Returns early for a null context or an Activity that is finishing, before Glide.with could
     * bind a request to a closing screen. Unlike glideLoad, a null imageView is accepted; only the
     * GIF branch uses it.
     */
    private static void glideLoadAsBitmap(Context context, Object path, ImageView imageView, @DrawableRes int placeholder, RequestOptions options, boolean animEnable, OnBitmapReadyListener bitmapReadyListener) {
        if (context != null) {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
        } else {
            return;
        }
        try {
            RequestManager requestManager = Glide.with(context);
            RequestBuilder requestBuilder;
            // String paths with secret and extend parameters are rebuilt as LoaderUrl so the
            // custom loader fetches them; any other path, including a LoaderUrl passed in, is
            // loaded as given.
            if (path instanceof String) {
                String str = (String) path;
                if (UrlHelper.isSecretImage(str)) {
                    LoaderUrl loaderUrl = UrlHelper.getLoaderUrl(str);
                    requestBuilder = requestManager.asBitmap().load(loaderUrl);
                } else {
                    requestBuilder = requestManager.asBitmap().load(path);
                }
            } else {
                requestBuilder = requestManager
                        .asBitmap()
                        .load(path);
            }
            if (requestBuilder == null)
                return;
            // GIF strings bypass the bitmap request: they are loaded from the original path into
            // imageView as an animated GIF, without options, and the listener is not called.
            if (checkGifExt(path)) {
                requestManager.asGif().load(path)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(imageView);
            } else {
                if (options != null) {
                    requestBuilder.apply(options);
                }
                requestBuilder
                        .placeholder(placeholder)
                        .error(placeholder);
                // SIZE_ORIGINAL on both axes decodes the bitmap at full resolution. This target is
                // not tied to a view, so a later call does not cancel an earlier one; each load
                // delivers separately to its own listener.
                requestBuilder.into(new CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The listener receives the path object given to this method, which is a
                        // LoaderUrl when the call comes from loadDecryptBitmap.
                        if (bitmapReadyListener != null) {
                            bitmapReadyListener.onBitmapReady(resource, path);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        } catch (Exception e) {
            // Any exception while building or starting the request is printed, and the call
            // returns without notifying the listener.
            e.printStackTrace();
        }
    }

    /**
     * Glide calls onResourceReady, and so this listener, on the main thread.
     */
    public interface OnBitmapReadyListener {
        void onBitmapReady(Bitmap bitmap, Object path);
    }

    /**
     * Same guards as glideLoadAsBitmap plus a null imageView, because the result is set on the
     * view.
     */
    private static void glideLoad(Context context, Object path, ImageView imageView, @DrawableRes int placeholderId, RequestOptions options, boolean animEnable) {
        if (context != null && imageView != null) {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
        } else {
            return;
        }
        try {
            RequestManager requestManager = Glide.with(context);
            RequestBuilder requestBuilder;
            // Secret strings become LoaderUrl; resource IDs arrive boxed as Integer, and Uri, File
            // and LoaderUrl objects are loaded as given.
            if (path instanceof String) {
                String str = (String) path;
                if (UrlHelper.isSecretImage(str)) {
                    LoaderUrl loaderUrl = UrlHelper.getLoaderUrl(str);

                    requestBuilder = requestManager.load(loaderUrl);
                } else {
                    requestBuilder = requestManager.load(path);
                }
            } else {
                requestBuilder = requestManager.load(path);
            }
            if (requestBuilder == null)
                return;
            // GIF strings take Glide's standard into(imageView) target and skip options, the fade
            // and the custom target below; the cast is needed because the raw builder's
            // placeholder and error return a base options type that has no into.
            if (checkGifExt(path)) {
                ((RequestBuilder) requestBuilder
                        .placeholder(placeholderId)
                        .error(placeholderId))
                        .into(imageView);
            } else {
                // Options go first, so the placeholder and error IDs set next replace any the
                // options carried.
                if (options != null) {
                    requestBuilder.apply(options);
                }
                requestBuilder
                        .placeholder(placeholderId)
                        .error(placeholderId);
                // A 300 ms cross-fade; with cross-fade enabled the placeholder fades out while the
                // image fades in. It only runs through the transition.transition call in
                // onResourceReady.
                if (animEnable)
                    requestBuilder.transition(DrawableTransitionOptions
                            .with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()));
                Drawable placeholderDrawable = requestBuilder.getPlaceholderDrawable();
                // An override already present, for example from the options passed in, is kept.
                if (!requestBuilder.isValidOverride()) {
                    requestBuilder.override(Target.SIZE_ORIGINAL);
                }

                // Without an explicit override the request uses SIZE_ORIGINAL, so images are
                // decoded at full size. The target is bound to the view, so a new load into the
                // same ImageView cancels an earlier one. onResourceCleared leaves the last drawable
                // in the view.
                requestBuilder.into(new CustomViewTarget<ImageView, Drawable>(imageView) {
                    // When an ID was given and Glide supplies the captured placeholderDrawable
                    // itself, a new drawable is inflated from the ID; otherwise the drawable Glide
                    // passes is shown, and null clears the view.
                    @Override
                    protected void onResourceLoading(@Nullable Drawable placeholder) {
                        if (placeholderId != 0 && placeholder == placeholderDrawable) {
                            imageView.setImageDrawable(context.getDrawable(placeholderId));
                        } else {
                            imageView.setImageDrawable(placeholder);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // A result identical to the captured placeholder is replaced the same way.
                        // Otherwise the transition animates from the view's current drawable
                        // through the adapter; when there is no transition, or it returns false
                        // because it set nothing (as Glide's no-op transition does), the resource
                        // is set directly.
                        if (placeholderId != 0 && resource == placeholderDrawable) {
                            imageView.setImageDrawable(context.getDrawable(placeholderId));
                        } else if (transition == null || !transition.transition(resource, new Transition.ViewAdapter() {
                            @Override
                            public View getView() {
                                return imageView;
                            }

                            @Nullable
                            @Override
                            public Drawable getCurrentDrawable() {
                                return imageView.getDrawable();
                            }

                            @Override
                            public void setDrawable(Drawable drawable) {
                                imageView.setImageDrawable(drawable);
                            }
                        })) {
                            imageView.setImageDrawable(resource);
                        }
                    }

                    // Nothing is drawn here, so after a failure the view keeps the drawable last
                    // set by onResourceLoading.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only non-blank Strings can match. With a query, the part before the first '?' is searched
     * for .gif anywhere; without one, the whole string must end with it, ignoring case. For
     * example, a.GIF?w=1 and a.gif.png?w=1 match, while a.gif.png does not.
     */
    private static boolean checkGifExt(Object path) {
        if (path instanceof String && !((String) path).trim().isEmpty()) {
            String gifTag = ".gif";
            String str = (String) path;
            int endIndex = str.indexOf("?");
            if (endIndex != -1) {
                String url = str.substring(0, endIndex);
                return url.toLowerCase().contains(gifTag);
            } else {
                return str.toLowerCase().endsWith(gifTag);
            }
        } else {
            return false;
        }
    }


    /**
     * A null context or empty URL returns without calling listener; otherwise ImageEngine saves to
     * the path ImageUtils provides.
     */
    public static void saveImage(Context context, String url, OnImageSaveListener listener) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageEngine.saveImage(context, url, ImageUtils.getImageSavePath(context), listener);
    }

}
