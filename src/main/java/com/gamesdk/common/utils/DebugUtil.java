package com.gamesdk.common.utils;

import android.util.Log;

/**
 * Debug switch and error-level logging.
 */
public final class DebugUtil {
    /**
     * On in this build, so that the app's log lines show when it runs.
     */
    public static boolean IS_DEBUG = true;

    public static void e(String tag, String msg) {
        if (IS_DEBUG) {
            // Callers pass e.getMessage(), which can be null.
            Log.e(tag, String.valueOf(msg));
        }
    }
}
