/*
 * A share screen with a close button and a share button, both handled by this activity's onClick.
 * initView reads the "id" and "shareContent" extras. The share button opens the ShareSDK panel
 * with that content and the share_welfare_url link, passing this activity as the result callback;
 * that compiles only because ShareActivity is a PlatformActionListener.
 */
package com.zenronix.kkt.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.ShareActivity;
import com.zenronix.kkt.common.ShareHelper;

import net.tsz.afinal.annotation.view.ViewInject;

public class ShareDialogActivity extends ShareActivity implements View.OnClickListener {

    @ViewInject(id = R.id.second_title_left_button)
    LinearLayout closeButton;
    @ViewInject(id = R.id.second_title_right_button1)
    LinearLayout shareButton;

    private int shareId;

    private String shareContent;

    OnekeyShare oneKeyShare;

    public void share() {
        ShareHelper.showShareWithListener(this, shareContent, getString(R.string.share_welfare_url), this);
    }

    @Override
    protected void initView() {
        super.initView();
        // closeButton and shareButton come from the @ViewInject ids, so they must be injected
        // before initView runs.
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        Intent intent = getIntent();
        // A missing id extra gives -1, which is passed to setId as it is.
        shareId = intent.getIntExtra("id", -1);
        shareContent = intent.getStringExtra("shareContent");
        setId(shareId);
        oneKeyShare = new OnekeyShare();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.second_title_left_button:
                finish();
                break;
            case R.id.second_title_right_button1:
                share();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedialog);
    }
}
