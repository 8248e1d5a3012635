package com.torrerio.client.installer;

import android.content.Context;

import com.torrerio.client.constant.DownloadStatus;
import com.torrerio.client.db.DownloadDatabase;
import com.torrerio.client.model.DownloadRecord;
import com.torrerio.client.utils.FileUtils;
import com.torrerio.client.utils.LogUtils;

import java.io.File;

/**
 * 安装已下载完成、文件仍在的APK
 */

public final class AppInstaller {

    public final void run(final Context context, final DownloadDatabase store) {
        for (DownloadRecord record : store.findByStatus(DownloadStatus.SUCCESS)) {
            if (new File(record.getFilePath()).exists()) {
                LogUtils.log(record.getTitle() + "--------Install-------");
                FileUtils.installApk(context, record.getFilePath());
            }
        }
    }
}
