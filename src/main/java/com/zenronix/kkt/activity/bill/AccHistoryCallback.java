/*
 * Handles the six-month bill history response for BillListActivity: on success it stores the list
 * on the activity and in the application-wide cache, then draws the six-month view; on failure it
 * shows the server message and closes the loading dialog if one exists.
 */
package com.zenronix.kkt.activity.bill;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.model.AccSixMonthsList;
import com.zenronix.kkt.net.SimpleResponseHandler;

/**
 * KKT_ACC_HISTORY：缓存并显示近六月账单
 */
class AccHistoryCallback extends SimpleResponseHandler<AccSixMonthsList> {

    final BillListActivity activity;

    AccHistoryCallback(BillListActivity activity, Class<AccSixMonthsList> responseClass) {
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public void onSuccess(AccSixMonthsList result) {
        activity.accSixMonthsList = result.ACCS;
        // Filling the application cache lets AccListCallback draw the history later without
        // requesting it again.
        KKTApplication.getInstance().setAccSixMonths(result.ACCS);
        activity.setSixMonthsBillsView();
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        ToastUtil.showShort(activity, errMsg);
        if (activity.dialog != null) {
            activity.dialog.dismissLoadingDialog();
        }
    }
}
