/*
 * Wraps the inflated footer layout and works on its content view's layout params. A height of 0
 * hides the footer, WRAP_CONTENT shows it, and the bottom margin is the pull distance that
 * XListView reads and writes. setState changes only the hint text.
 */
package com.zenronix.kkt.widget.xlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.kkt.R;

/**
 * Load-more footer. Pulling up past the last row raises it by a bottom margin.
 */
public class XListViewFooter extends LinearLayout {

	private View content;
	private TextView hintView;

	public XListViewFooter(Context context) {
		super(context);
		// The casts to LinearLayout.LayoutParams below need the content view's parent in the
		// inflated layout to be a LinearLayout.
		addView(LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null),
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		content = findViewById(R.id.xlistview_footer_content);
		hintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
	}

	/**
	 * 0 tap or pull for more, 1 release to load, 2 loading.
	 */
	public void setState(int state) {
		if (state == 0) {
			hintView.setText("查看更多");
		} else if (state == 1) {
			hintView.setText("松开载入更多");
		} else {
			hintView.setText("正在加载...");
		}
	}

	public void setBottomMargin(int height) {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		// Negative values are clamped to 0, so a margin read back is never below zero.
		lp.bottomMargin = Math.max(height, 0);
		content.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LayoutParams) content.getLayoutParams()).bottomMargin;
	}

	public void hide() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		// Height 0 hides the content but keeps the footer row in the list, so it still counts
		// toward getCount.
		lp.height = 0;
		content.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		// WRAP_CONTENT gives the content back its natural height, undoing hide.
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		content.setLayoutParams(lp);
	}
}
