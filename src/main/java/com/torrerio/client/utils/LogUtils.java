package com.torrerio.client.utils;

import android.util.Log;

/**
 * 日志工具
 */

public final class LogUtils {
    private static final String TAG = "lmgc";

    public static void log(final String tag, final String msg) {
        Log.i(tag, msg);
    }

    public static void log(final String msg) {
        log(TAG, msg);
    }
}
