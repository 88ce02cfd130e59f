/*
 * Robolectric tests that open the order list from the user centre and check it against the test
 * server: the recent and older tabs, paging through the list footer, a retried page after a
 * network failure, orders for a logged-out device, and the message screens. The helpers read rows
 * through the list adapter. They skip the header at position 0 and a footer at the end, and they
 * build fresh row views with getView rather than reading the ones on screen. Each test seeds
 * server.store with order records built by order() before it logs in and opens the screen, so the
 * screen's first request already sees them.
 */
package com.zenronix.kkt.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.MainTabActivity;
import com.zenronix.kkt.activity.WapActivity;
import com.zenronix.kkt.widget.xlist.XListView;

import org.junit.Test;

/** The order lists (recent and older, paged), an order's detail and web page, and the messages. */
public class OrdersMessagesTest extends AppTest {

	/** The rows of the list (header and footer left out) once at least that many have come. */
	private static int rows(OrderListActivity orders, int atLeast) {
		// Adapter entries minus 2 for header and footer; with 12 entries this gives 10 rows.
		ListView list = (ListView) orders.findViewById(R.id.lv_order);
		// waitFor only stops once at least atLeast rows have come, so a list that gets more still
		// passes here; the count returned afterwards lets callers assert the exact number.
		waitFor(() -> list.getAdapter().getCount() - 2 >= atLeast);
		return list.getAdapter().getCount() - 2;
	}

	private static View row(OrderListActivity orders, int position) {
		ListView list = (ListView) orders.findViewById(R.id.lv_order);
		// Position + 1 skips the header row, and the null convertView makes the adapter inflate a
		// new row instead of reusing one.
		return list.getAdapter().getView(position + 1, null, list);
	}

	private static String number(OrderListActivity orders, int position) {
		return texts(row(orders, position).findViewById(R.id.order_reservationNo));
	}

	/**
	 * Only the reservation number and order type vary between seeded orders; product, price and
	 * name are the same for every one.
	 */
	private static JsonObject order(String nbr, String type) {
		JsonObject o = new JsonObject();
		o.addProperty("reservationNbr", nbr);
		o.addProperty("orderType", type);
		o.addProperty("brandName", "光宽带100M");
		o.addProperty("brandPrice", 99);
		o.addProperty("userName", "赵六");
		return o;
	}

	@Test
	public void ordersOfTheLastThreeMonthsAndBeforeOpenTheirDetailAndWebPage() {
		logIn("13800000001", "Abc13579");
		OrderListActivity orders = ordersFromTheUserCentre();
		assertEquals(2, rows(orders, 2));
		assertEquals("2", texts(orders.findViewById(R.id.tv_order_num)));
		assertEquals("YY2024000101", number(orders, 0));

		// order_three_top switches to the older orders, and the old rows stay until the new page
		// arrives, so the test waits for the first number to change before counting.
		orders.findViewById(R.id.order_three_top).performClick();
		waitFor(() -> "YY2023000201".equals(number(orders, 0)));
		assertEquals(2, rows(orders, 2));
		ListView list = (ListView) orders.findViewById(R.id.lv_order);
		// Item position 2 is the second order, because position 0 is the header.
		list.performItemClick(row(orders, 1), 2, 0);
		OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
		assertEquals("YY2023000202", texts(detail.findViewById(R.id.tv_order_id)));
		assertEquals("光宽带50M包月 | ￥60.0", texts(detail.findViewById(R.id.tv_detail_type)) + " | " + texts(detail.findViewById(R.id.tv_detail_price)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.orderDetailLayout).getVisibility());
		assertEquals("张三", texts(detail.findViewById(R.id.hostNameText)));

		// The row's detail button opens the progress web page rather than the order detail; the
		// loaded URL must carry channel=KKT.
		row(orders, 0).findViewById(R.id.order_detailButton).performClick();
		WapActivity wap = next(orders, WapActivity.class);
		assertEquals(wap.getString(R.string.speed_card_progress_title), texts(wap.findViewById(R.id.tvTopTitle)));
		assertTrue(shadowOf((WebView) wap.findViewById(R.id.wapView)).getLastLoadedUrl().contains("channel=KKT"));
	}

