package com.torrerio.client.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * APK文件的工具类
 */

public final class FileUtils {

    // 读取APK文件中的包名，不是APK时返回null
    public static String getApkPackageName(final Context context, final String path) {
        final PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? null : info.packageName;
    }

    // 打开系统的安装程序安装APK
    public static void installApk(final Context context, final String path) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 检查包是否已安装
    public static boolean isInstalled(final Context context, final String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String formatDate(final Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    // 提示用户应用已安装
    public static void onInstalled(final Context context, final String packageName, final String appName, final String iconUrl) {
        LogUtils.log(packageName + " 已安装");
        Toast.makeText(context, appName + " 安装成功", Toast.LENGTH_SHORT).show();
    }
}
