/*
 * Home screen of a TV section where four tiles lead either to list screens or to a placeholder
 * screen, and a top-left home button closes it. onCreate sets the layout and registers the
 * activity with ActivityStack, and onDestroy unregisters it. initView fills the title bar through
 * the annotated views.
 */
package com.zenronix.kkt.activity.tv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;

import net.tsz.afinal.annotation.view.ViewInject;

public class WatchTVActivity extends BaseActivity {
	@ViewInject(click = "goHome", id = R.id.btnTopLeftImageOption)
	ImageButton btnTopLeftImageOption;
	@ViewInject(id = R.id.tvTopTitle)
	TextView tvTopTitle;
	/**
	 * All four tiles share the selectItem handler named here, which tells them apart by view id,
	 * so a new tile needs both a binding and a branch there.
	 */
	@ViewInject(click = "selectItem", id = R.id.llLive)
	LinearLayout llLive;
	@ViewInject(click = "selectItem", id = R.id.llHotTv)
	LinearLayout llHotTv;
	@ViewInject(click = "selectItem", id = R.id.llHotspot)
	LinearLayout llHotspot;
	@ViewInject(click = "selectItem", id = R.id.llMovieNotice)
	LinearLayout llMovieNotice;

	public void goHome(View view) {
		// Finishing returns to whatever activity lies below this one in the back stack.
		finish();
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.yst);
		btnTopLeftImageOption.setVisibility(View.VISIBLE);
		btnTopLeftImageOption.setImageResource(R.drawable.icon_home);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watchtv);
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	// 公共选择方法
	public void selectItem(View view) {
		// When CommonUtils.isFastClick() returns true the click is ignored and no screen starts.
		if (!CommonUtils.isFastClick()) {
			int id = view.getId();
			if (R.id.llLive == id) {
				Intent intent = new Intent(activity, LiveListActivity.class);
				startActivity(intent);
			} else if (R.id.llHotTv == id) {
				Intent intent = new Intent(activity, DevelopingActivity.class);
				// The "title" extra is an int string-resource id, not text, so the receiving
				// screen has to read it as an int; the two placeholder tiles differ only in this
				// id.
				intent.putExtra("title", R.string.rdzb);
				startActivity(intent);
			} else if (R.id.llHotspot == id) {
				Intent intent = new Intent(activity, DevelopingActivity.class);
				intent.putExtra("title", R.string.rddd);
				startActivity(intent);
			} else if (R.id.llMovieNotice == id) {
				// The live tile sends no title, while the movie tile passes one the same way as
				// the placeholder tiles.
				Intent intent = new Intent(activity, MovieListActivity.class);
				intent.putExtra("title", R.string.dyyg);
				startActivity(intent);
			}
		}
	}
}
