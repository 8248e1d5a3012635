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
        DownloadHelper.pause();
    }

    @Override
    public final void resume(final String id) {
        DownloadHelper.resume();
    }

    @Override
    public final long checkStatus(final String id) {
        DownloadHelper.checkStatus();
        return 1L;
    }

    @Override
    public final long verify(final String id) {
        DownloadHelper.verify();
        return 1L;
    }
}
