/*
 * Shows FAQ entries in one list, with two tabs for broadband and ITV. initData selects the
 * broadband tab, so the list is filled before the user taps anything. selectTab updates which
 * button looks selected. selectAdapter then builds a new FaqAdapter with that tab's catalog items
 * and sets it on the list.
 */
package com.zenronix.kkt.activity.broadband;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.adapter.speedup.FaqAdapter;
import com.zenronix.kkt.catalog.FaqCatalog;
import com.zenronix.kkt.common.ActivityStack;

import net.tsz.afinal.annotation.view.ViewInject;

public class FAQListActivity extends BaseActivity {
    @ViewInject(id = R.id.tv_top_title)
    TextView tvTopTitle;

    @ViewInject(click = "selectTab", id = R.id.btn_broadband_faq)
    Button btnBroadbandFAQ;
    @ViewInject(click = "selectTab", id = R.id.btn_itv_faq)
    Button btnITVFAQ;


    @ViewInject(id = R.id.lv_faq_list)
    ListView lvFAQList;
    /**
     * Replaced on every tab tap. A tap on the tab already shown also builds a new adapter and
     * reloads the list.
     */
    private FaqAdapter adapter;
    @ViewInject(click = "goBack", id = R.id.btn_top_back)
    ImageButton btnTopBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqlist);
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Passes the button itself, so the startup path is the same as a user tap: the button is
        // highlighted and its items are loaded.
        selectTab(btnBroadbandFAQ);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTopTitle.setText(R.string.faq_title);
        btnTopBack.setVisibility(View.VISIBLE);
    }

    public void selectTab(View view) {
        switch (view.getId()) {
            case R.id.btn_broadband_faq:
                btnBroadbandFAQ.setSelected(true);
                btnITVFAQ.setSelected(false);
                break;
            case R.id.btn_itv_faq:
                btnBroadbandFAQ.setSelected(false);
                btnITVFAQ.setSelected(true);
                break;
            default:
                break;
        }
        // Called for any view. selectAdapter also ignores ids other than the two tabs and keeps
        // the current list.
        selectAdapter(view.getId());
    }

    void selectAdapter(int id) {
        switch (id) {
            case R.id.btn_broadband_faq:
                // Each tab gets a fresh adapter, so no items carry over from the other tab.
                adapter = new FaqAdapter(activity);
                adapter.setItems(FaqCatalog.getBroadbandFaqs());
                lvFAQList.setAdapter(adapter);
                break;
            case R.id.btn_itv_faq:
                adapter = new FaqAdapter(activity);
                adapter.setItems(FaqCatalog.getItvFaqs());
                lvFAQList.setAdapter(adapter);
                break;
            default:
                break;
        }
    }

    public void goBack(View view) {
        finish();
    }
}
