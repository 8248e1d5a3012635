package com.torrerio.client.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.torrerio.client.utils.ConfigUtils;

/**
 * 实现绑定或解绑服务的类
 */

public final class DownloadServiceConnector {
    static IDownloadService service;
    private static Context context;
    private static ServiceConnection connection = new DownloadServiceConnection();

    public static IDownloadService getService() {
        return service;
    }

    public static void bind(final Context context) {
        DownloadServiceConnector.context = context;
        Intent bindIntent = new Intent(DownloadServiceConnector.context, AppDownloadService.class);
        context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
        Intent startIntent = new Intent(DownloadServiceConnector.context, AppDownloadService.class);
        context.startService(startIntent);
        if (ConfigUtils.needsSetup(DownloadServiceConnector.context)) {
            ConfigUtils.setup(DownloadServiceConnector.context);
        }
    }

    public static void unbind(Context context) {
        context.unbindService(connection);
    }
}
