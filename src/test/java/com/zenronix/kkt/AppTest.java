package com.zenronix.kkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltetix.clientupdate.download.Download;
import com.zenronix.kkt.activity.MainTabActivity;
import com.zenronix.kkt.activity.SplashActivity;
import com.zenronix.kkt.activity.broadband.BroadbandServiceListActivity;
import com.zenronix.kkt.activity.home.HomeActivity;
import com.zenronix.kkt.activity.my.BroadbandAccountAddActivity;
import com.zenronix.kkt.activity.my.OrderListActivity;
import com.zenronix.kkt.activity.my.UserCenterActivity;
import com.zenronix.kkt.activity.settings.SettingsActivity;
import com.zenronix.kkt.activity.user.LoginActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.AreaDataManager;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.LoginInfoVo;
import com.zenronix.kkt.model.UserInfoVo;
import com.zenronix.kkt.server.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the stand-in service runs in-process, fresh for each test, on the
 * port that the build's kkt.server setting names (a free port the build reserved), so the app
 * reaches it from the start; the main looper is idled while HTTP answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.RealTabActivity.class, TabHostShadows.RealTabHost.class,
		TabHostShadows.RealTabSpec.class, TabHostShadows.NoSdkSandbox.class })
public abstract class AppTest {
	protected StandInServer server;

	/**
	 * Android 15 raises a target below 24 to 24; the app runs under the manifest's 19 (its
	 * world-readable download files need it).
	 */
	@Before
	public void startServer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getApplicationInfo().targetSdkVersion = 19;
		allowClick();
		// The host's setting: the map app's address (manifest meta-data) names this test's service.
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		meta.putString("ScteleMap_APK_URL", meta.getString("ScteleMap_APK_URL").replaceFirst("http://[^/]+", System.getProperty("kkt.server")));
		server = StandInServer.start(Integer.parseInt(System.getProperty("kkt.server").replaceAll(".*:", "")));
	}

	@After
	@SuppressWarnings("unchecked")
	public void stopServer() throws Exception {
		server.stop();
		System.setProperty("kkt.server", server.baseUrl());
		ImageLoader.getInstance().destroy();
		// The process ends: the screens' countdown timers and the app's singletons go with it.
		for (Activity activity : (List<Activity>) field(ActivityStack.class, "activeActivities").get(null)) {
			for (Field declared : activity.getClass().getDeclaredFields()) {
				Object timer = field(activity.getClass(), declared.getName()).get(activity);
				if (timer instanceof Timer) {
					((Timer) timer).cancel();
				}
			}
		}
		field(ActivityStack.class, "activeActivities").set(null, new ArrayList<Activity>());
		field(ActivityStack.class, "pendingActivities").set(null, new ArrayList<Activity>());
		resetAreaData();
		field(Download.class, "sInstance").set(null, null);
		HomeActivity.mHasShowUpdateDialog = false;
	}

	/** CommonUtils.isFastClick drops a click within 800 ms of real time of the last one. */
	public static void allowClick() {
		try {
			field(CommonUtils.class, "lastClickTime").set(null, 0L);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Drops AreaDataManager's singleton: the next getInstance() starts a new one. */
	public static void resetAreaData() throws ReflectiveOperationException {
		field(AreaDataManager.class, "instance").set(null, null);
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** Runs the main looper until the condition holds, failing after thirty seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not met in time");
	}

	/** Starts the activity the app would start with this intent, resumed and visible. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity the given one started, launched the way the app would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			fail("expected " + expected.getSimpleName() + " but got " + intent);
		}
		return launch(expected, intent);
	}

	/** Every visible text of a view tree, joined with " | ". */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(sb.length() > 0 ? " | " : "").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	/** A user's tap, not within CommonUtils.isFastClick's 800 ms of the one before. */
	public static void tap(View view) {
		allowClick();
		view.performClick();
	}

	public static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the toast with this text. */
	public static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A finger drag of dx pixels across the pager, then the frames that settle it. */
	public static void swipe(ViewPager pager, float dx) {
		pager.beginFakeDrag();
		pager.fakeDragBy(dx / 2);
		pager.fakeDragBy(dx / 2);
		pager.endFakeDrag();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
	}

	/** Takes the map-app download that the screen's dialog offers: the installer opens on the APK the service sent. */
	public static void installMapApp(Activity screen) {
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		File apk = new File(install.getData().getPath());
		assertEquals("sctelemap.apk", apk.getName());
		assertEquals(64 * 1024, apk.length());
	}

	/** The phone's telephony service, whose SIM and device id the app reads. */
	public static ShadowTelephonyManager telephony() {
		return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
	}

	/** The splash, started by the launcher's intent for the app. */
	public static SplashActivity openFromLauncher() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
		return launch(SplashActivity.class, launcher);
	}

	/** The tab that this button of the home screen opens in the tab host. */
	public static Activity tabFromHome(int button) {
		HomeActivity home = launch(HomeActivity.class, null);
		tap(home.findViewById(button));
		return next(home, MainTabActivity.class).getLocalActivityManager().getCurrentActivity();
	}

	/** Logs in on this login screen and waits until it closes. */
	public static LoginActivity logIn(LoginActivity login, String mobile, String password) {
		type(login, R.id.etUsername, mobile);
		type(login, R.id.etPassword, password);
		click(login, R.id.btnLogin);
		waitFor(login::isFinishing);
		return login;
	}

	/** Logs in through the login screen. */
	public static void logIn(String mobile, String password) {
		logIn(launch(LoginActivity.class, null), mobile, password);
	}

	/** The session of a seeded user, without the login screen. */
	protected void session(String mobile) {
		LoginInfoVo login = new LoginInfoVo();
		login.userInfo = new Gson().fromJson(server.store.view(server.store.users.get(mobile)), UserInfoVo.class);
		KKTApplication.getInstance().setLoginInfo(login);
	}

	/** The broadband tab, logged in the way this entry of it asks when logged out. */
	public static BroadbandServiceListActivity broadbandTab(int entry, String mobile, String password) {
		BroadbandServiceListActivity tab = launch(BroadbandServiceListActivity.class, null);
		click(tab, entry);
		logIn(next(tab, LoginActivity.class), mobile, password);
		return tab;
	}

	/** Binds this broadband account on the add screen the activity asked for, and hands it the result. */
	public static void bindBroadband(Activity from, String code, String password) {
		Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
		BroadbandAccountAddActivity add = next(from, BroadbandAccountAddActivity.class);
		type(add, R.id.et_code, code);
		type(add, R.id.et_password, password);
		click(add, R.id.btn_bind);
		waitFor(add::isFinishing);
		shadowOf(from).receiveResult(request, Activity.RESULT_OK, new Intent());
	}

	public static SettingsActivity openSettings(UserCenterActivity centre) {
		click(centre, R.id.btn_top_right_text);
		return next(centre, SettingsActivity.class);
	}

	public static OrderListActivity ordersFromTheUserCentre() {
		UserCenterActivity centre = launch(UserCenterActivity.class, null);
		click(centre, R.id.rv_order_list);
		return next(centre, OrderListActivity.class);
	}
}
