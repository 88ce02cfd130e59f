/*
 * Checks for a newer app version in the background and, by default, offers it in a dialog.
 * requireUpdate stores the context, cancels any unfinished earlier check and runs an UpdateTask
 * that fetches a VersionVo through UpdateServiceClient. The task works out a status and hands both
 * to a listener, which is this manager unless the caller supplies another. In this manager's
 * onReceivedUpdate one dialog button starts ClientUpdateService with the download URL. mContext is
 * shared by the task and the dialog, so it is set before each task starts.
 */
package com.beltetix.clientupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;

import com.beltetix.clientupdate.UpdateServiceClient;
import com.beltetix.clientupdate.UpdateServiceException;
import com.beltetix.clientupdate.listener.UpdateListener;
import com.beltetix.clientupdate.model.VersionVo;
import com.beltetix.clientupdate.service.ClientUpdateService;
import com.beltetix.log.LogUtil;
import com.beltetix.utils.AppConfiguration;

public class UpdateManager implements UpdateListener {
    private static final String TAG = UpdateManager.class.getSimpleName();

    /**
     * volatile so the double-checked locking in getInstance never sees a partly built instance.
     */
    private static volatile UpdateManager sInstance;
    /**
     * The last context given to requireUpdate; the background fetch and the dialog both read it.
     */
    Context mContext;
    UpdateServiceClient mUpdateServiceClient;
    private UpdateTask mTask;

    private UpdateManager() {
        mUpdateServiceClient = UpdateServiceClient.getInstance();
    }

    /**
     * Looks up "app_name" by resource name in the app's own package, strips non-breaking spaces
     * (char 160), trims and appends a fixed suffix.
     */
    private static String getClientUpdateDialogTitleString(final Context context) {
        String appName = context.getString(context.getResources().getIdentifier("app_name", "string", context.getPackageName()));
        appName = appName.replace(String.valueOf((char) 160), "").trim();
        return appName + "升级提示";
    }
    /**
     * @return UpdateManager instance
     */
    public static UpdateManager getInstance() {
        if (null == sInstance) {
            synchronized (UpdateManager.class) {
                if (null == sInstance) {
                    sInstance = new UpdateManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onPreUpdate() {

    }

    @Override
    public void onReceivedUpdate(final VersionVo versionVo, int status) {
        // Only a non-null result with STATUS_OK shows the dialog; every other status is ignored
        // here.
        if (null != versionVo && status == UpdateServiceClient.STATUS_OK) {
            final String downloadUrl = versionVo.getDownload_url();

            final String title = getClientUpdateDialogTitleString(mContext);

            // Lines are joined with CRLF: the installed version name from AppConfiguration, the
            // new version code and the description.
            final String message = "当前版本：" + AppConfiguration.getInstance().getVersionName()
                    + "\r\n最新版本：" + versionVo.getVersionCode() + "\r\n更新信息：" + versionVo.getDescription();
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mContext, android.R.style.Theme_Dialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper).setTitle(title).setMessage(message).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }
            }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                // The negative button starts the download service, passing the URL under the "url"
                // extra.
                public void onClick(DialogInterface dialog, int which) {
                    final Intent downloadServiceIntent = new Intent(mContext, ClientUpdateService.class);
                    downloadServiceIntent.putExtra("url", downloadUrl);
                    mContext.startService(downloadServiceIntent);
                    dialog.dismiss();
                }
            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            // The dialog is shown only when the context is an Activity that is not finishing;
            // otherwise it is built but never shown.
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing()) {
                    dialog.show();
                }
            }
        }
    }

    public void requireUpdate(Context context) {
        if (null == context) {
            return;
        }
        mContext = context;
        if (null != mTask) {
            if (mTask.getStatus() != AsyncTask.Status.FINISHED) {
                // A cancelled AsyncTask skips onPostExecute, so the earlier listener gets no
                // result.
                mTask.cancel(true);
            }
        }
        mTask = new UpdateTask(this);
        try {
            // A fresh task is created each time because an AsyncTask can be executed only once;
            // failures to start are logged.
            mTask.execute();
        } catch (Exception e) {
            LogUtil.i(TAG, "failed to requireUpdate " + e.toString());
        }
    }

    public void requireUpdate(Context context, UpdateListener listener) {
        if (null == context) {
            return;
        }
        mContext = context;
        if (null != mTask) {
            if (mTask.getStatus() != AsyncTask.Status.FINISHED) {
                mTask.cancel(true);
            }
        }
        // A null listener falls back to this manager, which shows the default dialog.
        if (null != listener) {
            mTask = new UpdateTask(listener);
        } else {
            mTask = new UpdateTask(this);
        }
        try {
            mTask.execute();
        } catch (Exception e) {
            LogUtil.i(TAG, "failed to requireUpdate " + e.toString());
        }
    }

    private class UpdateTask extends AsyncTask<Void, Void, VersionVo> {
        private UpdateListener mListener;
        /**
         * Starts as STATUS_UNKNOWN; a status from an exception is kept, otherwise doInBackground
         * sets it.
         */
        private int mStatus;

        public UpdateTask(UpdateListener listener) {
            mListener = listener;
            mStatus = UpdateServiceClient.STATUS_UNKNOWN;
        }

        @Override
        protected VersionVo doInBackground(Void... params) {
            VersionVo vo = null;
            try {
                vo = mUpdateServiceClient.getUpdateInfo(mContext);
            } catch (UpdateServiceException use) {
                mStatus = use.getStatus();
                LogUtil.i(TAG, "failed to requireUpdate " + use.toString());
            }
            // Example: if no exception occurred and vo is null or fails isValidInfo, the status
            // becomes STATUS_NO_UPDATE; a valid vo gives STATUS_OK.
            if (UpdateServiceClient.STATUS_UNKNOWN == mStatus) {
                if (null != vo && vo.isValidInfo()) {
                    mStatus = UpdateServiceClient.STATUS_OK;
                } else {
                    mStatus = UpdateServiceClient.STATUS_NO_UPDATE;
                }
            }
            return vo;
        }

        @Override
        protected void onPostExecute(VersionVo versionVo) {
            if (null != mListener) {
                mListener.onReceivedUpdate(versionVo, mStatus);
                // Cleared so the result is delivered at most once.
                mListener = null;
            }
        }

        @Override
        protected void onPreExecute() {
            if (null != mListener) {
                mListener.onPreUpdate();
            }
        }
    }
}
