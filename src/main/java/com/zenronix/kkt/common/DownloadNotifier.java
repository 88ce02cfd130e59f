/*
 * Shows one notification, id 23, with a custom layout holding a message, percentage text and a
 * progress bar. start and updateProgress change the shared RemoteViews and repost, so each call
 * replaces the previous entry instead of adding one. complete swaps in a new auto-cancel
 * Notification that reuses the same views, shows the finished text at 100 percent and points its
 * tap intent at the downloaded file. ApkDownloadTask calls start once, updateProgress while
 * reading and complete after success.
 */
package com.zenronix.kkt.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.zenronix.kkt.R;

import java.io.File;

public class DownloadNotifier implements PendingIntent.OnFinished {

    /**
     * Used both as the ticker text and as the layout's initial message.
     */
    private final String startingText = "开始下载...";

    private final String completeText = "下载完成";

    private final String logTag = "DownloadNotification";

    private Context context;

    private Notification notification;

    private NotificationManager notificationManager;

    private PendingIntent contentIntent;

    private RemoteViews remoteViews;

    /**
     * Fixed id, so every notify and the cancel in onSendFinished target the same entry.
     */
    private int notificationId = 23;

    public DownloadNotifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notification = buildStartNotification();
        contentIntent = buildCancelIntent();
        remoteViews = buildRemoteViews();

        // The custom views replace the default notification layout.
        notification.contentView = remoteViews;
        notification.contentIntent = contentIntent;
    }

    private Notification buildNotification(String message) {
        int icon = R.drawable.ic_temporary_update;
        long when = System.currentTimeMillis();
        // The legacy icon, ticker and timestamp constructor; the custom layout supplies the
        // visible content.
        Notification ret = new Notification(icon, message, when);

        return ret;
    }

    private Notification buildStartNotification() {
        return this.buildNotification(startingText);
    }

    /**
     * Same ACTION_VIEW and MIME type as ApkDownloadTask.openApk, wrapped so a tap on the finished
     * notification opens the file.
     */
    private PendingIntent buildOpenIntent(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = CommonUtils.getMimeType(file);
        intent.setDataAndType(Uri.fromFile(file), type);

        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    private void updateProgressView(int progress) {

        remoteViews.setTextViewText(R.id.progress_text, String.valueOf(progress) + "%");
        // The max is fixed at 100, so progress is a percentage; false keeps the bar determinate.
        remoteViews.setProgressBar(R.id.progress, 100, progress, false);
    }

    private Notification buildCompleteNotification() {
        Notification ret = buildNotification(completeText);
        // Auto-cancel removes the finished notification once it is tapped.
        ret.flags |= Notification.FLAG_AUTO_CANCEL;

        return ret;
    }

    private PendingIntent buildCancelIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent ret = PendingIntent.getActivity(context, 0, intent, 0);

        return ret;
    }

    private RemoteViews buildRemoteViews() {
        RemoteViews ret;

        ret = new RemoteViews(context.getPackageName(), R.layout.notification);

        ret.setTextViewText(R.id.message, startingText);

        return ret;
    }

    /**
     * Forces the bar to 100 percent regardless of the last reported value.
     */
    private void showCompleteView() {
        remoteViews.setTextViewText(R.id.message, completeText);
        updateProgressView(100);
    }

    private void notifyProgress() {
        // Reposting with the same id updates the visible notification in place.
        notificationManager.notify(notificationId, notification);
    }

    public void start() {
        updateProgressView(0);
        notifyProgress();
    }

    public void updateProgress(int progress) {
        updateProgressView(progress);
        notifyProgress();
    }

    public void complete(File file) {
        // A fresh Notification changes ticker and flags, while keeping the same RemoteViews
        // carries over the layout state.
        notification = buildCompleteNotification();
        notification.contentView = this.remoteViews;
        notification.contentIntent = buildOpenIntent(file);

        showCompleteView();
        notifyProgress();
    }

    @Override
    public void onSendFinished(PendingIntent pendingIntent, Intent intent, int resultCode, String resultData, Bundle resultExtras) {

        Log.d(logTag, "resultCode:" + resultCode);

        // Runs when a PendingIntent sent with this object as its finish callback completes,
        // removing the notification.
        notificationManager.cancel(notificationId);
    }
}
