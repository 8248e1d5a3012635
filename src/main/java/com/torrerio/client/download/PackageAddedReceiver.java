package com.torrerio.client.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 包安装成功之后触发的广播
 */

final class PackageAddedReceiver extends BroadcastReceiver {
    private DownloadHelper helper;

    PackageAddedReceiver(DownloadHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        helper.detectInstalls();
    }
}
