/*
 * Creates every activity the manifest lists, after logging in against the service and loading area
 * data, and collects creation failures of three exception kinds into one error. The screen's
 * simple class name picks its intent extras in extras, built from the logged-in user's broadband
 * list, the service's promotions and station data, and small JSON literals that vo turns into
 * model objects. ask sends a request through the app's own ApiClient and blocks on waitFor until
 * the handler stores a reply, so the login, promotions and area data are in place before the loop
 * starts.
 */
package com.zenronix.kkt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.catalog.SpeedupPackageCatalog;
import com.zenronix.kkt.common.AreaDataManager;
import com.zenronix.kkt.model.BindBroadbandVo;
import com.zenronix.kkt.model.CityVo;
import com.zenronix.kkt.model.EcpOrderStateResultList;
import com.zenronix.kkt.model.EcpOrderStateResultVo;
import com.zenronix.kkt.model.LatnVo;
import com.zenronix.kkt.model.LoginInfoVo;
import com.zenronix.kkt.model.OrderVo;
import com.zenronix.kkt.model.PromotionInfoVo;
import com.zenronix.kkt.model.PromotionList;
import com.zenronix.kkt.model.SaleProductVo;
import com.zenronix.kkt.model.SpeedCardPackageVo;
import com.zenronix.kkt.model.SpeedCardVo;
import com.zenronix.kkt.model.TVStationInfoVo;
import com.zenronix.kkt.model.UserInfoVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Every screen of the manifest creates, logged in, with the extras its callers give. */
public class ScreensTest extends AppTest {
	private static final Gson GSON = new Gson();

