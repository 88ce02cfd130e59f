/*
 * Fills in the app-specific parts of the update library's default configuration. The update check
 * URL and request body come from ApiClient. There are two notifications: download progress, posted
 * and cancelled under the id R.id.kkt_icon, and an update-ready notice under
 * R.string.client_update_new_version_format that starts ClientUpdateService when tapped. The
 * notification icon and tap target are read back through
 * AbsClientUpdateConfigFactory.getInstance(), so they come from whatever config the factory holds.
 */
package com.zenronix.kkt.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.beltetix.clientupdate.config.AbsClientUpdateConfigFactory;
import com.beltetix.clientupdate.config.DefaultClientUpdateConfigImpl;
import com.beltetix.clientupdate.model.VersionVo;
import com.beltetix.clientupdate.service.ClientUpdateService;
import com.beltetix.utils.AppConfiguration;
import com.beltetix.utils.SystemInfoUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.MainTabActivity;
import com.zenronix.kkt.net.ApiClient;

public class KKTClientUpdateConfig extends DefaultClientUpdateConfigImpl {

	@Override
	public void cancelDownloadingNotification(Context context) {
		NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Must use the same id as the notify call in postDownloadingNotification, or the progress
		// notification is not removed.
		mNM.cancel(R.id.kkt_icon);
	}

	@Override
	public String getClientUpdateApi() {
		return ApiClient.getBaseUrl();
	}

	@Override
	public String getClientUpdateBody() {
		return ApiClient.buildQueryString();
	}

	@Override
	public String getClientUpdateNotificationClassName() {
		return MainTabActivity.class.getName();
	}

	@Override
	public int getNotifyDrawableResId() {
		return R.drawable.icon;
	}

	@Override
	public void postAutoUpdateCompletedNotification(Context context, VersionVo version) {
		String clientPackageName = SystemInfoUtil.getClientPackageName(context);
		final String ns = Context.NOTIFICATION_SERVICE;
		final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		// notification 对象
		Notification notification = new Notification();
		// Read through the factory singleton rather than this object.
		notification.icon = AbsClientUpdateConfigFactory.getInstance().getNotifyDrawableResId();
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动cancel
		final long when = System.currentTimeMillis();
		notification.when = when;

		// Carries the version object and its download URL, so a tap starts the service with the
		// data it needs to fetch the package.
		Intent intent = new Intent(context, ClientUpdateService.class);
		intent.putExtra("update_info", version);
		intent.putExtra("url", version.getDownload_url());
		intent.putExtra("visibility", true);
		AppConfiguration appCfg = AppConfiguration.getInstance();
		// Loads the configuration before getVersionName is read for the title.
		appCfg.initIfNeeded(context);
		final RemoteViews contentView = new RemoteViews(clientPackageName, R.layout.client_update_auto_install_notification_style);
		// The title combines the installed version name with the new version code.
		contentView.setTextViewText(R.id.update_progress_title, context.getString(R.string.client_update_new_version_format, appCfg.getVersionName(), version.getVersionCode()));
		// The same resource id serves as the request code here and as the notification id below.
		// With FLAG_UPDATE_CURRENT, a later call replaces the extras of the existing pending
		// intent and reposts the same notification.
		final PendingIntent contentIntent = PendingIntent.getService(context, R.string.client_update_new_version_format, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		mNotificationManager.notify(R.string.client_update_new_version_format, notification);
	}

	@Override
	public void postDownloadingNotification(Context context, int max, int progress) {
		String clientPackageName = SystemInfoUtil.getClientPackageName(context);

		Notification downloadingNotification = new Notification();
		downloadingNotification.icon = AbsClientUpdateConfigFactory.getInstance().getNotifyDrawableResId();
		downloadingNotification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动cancel
		// 设置通知布局
		RemoteViews remoteViews = new RemoteViews(clientPackageName, R.layout.client_update_downloading_notification_style);
		// 设置通知图标
		remoteViews.setImageViewResource(R.id.kkt_icon, R.drawable.icon);
		// 设置进度条显示进度
		remoteViews.setProgressBar(R.id.update_progressBar, max, progress, max == 0);
		// When max is 0 the bar is indeterminate and no percentage is shown, which avoids dividing
		// by zero. Float math avoids integer truncation: progress 512 with max 2048 gives 0.25 ×
		// 100 = 25, shown as "25%".
		if (max != 0) {
			remoteViews.setTextViewText(R.id.progress_text, String.valueOf((int) ((float) progress / max * 100.0F)) + "%");
		}
		remoteViews.setTextViewText(R.id.status_text, "正在下载中");
		downloadingNotification.contentView = remoteViews;
		// 设置通知信息
		Intent intent = new Intent();
		// Tapping opens the class named by the factory's config, MainTabActivity for this class.
		intent.setClassName(clientPackageName, AbsClientUpdateConfigFactory.getInstance().getClientUpdateNotificationClassName());
		// 点击通知后的执行动作
		downloadingNotification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		downloadingNotification.when = System.currentTimeMillis();
		NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each progress call reposts under the same id, so the notification is updated in place
		// rather than stacked.
		mNM.notify(R.id.kkt_icon, downloadingNotification);
	}
}
