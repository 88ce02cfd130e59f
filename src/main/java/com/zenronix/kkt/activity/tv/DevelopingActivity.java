/*
 * Shows a placeholder screen titled by a string resource id that the caller passes as the "title"
 * extra, with a back button that closes it; the activity adds itself to ActivityStack on creation
 * and removes itself on destruction.
 */
package com.zenronix.kkt.activity.tv;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;

import net.tsz.afinal.annotation.view.ViewInject;

public class DevelopingActivity extends BaseActivity {
	@ViewInject(click = "goBack", id = R.id.btn_top_back)
	ImageButton				btnTopBack;

	@ViewInject(id = R.id.tv_top_title)
	TextView				tvTopTitle;

	public void goBack(View view) {
		finish();
	}

	@Override
	protected void initView() {
		super.initView();
		// The extra must hold a string resource id because setText(int) looks it up as a resource;
		// the default 0 is not a valid id.
		int stringId = getIntent().getIntExtra("title", 0);
		tvTopTitle.setText(stringId);
		btnTopBack.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_developing);

		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
}
