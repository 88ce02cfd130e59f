/*
 * Exercises login, logout, registration and password recovery as a user would, each started from
 * the screen that links to it and checked against the test server's store and the app's stored
 * state. Logged-in state is read from KKTApplication's login info, and remembered phone numbers
 * from the login preferences as a single comma-separated string. Verification codes come from the
 * server's record of the last SMS sent to a number, so the happy paths can go through without real
 * messages. Asynchronous steps are awaited through toasts or the next started activity, while
 * input checks the screen makes without the server are read straight from the latest toast.
 */
package com.zenronix.kkt.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.my.UserCenterActivity;
import com.zenronix.kkt.activity.settings.SettingsActivity;
import com.zenronix.kkt.application.KKTApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Log in and out, register, and recover the login password, each from the screen that opens it. */
public class AccountEntryTest extends AppTest {
	/**
	 * The input type a password field has once its switch shows the password as plain text.
	 */
	private static final int VISIBLE_TEXT = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

	private static String remembered() {
		// The remembered names are one comma-separated string under userName, or null before any
		// login has stored one.
		return RuntimeEnvironment.getApplication().getSharedPreferences(LoginActivity.PREFERENCE_NAME, 0).getString("userName", null);
	}

	private static LoginActivity loginFrom(UserCenterActivity centre) {
		// The user centre's login button is what opens the login screen in these tests.
		click(centre, R.id.btn_bind_status_login);
		return next(centre, LoginActivity.class);
	}

	@Test
	public void logInFromTheUserCentreTracksTheSimAndSettingsLogsOut() {
		telephony().setSubscriberId("460031111111111");
		telephony().setDeviceId("860000000000001");
		// The centre is built through a controller so it can later be paused and resumed to
		// refresh its login display.
		ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class).setup();
		LoginActivity login = logIn(loginFrom(centre.get()), "13800000001", "Abc13579");
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The test user is expected to carry two broadband accounts in the login answer.
		assertEquals(2, KKTApplication.getInstance().getLoginInfo().userInfo.adslList.size());
		assertEquals("13800000001", remembered());
		// The server links the SIM's subscriber id to the logged-in number asynchronously after
		// login, hence the wait.
		waitFor(() -> "13800000001".equals(server.store.imsiUsers.get("460031111111111")));
		centre.pause().resume();
		// The masked number keeps the first three and last four digits: 13800000001 becomes
		// 138****0001.
		assertEquals("138****0001", texts(centre.get().findViewById(R.id.tv_login_status)));
		assertEquals(View.GONE, centre.get().findViewById(R.id.btn_bind_status_login).getVisibility());

