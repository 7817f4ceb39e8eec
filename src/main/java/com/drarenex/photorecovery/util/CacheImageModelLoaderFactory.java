/*
 * Factory Glide calls to obtain the MediaFileInfo to InputStream loader; it needs no other loaders
 * from multiFactory and holds no state, so teardown releases nothing.
 */
package com.drarenex.photorecovery.util;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.drarenex.photorecovery.model.MediaFileInfo;

import java.io.InputStream;

public class CacheImageModelLoaderFactory implements ModelLoaderFactory<MediaFileInfo, InputStream> {


    @NonNull
    @Override
    public ModelLoader<MediaFileInfo, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new CacheImageModelLoader();
    }

    @Override
    public void teardown() {
    }
}
