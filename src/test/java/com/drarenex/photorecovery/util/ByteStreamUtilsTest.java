/*
 * Checks the byte helpers: little-endian integer reads at an offset, strings with a two-byte
 * little-endian length prefix, and skip and read calls on a file stream near its end, including
 * what they return when fewer bytes remain than asked for.
 */
package com.drarenex.photorecovery.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class ByteStreamUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Takes ints so values like 0x80 and 0xff can be written without a byte cast at each call.
     */
    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    @Test
    public void littleEndianReads() {
        assertEquals(0x04030201, ByteStreamUtils.readIntLE(bytes(9, 1, 2, 3, 4), 1));
        // A high byte of 0x80 yields a negative int, so the four bytes are combined without any
        // sign loss.
        assertEquals(0x80000001, ByteStreamUtils.readIntLE(bytes(1, 0, 0, 0x80), 0));
        assertEquals(0x1234, ByteStreamUtils.readShortLE(bytes(0x34, 0x12), 0));
        // readShortLE returns the value unsigned, 65535 rather than -1.
        assertEquals(65535, ByteStreamUtils.readShortLE(bytes(0xff, 0xff), 0));
        assertEquals(0x8877665544332211L,
                ByteStreamUtils.readLongLE(bytes(0, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x88), 1));
    }

    @Test
    public void lengthPrefixedStrings() throws IOException {
        assertEquals("abc", ByteStreamUtils.readPrefixedString(bytes(3, 0, 'a', 'b', 'c'), 0));
        // Starting at offset 1, the prefix bytes 0,0 give length 0, so the result is empty.
        assertEquals("", ByteStreamUtils.readPrefixedString(bytes(7, 0, 0), 1));
        // One byte is too short for the prefix, and a length of 3 with only two bytes following is
        // too short for the body; both throw IOException.
        assertThrows(IOException.class, () -> ByteStreamUtils.readPrefixedString(bytes(3), 0));
        assertThrows(IOException.class, () -> ByteStreamUtils.readPrefixedString(bytes(3, 0, 'a', 'b'), 0));
    }

    @Test
    public void skipAndReadAtTheEndOfAFile() throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), bytes(0, 1, 2, 3, 4, 5, 6, 7, 8, 9));
        try (FileInputStream in = new FileInputStream(file)) {
            // skipBytes returns 0 after skipping four bytes, and the next read starts at byte 4.
            assertEquals(0, ByteStreamUtils.skipBytes(in, 4));
            byte[] buffer = new byte[10];
            assertEquals(3, ByteStreamUtils.readFully(in, buffer, 3));
            assertEquals(4, buffer[0]);
            assertEquals(6, buffer[2]);
            // Asking for 10 bytes with only 7, 8 and 9 left returns 3. The buffer is refilled from
            // index 0, so buffer[2] becomes 9.
            assertEquals(3, ByteStreamUtils.readFully(in, buffer, 10));
            assertEquals(9, buffer[2]);
            // At end of stream readFully returns 0, not -1.
            assertEquals(0, ByteStreamUtils.readFully(in, buffer, 10));
        }
    }
}
