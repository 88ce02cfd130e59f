/*
 * Robolectric tests for the settings, about and feedback screens, a gift claimed after a share,
 * and the bill pay web page. Each screen is reached by the clicks that open it in the app,
 * starting from an activity the test launches. Feedback and share reports are checked field by
 * field as server.store records them. A test either starts a session for an account or stays
 * logged out, and the logged-out feedback case logs in through LoginActivity and hands the login
 * result back to the feedback screen.
 */
package com.zenronix.kkt.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.WapActivity;
import com.zenronix.kkt.activity.bill.BillListActivity;
import com.zenronix.kkt.activity.discount.DiscountActivity;
import com.zenronix.kkt.activity.discount.DiscountGiftDetailActivity;
import com.zenronix.kkt.activity.my.UserCenterActivity;
import com.zenronix.kkt.activity.user.LoginActivity;
import com.zenronix.kkt.dialog.ShareDialogActivity;
import com.zenronix.kkt.model.PromotionInfoVo;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Settings, about, feedback, sharing and the web page, each opened from the screen that opens it in the app. */
public class SettingsJobsTest extends AppTest {

	/**
	 * Opens feedback through user centre and settings, then waits until the first type button
	 * shows its label, so callers act on a filled-in screen.
	 */
	private static FeedbackActivity openFeedback() {
		SettingsActivity settings = openSettings(launch(UserCenterActivity.class, null));
		settings.findViewById(R.id.ll_feedback).performClick();
		FeedbackActivity feedback = next(settings, FeedbackActivity.class);
		waitFor(() -> "界面体验".equals(text(feedback, R.id.btn_boundary)));
		return feedback;
	}

	@Test
	public void settingsOpenWithoutLoginAndLeadToAbout() {
		SettingsActivity settings = openSettings(launch(UserCenterActivity.class, null));
		// Logged out, the settings screen hides the logout button.
		assertEquals(View.GONE, settings.findViewById(R.id.btn_logout).getVisibility());
		settings.findViewById(R.id.ll_about).performClick();
		AboutActivity about = next(settings, AboutActivity.class);
		// texts() gathers every text on the window, here just the title and the version line.
		assertEquals("关于 | 版本 1.0", texts(about.getWindow().getDecorView()));
		about.findViewById(R.id.top_btn_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void feedbackOfTheChosenTypeIsKeptByTheService() {
		session("13800000001");
		FeedbackActivity feedback = openFeedback();
		// Only an ACTION_DOWN touch is sent; the SUGTYPE of 2 asserted below shows this alone
		// picks the type.
		feedback.findViewById(R.id.btn_boundary).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		type(feedback, R.id.suggestEdit, "账单页打开太慢");
		feedback.findViewById(R.id.btn_submit).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject kept = server.store.feedback.get(0);
		assertEquals("2", kept.get("SUGTYPE").getAsString());
		assertEquals("账单页打开太慢", kept.get("SUG_CONTENT").getAsString());
		// With the contact field left empty, PHONE is stored as "未填写".
		assertEquals("未填写", kept.get("PHONE").getAsString());
		assertEquals("13800000001", kept.get("USER_ID").getAsString());
	}

	@Test
	public void emptyFeedbackIsRefusedAndALoggedOutUserLogsInBeforeItIsSent() {
		FeedbackActivity feedback = openFeedback();
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写您的宝贵意见或建议", ShadowToast.getTextOfLatestToast());
		// An empty opinion is refused before anything else happens, so no login screen is started.
		assertNull(shadowOf(feedback).peekNextStartedActivity());

		type(feedback, R.id.suggestEdit, "希望增加夜间模式");
		type(feedback, R.id.contactEdit, "13912345678");
		feedback.findViewById(R.id.btn_submit).performClick();
		// Peeking leaves the intent queued for next() and keeps it to hand the login result back
		// to the feedback screen.
		Intent asked = shadowOf(feedback).peekNextStartedActivity();
		LoginActivity login = logIn(next(feedback, LoginActivity.class), "13900000002", "Xyz24680");
		// Delivering the login's result code and intent lets feedback send under the new account:
		// USER_ID is the account just logged in, PHONE is the typed contact, and SUGTYPE is 1
		// because no type was touched.
		shadowOf(feedback).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		waitFor(feedback::isFinishing);
		JsonObject kept = server.store.feedback.get(0);
		assertEquals("13900000002", kept.get("USER_ID").getAsString());
		assertEquals("13912345678", kept.get("PHONE").getAsString());
		assertEquals("1", kept.get("SUGTYPE").getAsString());
	}

	@Test
	public void aGiftThatAsksForAShareIsClaimedAfterTheShareDialogReportsTheShare() {
		session("13800000001");
		DiscountActivity discounts = launch(DiscountActivity.class, null);
		ListView list = (ListView) discounts.findViewById(R.id.lvDiscount);
		waitFor(() -> list.getAdapter().getCount() > 2);
		int position = 0;
		// Walks past entries that are not PromotionInfoVo, such as section rows, until it finds
		// the promotion with id 5.
		while (!(list.getAdapter().getItem(position) instanceof PromotionInfoVo) || ((PromotionInfoVo) list.getAdapter().getItem(position)).id != 5) {
			position++;
		}
		// No row view is passed; the position serves as both position and id.
		list.performItemClick(null, position, position);
		DiscountGiftDetailActivity gift = next(discounts, DiscountGiftDetailActivity.class);
		View claim = gift.findViewById(R.id.btn_get_discount);
		// The claim button shows "立即领取" only once the gift's details have loaded.
		waitFor(() -> "立即领取".equals(((TextView) claim).getText().toString()));
		claim.performClick();
		// For this gift, the first claim opens the share dialog instead of claiming, and nothing
		// is reported yet.
		waitFor(() -> shadowOf(gift).peekNextStartedActivity() != null);
		ShareDialogActivity dialog = next(gift, ShareDialogActivity.class);
		assertTrue(server.store.shareReports.isEmpty());

		// The dialog's right button reports the share for product 5 and closes the dialog; after
		// that, a second claim succeeds.
		dialog.findViewById(R.id.second_title_right_button1).performClick();
		waitFor(dialog::isFinishing);
		assertEquals("5", server.store.shareReports.get(0).get("PRODUCT_ID").getAsString());
		claim.performClick();
		toast("领取成功");
	}

	@Test
	public void theBillPayButtonOpensTheWebPageOnItsAddress() {
		session("13800000001");
		BillListActivity bills = launch(BillListActivity.class, null);
		// the page's own button; each bill on it has a pay button of the same id
		ArrayList<View> pay = new ArrayList<>();
		bills.getWindow().getDecorView().findViewsWithText(pay, "充值缴费", View.FIND_VIEWS_WITH_TEXT);
		pay.get(0).performClick();
		WapActivity wap = next(bills, WapActivity.class);
		assertEquals(wap.getString(R.string.activity_bill_mepay), text(wap, R.id.tvTopTitle));
		// The web page must load exactly this address, with nothing added.
		assertEquals("http://wapsc.example/pay", shadowOf((WebView) wap.findViewById(R.id.wapView)).getLastLoadedUrl());
		wap.findViewById(R.id.btnTopBack).performClick();
		assertTrue(wap.isFinishing());
	}
}
