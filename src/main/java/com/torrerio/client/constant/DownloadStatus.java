package com.torrerio.client.constant;

/**
 * 下载任务的状态，以 toString() 存入数据库
 */

public enum DownloadStatus {
    DOWNLOADING,
    SUCCESS,
    INSTALLED
}
