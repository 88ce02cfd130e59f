/*
 * Displays a fixed confirmation screen after a broadband account is added and sets only its title.
 * It registers with ActivityStack on create, removes itself on destroy, and binds no back button.
 */
package com.zenronix.kkt.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;

import net.tsz.afinal.annotation.view.ViewInject;

public class BroadbandAccountAddSuccessActivity extends BaseActivity {
	/**
	 * The title is the only bound view.
	 */
	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.broadband_account_add_success);
    	ActivityStack.addActivity(this);
    }

    @Override 
    protected void onDestroy() {
    	super.onDestroy();
    	ActivityStack.removeActivity(this);
    }

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.broadband_account_add_success_title);
	}
	
	public void selectItem(View view) {
		
	}
	
}
