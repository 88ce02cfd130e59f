/*
 * Checks the protocol rules the network layer keeps, along with the app's resource wiring in the
 * test host. Requests are signed by encrypting the ordered key=value string of their parameters
 * and adding an MD5 check over it with a salt. Answers are JSON with RES_CODE, RES_DESC and an
 * AES-encrypted RES_DATA, which the two response handlers decode into a model or turn into a
 * failure code. Most tests feed answers to the handlers directly, and the last one sends a real
 * login through ApiClient to the test server.
 */
package com.zenronix.kkt.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.beltetix.utils.AESHelper;
import com.beltetix.utils.MD5;
import com.google.gson.JsonObject;
import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.model.ServiceParamVo;
import com.zenronix.kkt.model.UserInfoVo;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The host's resource wiring and the service protocol's own rules. */
public class ProtocolTest extends AppTest {
	/**
	 * The AES key used both to encrypt test answers and to decrypt the app's signature, so it has
	 * to match the key the app uses.
	 */
	private static final String KEY = "AES_KEY_PLACEHOLDER";
	/**
	 * A user model in JSON with a single broadband account, used as RES_DATA.
	 */
	private static final String USER = "{\"id\":1001,\"mobile\":\"13800000001\",\"adslList\":[{\"adslCode\":\"02812345678\",\"adslType\":\"20\"}]}";

	/** What a SimpleResponseHandler reported last: the model, or the error code and message. */
	static class Outcome extends SimpleResponseHandler<UserInfoVo> {
		/**
		 * Fields stay null until a callback sets them; the failure loop resets errCode so each
		 * case has to set it again.
		 */
		UserInfoVo result;
		Integer errCode;
		String errMsg;

		Outcome() {
			super(UserInfoVo.class);
		}

		@Override
		public void onSuccess(UserInfoVo result) {
			this.result = result;
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			this.errCode = errCode;
			this.errMsg = errMsg;
		}
	}

	/** A service answer: RES_DATA is the AES of the model's JSON. */
	private static String answer(int code, String desc, String data) {
		JsonObject o = new JsonObject();
		o.addProperty("RES_CODE", code);
		o.addProperty("RES_DESC", desc);
		// Without data the answer has no RES_DATA key at all, as a refusal carries.
		if (data != null) {
			o.addProperty("RES_DATA", AESHelper.encrypt(data, KEY));
		}
		return o.toString();
	}

	@Test
	public void theHostRunsTheAppWithItsOwnResourcesByTheirPinnedNumbers() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof KKTApplication);
		assertSame(app, KKTApplication.getInstance());
		// The white of LoginActivity's popup keeps its pinned number.
		assertEquals(Color.WHITE, ((ColorDrawable) app.getResources().getDrawable(2131296256)).getColor());
		assertEquals(0x7f030046, R.layout.guide);
		assertTrue(LayoutInflater.from(app).inflate(0x7f030046, null).findViewById(R.id.guide_viewpager) instanceof ViewPager);
	}

	@Test
	public void serviceParamSignsItsMapInOrderAndChecksItWithTheSalt() {
		// A LinkedHashMap keeps insertion order, which the signed string below depends on.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("USER_ID", "13800000001");
		map.put("PASSWORD", "Abc13579");
		map.put("TYPE", 0);
		ServiceParamVo vo = new ServiceParamVo(map);
		// Parameters are joined as key=value with & in map order; the integer 0 becomes TYPE=0.
		String plain = "USER_ID=13800000001&PASSWORD=Abc13579&TYPE=0";
		assertEquals(plain, AESHelper.decrypt(vo.sign, KEY));
		// The check is the 32-character MD5 of the plain string followed by the salt.
		assertEquals(MD5.md5for32(plain + "MD5_SALT_PLACEHOLDER"), vo.check);
	}

	@Test
	public void encryptedResDataDecodesToTheModelThroughBothHandlers() {
		Outcome simple = new Outcome();
		simple.onSuccess(200, null, answer(0, "", USER));
		assertEquals("02812345678", simple.result.adslList.get(0).adslCode);
		// An array collects the callback values because the anonymous handler can only capture
		// effectively final locals.
		Object[] data = new Object[3];
		DataResponseHandler<UserInfoVo> handler = new DataResponseHandler<UserInfoVo>(UserInfoVo.class) {
			@Override
			public void onSuccess(UserInfoVo result) {
				data[0] = result;
			}

			@Override
			public void onFailure(int errCode, String errMsg, UserInfoVo result) {
				data[0] = result;
				data[1] = errCode;
				data[2] = errMsg;
			}
		};
		handler.onSuccess(200, null, answer(0, "", USER));
		assertEquals("13800000001", ((UserInfoVo) data[0]).mobile);
		// A refusal still hands over the model it carries.
		handler.onSuccess(200, null, answer(4, "余额不足", USER));
		assertEquals(1001L, ((UserInfoVo) data[0]).id);
		assertEquals(4, data[1]);
		assertEquals("余额不足", data[2]);
		// A body that is not a JSON object ends in -777.
		handler.onSuccess(200, null, "1");
		assertEquals(-777, data[1]);
	}

	@Test
	public void badAnswersReachOnFailureWithTheirCodes() {
		Outcome h = new Outcome();
		// Truncated JSON cannot be parsed and gives -777.
		h.onSuccess(200, null, "{\"RES_CODE\":0,");
		assertEquals(-777, (int) h.errCode);
		// RES_DATA that decrypts to a JSON array instead of an object gives -888.
		h.onSuccess(200, null, answer(0, "", "[1,2]"));
		assertEquals(-888, (int) h.errCode);
		h.onSuccess(200, null, answer(1, "手机号码或密码错误", null));
		assertEquals(1, (int) h.errCode);
		assertEquals("手机号码或密码错误", h.errMsg);
		// A plain value, a code that is no number or null: no object to read the answer from.
		for (String body : new String[] { "1", "{\"RES_CODE\":\"ok\"}", "{\"RES_CODE\":0,\"RES_DESC\":null}" }) {
			h.errCode = null;
			h.onSuccess(200, null, body);
			assertEquals(-777, (int) h.errCode);
		}
		// A transport failure such as an IOException gives -999.
		h.onFailure(500, null, "", new IOException());
		assertEquals(-999, (int) h.errCode);
	}

	@Test
	public void aRequestReachesTheServiceAndItsAnswerComesBackDecoded() {
		// The request is sent asynchronously, so each outcome is awaited before it is read.
		Outcome ok = login("Abc13579");
		waitFor(() -> ok.result != null);
		assertEquals("张三", ok.result.nickName);
		assertNotNull(ok.result.loginProof);
		Outcome refused = login("wrong");
		waitFor(() -> refused.errCode != null);
		assertEquals(1, (int) refused.errCode);
		assertEquals("手机号码或密码错误", refused.errMsg);
	}

	private static Outcome login(String password) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("USER_ID", "13800000001");
		params.put("PASSWORD", password);
		Outcome outcome = new Outcome();
		ApiClient.send("KKT_LOGIN", params, outcome);
		return outcome;
	}
}
