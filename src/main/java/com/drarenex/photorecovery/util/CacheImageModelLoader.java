/*
 * Glide model loader that turns each MediaFileInfo into a CacheImageFetcher, keying Glide's cache
 * by the MediaFileInfo object itself.
 */
package com.drarenex.photorecovery.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.drarenex.photorecovery.model.MediaFileInfo;

import java.io.InputStream;

public class CacheImageModelLoader implements ModelLoader<MediaFileInfo, InputStream> {

    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull MediaFileInfo cacheFile, int width, int height, @NonNull Options options) {
        // Width, height and options are ignored. ObjectKey compares by the model's equals and
        // hashCode, so cache hits depend on how MediaFileInfo defines them.
        return new ModelLoader.LoadData<>(new ObjectKey(cacheFile), new CacheImageFetcher(cacheFile));
    }

    @Override
    public boolean handles(@NonNull MediaFileInfo cacheFile) {
        // The model is declared non-null, so this accepts every MediaFileInfo.
        return cacheFile instanceof MediaFileInfo;
    }
}
