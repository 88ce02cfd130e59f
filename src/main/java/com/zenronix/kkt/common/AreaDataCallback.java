/*
 * Handles the city and area response for AreaDataManager. A version higher than the manager's
 * localVersion is applied on a new thread by ApplyAreaDataTask, while equal or lower versions are
 * only logged. A failure clears needsUpdate and schedules RetryLoadTask to call checkVersion again
 * after ten seconds.
 */
package com.zenronix.kkt.common;

import android.os.Handler;

import com.beltetix.log.LogUtil;
import com.zenronix.kkt.model.AreaNewVo;
import com.zenronix.kkt.model.CityAndAreaVo;
import com.zenronix.kkt.model.CityNewVo;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.List;

class AreaDataCallback extends SimpleResponseHandler {
	final AreaDataManager manager;

	AreaDataCallback(AreaDataManager manager, Class responseClass) {
		super(responseClass);
		this.manager = manager;
	}

	public void handleResult(CityAndAreaVo entry) {
		LogUtil.d("CityAndAreaManager", "success, old version:"
				+ manager.localVersion + " new version:" + entry.version);
		
		// Example: local 3 with server 4 applies the data; server 3 is ignored.
		if (entry.version > manager.localVersion) {
			int version = entry.version;
			List<CityNewVo> city = entry.city;
			List<AreaNewVo> area = entry.area;
			Thread thread = new Thread(new ApplyAreaDataTask(this, city, area,
					version));
			thread.start();
		}
	}

	@Override
	public void onFailure(int errCode, String errorMessage) {
		manager.needsUpdate = false;
		LogUtil.d("CityAndAreaManager", "failed, reload-- version:"
				+ manager.localVersion);
		// new Handler() binds to the calling thread's Looper, so the retry runs on the thread that
		// delivered this failure.
		Handler handler = new Handler();
		handler.postDelayed(new RetryLoadTask(this), 10 * 1000);
	}

	@Override
	public void onSuccess(Object responseObject) {
		CityAndAreaVo entry = (CityAndAreaVo) responseObject;
		handleResult(entry);

	}
}
