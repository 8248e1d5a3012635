package com.torrerio.client.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * 下载服务的连接回调
 */

final class DownloadServiceConnection implements ServiceConnection {
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("LMGC", "ServiceConnection -> onServiceConnected");
        DownloadServiceConnector.service = DownloadServiceStub.asInterface(service);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
