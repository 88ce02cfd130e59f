/*
 * Shows a fixed message-detail layout with a back button. Nothing is read from the launching
 * intent, so the screen holds only what the layout contains. The title reuses the message list
 * title string. The screen is registered in ActivityStack in onCreate and removed in onDestroy.
 */
package com.zenronix.kkt.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;

import net.tsz.afinal.annotation.view.ViewInject;

public class MessageDetailActivity extends BaseActivity {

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
        tvTopTitle.setText(R.string.title_activity_message_list);
        btnTopBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityStack.removeActivity(this);
    }

}
