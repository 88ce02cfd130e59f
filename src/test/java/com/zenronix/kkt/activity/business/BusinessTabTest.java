/*
 * Tests the business tab through its screens: broadband products filtered by city and type,
 * booking broadband and ITV with their input checks, the bookings in the user centre's order list,
 * and the area data that fills the city and district pickers. The area data manager outlives a
 * single test, so freshAreaData waits for pending answers, clears the stored version and resets
 * the manager before a test relies on it. broadbandList uses this to show that the tab refuses to
 * open the list until area data has loaded. settle waits a fixed half second for answers already
 * on their way.
 */
package com.zenronix.kkt.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.my.OrderListActivity;
import com.zenronix.kkt.common.AreaDataManager;
import com.zenronix.kkt.model.AreaVo;
import com.zenronix.kkt.model.CityVo;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The business tab: broadband products by city and type, the ITV list, booking either, and the area data behind the pickers. */
public class BusinessTabTest extends AppTest {

	/**
	 * The area data of a newly installed app: the manager lives as long as the process, which here outlasts a test, so
	 * once the one the app started is done it starts anew on this test's service, with nothing stored yet.
	 */
	private static AreaDataManager freshAreaData() throws Exception {
		settle();
		// commit writes at once, unlike apply, so the version is cleared before the reset manager
		// reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("db_version", 0).edit().clear().commit();
		resetAreaData();
		return AreaDataManager.getInstance();
	}

	private static void pick(PopupWindow popup, int listId, int position) {
		ListView list = (ListView) popup.getContentView().findViewById(listId);
		// Passing a null view still runs the list's item listener with this position, which is
		// also passed as the row id.
		list.performItemClick(null, position, position);
	}

	/** The orders the user centre's order list shows, newest first. */
	private static String orderList() {
		OrderListActivity orders = ordersFromTheUserCentre();
		ListView list = (ListView) orders.findViewById(R.id.lv_order);
		// Waits for more than two rows, then builds row 1 with no recycled view, so the list needs
		// no layout pass.
		waitFor(() -> list.getAdapter().getCount() > 2);
		return texts(list.getAdapter().getView(1, null, list));
	}

	private BroadbandListActivity broadbandList() throws Exception {
		BusinessActivity tab = (BusinessActivity) tabFromHome(R.id.rv_business);
		freshAreaData();
		tab.findViewById(R.id.broadband_select_layout).performClick();
		// Before the area data is stored, the tap only raises this toast and opens nothing.
		assertEquals("等待地市和区县加载完成，请稍候", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(tab).getNextStartedActivity());
		waitFor(() -> AreaDataManager.getInstance().hasLocalData());
		// The same tap opens the list once the data is in.
		tab.findViewById(R.id.broadband_select_layout).performClick();
		BroadbandListActivity list = next(tab, BroadbandListActivity.class);
		waitFor(() -> list.adapter.getCount() > 0);
		return list;
	}

