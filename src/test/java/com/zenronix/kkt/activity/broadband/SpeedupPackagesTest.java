/*
 * Drives the broadband tab's speed-up package screens through their views against the test service
 * of the base class, from loading my packages to buying, paying, using and pausing a package.
 * myPackages waits for the list to load. chooseAccount switches the list to another bound account
 * through the account dialog. payWith and payAndClose go from the confirm screen through the
 * pay-password dialog and the success screen back to a fresh list, and buyFibre chains them for
 * fibre packages. The header's update-time text is the shared signal that a reload has finished,
 * so every step that starts a reload empties it first. The tests also cover the buy screens' input
 * checks, setting a missing pay password, the no-broadband panel and the FAQ.
 */
package com.zenronix.kkt.activity.broadband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter.speedup.UpsTimerAdapter;
import com.zenronix.kkt.activity.business.BroadbandListActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.widget.xlist.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The broadband tab: my speed-up packages, buying ADSL and fibre ones, using them, the FAQ. */
public class SpeedupPackagesTest extends AppTest {

	/** My speed-up packages of the first bound account, once its packages (or none) have arrived. */
	private static SpeedupPackageListActivity myPackages(Activity from) {
		// The wait ends on either signal because a user without broadband gets the no-broadband
		// panel rather than a stamped list, as the no-broadband test shows.
		SpeedupPackageListActivity list = next(from, SpeedupPackageListActivity.class);
		waitFor(() -> answered(list) || shown(list, R.id.llNoBroadband));
		return list;
	}

	/** Whether the list's last request has finished: it stamps the time of its update. */
	private static boolean answered(SpeedupPackageListActivity list) {
		// Callers empty this view before they start a reload, so non-empty text means the reload
		// they started has finished, not an earlier one.
		return text(list, R.id.xlistview_header_time).length() > 0;
	}

