/*
 * Writes a Bitmap as a PNG on a worker thread and reports the outcome to the Activity's UI thread
 * through OnSaveListener; it also loads images into an ImageView with Glide. On Android versions
 * above P the save goes through MediaStore, using a relative path taken from dirPath. On older
 * versions it creates a uniquely named file in the public Pictures folder and can ask
 * MediaScanHelper to scan it. The instance methods share a Context that setContext must set before
 * loadImageWithCurrentContext is called.
 */
package com.drarenex.photorecovery.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaver {


    private static ImageSaver instance;

    /**
     * Creates the shared instance on the first call. The second null check, made under the class
     * lock, stops two racing callers from each creating one.
     */
    public static ImageSaver getInstance() {
        if (instance == null) {
            synchronized (ImageSaver.class) {
                if (instance == null) {
                    instance = new ImageSaver();
                }
            }
        }
        return instance;
    }


    private static void notifyMediaScan(Context cxt, File... files) {
        MediaScanHelper.scanFiles(cxt, files);
    }

    /*
     * 在后台线程中保存图片，结果回调到UI线程
     */
    public static void saveBitmap(final Activity activity, final String dirPath, final String prefix, final Bitmap bitmap,
                                  final boolean notify, final OnSaveListener saveListener) {

        // Compression and writing run on this thread. Every outcome is posted back with
        // runOnUiThread, so listener methods run on the UI thread.
        Thread saveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // SDK_INT above P means Q and later, which matches the RequiresApi(Q) on
                // saveBitmapToMediaStore.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    saveBitmapToMediaStore(activity, dirPath, prefix, bitmap, notify, saveListener);
                    return;
                }
                // The directory is the public Pictures folder, and dirPath is not used on this path.
                String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                File imgDir = new File(savePath);
                // Continues only if the folder exists or can be created. Otherwise onFailed is
                // posted with no exception.
                if ((imgDir.exists() && imgDir.isDirectory()) || imgDir.mkdirs()) {
                    try {
                        // createTempFile inserts a generated unique part between the prefix and
                        // ".png", so repeated saves do not overwrite each other. The prefix must
                        // be at least three characters, or it throws IllegalArgumentException.
                        final File imgFile = File.createTempFile(prefix, ".png", imgDir);
                        try (FileOutputStream fos = new FileOutputStream(imgFile)) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                        }
                        // try-with-resources has already closed the stream here, so the scan and
                        // the callback see a finished file.
                        if (notify) {
                            notifyMediaScan(activity, imgFile);
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saveListener.onSaved(imgFile);
                            }
                        });
                    } catch (final IOException ex) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saveListener.onError(ex);
                            }
                        });
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveListener.onFailed();
                        }
                    });
                }
            }
        });

        saveThread.start();


    }


    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static void saveBitmapToMediaStore(final Activity act, final String dirPath, String prefix, final Bitmap bitmap, boolean notify, final OnSaveListener saveListener) {
        // The millisecond timestamp keeps names distinct across saves made at different times.
        final String fileName = prefix + System.currentTimeMillis() + ".png";
        String chooseRelativePath = "";
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");

        // Only the last folder becomes the relative path: "/x/Pictures/App" gives "App", and
        // "/x/Pictures/App/" gives "App/".
        int index = dirPath.lastIndexOf("/");
        // If dirPath has no slash, index is -1 and the whole dirPath becomes the relative path.
        // dirPath must not be null.
        if (index == dirPath.length() - 1) {
            index = dirPath.substring(0, index - 1).lastIndexOf("/");
        }
        chooseRelativePath = dirPath.substring(index + 1);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, chooseRelativePath);

        ContentResolver contentResolver = act.getContentResolver();
        String status = Environment.getExternalStorageState();
        Uri uri;
        // Uses the external images collection when shared storage is mounted, and the internal one
        // otherwise.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            uri = contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
        }
        // A null Uri means no row was created. onFailed is posted and nothing is written.
        if (uri == null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveListener.onFailed();
                }
            });

            return;
        }
        try (OutputStream out = contentResolver.openOutputStream(uri)) {

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            if (out != null) {
                out.flush();
            }
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The File given to onSaved is resolved from the content Uri by UriUtils. If
                    // that yields null, onFailed is reported even though the image was already
                    // written.
                    String path = UriUtils.getPath(act, uri);
                    if (path == null) {
                        saveListener.onFailed();
                    } else {
                        File file = new File(path);
                        saveListener.onSaved(file);
                    }
                }
            });

        } catch (final IOException e) {
            e.printStackTrace();
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveListener.onError(e);
                }
            });
        }
    }

    /**
     * Set only through setContext and read only by loadImageWithCurrentContext.
     */
    private Context context;

    /**
     * 加载图片（使用传入的Context）
     *
     * @param context   上下文
     * @param imageView 显示图片的ImageView
     * @param imagePath 图片路径
     */
    public void loadImage(Context context, ImageView imageView, String imagePath) {
        Glide.with(context)
                .load(imagePath)
                .into(imageView);
    }

    /**
     * 加载图片（使用已设置的Context）
     *
     * @param imageView 显示图片的ImageView
     * @param imagePath 图片路径
     */
    public void loadImageWithCurrentContext(ImageView imageView, String imagePath) {
        // setContext must have been called first, or Glide.with receives null.
        Glide.with(context)
                .load(imagePath)
                .into(imageView);
    }

    /**
     * 加载图片并添加淡入效果
     *
     * @param context     上下文
     * @param imageView   显示图片的ImageView
     * @param imagePath   图片路径
     * @param animationId 动画资源ID（未使用）
     */
    public void loadImageWithAnimation(Context context, ImageView imageView, String imagePath, int animationId) {
        // With cross-fade enabled, Glide fades the previous drawable out while the loaded one
        // fades in.
        DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();

        Glide.with(context)
                .load(imagePath)
                .transition(DrawableTransitionOptions.withCrossFade(options))
                .into(imageView);
    }

    /**
     * 设置上下文
     * @param context 上下文
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Told of a save's outcome on the UI thread.
     */
    public interface OnSaveListener {
        /**
         * onSaved receives the written file and onError an IOException from creating or writing
         * it. onFailed signals a failure with no exception: the folder or MediaStore row was not
         * created, or the Uri could not be resolved to a path.
         */
        void onSaved(File file);

        void onError(IOException e);

        void onFailed();
    }
}
