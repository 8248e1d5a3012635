package com.torrerio.client.model;

/**
 * 下载任务
 */

public final class DownloadRecord {
    private String title;
    private String appName;

    public final String getAppName() {
        return appName;
    }

    public final void setAppName(final String appName) {
        this.appName = appName;
    }

    private String packageName;

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    private String versionName;

    public final String getVersionName() {
        return versionName;
    }

    public final void setVersionName(final String versionName) {
        this.versionName = versionName;
    }

    private String downloadUrl;

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setDownloadUrl(final String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    private String filePath;

    public final String getFilePath() {
        return filePath;
    }

    public final void setFilePath(final String filePath) {
        this.filePath = filePath;
    }

    private String status;

    public final String getStatus() {
        return status;
    }

    public final void setStatus(final String status) {
        this.status = status;
    }

    private String md5;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getMd5() {
        return md5;
    }

    public final void setMd5(final String md5) {
        this.md5 = md5;
    }

    public final String getChecksum() {
        return md5;
    }

    private String iconUrl;

    public final void setIconUrl(final String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getIconUrl() {
        return iconUrl;
    }
}
