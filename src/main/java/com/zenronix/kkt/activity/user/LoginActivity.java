/*
 * Login screen for a phone number and password that also remembers past account names as one
 * comma-joined string in the "login" preferences. initView loads that string into mList and
 * prefills the first name, and the phone icon opens a dropdown of those names whose delete icons
 * rewrite the stored string. login validates input and requestLogin posts it. On success the
 * session is stored in KKTApplication, an activation record is sent, and inituserLogin merges the
 * new name into the stored string before the screen closes with RESULT_OK.
 */
package com.zenronix.kkt.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.beltetix.utils.ValidateUtils;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.LoginInfoVo;
import com.zenronix.kkt.model.UserInfoVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseActivity implements OnClickListener {
	/**
	 * Preference file and mode shared by every read and write of the remembered names, which live
	 * under the single "userName" key.
	 */
	public static final String PREFERENCE_NAME = "login";
	public static int MODE = Context.MODE_PRIVATE;
	@ViewInject(id = R.id.tvTopTitle)
	TextView tvTopTitle;
	@ViewInject(click = "cancel", id = R.id.btnTopRightTextOption)
	Button btnTopRightTextOption;

	@ViewInject(id = R.id.etUsername)
	EditText etUsername;
	@ViewInject(id = R.id.etPassword)
	EditText etPassword;
	@ViewInject(click = "login", id = R.id.btnLogin)
	Button btnLogin;
	@ViewInject(click = "register", id = R.id.btnRegister)
	Button btnRegister;
	/**
	 * Names shown in the dropdown, rebuilt by listaddLogin from the stored string; it holds at
	 * most three entries.
	 */
	List<String> mList;
	private PopupWindow popupWindow;
	private MyAdapter mAdapter;
	@ViewInject(id = R.id.loginimagePhone)
	ImageView loginimagePhone;
	@ViewInject(id = R.id.txtpasswordSeek)
	TextView txtpasswordSeek;
	/**
	 * Account name of the current attempt, set by login only after input passes validation and
	 * read later by inituserLogin; the delete handler also reuses it to build the rewritten list.
	 */
	String userName;
	/**
	 * True while the dropdown is closed; it stops a second icon tap from opening another popup and
	 * is reset when the popup dismisses or the list empties.
	 */
	boolean loginpn = true;

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the name; rows are read from mList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
			ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
					R.layout.activity_mymovie_item, null);
				holder = new ViewHolder();
				holder.mText = (TextView) convertView
					.findViewById(R.id.list_text02);

				holder.mImage = (ImageView) convertView
					.findViewById(R.id.list_text01);
				holder.mImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the names left in mList are written back. mList holds at most
						// three, so stored names past the third are dropped here. Example:
						// removing B from [A,B,C] stores "A,C". The row's current position is in the
						// icon's tag, since a recycled row keeps the listener of its first position.
						mList.remove(((Integer) v.getTag()).intValue());
						notifyDataSetChanged();
						userName = "";
						for (int i = 0; i < mList.size(); i++) {
							if (i == 0) {
								userName = mList.get(i);
							} else {
								userName = userName + "," + mList.get(i);
							}

						}
						initPerference(userName, false);
						if (mList.size() == 0) {
							loginpn = true;
							loginimagePhone
								.setImageResource(R.drawable.loginphoneback);
							loginimagePhone.setVisibility(View.GONE);
							dismissPopupWindow();
						}
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Text is set on every bind because a recycled row still shows the name of an earlier
			// position.
			holder.mText.setText(mList.get(position));
			holder.mImage.setTag(position);
			return convertView;
		}
	}

	class ViewHolder {
		TextView mText;
		ImageView mImage;
	}

	/**
	 * commit writes synchronously, so the new list is stored before finish runs when isFinish is
	 * true.
	 */
	final void initPerference(String userName, boolean isFinish) {
		SharedPreferences perferences = getSharedPreferences(PREFERENCE_NAME,
			MODE);
		SharedPreferences.Editor editor = perferences.edit();
		editor.putString("userName", userName);
		editor.commit();
		if (isFinish) {
			finish();
		}
	}

	final void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Merges userName into the stored string with new names in front, and every branch ends by
	 * finishing the activity. Examples: stored "" becomes "B"; stored "A" with login A just
	 * finishes; stored "A" with login B becomes "B,A"; stored "A,C" with login C finishes
	 * unchanged, and with login B becomes "B,A,C". Only listaddLogin's cap limits the dropdown to
	 * three names.
	 */
	final void inituserLogin() {
		SharedPreferences perferences = getSharedPreferences(PREFERENCE_NAME, MODE);
		String strUserName = perferences.getString("userName", "");
		// 本地没有账号就直接保存，有就判断是否有改动
		if (strUserName.equals("")) {
			initPerference(userName, true);
		} else if (strUserName.equals(userName)) {
			finish();
		} else if (strUserName != userName && !strUserName.contains(",")) {
			strUserName = userName + "," + strUserName;
			initPerference(strUserName, true);
		} else if (strUserName.contains(",")) {
			// 如果有改动
			boolean islogin = false;
			String strName[] = strUserName.split(",");
			for (int i = 0; i < strName.length; i++) {
				if (userName.equals(strName[i])) {
					islogin = true;
					break;
				}
			}
			if (!islogin) {
				strUserName = userName + "," + strUserName;
				initPerference(strUserName, true);
			} else {
				finish();
			}
		}

	}

	/**
	 * Rebuilds mList from the stored string: with commas it keeps the first three parts, so
	 * "D,C,B,A" gives [D,C,B]; without a comma it adds the whole string, so an empty store yields
	 * [""] and the list is never empty.
	 */
	private void listaddLogin(String strUserName) {
		int nmub = 0;
		mList.clear();
		if (strUserName.contains(",")) {
			String strName[] = strUserName.split(",");
			if (strName.length > 3) {
				nmub = 3;
			} else {
				nmub = strName.length;
			}
			for (int i = 0; i < nmub; i++) {
				mList.add(strName[i]);
			}
		} else {
			mList.add(strUserName);
		}
	}

	// 后台 激活统计
	final void requestActiveTrack() {
		String imsi = CommonUtils.getSubscriberId2(activity);
		// The record is sent only when both the subscriber id and the device id are non-empty;
		// otherwise nothing happens.
		if (!TextUtils.isEmpty(imsi)) {
			String hardNum = CommonUtils.getDeviceId2(activity);
			if (!TextUtils.isEmpty(hardNum)) {
				Map<String, Object> params = new LinkedHashMap<String, Object>();
				// Reads the user id from the login info that requestLogin's success handler stores
				// just before calling this, so the call must stay after setLoginInfo.
				params.put("PK_USER_ID", KKTApplication.getInstance()
					.getLoginInfo().userInfo.id + "");
				params.put("IMSI", imsi);
				params.put("HARD_NUM", hardNum);

				ApiClient.send("KKT_ACTIVE_TRACK_INSERT", params,
					new SimpleResponseHandler() {

						// Both handlers are empty, so the activation record's outcome has no
						// effect on the login flow.
						@Override
						public void onFailure(int statusCode, String content) {

						}

						@Override
						public void onSuccess(Object entity) {

						}

					});
			}
		}
	}

	private void requestLogin(String mobile, String password) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("USER_ID", mobile);
		params.put("PASSWORD", password);

		ApiClient.send("KKT_LOGIN", params,
			new SimpleResponseHandler<UserInfoVo>(activity, UserInfoVo.class) {
				@Override
				public void onSuccess(UserInfoVo entity) {
					// A list holding exactly one entry whose id is 0 is treated as having no
					// entries and is replaced with null.
					if (entity.adslList != null && entity.adslList.size() == 1
						&& entity.adslList.get(0).id == 0) {
						entity.adslList = null;
					}
					LoginInfoVo loginInfo = new LoginInfoVo();
					loginInfo.userInfo = entity;
					KKTApplication.getInstance().setLoginInfo(loginInfo);

					Intent data = new Intent();
					// The result is set before inituserLogin because every path there finishes the
					// activity; the caller gets RESULT_OK with an empty Intent.
					setResult(Activity.RESULT_OK, data);
					requestActiveTrack();
					inituserLogin();
				}

				@Override
				public void onFailure(int statusCode, String content) {
					// The server's message text is shown as is, and the stored names and session
					// are left unchanged.
					ToastUtil.showShort(activity, content);
				}
			});

	}

	private ListView lsvAccount;

	private void showPopupWindow() {
		View popView = getLayoutInflater().inflate(R.layout.popuplogin, null);
		// Width is the username field plus the phone icon plus 37 pixels, measured when the icon
		// is tapped, and the height wraps the list.
		popupWindow = new PopupWindow(popView, etUsername.getWidth()
			+ loginimagePhone.getWidth() + 37, ViewGroup.LayoutParams.WRAP_CONTENT);
		lsvAccount = (ListView) popView.findViewById(R.id.lsvLogin);
		mAdapter = new MyAdapter();
		lsvAccount.setAdapter(mAdapter);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
			R.color.white));
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Resetting loginpn and the icon here lets the phone icon open the dropdown again,
				// however the popup was closed.
				loginpn = true;
				loginimagePhone.setImageResource(R.drawable.loginphoneback);
				dismissPopupWindow();
			}
		});
		lsvAccount.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				// Choosing a name only fills the username field; the password still has to be
				// typed.
				etUsername.setText(mList.get(position));
				dismissPopupWindow();
			}
		});

		popupWindow.showAsDropDown(etUsername, 0, 0);

	}

	public void cancel(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etUsername.getWindowToken(),
			InputMethodManager.HIDE_NOT_ALWAYS);
		finish();
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle extras = getIntent().getExtras();
		// Extras are optional here; without them the username field is left as it was.
		if (extras != null) {
			etUsername.setText(extras.getString("Username"));
		}
	}

	@Override
	protected void initView() {
		super.initView();
		mList = new ArrayList<String>();
		tvTopTitle.setText(R.string.login);
		btnTopRightTextOption.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setText("取消");
		loginimagePhone.setOnClickListener(this);
		txtpasswordSeek.setOnClickListener(this);
		SharedPreferences perferences = getSharedPreferences(PREFERENCE_NAME, MODE);
		String strUserName = perferences.getString("userName", "");
		listaddLogin(strUserName);
		// 只显示一个账号
		if (!mList.get(0).equals("")) {
			etUsername.setText(mList.get(0));
			loginimagePhone.setVisibility(View.VISIBLE);
		}

	}

	public void login(View view) {
		String mobile = etUsername.getText().toString();
		String password = etPassword.getText().toString();
		// Checks run in order: empty number, number format via ValidateUtils.isMobile, empty
		// password. Only the first failure is shown, and no request is sent.
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.showShort(activity, "请输入您的手机号码");
		} else if (!ValidateUtils.isMobile(mobile)) {
			ToastUtil.showShort(activity, "请输入正确手机号码");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.showShort(activity, "请输入您的密码");
		} else {
			// Recorded before the request so the success handler can merge this name into the
			// stored list.
			userName = etUsername.getText().toString();
			requestLogin(mobile, password);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ActivityStack.addActivity(this);
		// Added to both ActivityStack lists here and removed from both in onDestroy, so the two
		// pairs of calls must stay matched.
		ActivityStack.addPendingActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
		ActivityStack.removePendingActivity(this);
	}

	public void register(View view) {
		startActivity(new Intent(activity, RegisterStepOneActivity.class));
	}

	@Override
	public void onClick(View view) {
		SharedPreferences perferences = getSharedPreferences(PREFERENCE_NAME, MODE);
		// The stored string is read again on each click, so the dropdown reflects deletions made
		// since the screen opened; this local userName hides the field of the same name.
		String userName = perferences.getString("userName", "");
		switch (view.getId()) {
		case R.id.loginimagePhone: {
            // Opens only while the popup is closed and something is stored, and listaddLogin
            // refreshes mList before the adapter is built.
            if (loginpn && userName != "") {
                listaddLogin(userName);
                showPopupWindow();
                loginpn = false;
                loginimagePhone.setImageResource(R.drawable.loginphone);
            }
			break;
		}
		case R.id.txtpasswordSeek: {
			startActivity(new Intent(this, PasswordSeekOneActivity.class));
			break;
		}
		}

	}

}
