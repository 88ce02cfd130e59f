/*
 * Tests the discount tab through its screens: the promotion list and its ad, the ITV and
 * national-day links, the phone-fee claim, receiving gifts, and the earn-coins screens opened from
 * home. Before each test, the device id is set and the service's click report is replaced by a
 * handler that adds each reported PROM_ID to clicks, so that tests can check which promotion was
 * reported. discountTab waits for the promotions, and open taps one of them by list position.
 * Where a screen asks for login, logInFor completes the login and hands its result back to the
 * asking screen. pullDown drags the list down with touch events to reload it.
 */
package com.zenronix.kkt.activity.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.business.BroadbandListActivity;
import com.zenronix.kkt.activity.business.ITVListActivity;
import com.zenronix.kkt.activity.home.EarnCoinsActivity;
import com.zenronix.kkt.activity.home.EarnCoinsHelpActivity;
import com.zenronix.kkt.activity.home.HomeActivity;
import com.zenronix.kkt.activity.my.BroadbandAccountAddActivity;
import com.zenronix.kkt.activity.user.LoginActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.dialog.ShareDialogActivity;
import com.zenronix.kkt.server.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The discount tab: promotions, the ad, ITV and national-day links, phone-fee recharge, gifts and earning coins. */
public class DiscountTabTest extends AppTest {
	/**
	 * JUnit makes a new instance for each test, so this record starts empty in each one.
	 */
	private final List<String> clicks = new ArrayList<String>();

	@Before
	public void phoneAndClickLog() {
		telephony().setDeviceId("860000000000022");
		// Replaces the service's own click counter, which has nothing to show, with a record of the reports.
		server.register("KKT_PROM_CLICK", c -> {
			clicks.add(c.require("PROM_ID"));
			return null;
		});
	}

	/** Home's discount button opens the tabs on the discount tab, which loads the promotions. */
	private static DiscountActivity discountTab() {
		DiscountActivity tab = (DiscountActivity) tabFromHome(R.id.rv_discount);
		// Promotions load asynchronously, so the tab is only returned once the adapter has rows.
		waitFor(() -> tab.adapter.getCount() > 0);
		return tab;
	}

	/** A tap on the n-th promotion (from 1: the list's header row comes first). */
	private static void open(DiscountActivity tab, int n) {
		// Position n with the header at 0, so open(tab, 4) shows adapter row 3.
		tab.lvDiscount.performItemClick(null, n, n);
	}

