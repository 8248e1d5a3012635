package com.torrerio.client.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.torrerio.client.utils.ConfigUtils;
import com.torrerio.client.utils.FileUtils;
import com.torrerio.client.utils.LogUtils;
import com.torrerio.client.constant.DownloadStatus;
import com.torrerio.client.installer.AppInstaller;
import com.torrerio.client.db.DownloadDatabase;
import com.torrerio.client.model.DownloadRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;

public final class DownloadHelper {
    private static DownloadManager downloadManager;
    Context context;
    long downloadId;
    DownloadDatabase store;
    private static DownloadHelper instance = null;
    private BroadcastReceiver completeReceiver = new DownloadCompleteReceiver(this);
    private BroadcastReceiver packageReceiver = new PackageAddedReceiver(this);

    public static DownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHelper(context);
        }
        return instance;
    }

    private DownloadHelper(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.context = context;
        this.store = new DownloadDatabase(context);
        context.registerReceiver(completeReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));

        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
        detectInstalls();
    }

    // 对路径各段做GB2312编码，空格写成%20
    private static String encodeUrl(String url) {
        String[] split = url.split("/");
        for (int i = 1; i < split.length; i++) {
            try {
                split[i] = URLEncoder.encode(split[i], "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            split[0] = split[0] + "/" + split[i];
        }
        return split[0].replaceAll("\\+", "%20");
    }

    public final long enqueue(String apkUrl, String title, String fileName) {
        Uri downLoadUri = Uri.parse(encodeUrl(apkUrl));
        DownloadManager.Request request1 = new DownloadManager.Request(downLoadUri);
        request1.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request1.setAllowedOverRoaming(false);
        final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        final String extension = MimeTypeMap.getFileExtensionFromUrl(apkUrl);
        final String mimeString = mimeTypeMap.getMimeTypeFromExtension(extension);
        request1.setMimeType(mimeString);
        request1.setShowRunningNotification(true);
        request1.setVisibleInDownloadsUi(true);
        request1.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request1.setTitle(title);
        final long id = downloadManager.enqueue(request1);
        // 记录下载任务，下载完成后按id查找
        final DownloadRecord record = new DownloadRecord();
        record.setTitle(title);
        record.setAppName(title);
        record.setDownloadUrl(apkUrl);
        record.setFilePath(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName).getPath());
        record.setStatus(DownloadStatus.DOWNLOADING.toString());
        store.insert(id + "", record);
        return id;
    }

    public final void pause(final String id) {
        control(id, 1);
    }

    public final void resume(final String id) {
        control(id, 0);
    }

    // 下载管理没有公开的暂停接口，由下载内容提供者的control列控制：1暂停，0继续
    private void control(final String id, final int control) {
        final ContentValues values = new ContentValues();
        values.put("control", control);
        context.getContentResolver().update(Uri.parse("content://downloads/my_downloads/" + id), values, null, null);
    }

    // 下载管理中的状态（STATUS_*），没有该下载时为0
    public final int checkStatus(final String id) {
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(Long.parseLong(id)))) {
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : 0;
        }
    }

    // 文件的MD5与记录的校验值相同时为1，否则为0
    public final int verify(final String id) {
        final DownloadRecord record = store.findByDownloadId(id);
        try (InputStream in = new FileInputStream(record.getFilePath())) {
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            final byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                md5.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, md5.digest())).equalsIgnoreCase(record.getChecksum()) ? 1 : 0;
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtils.log("verify", e.toString());
            return 0;
        }
    }

    // 检查已下载完成的APK是否已被安装
    public final void detectInstalls() {
        if (ConfigUtils.installerPending) {
            final AppInstaller installer = new AppInstaller();
            final Context appContext = context;
            final String configValue = ConfigUtils.configValue;
            installer.run(appContext, this.store);
            ConfigUtils.installerPending = false;
        }

        final List<DownloadRecord> records = this.store.findByStatus(DownloadStatus.SUCCESS);

        for (DownloadRecord record : records) {
            String packageName = FileUtils.getApkPackageName(context, record.getFilePath());
            if (FileUtils.isInstalled(context, packageName)) {
                record.setStatus(DownloadStatus.INSTALLED.toString());
                FileUtils.formatDate(new Date());
                this.store.update(record);
                LogUtils.log(record.getTitle() + "--------Detect Install-------");
                FileUtils.onInstalled(this.context, packageName, record.getAppName(), record.getIconUrl());
            } else {
                LogUtils.log(record.getTitle() + "--------Detect Not Install-------");
            }
        }
    }
}
