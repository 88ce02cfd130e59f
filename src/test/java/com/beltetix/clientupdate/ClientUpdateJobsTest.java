/*
 * Drives the client update against the test server. The home screen's check at launch opens an
 * update dialog, and accepting it starts ClientUpdateService, whose download either opens the
 * package installer on a checked APK or shows a failure toast. release rewrites the server's
 * clientVersion record. updateDialog and runStartedService idle the main looper until each
 * asynchronous step has finished. The settings check and the map-app download are tested too.
 */
package com.beltetix.clientupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.beltetix.clientupdate.model.VersionVo;
import com.beltetix.clientupdate.service.ClientUpdateService;
import com.beltetix.utils.SecurityUtil;
import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.home.HomeActivity;
import com.zenronix.kkt.activity.my.UserCenterActivity;
import com.zenronix.kkt.activity.settings.SettingsActivity;
import com.zenronix.kkt.activity.speedcard.SpeedCardValidationActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The client update: checked on the home screen at start and from settings, the APK downloaded by the update service. */
public class ClientUpdateJobsTest extends AppTest {

	/**
	 * Sets the latest version and minVerNum in the server's stored record; the forced-update test
	 * sets both to the same value.
	 */
	private void release(String version, String minVersion) {
		server.store.data.getAsJsonObject("clientVersion").addProperty("version", version);
		server.store.data.getAsJsonObject("clientVersion").addProperty("minVerNum", minVersion);
	}

	/** The update dialog the home screen opens once its check at start is answered. */
	private static Dialog updateDialog() {
		// mHasShowUpdateDialog is a static that AppTest clears after each test, and the newest
		// dialog is read only once it is set.
		waitFor(() -> HomeActivity.mHasShowUpdateDialog);
		return ShadowDialog.getLatestDialog();
	}

	/** Runs the update service the way Android would for the intent the app started it with, until it stops itself. */
	private static void runStartedService() {
		// getNextStartedService consumes the intent, so a test that needs its extras must peek at
		// it first.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ClientUpdateService.class.getName(), intent.getComponent().getClassName());
		// startCommand(0, 1) means no flags and start id 1; the service then runs until it stops
		// itself.
		ClientUpdateService service = Robolectric.buildService(ClientUpdateService.class, intent).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void aNewerVersionOnStartIsDownloadedCheckedAndInstalled() {
		launch(HomeActivity.class, null);
		Dialog dialog = updateDialog();
		// With the server's default record the dialog shows version 2 and is cancellable, so the
		// update is optional.
		assertEquals("2", ((TextView) dialog.findViewById(R.id.tvVersionCode)).getText().toString());
		assertEquals("新增测速记录，修复已知问题", ((TextView) dialog.findViewById(R.id.tvUpDescription)).getText().toString());
		assertTrue(shadowOf(dialog).isCancelable());
		// Here the negative button accepts the update: it closes the dialog and queues the service
		// start.
		dialog.findViewById(R.id.base_dialog_negative).performClick();
		assertFalse(dialog.isShowing());

		Application app = RuntimeEnvironment.getApplication();
		// The update info is peeked before runStartedService takes the intent, so its file hash
		// can be compared with the downloaded file's MD5.
		VersionVo version = (VersionVo) shadowOf(app).peekNextStartedService().getSerializableExtra("update_info");
		runStartedService();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The installer must open this file in the app's files directory, 64 KiB long, with an MD5
		// equal to the hash in the update info.
		assertEquals(new File(app.getFilesDir(), "com.zenronix.kkt_.apk"), apk);
		assertEquals(64 * 1024, apk.length());
		assertEquals(version.getFilehash(), SecurityUtil.md5(apk));
	}

	@Test
	public void settingsSayWhenNoNewerVersionExistsAndOfferOneThatDoes() {
		// With the latest version and minimum both 1 there is nothing newer, so a toast appears
		// and no dialog opens.
		release("1", "1");
		SettingsActivity settings = openSettings((UserCenterActivity) tabFromHome(R.id.btnUserCenter));

		settings.findViewById(R.id.ll_update).performClick();
		toast("当前已是最新版本");
		assertNull(ShadowDialog.getLatestDialog());

		// Raising only the latest version makes the same button open the optional-update dialog.
		release("2", "1");
		settings.findViewById(R.id.ll_update).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.version_code)).getText().toString());
		// The button that starts the download says so.
		assertEquals("立即更新", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_negative)).getText().toString());
	}

	@Test
	public void aForcedUpdateCannotBeDismissedAndPuttingItOffClosesTheApp() {
		// A minimum equal to the new version makes the update forced.
		release("2", "2");
		HomeActivity home = launch(HomeActivity.class, null);
		Dialog dialog = updateDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		// Back does nothing on a non-cancellable dialog. The positive button puts the update off
		// and finishes the home screen.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.base_dialog_positive).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(home.isFinishing());
	}

	@Test
	public void anUpdateWhoseDownloadFailsIsNotInstalled() {
		launch(HomeActivity.class, null);
		updateDialog().findViewById(R.id.base_dialog_negative).performClick();
		// Stopping the server after the choice but before the service runs makes the download
		// fail.
		server.stop();
		runStartedService();
		Application app = RuntimeEnvironment.getApplication();
		// A failed download leaves no installer start and no partial APK file.
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertFalse(new File(app.getFilesDir(), "com.zenronix.kkt_.apk").exists());
		toast("版本文件下载异常，请重试！");
	}

	@Test
	public void aMapAppDownloadThatFailsSaysSo() {
		// The map-app download fails with the same toast when the server is down.
		SpeedCardValidationActivity validation = launch(SpeedCardValidationActivity.class, null);
		server.stop();
		validation.findViewById(R.id.btnTopRightTextOption2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		toast("版本文件下载异常，请重试！");
	}
}
