/*
 * Handles the current-month bill response for BillListActivity: it stores the result, updates the
 * title-bar option and the month cards, then shows the six-month history, fetching it first only
 * when the application has no cached copy; on failure it shows the server message and hides the
 * bill views.
 */
package com.zenronix.kkt.activity.bill;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.model.AccListVo;
import com.zenronix.kkt.net.SimpleResponseHandler;

/**
 * KKT_ACC_LIST：显示本月账单卡片，再显示（无缓存时先加载）近六月账单
 */
class AccListCallback extends SimpleResponseHandler<AccListVo> {

    final BillListActivity activity;

    AccListCallback(BillListActivity activity, Class<AccListVo> responseClass) {
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public void onSuccess(AccListVo result) {
        activity.accListVo = result;
        activity.setTopRightTextOption();
        activity.setMonthBillsView();
        // When the cache is empty the history is requested instead of drawn here, so the six-month
        // view waits for that second reply.
        if (KKTApplication.getInstance().getAccSixMonths() == null) {
            activity.loadSixMonthsBills();
        } else {
            activity.setSixMonthsBillsView();
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        ToastUtil.showShort(activity, errMsg);
        activity.hideBillViews();
    }
}
