/*
 * Static helpers for binary parsing. They skip or read fixed byte counts from a FileInputStream,
 * and decode little-endian 16-, 32- and 64-bit integers and a length-prefixed string from a byte
 * array.
 */
package com.drarenex.photorecovery.util;

import java.io.FileInputStream;
import java.io.IOException;

public class ByteStreamUtils {


    /**
     * Returns how many bytes were left unskipped, so 0 means the full count was skipped. An
     * IOException ends the loop and returns the remaining count instead of throwing.
     */
    public static long skipBytes(FileInputStream fileInputStream, long bytesToSkip) {
        long numBytesToSkip = bytesToSkip;
        try {
            while (numBytesToSkip > 0L) {
                long skipped = fileInputStream.skip(numBytesToSkip);
                if (skipped == -1L) {
                    break;
                }

                numBytesToSkip -= skipped;
            }

            return numBytesToSkip;
        } catch (IOException e) {
            e.printStackTrace();
            return numBytesToSkip;
        }
    }

    /**
     * One read may return fewer bytes than asked for, so this loops until bytesToRead arrive or
     * the stream ends. A result below bytesToRead means a short read.
     */
    public static int readFully(FileInputStream stream, byte[] buffer, int bytesToRead) throws IOException {
        int totalBytesRead = 0;

        while (totalBytesRead < bytesToRead) {
            int bytesRead = stream.read(buffer, totalBytesRead, bytesToRead - totalBytesRead);

            if (bytesRead <= 0) {
                break;
            }

            totalBytesRead += bytesRead;
        }

        return totalBytesRead;
    }

    public static int readIntLE(byte[] buffer, int startIndex) {
        // For example, bytes 01 02 03 04 at startIndex give 0x04030201.
        return Byte.toUnsignedInt(buffer[startIndex + 3]) << 24 | Byte.toUnsignedInt(buffer[startIndex + 2]) << 16 | Byte.toUnsignedInt(buffer[startIndex + 1]) << 8 | Byte.toUnsignedInt(buffer[startIndex]);
    }

    public static long readLongLE(byte[] buffer, int offset) {
        long result = 0;
        for (int i = 0; i < 8; i++) {
            // 将字节按小端序依次放入 long 的对应位置
            result |= ((long) buffer[offset + 7 - i] & 0xFF) << (8 * (7 - i));
        }
        return result;
    }

    public static int readShortLE(byte[] buffer, int startIndex) {
        return Byte.toUnsignedInt(buffer[startIndex + 1]) << 8 | Byte.toUnsignedInt(buffer[startIndex]);
    }

    /**
     * The layout is a 2-byte little-endian length (0 to 65535) followed by that many bytes. For
     * example, 03 00 'a' 'b' 'c' at offset yields "abc".
     */
    public static String readPrefixedString(byte[] bytes, int offset) throws IOException {
        // 检查输入数组长度是否有效
        if (bytes.length < offset + 2) {
            throw new IOException();
        }

        // 读取字符串长度（小端序，16位无符号整数）
        int length = readShortLE(bytes, offset);
        int dataStart = offset + 2;

        // 检查是否有足够的字节用于读取字符串
        if (bytes.length < dataStart + length) {
            throw new IOException();
        }

        // 将字节转换为字符串（默认使用平台默认字符集）
        return new String(bytes, offset + 2, length);
    }
}
