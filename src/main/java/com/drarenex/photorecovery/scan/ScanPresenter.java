/*
 * Scans every storage root for recoverable images and feeds them to a Recovery2Activity while a
 * progress dialog is shown. On an io thread, enumerateFiles walks each root breadth-first and
 * queues one ScanTask per directory, then one end marker per worker. THREAD_COUNT ScanThreads take
 * tasks from that shared blocking queue, classify each file by its leading bytes, and post their
 * batches through sendFilesToHandler. ScanHandler runs onFilesFound for each batch and
 * onScanFinished once the last worker exits. startScanning must run first, since it resets
 * counters, builds the roots, starts the workers and then starts enumeration.
 */
package com.drarenex.photorecovery.scan;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drarenex.photorecovery.AppCache;
import com.drarenex.photorecovery.activity.Recovery2Activity;
import com.drarenex.photorecovery.model.FileGroup;
import com.drarenex.photorecovery.model.FileInfo;
import com.drarenex.photorecovery.model.MediaFileInfo;
import com.drarenex.photorecovery.util.ByteStreamUtils;
import com.drarenex.photorecovery.util.FileNameUtils;
import com.drarenex.photorecovery.util.PathUtils;
import com.drarenex.photorecovery.widget.ConfirmDialog;
import com.drarenex.photorecovery.widget.ScanProgressDialog;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class ScanPresenter {
    private static String TAG = "ScanPresenter";
    // 消息常量
    private static final int MSG_SCAN_FINISHED = 1;
    private static final int MSG_FILES_FOUND = 2;
    /**
     * Number of worker threads, and also the number of end markers enumerateFiles queues: each
     * worker stops on the first marker it takes, so the two counts must stay equal.
     */
    private static final int THREAD_COUNT = 3;
    /**
     * Written under the presenter's monitor by setScanState, but read by getScanState with no
     * lock, from worker, io and main threads.
     */
    private static int STATE_IDLE = 0;
    private static int STATE_SCANNING = 1;
    private static int STATE_CANCELLED = 2;
    private static int STATE_STOPPED = 3;
    private final ScanHandler handler;
    // 已遍历的目录数
    private int searchedDirCount = 0;
    // 文件查找结果集
    private List<FileInfo> results;
    //扫描任务队列
    private LinkedBlockingQueue<ScanTask> taskQueue;
    // 扫描时弹出的进度条弹窗
    private ScanProgressDialog progressDialog;
    /**
     * Incremented once per batch posted by a worker; onFilesFound uses it as the count of
     * directories scanned so far when computing progress.
     */
    private int messageSeq = 0;
    /**
     * Set on the main thread once enumeration completes; until then the total directory count is
     * unknown and progress is measured against a fixed 5000.
     */
    private boolean searchFinished = false;
    private int progressPercent = 0;
    /**
     * One FileGroup per storage root, keyed "all" plus the root's index, so a later startScanning
     * overwrites the entries at the same indices.
     */
    private Map<String, FileGroup> cacheRoots = new HashMap<>();
    // 扫描状态
    private int scanState = STATE_IDLE;
    private Object lock = new Object();
    // activity
    private Recovery2Activity activity;
    // 是否按大小进行文件过滤
    private boolean filterBySize = true;
    // 是否按时间进行文件过滤
    private boolean filterByTime = false;
    // 过滤的开始时间
    private long filterStartTime = (System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7);
    // 过滤的结束时间
    // 当前的毫秒时间戳
    private long filterEndTime = System.currentTimeMillis();
    // 过滤图片大小
    private int filterImageSize = 1024 * 10;
    // 是否需要刷新
    private boolean needRefresh = true;
    // 运行的线程数
    private int runningThreads = 0;

    public ScanPresenter(Recovery2Activity activity) {
        this.activity = activity;
        handler = new ScanHandler(this);
        filterBySize = AppCache.getInstance().getBoolean("isFilterImageBySize", filterBySize);
        filterImageSize = AppCache.getInstance().getInt("FilterImageSize", filterImageSize);
        // -1 disables the size check, since isFileAcceptable rejects only sizes below filterSize
        // and no size is below -1.
        if (!filterBySize) filterImageSize = -1;
        filterByTime = AppCache.getInstance().getBoolean("isFilterImageByTime", filterByTime);
        filterStartTime = AppCache.getInstance().getLong("FilterImageStartTime", filterStartTime);
        filterEndTime = AppCache.getInstance().getLong("FilterImageEndTime", filterEndTime);
        // Both bounds become -1 so isFileAcceptable skips the time-range test, which it applies
        // only when neither bound is -1.
        if (!filterByTime) {
            filterStartTime = -1;
            filterEndTime = -1;
        }
        results = new ArrayList<>();
        taskQueue = new LinkedBlockingQueue<>();
    }

    private void setScanState(int state) {
        synchronized (this) {
            scanState = state;
        }
    }

    /**
     * 按照大小排序
     *
     * @param fileList 文件集合
     * @param order    排序方式
     */
    private void sortBySizeWithOrder(List<FileInfo> fileList, final int order) {
        if (fileList == null) {
            return;
        }

        // Orders by fileType ascending first, then by size within a type: order 2 puts the larger
        // file first, any other value the smaller. For two files of the same type with sizes 100
        // and 200, order 2 yields 200 then 100.
        Collections.sort(fileList, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo lhs, FileInfo rhs) {

                if (lhs.fileType < rhs.fileType) {
                    return -1;
                } else if (lhs.fileType > rhs.fileType) {
                    return 1;
                } else {
                    if (lhs.fileSize == rhs.fileSize) {
                        return 0;
                    }

                    if (order == 2) {
                        return lhs.fileSize <= rhs.fileSize ? 1 : -1;
                    } else {
                        return lhs.fileSize > rhs.fileSize ? 1 : -1;
                    }
                }
            }
        });
    }

    /**
     * 按照时间排序
     *
     * @param fileList 文件集合
     * @param order    排序方式
     */
    private void sortByTimeWithOrder(List<FileInfo> fileList, final int order) {
        if (fileList == null) {
            return;
        }

        // Same ordering scheme as sortBySizeWithOrder, using modifiedTime: order 2 gives newest
        // first within each fileType.
        Collections.sort(fileList, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo lhs, FileInfo rhs) {

                if (lhs.fileType < rhs.fileType) {
                    return -1;
                } else if (lhs.fileType > rhs.fileType) {
                    return 1;
                } else {
                    if (lhs.modifiedTime == rhs.modifiedTime) {
                        return 0;
                    }

                    if (order == 2) {
                        return lhs.modifiedTime <= rhs.modifiedTime ? 1 : -1;
                    } else {
                        return lhs.modifiedTime > rhs.modifiedTime ? 1 : -1;
                    }
                }
            }
        });
    }

    /**
     * 对所有文件进行排序
     */
    private void sortResultsBySize() {
        if (results == null) {
            return;
        }

        // Always largest first within each fileType, matching sortBySizeWithOrder with order 2; it
        // sorts the shared results list in place.
        Collections.sort(results, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo lhs, FileInfo rhs) {

                if (lhs.fileType < rhs.fileType) {
                    return -1;
                } else if (lhs.fileType > rhs.fileType) {
                    return 1;
                } else {
                    if (lhs.fileSize == rhs.fileSize) {
                        return 0;
                    }

                    return lhs.fileSize <= rhs.fileSize ? 1 : -1;
                }
            }
        });
    }

    /**
     * 异步查找
     */
    private void runScanAsync() {
        searchedDirCount = 0;
        setScanState(STATE_SCANNING);

        // Enumeration runs on an io thread. Items are never emitted, so only completion matters:
        // it is delivered on the main thread after every directory task and end marker has been
        // queued.
        Observable.<String>create(subscriber -> enumerateFiles(subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                // Switches onFilesFound to measuring progress against the real
                                // directory count from searchedDirCount.
                                searchFinished = true;
                            }
                        });
    }

    /**
     * Called before each worker is started, so the count already includes a thread before that
     * thread can reach decreaseThreadCount.
     */
    private int increaseThreadCount() {
        synchronized (this) {
            runningThreads++;
            return runningThreads;
        }
    }

    private int getScanState() {
        return scanState;
    }

    /**
     * Button 1 confirms the quit: enumeration stops at its next loop check, and each worker exits
     * on the next task it takes. Any other button reopens the progress dialog, but only if the
     * scan is still running.
     */
    private void onQuitConfirm(DialogInterface dialog, int which) {
        if (which == 1) {
            // 扫描停止
            dialog.dismiss();
            setScanState(STATE_STOPPED);
        } else {
            if (getScanState() == STATE_SCANNING) {
                showScanDialog("");
            }
        }
    }

    private void onScanDialogClick(DialogInterface dialog, int which) {
        // Button 0 only asks for confirmation through the quit dialog. Any other button marks a
        // running scan as cancelled. Workers and enumeration test only for STATE_STOPPED, so
        // scanning continues in the background.
        if (which == 0) {
            // 提前结束扫描
            showQuitDialog();
        } else {
            if (getScanState() == STATE_SCANNING) {
                setScanState(STATE_CANCELLED);
            }

            dialog.dismiss();
        }

        // Cleared on both paths, so onFilesFound stops pushing progress until showScanDialog
        // builds a new dialog.
        progressDialog = null;
    }

    /**
     * 异步扫描配置目录，以非递归的方式
     */
    private void enumerateFiles(Subscriber subscriber) {
        // Breadth-first queue of directories for the current root. Each directory is queued as a
        // ScanTask at the moment it is discovered, so workers can start before the walk ends.
        LinkedList<String> dirList = new LinkedList<>();

        for (Map.Entry<String, FileGroup> entry : cacheRoots.entrySet()) {
            dirList.add(entry.getValue().path);

            // The root itself gets a task here, because the loop below queues tasks only for the
            // children it finds.
            final ScanTask segTask = new ScanTask(entry.getValue().path,
                    false,
                    this.filterImageSize,
                    this.filterStartTime,
                    this.filterEndTime);
            taskQueue.add(segTask);

            // STATE_STOPPED ends the walk of this root early. The outer loop still visits the
            // remaining roots, but each of their walks also ends at once.
            while (dirList.size() > 0 && getScanState() != STATE_STOPPED) {
                searchedDirCount++;
                String inputDir = dirList.getFirst();
                dirList.removeFirst();

                // listFiles returns null for unreadable paths or non-directories; such a directory
                // is counted in searchedDirCount but adds nothing.
                final File[] fileList = new File(inputDir).listFiles();
                if (fileList == null) {
                    continue;
                }

                for (int i = 0; i < fileList.length; i++) {
                    String path = fileList[i].getAbsolutePath();
                    // A subdirectory matching the group's filters is neither walked nor queued, so
                    // its whole subtree is skipped.
                    if (fileList[i].isDirectory() && !entry.getValue().matchesFilter(path)) {
                        dirList.add(path);
                        final ScanTask task = new ScanTask(path, false, this.filterImageSize,
                                this.filterStartTime, this.filterEndTime);
                        taskQueue.add(task);
                    }
                }
            }
        }

        // 每个扫描线程一个结束标记
        for (int i = 0; i < THREAD_COUNT; i++) {
            // Markers are queued even after a stop, so any worker blocked in take() wakes up and
            // exits.
            taskQueue.add(new ScanTask("", true, 0, 0, 0));
        }

        subscriber.onCompleted();
    }

    /**
     * 配置目录扫描完成
     */
    private void onScanFinished() {
        // Runs on the handler's thread once the running-thread count reaches zero; sorting happens
        // before reload so the activity sees the final order.
        sortResultsBySize();
        dismissDialog();
        setScanState(STATE_IDLE);
        activity.showContent();
        activity.reload();
    }

    private void onFilesFound(int seq, int imgcacheFlag, List<FileInfo> foundFiles) {
        if (results == null) {
            return;
        }
        // Empty batches still reach the title and progress updates below, so every scanned
        // directory advances the progress.
        if (foundFiles.size() > 0) {
            results.addAll(foundFiles);
            // A batch from a directory holding an .imgcache file forces a re-sort and turns
            // refreshing back on.
            if (imgcacheFlag == 1) {
                sortResultsBySize();
                needRefresh = true;
            }
            if (needRefresh) {
                activity.reload();
            }
            // Beyond 40 results the activity stops reloading on ordinary batches. Example: 30
            // results plus a batch of 15 gives 45, which reloads once and then clears needRefresh.
            if (results.size() > 40) {
                needRefresh = false;
            }
        }
        activity.updateTitle(results.size());
        if (progressDialog != null) {
            // Once enumeration is done, percent is batches over directories seen, and it only ever
            // rises. Example: seq 150 of 600 directories gives 25.
            if (searchFinished) {
                int percent = seq * 100 / searchedDirCount;
                if (percent > progressPercent) {
                    progressPercent = percent;
                }
            } else {
                // Example: seq 2500 gives 50, and anything from seq 5000 up is held at 99.
                int percent = seq * 100 / 5000; // assume 5000 dirs as maximum
                progressPercent = percent > 99 ? 99 : percent;
            }

            // Progress never shows 100 here; the dialog is closed by onScanFinished instead.
            if (progressPercent > 99) {
                progressPercent = 99;
            }
            String title = String.format(Locale.getDefault(), "%d has been scanned", results.size());
            progressDialog.updateProgress(title, progressPercent);
        }
    }

    private void sendFilesToHandler(List<FileInfo> fileList, boolean isScanImgcache) {
        // The lock keeps sequence numbers unique and increasing across the three workers. arg2
        // carries 1 when the batch came from a directory containing an .imgcache file.
        synchronized (this) {
            messageSeq++;
            Message message = new Message();
            message.arg1 = messageSeq;
            if (isScanImgcache) {
                message.arg2 = 1;
            } else {
                message.arg2 = 0;
            }
            message.what = MSG_FILES_FOUND;
            message.obj = fileList;
            handler.sendMessage(message);
        }
    }

    private void showQuitDialog() {
        // Button clicks go to onQuitConfirm, which decides between stopping and resuming the
        // progress dialog.
        new ConfirmDialog(activity, "Tips",
                "Scanning recovery photos, are you sure you want to quit?", "Cancel", "Sure")
                .setButtonListener((dialog, which) -> onQuitConfirm(dialog, which));
    }

    // 减少线程个数，如果所有线程结束，发送一个结束消息
    private void decreaseThreadCount() {
        synchronized (this) {
            runningThreads--;
            // Only the last worker to exit posts the finish message, so onScanFinished runs once
            // per scan.
            if (runningThreads == 0) {
                handler.sendEmptyMessage(MSG_SCAN_FINISHED);
            }
        }
    }

    // 重置线程个数
    private void resetThreadCount() {
        synchronized (this) {
            runningThreads = 0;
        }
    }

    public void showScanDialog(String title) {
        // Back presses are swallowed, so the dialog's button is the only way to leave it.
        progressDialog = new ScanProgressDialog(activity, "Scan photo data", "Scanning photo data for you, please wait...", "Cancel") {

            @Override
            public void onBackPressed() {
            }
        };
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setButtonListener((dialog, which) -> onScanDialogClick(dialog, which));
    }

    public void startScanning() {
        // Resets the per-scan counters before any worker or enumeration starts, because
        // onFilesFound reads them as soon as the first batch arrives.
        results.clear();
        searchedDirCount = 0;
        messageSeq = 0;
        progressPercent = 0;
        searchFinished = false;
        needRefresh = true;
        // Each storage root becomes an "all" group whose filters exclude listed subpaths from the
        // walk in enumerateFiles.
        ArrayList<String> roots = PathUtils.getStoragePaths(activity);
        for (int i = 0; i < roots.size(); i++) {
            // 实例化FileGroup 配置筛扫描路径
            FileGroup group = new FileGroup("all", roots.get(i), 0, new ArrayList<>());
            //设置需要过滤掉的路径
            group.addFilter("sns_ad_landingpages");
            group.addFilter("weibo/.wbadcache");
            group.addFilter("com.tencent.tmgp.sgame/files");
            group.addFilter("com.tencent.news/files");
            group.addFilter("PhotoRecovery");
            cacheRoots.put("all" + i, group);
        }

        // Drops tasks left from an earlier scan before the new workers start taking from the
        // queue.
        taskQueue.clear();

        resetThreadCount();
        // Workers block in take() until enumeration, started after them by runScanAsync, queues
        // the first task.
        for (int i = 0; i < THREAD_COUNT; i++) {
            Thread t = new ScanPresenter.ScanThread(this);
            increaseThreadCount();
            t.start();
        }
        runScanAsync();
        showScanDialog("");
    }

    public List<FileInfo> getResults(String fileFilter, int orderbyTime, int orderbySize) {
        // 如果不指定就是所有的
        if (TextUtils.isEmpty(fileFilter)) {
            // A missing filter falls through to the final branch, which returns every result.
            fileFilter = "all";
        }
        List<FileInfo> fileInfoList = new ArrayList<>();
        if (results == null) {
            return fileInfoList;
        }

        // Filter names map to fileType codes set in scanDirectory: "whatsapp" is 3, "facebook" is
        // 4, "phone" is 2 or TYPE_PHOTO, and "other" is TYPE_OTHER. The returned list holds the
        // same objects as results, so clearing selected here clears it on the shared entries.
        if (fileFilter.equals("whatsapp")) {
            for (int index = 0; index < results.size(); index++) {
                if (results.get(index).fileType == 3) {
                    results.get(index).selected = false;
                    fileInfoList.add(results.get(index));
                }
            }
        } else if(fileFilter.equals("facebook")) {
            for (int index = 0; index < results.size(); index++) {
                if (results.get(index).fileType == 4) {
                    results.get(index).selected = false;
                    fileInfoList.add(results.get(index));
                }
            }
        } else if(fileFilter.equals("phone")) {
            for (int index = 0; index < results.size(); index++) {
                if (results.get(index).fileType == 2 || results.get(index).fileType == FileInfo.TYPE_PHOTO) {
                    results.get(index).selected = false;
                    fileInfoList.add(results.get(index));
                }
            }
        } else if(fileFilter.equals("other")) {
            for (int index = 0; index < results.size(); index++) {
                    if (results.get(index).fileType == FileInfo.TYPE_OTHER) {
                        results.get(index).selected = false;
                        fileInfoList.add(results.get(index));
                    }
            }
        } else {
            fileInfoList.addAll(results);
            for (int index = 0; index < fileInfoList.size(); index++) {
                fileInfoList.get(index).selected = false;
            }
        }

        // When both orders are set, time wins. Sorting touches only the new list, so results keeps
        // its own order.
        if (orderbyTime != 0 || orderbySize != 0) {
            if (orderbyTime != 0) {
                sortByTimeWithOrder(fileInfoList, orderbyTime);
            } else {
                sortBySizeWithOrder(fileInfoList, orderbySize);
            }
        }

        return fileInfoList;
    }

    public void dismissDialog() {
        if (progressDialog != null && activity != null) {
            // Dismissing a dialog whose activity is destroyed is skipped.
            if (!activity.isDestroyed()) {
                progressDialog.dismiss();
            }
        }
    }

    public void release() {
        // Dropping all pending messages ensures no onFilesFound or onScanFinished reaches the
        // activity after release.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.release();
        }
    }

    // 扫描单个目录的任务
    private static class ScanTask implements Runnable {
        // 扫描的子目录根路径
        private String dirPath;
        // 是否为结束标记
        private boolean isEndMarker;
        // 过滤图片大小
        private long filterSize;
        // 开始过滤的时间
        private long filterStartTime;
        // 结束过滤的时间
        private long filterEndTime;
        /**
         * Each task owns its own list, and that list object is handed to the handler as the
         * message payload.
         */
        private List<FileInfo> foundFiles;

        public ScanTask(String dirPath, boolean isEnd, long filterImageSize, long filterStartTime, long endTime) {
            this.dirPath = dirPath;
            this.isEndMarker = isEnd;
            this.foundFiles = new ArrayList<>();
            this.filterSize = filterImageSize;
            this.filterStartTime = filterStartTime;
            this.filterEndTime = endTime;
        }

        /**
         * Parses the file as a 4-byte header followed by records, each a 20-byte header plus a
         * payload whose length is a little-endian int at header offset 16. Each accepted record
         * becomes one entry pointing at this same file, with the payload's start offset in
         * createTime and mimeType. Example: the first payload starts at offset 24; a size of 5000
         * puts the next header at 5024 and its payload at 5044.
         */
        private int decodeImgCacheFile(File imgCacheFile) {
            String filePath = imgCacheFile.toString();
            long imageLastModified = imgCacheFile.lastModified();
            int pictureCount = 0;
            FileInputStream fileInput = null;
            try {
                // 每条记录头的缓冲区
                byte[] buffer = new byte[20];
                // 读取缓存目录中的ImageCache二进制文件
                fileInput = new FileInputStream(imgCacheFile);
                // 跳过文件头
                long elapsed = 4;
                fileInput.skip(4);
                // A short read or a zero size ends parsing; records read before that point are
                // kept.
                while (fileInput.read(buffer, 0, 20) == 20) {
                    elapsed += 20;
                    int size = ByteStreamUtils.readIntLE(buffer, 16);
                    if (size == 0) {
                        break;
                    }

                    long pictureSize = size;
                    if (isFileAcceptable(pictureSize, imageLastModified)) {
                        MediaFileInfo item = new MediaFileInfo();
                        item.filePath = filePath;
                        item.fileSize = pictureSize;
                        item.modifiedTime = imageLastModified;
                        item.fileName = ".jpg";
                        // elapsed already includes this record's header, so it is the offset where
                        // the payload begins.
                        item.createTime = elapsed;
                        item.duration = pictureSize;
                        item.mimeType = "_index_" + elapsed;
                        foundFiles.add(item);
                        pictureCount++;
                    }

                    // Rejected records are skipped as well, so elapsed stays aligned with the file
                    // offset.
                    fileInput.skip(pictureSize);
                    elapsed += pictureSize;
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileInput != null) {
                    try {
                        fileInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return pictureCount;
        }

        /**
         * 根据文件大小以及时间戳检查文件是否可以接收
         */

        public boolean isFileAcceptable(long imageSize, long imageLastModified) {
            // Rejects sizes below the threshold. Example: with 10240, an 8000-byte file is
            // dropped; with -1, nothing is dropped for size.
            if (imageSize < filterSize) {
                return false;
            }
            // The range is inclusive at both ends, and it is applied only when both bounds are
            // set.
            if (filterStartTime != -1 && filterEndTime != -1 && (imageLastModified < filterStartTime || imageLastModified > filterEndTime)) {
                return false;
            }
            return true;
        }

        public boolean isEnd() {
            return isEndMarker;
        }

        public void scanDirectory(ScanPresenter presenter) {
            try {
                // Each task waits 30 ms before doing any work, which limits how fast each worker
                // moves through the queue.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (isEnd()) {
                return;
            }

            File directory = new File(dirPath);
            File[] listFiles = directory.listFiles();
            // Unlistable directories return before any message is sent, so they never increase
            // messageSeq.
            if (listFiles == null) {
                return;
            }
            // 按目录判断文件来源
            int fileType = FileInfo.TYPE_OTHER;

            String path = directory.getAbsolutePath();
            // The first match wins: "/DCIM" is matched case-sensitively, while the other two names
            // ignore case. Example: ".../DCIM/WhatsApp" gets type 2.
            if (path.contains("/DCIM")) {
                fileType = 2;
            } else if (path.toLowerCase().contains("whatsapp")) {
                fileType = 3;
            }else if (path.toLowerCase().contains("facebook")) {
                fileType = 4;
            }

            boolean isScanImgcache = false;
            for (int i = 0; i < listFiles.length; i++) {
                File imgFile = listFiles[i];
                // Only regular files are examined; subdirectories were already queued as their own
                // tasks by enumerateFiles.
                if (!imgFile.isFile()) {
                    continue;
                }
                // 判断图片类型
                String extension = getImageExtension(imgFile);
                // A file whose leading bytes match no known signature is skipped, whatever its
                // name.
                if (TextUtils.isEmpty(extension)) {
                    continue;
                }

                // Entries decoded from a cache file are added to foundFiles inside
                // decodeImgCacheFile, which applies its own size and time check.
                if (extension.equals(".imgcache")) {
                    decodeImgCacheFile(imgFile);
                    isScanImgcache = true;
                } else {
                    FileInfo info = new FileInfo();
                    info.filePath = imgFile.toString();
                    info.fileSize = FileNameUtils.getFileSize(imgFile);
                    long imageModifiedTime = imgFile.lastModified();
                    info.modifiedTime = imageModifiedTime;
                    info.fileName = extension;
                    info.fileType = fileType;

                    // The file's own size and modified time decide acceptance, so the filters are
                    // not applied to every file in the same way as to cache records.
                    if (isFileAcceptable(info.fileSize, imageModifiedTime)) {
                        foundFiles.add(info);
                    }
                }
            }


            // 通过Handler告知activity更新界面
            presenter.sendFilesToHandler(foundFiles, isScanImgcache);

        }

        @Override
        public void run() {
        }

        /**
         * @Desc 判断图片类型
         */
        private static String getImageExtension(File file) {
            // Returns ".png", ".jpg", ".imgcache" or null. The file's name is never consulted, and
            // an IOException yields null unless an extension was already set.
            if (!file.exists()) {
                return null;
            }

            if (!file.isFile()) {
                return null;
            }

            String fileExtension = null;
            // 读取图片文件
            FileInputStream fileInput = null;
            try {
                byte[] imageHeader = new byte[4];
                fileInput = new FileInputStream(file);
                // Fewer than 4 bytes means no signature can match; the finally block still closes
                // the stream.
                if (fileInput.read(imageHeader, 0, 4) != 4) {
                    return null;
                }

                // PNG needs all 8 signature bytes, read in two 4-byte chunks.
                if ((imageHeader[0] & 0xff) == 0x89) {
                    if (((imageHeader[1] & 0xff) == 0x50) && ((imageHeader[2] & 0xff) == 0x4e) && ((imageHeader[3] & 0xff) == 0x47)) {
                        // file is a PNG
                        if (fileInput.read(imageHeader, 0, 4) == 4) {
                            if (((imageHeader[0] & 0xff) == 0x0d) && ((imageHeader[1] & 0xff) == 0x0a) && ((imageHeader[2] & 0xff) == 0x1a) && ((imageHeader[3] & 0xff) == 0x0a)) {
                                fileExtension = ".png";
                            }
                        }
                    }
                } else if ((imageHeader[0] & 0xff) == 0xff) {
                    if ((imageHeader[1] & 0xff) == 0xd8) {
                        if (((imageHeader[2] & 0xff) == 0xff) && ((imageHeader[3] & 0xff) == 0xe1)) {
                            // file is an EXIF JPEG
                            fileExtension = ".jpg";
                        } else {
                            // A JPEG without the EXIF marker is accepted only if its last two
                            // bytes are the end-of-image marker; the skip relies on available()
                            // giving the bytes remaining in the file.
                            fileInput.skip(fileInput.available() - 2);
                            fileInput.read(imageHeader, 0, 2);
                            if (((imageHeader[0] & 0xff) == 0xff) && ((imageHeader[1] & 0xff) == 0xd9)) {
                                // file is a JPEG ending with an EOI marker
                                fileExtension = ".jpg";
                            }
                        }
                    }
                } else if ((imageHeader[0] & 0xff) == 0x10) {
                    if (((imageHeader[1] & 0xff) == 0x85) && ((imageHeader[2] & 0xff) == 0x24) && ((imageHeader[3] & 0xff) == 0xbd)) {
                        // File is a .imgcache
                        fileExtension = ".imgcache";
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileInput != null) {
                    try {
                        fileInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return fileExtension;
        }
    }

    private class ScanThread extends Thread {
        private ScanPresenter presenter;
        public ScanThread(ScanPresenter presenter) {
            this.presenter = presenter;
        }
        @Override
        public void run() {
            try {
                while (true) {
                    // take() blocks until enumeration queues a task. An end marker or a stop ends
                    // the loop; a stop is noticed only when a task is taken.
                    ScanTask task = taskQueue.take();
                    // decreaseThreadCount runs after the loop whether it ended by a marker, by a
                    // stop or by an interrupt.
                    if (task.isEnd() || getScanState() == STATE_STOPPED) {
                        break;
                    }

                    task.scanDirectory(presenter);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // This runs once per worker on every exit path, so the thread count reaches zero only
            // after all workers are done.
            presenter.decreaseThreadCount();
        }
    }

    // 用于处理扫描文件的Handler
    private static class ScanHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep the presenter alive; messages that arrive
         * after it is collected are dropped.
         */
        private WeakReference<ScanPresenter> presenterRef;

        public ScanHandler(ScanPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that constructed the presenter, so both callbacks
            // touch results and the dialog from that one thread.
            switch (msg.what) {
                case MSG_SCAN_FINISHED:
                    if (presenterRef.get() != null) {
                        presenterRef.get().onScanFinished();
                    }
                    break;
                case MSG_FILES_FOUND:
                    if (presenterRef.get() != null) {
                        presenterRef.get().onFilesFound(msg.arg1, msg.arg2, (List<FileInfo>) msg.obj);
                    }
                    break;
            }
        }
    }
}
