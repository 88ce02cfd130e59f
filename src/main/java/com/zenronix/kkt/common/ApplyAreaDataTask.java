/*
 * Persists a newer city and area list on the worker thread started by AreaDataCallback. It then
 * records the new version in the manager, both in memory and through saveLocalVersion, and sets
 * needsUpdate.
 */
package com.zenronix.kkt.common;

import java.util.List;

class ApplyAreaDataTask implements Runnable {
	final AreaDataCallback owner;
	private final List cityList;
	private final int newVersion;
	private final List areaList;

	ApplyAreaDataTask(AreaDataCallback owner, List cityList, List areaList,
			int newVersion) {
		this.owner = owner;
		this.cityList = cityList;
		this.areaList = areaList;
		this.newVersion = newVersion;
	}

	public void run() {
		owner.manager.saveCities(cityList);
		owner.manager.saveAreas(areaList);

		// The version is stored only after both lists are saved, so an exception while saving
		// leaves the old version in place.
		owner.manager.localVersion = newVersion;
		owner.manager.saveLocalVersion(newVersion);
		owner.manager.needsUpdate = true;
	}
}