	@Test
	public void broadbandListShowsTheProductsOfTheChosenCityAndType() throws Exception {
		BroadbandListActivity list = broadbandList();
		assertEquals("成都", text(list, R.id.cityText));
		// The default city, Chengdu, has four products.
		assertEquals("共4个商品", text(list, R.id.totalText));
		list.findViewById(R.id.cityLayout).performClick();
		pick(list.cityPopupWindow, R.id.lvBasePopuWindow, 1);
		// The second city, Mianyang, has three products, and the second business type leaves two
		// of them.
		waitFor(() -> list.adapter.getCount() == 3);
		assertEquals("绵阳", text(list, R.id.cityText));
		list.findViewById(R.id.businessTypeLayout).performClick();
		pick(list.businessTypePopupWindow, R.id.lvBasePopuWindow, 1);
		waitFor(() -> list.adapter.getCount() == 2);
		assertEquals("共2个商品", text(list, R.id.totalText));
		View row = list.adapter.getView(1, null, list.xListView);
		assertEquals("100M | 涪城区光宽带100M | ￥100/月 | 涪城区新建小区100M光纤宽带，首月免费。 | 查看全部 | 预约", texts(row));
		row.findViewById(R.id.tvToggleView).performClick();
		// The toggle expands the description and changes its label from show all to collapse.
		assertEquals("100M | 涪城区光宽带100M | ￥100/月 | 涪城区新建小区100M光纤宽带，首月免费。 | 收起 | 预约", texts(row));
		list.findViewById(R.id.btnTopRightTextOption).performClick();
		// With no map app installed, the top-right button asks whether to install one.
		assertEquals("您还没有安装地图应用，是否下载安装？ | 暂不安装 | 下载安装", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		installMapApp(list);
	}

	@Test
	public void broadbandOrderIsCheckedBookedAndListedForTheUser() throws Exception {
		session("13800000001");
		BroadbandListActivity list = broadbandList();
		// Row 3 is the Jinjiang community broadband product for 30 a month.
		list.adapter.getView(3, null, list.xListView).findViewById(R.id.btnOrder).performClick();
		BroadbandOrderActivity order = next(list, BroadbandOrderActivity.class);
		assertEquals("锦江区社区宽带 ￥30/月 备注：成都  10M  宽带", text(order, R.id.broadband_order_name) + " "
				+ text(order, R.id.broadband_order_postal_info) + " " + text(order, R.id.remark_now_text));
		assertEquals("成都", text(order, R.id.broadband_order_city));
		order.findViewById(R.id.broadband_order_order).performClick();
		assertEquals("请选择区县", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.broadband_order_area).performClick();
		// The second district in the popup is Qingyang.
		pick(order.areaPopupWindow, R.id.popup_listview, 1);
		assertEquals("青羊区", text(order, R.id.broadband_order_area_text));
		// An address of spaces only is refused.
		type(order, R.id.broadband_order_host_address, "   ");
		type(order, R.id.broadband_order_host_name, "张三");
		type(order, R.id.broadband_order_host_id, "510104198801011235");
		type(order, R.id.broadband_order_host_phone, "13712345678");
		order.findViewById(R.id.broadband_order_order).performClick();
		assertEquals("详细地址不能出现空格", ShadowToast.getTextOfLatestToast());
		type(order, R.id.broadband_order_host_address, "人民南路1号");
		order.findViewById(R.id.broadband_order_order).performClick();
		// The first identity number is refused and the one ending in X is accepted.
		assertEquals("输入的身份证号码有误请重新输入", ShadowToast.getTextOfLatestToast());
		type(order, R.id.broadband_order_host_id, "11010519491231002X");
		// A mobile number starting with 12 is refused.
		type(order, R.id.broadband_order_host_phone, "12712345678");
		order.findViewById(R.id.broadband_order_order).performClick();
		assertEquals("输入的手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
		type(order, R.id.broadband_order_host_phone, "13712345678");
		order.findViewById(R.id.broadband_order_order).performClick();
		// The service does not take this product in Qingyang, so the first district is chosen
		// next.
		toast("该商品在所选区县暂不受理");
		order.findViewById(R.id.broadband_order_area).performClick();
		pick(order.areaPopupWindow, R.id.popup_listview, 0);
		order.findViewById(R.id.broadband_order_order).performClick();
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		BroadbandOrderSuccessActivity success = next(order, BroadbandOrderSuccessActivity.class);
		String number = text(success, R.id.broadband_success_number);
		// The booking number is YY followed by at least nine digits.
		assertTrue(number, number.matches("预约单号：YY\\d{8}\\d+"));
		success.findViewById(R.id.top_right_textbtn).performClick();
		Intent back = shadowOf(success).getNextStartedActivity();
		assertEquals(BroadbandListActivity.class.getName(), back.getComponent().getClassName());
		// Going back starts the list with exactly the clear-top flag and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		String listed = orderList();
		// substring(5) drops the five characters of the label 预约单号：, leaving the bare booking
		// number.
		assertTrue(listed, listed.startsWith("预约号： | " + number.substring(5) + " | "));
		assertTrue(listed, listed.contains("姓名： | 张三 | 套餐： | 锦江区社区宽带 | 价格： | 30.0"));
	}

	@Test
	public void itvOrderPicksCityAndAreaAndIsListedForTheDevice() throws Exception {
		// The device id is the key under which the service files this ITV booking, as the last
		// check reads it.
		telephony().setDeviceId("860000000000011");
		BusinessActivity tab = (BusinessActivity) tabFromHome(R.id.rv_business);
		freshAreaData();
		waitFor(() -> AreaDataManager.getInstance().hasLocalData());
		tab.findViewById(R.id.itv_select_layout).performClick();
		ITVListActivity itv = next(tab, ITVListActivity.class);
		itv.findViewById(R.id.tv2).performClick();
		// Tapping the second radio button turns the pager to page 1, and turning it back to 0
		// checks the first button.
		assertEquals(1, itv.itvViewpager.getCurrentItem());
		itv.itvViewpager.setCurrentItem(0);
		assertTrue(((RadioButton) itv.findViewById(R.id.tv1)).isChecked());
		itv.findViewById(R.id.order_now_btn).performClick();
		// The first page's order button books the live-TV edition, and btnShangxiang books the
		// premium one.
		assertEquals("电信电视-直播版", text(next(itv, BroadbandITVOrderActivity.class), R.id.brand_name_text));
		itv.findViewById(R.id.btnShangxiang).performClick();
		BroadbandITVOrderActivity order = next(itv, BroadbandITVOrderActivity.class);
		assertEquals("电信电视-尊享版", text(order, R.id.brand_name_text));
		order.findViewById(R.id.area_layout).performClick();
		// Choosing a district before a city opens no popup.
		assertNull(order.areaPopupWindow);
		order.findViewById(R.id.order_now_btn).performClick();
		assertEquals("请选择市州", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.city_layout).performClick();
		pick(order.cityPopupWindow, R.id.lv_userlist_big, 2);
		order.findViewById(R.id.area_layout).performClick();
		pick(order.areaPopupWindow, R.id.lv_userlist_big, 0);
		// The third city is Deyang and its first district is Jingyang.
		assertEquals("德阳 旌阳区", text(order, R.id.city_text) + " " + text(order, R.id.area_text));
		type(order, R.id.detail_address_edit, "   ");
		type(order, R.id.host_name_edit, "李四");
		type(order, R.id.identity_nume_edit, "11010519491231002X");
		order.findViewById(R.id.order_now_btn).performClick();
		assertEquals("详细地址不能出现空格", ShadowToast.getTextOfLatestToast());
		type(order, R.id.detail_address_edit, "长江路8号");
		type(order, R.id.host_name_edit, "  ");
		order.findViewById(R.id.order_now_btn).performClick();
		// A holder's name of spaces only is refused.
		assertEquals("机主姓名不能出现空格", ShadowToast.getTextOfLatestToast());
		type(order, R.id.host_name_edit, "李四");
		order.findViewById(R.id.order_now_btn).performClick();
		assertEquals("请输入联系手机", ShadowToast.getTextOfLatestToast());
		type(order, R.id.host_phone_edit, "13612345678");
		order.findViewById(R.id.order_now_btn).performClick();
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		BroadbandOrderSuccessActivity success = next(order, BroadbandOrderSuccessActivity.class);
		success.findViewById(R.id.top_right_textbtn).performClick();
		assertEquals(ITVListActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
		String listed = orderList();
		assertTrue(listed, listed.contains("姓名： | 李四 | 套餐： | 电信电视-尊享版 | 价格： | 10.0"));
		JsonObject booked = server.store.orders("860000000000011").get(0);
		// The service stores the city and district codes followed by their names and the address.
		assertEquals("0838 083801 德阳 旌阳区 长江路8号", booked.get("userCity").getAsString() + " " + booked.get("userDistrict").getAsString()
				+ " " + booked.get("userAddress").getAsString());
	}

	/** Lets answers that are on their way arrive and be handled. */
	private static void settle() {
		// Nothing but time makes this condition true, so the wait lasts half a second of
		// wall-clock time.
		long until = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > until);
	}

	@Test
	public void areaDataIsAskedAgainAfterAFailureAndReplacedOnlyByANewerVersion() throws Exception {
		// Points the app at a service file that does not exist, so the first load of area data
		// fails.
		System.setProperty("kkt.server", server.fileUrl("none"));
		AreaDataManager areas = freshAreaData();
		settle();
		// Restores the real service before the retry, so the retry succeeds.
		System.setProperty("kkt.server", server.baseUrl());
		assertFalse(areas.hasLocalData());
		// Moves the main looper's clock on by ten seconds so that the retry scheduled after the
		// failure runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor(areas::hasLocalData);
		// Four cities besides the one with code 0590, and five districts for city code 028, are
		// stored, under version 1.
		assertEquals(4, areas.getDb().findAllByWhere(CityVo.class, "citycode!='0590'").size());
		assertEquals(5, areas.getDb().findAllByWhere(AreaVo.class, "citycode='028'").size());
		assertEquals(1, areas.loadLocalVersion());
		JsonObject data = server.store.data.getAsJsonObject("areaData");
		// Renames a city on the service but keeps the version, so the check below must keep the
		// stored name.
		data.getAsJsonArray("city").get(4).getAsJsonObject().addProperty("NAME", "自贡市");
		areas.checkVersion();
		settle();
		assertEquals("自贡", areas.getDb().findAllByWhere(CityVo.class, "citycode='0813'").get(0).getCityname());
		// Raising the version to 2 makes the next check replace the stored data, new name
		// included.
		data.addProperty("version", 2);
		areas.checkVersion();
		waitFor(() -> areas.loadLocalVersion() == 2);
		assertEquals("自贡市", areas.getDb().findAllByWhere(CityVo.class, "citycode='0813'").get(0).getCityname());
	}
}