	@Test
	public void everyScreenOfTheManifestCreates() throws Exception {
		LoginInfoVo login = new LoginInfoVo();
		// The login uses the service's own user record, so the broadband list and mobile number
		// that extras reads come from the service.
		login.userInfo = ask("KKT_LOGIN", UserInfoVo.class, "USER_ID", "13800000001", "PASSWORD", "Abc13579");
		KKTApplication.getInstance().setLoginInfo(login);
		AreaDataManager.getInstance().checkVersion();
		// checkVersion fills the area database asynchronously; the wait ends once any city with a
		// code other than '0590' has been stored.
		waitFor(() -> !AreaDataManager.getInstance().getDb().findAllByWhere(CityVo.class, "citycode!='0590'").isEmpty());
		List<PromotionInfoVo> promotions = ask("KKT_PROMOTION_VIEW_LIST", PromotionList.class, "DATE", "test").PROMOTION_LIST;
		Context app = RuntimeEnvironment.getApplication();
		StringBuilder failures = new StringBuilder();
		Throwable first = null;
		for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			// Extras are picked by the part of the name after the last dot, e.g. a name ending in
			// .activity.WapActivity gives WapActivity.
			Intent intent = new Intent().setClassName(app, info.name).putExtras(extras(info.name.substring(info.name.lastIndexOf('.') + 1), login.userInfo, promotions));
			try {
				// setup() runs the whole launch lifecycle (create, start, resume and the rest), so
				// an error in any of those steps reaches the catch.
				Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
			} catch (Resources.NotFoundException | ClassCastException | NullPointerException e) {
				// Only these three exception types are collected, so each screen that breaks with
				// them is reported in one run; any other exception ends the test at once.
				failures.append(info.name).append(": ").append(e).append('\n');
				// The first failure is kept as the cause, so its stack trace appears under the
				// AssertionError.
				first = first == null ? e : first;
			}
		}
		if (first != null) {
			throw new AssertionError(failures.toString(), first);
		}
	}

	private Bundle extras(String screen, UserInfoVo user, List<PromotionInfoVo> promotions) {
		// This is computed for every screen, so the user must have a broadband of type "20";
		// otherwise the whole test fails with an index error before any screen is built.
		BindBroadbandVo adsl = user.getBroadbandListWithType("20").get(0);
		Bundle b = new Bundle();
		// Screen names that match no case fall through and get an empty Bundle.
		switch (screen) {
		case "WapActivity":
			b.putInt("title", R.string.activity_bill_mepay);
			b.putString("url", "http://wapsc.example/pay");
			break;
		case "DevelopingActivity":
			b.putInt("title", R.string.rdzb);
			break;
		case "BuyAdslSpeedupPackageActivity":
		case "BroadbandAccountEditActivity":
			b.putSerializable("broadband", adsl);
			break;
		case "BuyFiberSpeedupPackageActivity":
			b.putSerializable("broadband", user.getBroadbandListWithType("10").get(0));
			break;
		case "BuySpeedupPackageConfirmActivity":
			b.putSerializable("broadband", adsl);
			// The first short-term package of the app's own catalog, bought for three days.
			b.putSerializable("package", SpeedupPackageCatalog.getShortTermSpeedupPackages().get(0));
			b.putInt("days", 3);
			break;
		case "BroadbandOrderActivity":
		case "BroadbandITVOrderActivity":
			b.putSerializable("saleProductVo", vo(SaleProductVo.class, "{brandId:'43762',brandName:'电信电视-直播版',postalInfo:'',postalUnit:''}"));
			b.putSerializable("cityVo", new CityVo());
			b.putString("srcActivity", "ITVListActivity");
			break;
		case "BroadbandOrderSuccessActivity":
			b.putSerializable("orderVo", vo(OrderVo.class, "{id:1,reservationNbr:'R1',brandName:'电信电视-直播版'}"));
			b.putString("srcActivity", "ITVListActivity");
			break;
		case "OrderDetailActivity":
			b.putSerializable("order", vo(OrderVo.class, "{id:1,reservationNbr:'R1',orderType:'1',brandName:'电信电视-直播版',createTime:{time:0}}"));
			break;
		case "DiscountAdDetailActivity":
			// Promotions are taken by position (0, 2 and 3), so the service's list needs at least
			// four entries.
			b.putSerializable("promotion", promotions.get(0));
			break;
		case "DiscountGiftDetailActivity":
			b.putSerializable("promotion", promotions.get(3));
			break;
		case "DiscountNationalDayDetailActivity":
			b.putSerializable("selectPromotion", promotions.get(2));
			b.putSerializable("promotionInfoVo", new PromotionInfoVo());
			break;
		case "BroadbandPasswordResetStepOneActivity":
			b.putString("ADSL_CODE", adsl.adslCode);
			b.putString("AREA_CODE", "028");
			break;
		case "BroadbandPasswordResetStepTwoActivity":
		case "LoginPasswordResetActivity":
			b.putString("BroadbandCode", adsl.adslCode);
			b.putString("AreaCode", "028");
			b.putString("IdCard", "510104198801011234");
			b.putString("CheckCode", "123456");
			break;
		case "RegisterStepTwoActivity":
			b.putString("Username", "13700000009");
			b.putString("CheckCode", "123456");
			break;
		case "SpeedCardActivity":
			b.putSerializable("latnVo", vo(LatnVo.class, "{distNum:'028',latnName:'成都',immediateTy:'2'}"));
			break;
		case "SpeedCardInstallActivity":
			b.putSerializable("speedCardVo", vo(SpeedCardVo.class, "{id:1,cardNum:'6100280000000001',cardName:'成都速通卡100M',latnId:'028',latnName:'成都',speedCardPackageVo:{id:1,packageName:'100M',procList:[]}}"));
			break;
		case "SpeedCardPackageDetailActivity":
			b.putSerializable("speedCardPackageVo", vo(SpeedCardPackageVo.class, "{id:1,packageName:'100M',procList:[]}"));
			break;
		case "SpeedCardProgressDetailActivity":
			b.putSerializable("ecpOrderStateResultVo", vo(EcpOrderStateResultVo.class, "{orderNo:'1',state:'1',stateName:'受理',stateList:[]}"));
			break;
		case "SpeedCardProgressListActivity":
			b.putString("phone", user.mobile);
			b.putString("srcActivity", "SpeedCardSelectCity");
			b.putSerializable("ecpOrderStateResultList", vo(EcpOrderStateResultList.class, "{PAGINATION:{pageSize:10},ORDER_LIST:[],ORDER_TYPE_LIST:[]}"));
			break;
		case "SpeedCardProgressSearchActivity":
			b.putString("srcActivity", "SpeedCardSelectCity");
			break;
		case "SpeedCardSuccessActivity":
			b.putString("reservationNbr", "R1");
			break;
		case "LiveDetailActivity":
			// The first station of the service's stored data, turned into the model with Gson.
			b.putSerializable("TVStationInfoVo", GSON.fromJson(server.store.data.getAsJsonArray("stations").get(0), TVStationInfoVo.class));
			break;
		case "MovieDetailedActivity":
			b.putInt("id", 1);
			b.putString("movieName", "远山的回声");
			break;
		case "moviedialogtv":
			b.putInt("id", 0);
			// The single image in the list is a file the service serves, so the dialog has a real
			// address to load.
			b.putStringArrayList("ArrayList", new ArrayList<>(Arrays.asList(server.fileUrl("img/still.png"))));
			break;
		case "PreviewPicActivity":
			b.putString("imgUrl", "/sdcard/kkt/1.jpg");
			break;
		}
		return b;
	}

	/** The service's answer to one request, sent the way the app sends it. */
	private static <T> T ask(String code, Class<T> type, String... keyValues) {
		// Keys and values alternate in keyValues; the LinkedHashMap keeps them in the order given,
		// and an odd count would index past the end of the array.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		// A one-element array lets the anonymous handler set the reply that this method waits on.
		Object[] answer = new Object[1];
		ApiClient.send(code, params, new SimpleResponseHandler<T>(type) {
			@Override
			public void onSuccess(T result) {
				answer[0] = result;
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				// A failure stores the message instead, so the cast below throws
				// ClassCastException unless type is String, which ends the calling test.
				answer[0] = errMsg;
			}
		});
		// Blocks until either callback has filled the slot.
		waitFor(() -> answer[0] != null);
		return type.cast(answer[0]);
	}

	/**
	 * Gson's fromJson(String) reads leniently, which is what lets the literals use single quotes
	 * and unquoted names.
	 */
	private static <T> T vo(Class<T> type, String json) {
		return GSON.fromJson(json, type);
	}
}
