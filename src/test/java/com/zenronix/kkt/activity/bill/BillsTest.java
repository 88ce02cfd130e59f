/*
 * Exercises the bill screens reached from the broadband tab's bills entry: the per-account cards,
 * the paged six-month chart with its dots, the month picker dialog and the detail screen. The
 * helpers open the list and wait until the chart layout is visible, wait for a detail's account
 * text, pick a month from the dialog, and find a chart bar by its amount text. month and
 * monthsBack compute the expected labels from today's date, so the assertions hold in any month.
 * The tests vary the logged-in user, the service's bill data and the login proof.
 */
package com.zenronix.kkt.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.broadband.BroadbandServiceListActivity;
import com.zenronix.kkt.application.KKTApplication;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Bills: "my bills" of the broadband tab, the cards and six-month chart, month picking, details. */
public class BillsTest extends AppTest {

	/** "My bills" of the tab, once the cards and the chart have arrived. */
	private static BillListActivity openBills(BroadbandServiceListActivity tab) {
		tab.findViewById(R.id.tv_service_bills).performClick();
		BillListActivity bills = next(tab, BillListActivity.class);
		// In the expired-login test this layout stays gone, which is why that test does not use
		// openBills.
		waitFor(() -> bills.findViewById(R.id.activity_wireless_bill_sixmonths_layout).getVisibility() == View.VISIBLE);
		return bills;
	}

	/** The detail screen a click opened, once its bill has arrived. */
	private static BillFuseActivity detail(Activity from) {
		BillFuseActivity detail = next(from, BillFuseActivity.class);
		// An empty account text means the bill has not arrived yet.
		waitFor(() -> text(detail, R.id.tv_bill_detail_account).length() > 0);
		return detail;
	}

