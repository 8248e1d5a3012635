package com.torrerio.client.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrerio.client.constant.DownloadStatus;
import com.torrerio.client.model.DownloadRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务的数据库，每行以DownloadManager的下载id为键
 */

public final class DownloadDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "download_record";

    public DownloadDatabase(final Context context) {
        super(context, "download.db", null, 1);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (download_id TEXT PRIMARY KEY, title TEXT, app_name TEXT,"
                + " package_name TEXT, version_name TEXT, download_url TEXT, file_path TEXT, status TEXT,"
                + " md5 TEXT, icon_url TEXT)");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    public final void insert(final String downloadId, final DownloadRecord record) {
        final ContentValues values = toValues(record);
        values.put("download_id", downloadId);
        getWritableDatabase().insert(TABLE, null, values);
    }

    // 按文件路径找到记录所在的行并写回
    public final void update(final DownloadRecord record) {
        getWritableDatabase().update(TABLE, toValues(record), "file_path = ?", new String[]{record.getFilePath()});
    }

    public final DownloadRecord findByDownloadId(final String downloadId) {
        final List<DownloadRecord> records = query("download_id = ?", downloadId);
        return records.isEmpty() ? null : records.get(0);
    }

    public final List<DownloadRecord> findByStatus(final DownloadStatus status) {
        return query("status = ?", status.toString());
    }

    private List<DownloadRecord> query(final String where, final String arg) {
        final List<DownloadRecord> records = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, where, new String[]{arg}, null, null, null)) {
            while (cursor.moveToNext()) {
                final DownloadRecord record = new DownloadRecord();
                record.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                record.setAppName(cursor.getString(cursor.getColumnIndexOrThrow("app_name")));
                record.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("package_name")));
                record.setVersionName(cursor.getString(cursor.getColumnIndexOrThrow("version_name")));
                record.setDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow("download_url")));
                record.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("file_path")));
                record.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("status")));
                record.setMd5(cursor.getString(cursor.getColumnIndexOrThrow("md5")));
                record.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow("icon_url")));
                records.add(record);
            }
        }
        return records;
    }

    private static ContentValues toValues(final DownloadRecord record) {
        final ContentValues values = new ContentValues();
        values.put("title", record.getTitle());
        values.put("app_name", record.getAppName());
        values.put("package_name", record.getPackageName());
        values.put("version_name", record.getVersionName());
        values.put("download_url", record.getDownloadUrl());
        values.put("file_path", record.getFilePath());
        values.put("status", record.getStatus());
        values.put("md5", record.getMd5());
        values.put("icon_url", record.getIconUrl());
        return values;
    }
}
