/*
 * Robolectric tests for the speed card screens: the city grid reached from the business tab, the
 * intro, state search by card number, validation with a captcha, the application form with ID card
 * photos, and the progress search and list. The @Before method sets a device ID, mounts external
 * storage and registers a content provider under "media". Backed by the media list, it lets camera
 * output and gallery picks resolve to real JPEG files that the test writes. Captcha answers come
 * from SpeedCardCodes for the screen's current JSESSIONID, so each code must be read after the
 * session it belongs to is set. Helpers chain: openCityChoice feeds pickCity and openChengduIntro,
 * while submit and pickFromGallery act on the application form.
 */
package com.zenronix.kkt.activity.speedcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.common.AreaDataManager;
import com.zenronix.kkt.model.EcpOrderStateResultList;
import com.zenronix.kkt.model.EcpOrderStateResultVo;
import com.zenronix.kkt.model.SpeedCardPackageVo;
import com.zenronix.kkt.model.SpeedCardVo;
import com.zenronix.kkt.server.SpeedCardCodes;
import com.zenronix.kkt.server.Store;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The speed card: city choice, intro, validation with captcha, applying with ID photos, state and progress search. */
public class SpeedCardTest extends AppTest {

	/** The phone's media store: files it scanned in (the camera's output) and picked in the gallery, by number. */
	private final List<String> media = new ArrayList<>();

	/**
	 * Runs before each test, so each test starts with an empty media list and a fresh provider.
	 */
	@Before
	public void phone() {
		telephony().setDeviceId("860000000000002");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentProvider store = new ContentProvider() {
			@Override
			public Bundle call(String method, String path, Bundle extras) {
				// A call records the path it is given; its number is the path's 1-based place in
				// the list.
				media.add(path);
				Bundle out = new Bundle();
				// The first recorded path is answered as .../media/1, the second as .../media/2,
				// and so on.
				out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + media.size()));
				return out;
			}

