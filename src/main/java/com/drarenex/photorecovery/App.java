/*
 * Registers Glide's loader for pictures stored inside .imgcache files and starts ad loading once
 * the process starts. The static context is set first, because AppCache and other code reach the
 * application through getContext and would get null before onCreate runs.
 */
package com.drarenex.photorecovery;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.drarenex.photorecovery.model.MediaFileInfo;
import com.drarenex.photorecovery.util.CacheImageModelLoaderFactory;

import java.io.InputStream;

/**
 * The application: teaches Glide to cut pictures out of .imgcache files and preloads the ads.
 */
public class App extends Application {
    /**
     * Set once in onCreate and kept for the life of the process; null until then.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // prepend puts this factory ahead of the loaders Glide already has, so a MediaFileInfo
        // model becomes an InputStream through CacheImageModelLoaderFactory.
        Glide.get(this).getRegistry()
                .prepend(MediaFileInfo.class, InputStream.class, new CacheImageModelLoaderFactory());
        // Runs last, after the context and Glide are ready.
        AdManager.getInstance(this).initAds();
    }
}
