package com.torrerio.client.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.torrerio.client.constant.DownloadStatus;
import com.torrerio.client.db.DownloadDatabase;
import com.torrerio.client.model.DownloadRecord;
import com.torrerio.client.utils.ConfigUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private Application app;
    private DownloadDatabase store;

    @Before
    public void setUp() throws Exception {
        // 静态字段在测试之间保留，每个测试换了新的应用
        Field instance = DownloadHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppDownloadService.downloadHelper = null;
        DownloadServiceConnector.service = null;
        ConfigUtils.installerPending = false;
        app = RuntimeEnvironment.getApplication();
        store = new DownloadDatabase(app);
    }

    // 首次绑定完成设置，随后创建的服务为文件仍在的已下载记录打开安装程序，第二次绑定不再设置
    @Test
    public void firstBindSetsUpAndInstallsFinishedDownloads() throws Exception {
        File present = write(new File(app.getFilesDir(), "a.apk"), "a");
        store.insert("1", record(present.getPath(), "应用A"));
        store.insert("2", record(new File(app.getFilesDir(), "gone.apk").getPath(), "应用B"));

        DownloadServiceConnector.bind(app);
        assertFalse(ConfigUtils.needsSetup(app));
        Robolectric.buildService(AppDownloadService.class).create();

        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(present), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertNull(shadowOf(app).getNextStartedActivity());
        DownloadServiceConnector.bind(app);
        assertFalse(ConfigUtils.installerPending);
    }

    // 服务启动时把已安装的包标为INSTALLED并提示，未安装的保持SUCCESS
    @Test
    public void startMarksInstalledDownloads() {
        store.insert("1", record("/sdcard/Download/a.apk", "应用A"));
        store.insert("2", record("/sdcard/Download/b.apk", "应用B"));
        shadowOf(app.getPackageManager()).setPackageArchiveInfo("/sdcard/Download/a.apk", packageInfo("com.example.a"));
        shadowOf(app.getPackageManager()).setPackageArchiveInfo("/sdcard/Download/b.apk", packageInfo("com.example.b"));
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.example.a"));

        Robolectric.buildService(AppDownloadService.class).create();

        assertEquals(DownloadStatus.INSTALLED.toString(), store.findByDownloadId("1").getStatus());
        assertEquals(DownloadStatus.SUCCESS.toString(), store.findByDownloadId("2").getStatus());
        assertEquals("应用A 安装成功", ShadowToast.getTextOfLatestToast());
    }

    // 绑定后getService()得到服务自己的接口，解绑释放同一个连接
    @Test
    public void bindConnectsAndUnbindReleases() {
        assertTrue(connect() instanceof DownloadServiceImpl);
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        DownloadServiceConnector.unbind(app);
        assertEquals(connection, shadowOf(app).getUnboundServiceConnections().get(0));
    }

    // DownloadManager收到GB2312编码的地址、标题和Download目录，记录按返回的id保存
    @Test
    public void enqueueHandsDownloadManagerTheRequestAndStoresRecord() throws Exception {
        String url = "http://example.com/应用 市场/a b.apk";
        long id = connect().enqueue(url, "应用A", "a.apk");

        DownloadManager.Request request = shadowOf(downloadManager()).getRequest(id);
        assertEquals("http://example.com/%D3%A6%D3%C3%20%CA%D0%B3%A1/a%20b.apk", shadowOf(request).getUri().toString());
        assertEquals("应用A", shadowOf(request).getTitle());
        File destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "a.apk");
        assertEquals(Uri.fromFile(destination), shadowOf(request).getDestination());
        DownloadRecord record = store.findByDownloadId(id + "");
        assertEquals(url, record.getDownloadUrl());
        assertEquals(destination.getPath(), record.getFilePath());
        assertEquals(DownloadStatus.DOWNLOADING.toString(), record.getStatus());
    }

    // 两个下载中完成一个：标为SUCCESS、标题换成包名、只打开一次安装程序；文件不在时不打开
    @Test
    public void completeMarksSuccessAndOpensInstallerOnce() throws Exception {
        IDownloadService service = connect();
        long first = service.enqueue("http://example.com/a.apk", "应用A", "a.apk");
        long second = service.enqueue("http://example.com/b.apk", "应用B", "b.apk");

        File file = download(first, "com.example.a");
        DownloadRecord record = store.findByDownloadId(first + "");
        assertEquals(DownloadStatus.SUCCESS.toString(), record.getStatus());
        assertEquals("com.example.a", record.getTitle());
        assertEquals(Uri.fromFile(file), shadowOf(app).getNextStartedActivity().getData());
        assertNull(shadowOf(app).getNextStartedActivity());

        complete(second);
        assertEquals(DownloadStatus.SUCCESS.toString(), store.findByDownloadId(second + "").getStatus());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // 安装后PACKAGE_ADDED把记录标为INSTALLED并提示应用名
    @Test
    public void packageAddedMarksInstalled() throws Exception {
        long id = connect().enqueue("http://example.com/a.apk", "应用A", "a.apk");
        download(id, "com.example.a");
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.example.a"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.a")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DownloadStatus.INSTALLED.toString(), store.findByDownloadId(id + "").getStatus());
        assertEquals("应用A 安装成功", ShadowToast.getTextOfLatestToast());
    }

    // 跨进程：代理经DownloadServiceStub.onTransact把enqueue交给服务并带回id
    @Test
    public void proxyCarriesEnqueueThroughBinder() throws Exception {
        IDownloadService remote = new DownloadServiceProxy(connect().asBinder());
        long id = remote.enqueue("http://example.com/a.apk", "应用A", "a.apk");
        assertEquals("http://example.com/a.apk", shadowOf(shadowOf(downloadManager()).getRequest(id)).getUri().toString());
        assertEquals("应用A", store.findByDownloadId(id + "").getTitle());
    }

    // 经服务查询状态：DownloadManager中该id的状态，未知id为0
    @Test
    public void checkStatusAnswersDownloadManagersStatus() throws Exception {
        IDownloadService service = connect();
        long id = service.enqueue("http://example.com/a.apk", "应用A", "a.apk");
        shadowOf(shadowOf(downloadManager()).getRequest(id)).setStatus(DownloadManager.STATUS_PAUSED);
        assertEquals(DownloadManager.STATUS_PAUSED, service.checkStatus(id + ""));
        assertEquals(0, service.checkStatus((id + 1) + ""));
    }

    // 暂停、继续向该下载的行写control 1、0
    @Test
    public void pauseAndResumeSetControlOfThatDownload() throws Exception {
        IDownloadService service = connect();
        long id = service.enqueue("http://example.com/a.apk", "应用A", "a.apk");
        service.pause(id + "");
        service.resume(id + "");
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(app.getContentResolver()).getUpdateStatements();
        assertEquals(Uri.parse("content://downloads/my_downloads/" + id), updates.get(0).getUri());
        assertEquals(1, (int) updates.get(0).getContentValues().getAsInteger("control"));
        assertEquals(Uri.parse("content://downloads/my_downloads/" + id), updates.get(1).getUri());
        assertEquals(0, (int) updates.get(1).getContentValues().getAsInteger("control"));
    }

    // 文件的MD5与校验值相同为1，不同为0
    @Test
    public void verifyComparesFileMd5WithChecksum() throws Exception {
        IDownloadService service = connect();
        long id = service.enqueue("http://example.com/a.apk", "应用A", "a.apk");
        download(id, "com.example.a");
        DownloadRecord record = store.findByDownloadId(id + "");
        record.setMd5("44b7d352026ef7177875a6cb619d638f");
        store.update(record);
        assertEquals(1, service.verify(id + ""));
        record.setMd5("00000000000000000000000000000000");
        store.update(record);
        assertEquals(0, service.verify(id + ""));
    }

    // 应用绑定服务，宿主创建服务并交出它的binder
    private IDownloadService connect() {
        ServiceController<AppDownloadService> controller = Robolectric.buildService(AppDownloadService.class);
        IBinder binder = controller.get().onBind(new Intent(app, AppDownloadService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppDownloadService.class), binder);
        DownloadServiceConnector.bind(app);
        controller.create();
        shadowOf(Looper.getMainLooper()).idle();
        return DownloadServiceConnector.getService();
    }

    private DownloadManager downloadManager() {
        return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    // 充当DownloadManager：写出文件并广播下载完成
    private File download(long id, String packageName) throws Exception {
        File file = new File(shadowOf(shadowOf(downloadManager()).getRequest(id)).getDestination().getPath());
        write(file, "apk");
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getPath(), packageInfo(packageName));
        complete(id);
        return file;
    }

    private void complete(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DownloadRecord record(String path, String appName) {
        DownloadRecord record = new DownloadRecord();
        record.setAppName(appName);
        record.setTitle(appName);
        record.setFilePath(path);
        record.setStatus(DownloadStatus.SUCCESS.toString());
        return record;
    }

    private static PackageInfo packageInfo(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        return info;
    }

    private static File write(File file, String content) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }
}
