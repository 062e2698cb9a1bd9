/*
 * A Glide model loader that turns each LoaderUrl into an InputStream fetch over a shared OkHttp
 * Call.Factory. The nested Factory holds one client and gives it to every loader it builds, and
 * Glide then calls buildLoadData on a loader for each request.
 */
package com.im.framework.util.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.scorenet.sncomponent.loglib.Logan;

import java.io.InputStream;

import okhttp3.Call;

public class MyOkHttpUrlLoader implements ModelLoader<LoaderUrl, InputStream> {

    private final Call.Factory client;

    // Public API.
    @SuppressWarnings("WeakerAccess")
    public MyOkHttpUrlLoader(Call.Factory client) {
        this.client = client;
        Logan.d("Glide", "MyOkHttpUrlLoader");
    }

    @Override
    public LoadData<InputStream> buildLoadData(LoaderUrl model, int width, int height, Options options) {
        // The LoaderUrl itself is the source key, so caching follows its cache key and headers;
        // width, height and options do not affect the fetch.
        Logan.d("Glide", "buildLoadData");
        return new LoadData<InputStream>(model, new OkHttpStreamFetcher(client, model));
    }

    @Override
    public boolean handles(LoaderUrl url) {
        return true;
    }

    /**
     * The default factory for {@link MyOkHttpUrlLoader}s.
     */
    @SuppressWarnings("WeakerAccess")
    public static class Factory implements ModelLoaderFactory<LoaderUrl, InputStream> {
        private final Call.Factory client;

        public Factory(Call.Factory client) {
            this.client = client;
        }


        @Override
        public ModelLoader<LoaderUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            Logan.d("Glide", "build");
            return new MyOkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
