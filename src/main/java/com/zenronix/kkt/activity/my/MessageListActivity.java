/*
 * Shows the message list layout with a title and a back button, and registers itself in
 * ActivityStack for its lifetime. messageDetail opens MessageDetailActivity without any extras, so
 * the detail screen receives nothing about which message was picked.
 */
package com.zenronix.kkt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;

import net.tsz.afinal.annotation.view.ViewInject;

public class MessageListActivity extends BaseActivity {

    @ViewInject(id = R.id.bt_top_back, click = "goBack")
    ImageButton btnTopBack;

    @ViewInject(id = R.id.tv_top_title)
    TextView tvTopTitle;

    public void goBack(View v) {
        finish();
    }

    @Override
    protected void initView() {
        super.initView();
        tvTopTitle.setText(R.string.title_activity_message);
        btnTopBack.setVisibility(View.VISIBLE);
    }

    /**
     * No ViewInject field here binds this handler; the View passed to it is ignored.
     */
    public void messageDetail(View v) {

        Intent intent = new Intent(this, MessageDetailActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityStack.removeActivity(this);
    }

}
