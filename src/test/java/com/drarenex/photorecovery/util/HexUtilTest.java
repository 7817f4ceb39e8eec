/*
 * Checks the hex helpers: hex text to bytes and back in either case, the exact messages for an odd
 * length or a bad digit, and telling a picture's type from its first bytes.
 */
package com.drarenex.photorecovery.util;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

public class HexUtilTest {

    @Test
    public void hexToBytesAndBack() {
        // Mixed-case input is accepted; the output case depends on the method and its flag.
        byte[] bytes = HexUtil.hexToBytes("0aFFab10".toCharArray());

        assertArrayEquals(new byte[]{0x0a, (byte) 0xff, (byte) 0xab, 0x10}, bytes);
        assertEquals("0affab10", HexUtil.toLowerHexString(bytes));
        // false selects uppercase digits.
        assertEquals("0AFFAB10", HexUtil.toHexString(bytes, false));
        assertArrayEquals("0affab10".toCharArray(), HexUtil.toLowerHexChars(bytes));
    }

    @Test
    public void badHexIsRefused() {
        assertEquals("Odd number of characters.",
                assertThrows(RuntimeException.class, () -> HexUtil.hexToBytes("abc".toCharArray())).getMessage());
        // The index in the message is the character's position in the array: "g" sits at 3.
        assertEquals("Illegal hexadecimal character g at index 3",
                assertThrows(RuntimeException.class, () -> HexUtil.hexToBytes("00ag".toCharArray())).getMessage());
    }

    @Test
    public void magicHeadersNameTheImageType() {
        // FF D8 FF is enough for "jpg"; the fourth byte is ignored.
        assertEquals("jpg", HexUtil.getImageExtension(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, 1}));
        assertEquals("png", HexUtil.getImageExtension(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        assertEquals("gif", HexUtil.getImageExtension("GIF89a".getBytes()));
        // The four letters "RIFF" alone give "webp".
        assertEquals("webp", HexUtil.getImageExtension("RIFF".getBytes()));
        // An unrecognised header gives null.
        assertNull(HexUtil.getImageExtension("BM6".getBytes()));
        // Only the first three bytes go into the magic header, in uppercase hex.
        assertEquals("0AFF10", HexUtil.getMagicHeader(new byte[]{0x0a, (byte) 0xff, 0x10, 0x20}));
    }
}
