package com.torrerio.client.model;

public final class AppInfo {
    private String packageName;

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    private String apkUrl;

    public final String getApkUrl() {
        return apkUrl;
    }

    public final void setApkUrl(final String apkUrl) {
        this.apkUrl = apkUrl;
    }

    private String savePath;

    public final String getSavePath() {
        return savePath;
    }

    public final void setSavePath(final String savePath) {
        this.savePath = savePath;
    }

    private String installState;

    public final String getInstallState() {
        return installState;
    }

    public final void setInstallState(final String installState) {
        this.installState = installState;
    }

    private String appId;

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(final String appId) {
        this.appId = appId;
    }

    private String version;

    public final String getVersion() {
        return version;
    }

    public final void setVersion(final String version) {
        this.version = version;
    }
}
