package com.drarenex.photorecovery.util;

import java.util.HashMap;
import java.util.Map;

public class HexUtil {


    private final static char[] LOWER_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private final static char[] UPPER_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Keys are the first three bytes as six upper-case hex characters, matching getHexPrefix(data,
     * 6).
     */
    public static final Map<String, String> MAGIC_TO_EXTENSION = new HashMap<>();

    static {
        MAGIC_TO_EXTENSION.put("FFD8FF", "jpg");
        MAGIC_TO_EXTENSION.put("89504E", "png");
        MAGIC_TO_EXTENSION.put("474946", "gif");
        MAGIC_TO_EXTENSION.put("524946", "webp");
    }


    /**
     * Two characters make one byte, high nibble first. Upper and lower case are both accepted. For
     * example, "0aFF" gives {0x0A, (byte) 0xFF}. An odd length or a non-hex character throws a
     * RuntimeException.
     */
    public static byte[] hexToBytes(char[] data)
    {
        int len = data.length;
        if ((len & 0x01) != 0)
        {
            throw new RuntimeException("Odd number of characters.");
        }

        byte[] out = new byte[len >> 1];
        for (int i = 0, j = 0; j < len; i++)
        {
            int high = hexDigitValue(data[j],j);
            high <<= 4;
            int f = high | hexDigitValue(data[++j],j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }

        return out;
    }

    /**
     * 将字节数据转换为小写十六进制字符
     *
     * @param data
     */
    public static char[] toLowerHexChars(byte[] data)
    {
        return toHexChars(data, true);
    }

    /**
     * 将字节数据转换为十六进制字符
     *
     * @param data
     * @param isLow
     */
    public static char[] toHexChars(byte[] data, boolean isLow)
    {
        return encodeHexChars(data, (isLow ? LOWER_DIGITS : UPPER_DIGITS));
    }

    /**
     * Turns an array of bytes into chars representing each byte as an unsigned hex number.
     *
     * @param data the byte array to convert to hex characters
     * @return an array containing hexadecimal characters
     */
    protected static char[] encodeHexChars(byte[] data, char[] toDigits)
    {
        int l = data.length;
        char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // The mask is applied before the unsigned shift, so negative bytes still give an index
            // in 0..15. For example, (byte) 0xAB gives 'a' then 'b' with LOWER_DIGITS.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * 将字节数据转换为小写十六进制字符串
     *
     * @param data 字节数据
     * @return 十六进制字符串
     */
    public static String toLowerHexString(byte[] data)
    {
        return toHexString(data, true);
    }

    /**
     * 将字节数据转换为十六进制字符串
     *
     * @param data
     * @param isLow
     */
    public static String toHexString(byte[] data, boolean isLow)
    {
        return encodeHexString(data, (isLow ? LOWER_DIGITS : UPPER_DIGITS));
    }

    /**
     * Turns array of bytes into string representing each byte as unsigned hex number.
     *
     * @param data Array of bytes to convert to hex-string
     * @return Generated hex string
     */
    protected static String encodeHexString(byte[] data, char[] toDigits)
    {
        return new String(encodeHexChars(data, toDigits));
    }

    public static String getMagicHeader(byte[] data) {
        return getHexPrefix(data,6);
    }

    public static String getImageExtension(byte[] magicData) {
        String magicHeader = getHexPrefix(magicData,6);
        // Returns null for a header not in the map.
        return MAGIC_TO_EXTENSION.get(magicHeader);
    }

    /**
     * magicNumberLength counts hex characters, so magicNumberLength / 2 bytes are read, rounding
     * down. Data shorter than that throws. For example, {0x0A, (byte) 0xFF, 0x10} with length 6
     * gives "0AFF10".
     */
    public static String getHexPrefix(byte[] data, int magicNumberLength) {
        StringBuilder builder = new StringBuilder();
        int num = magicNumberLength / 2;
        for (int i = 0; i < num; i++) {
            builder.append(Integer.toHexString(data[i]>>4 & 0xf));
            builder.append(Integer.toHexString(data[i] & 0xf));
        }
        return builder.toString().toUpperCase();
    }

    protected static int hexDigitValue(char c, int p)
    {
        int d = Character.digit(c, 16);
        if (d == -1)
        {
            throw new RuntimeException("Illegal hexadecimal character " + c + " at index " + p);
        }
        return d;
    }
}
