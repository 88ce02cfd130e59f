package com.zenronix.kkt.adapter3;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * The guide's pager: the same view pages as ViewPagerAdapter, built for an activity.
 */
public class ActivityPagerAdapter extends ViewPagerAdapter {

	public ActivityPagerAdapter(List<View> views, Activity activity) {
		super(views);
	}
}
