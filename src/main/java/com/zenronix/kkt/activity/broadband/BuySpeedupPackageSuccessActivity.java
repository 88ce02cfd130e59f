/*
 * Ends the purchase flow with a success title, a share button and a close button. share takes the
 * "share" extra set by the confirmation screen. It falls back to share_content_4 when that extra
 * is missing or empty. close starts the package list screen with FLAG_ACTIVITY_CLEAR_TOP, which
 * removes the screens above an existing instance, and then finishes this screen.
 */
package com.zenronix.kkt.activity.broadband;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.ShareHelper;

import net.tsz.afinal.annotation.view.ViewInject;

public class BuySpeedupPackageSuccessActivity extends BaseActivity {

    @ViewInject(id = R.id.tv_top_title)
    TextView tvTopTitle;
    @ViewInject(click = "close", id = R.id.btn_top_right_text_option)
    Button btnTopRightTextOption;
    @ViewInject(click = "share", id = R.id.btn_share)
    Button btnShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_speedup_package_success);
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
        tvTopTitle.setText(R.string.tv_buy_speedup_package_success);
        btnTopRightTextOption.setVisibility(View.VISIBLE);
        btnTopRightTextOption.setText("关闭");
    }

    public void share(View view) {
        Intent intent = getIntent();
        // Stays null when there is no intent, so the check below picks the fallback text.
        String shareStr = null;
        if (intent != null) {
            shareStr = intent.getStringExtra("share");
        }
        if (TextUtils.isEmpty(shareStr)) {
            shareStr = getString(R.string.share_content_4);
        }
        // The same share_title is used whichever share text was picked.
        String title = getString(R.string.share_title);
        ShareHelper.showShare(activity, shareStr, title);
    }

    public void close(View view) {
        Intent returnToBuySpeedupPackageList = new Intent(activity, SpeedupPackageListActivity.class);
        returnToBuySpeedupPackageList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(returnToBuySpeedupPackageList);
        finish();
    }
}
