/*
 * Upper-cases a string's first character, returning null or empty input unchanged.
 */
package com.welmerio.util;

public final class TextUtils {
    public static String capitalize(String text) {
        if (text == null || text.length() == 0)
            return text;

        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