	/** Picks the month at this place of the title button's month list. */
	private static void pickMonth(BillListActivity bills, int position) {
		tap(bills.findViewById(R.id.btn_top_right_text_option));
		// The picker is the most recent dialog; performItemClick runs the list's item handler for
		// that position, with the position also passed as the id.
		ListView months = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.date_dialog_list);
		months.performItemClick(months.getChildAt(position), position, position);
	}

	private static ViewGroup cards(Activity bills) {
		return (ViewGroup) bills.findViewById(R.id.containerLayout);
	}

	/** This many months before this one. */
	private static Calendar monthsBack(int back) {
		Calendar c = Calendar.getInstance();
		// Day 1 exists in every month, so subtracting months changes only the month and year.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -back);
		return c;
	}

	/** That month as the title button and the chart name it, e.g. "3月". */
	private static String month(int back) {
		// Calendar.MONTH counts from 0, and the int sum is done before the string join: for
		// February, 1 plus 1 gives "2月".
		return monthsBack(back).get(Calendar.MONTH) + 1 + "月";
	}

	/** The bar of the chart page whose amount reads cost. */
	private static View bar(View view, String cost) {
		if (view instanceof TextView && cost.equals(((TextView) view).getText().toString())) {
			// The bar is child 1 of the amount label's parent; the search goes depth first and
			// returns the first match, or null when no label reads cost.
			return ((ViewGroup) view.getParent()).getChildAt(1);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = bar(((ViewGroup) view).getChildAt(i), cost);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void myBillsShowEachNumbersCardAndAPagedSixMonthChart() {
		BillListActivity bills = openBills(broadbandTab(R.id.tv_service_bills, "13800000001", "Abc13579"));
		// Four cards, and four accounts in getAccSixMonths, which match the four chart dots
		// checked below.
		assertEquals(4, cards(bills).getChildCount());
		assertEquals("家里宽带(028****5678) | 余额(元)： | 35.00 |   已用(元)： | 50.00 | 余额不多请尽快充值 | 缴费",
				texts(cards(bills).getChildAt(0)));
		assertTrue(texts(cards(bills).getChildAt(1)).startsWith("公司光纤(028****4321) | 余额(元)： | 260.00 |   已用(元)： | 40.00 | 缴费"));
		assertTrue(texts(cards(bills).getChildAt(2)).startsWith("138****0001 | 余额(元)： | 86.50 |   已用(元)： | 32.40 | 缴费"));
		assertEquals(month(0), text(bills, R.id.btn_top_right_text_option));
		assertEquals(4, KKTApplication.getInstance().getAccSixMonths().size());

		ViewPager pager = (ViewPager) bills.findViewById(R.id.mine_wireless_vPager);
		ViewGroup dots = (ViewGroup) bills.findViewById(R.id.wireless_bill_dots);
		assertEquals(4, dots.getChildCount());
		assertEquals("138****0001", text(bills, R.id.wireless_broadband_name_text));
		assertEquals("55.00", text(bills, R.id.wireless_average_month_fee_text));
		int from = monthsBack(5).get(Calendar.YEAR), to = monthsBack(0).get(Calendar.YEAR);
		// When the six months cross into a new year, the label gives both years joined by a
		// hyphen; otherwise it gives only the current year.
		assertEquals((from == to ? "" : from + "-") + to + "年", text(bills, R.id.wireless_year_text));
		// A leftward swipe moves to the second account's page, and the dot of the shown page
		// becomes the disabled one.
		swipe(pager, -300);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("133****0003", text(bills, R.id.wireless_broadband_name_text));
		assertEquals("17.58", text(bills, R.id.wireless_average_month_fee_text));
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
	}

	@Test
	public void aBarOpensThatMonthsBillAndACardItsAccountsBill() {
		BillListActivity bills = openBills(broadbandTab(R.id.tv_service_bills, "13800000001", "Abc13579"));
		bar(bills.findViewById(R.id.mine_wireless_vPager), "55.50").performClick();
		BillFuseActivity month = detail(bills);
		assertEquals("138****0001", text(month, R.id.tv_bill_detail_account));
		// The detail lists the remaining amount, then the used one; 55.50 is the used figure of
		// the bar that was clicked.
		assertTrue(text(month, R.id.tv_bill_detail_items).startsWith("剩余：361.00\n已用：55.50\n"));
		cards(bills).getChildAt(0).performClick();
		assertEquals("家里宽带(028****5678)", text(detail(bills), R.id.tv_bill_detail_account));
		cards(bills).getChildAt(1).performClick();
		BillFuseActivity fibre = detail(bills);
		assertEquals("公司光纤(028****4321)", text(fibre, R.id.tv_bill_detail_account));
		assertTrue(text(fibre, R.id.tv_bill_detail_items).startsWith("剩余：260.00\n已用：40.00\n"));
	}

	@Test
	public void aPickedMonthShowsThatMonthsBills() {
		BillListActivity bills = openBills(broadbandTab(R.id.tv_service_bills, "13800000001", "Abc13579"));
		pickMonth(bills, 1);
		waitFor(() -> texts(cards(bills).getChildAt(2)).contains("已用(元)： | 58.00"));
		assertEquals(month(1), text(bills, R.id.btn_top_right_text_option));
		assertTrue(texts(cards(bills).getChildAt(2)).contains("余额(元)： | 118.90"));
	}

	@Test
	public void dayBilledAccountsStartTheirHistoryTwoMonthsBackAndReloadItForAPickedMonth() {
		// Setting isAccDay in the service's bill data before opening makes the chart start two
		// months back: it shows 63.20 under month(2) and drops 32.40.
		server.store.data.getAsJsonObject("bills").addProperty("isAccDay", "1");
		BillListActivity bills = openBills(broadbandTab(R.id.tv_service_bills, "13800000001", "Abc13579"));
		ViewPager pager = (ViewPager) bills.findViewById(R.id.mine_wireless_vPager);
		assertTrue(texts(pager).contains("63.20 | " + month(2)));
		assertFalse(texts(pager).contains("32.40"));
		View chart = pager.getChildAt(0);
		// Position 0 of the picker is then two months back, as the title shows; the chart is
		// rebuilt, so a new page view replaces the old one.
		pickMonth(bills, 0);
		waitFor(() -> pager.getChildAt(0) != chart);
		assertEquals(month(2), text(bills, R.id.btn_top_right_text_option));
		assertTrue(texts(cards(bills).getChildAt(2)).contains("已用(元)： | 32.40"));
	}

	@Test
	public void withoutBroadbandTheOwedPhoneShowsAndBindingOneAddsItsCard() {
		BillListActivity bills = openBills(broadbandTab(R.id.tv_service_bills, "13900000002", "Xyz24680"));
		assertEquals(1, cards(bills).getChildCount());
		// A negative balance of -12.30 gives this card its own warning line.
		assertTrue(texts(cards(bills)).contains("-12.30 |   已用(元)： | 45.30 | 哦豁，此账户已欠费请立即充值"));
		View bind = bills.findViewById(R.id.associationBroadbandLayout);
		assertEquals(View.VISIBLE, bind.getVisibility());
		bind.performClick();
		bindBroadband(bills, "081622223333", "Bind2468");
		// Binding adds the new broadband's card ahead of the phone's and hides the bind entry; the
		// chart dots follow later, hence the second wait.
		waitFor(() -> cards(bills).getChildCount() == 2);
		assertTrue(texts(cards(bills).getChildAt(0)).contains("(081****3333) | 余额(元)： | 5.00"));
		assertEquals(View.GONE, bind.getVisibility());
		waitFor(() -> ((ViewGroup) bills.findViewById(R.id.wireless_bill_dots)).getChildCount() == 2);
	}

	@Test
	public void anExpiredLoginShowsTheRefusalAndNoBills() {
		BroadbandServiceListActivity tab = broadbandTab(R.id.tv_service_bills, "13800000001", "Abc13579");
		// Changing the proof on the live login makes the service refuse the bill requests.
		KKTApplication.getInstance().getLoginInfo().userInfo.loginProof = "expired";
		tab.findViewById(R.id.tv_service_bills).performClick();
		BillListActivity bills = next(tab, BillListActivity.class);
		toast("登录已失效，请重新登录");
		// On refusal, the cards, the chart and the month button all stay gone.
		assertEquals(View.GONE, cards(bills).getVisibility());
		assertEquals(View.GONE, bills.findViewById(R.id.activity_wireless_bill_sixmonths_layout).getVisibility());
		assertEquals(View.GONE, bills.findViewById(R.id.btn_top_right_text_option).getVisibility());
	}
}
