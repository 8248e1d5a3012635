package com.torrerio.client.download;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 下载APK文件接口
 */

public interface IDownloadService extends IInterface {
    long enqueue(final String url, final String title, final String fileName) throws RemoteException;

    void pause(final String id) throws RemoteException;

    void resume(final String id) throws RemoteException;

    long checkStatus(final String id) throws RemoteException;

    long verify(final String id) throws RemoteException;
}
