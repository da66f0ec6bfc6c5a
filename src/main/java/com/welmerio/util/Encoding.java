/*
 * Renders bytes as lower-case hex text, two characters per byte, high nibble first.
 */
package com.welmerio.util;

public final class Encoding {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Two lower-case hex digits a byte, in order.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops sign extension: byte -91 shifts right to -6, and -6 masked with 0x0F
            // is 10, giving 'a'.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }
}