	/** Logs in on the login screen the activity opened and hands it the result, as the system would. */
	private static void logInFor(Activity from, String mobile, String password) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		// Also takes the same intent off the list of plain starts, so the next screen a caller
		// takes is the one after the login.
		assertEquals(intent, shadowOf(from).getNextStartedActivity());
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		LoginActivity login = logIn(launch(LoginActivity.class, intent), mobile, password);
		// Robolectric does not pass results back by itself, so the login's result code and data
		// are handed to the opening screen here.
		shadowOf(from).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	/** A finger pulling the list down from its top and letting go. */
	private static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 10 and moves in 50-pixel steps to 410, which is eight moves
		// and 400 pixels in all, before it is lifted.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 410; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
	}

	private static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		// Formats in the default time zone, as the promotion dates built relative to today are
		// shown, for example ten days back and fifty days ahead.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void promotionsShowInOrderAndAnAdIsReportedAndOpened() {
		DiscountActivity tab = discountTab();
		assertEquals(7, tab.adapter.getCount());
		View row = tab.adapter.getView(0, null, tab.lvDiscount);
		assertEquals("新装宽带享好礼 | " + day(-10) + " 至 " + day(50) + " | 120人", texts(row));
		// The seventh and last promotion is the points-mall opening; only the text before the
		// first separator is compared.
		assertEquals("积分商城开业", texts(tab.adapter.getView(6, null, tab.lvDiscount)).split(" \\| ")[0]);
		ImageView image = (ImageView) row.findViewById(R.id.promotion_item_image);
		// The image loads asynchronously, so the wait ends once a bitmap is set.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		open(tab, 1);
		DiscountAdDetailActivity ad = next(tab, DiscountAdDetailActivity.class);
		assertEquals(server.fileUrl("img/promotion_1_ad.png"), shadowOf((WebView) ad.findViewById(R.id.webView)).getLastLoadedUrl());
		waitFor(() -> clicks.size() == 1);
		// Opening the ad reports promotion 1, and only once.
		assertEquals("1", clicks.get(0));
	}

	@Test
	public void itvAndNationalDayPromotionsLeadOnAndTheGiftAsksForLoginFirst() {
		DiscountActivity tab = discountTab();
		open(tab, 2);
		next(tab, ITVListActivity.class);
		open(tab, 3);
		DiscountNationalDayDetailActivity national = next(tab, DiscountNationalDayDetailActivity.class);
		waitFor(() -> text(national, R.id.activity_num_text).length() > 0);
		// Eight days remain and 500 cards are left.
		assertEquals("离活动结束还有8天，充值卡仅剩500张", text(national, R.id.activity_num_text));
		assertEquals("1. 活动期间每个宽带账号可申报一次10元话费；2. 充值卡送完即止。", text(national, R.id.activity_rule_text));
		national.findViewById(R.id.national_img_01).performClick();
		assertEquals(BroadbandListActivity.class.getName(), shadowOf(national).getNextStartedActivity().getComponent().getClassName());
		national.findViewById(R.id.national_img_03).performClick();
		// The third image needs a login before it opens the gift.
		logInFor(national, "13800000001", "Abc13579");
		DiscountGiftDetailActivity gift = next(national, DiscountGiftDetailActivity.class);
		assertEquals("国庆流量礼包", text(gift, R.id.tv_discount_name));
		waitFor(() -> clicks.size() == 1);
		assertEquals("2", clicks.get(0));
	}

	@Test
	public void phoneFeeIsCheckedGrantedOncePerAccountAndCountedOffTheCards() {
		DiscountActivity tab = discountTab();
		open(tab, 3);
		DiscountNationalDayDetailActivity national = next(tab, DiscountNationalDayDetailActivity.class);
		national.findViewById(R.id.national_img_02).performClick();
		logInFor(national, "13800000001", "Abc13579");
		DiscountPhoneFeeActivity fee = next(national, DiscountPhoneFeeActivity.class);
		tap(fee.findViewById(R.id.submitBtn));
		assertEquals("身份证不能为空", ShadowToast.getTextOfLatestToast());
		type(fee, R.id.cardNOEdit, "11010519491231002X");
		type(fee, R.id.adslNOEdit, "081622223333");
		// Ten digits are refused as a mobile number.
		type(fee, R.id.phoneNOEdit, "1381234567");
		tap(fee.findViewById(R.id.submitBtn));
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(fee, R.id.phoneNOEdit, "13812345678");
		tap(fee.findViewById(R.id.submitBtn));
		// The service refuses a broadband account the user has not bound.
		toast("未绑定宽带账号081622223333");
		type(fee, R.id.adslNOEdit, "02812345678");
		tap(fee.findViewById(R.id.submitBtn));
		waitFor(() -> shadowOf(fee).peekNextStartedActivity() != null);
		DiscountPhoneFeeSuccessActivity success = next(fee, DiscountPhoneFeeSuccessActivity.class);
		tap(success.findViewById(R.id.btnTopRightTextOption));
		Intent back = shadowOf(success).getNextStartedActivity();
		assertEquals(DiscountActivity.class.getName(), back.getComponent().getClassName());
		// Going back starts the discount tab with exactly the clear-top flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		tap(fee.findViewById(R.id.submitBtn));
		// A second claim for the same account is refused by the service.
		toast("该宽带账号已申报过话费");
		DiscountNationalDayDetailActivity again = launch(DiscountNationalDayDetailActivity.class, national.getIntent());
		// Relaunching with the first intent reloads the count: 500 cards less the one just granted
		// makes 499.
		waitFor(() -> text(again, R.id.activity_num_text).endsWith("充值卡仅剩499张"));
	}

	@Test
	public void aMonthlyGiftIsReceivedOnceAMonthAndTheListCountsIt() {
		DiscountActivity tab = discountTab();
		open(tab, 4);
		logInFor(tab, "13800000001", "Abc13579");
		DiscountGiftDetailActivity gift = next(tab, DiscountGiftDetailActivity.class);
		Button receive = (Button) gift.findViewById(R.id.btn_get_discount);
		assertEquals("每位登录用户每月可领取一次。", text(gift, R.id.tv_rule));
		// This gift hides the broadband account picker.
		assertEquals(View.GONE, gift.findViewById(R.id.ll_select_boradband).getVisibility());
		waitFor(() -> "立即领取".equals(receive.getText().toString()));
		receive.performClick();
		toast("领取成功");
		receive.performClick();
		// A second receipt in the same month is refused.
		toast("本月已领取，下月再来");
		open(tab, 4);
		DiscountGiftDetailActivity again = next(tab, DiscountGiftDetailActivity.class);
		waitFor(() -> "已领取".equals(((Button) again.findViewById(R.id.btn_get_discount)).getText().toString()));
		// Reopened, the gift shows it has been received and disables the button.
		assertFalse(again.findViewById(R.id.btn_get_discount).isEnabled());
		pullDown(tab.lvDiscount);
		// The reload triggered by pullDown shows the new receipt in the count of adapter row 3,
		// which is promotion 4.
		waitFor(() -> texts(tab.adapter.getView(3, null, tab.lvDiscount)).endsWith(" | 1001人"));
	}

	@Test
	public void aGiftForAllAsksForLoginOnceAndAReceiptOfThisMonthLastYearLeavesItOpen() {
		JsonObject monthly = server.store.data.getAsJsonArray("promotions").get(3).getAsJsonObject();
		// Set before the tab loads, so that the list and detail carry the changed promObject.
		monthly.addProperty("promObject", "4");
		DiscountActivity tab = discountTab();
		open(tab, 4);
		logInFor(tab, "13800000001", "Abc13579");
		assertEquals("国庆流量礼包", text(next(tab, DiscountGiftDetailActivity.class), R.id.tv_discount_name));
		// From here on, the detail answers as if the gift had been received in this month of last
		// year.
		server.register("KKT_PROM_RECEIVE_DETAIL", c -> {
			Calendar lastYear = Calendar.getInstance();
			lastYear.add(Calendar.YEAR, -1);
			JsonObject received = monthly.deepCopy();
			received.add("receiveTime", Store.dateVo(lastYear.getTimeInMillis()));
			return received;
		});
		// The second opening asks for no login, so logInFor is not called again.
		open(tab, 4);
		DiscountGiftDetailActivity gift = next(tab, DiscountGiftDetailActivity.class);
		Button receive = (Button) gift.findViewById(R.id.btn_get_discount);
		// Empties the button and asks again, so the wait below sees the answer to this request.
		receive.setText("");
		gift.requestDiscountInfo();
		waitFor(() -> receive.getText().length() > 0);
		assertEquals("立即领取", receive.getText().toString());
		// A receipt from last year's month leaves the gift open to receive.
		assertTrue(receive.isEnabled());
	}

	@Test
	public void accountGiftsAskForAShareOrABoundAccountBeforeTheyAreReceived() {
		DiscountActivity tab = discountTab();
		// Promotion 5 is a gift for a bound account, and the first tap on receive opens a share
		// screen for a result.
		open(tab, 5);
		logInFor(tab, "13800000001", "Abc13579");
		DiscountGiftDetailActivity gift = next(tab, DiscountGiftDetailActivity.class);
		Button receive = (Button) gift.findViewById(R.id.btn_get_discount);
		waitFor(() -> "立即领取".equals(receive.getText().toString()));
		receive.performClick();
		waitFor(() -> shadowOf(gift).peekNextStartedActivity() != null);
		Intent request = shadowOf(gift).peekNextStartedActivityForResult().intent;
		ShareDialogActivity share = next(gift, ShareDialogActivity.class);
		share.findViewById(R.id.second_title_right_button1).performClick();
		waitFor(share::isFinishing);
		// The shared gift's detail reloads when the share screen hands back its result.
		receive.setText("");
		shadowOf(gift).receiveResult(request, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
		waitFor(() -> "立即领取".equals(receive.getText().toString()));
		receive.performClick();
		toast("领取成功");
		DiscountGiftDetailActivity again = launch(DiscountGiftDetailActivity.class, gift.getIntent());
		// A relaunched detail shows the fibre account chosen for the received gift.
		assertEquals("公司光纤（02887654321）", text(again, R.id.tv_select_boradband));
		waitFor(() -> "已领取".equals(((Button) again.findViewById(R.id.btn_get_discount)).getText().toString()));
		// Logs the first user out so that the next gift asks the second user to log in.
		KKTApplication.getInstance().clearSessionData();
		open(tab, 6);
		logInFor(tab, "13900000002", "Xyz24680");
		DiscountGiftDetailActivity adsl = next(tab, DiscountGiftDetailActivity.class);
		adsl.findViewById(R.id.btn_get_discount).performClick();
		// The second user has no bound account, so receive opens the add-account screen for a
		// result instead.
		assertEquals(BroadbandAccountAddActivity.class.getName(), shadowOf(adsl).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void aShowPromotionOpensWithoutLoginAndIsOnlyReported() {
		DiscountActivity tab = discountTab();
		open(tab, 7);
		DiscountGiftDetailActivity show = next(tab, DiscountGiftDetailActivity.class);
		assertEquals("积分商城开业", text(show, R.id.tv_discount_name));
		// A show promotion has no receive button, and opening it only sends a click report, here
		// for promotion 7.
		assertEquals(View.GONE, show.findViewById(R.id.btn_get_discount).getVisibility());
		waitFor(() -> clicks.size() == 1);
		assertEquals("7", clicks.get(0));
	}

	@Test
	public void earnCoinsOpensFromHomeAndOpensItsHelp() {
		HomeActivity home = launch(HomeActivity.class, null);
		tap(home.findViewById(R.id.rv_earn_coins));
		EarnCoinsActivity coins = next(home, EarnCoinsActivity.class);
		assertEquals("赚金币", text(coins, R.id.tvTopTitle));
		coins.findViewById(R.id.btnTopRightTextOption).performClick();
		EarnCoinsHelpActivity help = next(coins, EarnCoinsHelpActivity.class);
		assertEquals("赚金币帮助", text(help, R.id.tvTopTitle));
		help.findViewById(R.id.btnTopBack).performClick();
		assertTrue(help.isFinishing());
		// Back only finishes the help screen and starts nothing.
		assertNull(shadowOf(help).getNextStartedActivity());
	}
}
