package com.zenronix.kkt.widget.xlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.kkt.R;

/**
 * Pull-to-refresh header. Its visible height grows with the pull; the content keeps its own height
 * and sits at the bottom, so the top is cut while the pull is short.
 */
public class XListViewHeader extends LinearLayout {

	private View container;
	private TextView hintView;

	public XListViewHeader(Context context) {
		super(context);
		container = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
	}

	/**
	 * 0 pull to refresh, 1 release to refresh, 2 refreshing.
	 */
	public void setState(int state) {
		if (state == 0) {
			hintView.setText("下拉刷新");
		} else if (state == 1) {
			hintView.setText("松开刷新数据");
		} else {
			hintView.setText("正在加载...");
		}
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = Math.max(height, 0);
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return container.getLayoutParams().height;
	}
}
