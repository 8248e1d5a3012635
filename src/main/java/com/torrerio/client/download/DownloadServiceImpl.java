package com.torrerio.client.download;

/**
 * 下载APK的服务需要实现的方法
 */

final class DownloadServiceImpl extends DownloadServiceStub {
    DownloadServiceImpl(final AppDownloadService service) {
    }

    @Override
    public final long enqueue(String url, final String title, final String fileName) {
        return AppDownloadService.downloadHelper.enqueue(url, title, fileName);
    }

    @Override
    public final void pause(final String id) {
        AppDownloadService.downloadHelper.pause(id);
    }

    @Override
    public final void resume(final String id) {
        AppDownloadService.downloadHelper.resume(id);
    }

    @Override
    public final long checkStatus(final String id) {
        return AppDownloadService.downloadHelper.checkStatus(id);
    }

    @Override
    public final long verify(final String id) {
        return AppDownloadService.downloadHelper.verify(id);
    }
}
