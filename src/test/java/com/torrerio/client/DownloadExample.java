package com.torrerio.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.torrerio.client.db.DownloadDatabase;
import com.torrerio.client.download.AppDownloadService;
import com.torrerio.client.download.DownloadServiceConnector;
import com.torrerio.client.download.IDownloadService;
import com.torrerio.client.model.DownloadRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 启动示例：扮演应用的调用与宿主（DownloadManager、Android）的角色。
 * mvn -q test -Dtest=DownloadExample -Ddownloads='URL,TITLE,FILENAME,PACKAGE[,MD5];…'
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadExample {

    @Test
    public void run() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final String[] items = System.getProperty("downloads", "").split(";");
        final long[] ids = new long[items.length];
        final DownloadDatabase store = new DownloadDatabase(app);
        final ShadowDownloadManager downloadManager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

        // 应用绑定服务；宿主创建服务并交出binder
        final ServiceController<AppDownloadService> controller = Robolectric.buildService(AppDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppDownloadService.class),
                controller.get().onBind(new Intent(app, AppDownloadService.class)));
        DownloadServiceConnector.bind(app);
        controller.create();
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < items.length; i++) {
            final String[] item = items[i].split(",", -1);
            ids[i] = service().enqueue(item[0], item[1], item[2]);
            final ShadowDownloadManager.ShadowRequest request = shadowOf(downloadManager.getRequest(ids[i]));
            System.out.println("enqueue id=" + ids[i] + " uri=" + request.getUri() + " title=" + request.getTitle()
                    + " destination=" + request.getDestination().getPath() + " checkStatus=" + service().checkStatus(ids[i] + ""));
            service().pause(ids[i] + "");
            service().resume(ids[i] + "");
            final List<ShadowContentResolver.UpdateStatement> updates = shadowOf(app.getContentResolver()).getUpdateStatements();
            for (ShadowContentResolver.UpdateStatement update : updates.subList(updates.size() - 2, updates.size())) {
                System.out.println("  download provider update " + update.getUri() + " " + update.getContentValues());
            }
        }

        // DownloadManager：写出文件，广播下载完成
        for (int i = 0; i < items.length; i++) {
            final String[] item = items[i].split(",", -1);
            final File file = new File(shadowOf(downloadManager.getRequest(ids[i])).getDestination().getPath());
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(item[0].getBytes("UTF-8"));
            }
            // 应用存入校验值
            if (item.length > 4) {
                final DownloadRecord record = store.findByDownloadId(ids[i] + "");
                record.setMd5(item[4]);
                store.update(record);
            }
            shadowOf(downloadManager.getRequest(ids[i])).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            if (!item[3].isEmpty()) {
                shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getPath(), packageInfo(item[3]));
            }
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, ids[i]));
            shadowOf(Looper.getMainLooper()).idle();
            final DownloadRecord record = store.findByDownloadId(ids[i] + "");
            final Intent installer = shadowOf(app).getNextStartedActivity();
            System.out.println("complete id=" + ids[i] + " status=" + record.getStatus() + " title=" + record.getTitle()
                    + " verify=" + service().verify(ids[i] + "")
                    + " installer=" + (installer == null ? "none" : installer.getAction() + " " + installer.getData() + " " + installer.getType()));
        }

        // Android：安装包，广播PACKAGE_ADDED
        for (int i = 0; i < items.length; i++) {
            final String[] item = items[i].split(",", -1);
            final int toasts = ShadowToast.shownToastCount();
            if (!item[3].isEmpty()) {
                shadowOf(app.getPackageManager()).installPackage(packageInfo(item[3]));
                app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + item[3])));
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("installed id=" + ids[i] + " status=" + store.findByDownloadId(ids[i] + "").getStatus()
                    + " toast=" + (ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : "none"));
        }
    }

    private static IDownloadService service() {
        return DownloadServiceConnector.getService();
    }

    private static PackageInfo packageInfo(final String packageName) {
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        return info;
    }
}