		SettingsActivity settings = openSettings(centre.get());
		click(settings, R.id.btn_logout);
		assertFalse(KKTApplication.getInstance().isLoggedIn());
		assertTrue(settings.isFinishing());
		centre.pause().resume();
		// After logout the resumed centre offers the login button again.
		assertEquals(View.VISIBLE, centre.get().findViewById(R.id.btn_bind_status_login).getVisibility());
	}

	@Test
	public void loginRefusesEmptyOrWrongInput() {
		LoginActivity login = loginFrom(launch(UserCenterActivity.class, null));
		click(login, R.id.btnLogin);
		// Checks run in order: an empty number first, then a number too short to be valid, then an
		// empty password, each refused before any request.
		assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.etUsername, "1380000");
		click(login, R.id.btnLogin);
		assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.etUsername, "13800000001");
		click(login, R.id.btnLogin);
		assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.etPassword, "Abc24680");
		click(login, R.id.btnLogin);
		// Only a wrong password reaches the server, so its toast is awaited rather than read at
		// once.
		toast("手机号码或密码错误");
		assertNull(KKTApplication.getInstance().getLoginInfo());
		// A failed login leaves no login info and keeps the screen open for another try.
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginRemembersNamesNewestFirstAndOffersThemInItsList() {
		RuntimeEnvironment.getApplication().getSharedPreferences(LoginActivity.PREFERENCE_NAME, 0).edit()
				.putString("userName", "13900000002,13700000000").commit();
		UserCenterActivity centre = launch(UserCenterActivity.class, null);
		LoginActivity login = loginFrom(centre);
		// The first remembered name is filled in when the login screen opens.
		assertEquals("13900000002", texts(login.findViewById(R.id.etUsername)));
		click(login, R.id.loginimagePhone);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView names = (ListView) popup.getContentView().findViewById(R.id.lsvLogin);
		assertEquals(2, names.getAdapter().getCount());
		// Picking position 1 fills in the second name and dismisses the popup.
		names.performItemClick(null, 1, 1);
		assertEquals("13700000000", texts(login.findViewById(R.id.etUsername)));
		assertFalse(popup.isShowing());

		logIn(login, "13800000001", "Abc13579");
		// A name not yet remembered is put in front of the list.
		assertEquals("13800000001,13900000002,13700000000", remembered());
		logIn(loginFrom(centre), "13900000002", "Xyz24680");
		// A name already remembered keeps its place and is not added a second time.
		assertEquals("13800000001,13900000002,13700000000", remembered());
	}

	@Test
	public void aRecycledRowOfTheLoginListDeletesTheNameItShows() {
		RuntimeEnvironment.getApplication().getSharedPreferences(LoginActivity.PREFERENCE_NAME, 0).edit()
				.putString("userName", "13900000002,13700000000,13600000000").commit();
		LoginActivity login = launch(LoginActivity.class, null);
		click(login, R.id.loginimagePhone);
		ListView names = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lsvLogin);
		// Row 0's view is passed as the convert view for position 2, as a scrolling list would
		// recycle it; its delete control must then act on the third name.
		View row = names.getAdapter().getView(2, names.getAdapter().getView(0, null, names), names);
		row.findViewById(R.id.list_text01).performClick();
		assertEquals("13900000002,13700000000", remembered());
	}

	@Test
	public void registerWithAnSmsCodeFromTheLoginScreenLogsTheNewUserIn() {
		LoginActivity login = loginFrom(launch(UserCenterActivity.class, null));
		click(login, R.id.btnRegister);
		RegisterStepOneActivity one = next(login, RegisterStepOneActivity.class);
		type(one, R.id.et_username, "13712341234");
		click(one, R.id.btn_get_verification_code);
		toast(one.getString(R.string.sendSmsToPhone));
		// The code is read from the server's record of the last SMS it sent to this number.
		type(one, R.id.et_verification_code, server.store.lastSms("13712341234"));
		click(one, R.id.btn_next);
		// The code is checked by the server asynchronously, so the test waits for the next screen
		// to start.
		waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
		RegisterStepTwoActivity two = next(one, RegisterStepTwoActivity.class);
		type(two, R.id.et_password, "Reg13579");
		click(two, R.id.btn_password_switch);
		assertEquals(VISIBLE_TEXT, ((EditText) two.findViewById(R.id.et_password)).getInputType());
		click(two, R.id.btn_register);
		waitFor(two::isFinishing);
		assertEquals("13712341234", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		assertEquals("Reg13579", server.store.users.get("13712341234").get("password").getAsString());
		// Registering finishes both register steps and the login screen that opened them.
		assertTrue(one.isFinishing() && login.isFinishing());
		assertEquals("137****1234", text(launch(UserCenterActivity.class, null), R.id.tv_login_status));
	}

	@Test
	public void registerRefusesMissingOrTakenNumbersWrongCodesAndWeakPasswords() {
		LoginActivity login = loginFrom(launch(UserCenterActivity.class, null));
		click(login, R.id.btnRegister);
		RegisterStepOneActivity one = next(login, RegisterStepOneActivity.class);
		click(one, R.id.btn_get_verification_code);
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		type(one, R.id.et_username, "13800000001");
		click(one, R.id.btn_get_verification_code);
		toast("该手机已经被注册，请立即登录或更换号码");
		// For a taken number no SMS is recorded.
		assertNull(server.store.lastSms("13800000001"));
		click(one, R.id.btn_next);
		// The taken-number refusal on Next is read at once, without waiting for a request.
		assertEquals("该手机已经注册，请您立即登录", ShadowToast.getTextOfLatestToast());
		type(one, R.id.et_username, "13700000003");
		click(one, R.id.btn_next);
		// A fresh number cannot move on before a code has been requested for it.
		assertEquals("请重新获取验证码", ShadowToast.getTextOfLatestToast());
		click(one, R.id.btn_get_verification_code);
		toast(one.getString(R.string.sendSmsToPhone));
		click(one, R.id.btn_next);
		assertEquals(one.getString(R.string.input_verification_code), ShadowToast.getTextOfLatestToast());
		String code = server.store.lastSms("13700000003");
		// Picks a wrong code that surely differs from the real one: if the real code is 000000 it
		// sends 000001, otherwise 000000.
		type(one, R.id.et_verification_code, code.equals("000000") ? "000001" : "000000");
		click(one, R.id.btn_next);
		toast("验证码错误或已失效");
		type(one, R.id.et_verification_code, code);
		click(one, R.id.btn_next);
		waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
		RegisterStepTwoActivity two = next(one, RegisterStepTwoActivity.class);
		click(two, R.id.btn_register);
		assertEquals("请设置登录密码", ShadowToast.getTextOfLatestToast());
		type(two, R.id.et_password, "123456");
		click(two, R.id.btn_register);
		// 123456 is refused with the password_phone message.
		assertEquals(two.getString(R.string.password_phone), ShadowToast.getTextOfLatestToast());
		// No refused password creates the user on the server.
		assertFalse(server.store.users.containsKey("13700000003"));
	}

	@Test
	public void theLoginScreensLinkRecoversThePasswordAndLogsInWithTheNewOne() {
		LoginActivity login = loginFrom(launch(UserCenterActivity.class, null));
		click(login, R.id.txtpasswordSeek);
		PasswordSeekOneActivity one = next(login, PasswordSeekOneActivity.class);
		type(one, R.id.et_seek_phone, "13800000001");
		click(one, R.id.btn_seek_get_code);
		// Requesting a code for a registered number leads straight to the code step once the
		// server answers.
		waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
		PasswordSeekTwoActivity two = next(one, PasswordSeekTwoActivity.class);
		type(two, R.id.et_seek_code, server.store.lastSms("13800000001"));
		click(two, R.id.btn_seek_next);
		waitFor(() -> shadowOf(two).peekNextStartedActivity() != null);
		PasswordSeekThreeActivity three = next(two, PasswordSeekThreeActivity.class);
		type(three, R.id.edit_pwdfire, "New24680");
		click(three, R.id.btn_pwdfire);
		// The visibility switch is tapped after typing and must leave the field showing plain
		// text.
		assertEquals(VISIBLE_TEXT, ((EditText) three.findViewById(R.id.edit_pwdfire)).getInputType());
		click(three, R.id.btn_pwdyesland);
		waitFor(three::isFinishing);
		assertEquals("New24680", server.store.users.get("13800000001").get("password").getAsString());
		// A completed recovery also logs the user in with the new password.
		assertEquals("13800000001", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		// Every earlier recovery screen and the login screen are finished once recovery completes.
		assertTrue(login.isFinishing() && one.isFinishing() && two.isFinishing());
	}

	@Test
	public void recoveryRefusesBadNumbersCodesAndPasswords() {
		LoginActivity login = loginFrom(launch(UserCenterActivity.class, null));
		click(login, R.id.txtpasswordSeek);
		PasswordSeekOneActivity one = next(login, PasswordSeekOneActivity.class);
		type(one, R.id.et_seek_phone, "1380000");
		click(one, R.id.btn_seek_get_code);
		assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
		type(one, R.id.et_seek_phone, "13711112222");
		click(one, R.id.btn_seek_get_code);
		// An unregistered number is refused by the server, so its toast is awaited.
		toast("该手机号码尚未注册");
		type(one, R.id.et_seek_phone, "13800000001");
		click(one, R.id.btn_seek_get_code);
		waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
		PasswordSeekTwoActivity two = next(one, PasswordSeekTwoActivity.class);
		click(two, R.id.btn_seek_next);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		String code = server.store.lastSms("13800000001");
		// Same choice of a wrong code as in registration: 000001 if the real code is 000000,
		// otherwise 000000.
		type(two, R.id.et_seek_code, code.equals("000000") ? "000001" : "000000");
		click(two, R.id.btn_seek_next);
		toast("验证码错误或已失效");
		type(two, R.id.et_seek_code, code);
		click(two, R.id.btn_seek_next);
		waitFor(() -> shadowOf(two).peekNextStartedActivity() != null);
		PasswordSeekThreeActivity three = next(two, PasswordSeekThreeActivity.class);
		click(three, R.id.btn_pwdyesland);
		assertEquals("请设置新密码", ShadowToast.getTextOfLatestToast());
		// A new password equal to the phone number is refused.
		type(three, R.id.edit_pwdfire, "13800000001");
		click(three, R.id.btn_pwdyesland);
		assertEquals(three.getString(R.string.password_phone), ShadowToast.getTextOfLatestToast());
		// After every refusal the stored password is still the original one.
		assertEquals("Abc13579", server.store.users.get("13800000001").get("password").getAsString());
	}
}
