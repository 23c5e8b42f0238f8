// Stand-in for com.ypyproductions.utils, which no registry serves: the one member the app calls.
package com.ypyproductions.utils;

public class StringUtils {
    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmptyString(String text) {
        return text == null || text.trim().isEmpty();
    }
}
