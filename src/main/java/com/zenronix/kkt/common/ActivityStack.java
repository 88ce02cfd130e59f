/*
 * Keeps two process-wide lists of activities, an active one and a pending one, so either group can
 * be finished together from anywhere in the app. Each list is guarded by synchronizing on the list
 * itself, so adds, removes and the finish loop on one list never interleave, while the two lists
 * lock independently.
 */
package com.zenronix.kkt.common;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {
	private static ArrayList<Activity> activeActivities = new ArrayList<Activity>();
	
	private static ArrayList<Activity> pendingActivities = new ArrayList<Activity>();
	
	public static void addActivity(Activity activity) {
		synchronized (activeActivities) {
			activeActivities.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		synchronized (activeActivities) {
			activeActivities.remove(activity);
		}
	}

	/**
	 * 结束所有的Activity
	 */
	public static void finishAllActivities() {
		synchronized (activeActivities) {
			for (Activity a : activeActivities) {
				a.finish();
			}
		}
	}
	
	public static void addPendingActivity(Activity activity) {
		synchronized (pendingActivities) {
			pendingActivities.add(activity);
		}
	}
	
	public static void removePendingActivity(Activity activity) {
		synchronized (pendingActivities) {
			pendingActivities.remove(activity);
		}
	}
	
	/**
	 * 结束所有的Activity
	 */
	public static boolean finishPendingActivities() {
		synchronized (pendingActivities) {
			for (Activity a : pendingActivities) {
				a.finish();
			}
		}
		// Returns true whatever the list held, including when it is empty.
		return true;
	}
}