	@Test
	public void ordersComeTenAPageAndTheFooterLoadsTheNext() {
		// These 11 orders plus the account's 2 existing recent ones make 13, so the first page
		// shows 10 and the footer brings the remaining 3.
		for (int i = 0; i < 11; i++) {
			server.store.addOrder("13800000001", order("YY2025" + (1000 + i), "1"));
		}
		logIn("13800000001", "Abc13579");
		OrderListActivity orders = ordersFromTheUserCentre();
		assertEquals(10, rows(orders, 10));
		assertEquals("10", texts(orders.findViewById(R.id.tv_order_num)));
		ListView list = (ListView) orders.findViewById(R.id.lv_order);
		// The footer is the last adapter entry, after the header and the order rows.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		assertEquals(13, rows(orders, 13));
		// Once the last page has come, the footer loses its click listener, so no further page is
		// asked for.
		assertFalse(footer.hasOnClickListeners());
	}

	@Test
	public void aFailedPageIsAskedAgainAndTheOtherTabOrARefreshStartsOver() {
		for (int i = 0; i < 11; i++) {
			server.store.addOrder("13800000001", order("YY2025" + (1000 + i), "1"));
		}
		logIn("13800000001", "Abc13579");
		OrderListActivity orders = ordersFromTheUserCentre();
		assertEquals(10, rows(orders, 10));
		XListView list = (XListView) orders.findViewById(R.id.lv_order);
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// Port 1 on the local host refuses the connection, so the page request fails and the
		// network toast shows; restoring the address and clicking again must fetch the same page,
		// giving 13 and not 10 or 23.
		System.setProperty("kkt.server", "http://127.0.0.1:1");
		footer.performClick();
		toast("网络连接失败，请稍后重试");
		System.setProperty("kkt.server", server.baseUrl());
		footer.performClick();
		assertEquals(13, rows(orders, 13));

		orders.findViewById(R.id.order_three_top).performClick();
		// The count guard keeps number() from reading position 1 while the list holds only header
		// and footer during the reload.
		waitFor(() -> list.getAdapter().getCount() > 2 && "YY2023000201".equals(number(orders, 0)));
		assertEquals(2, rows(orders, 2));
		orders.findViewById(R.id.order_three_bottom).performClick();
		// Going back to the recent tab starts again at the first page: 10 rows, not the 13 shown
		// before.
		assertEquals(10, rows(orders, 10));
		list.startRefresh();
		list.scrollListBy(300);
		// A pull-to-refresh also restarts from the first page instead of adding rows.
		assertEquals(10, rows(orders, 10));
	}

	@Test
	public void aLoggedOutUserSeesTheDevicesOrdersAndAnEmptyListLeadsToTheBroadbandTab() {
		// With nobody logged in, orders are looked up by this device ID, so the seeded order is
		// stored under it.
		telephony().setDeviceId("860000000000009");
		server.store.addOrder("860000000000009", order("YY2025009999", "1"));
		OrderListActivity orders = ordersFromTheUserCentre();
		assertEquals(1, rows(orders, 1));
		assertEquals("YY2025009999", number(orders, 0));

		orders.findViewById(R.id.order_three_top).performClick();
		// The device has no older orders, so the empty-state layout shows and the list is hidden.
		waitFor(() -> orders.findViewById(R.id.ll_no_order).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, orders.findViewById(R.id.lv_order).getVisibility());
		orders.findViewById(R.id.quick_business_btn).performClick();
		// The empty state's button returns to the main tabs with the "id" extra set to the
		// broadband tab.
		Intent tab = shadowOf(orders).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), tab.getComponent().getClassName());
		assertEquals(R.id.rbtnBroadBand, tab.getIntExtra("id", 0));
	}

	@Test
	public void messagesOpenFromTheUserCentreAndTheirRowOpensTheDetail() {
		logIn("13800000001", "Abc13579");
		UserCenterActivity centre = launch(UserCenterActivity.class, null);
		centre.findViewById(R.id.rv_message_list).performClick();
		MessageListActivity messages = next(centre, MessageListActivity.class);
		assertEquals(messages.getString(R.string.title_activity_message), texts(messages.findViewById(R.id.tv_top_title)));
		// The first child of the content frame is the layout root, and its second child is the
		// entry tapped to open a message's detail.
		ViewGroup screen = (ViewGroup) ((ViewGroup) messages.findViewById(android.R.id.content)).getChildAt(0);
		screen.getChildAt(1).performClick();
		MessageDetailActivity detail = next(messages, MessageDetailActivity.class);
		detail.findViewById(R.id.bt_top_back).performClick();
		assertTrue(detail.isFinishing());
	}
}
