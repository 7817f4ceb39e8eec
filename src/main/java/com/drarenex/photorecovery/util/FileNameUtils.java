/*
 * Static file helpers for an Android app: copying and writing streams to new paths, creating and
 * deleting files and directory trees, preallocating files with zeros, building collision-free
 * output names, parsing names and extensions, MD5 hashing of files and byte arrays, reading files
 * into bytes or text, and querying external storage space. Exceptions caught here are printed and
 * turned into a status code, false or null rather than rethrown. copyFile builds on fileExists and
 * writeStreamToFile, which in turn relies on createFile to make missing parent directories first.
 */
package com.drarenex.photorecovery.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class FileNameUtils {

    static String TAG = "FileNameUtils";

    /**
     * Each byte becomes exactly two lowercase hex digits: the mask avoids sign extension and
     * single digits get a leading zero, so 0x0A gives "0a" and -1 gives "ff".
     */
    private static String bytesToHex(byte[] bytes)
    {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++)
        {
            String hex = Integer.toHexString(bytes[i]&0xFF);
            if (hex.length()==1)
            {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Returns 1 for an empty path, 2 when the source is missing, 3 when the target already exists
     * so it is never overwritten, 4 when the source cannot be opened, otherwise the code from
     * writeStreamToFile, where 0 means success.
     */
    public static int copyFile(String fromFile, String toFile) {
        if (TextUtils.isEmpty(fromFile) || TextUtils.isEmpty(toFile)) {
            return 1;
        }
        if (!fileExists(fromFile)) {
            return 2;
        }
        if(fileExists(toFile)) {
            return 3;
        }
        FileInputStream istream = null;
        try {
            istream = new FileInputStream(fromFile);
        }catch (FileNotFoundException e) {
            e.printStackTrace();
            return 4;
        }

        int ret;
        try {
            ret = writeStreamToFile(istream, toFile);
        } finally {
            if (null != istream) {
                try {
                    istream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;

    }

    /**
     * 创建文件,首先判断文件是否存在,如果文件存在直接返回true
     * */
    public static boolean createFile(String pathName) {

        boolean isSuccess = true;
        // An existing path, even a directory, yields true without being touched; otherwise missing
        // parent directories are created first because createNewFile does not create them.
        File file = new File(pathName);
        try {
            //如果文件存在直接返回true
            if (file.exists()) return isSuccess;
            //获取文件的父目录
            String dir = file.getParent();
            File dirFile = new File(dir);
            //如果父类目录不存在,则创建父类目录
            if (!dirFile.exists()) {
                isSuccess = dirFile.mkdirs();
                if (!isSuccess) return isSuccess;
            }
            isSuccess = file.createNewFile();
        } catch (IOException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Delete the supplied file, or the directory together with all its contents.
     */
    public static boolean deleteRecursively(File f) {
        // Depth-first: children are deleted before their directory because delete fails on a
        // non-empty directory, and the first failure stops the walk, leaving the rest in place. A
        // missing path counts as deleted.
        if (!f.exists()) return true;
        if (f.isDirectory()) {
            File[] list = f.listFiles();
            // listFiles returns null when the directory cannot be listed, which is reported as
            // failure.
            if (list == null) return false;
            for (File aList : list) {
                if (!deleteRecursively(aList)) {
                    return false;
                }
            }
        }
        return f.delete();
    }

    /**
     * Delete the file with name supplied as arg1
     *
     * @param filePath - the path of the file to be deleted
     * @return true if the file was successfully deleted; false otherwise.
     */
    public static boolean deletePath(String filePath) {

        // An empty path means nothing to delete and counts as success.
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }

        File f = new File(filePath);

        return deleteRecursively(f);
    }

    /**
     * Preallocate size for the file to be created.
     */
    public static boolean preallocateFile(File file, long desiredSize) {
        // Zeros are written in chunks of at most 4 MiB: for 10 MiB the writes are 4, 4 and 2 MiB.
        // A desiredSize of 0 writes nothing but still creates or truncates the file.
        long bufferSize = 4 * 1024 * 1024;
        if (desiredSize < bufferSize) bufferSize = desiredSize;
        byte[] zeros = new byte[(int) bufferSize];

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            while (true) {
                // Each chunk is a freshly allocated array, which Java zero-fills.
                out.write(ByteBuffer.allocate((int) bufferSize).array(), 0, (int) bufferSize);
                desiredSize -= bufferSize;

                //the last chunk is smaller than the buffer size
                if (desiredSize > 0 && desiredSize < bufferSize) {
                    // Shrinking the last chunk keeps the total written equal to desiredSize.
                    bufferSize = desiredSize;
                }

                if (desiredSize <= 0) {
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Builds a path that does not exist yet, with the name prefixed by "Recover".
     */
    public static String buildRecoverPath(String folderPath, String fileName, String fileExt) {
        return buildUniquePath("Recover", folderPath, fileName, fileExt);
    }


    /**
     * Returns the first free path of the form folder/prefix_name+ext, then
     * folder/prefix_name(0)+ext, (1) and so on; without a prefix the prefix and underscore are
     * dropped. fileExt is appended as is, so it must carry its own dot. Example: prefix "Recover",
     * folder "/a", name "img", ext ".jpg": if /a/Recover_img.jpg exists the next candidate is
     * /a/Recover_img(0).jpg.
     */
    public static String buildUniquePath(String prefix, String folderPath, String fileName, String fileExt) {

        String newPath;

        int count = 0;

        if (!TextUtils.isEmpty(prefix)) {
            {
                newPath = String.format(Locale.getDefault(), "%s/%s_%s%s",folderPath, prefix, fileName, fileExt);
                File file = new File(newPath);

                if (file.exists()) {
                    // The search stops after 1,000,000 numbered candidates; if all of them exist,
                    // the last one tried is returned.
                    while (count < 1000000) {
                        newPath = String.format(Locale.getDefault(), "%s/%s_%s(%d)%s", folderPath, prefix, fileName, count, fileExt);
                        file = new File(newPath);
                        if (!file.exists()) {
                            break;

                        }
                        count++;
                    }
                }
            }
        } else {
            newPath = String.format(Locale.getDefault(), "%s/%s%s", folderPath, fileName, fileExt);

            File file = new File(newPath);
            if (file.exists()) {
                while (count < 1000000) {
                    newPath = String.format(Locale.getDefault(), "%s/%s(%d)%s", folderPath, fileName, count, fileExt);
                    file = new File(newPath);
                    if (!file.exists()) {
                        break;

                    }
                    count++;
                }
            }
        }
        return newPath;
    }

    /**
     * Find the file extension from the file name.
     *
     * @param fileName
     * @return extension
     */
    public static String getFileExtension(String fileName) {
        // Returns the text after the last dot in lower case: "Photo.JPG" gives "jpg", a name
        // ending in a dot gives an empty string, and a null, empty or dotless name gives
        // "unknown".
        if (TextUtils.isEmpty(fileName)) {
            return "unknown";
        }

        //get the extension.
        int pos = fileName.lastIndexOf('.');
        if (pos < 0) {
            return "unknown";
        }

        String ext = fileName.substring(pos + 1);
        return ext.toLowerCase();
    }

    public static String getFileName(String strFilePath) {
        // Splits on the platform separator, which is '/' on Android.
        return getNameAfterSeparator(strFilePath, File.separatorChar);
    }

    public static String getNameAfterSeparator(String strFilePath, char spliterChar) {
        // With no separator the whole input is returned unchanged; a null input throws.
        int nPos = strFilePath.lastIndexOf(spliterChar);
        if (-1 != nPos) {
            strFilePath = strFilePath.substring(nPos + 1);
        }

        return strFilePath;
    }

    public static String getFileNameWithoutExtension(String pathName) {
        String fileName = getFileName(pathName);

        if (null == fileName || fileName.length() <= 0) {
            return null;
        }

        // A dot at index 0 such as ".nomedia", a trailing dot, or no dot at all gives null instead
        // of a name; "a.b.jpg" gives "a.b".
        int nPos = fileName.lastIndexOf('.');

        if (nPos > 0 && nPos < fileName.length() - 1) {
            fileName = fileName.substring(0, nPos);
        } else {
            return null;
        }

        return fileName;
    }

    public static String getFileMd5(File file)
    {
        String value = null;
        if (file!=null&&file.exists()){
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The whole file is memory-mapped read-only and fed to the digest in one update;
                // any failure, including a missing algorithm, is caught below and yields null.
                MappedByteBuffer byteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY,0,file.length());
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(byteBuffer);
                value = bytesToHex(md5.digest());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(null != fis) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return value;
        }
        return null;
    }

    /**
     * Hashes only the first md5Size bytes, copying them out when that differs from the array
     * length, so md5Size must not exceed bytes.length or the copy throws. The result is the
     * lowercase hex digest, or null if MD5 is unavailable.
     */
    public static String getBytesMd5(byte[] bytes, long md5Size){
        String value = null;

        byte[] data = null;
        if (bytes.length != md5Size) {
            data = new byte[(int) md5Size];
            System.arraycopy(bytes, 0, data, 0, (int) md5Size);
        } else {
            data = bytes;
        }

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            value = bytesToHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return value;
    }

    public static String getParentPath(String filePath) {
        File file = new File(filePath);
        // Returns null when the path has no parent part, such as a bare file name.
        return file.getParent();
    }

    public static long getFileSize(File file) {

        long size = 0;

        if (file == null || !file.exists()) {
            return size;
        }

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            // The size is taken from the stream's channel. A missing or unreadable file gives 0.
            size = fis.getChannel().size();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return size;
        } catch (IOException e) {
            e.printStackTrace();
            return size;
        }

        return size;
    }

    /**
     * Get external available size in bytes.
     *
     * @return The size in bytes.
     */
    public static long getExternalAvailableSize() {

        // Unmounted storage reports 0 available bytes.
        if (!isExternalStorageMounted()) {
            return 0;
        }

        File pathExternal = Environment.getExternalStorageDirectory();

        StatFs fsExternal = new StatFs(pathExternal.getPath());
        long blockSizeExternal, availableBlocksExternal;
        // The long getters exist from API 18 on; older releases fall back to the int versions. The
        // product is in bytes: 1,000 free blocks of 4,096 bytes give 4,096,000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSizeExternal = fsExternal.getBlockSizeLong();
            availableBlocksExternal = fsExternal.getAvailableBlocksLong();
        } else {
            blockSizeExternal = fsExternal.getBlockSize();
            availableBlocksExternal = fsExternal.getAvailableBlocks();
        }

        return availableBlocksExternal * blockSizeExternal;
    }

    public static StorageStats getExternalStorageStats() {
        String state = Environment.getExternalStorageState();

        // Returns null when storage is not mounted or StatFs rejects the path with
        // IllegalArgumentException; both totals are block counts times block size.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File externalStorageDir = Environment.getExternalStorageDirectory();
            try {
                StatFs stats = new StatFs(externalStorageDir.getPath());
                long totalBlocks = stats.getBlockCountLong();
                long blockSize = stats.getBlockSizeLong();
                long availableBlocks = stats.getAvailableBlocksLong();
                StorageStats externalStats = new StorageStats();
                externalStats.totalBytes = totalBlocks * blockSize;
                externalStats.availableBytes = availableBlocks * blockSize;
                return externalStats;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Plain holder for total and available external storage, both in bytes.
     */
    public static class StorageStats {
        public long totalBytes;
        public long availableBytes;
    }

    /**
     * Does the input path file exist.
     */
    public static boolean fileExists(String filePath) {
        // A null or empty path is treated as missing instead of being passed to File.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Checks whether the external storage is mounted.
     *
     * @return The boolean value of true or false.
     */
    public static boolean isExternalStorageMounted() {
        String externalStorageStatus = Environment.getExternalStorageState();

        return Environment.MEDIA_MOUNTED.equalsIgnoreCase(externalStorageStatus);
    }

    /**
     * Reads the whole file into a byte array.
     */
    public static byte[] readFileBytes(String path) {

        // Returns null for a missing path, a directory or an empty file. The length is cast to
        // int, so the file must fit in one array.
        File f = new File(path);

        if (!f.exists() || !f.isFile()) {
            return null;
        }

        int len = (int)f.length();
        if (len <= 0) {
            return null;
        }
        byte[] buffer = new byte[len];

        int count = 0;
        int length;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);

            // read may return fewer bytes than asked, so the loop keeps filling from offset count
            // until the buffer is full; if the stream ends early, the unread tail stays zero.
            while((length = fis.read(buffer, count, len - count)) != -1) {

                count += length;
                if(count == len) {
                    break;
                }
            }
            fis.close();
            return buffer;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }

    }

    public static String readTextFile(File file) {
        if(!file.exists())
            return null;

        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            StringBuilder builder = new StringBuilder();
            try {
                String line;
                // readLine strips line terminators and lines are appended with nothing between
                // them, so "a\nb" reads as "ab". Any exception while opening or reading returns
                // null.
                while((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
            } finally {
                bufferedReader.close();
            }
            return builder.toString();
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An empty path returns null without touching the file system.
     */
    public static String readTextFileByPath(String path) {
        if(TextUtils.isEmpty(path))
            return null;

        return readTextFile(new File(path));
    }

    /**
     * Returns 0 on success, 10001 for a null stream or empty path, 10002 when the file or its
     * parents cannot be created, 10003 when it cannot be opened and 10004 on a read or write
     * error. An existing file is truncated and overwritten, and the input stream is left open for
     * the caller.
     */
    public static int writeStreamToFile(InputStream is, String sdcardfilePath) {
        if (null == is || TextUtils.isEmpty(sdcardfilePath))      {
            return 10001;
        }

        if(!createFile(sdcardfilePath))        {
            return 10002;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(sdcardfilePath);
            byte[] buffer = new byte[1024];
            int len = is.read(buffer);
            // Copies in 1 KiB chunks until read returns -1; a read of 0 bytes also ends the copy.
            while (len > 0) {
                fos.write(buffer, 0, len);
                len = is.read(buffer);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 10003;
        } catch (IOException e) {
            e.printStackTrace();
            return 10004;
        } finally
        {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }

    /**
     * Empty content returns early and leaves any existing file untouched; otherwise PrintWriter
     * truncates the file before writing.
     */
    public static void writeStringToFile(String content, File file) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        try {
            PrintWriter ptWriter = new PrintWriter(file);

            try {
                ptWriter.write(content);
            } finally {
                ptWriter.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty content or path does nothing.
     */
    public static void writeStringToPath(String content, String path) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(path)) {
            return;
        }

        writeStringToFile(content, new File(path));
    }
}
