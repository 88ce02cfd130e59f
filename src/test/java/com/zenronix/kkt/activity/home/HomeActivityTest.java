/*
 * Drives HomeActivity under Robolectric with the AppTest helpers and the fake server's store,
 * checking started screens, toasts, dialogs, thread lifetimes and server-side records. Each test
 * launches the home screen, acts on a view, key or broadcast, and waits for the asynchronous
 * result with waitFor. The speed tests share startSpeedTest, which clicks the button and then the
 * dialog's button with the cancel id. The update tests swap the AsyncTask executor for a
 * PausedExecutorService, so version checks run only when the test calls runAll; that fixes whether
 * home's check or a tab's check answers first.
 */
package com.zenronix.kkt.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.MainTabActivity;
import com.zenronix.kkt.activity.broadband.BroadbandServiceListActivity;
import com.zenronix.kkt.activity.business.BusinessActivity;
import com.zenronix.kkt.activity.discount.DiscountActivity;
import com.zenronix.kkt.activity.my.MessageListActivity;
import com.zenronix.kkt.activity.my.UserCenterActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.model.LoginInfoVo;
import com.zenronix.kkt.model.UserInfoVo;
import com.zenronix.kkt.widget.RotatingImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The home dashboard: its entries, the network-change receiver, double-back exit, the speed test, the update prompt. */
public class HomeActivityTest extends AppTest {

	/** Presses the speed test button on a mobile network and answers the dialog's "continue". */
	private static void startSpeedTest(HomeActivity home) {
		// Precedes the click, as it does before every entry click in
		// entriesOpenTheirTabsAndTheMessageList.
		allowClick();
		home.findViewById(R.id.test_speed_btn).performClick();
		// The latest dialog is the one this click opened; clicking the view with this id is what
		// starts the download in these tests.
		ShadowDialog.getLatestDialog().findViewById(R.id.dualaction_dialog_cancelbutton).performClick();
	}

	/** The shown dialog whose texts hold this title, or null. */
	private static Dialog offer(String title) {
		// Returns the first shown dialog whose decor-view text contains the title, so callers can
		// poll it inside waitFor or assert it is absent with assertNull.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (texts(dialog.getWindow().getDecorView()).contains(title)) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void entriesOpenTheirTabsAndTheMessageList() {
		HomeActivity home = launch(HomeActivity.class, null);
		// Parallel arrays: entries[i] is expected to open MainTabActivity with tabs[i] as its
		// current child activity.
		int[] entries = { R.id.btnUserCenter, R.id.rv_broadband, R.id.rv_discount, R.id.rv_business };
		Class<?>[] tabs = { UserCenterActivity.class, BroadbandServiceListActivity.class, DiscountActivity.class, BusinessActivity.class };
		for (int i = 0; i < entries.length; i++) {
			allowClick();
			home.findViewById(entries[i]).performClick();
			MainTabActivity main = next(home, MainTabActivity.class);
			// The tab is identified by the child the LocalActivityManager holds as current, not by
			// the intent alone.
			assertEquals(tabs[i], main.getLocalActivityManager().getCurrentActivity().getClass());
		}
		allowClick();
		home.findViewById(R.id.tvMessageList).performClick();
		// The message list is started directly rather than through MainTabActivity, so only the
		// intent's component is checked.
		assertEquals(MessageListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theDialsAnimationThreadEndsWithTheHomeScreen() {
		// Taking the snapshot before setup lets the dial thread be found as a new thread whose
		// stack shows RotatingImageView.run.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		List<Thread> dial = new ArrayList<>();
		waitFor(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (!before.contains(t) && Arrays.toString(t.getStackTrace()).contains(RotatingImageView.class.getName() + ".run")) {
					dial.add(t);
				}
			}
			// dial is never cleared between polls, so this holds only when the first poll that
			// sees a dial thread sees exactly one.
			return dial.size() == 1;
		});
		// Destroying the activity must end that thread; the next wait fails by timeout if it keeps
		// running.
		home.destroy();
		waitFor(() -> !dial.get(0).isAlive());
	}

	@Test
	public void aNetworkChangeReportsTheInstallAgain() {
		// Telephony values are set before launch so they are in place for any report the broadcast
		// triggers.
		telephony().setSubscriberId("460030000000001");
		telephony().setDeviceId("860000000000001");
		HomeActivity home = launch(HomeActivity.class, null);
		// The action constant is the one HomeActivity exposes; the resulting report reaches the
		// fake server asynchronously, hence the wait.
		home.sendBroadcast(new Intent(HomeActivity.CONNECTIVITY_CHANGE_ACTION));
		waitFor(() -> server.store.installReports.size() == 1);
		assertEquals("kkt", server.store.installReports.get(0).get("CHAN").getAsString());
	}

