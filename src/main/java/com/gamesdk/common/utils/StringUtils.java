package com.gamesdk.common.utils;

public final class StringUtils {
    /**
     * False for null, empty and whitespace-only text.
     */
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }
}
