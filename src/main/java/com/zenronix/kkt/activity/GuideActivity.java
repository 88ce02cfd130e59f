/*
 * Shows a four-page introduction in a ViewPager with a row of dot indicators, then starts the
 * auto-login flow toward HomeActivity when the user drags on past the last page. onCreate sets the
 * guide layout, builds the pages and then the dots, an order that matters because initDots sizes
 * its array from the viewsSize that initViews sets. The page callbacks keep currentIndex and the
 * dots in step. firstChoose and scrollState together tell a fresh arrival on the last page apart
 * from a further drag against it.
 */
package com.zenronix.kkt.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ActivityPagerAdapter;
import com.zenronix.kkt.activity.home.HomeActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.AutoLoginHelper;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private AutoLoginHelper autoLoginTool;
	private int currentIndex;
	private boolean firstChoose;
	private ImageView[] dots;
	private int scrollState;
	private List<View> views;
	private int viewsSize;
	private ViewPager vp;
	private ActivityPagerAdapter vpAdapter;

	/**
	 * 初始化圆点
	 */
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.dots_ll);
		// The layout's dots_ll must have at least viewsSize children, each an ImageView; a
		// disabled dot marks the current page.
		dots = new ImageView[viewsSize];
		for (int i = 0; i < viewsSize; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
		}
		currentIndex = 0;
		dots[currentIndex].setEnabled(false);
	}

	/**
	 * 初始化要显示的views
	 */
	@SuppressLint("InflateParams")
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.guide_1, null));
		views.add(inflater.inflate(R.layout.guide_2, null));
		views.add(inflater.inflate(R.layout.guide_3, null));
		views.add(inflater.inflate(R.layout.guide_4, null));
		vpAdapter = new ActivityPagerAdapter(views, this);
		vp = (ViewPager) findViewById(R.id.guide_viewpager);
		vp.setAdapter(vpAdapter);
		// 绑定回调
		vp.setOnPageChangeListener(this);
		viewsSize = views.size();
	}

	private void setCurrentDot(int i) {
		// Out-of-range or unchanged indices are ignored, so dots is only indexed within 0 to
		// viewsSize - 1.
		if ((i < 0) || (i > viewsSize - 1) || (currentIndex == i)) {
			return;
		}
		dots[i].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		currentIndex = i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		ActivityStack.addActivity(this);
		initViews();
		initDots();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Position 3 is the last of the four pages. Just after onPageSelected sets firstChoose,
		// the settled callback at offset 0 only clears it; a later callback at offset 0 while
		// dragging means the user is pulling past the end, and that starts login.
		if (firstChoose && (position == 3) && (positionOffset == 0.0D) && (positionOffsetPixels == 0)) {
			firstChoose = false;
		} else if (!firstChoose && (position == 3) && (positionOffset == 0.0D) && (positionOffsetPixels == 0) && (scrollState == ViewPager.SCROLL_STATE_DRAGGING)) {
			scrollState = ViewPager.SCROLL_STATE_IDLE;

			// Detaching the listener and resetting scrollState stop later scroll callbacks from
			// starting login a second time.
			vp.setOnPageChangeListener(null);
			// 自动登录
			autoLoginTool = new AutoLoginHelper(activity, HomeActivity.class);
			autoLoginTool.autoLogin();
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentDot(position);
		// Flags a fresh selection, so the next settled callback on the last page clears the flag
		// instead of triggering login.
		firstChoose = true;
	}
}