	@Test
	public void backTwiceWithinTwoSecondsExitsAndEndsTheSession() throws InterruptedException {
		LoginInfoVo login = new LoginInfoVo();
		login.userInfo = new UserInfoVo();
		login.userInfo.mobile = "13800000001";
		// A logged-in session makes it visible that the double-back exit clears it.
		KKTApplication.getInstance().setLoginInfo(login);
		HomeActivity home = launch(HomeActivity.class, null);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// 2200 ms exceeds the two-second window, so the next press counts as a fresh first press
		// and only toasts again.
		Thread.sleep(2200);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(home.isFinishing());
		// This third press comes within two seconds of the second, so the activity finishes and
		// the session ends.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
		assertFalse(KKTApplication.getInstance().isLoggedIn());
	}

	@Test
	public void speedTestDownloadsTheServiceFileAndShowsTheSpeed() {
		// Mounted external storage gives the download somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HomeActivity home = launch(HomeActivity.class, null);
		Button button = (Button) home.findViewById(R.id.test_speed_btn);
		TextView speed = (TextView) home.findViewById(R.id.speed_text);
		startSpeedTest(home);
		// The label changes as soon as the test starts, before any data has arrived.
		assertEquals("取消测速", button.getText().toString());
		// Waits for both the finished label and a non-zero reading, since either alone may come
		// first.
		waitFor(() -> "重新测速".equals(button.getText().toString()) && !"0.00".equals(speed.getText().toString()));
		// The gauge's scale is the service's file size (KB) in bytes; the needle settles on the speed.
		SeekBar seekbar = (SeekBar) home.findViewById(R.id.seekbar);
		assertEquals(1024 * 1024, seekbar.getMax());
		assertEquals(0, seekbar.getProgress());
		assertTrue(home.speedVal > 0);
		// Megabytes a second times eight: megabits.
		assertEquals(String.format("%.2f", home.speedVal), speed.getText().toString());
		assertEquals("Mbps", text(home, R.id.speed_unit));
		assertFalse(button.isSelected());
		// The downloaded file is removed once the test ends.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "kkt/speedtest.bin").exists());
	}

	@Test
	public void aSpeedTestWithoutNetworkStorageOrFileResetsTheButton() {
		// The fake server now names a file it does not serve; this only matters in the third
		// phase.
		server.store.data.getAsJsonObject("speedTest").addProperty("fileName", "gone/speedtest.bin");
		HomeActivity home = launch(HomeActivity.class, null);
		Button button = (Button) home.findViewById(R.id.test_speed_btn);
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the click only toasts; no dialog opens.
		shadowOf(cm).setActiveNetworkInfo(null);
		button.performClick();
		assertEquals("网络不可用，请检查网络后再测速", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);
		// No storage mounted: the download has nowhere to go and fails.
		startSpeedTest(home);
		toast("测速失败，请重新测速!");
		assertEquals("重新测速", button.getText().toString());
		assertFalse(button.isSelected());
		// A failed run leaves the reading at zero.
		assertEquals(0, home.speedVal, 0);
		// The service has no such file: the download fails in the same way.
		ShadowToast.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startSpeedTest(home);
		toast("测速失败，请重新测速!");
		assertEquals("重新测速", button.getText().toString());
	}

	@Test
	public void homeOffersTheNewerVersionAndTheTabsDoNotAskAgain() {
		PausedExecutorService checks = new PausedExecutorService();
		// From here on, AsyncTask work queues in checks until runAll, so launch alone does not run
		// the version check.
		ShadowPausedAsyncTask.overrideExecutor(checks);
		HomeActivity home = launch(HomeActivity.class, null);
		checks.runAll();
		waitFor(() -> offer("发现新版本") != null);
		Dialog offer = offer("发现新版本");
		String shown = texts(offer.getWindow().getDecorView());
		assertTrue(shown, shown.contains("2") && shown.contains("新增测速记录，修复已知问题"));
		// Accepting the offer here comes before the tab is entered.
		offer.findViewById(R.id.base_dialog_positive).performClick();
		home.findViewById(R.id.rv_discount).performClick();
		next(home, MainTabActivity.class);
		// Runs whatever check the tab queued; idling the main looper delivers its result before
		// asserting no second prompt appeared.
		checks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(offer("升级提示"));
	}

	@Test
	public void aTabEnteredBeforeHomesCheckAnswersOffersTheNewerVersion() {
		PausedExecutorService checks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(checks);
		HomeActivity home = launch(HomeActivity.class, null);
		// The tab is entered while home's check is still queued, so the tab's check answers first.
		home.findViewById(R.id.rv_business).performClick();
		next(home, MainTabActivity.class);
		checks.runAll();
		waitFor(() -> offer("升级提示") != null);
		String shown = texts(offer("升级提示").getWindow().getDecorView());
		assertTrue(shown, shown.contains("2") && shown.contains("立即升级"));
		assertNull(offer("发现新版本"));
		// HomeActivity.mHasShowUpdateDialog is static, so it stays false here because home's own
		// dialog was never shown.
		assertFalse(HomeActivity.mHasShowUpdateDialog);
	}
}