			@Override
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(columns);
				// Maps a URI back to its path: .../media/3 reads media.get(2), returned as a
				// single row.
				cursor.addRow(new Object[] { media.get(Integer.parseInt(uri.getLastPathSegment()) - 1) });
				return cursor;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return "image/jpeg";
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String where, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String where, String[] args) {
				return 0;
			}
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = "media";
		store.attachInfo(RuntimeEnvironment.getApplication(), info);
		ShadowContentResolver.registerProviderInternal("media", store);
	}

	/** The city choice as the business tab's speed-card entry opens it, its cities loaded. */
	private static SpeedCardSelectCity openCityChoice() {
		// The business tab's speed card entry opens the city grid; the test waits for the grid's
		// adapter because the cities arrive after the screen opens.
		Activity business = tabFromHome(R.id.rv_business);
		tap(business.findViewById(R.id.traffic_only_stk_layout));
		SpeedCardSelectCity city = next(business, SpeedCardSelectCity.class);
		waitFor(() -> city.gridview.getAdapter() != null);
		return city;
	}

	private static void pickCity(SpeedCardSelectCity city, String name) {
		// Taps every cell whose text matches; with no match, nothing is tapped and no error is
		// raised.
		for (int i = 0; i < city.gridview.getAdapter().getCount(); i++) {
			if (texts(city.gridview.getAdapter().getView(i, null, city.gridview)).equals(name)) {
				tapRow(city.gridview, i);
			}
		}
	}

	private static SpeedCardActivity openChengduIntro() {
		SpeedCardSelectCity city = openCityChoice();
		pickCity(city, "成都");
		tap(city.submitBtn);
		SpeedCardActivity intro = next(city, SpeedCardActivity.class);
		// The intro fills its area text only after loading, so an empty text means the screen is
		// not ready.
		waitFor(() -> intro.areaText.getText().length() > 0);
		return intro;
	}

	@Test
	public void cityChoiceLeadsToTheIntroOrTheProgressSearch() {
		SpeedCardSelectCity city = openCityChoice();
		assertEquals(4, city.gridview.getAdapter().getCount());
		tap(city.submitBtn);
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		pickCity(city, "德阳");
		// 德阳 is listed but has no speed card, so picking it only shows a toast and leaves no city
		// chosen, as the next submit shows.
		assertEquals("该地区暂未开通速通卡", ShadowToast.getTextOfLatestToast());
		tap(city.submitBtn);
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

		// 绵阳 leads to the progress search instead of the intro.
		pickCity(city, "绵阳");
		tap(city.submitBtn);
		SpeedCardProgressSearchActivity search = next(city, SpeedCardProgressSearchActivity.class);
		assertEquals("输入手机号码即可查询最近一个月速通卡订单", search.instructionsText.getText().toString());

		// The city screen is still open after starting the search, so a new pick from it starts
		// the intro.
		pickCity(city, "自贡");
		tap(city.submitBtn);
		SpeedCardActivity intro = next(city, SpeedCardActivity.class);
		waitFor(() -> intro.areaText.getText().length() > 0);
		assertEquals("(限自贡)", intro.areaText.getText().toString());
		assertEquals("自贡速通卡，一卡办宽带。", intro.introductionText.getText().toString());
		assertEquals("10000", intro.serverTelephoneText.getText().toString());
	}

	@Test
	public void theMapAppIsDownloadedAndInstalledFromTheIntroAndTheValidation() {
		SpeedCardActivity intro = openChengduIntro();
		// The second top option starts the map app's download and install on the intro, and
		// installMapApp checks it; the same is checked on the validation screen.
		tap(intro.btnTopRightTextOption2);
		installMapApp(intro);
		tap(intro.installedBtn);
		SpeedCardValidationActivity check = next(intro, SpeedCardValidationActivity.class);
		tap(check.btnTopRightTextOption2);
		installMapApp(check);
	}

	@Test
	public void cardStateIsSearchedByItsSixteenDigits() {
		SpeedCardActivity intro = openChengduIntro();
		tap(intro.btnTopRightTextOption1);
		SpeedCardStateSearchActivity search = next(intro, SpeedCardStateSearchActivity.class);
		// 15 digits are refused; only a 16-digit number is searched.
		search.cardEdit.setText("610028000000000");
		tap(search.searchImgBtn);
		assertEquals("请输入16位速通卡卡号", ShadowToast.getTextOfLatestToast());

		search.cardEdit.setText("6100280000000004");
		tap(search.searchImgBtn);
		waitFor(() -> search.resultLayout.getVisibility() == View.VISIBLE);
		assertEquals("成都", search.attributionText.getText().toString());
		assertEquals("已作废", search.cardStatusText.getText().toString());
		// A voided card shows its activation date, while the unactivated card below hides it.
		assertEquals(View.VISIBLE, search.activationDateText.getVisibility());

		search.cardEdit.setText("6100280000000001");
		tap(search.searchImgBtn);
		waitFor(() -> search.cardStatusText.getText().toString().equals("未激活"));
		assertEquals(View.GONE, search.activationDateText.getVisibility());

		search.cardEdit.setText("6100289999999999");
		tap(search.searchImgBtn);
		toast("未查询到该速通卡");
		// An unknown card hides the result block and clears the card number shown there.
		assertEquals(View.GONE, search.resultLayout.getVisibility());
		assertEquals("", search.cardNoText.getText().toString());
	}

	@Test
	public void validatedCardIsAppliedForWithIdCardPhotos() throws Exception {
		// Waits until AreaDataManager holds local area data; the district popup tapped later lists
		// its rows.
		waitFor(() -> AreaDataManager.getInstance().hasLocalData());
		SpeedCardActivity intro = openChengduIntro();
		tap(intro.installedBtn);
		SpeedCardValidationActivity check = next(intro, SpeedCardValidationActivity.class);
		// The captcha row stays hidden until a try without a code is made.
		assertEquals(View.GONE, check.verifyCodeLayout.getVisibility());
		check.speedCardNumEdit.setText("610028000000001");
		tap(check.validationBtn);
		assertEquals("请输入16位速通卡卡号", ShadowToast.getTextOfLatestToast());
		check.speedCardNumEdit.setText("6100280000000001");
		check.speedCardPwdEdit.setText("1234567");
		tap(check.validationBtn);
		// A valid 16-digit number with a 7-digit password is refused; 8 digits are needed.
		assertEquals("请输入8位速通卡密码", ShadowToast.getTextOfLatestToast());

		// The first try without a code brings the captcha; a wrong code and "换一张" each bring another.
		check.speedCardPwdEdit.setText("12345678");
		tap(check.validationBtn);
		toast("请输入验证码");
		assertEquals(View.VISIBLE, check.verifyCodeLayout.getVisibility());
		assertNotNull(check.verifyCodeImg.getDrawable());
		String session = check.JSESSIONID;
		// Appending "9" to the right answer makes the code wrong.
		check.verifyCodeEdit.setText(SpeedCardCodes.captcha(server, session) + "9");
		tap(check.validationBtn);
		toast("验证码错误");
		// A refused code replaces the session, so the old captcha answer no longer applies.
		assertNotEquals(session, check.JSESSIONID);
		String refused = check.JSESSIONID;
		tap(check.changeText);
		waitFor(() -> !refused.equals(check.JSESSIONID));
		// The answer is read for the session set by "换一张", the one the server now expects.
		check.verifyCodeEdit.setText(SpeedCardCodes.captcha(server, check.JSESSIONID));
		tap(check.validationBtn);
		waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
		SpeedCardInstallActivity apply = next(check, SpeedCardInstallActivity.class);
		assertEquals("成都速通卡100M", apply.cardNameText.getText().toString());
		assertEquals("100M光宽带包年", apply.packageNameText.getText().toString());
		assertEquals("限成都使用", apply.limitCityText.getText().toString());

		tap(apply.packageDetailText);
		SpeedCardPackageDetailActivity pack = next(apply, SpeedCardPackageDetailActivity.class);
		// The package detail lists its numbered steps, starting with card check and order.
		assertTrue(texts(pack.containerLayout).startsWith("01 | 验卡 | 输入16位卡号与8位密码。 | 02 | 下单"));
		tap(apply.cardRequestLayout);
		assertEquals("提速卡申请", next(apply, SpeedCardRequestActivity.class).tvTopTitle.getText().toString());

		// The form is checked field by field.
		tap(apply.submitOrderBtn);
		// The form is checked in this order: address, district, ID number, front photo, back
		// photo, and each submit reports only the first gap.
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
		apply.addressEdit.setText("成都市锦江区春熙路1号");
		tap(apply.submitOrderBtn);
		assertEquals("请选择区县", ShadowToast.getTextOfLatestToast());
		tap(apply.areaLayout);
		ListView areas = (ListView) apply.areaPopupWindow.getContentView().findViewById(R.id.list_view);
		tapRow(areas, 0);
		assertEquals(texts(areas.getAdapter().getView(0, null, areas)), apply.areaText.getText().toString());
		apply.hostNameEdit.setText("张三");
		// 17 characters, one short of an ID number, so this is refused.
		apply.identityNumEdit.setText("51010419880101104");
		apply.hostPhoneEdit.setText("13912345678");
		tap(apply.submitOrderBtn);
		assertEquals("输入的身份证号码有误请重新输入", ShadowToast.getTextOfLatestToast());
		// Typing "#" at the end shows as "X", the check character of an 18-character ID number.
		apply.identityNumEdit.setText("51010419880101104#");
		assertEquals("51010419880101104X", apply.identityNumEdit.getText().toString());
		tap(apply.submitOrderBtn);
		assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());

		// The front from the camera, the back from the gallery; a tap on a photo previews it.
		tap(apply.cardPositiveImg);
		// Item 0 of the photo dialog is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(apply).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's output file is the last path recorded by the provider's call; the test
		// writes a 64 by 40 JPEG there before answering, with no result data.
		File front = new File(media.get(media.size() - 1));
		ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", front);
		shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, apply.deleteImageOne.getVisibility());
		tap(apply.submitOrderBtn);
		assertEquals("请上传身份证背面照片", ShadowToast.getTextOfLatestToast());
		pickFromGallery(apply);
		tap(apply.cardPositiveImg);
		// Each photo tap opens a preview whose imgUrl is that photo's file; the two must differ
		// and both must hold data.
		String frontShown = next(apply, PreviewPicActivity.class).getIntent().getStringExtra("imgUrl");
		tap(apply.cardOppositeImg);
		String backShown = next(apply, PreviewPicActivity.class).getIntent().getStringExtra("imgUrl");
		assertNotEquals(frontShown, backShown);
		assertTrue(new File(frontShown).length() > 0 && new File(backShown).length() > 0);
		// Removing the back photo makes the next submit ask for it again.
		tap(apply.deleteImageTwo);
		tap(apply.submitOrderBtn);
		assertEquals("请上传身份证背面照片", ShadowToast.getTextOfLatestToast());
		pickFromGallery(apply);

		// Confirmed: both photos go up, then the order; success closes back to the intro.
		submit(apply);
		waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null);
		SpeedCardSuccessActivity done = next(apply, SpeedCardSuccessActivity.class);
		String reservation = done.reservationNbrText.getText().toString();
		assertTrue(reservation.startsWith("YY"));
		// The order is stored under the device ID, with the ID number in its "X" form.
		JsonObject order = server.store.orders("860000000000002").get(0);
		assertEquals(reservation, order.get("reservationNbr").getAsString());
		assertEquals("51010419880101104X", order.get("userIdcard").getAsString());
		tap(done.btnTopRightTextOption);
		Intent closed = shadowOf(done).getNextStartedActivity();
		assertEquals(SpeedCardActivity.class.getName(), closed.getComponent().getClassName());
		// The close button returns to the intro with FLAG_ACTIVITY_CLEAR_TOP as its only flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, closed.getFlags());
		// Submitted again, the photos go up again and the service answers for the card.
		submit(apply);
		toast("该速通卡已办理");
	}

	/** Submits the form and takes "提交" in the confirm dialog. */
	private static void submit(SpeedCardInstallActivity apply) {
		// The pressed button is found by its text "提交", whichever of the two dialog buttons
		// carries it.
		tap(apply.submitOrderBtn);
		Dialog confirm = ShadowDialog.getLatestDialog();
		for (int id : new int[] { R.id.positiveButton, R.id.negativeButton }) {
			Button button = (Button) confirm.findViewById(id);
			if (button.getText().toString().equals("提交")) {
				tap(button);
			}
		}
	}

	@Test
	public void aCardWhoseCityHasNoCodeOffersNoDistricts() {
		SpeedCardVo card = new SpeedCardVo();
		card.latnName = "成都";
		// An empty city code gives the district tap nothing to list, so no popup is created.
		card.latnId = "";
		card.speedCardPackageVo = new SpeedCardPackageVo();
		SpeedCardInstallActivity apply = launch(SpeedCardInstallActivity.class, new Intent().putExtra("speedCardVo", card));
		tap(apply.areaLayout);
		assertNull(apply.areaPopupWindow);
	}

	@Test
	public void ordersWithoutPagesAreListedAndRefreshed() {
		// The first list is passed in the intent, so it shows without a request; a refresh then
		// asks KKT_ECP_ORDER_LIST.
		EcpOrderStateResultList first = new Gson().fromJson("{ORDER_LIST:[{orderNo:'YY101'}],ORDER_TYPE_LIST:['速通卡']}", EcpOrderStateResultList.class);
		SpeedCardProgressListActivity list = launch(SpeedCardProgressListActivity.class, new Intent().putExtra("srcActivity", "AcceptScheduleQueryActivity")
				.putExtra("phone", "13912345678").putExtra("ecpOrderStateResultList", first));
		assertEquals(1, list.adapter.getCount());
		// The registered handler answers the refresh with two orders, which replace the one passed
		// in.
		server.register("KKT_ECP_ORDER_LIST", c -> new Gson().fromJson("{ORDER_LIST:[{orderNo:'YY101'},{orderNo:'YY102'}]}", JsonObject.class));
		list.xListView.startRefresh();
		waitFor(() -> list.adapter.getCount() == 2);
		assertEquals("YY102", ((EcpOrderStateResultVo) list.adapter.getItem(1)).orderNo);
		// A type that has no orders by now empties the list under its own label.
		server.register("KKT_ECP_ORDER_LIST", c -> new Gson().fromJson("{ORDER_LIST:[]}", JsonObject.class));
		((ListView) list.mPopupWindow.getContentView().findViewById(R.id.order_type_list)).performItemClick(null, 1, 1);
		waitFor(() -> list.adapter.getCount() == 0);
		assertEquals("速通卡", list.orderTypeText.getText().toString());
	}

	/** The back photo picked in the gallery, which answers the picked image from the media store. */
	private void pickFromGallery(SpeedCardInstallActivity apply) throws Exception {
		tap(apply.cardOppositeImg);
		// Item 1 of the photo dialog is the gallery, which asks with ACTION_GET_CONTENT.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(apply).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File picked = File.createTempFile("gallery", ".jpg");
		ImageIO.write(new BufferedImage(40, 64, BufferedImage.TYPE_INT_RGB), "jpg", picked);
		media.add(picked.getPath());
		// The picked file is appended to media, so a URI numbered media.size() resolves to it
		// through the provider's query.
		shadowOf(apply).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + media.size())));
		assertEquals(View.VISIBLE, apply.deleteImageTwo.getVisibility());
	}

	@Test
	public void progressSearchListsTheCardOrdersOfAPhoneAndTheirStates() {
		for (int i = 1; i <= 12; i++) {
			JsonObject o = new JsonObject();
			o.addProperty("cardNum", "6100280000000002");
			o.addProperty("brandName", "成都速通卡50M " + i);
			o.addProperty("userPhoneNum", "13912345678");
			o.addProperty("reservationNbr", "YY" + (100 + i));
			// Order i is created two hours and i minutes ago: order 1 is the newest and order 12
			// the oldest, all inside the one-month window searched.
			o.add("createTime", Store.dateVo(System.currentTimeMillis() - 7200000L - i * 60000L));
			server.store.addOrder("13912345678", o);
		}
		SpeedCardSelectCity city = openCityChoice();
		pickCity(city, "绵阳");
		tap(city.submitBtn);
		SpeedCardProgressSearchActivity search = next(city, SpeedCardProgressSearchActivity.class);
		// The search screen sets JSESSIONID once its captcha has loaded, and the captcha answer
		// depends on it.
		waitFor(() -> search.JSESSIONID != null);
		tap(search.searchBtn);
		assertEquals("请输入您办理宽带时留下的手机号码", ShadowToast.getTextOfLatestToast());
		// Ten digits are refused as a wrong phone number.
		search.phoneEdit.setText("1391234567");
		tap(search.searchBtn);
		assertEquals("输入的手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
		search.phoneEdit.setText("13700000000");
		tap(search.searchBtn);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		// A phone without card orders: nothing found, and the spent code is replaced.
		String session = search.JSESSIONID;
		search.verifyCodeEdit.setText(SpeedCardCodes.captcha(server, session));
		tap(search.searchBtn);
		toast("抱歉，未查询到数据");
		// A search that finds nothing still spends the code, so a new session replaces it.
		assertNotEquals(session, search.JSESSIONID);

		search.phoneEdit.setText("13912345678");
		search.verifyCodeEdit.setText(SpeedCardCodes.captcha(server, search.JSESSIONID));
		tap(search.searchBtn);
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		SpeedCardProgressListActivity list = next(search, SpeedCardProgressListActivity.class);
		// The phone is shown with its middle four digits masked.
		assertEquals("以下为 139****5678 最近一个月速通卡订单:", list.mstyText.getText().toString());
		assertEquals("12", list.orderNumText.getText().toString());
		// 12 orders were found, but the first page holds 10.
		assertEquals(10, list.adapter.getCount());

		// The footer loads the next page; a row of the first page still opens its own order.
		// A failed load of the next page is asked for again by the next pull.
		ListView rows = list.xListView;
		// Pointing the server at a file address makes the next page fail; the header's time text
		// appearing marks that the failed load has ended.
		System.setProperty("kkt.server", server.fileUrl("none"));
		tap(rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows));
		waitFor(() -> text(list, R.id.xlistview_header_time).length() > 0);
		System.setProperty("kkt.server", server.baseUrl());
		// The second footer tap asks for the same page again and brings the list to 12.
		tap(rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows));
		waitFor(() -> list.adapter.getCount() == 12);
		tapRow(rows, 3);
		SpeedCardProgressDetailActivity detail = next(list, SpeedCardProgressDetailActivity.class);
		assertEquals("成都速通卡50M 3", detail.specNameText.getText().toString());
		waitFor(() -> detail.listView.getAdapter() != null);
		// The detail lists three progress steps for this order.
		assertEquals(3, detail.listView.getAdapter().getCount());
		assertTrue(texts(detail.listView.getAdapter().getView(0, null, detail.listView)).contains("装维外呼确认完成"));
	}
}
