package com.torrerio.client.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 下载APK文件的Service类
 */

public class AppDownloadService extends Service {
    private String logTag = "lmgc";
    public static DownloadHelper downloadHelper;
    private DownloadServiceStub binder = new DownloadServiceImpl(this);


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        Log.i(logTag, "AppDownloadService onCreate()");
        downloadHelper = DownloadHelper.getInstance(getApplicationContext());
    }
}
