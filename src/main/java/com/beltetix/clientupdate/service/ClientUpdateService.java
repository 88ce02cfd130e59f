package com.beltetix.clientupdate.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.beltetix.clientupdate.config.AbsClientUpdateConfigFactory;
import com.beltetix.clientupdate.download.Download;
import com.beltetix.clientupdate.model.VersionVo;
import com.beltetix.utils.ToastUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the update package named by the extras "url" and "update_info" (VersionVo, whose file
 * hash checks the download). With "visibility" true the progress is shown and the package is
 * installed when ready, and a failed download says so; otherwise it downloads quietly and posts
 * the auto-update notification.
 */
public class ClientUpdateService extends Service {
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    /** Static: Download keeps the first service instance it was given. */
    private static volatile boolean sVisible;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("url");
        final VersionVo info = (VersionVo) intent.getSerializableExtra("update_info");
        final boolean visible = intent.getBooleanExtra("visibility", true);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sVisible = visible;
                String hash = info == null ? null : info.getFilehash();
                Download download = Download.getInstance(ClientUpdateService.this);
                download.setDownloadTarget(url, hash, hash);
                boolean ready = download.isUpdatePackageReady();
                if (!ready) {
                    download.initApkFile();
                    ready = download.download();
                    if (visible) {
                        AbsClientUpdateConfigFactory.getInstance().cancelDownloadingNotification(ClientUpdateService.this);
                    }
                }
                if (ready && visible) {
                    download.installApk();
                } else if (ready) {
                    AbsClientUpdateConfigFactory.getInstance().postAutoUpdateCompletedNotification(ClientUpdateService.this, info);
                } else if (visible) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showLong(ClientUpdateService.this, "版本文件下载异常，请重试！");
                        }
                    });
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * Called by Download while it reads: progress bytes of total.
     */
    public void updateNotification(int progress, int total) {
        if (sVisible) {
            // KKTClientUpdateConfig takes the maximum before the progress.
            AbsClientUpdateConfigFactory.getInstance().postDownloadingNotification(this, total, progress);
        }
    }
}
