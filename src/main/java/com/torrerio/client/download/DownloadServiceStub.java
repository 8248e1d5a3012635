package com.torrerio.client.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 下载APK文件的Stub类
 */

public abstract class DownloadServiceStub extends Binder implements IDownloadService {
    public DownloadServiceStub() {
        super();
        attachInterface(this, "com.torrerio.client.download.IServiceDownload");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = true;
        String first;
        String second;
        long result;
        switch (code) {
            case 1:
                data.enforceInterface("com.torrerio.client.download.IServiceDownload");
                first = data.readString();
                second = data.readString();
                String third = data.readString();
                result = this.enqueue(first, second, third);
                reply.writeNoException();
                reply.writeLong(result);
                break;
            case 2:
                data.enforceInterface("com.torrerio.client.download.IServiceDownload");
                second = data.readString();
                this.pause(second);
                reply.writeNoException();
                break;
            case 3:
                data.enforceInterface("com.torrerio.client.download.IServiceDownload");
                first = data.readString();
                this.resume(first);
                reply.writeNoException();
                break;
            case 4:
                data.enforceInterface("com.torrerio.client.download.IServiceDownload");
                first = data.readString();
                result = this.checkStatus(first);
                reply.writeNoException();
                reply.writeLong(result);
                break;
            case 5:
                data.enforceInterface("com.torrerio.client.download.IServiceDownload");
                second = data.readString();
                result = this.verify(second);
                reply.writeNoException();
                reply.writeLong(result);
                break;
            case 1598968902:
                reply.writeString("com.torrerio.client.download.IServiceDownload");
                break;
            default:
                handled = super.onTransact(code, data, reply, flags);
        }

        return handled;
    }

    @Override
    public IBinder asBinder() {
        return (IBinder) this;
    }

    public static IDownloadService asInterface(IBinder binder) {
        IDownloadService service;
        if (binder == null) {
            service = (IDownloadService) null;
        } else {
            IInterface local = binder.queryLocalInterface("com.torrerio.client.download.IServiceDownload");
            if (local != null && local instanceof IDownloadService) {
                service = (IDownloadService) local;
            } else {
                service = (IDownloadService) (new DownloadServiceProxy(binder));
            }
        }

        return service;
    }
}
