/*
 * Encodes bytes to text and back in the Base64 layout, three bytes per four characters with '='
 * padding, but with its own 64-character alphabet. Text from this encoder decodes correctly only
 * with this decoder's table.
 */
package cn.zaldalio.lhoba.util;

public class Base64Codec {

    private static final char[] ALPHABET = "FENG501234fulin6789LhobaTest+MYPWDISOK/JUmpABCxyzRcdVvwQqrXZgHjk".toCharArray();
    /**
     * Indexed by character code. Characters outside the alphabet decode as 0, and a code of 128 or
     * more throws.
     */
    private static int[] decodeTable = new int[128];

    static {
        for (int i = 0; i < 64; i++) {
            decodeTable[ALPHABET[i]] = i;
        }
    }

    public static String encode(byte[] data) {
        int len = data.length;
        // Four output characters for each started group of three bytes, so 4 bytes give
        // ((4+2)/3)*4 = 8.
        char[] out = new char[((len + 2) / 3) * 4];
        int index = 0;
        for (int i = 0; i < len; ) {
            byte first = data[i++];
            // missing trailing bytes count as zero; padding is applied afterwards
            byte second = i < len ? data[i++] : 0;
            byte third = i < len ? data[i++] : 0;

            out[index++] = ALPHABET[(first >> 2) & 0x3F];
            // Masking with 0xFF stops the sign extension of negative bytes from leaking into the
            // high bits.
            out[index++] = ALPHABET[((first << 4) | ((second & 0xFF) >> 4)) & 0x3F];
            out[index++] = ALPHABET[((second << 2) | ((third & 0xFF) >> 6)) & 0x3F];
            out[index++] = ALPHABET[third & 0x3F];
        }

        int pad = len % 3;
        // Case 1 falls through on purpose: one leftover byte gives two '=' at the end, and two
        // leftover bytes give one.
        switch (pad) {
            case 1:
                out[out.length - 2] = '=';
            case 2:
                out[out.length - 1] = '=';
        }

        return new String(out);
    }

    public static byte[] decode(String data) {
        int padding = 0;
        if (data.endsWith("==")) {
            padding = 2;
        } else if (data.endsWith("=")) {
            padding = 1;
        }
        // Eight characters ending in "==" give 8*3/4-2 = 4 bytes.
        byte[] bytes = new byte[data.length() * 3 / 4 - padding];
        
        int index = 0;
        int cursor = 0;
        while (cursor < data.length()) {
            int first = decodeTable[data.charAt(cursor)];
            int second = decodeTable[data.charAt(cursor + 1)];
            bytes[index++] = (byte) (((first << 2) | (second >> 4)) & 0xFF);
            // Stops once the expected byte count is reached, so padding characters are never
            // looked up.
            if (index >= bytes.length) {
                break;
            }
            int third = decodeTable[data.charAt(cursor + 2)];
            bytes[index++] = (byte) (((second << 4) | (third >> 2)) & 0xFF);
            if (index >= bytes.length) {
                break;
            }
            int fourth = decodeTable[data.charAt(cursor + 3)];
            bytes[index++] = (byte) (((third << 6) | fourth) & 0xFF);
            cursor += 4;
        }

        return bytes;
    }
}
