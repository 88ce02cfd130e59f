/*
 * Collects user feedback: one category picked from four buttons, free text of up to 200 characters
 * and an optional contact. Category names and IDs come from a server request in infoData and fill
 * the id array, while select keeps exactly one entry of selects true and copies its ID into
 * sugtype. submit checks the text and fills phone. It then either sends at once through submitData
 * or first opens login, and a successful login result triggers submitData from onActivityResult.
 * The title button opens a QQ group link, and resizes of the outer layout scroll the form to its
 * bottom.
 */
package com.zenronix.kkt.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.activity.user.LoginActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.FeedBack;
import com.zenronix.kkt.model.FeedBackVo;
import com.zenronix.kkt.model.OrderVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 反馈界面页面
 *
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener , View.OnTouchListener{
	@ViewInject(id = R.id.llscrollFeed)
	LinearLayout llscrollFeed;
	@ViewInject(id = R.id.scrollFeed)
	ScrollView scrollFeed; 
	@ViewInject(id = R.id.btn_submit, click = "submit")
	Button btnSubmit;
	@ViewInject(id = R.id.llfeedback)
	CustomLinearLayout llfeedback;
	@ViewInject(id = R.id.ll_qq_add)
	Button llqqAdd;
	@ViewInject(id = R.id.top_tv_title)
	TextView tvTopTitle;
	@ViewInject(id = R.id.top_btn_back, click = "goBack")
	ImageButton btnTopBack;
	@ViewInject(id = R.id.top_btn_right_text_option, click = "btnTopRightTextOption")
	Button btnTopRightTextOption;
	@ViewInject(id = R.id.btn_goodidea, click = "goodidea")
	Button btnGoodidea;
	@ViewInject(id = R.id.btn_boundary, click = "boundary")
	Button btnBoundary;
	@ViewInject(id = R.id.btn_function, click = "function")
	Button btnFunction;
	@ViewInject(id = R.id.btn_serve, click = "serve")
	Button btnServe;

	/**
	 * One flag per category button. select keeps exactly one of them true, starting with index 0,
	 * which initData sets.
	 */
	private boolean[] selects = new boolean[4];
	/**
	 * Server IDs for the four categories in button order, filled by infoData. All are zero until
	 * that request succeeds.
	 */
	int[] id = new int[4];
	
	/**
	 * 建议输入框
	 */
	@ViewInject(id = R.id.suggestEdit)
	EditText suggestEdit;

	/**
	 * 输入框输入文本长度
	 */
	@ViewInject(id = R.id.txtleng)
	TextView txtleng;

	/**
	 * 联系方式输入框
	 */
	@ViewInject(id = R.id.contactEdit)
	EditText contactEdit;
	
	/**
	 * Contact value chosen in submit and read later by submitData, which may run only after a
	 * login round trip.
	 */
	private String phone;

	/**
	 * The original hints of the two input fields, saved in initView so the focus listeners can
	 * restore them.
	 */
	String hint = null, ehint = null;

	// 官方QQ群
	String key = "YOUR_QQ_GROUP_KEY";
	
	/**
	 * Category ID sent as SUGTYPE. It is set to id[0] when the categories load and to id[i]
	 * whenever select changes the choice.
	 */
	int sugtype = 0;
	

	private void infoData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("version", "1");

		ApiClient.send("KKT_SUGGEST_TYPE_INFO", params,
				new SimpleResponseHandler<FeedBackVo>(activity,
						FeedBackVo.class) {

					// On failure the buttons keep their layout text and sugtype stays 0.
					@Override
					public void onFailure(int code, String msg) {
						
					}

					@Override
					public void onSuccess(FeedBackVo vo) {
						
					// Only the first four entries are read, so the list must hold at least four;
					// get throws for fewer.
					List<FeedBack> list = vo.SUGGTYPE_LIST;
						
					for (int i = 0; i < 4; i++){
						id[i] = list.get(i).ID;
					}
					
					// Matches the default selection of button 0 made in initData.
					sugtype = id[0];
					btnGoodidea.setText(list.get(0).NAME);
					btnBoundary.setText(list.get(1).NAME);
					btnFunction.setText(list.get(2).NAME);
					btnServe.setText(list.get(3).NAME);
				}
			});

	}

	/**
	 * 文本框监听，键盘输入
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		// The latest full text, captured in onTextChanged and read in afterTextChanged for
		// counting and trimming.
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = suggestEdit.getSelectionStart();
			editEnd = suggestEdit.getSelectionEnd();
			// The counter shows the length before any trimming below.
			txtleng.setText(temp.length() + "");
			if (temp.length() > 200) {
				ToastUtil
						.showShort(activity, "不好意思，不能超过200个字哦");
				// Removes the surplus characters that end at the cursor. Example: with 203
				// characters and the cursor at the end, editStart = editEnd = 203, so delete(200,
				// 203) drops the last three.
				s.delete(editStart - (temp.length() - 200), editEnd);
				// editStart is updated by the nested callback triggered by delete
				int selection = editStart;
				suggestEdit.setText(s);
				suggestEdit.setSelection(selection);
			} else {
				// The counter is gray below 190 characters and switches to the warning color from
				// 190 to 200.
				if (temp.length() < 190){
					txtleng.setTextColor(getResources()
							.getColor(R.color.color_gray));
				}else{
					txtleng.setTextColor(getResources()
							.getColor(R.color.check_out_hot));
				}
			}
		}
	};
	

	/**
	 * Paints the button at index 0 to 3 as selected or unselected. Any other index changes
	 * nothing.
	 */
	public void change(int index , boolean select){
		switch (index){
		case 0:
			if (select){
				btnGoodidea.setBackgroundResource(R.color.inputbox_back);
			}else{
				btnGoodidea.setBackgroundResource(R.color.nosl);
			}
			break;
		case 1:
			if (select){
				btnBoundary.setBackgroundResource(R.color.inputbox_back);
			}else{
				btnBoundary.setBackgroundResource(R.color.nosl);
			}
			break;
		case 2:
			if (select){
				btnFunction.setBackgroundResource(R.color.inputbox_back);
			}else{
				btnFunction.setBackgroundResource(R.color.nosl);
			}
			break;
		case 3:
			if (select){
				btnServe.setBackgroundResource(R.color.inputbox_back);
			}else{
				btnServe.setBackgroundResource(R.color.nosl);
			}
			break;
		}
	}
	
	public void goBack(View view) {

		// Hides the soft keyboard first so it does not stay open after this screen closes.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(suggestEdit.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		finish();
	}

	@Override
	protected void initData() {
		super.initData();
		// Starts with the first category selected, matching sugtype = id[0] once the categories
		// load.
		selects[0] = true;
		
		btnGoodidea.setBackgroundResource(R.color.inputbox_back);
	}

	@Override
	protected void initView() {
		super.initView();

		// Both fields need a hint in the layout, since toString is called on it here.
		ehint = suggestEdit.getHint().toString();
		hint = contactEdit.getHint().toString();
		tvTopTitle.setText(R.string.feedback_title);
		btnTopBack.setVisibility(View.VISIBLE);
		llqqAdd.setOnClickListener(this);

		// Touch listeners rather than click listeners select a category on finger down. onTouch
		// returns false, so the buttons still handle the event normally.
		btnGoodidea.setOnTouchListener(this);
		btnBoundary.setOnTouchListener(this);
		btnFunction.setOnTouchListener(this);
		btnServe.setOnTouchListener(this);
		
		suggestEdit.addTextChangedListener(mTextWatcher);
		// 建议输入框的Hint监听
		suggestEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText edit=(EditText) v;
				// The suggestion field keeps its hint while focused and only stores it as the tag.
				// Leaving focus puts the saved hint back.
				if (!hasFocus) {
					edit.setHint(ehint);
				} else {
					edit.setTag(ehint);
				}

			}

		});

		// 联系方式输入框
		contactEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText edit=(EditText) v;
				// The contact field clears its hint while focused and restores the saved one when
				// focus leaves.
				if (!hasFocus) {
					edit.setHint(hint);
				} else {
					edit.setTag(hint);
					edit.setHint("");
				}

			}

		});

		// 标题右边按钮
		btnTopRightTextOption.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setText("在线吐槽");
		// onClick routes this button to joinQQGroup.
		btnTopRightTextOption.setOnClickListener(this);

		// 输入联系方式时界面弹起
		llfeedback.setOnKeyboardChangeListener(new CustomLinearLayout.KeyboardChangeListener() {

			@Override
			public void onKeyboardChange(int w, int h, int oldw, int oldh) {

				// Any size change of the outer layout, such as the keyboard opening, scrolls the
				// form down so the lower fields stay in view.
				scroll2Bottom(scrollFeed);
			}

		});

	}

	/**
	 * 加入官方QQ群
	 */
	public boolean joinQQGroup(String key) {
		// Returns true when an activity accepts the intent. startActivity throws when nothing
		// handles the URI, and that case returns false.
		Intent intent = new Intent();
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ key));
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			return false;
		}

	}

	public void login(View v) {
		// Request code 1 is the code onActivityResult checks to resume the pending submission.
		startActivityForResult(new Intent(activity, LoginActivity.class), 1);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Feedback is sent only after a successful login started by login. The text and phone are
		// still in place from submit.
		if(resultCode ==RESULT_OK && requestCode ==1){
			submitData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		
		// Taps that CommonUtils.isFastClick flags are ignored, so quick repeats cannot open QQ or
		// submit twice.
		if (CommonUtils.isFastClick()) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.top_btn_right_text_option:
			joinQQGroup(key);
			break;
			
		case R.id.ll_qq_add:
			// This button submits the same way as btn_submit, whose click the annotation binds to
			// submit.
			submit(null);	
			break;
		}
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		infoData();
		setContentView(R.layout.activity_feedback);
		ActivityStack.addActivity(this);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	
	/**
	 * 让scrollview滚动到底部
	 */
	public void scroll2Bottom(final ScrollView view) {
		// Posting defers fullScroll to a later message on this thread, after the current layout
		// pass, so it sees the resized content.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
				// ScrollView滚动到底
				view.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()){
		case R.id.btn_goodidea:
			if (event.getAction() == MotionEvent.ACTION_DOWN){
			select(0);
			}
			break;
		case R.id.btn_boundary:
			if (event.getAction() == MotionEvent.ACTION_DOWN){
			select(1);
			}
			break;
		case R.id.btn_function:
			if (event.getAction() == MotionEvent.ACTION_DOWN){
			select(2);
			}
			break;
		case R.id.btn_serve:
			if (event.getAction() == MotionEvent.ACTION_DOWN){
			select(3);
			}
			break;
		}
		return false;
	}
	
	public void select(int i){
		
		// Tapping the category already selected does nothing, so one category always stays
		// selected. Example: with selects = {true, false, false, false}, select(2) clears index 0,
		// sets index 2 and sets sugtype to id[2].
		if (!selects[i]) {
			for(int j = 0 ; j < 4; j++){
				if(selects[j]) {
					selects[j] = false;
					change(j, selects[j]);
					}
				}
			selects[i] = !selects[i];
			
			sugtype = id[i];
			change(i, selects[i]);
			}
	}
	
	
	//反馈提交的过程
	public void submit(View v){


		
		// Empty suggestion text blocks submission with a toast. The contact field is optional.
		if (TextUtils.isEmpty(suggestEdit.getText().toString())){
			ToastUtil.showShort(activity, "请填写您的宝贵意见或建议");
		} else{
			if (contactEdit.getText().toString().equals("")){
				// A blank contact is sent as this fixed text instead of an empty string.
				phone = "未填写";
			}else{
				phone = contactEdit.getText().toString();
			}


			// Without a login the request waits for LoginActivity, and onActivityResult then calls
			// submitData.
			if (!KKTApplication.getInstance().isLoggedIn()){
				login(null);
			}else{
				submitData();
			}
		}
	}
	
	
	public void submitData(){
		
		Map<String,Object> params = new HashMap<String,Object>();
		// The mobile number from the login info is sent as USER_ID together with its login proof,
		// so login info must be present.
		params.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		params.put("SUG_CONTENT", suggestEdit.getText().toString());
		params.put("PHONE", phone);
		params.put("SUGTYPE", sugtype);
		params.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
		
		ApiClient.send("KKT_SUGGEST", params, new SimpleResponseHandler<OrderVo>(activity, OrderVo.class) {

			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.showShort(activity, msg);
			}

			@Override
			public void onSuccess(OrderVo info) {
				
				ToastUtil.showShort(activity, "反馈提交成功");
				// On success the screen closes. On failure it stays open with the server message
				// shown, so the user can retry.
				activity.finish();
			}

		});
		
	}
	
}
