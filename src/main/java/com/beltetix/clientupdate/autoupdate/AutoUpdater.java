/*
 * An UpdateListener that starts a background download once version info arrives. It ignores
 * onPreUpdate. In onReceivedUpdate it starts ClientUpdateService only for a non-null result with
 * status STATUS_OK and a non-empty file hash, sending the download URL, the full VersionVo and a
 * visibility flag of false.
 */
package com.beltetix.clientupdate.autoupdate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltetix.clientupdate.UpdateServiceClient;
import com.beltetix.clientupdate.listener.UpdateListener;
import com.beltetix.clientupdate.model.VersionVo;
import com.beltetix.clientupdate.service.ClientUpdateService;
import com.beltetix.log.LogUtil;

/**
 * 版本自动更新
 */
public final class AutoUpdater implements UpdateListener {
    private static final String TAG = AutoUpdater.class.getSimpleName();
    private Context mContext;

    public AutoUpdater(Context context) {
        mContext = context;
    }

    @Override
    public void onPreUpdate() {

    }

    @Override
    public void onReceivedUpdate(VersionVo info, int status) {

        LogUtil.d(TAG, "onReceivedUpdate info: " + info + " status: " + status);
        // Any other outcome, such as a null result, an error status or a missing hash, is only
        // logged and starts nothing.
        if (info != null && status == UpdateServiceClient.STATUS_OK && !TextUtils.isEmpty(info.getFilehash())) {
            Intent intent = new Intent(mContext, ClientUpdateService.class);
            intent.putExtra("url", info.getDownload_url());
            // This putExtra call compiles only because VersionVo is Serializable or Parcelable.
            intent.putExtra("update_info", info);
            intent.putExtra("visibility", false);
            mContext.startService(intent);
        }
    }
}
