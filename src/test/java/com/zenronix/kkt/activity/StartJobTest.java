/*
 * Checks the app's launch work against the test service: install and activity reports, the start
 * image, stored and SIM-based logins, area data and refused requests. phone sets the SIM and
 * device id that the telephony service reports, and laterOpen runs a non-first open through the
 * splash's five-second delay to home. Tests read what the service recorded in server.store, or the
 * app's state and toasts, using waitFor wherever replies arrive asynchronously.
 */
package com.zenronix.kkt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.beltetix.utils.AESHelper;
import com.beltetix.utils.MD5;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.home.HomeActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.AreaDataManager;
import com.zenronix.kkt.common.LoginInfoStore;
import com.zenronix.kkt.model.AreaVo;
import com.zenronix.kkt.model.CityVo;
import com.zenronix.kkt.model.LoginInfoVo;
import com.zenronix.kkt.model.UserInfoVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launch job on the stand-in service: tracks, start image, remembered logins, area data, protocol errors. */
public class StartJobTest extends AppTest {
	private static final String DEVICE = "860000000000001";

	/** The phone's SIM and device id, as the telephony service reports them. */
	private static void phone(String imsi) {
		telephony().setSubscriberId(imsi);
		telephony().setDeviceId(DEVICE);
	}

	/** A later open: the splash waits its five seconds, then moves home. */
	private static HomeActivity laterOpen() {
		LoginInfoStore.setFirstOpen(RuntimeEnvironment.getApplication(), false);
		SplashActivity splash = openFromLauncher();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return next(splash, HomeActivity.class);
	}

	@Test
	public void firstOpenReportsTheInstallAndTheActiveTrack() {
		phone("460030000000001");
		openFromLauncher();
		// Exactly one install report and one active track are expected; waiting for both avoids
		// reading the lists while the second request is still under way.
		waitFor(() -> server.store.installReports.size() == 1 && server.store.activeTracks.size() == 1);
		JsonObject report = server.store.installReports.get(0);
		assertEquals("460030000000001", report.get("IMSI").getAsString());
		assertEquals(DEVICE, report.get("HARD_NUM").getAsString());
		assertEquals("kkt", report.get("CHAN").getAsString());
		JsonObject track = server.store.activeTracks.get(0);
		assertEquals(DEVICE, track.get("HARD_NUM").getAsString());
		// Nobody is logged in on a first open, so the track carries no user id.
		assertFalse(track.has("PK_USER_ID"));
	}

	@Test
	public void laterOpenShowsTheStartImageThenGoesHomeWithTheStoredAutoLogin() {
		// This SIM matches no user, so the login seen on home has to come from the stored
		// preferences written below.
		phone("460039999999999");
		LoginInfoVo stored = new LoginInfoVo();
		stored.userInfo = new Gson().fromJson(server.store.view(server.store.users.get("13800000001")), UserInfoVo.class);
		stored.autoLoginFlag = LoginInfoVo.LOGIN_FLAG_AUTO;
		// The stored login is Gson JSON encrypted with AESHelper and kept under login_info in the
		// user_login_info preferences, with the auto-login flag set.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", 0).edit()
				.putString("login_info", AESHelper.encrypt(new Gson().toJson(stored), "AES_KEY_PLACEHOLDER")).commit();
		LoginInfoStore.setFirstOpen(RuntimeEnvironment.getApplication(), false);
		SplashActivity splash = openFromLauncher();
		ImageView image = (ImageView) splash.findViewById(R.id.imageSplash);
		// The start image's address arrives before the logo step, as on a quick network.
		waitFor(() -> splash.logoimage != null);
		// The two 2500 ms steps add up to the five-second delay; after the first step the image
		// has loaded but no screen has started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		waitFor(() -> image.getDrawable() != null);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		// The service's 160 px picture, not the loader's placeholder.
		assertEquals(160, image.getDrawable().getIntrinsicWidth());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		HomeActivity home = next(splash, HomeActivity.class);
		// Home greets the stored user by the masked number: 13800000001 with its middle four
		// digits replaced by stars.
		assertEquals("138****0001", text(home, R.id.tvLoginWelcome));
		waitFor(() -> server.store.activeTracks.size() == 1);
		assertTrue(server.store.installReports.isEmpty());
	}

	@Test
	public void aLoginOnThisPhoneMakesLaterOpensLogInByItsSim() {
		phone("460039999999999");
		logIn("13900000002", "Xyz24680");
		waitFor(() -> server.store.activeTracks.size() == 1);
		// The login sends an active track that carries the user's id, 1002 for this account.
		assertEquals(1002, server.store.activeTracks.get(0).get("PK_USER_ID").getAsInt());
		// Once the session data is cleared, any login seen after the later open must come from the
		// launch itself.
		KKTApplication.getInstance().clearSessionData();
		laterOpen();
		assertEquals("13900000002", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		// The auto-login tracks the user again, beside the splash's own track.
		waitFor(() -> server.store.activeTracks.size() == 3);
	}

	@Test
	public void areaDataLoadsIntoTheDatabaseAtStart() {
		waitFor(() -> AreaDataManager.getInstance().hasLocalData());
		assertEquals(1, AreaDataManager.getInstance().loadLocalVersion());
		assertEquals(5, AreaDataManager.getInstance().getDb().findAllByWhere(AreaVo.class, "citycode='028'").size());
		List<CityVo> cities = AreaDataManager.getInstance().getDb().findAllByWhere(CityVo.class, "citycode='028'");
		assertEquals("成都", cities.get(0).getCityname());
	}

	@Test
	public void withTheServiceDownAutoLoginMeetsTheNetworkErrorAndHomeOpensLoggedOut() throws Exception {
		// Port 0 picks a free port, and closing the socket at the end of the try leaves nothing
		// listening there, so connections to it are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("kkt.server", "http://127.0.0.1:" + closed.getLocalPort());
		}
		phone("460030000000001");
		laterOpen();
		assertNull(KKTApplication.getInstance().getLoginInfo());
		// The auto-login request fails at the network level, and the app shows its network-error
		// toast and no login.
		assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theServiceRefusesARequestWhoseCheckDoesNotMatch() {
		String plain = "PAGE=1";
		JsonObject param = new JsonObject();
		param.addProperty("sign", AESHelper.encrypt(plain, "AES_KEY_PLACEHOLDER"));
		// check is the MD5 of the plain text while sign is its AES form; the expected 403 means
		// the service rejects this pairing.
		param.addProperty("check", MD5.md5for32(plain));
		RequestParams params = new RequestParams();
		params.put("INTF_CODE", "KKT_START_IMAGE");
		params.put("SERVICE_PARAM", param.toString());
		// Slot 0 holds the error code and slot 1 the message; onSuccess fills only slot 1, so the
		// wait ends either way and the code assertion then fails.
		Object[] failure = new Object[2];
		ApiClient.post(params, new SimpleResponseHandler<Object>(Object.class) {
			@Override
			public void onSuccess(Object result) {
				failure[1] = "accepted";
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				failure[0] = errCode;
				failure[1] = errMsg;
			}
		});
		waitFor(() -> failure[1] != null);
		assertEquals(403, failure[0]);
	}
}
