/*
 * Configures the app's Glide instance: it registers MyOkHttpUrlLoader so that LoaderUrl models are
 * fetched through an OkHttpClient, and it sets the sizes of the memory cache, bitmap pool and disk
 * cache. Glide's generated code invokes applyOptions while building the instance and
 * registerComponents after that.
 */
package com.im.framework.util.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.scorenet.sncomponent.loglib.Logan;

import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public class OkHttpAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Logan.d("Glide", "registerComponents --start");
        try {
            Logan.d("Glide", "client get");
            // A default OkHttpClient, created once here and shared by every loader the factory
            // builds.
            OkHttpClient client = new OkHttpClient();
            Logan.d("Glide", "client = " + client);
            MyOkHttpUrlLoader.Factory loaderFactory = new MyOkHttpUrlLoader.Factory(client);
            Logan.d("Glide", "loaderFactory = " + loaderFactory);
            // prepend puts this loader first for LoaderUrl and keeps Glide's loader for plain URLs
            // (replace would drop it, as LoaderUrl is a GlideUrl). If anything here throws, the
            // error is logged and Glide keeps its default registrations.
            registry.prepend(LoaderUrl.class, InputStream.class, loaderFactory);
        } catch (Exception e) {
            Logan.d("Glide", e.toString());
        }
        Logan.d("Glide", "registerComponents --end");
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The calculator sizes the memory cache to hold about two screens of full-screen bitmaps,
        // within its device limits.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2)
                .build();
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        // 500 MiB (1024 × 1024 × 500 = 524,288,000 bytes) of disk cache in the app's internal
        // cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 1024 * 1024 * 500));

        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // Both sizes are raised by a factor of 1.2 and truncated, so a calculated 40,000,000-byte
        // cache becomes 48,000,000. Since the builder keeps the last setter call, this cache
        // replaces the one set above.
        int customMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
        int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
