package com.torrerio.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 首次运行的设置
 */

public final class ConfigUtils {
    private static final String PREFS = "config";
    private static final String KEY_SETUP = "setup_done";
    // 为true时，下次创建DownloadHelper会运行AppInstaller
    public static boolean installerPending;
    public static String configValue;

    public static boolean needsSetup(final Context context) {
        return !prefs(context).getBoolean(KEY_SETUP, false);
    }

    public static void setup(final Context context) {
        prefs(context).edit().putBoolean(KEY_SETUP, true).apply();
        installerPending = true;
        LogUtils.log("首次运行设置完成");
    }

    private static SharedPreferences prefs(final Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
