package com.torrerio.client.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 下载APK文件的代理类。
 */

final class DownloadServiceProxy implements IDownloadService {
    private IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    DownloadServiceProxy(IBinder remote) {
        super();
        this.remote = remote;
    }

    @Override
    public final long enqueue(String url, String title, String fileName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        long result;
        try {
            data.writeInterfaceToken("com.torrerio.client.download.IServiceDownload");
            data.writeString(url);
            data.writeString(title);
            data.writeString(fileName);
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            result = reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public final void pause(final String id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.torrerio.client.download.IServiceDownload");
            data.writeString(id);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void resume(String id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.torrerio.client.download.IServiceDownload");
            data.writeString(id);
            this.remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final long checkStatus(String id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        long result;
        try {
            data.writeInterfaceToken("com.torrerio.client.download.IServiceDownload");
            data.writeString(id);
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            result = reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    @Override
    public final long verify(final String id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        long result;
        try {
            data.writeInterfaceToken("com.torrerio.client.download.IServiceDownload");
            data.writeString(id);
            this.remote.transact(5, data, reply, 0);
            reply.readException();
            result = reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }
}
