/*
 * Exercises the user centre, account management, bound broadband accounts, the broadband password
 * reset flow, the login and pay password screens, and PasswordValidator. Tests set up a session
 * with logIn or session, then walk from screen to screen by turning each started intent into a
 * launched activity through started and open. Outcomes are checked on toasts, views, the session's
 * LoginInfoVo and the fake server's store of users, ADSL accounts and last SMS codes. Request
 * codes tell the routes apart: 1 for login, 2 for adding an account, 3 for editing one, and -1
 * when a screen is started without asking for a result.
 */
package com.zenronix.kkt.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.broadband.BroadbandServiceListActivity;
import com.zenronix.kkt.activity.settings.SettingsActivity;
import com.zenronix.kkt.activity.user.LoginActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.PasswordValidator;
import com.zenronix.kkt.model.BindBroadbandVo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The user centre, account management, bound broadband accounts and the password screens. */
public class MyAccountTest extends AppTest {

	/** The intent a click on the view started, checked for its screen and request code (-1 when none was asked). */
	private static Intent started(Activity from, int id, Class<?> expected, int requestCode) {
		// peek reads the request code without consuming the record; getNextStartedActivity then
		// consumes it, so the order matters. Robolectric records a plain startActivity with
		// request code -1.
		click(from, id);
		assertEquals(requestCode, shadowOf(from).peekNextStartedActivityForResult().requestCode);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T open(Activity from, int id, Class<T> expected, int requestCode) {
		// Launching with the intent the click started keeps its extras, which the target screen
		// may read.
		return launch(expected, started(from, id, expected, requestCode));
	}

	private static List<BindBroadbandVo> sessionAccounts() {
		// The session's copy of the bound accounts; after the last unbind it is null rather than
		// empty.
		return KKTApplication.getInstance().getLoginInfo().userInfo.adslList;
	}

	private int serverAccounts(String mobile) {
		// Count held by the fake server for that mobile, independent of what the app shows.
		return server.store.users.get(mobile).getAsJsonArray("adslList").size();
	}

	private static ListView accountList(Activity manage) {
		return (ListView) manage.findViewById(R.id.lv_broadband);
	}

	private static View row(ListView list, int position) {
		// No convertView is passed, so each call builds a fresh row from the adapter's current
		// data.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void userCentreSendsALoggedOutUserToLoginExceptForOrdersAndSettings() {
		UserCenterActivity out = launch(UserCenterActivity.class, null);
		// Each of these four entries sends a logged-out user to LoginActivity with request code 1.
		for (int id : new int[] { R.id.rv_account_manage, R.id.rv_broadband_manage, R.id.rv_message_list, R.id.btn_bind_status_login }) {
			started(out, id, LoginActivity.class, 1);
		}
		started(out, R.id.rv_order_list, OrderListActivity.class, -1);
		started(out, R.id.btn_top_right_text, SettingsActivity.class, -1);

		logIn("13900000002", "Xyz24680");
		UserCenterActivity in = launch(UserCenterActivity.class, null);
		// The mobile is masked to its first three and last four digits: "13900000002" becomes
		// "139****0002".
		assertEquals("139****0002", texts(in.findViewById(R.id.tv_login_status)));
		assertEquals(View.VISIBLE, in.findViewById(R.id.rv_bind_tip).getVisibility());
		started(in, R.id.rv_bind_tip, BroadbandAccountAddActivity.class, 2);
		// Closing hides the bind tip.
		click(in, R.id.btn_close);
		assertEquals(View.GONE, in.findViewById(R.id.rv_bind_tip).getVisibility());
		AccountManageActivity manage = open(in, R.id.rv_account_manage, AccountManageActivity.class, -1);
		started(manage, R.id.ll_modify_login_password, ModifyLoginPasswordActivity.class, -1);
		started(manage, R.id.ll_modify_pay_password, ModifyPayPasswordActivity.class, -1);
	}

	@Test
	public void accountsListShowsTheBoundOnesAndEditUnbindsThemToNone() {
		logIn("13800000001", "Abc13579");
		BroadbandAccountsManageActivity manage = open(launch(UserCenterActivity.class, null), R.id.rv_broadband_manage, BroadbandAccountsManageActivity.class, -1);
		ListView list = accountList(manage);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("家里宽带 | 张三 | 02812345678 | ADSL | 编辑", texts(row(list, 0)));
		assertTrue(row(list, 0).findViewById(R.id.broadband_item_layout).isSelected());
		assertEquals("公司光纤 | 张三 | 02887654321 | 光纤 | 编辑", texts(row(list, 1)));

		// Unbinding from the last row to the first keeps each remaining position valid: left=1
		// drops the second account and the server count to 1, then left=0 drops the first and the
		// count to 0.
		for (int left = 1; left >= 0; left--) {
			row(list, left).findViewById(R.id.broadband_edit).performClick();
			IntentForResult started = shadowOf(manage).getNextStartedActivityForResult();
			assertEquals(3, started.requestCode);
			BroadbandAccountEditActivity edit = launch(BroadbandAccountEditActivity.class, started.intent);
			assertEquals(left == 1 ? "02887654321" : "02812345678", texts(edit.findViewById(R.id.et_code)));
			click(edit, R.id.btn_unbind);
			waitFor(edit::isFinishing);
			assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
			assertEquals(left, serverAccounts("13800000001"));
			// Handing RESULT_OK back to the list screen makes it reload after each unbind.
			shadowOf(manage).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		}
		assertNull(sessionAccounts());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, manage.findViewById(R.id.ll_no_broadband).getVisibility());
		started(manage, R.id.btn_add_broadband, BroadbandAccountAddActivity.class, 2);
	}

