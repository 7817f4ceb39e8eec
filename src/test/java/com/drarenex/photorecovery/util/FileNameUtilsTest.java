/*
 * Checks the file helpers against a temporary folder and Robolectric's shadowed storage. Covered
 * are copying with numeric result codes, building recover names that count up while a name is
 * taken, recursive delete, name and extension parsing, MD5 of files and byte prefixes, text and
 * stream reads and writes, preallocation, and storage size figures. Each test builds its own
 * files.
 */
package com.drarenex.photorecovery.util;

import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.drarenex.photorecovery.TestFiles.storage;
import static com.drarenex.photorecovery.TestFiles.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileNameUtilsTest {
    /**
     * The lowercase hex MD5 digest of the three ASCII bytes "abc".
     */
    private static final String MD5_OF_ABC = "900150983cd24fb0d6963f7d28e17f72";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copyFileCopiesWithoutOverwriting() throws IOException {
        File from = write(folder.getRoot(), "a.jpg", "picture".getBytes());
        String to = folder.getRoot() + "/out/b.jpg";

        // 0 means copied; the missing out/ parent directory is created along the way.
        assertEquals(0, FileNameUtils.copyFile(from.getPath(), to));
        assertArrayEquals("picture".getBytes(), Files.readAllBytes(new File(to).toPath()));
        // Result codes: 1 for an empty or null path, 2 for a missing source, 3 for an existing
        // target, which is left untouched.
        assertEquals(1, FileNameUtils.copyFile("", to));
        assertEquals(1, FileNameUtils.copyFile(from.getPath(), null));
        assertEquals(2, FileNameUtils.copyFile(folder.getRoot() + "/missing.jpg", to));
        write(folder.getRoot(), "c.jpg", "other".getBytes());
        assertEquals(3, FileNameUtils.copyFile(from.getPath(), folder.getRoot() + "/c.jpg"));
        assertArrayEquals("other".getBytes(), Files.readAllBytes(new File(folder.getRoot(), "c.jpg").toPath()));
    }

    @Test
    public void recoverPathsCountUpWhileTaken() throws IOException {
        String dir = folder.getRoot().getPath();

        // A free name gets the "Recover_" prefix. Once it is taken, the counter starts at (0) and
        // goes up by one per taken name.
        assertEquals(dir + "/Recover_img.jpg", FileNameUtils.buildRecoverPath(dir, "img", ".jpg"));
        write(folder.getRoot(), "Recover_img.jpg", new byte[1]);
        assertEquals(dir + "/Recover_img(0).jpg", FileNameUtils.buildRecoverPath(dir, "img", ".jpg"));
        write(folder.getRoot(), "Recover_img(0).jpg", new byte[1]);
        assertEquals(dir + "/Recover_img(1).jpg", FileNameUtils.buildRecoverPath(dir, "img", ".jpg"));
        // With an empty first argument and a free name, no prefix is added.
        assertEquals(dir + "/img.jpg", FileNameUtils.buildUniquePath("", dir, "img", ".jpg"));
    }

    @Test
    public void deleteRecursivelyRemovesATree() throws IOException {
        write(folder.getRoot(), "tree/a/b/c.jpg", new byte[1]);
        write(folder.getRoot(), "tree/d.jpg", new byte[1]);

        assertTrue(FileNameUtils.deletePath(folder.getRoot() + "/tree"));
        assertFalse(new File(folder.getRoot(), "tree").exists());
        // Deleting a tree that is already gone still returns true.
        assertTrue(FileNameUtils.deleteRecursively(new File(folder.getRoot(), "tree")));
    }

    @Test
    public void namesAndExtensions() {
        // Only the part after the last dot counts, and it is lowercased. No dot gives "unknown"; a
        // trailing dot gives an empty string.
        assertEquals("jpg", FileNameUtils.getFileExtension("/a/b.tar.JPG"));
        assertEquals("unknown", FileNameUtils.getFileExtension("noext"));
        assertEquals("unknown", FileNameUtils.getFileExtension(""));
        assertEquals("", FileNameUtils.getFileExtension("a."));
        assertEquals("b.tar", FileNameUtils.getFileNameWithoutExtension("/a/b.tar.gz"));
        // null is returned for a name that starts with a dot, ends with a dot, has no dot, or is
        // empty because the path ends in a slash.
        assertNull(FileNameUtils.getFileNameWithoutExtension("/a/.nomedia"));
        assertNull(FileNameUtils.getFileNameWithoutExtension("/a/b."));
        assertNull(FileNameUtils.getFileNameWithoutExtension("/a/b"));
        assertNull(FileNameUtils.getFileNameWithoutExtension("/a/"));
        assertEquals("b.jpg", FileNameUtils.getFileName("/a/b.jpg"));
    }

    @Test
    public void md5OfFilesAndBytes() throws IOException {
        assertEquals(MD5_OF_ABC, FileNameUtils.getFileMd5(write(folder.getRoot(), "abc", "abc".getBytes())));
        assertNull(FileNameUtils.getFileMd5(new File(folder.getRoot(), "missing")));
        assertEquals(MD5_OF_ABC, FileNameUtils.getBytesMd5("abc".getBytes(), 3));
        // Only the first three bytes are hashed, so the "def" tail does not change the digest.
        assertEquals(MD5_OF_ABC, FileNameUtils.getBytesMd5("abcdef".getBytes(), 3));
    }

    @Test
    public void textBytesAndStreamsReadBack() {
        String text = folder.getRoot() + "/notes/a.txt";
        new File(text).getParentFile().mkdirs();
        FileNameUtils.writeStringToPath("line one\nline two", text);
        // Lines are joined with no separator, so the newline disappears on the way back.
        assertEquals("line oneline two", FileNameUtils.readTextFileByPath(text));
        FileNameUtils.writeStringToPath("", text);
        // Writing an empty string leaves the earlier content in place.
        assertEquals("line oneline two", FileNameUtils.readTextFileByPath(text));
        assertNull(FileNameUtils.readTextFileByPath(folder.getRoot() + "/missing.txt"));

        String data = folder.getRoot() + "/deep/er/data.bin";
        byte[] bytes = new byte[3000];
        // A nonzero last byte makes a write that stops short show up in the comparison.
        bytes[2999] = 7;
        assertEquals(0, FileNameUtils.writeStreamToFile(new ByteArrayInputStream(bytes), data));
        assertArrayEquals(bytes, FileNameUtils.readFileBytes(data));
        assertEquals(3000, FileNameUtils.getFileSize(new File(data)));
        // 10001 is returned for a null stream, and 10002 for a target whose parent is a regular
        // file.
        assertEquals(10001, FileNameUtils.writeStreamToFile(null, data));
        assertEquals(10002, FileNameUtils.writeStreamToFile(new ByteArrayInputStream(bytes), data + "/under-a-file"));
        // Reading a directory as a file gives null.
        assertNull(FileNameUtils.readFileBytes(folder.getRoot() + "/deep"));
    }

    @Test
    public void preallocateWritesZerosInChunks() throws IOException {
        File file = write(folder.getRoot(), "big", "old content".getBytes(StandardCharsets.UTF_8));
        // Three bytes past 9 MiB, so the size is not a whole number of mebibytes.
        long size = 9L * 1024 * 1024 + 3;

        assertTrue(FileNameUtils.preallocateFile(file, size));
        assertEquals(size, file.length());
        // The old content is overwritten with zeros from the start, not appended to.
        assertEquals(0, Files.readAllBytes(file.toPath())[0]);
    }

    @Test
    public void storageFiguresOfTheMountedStorage() {
        File root = storage();
        // The stats are registered as 100 total, 50 free and 40 available blocks. Available size
        // uses the 40, not the free 50.
        ShadowStatFs.registerStats(root, 100, 50, 40);

        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, FileNameUtils.getExternalAvailableSize());
        FileNameUtils.StorageStats stats = FileNameUtils.getExternalStorageStats();
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, stats.totalBytes);
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, stats.availableBytes);

        // Once storage is unmounted, the size becomes 0 and the stats become null.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(0, FileNameUtils.getExternalAvailableSize());
        assertNull(FileNameUtils.getExternalStorageStats());
    }
}
