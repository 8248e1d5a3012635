package com.torrerio.client.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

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