	@Test
	public void bindAddsAThirdAccountAfterRefusingMissingOrWrongInput() {
		logIn("13800000001", "Abc13579");
		BroadbandAccountsManageActivity manage = open(launch(UserCenterActivity.class, null), R.id.rv_broadband_manage, BroadbandAccountsManageActivity.class, -1);
		waitFor(() -> accountList(manage).getAdapter() != null);
		BroadbandAccountAddActivity add = open(manage, R.id.btn_top_right_image_option, BroadbandAccountAddActivity.class, 2);
		// Checks run in this order: empty code, empty password, a password the server rejects,
		// then a valid bind.
		click(add, R.id.btn_bind);
		assertEquals("宽带账号不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_code, "081622223333");
		click(add, R.id.btn_bind);
		assertEquals("宽带密码不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_password, "Bind1357");
		click(add, R.id.btn_bind);
		toast("宽带账号或密码错误");
		type(add, R.id.et_password, "Bind2468");
		// Setting default before binding gives the new account defaultFlag 1.
		click(add, R.id.btn_default_set);
		click(add, R.id.btn_bind);
		waitFor(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertEquals(3, sessionAccounts().size());
		BindBroadbandVo bound = sessionAccounts().get(2);
		assertEquals("081622223333 我的宽带 1", bound.adslCode + " " + bound.adslName + " " + bound.defaultFlag);
		// Handing the result back makes the list reload to three rows.
		shadowOf(manage).receiveResult(new Intent(manage, BroadbandAccountAddActivity.class), Activity.RESULT_OK, new Intent());
		assertEquals(3, accountList(manage).getAdapter().getCount());
		// With three accounts bound, the add option is disabled.
		assertFalse(manage.findViewById(R.id.btn_top_right_image_option).isEnabled());
	}

	/**
	 * Relies on the caller having logged in first; both callers do.
	 */
	private static BroadbandAccountAddActivity addFromTheAccountsList() {
		BroadbandAccountsManageActivity manage = launch(BroadbandAccountsManageActivity.class, null);
		waitFor(() -> accountList(manage).getAdapter() != null);
		return open(manage, R.id.btn_top_right_image_option, BroadbandAccountAddActivity.class, 2);
	}

	@Test
	public void broadbandPasswordResetRunsFromTheAddScreenForTheLineInUse() {
		// The explanation screen opens from the broadband tab with no login, and back closes it.
		BroadbandServiceListActivity tab = launch(BroadbandServiceListActivity.class, null);
		BroadbandPasswordResetExplainActivity explain = open(tab, R.id.tv_service_password_reset_explain, BroadbandPasswordResetExplainActivity.class, -1);
		click(explain, R.id.btn_top_back);
		assertTrue(explain.isFinishing());

		logIn("13800000001", "Abc13579");
		BroadbandAccountAddActivity add = addFromTheAccountsList();
		type(add, R.id.et_code, "02812345678");
		click(add, R.id.tv_password_reset);
		// Step one starts only after an asynchronous check of the typed code, hence the wait.
		waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
		BroadbandPasswordResetStepOneActivity one = next(add, BroadbandPasswordResetStepOneActivity.class);
		// Step one carries over the code typed on the add screen.
		assertEquals("02812345678", texts(one.findViewById(R.id.et_broadband_code)));
		click(one, R.id.bt_get_check_code);
		toast(one.getString(R.string.id_check_code_got));
		type(one, R.id.et_id_card, "510104198801011234");
		// The check code is read from the fake server's last SMS to the logged-in mobile.
		type(one, R.id.et_check_code, server.store.lastSms("13800000001"));
		click(one, R.id.bt_next_step);
		waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
		BroadbandPasswordResetStepTwoActivity two = next(one, BroadbandPasswordResetStepTwoActivity.class);
		type(two, R.id.et_password, "Net24680");
		click(two, R.id.bt_pwd_switch);
		// The switch turns the field into a visible-password text field.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) two.findViewById(R.id.et_password)).getInputType());
		click(two, R.id.bt_submit);
		waitFor(two::isFinishing);
		assertEquals("宽带服务密码重置成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("Net24680", server.store.adslAccount("02812345678").get("password").getAsString());
	}

	@Test
	public void broadbandPasswordResetRefusesOtherLinesBadIdentitiesAndWeakPasswords() {
		logIn("13800000001", "Abc13579");
		BroadbandAccountAddActivity add = addFromTheAccountsList();
		click(add, R.id.tv_password_reset);
		// An empty code is refused before any request is made.
		assertEquals("宽带账号不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_code, "02887654321");
		click(add, R.id.tv_password_reset);
		// This line is refused with an alert showing the reset rule, and no screen is started.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(add.getString(R.string.reset_password_rule), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(add).peekNextStartedActivity());

		type(add, R.id.et_code, "02812345678");
		click(add, R.id.tv_password_reset);
		waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
		BroadbandPasswordResetStepOneActivity one = next(add, BroadbandPasswordResetStepOneActivity.class);
		click(one, R.id.bt_next_step);
		assertEquals("请输入办理此宽带时填写的身份证号码", ShadowToast.getTextOfLatestToast());
		// This number differs from the one accepted below in more than one place; only the format
		// check rejects it.
		type(one, R.id.et_id_card, "510104198801011235");
		click(one, R.id.bt_next_step);
		assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(one, R.id.et_id_card, "510104199001011230");
		click(one, R.id.bt_next_step);
		// A well-formed ID with no code stops at the check-code prompt.
		assertEquals(one.getString(R.string.id_check_code_empty), ShadowToast.getTextOfLatestToast());
		click(one, R.id.bt_get_check_code);
		toast(one.getString(R.string.id_check_code_got));
		type(one, R.id.et_check_code, server.store.lastSms("13800000001"));
		click(one, R.id.bt_next_step);
		waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
		BroadbandPasswordResetStepTwoActivity two = next(one, BroadbandPasswordResetStepTwoActivity.class);
		// Step two refuses an empty password, then one that is too easy, before contacting the
		// server.
		click(two, R.id.bt_submit);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(two, R.id.et_password, "123456");
		click(two, R.id.bt_submit);
		assertEquals(two.getString(R.string.id_pwd_not_easy), ShadowToast.getTextOfLatestToast());
		type(two, R.id.et_password, "Net24680");
		click(two, R.id.bt_submit);
		// The server refuses the ID that does not match the account, so the stored password keeps
		// its earlier value.
		toast("身份证号码与宽带账号登记的不符");
		assertEquals("Net13579", server.store.adslAccount("02812345678").get("password").getAsString());
	}

	@Test
	public void accountManageChangesTheLoginAndPayPasswordsWithSmsCodes() {
		logIn("13800000001", "Abc13579");
		AccountManageActivity manage = open(launch(UserCenterActivity.class, null), R.id.rv_account_manage, AccountManageActivity.class, -1);
		ModifyLoginPasswordActivity login = open(manage, R.id.ll_modify_login_password, ModifyLoginPasswordActivity.class, -1);
		click(login, R.id.bt_get_check_code);
		// The button stays disabled while the countdown runs.
		assertFalse(login.findViewById(R.id.bt_get_check_code).isEnabled());
		toast(login.getString(R.string.id_check_code_got));
		type(login, R.id.et_password, "Abc13579");
		type(login, R.id.et_new_password, "New13579");
		type(login, R.id.et_check_code, server.store.lastSms("13800000001"));
		click(login, R.id.bt_submit);
		toast("登录密码修改成功");
		JsonObject user = server.store.users.get("13800000001");
		assertEquals("New13579", user.get("password").getAsString());

		ModifyPayPasswordActivity pay = open(manage, R.id.ll_modify_pay_password, ModifyPayPasswordActivity.class, -1);
		click(pay, R.id.btn_get_check_code);
		toast(pay.getString(R.string.tip_check_code_sent));
		type(pay, R.id.et_password, "Pay24680");
		type(pay, R.id.et_new_password, "Pay13579");
		type(pay, R.id.et_check_code, server.store.lastSms("13800000001"));
		click(pay, R.id.btn_submit);
		toast("支付密码修改成功");
		assertEquals("Pay13579", user.get("payPassword").getAsString());
		// The session stores a masked pay password, not the new one.
		assertEquals("******", KKTApplication.getInstance().getLoginInfo().userInfo.payPassword);
	}

	@Test
	public void smsCodeCountdownsStopWhenTheirScreenCloses() throws InterruptedException {
		session("13800000001");
		// Step one reads the broadband code and area code from these extras.
		Intent reset = new Intent().putExtra("ADSL_CODE", "02812345678").putExtra("AREA_CODE", "028");
		List<ActivityController<? extends Activity>> screens = Arrays.asList(Robolectric.buildActivity(BroadbandPasswordResetStepOneActivity.class, reset).setup(),
				Robolectric.buildActivity(ModifyLoginPasswordActivity.class).setup(), Robolectric.buildActivity(ModifyPayPasswordActivity.class).setup());
		int[] buttons = { R.id.bt_get_check_code, R.id.bt_get_check_code, R.id.btn_get_check_code };
		String[] shown = new String[3];
		for (int i = 0; i < 3; i++) {
			Activity screen = screens.get(i).get();
			int button = buttons[i];
			click(screen, button);
			// The countdown is running once the label ends with the seconds suffix.
			waitFor(() -> text(screen, button).endsWith("秒"));
			// A full teardown to destroyed; idling the main looper flushes anything already posted
			// before the label is recorded.
			screens.get(i).pause().stop().destroy();
			shadowOf(Looper.getMainLooper()).idle();
			shown[i] = text(screen, button);
		}
		// After 1.5 s, a running countdown would have changed its label, so an unchanged label
		// shows it stopped.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 3; i++) {
			assertEquals(shown[i], text(screens.get(i).get(), buttons[i]));
		}
	}

	/** Fills the old and new password and the code on either password screen and submits. */
	private static void submit(Activity screen, String old, String fresh, String code) {
		type(screen, R.id.et_password, old);
		type(screen, R.id.et_new_password, fresh);
		type(screen, R.id.et_check_code, code);
		// The two screens use different submit ids.
		click(screen, screen instanceof ModifyLoginPasswordActivity ? R.id.bt_submit : R.id.btn_submit);
	}

	@Test
	public void passwordChangesRefuseMissingSameWeakOrWrongInput() {
		logIn("13800000001", "Abc13579");
		ModifyLoginPasswordActivity login = launch(ModifyLoginPasswordActivity.class, null);
		ModifyPayPasswordActivity pay = launch(ModifyPayPasswordActivity.class, null);
		// Each row holds the old password, the new one, and the toast expected on the login screen
		// and on the pay screen; the code is left empty so the check-code rule is reached last.
		String[][] steps = { { "", "", "请输入老密码", "请输入老密码" }, { "Abc13579", "", "请输入新密码", "请输入新密码" },
				{ "Abc13579", "Abc13579", "输入密码不一致", "输入密码相同" },
				{ "Abc13579", "13800000001", login.getString(R.string.id_pwd_not_easy), pay.getString(R.string.tip_register_password) },
				{ "Abc13579", "New13579", login.getString(R.string.id_check_code_empty), pay.getString(R.string.msg_enter_check_code) } };
		for (String[] step : steps) {
			submit(login, step[0], step[1], "");
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
			submit(pay, step[0], step[1], "");
			assertEquals(step[3], ShadowToast.getTextOfLatestToast());
		}
		// A wrong old password passes local checks and is refused by the server.
		submit(login, "Abc24680", "New13579", "123456");
		toast("原密码错误");
		submit(pay, "Pay13579", "New13579", "123456");
		toast("原支付密码错误");
		// The refused change leaves the stored pay password as it was.
		assertEquals("Pay24680", server.store.users.get("13800000001").get("payPassword").getAsString());
	}

	@Test
	public void passwordRulesRefuseShortSequentialRepeatedAndPhoneLikePasswords() {
		assertTrue(PasswordValidator.isValidPassword("Abc13579", "13800000001"));
		// The list covers a 5-character and a 17-character password, the phone number itself,
		// ascending and descending digit runs including one running from 9 past 0, a repeated
		// group, and a string of one digit followed by repeated zeros.
		for (String weak : new String[] { "Ab135", "Abcdefgh135791357", "13800000001", "123456", "876543", "7890123", "abcabc", "800000" }) {
			assertFalse(weak, PasswordValidator.isValidPassword(weak, "13800000001"));
		}
	}
}
