/*
 * Drives the app's launch path through the splash, guide, home and tab screens on the main
 * looper's virtual clock, using AppTest helpers to open activities, follow started intents and
 * wait for network replies. Where a delay is checked, time advances in two steps: first just short
 * of the mark to show nothing has started yet, then past it to reach the next screen.
 * laterOpenWithSim holds the later-open path, so the two SIM tests differ only in the IMSI and in
 * what they check afterwards.
 */
package com.zenronix.kkt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.broadband.BroadbandServiceListActivity;
import com.zenronix.kkt.activity.business.BusinessActivity;
import com.zenronix.kkt.activity.discount.DiscountActivity;
import com.zenronix.kkt.activity.home.HomeActivity;
import com.zenronix.kkt.activity.my.UserCenterActivity;
import com.zenronix.kkt.activity.tv.WatchTVActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.LoginInfoStore;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app's start: splash from the launcher, the guide on a first open, home on a later one. */
public class LaunchTest extends AppTest {

	@Test
	public void firstOpenShowsTheGuideWhosePagesTurnAndLeadHome() {
		SplashActivity splash = openFromLauncher();
		// Opening the splash has already cleared the first-open flag, so a second launch would
		// count as a later open.
		assertFalse(LoginInfoStore.isFirstOpen(splash));
		// The first-open delay is 3000 ms: at 2900 nothing has started, and the extra 100 ms below
		// crosses the mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		GuideActivity guide = next(splash, GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.dots_ll);
		// The shown page's dot is the disabled one; the loop covers pages 1 to 3, so the guide has
		// four pages and each swipe moves the disabled mark one dot to the right.
		assertFalse(dots.getChildAt(0).isEnabled());
		for (int page = 1; page < 4; page++) {
			swipe(pager, -200);
			assertEquals(page, pager.getCurrentItem());
			assertFalse(dots.getChildAt(page).isEnabled());
			assertTrue(dots.getChildAt(page - 1).isEnabled());
		}
		// A further swipe from the last page leads home; waitFor allows the start to come after
		// the swipe returns.
		swipe(pager, -100);
		waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
		next(guide, HomeActivity.class);
	}

	/** A later open on a phone with this SIM: the splash waits its delay, then auto-login leads home. */
	private static void laterOpenWithSim(String imsi) {
		LoginInfoStore.setFirstOpen(RuntimeEnvironment.getApplication(), false);
		telephony().setSubscriberId(imsi);
		SplashActivity splash = openFromLauncher();
		// The later-open delay is 5000 ms, split as 4900 plus 100; the auto-login reply then comes
		// over the network, hence waitFor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		next(splash, HomeActivity.class);
	}

	@Test
	public void laterOpenLogsInBySimAndMovesHome() {
		laterOpenWithSim("460030000000001");
		assertEquals("13800000001", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
	}

	@Test
	public void laterOpenWithAnUnknownSimMovesHomeLoggedOut() {
		laterOpenWithSim("460039999999999");
		assertNull(KKTApplication.getInstance().getLoginInfo());
		assertEquals("自动登录失败，请手动登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backDuringTheSplashLeavesWithoutOpeningHome() {
		LoginInfoStore.setFirstOpen(RuntimeEnvironment.getApplication(), false);
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// Back is pressed one second into the delay and the activity is taken to destroyed, then
		// the clock runs past the five-second mark to show that no pending start survives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());
	}

	@Test
	public void homeOpensTheFiveTabsWhichTheBottomButtonsSwitch() {
		HomeActivity home = launch(HomeActivity.class, null);
		home.findViewById(R.id.rv_tv).performClick();
		MainTabActivity tabs = next(home, MainTabActivity.class);
		assertEquals(5, tabs.getTabWidget().getTabCount());
		assertEquals(WatchTVActivity.class, tabs.getLocalActivityManager().getCurrentActivity().getClass());
		// buttons and screens are parallel arrays: a click on buttons[i] must make screens[i] the
		// current tab activity.
		int[] buttons = { R.id.rbtnBroadBand, R.id.rbtnTV, R.id.rbtnDiscount, R.id.rbtnBussiness, R.id.rbtnUserCenter };
		Class<?>[] screens = { BroadbandServiceListActivity.class, WatchTVActivity.class, DiscountActivity.class,
				BusinessActivity.class, UserCenterActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			tabs.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], tabs.getLocalActivityManager().getCurrentActivity().getClass());
		}
	}
}
