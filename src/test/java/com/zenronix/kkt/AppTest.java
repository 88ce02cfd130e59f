package com.zenronix.kkt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltetix.clientupdate.download.Download;
import com.zenronix.kkt.activity.home.HomeActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.AreaDataManager;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.server.StandInServer;

import java.lang.reflect.Field;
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
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 19;
		allowClick();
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
		field(AreaDataManager.class, "instance").set(null, null);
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
}
