package com.torrerio.client.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrerio.client.utils.FileUtils;
import com.torrerio.client.utils.LogUtils;
import com.torrerio.client.constant.DownloadStatus;
import com.torrerio.client.model.DownloadRecord;

import java.io.File;

/**
 * APK下载完成后触发的广播
 */

final class DownloadCompleteReceiver extends BroadcastReceiver {
    private DownloadHelper helper;

    DownloadCompleteReceiver(DownloadHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        LogUtils.log("intent", intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) + "");
        helper.downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        DownloadRecord downloadRecord = helper.store.findByDownloadId(helper.downloadId + "");
        LogUtils.log("down", "下载完成");
        downloadRecord.setStatus(DownloadStatus.SUCCESS.toString());
        String apkName = FileUtils.getApkPackageName(helper.context, downloadRecord.getFilePath());
        downloadRecord.setTitle(apkName);
        helper.store.update(downloadRecord);
        File file=new File(downloadRecord.getFilePath());
        if(file.exists()) {
            FileUtils.installApk(helper.context, downloadRecord.getFilePath());
        }
    }
}