	/** Switches the list to the bound account at this place of the account dialog, whose rows it returns. */
	private static String chooseAccount(SpeedupPackageListActivity list, int position) {
		((TextView) list.findViewById(R.id.xlistview_header_time)).setText("");
		// The tap opens the account dialog, and the next line takes it as the latest dialog.
		list.findViewById(R.id.tvSelectBroadband).performClick();
		ListView accounts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.broadband_options);
		// Lets the dialog's list lay out its rows, so that texts and getChildAt below see them.
		shadowOf(Looper.getMainLooper()).idle();
		String rows = texts(accounts);
		// Position 1 is the second account, the fibre one in these tests; the position also serves
		// as the row id.
		accounts.performItemClick(accounts.getChildAt(position), position, position);
		// The switch reloads the list, and the header stamp that was emptied above shows when that
		// reload is done.
		waitFor(() -> answered(list));
		return rows;
	}

	/**
	 * INVISIBLE and GONE both count as not shown.
	 */
	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Confirms with this pay password in the confirm screen's dialog. */
	private static void payWith(BuySpeedupPackageConfirmActivity confirm, String password) {
		// The tap opens an alert dialog whose view is a single EditText, which the cast below
		// relies on.
		confirm.findViewById(R.id.btn_pay).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the submit posted to the main thread, such as a toast, before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pays on the confirm screen and closes the success screen, back to my packages. */
	private static SpeedupPackageListActivity payAndClose(BuySpeedupPackageConfirmActivity confirm, String share) {
		// This path only fits a user whose pay password is this one; the test that sets a new
		// password calls payWith itself.
		payWith(confirm, "Pay24680");
		// The payment is answered asynchronously, so the success screen can only be taken once it
		// has been started.
		waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		BuySpeedupPackageSuccessActivity success = next(confirm, BuySpeedupPackageSuccessActivity.class);
		success.findViewById(R.id.btn_share).performClick();
		// get(0) reads the first share logged in the test, so all purchases in one test must share
		// the same text, as the two fibre purchases in the two-package test do.
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains(share));
		// The top-right button leaves the success screen, which starts a new list of my packages.
		success.findViewById(R.id.btn_top_right_text_option).performClick();
		return myPackages(success);
	}

	@Test
	public void anAdslPackageBoughtFromMyPackagesShowsThereWithItsDays() {
		BroadbandServiceListActivity tab = broadbandTab(R.id.tv_service_speedup_packages, "13800000001", "Abc13579");
		tab.findViewById(R.id.tv_service_speedup_packages).performClick();
		SpeedupPackageListActivity list = myPackages(tab);
		// The default account is the first one bound, which has no packages yet.
		assertTrue(shown(list, R.id.llSpeedupPackageNone));
		assertEquals("家里宽带", text(list, R.id.tvSelectBroadband));
		list.findViewById(R.id.btnBuySpeedupPackage).performClick();
		BuyAdslSpeedupPackageActivity buy = next(list, BuyAdslSpeedupPackageActivity.class);
		buy.findViewById(R.id.tv_package2m).performClick();
		// With no days entered, the amount shows the 2M package's price per day.
		assertEquals("￥2.0/天", text(buy, R.id.tv_amount));
		type(buy, R.id.et_number, "5");
		// Five days at 2.0 a day gives 10.0.
		assertEquals("￥10.0", text(buy, R.id.tv_amount));
		buy.findViewById(R.id.btn_buy).performClick();
		BuySpeedupPackageConfirmActivity confirm = next(buy, BuySpeedupPackageConfirmActivity.class);
		assertEquals("5天", text(confirm, R.id.tv_buy_days));
		assertEquals("温馨提示：本次操作将从您的账户中扣除￥10.0", text(confirm, R.id.tv_pay_tip));
		assertEquals("02812345678", text(confirm, R.id.tv_broadband_code));
		SpeedupPackageListActivity after = payAndClose(confirm, confirm.getString(R.string.share_content_7));
		String row = texts(after.findViewById(R.id.lvSpeedupPackageList));
		// texts joins the row's texts with " | "; the order number and date vary, so only their
		// labels and the fixed values are checked.
		assertTrue(row, row.contains("2元/天(短期提速2M) | 订单号： | 5 | 日期： | ") && row.contains("剩余天数： | 5"));
	}

	@Test
	public void aFibrePackageOfTheChosenAccountIsBoughtThenUsedWithACountdownAndPaused() throws Exception {
		BroadbandServiceListActivity tab = broadbandTab(R.id.tv_service_speedup_packages, "13800000001", "Abc13579");
		tab.findViewById(R.id.tv_service_speedup_packages).performClick();
		SpeedupPackageListActivity list = myPackages(tab);
		// The returned rows are the account dialog's rows, home account first and fibre second.
		assertEquals("家里宽带（02812345678） | 公司光纤（02887654321）", chooseAccount(list, 1));
		assertEquals("公司光纤", text(list, R.id.tvSelectBroadband));
		assertTrue(shown(list, R.id.llSpeedupPackageNone));
		list.findViewById(R.id.btnBuySpeedupPackage).performClick();
		BuyFiberSpeedupPackageActivity buy = next(list, BuyFiberSpeedupPackageActivity.class);
		// llp3 is the one-hour package for 3 yuan, as the confirm screen shows.
		buy.findViewById(R.id.llp3).performClick();
		buy.findViewById(R.id.btn_buy).performClick();
		BuySpeedupPackageConfirmActivity confirm = next(buy, BuySpeedupPackageConfirmActivity.class);
		assertEquals("10M智能提速包_3元体验1小时", text(confirm, R.id.tv_package_name));
		assertEquals("￥3.0", text(confirm, R.id.tv_price));
		// Fibre packages are sold by time, not by days, so the days field stays empty.
		assertEquals("", text(confirm, R.id.tv_buy_days));
		SpeedupPackageListActivity after = payAndClose(confirm, confirm.getString(R.string.share_content_8));
		// payAndClose comes back on the default account, so the list is switched back to the fibre
		// one.
		chooseAccount(after, 1);
		// Child 0 is the list header, so child 1 is the first package.
		View row = ((ListView) after.findViewById(R.id.lvSpeedupPackageList)).getChildAt(1);
		assertTrue(texts(row).startsWith("10M智能提速包_3元体验1小时 | 日期： | "));
		assertTrue(texts(row).endsWith("剩余时间： | 01 | : | 00 | : | 00 | 立即使用"));
		row.findViewById(R.id.btnUse).performClick();
		// Use turns into Cancel only once the service has accepted the request.
		waitFor(() -> row.findViewById(R.id.btnCancel).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row.findViewById(R.id.btnUse).getVisibility());
		Thread.sleep(1500);
		// After 1.5 s at least one tick has passed, taking 01:00:00 down to 00:59:5x.
		waitFor(() -> texts(row).contains("00 | : | 59 | : | 5"));
		XListView packages = (XListView) after.findViewById(R.id.lvSpeedupPackageList);
		((TextView) after.findViewById(R.id.xlistview_header_time)).setText("");
		packages.startRefresh();
		// A refresh builds new row views, so the old row no longer being child 1 shows the list
		// has been redrawn.
		waitFor(() -> answered(after) && packages.getChildAt(1) != row);
		View inUse = packages.getChildAt(1);
		assertEquals(View.GONE, inUse.findViewById(R.id.btnUse).getVisibility());
		// The reloaded package is still in use and counts on from its time rather than from one
		// hour.
		waitFor(() -> texts(inUse).contains("00 | : | 59 | : | 5"));
		inUse.findViewById(R.id.btnCancel).performClick();
		waitFor(() -> inUse.findViewById(R.id.btnUse).getVisibility() == View.VISIBLE);
		String paused = texts(inUse);
		Thread.sleep(1500);
		// A paused countdown must not move, so the text is the same 1.5 s later.
		assertEquals(paused, texts(inUse));
		// Spoils the stored login proof so that the next request is refused as an expired login.
		KKTApplication.getInstance().getLoginInfo().userInfo.loginProof = "expired";
		inUse.findViewById(R.id.btnUse).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// A refused login shows a dialog carrying the login-expired message.
		assertEquals(after.getString(R.string.login_expire), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Buys this fibre package (llp1..llp3) from my packages of the fibre account, back on them. */
	private static SpeedupPackageListActivity buyFibre(SpeedupPackageListActivity list, int pack) {
		list.findViewById(R.id.btnBuySpeedupPackage).performClick();
		BuyFiberSpeedupPackageActivity buy = next(list, BuyFiberSpeedupPackageActivity.class);
		buy.findViewById(pack).performClick();
		buy.findViewById(R.id.btn_buy).performClick();
		BuySpeedupPackageConfirmActivity confirm = next(buy, BuySpeedupPackageConfirmActivity.class);
		SpeedupPackageListActivity after = payAndClose(confirm, confirm.getString(R.string.share_content_8));
		// payAndClose returns on the default account, so the list is switched back to the fibre
		// account to show the purchase.
		chooseAccount(after, 1);
		return after;
	}

	/** The row showing the package at this place of the list, below its header. */
	private static View row(XListView packages, int position) {
		// getChildAt only indexes visible children, so the header count is added and the first
		// visible position taken off. For example, with one header and nothing scrolled, package 0
		// is child 1, and with the list scrolled by one, it is child 0.
		return packages.getChildAt(packages.getHeaderViewsCount() + position - packages.getFirstVisiblePosition());
	}

	@Test
	public void ofTwoFibrePackagesTheTappedOneCountsOnItsRowUntilTheScreenCloses() throws Exception {
		BroadbandServiceListActivity tab = broadbandTab(R.id.tv_service_speedup_packages, "13800000001", "Abc13579");
		tab.findViewById(R.id.tv_service_speedup_packages).performClick();
		SpeedupPackageListActivity list = myPackages(tab);
		chooseAccount(list, 1);
		// Buys the one-hour package, then the llp2 package, which shows 03:00:00 below.
		list = buyFibre(buyFibre(list, R.id.llp3), R.id.llp2);
		XListView packages = (XListView) list.findViewById(R.id.lvSpeedupPackageList);
		View first = packages.getChildAt(1);
		// The package bought first is listed first.
		assertTrue(texts(first).startsWith("10M智能提速包_3元体验1小时"));
		first.findViewById(R.id.btnUse).performClick();
		waitFor(() -> first.findViewById(R.id.btnCancel).getVisibility() == View.VISIBLE);
		Thread.sleep(1500);
		waitFor(() -> texts(first).contains("00 | : | 59 | : | 5"));
		// Drawn again, the row in use keeps counting and the other one waits.
		((UpsTimerAdapter) ((HeaderViewListAdapter) packages.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		// New row views must replace the old ones and carry on the count, not start it again.
		waitFor(() -> row(packages, 0) != first && texts(row(packages, 0)).contains("00 | : | 59 | : | 5"));
		// A row whose count had been restarted would show 00:59:59 again.
		assertFalse(texts(row(packages, 0)).contains("00 | : | 59 | : | 59"));
		assertEquals(View.GONE, row(packages, 0).findViewById(R.id.btnUse).getVisibility());
		// The second package, unused, still shows its full three hours and its use button.
		assertTrue(texts(row(packages, 1)).endsWith("03 | : | 00 | : | 00 | 立即使用"));
		// Closed, the screen's countdown stops.
		new Instrumentation().callActivityOnDestroy(list);
		// Read after the destroy; any tick posted later must leave it unchanged.
		String left = texts(row(packages, 0));
		Thread.sleep(1500);
		// Runs any tick still queued on the main looper before the comparison.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(left, texts(row(packages, 0)));
	}

	@Test
	public void theBuyScreensKeepDaysInRangeAndNeedAPackage() {
		BroadbandServiceListActivity tab = broadbandTab(R.id.tv_service_speedup_packages, "13800000001", "Abc13579");
		tab.findViewById(R.id.tv_service_speedup_packages).performClick();
		SpeedupPackageListActivity list = myPackages(tab);
		list.findViewById(R.id.btnBuySpeedupPackage).performClick();
		BuyAdslSpeedupPackageActivity adsl = next(list, BuyAdslSpeedupPackageActivity.class);
		EditText days = (EditText) adsl.findViewById(R.id.et_number);
		adsl.findViewById(R.id.btn_buy).performClick();
		// Buying with no days entered is refused before the package is checked.
		assertEquals("请输入购买天数", ShadowToast.getTextOfLatestToast());
		days.setText("1");
		// Entering days with no package chosen raises this toast at once, without any tap.
		assertEquals("请选择需要购买的提速包", ShadowToast.getTextOfLatestToast());
		days.append("2");
		assertEquals("12", days.getText().toString());
		days.setText("02");
		assertEquals("3", days.getText().toString());
		days.setText("120");
		// Days above the limit are cut down to 90.
		assertEquals("90", days.getText().toString());
		// Clears earlier toasts so that the next assertion sees the toast of this tap.
		ShadowToast.reset();
		adsl.findViewById(R.id.btn_buy).performClick();
		assertEquals("请选择需要购买的提速包", ShadowToast.getTextOfLatestToast());
		// The refused tap must not start the confirm screen.
		assertNull(shadowOf(adsl).peekNextStartedActivity());

		// With the fibre account chosen, the buy button opens the fibre screen instead of the ADSL
		// one.
		chooseAccount(list, 1);
		list.findViewById(R.id.btnBuySpeedupPackage).performClick();
		BuyFiberSpeedupPackageActivity fibre = next(list, BuyFiberSpeedupPackageActivity.class);
		ShadowToast.reset();
		fibre.findViewById(R.id.btn_buy).performClick();
		assertEquals("请选择需要购买的提速包", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fibre).peekNextStartedActivity());
	}

	@Test
	public void theConfirmDialogWantsTheRightPayPassword() {
		BroadbandServiceListActivity tab = broadbandTab(R.id.tv_service_speedup_packages, "13800000001", "Abc13579");
		tab.findViewById(R.id.tv_service_speedup_packages).performClick();
		SpeedupPackageListActivity list = myPackages(tab);
		list.findViewById(R.id.btnBuySpeedupPackage).performClick();
		BuyAdslSpeedupPackageActivity buy = next(list, BuyAdslSpeedupPackageActivity.class);
		buy.findViewById(R.id.tv_package4m).performClick();
		type(buy, R.id.et_number, "30");
		buy.findViewById(R.id.btn_buy).performClick();
		BuySpeedupPackageConfirmActivity confirm = next(buy, BuySpeedupPackageConfirmActivity.class);
		// Thirty days of the 4M package cost 120.0, which is 4.0 a day.
		assertEquals("￥120.0", text(confirm, R.id.tv_price));
		payWith(confirm, "");
		// An empty password is refused on the device with this toast.
		assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
		payWith(confirm, "Pay00000");
		// A wrong password is refused by the service, and its message comes back as a toast.
		toast("业务办理密码错误");
		assertNull(shadowOf(confirm).peekNextStartedActivity());
	}

	@Test
	public void withoutAPayPasswordOneIsSetByTextedCodeBeforePaying() {
		// Empties the user's stored pay password, so the pay button leads to setting one instead
		// of the pay dialog.
		server.store.users.get("13800000001").addProperty("payPassword", "");
		BroadbandServiceListActivity tab = broadbandTab(R.id.tv_service_speedup_packages, "13800000001", "Abc13579");
		tab.findViewById(R.id.tv_service_speedup_packages).performClick();
		SpeedupPackageListActivity list = myPackages(tab);
		chooseAccount(list, 1);
		list.findViewById(R.id.btnBuySpeedupPackage).performClick();
		BuyFiberSpeedupPackageActivity buy = next(list, BuyFiberSpeedupPackageActivity.class);
		buy.findViewById(R.id.llp1).performClick();
		buy.findViewById(R.id.btn_buy).performClick();
		BuySpeedupPackageConfirmActivity confirm = next(buy, BuySpeedupPackageConfirmActivity.class);
		confirm.findViewById(R.id.btn_pay).performClick();
		SetBusinessPasswordActivity set = next(confirm, SetBusinessPasswordActivity.class);
		EditText password = (EditText) set.findViewById(R.id.et_business_password);
		set.findViewById(R.id.btn_business_submit).performClick();
		assertEquals("请输入业务办理密码", ShadowToast.getTextOfLatestToast());
		password.setText("123456");
		set.findViewById(R.id.btn_business_submit).performClick();
		// Six digits in a row are refused as too simple.
		assertEquals("密码过于简单，请重新设置", ShadowToast.getTextOfLatestToast());
		password.setText("Pay13579");
		set.findViewById(R.id.btn_business_check_code).performClick();
		toast("验证码已发送");
		// Types the code the test service recorded as the last text sent to this user.
		type(set, R.id.et_business_check_code, server.store.lastSms("13800000001"));
		set.findViewById(R.id.btn_business_submit).performClick();
		waitFor(set::isFinishing);
		assertEquals("业务办理密码设置成功", ShadowToast.getTextOfLatestToast());
		// The new password is stored by the service, so paying with it next must succeed.
		assertEquals("Pay13579", server.store.users.get("13800000001").get("payPassword").getAsString());
		payWith(confirm, "Pay13579");
		waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		next(confirm, BuySpeedupPackageSuccessActivity.class);
	}

	@Test
	public void withoutBroadbandMyPackagesOffersToBindOrInstallOne() {
		BroadbandServiceListActivity tab = broadbandTab(R.id.tv_service_speedup_packages, "13900000002", "Xyz24680");
		tab.findViewById(R.id.tv_service_speedup_packages).performClick();
		SpeedupPackageListActivity list = myPackages(tab);
		// The second user has no bound broadband account, so the panel offering to bind or install
		// one shows.
		assertTrue(shown(list, R.id.llNoBroadband));
		list.findViewById(R.id.tvInstallBroadband).performClick();
		// Install opens the list of broadband products.
		next(list, BroadbandListActivity.class);
		list.findViewById(R.id.btnAddBroadband).performClick();
		bindBroadband(list, "083844445555", "Fibre135");
		// Binding reloads the list, which then shows the empty-package panel of the new account.
		waitFor(() -> shown(list, R.id.llSpeedupPackageNone));
		list.findViewById(R.id.btnBuySpeedupPackage).performClick();
		// The newly bound account opens the fibre buy screen.
		next(list, BuyFiberSpeedupPackageActivity.class);
	}

	@Test
	public void theFaqOpensWithoutLoginOnBroadbandQuestionsAndSwitchesToTv() {
		// Launched with no intent and no login, because the FAQ needs neither.
		BroadbandServiceListActivity tab = launch(BroadbandServiceListActivity.class, null);
		tab.findViewById(R.id.tv_service_faq).performClick();
		FAQListActivity faq = next(tab, FAQListActivity.class);
		ListView questions = (ListView) faq.findViewById(R.id.lv_faq_list);
		// The broadband questions come first, nine of them.
		assertEquals(9, questions.getAdapter().getCount());
		assertTrue(texts(questions).startsWith("什么是FTTH光纤宽带？办理途径有哪些？ | FTTH宽带即光纤到户"));
		faq.findViewById(R.id.btn_itv_faq).performClick();
		// Switching to TV swaps the adapter's content for four questions and marks the TV button
		// as selected.
		assertEquals(4, questions.getAdapter().getCount());
		assertTrue(faq.findViewById(R.id.btn_itv_faq).isSelected());
		// Lets the list lay out its new rows before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(questions).startsWith("什么是电信电视（ITV宽带电视）？"));
	}
}
