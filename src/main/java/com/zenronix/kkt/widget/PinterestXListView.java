/*
 * A multi-column list with pull-down refresh and pull-up load-more. onTouchEvent turns drags at
 * the top into header height and drags at the last row into footer bottom margin, each damped by a
 * factor of 2.8. On release it starts a refresh when the header passes headerTriggerHeight, or a
 * load when the margin passes 50. It then animates both back through one shared Scroller that
 * computeScroll drives frame by frame. The XListViewListener gets onRefresh and onLoadMore, and
 * its owner must call stopRefresh, stopLoadMore or stopRefreshAndLoad when the work is done.
 */
package com.zenronix.kkt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.zenronix.kkt.R;
import com.zenronix.kkt.widget.xlist.XListViewFooter;
import com.zenronix.kkt.widget.xlist.XListViewHeader;
import com.zenronix.kkt.widget.xlist.XListViewListener;

/**
 * <p/>
 * 参考 android的 xlistview,开发的支持瀑布流的加载和刷新控件
 *
 * @see MultiColumnListView
 */
public class PinterestXListView extends MultiColumnListView implements
        PLA_AbsListView.OnScrollListener {
    private XListViewHeader headerView;
    RelativeLayout headerContent;
    private TextView refreshTimeView;
    private XListViewFooter footerView;
    private XListViewListener xListViewListener;
    /**
     * -1 means no touch position is known; onTouchEvent then seeds it from the current event, so
     * the first move gives a delta of 0.
     */
    private float lastTouchY = -1;
    /**
     * The last count passed to onScroll; getLastVisiblePosition() == totalItemCount - 1 is the
     * test for having reached the bottom.
     */
    private int totalItemCount;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing = false;
    private Scroller scroller;
    /**
     * Selects what the running Scroller animation drives: 0 is the header height, 1 is the footer
     * bottom margin.
     */
    private int scrollTarget;
    private boolean loadingMore;
    private boolean pullLoadEnabled;
    private boolean footerAdded = false;
    /**
     * The header height a release must exceed to start a refresh; it is package-visible and not
     * assigned in this class.
     */
    int headerTriggerHeight;
    /**
     * The caller's listener. setOnScrollListener stores it here instead of installing it, because
     * this view stays the list's real listener.
     */
    private PLA_AbsListView.OnScrollListener scrollListener;

    public PinterestXListView(Context context) {
        super(context);
        initViews(context);

    }

    public PinterestXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PinterestXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void moveHeader(float deltaY) {
        // The height changes even with pull refresh off. The state is updated only while pull
        // refresh is on and no refresh is running: 1 above headerTriggerHeight, 0 at or below it.
        headerView.setVisiableHeight((int) deltaY + headerView.getVisiableHeight());
        if (pullRefreshEnabled && !refreshing) {
            if (headerView.getVisiableHeight() > headerTriggerHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        // Keeps the list at its first row while the header resizes.
        setSelection(0);
    }

    private void initViews(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Goes through super because the overridden setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(this);

        headerView = new XListViewHeader(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        refreshTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        addHeaderView(headerView);
        footerView = new XListViewFooter(context);
        // The footer stays hidden until setPullLoadEnable(true), and it joins the list only on the
        // first setAdapter call.
        footerView.hide();

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }

    private void moveFooter(float deltaY) {
        // Example: with a margin of 40, a 28 px upward drag arrives as 10, giving 50, which is
        // still state 0; one more pixel gives state 1. The margin is set even when loading is off
        // or already running.
        int bottomMargin = footerView.getBottomMargin() + (int) deltaY;
        if (pullLoadEnabled && !loadingMore) {
            if (bottomMargin > 50) {
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(bottomMargin);
    }

    private void notifyScrollChanged() {
        // Header drags and reset animations are reported only to a caller listener that is an
        // XScrollListener.
        if (scrollListener instanceof XScrollListener) {
            XScrollListener listener = (XScrollListener) scrollListener;
            listener.onScrollMoved(this);
        }
    }

    private void resetHeader() {
        int headerVisibleHeight = headerView.getVisiableHeight();
        if (headerVisibleHeight == 0) {
            return;
        }
        // while refreshing, a header not pulled past the trigger height stays as it is
        if (refreshing && headerVisibleHeight <= headerTriggerHeight) {
            return;
        }
        // Example with headerTriggerHeight 100: while refreshing, a height of 180 animates down to
        // 100 over 400 ms; when not refreshing, 180 animates to 0.
        int finalHeight = 0;
        if (refreshing && headerVisibleHeight > headerTriggerHeight) {
            finalHeight = headerTriggerHeight;
        }
        scrollTarget = 0;
        scroller.startScroll(0, headerVisibleHeight, 0, finalHeight - headerVisibleHeight, 400);
        invalidate();
    }

    private void resetFooter() {
        int bottomMargin = footerView.getBottomMargin();
        // A zero or negative margin starts no animation.
        if (bottomMargin > 0) {
            scrollTarget = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    private void startRefresh() {
        // refreshing stays true until stopRefresh; while it is true, moveHeader leaves the header
        // state alone and resetHeader parks the header at headerTriggerHeight.
        refreshing = true;
        headerView.setState(2);
        if (xListViewListener != null) {
            xListViewListener.onRefresh();
        }
    }

    final void startLoadMore() {
        loadingMore = true;
        footerView.setState(2);
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }

    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
                  int totalItemCount) {
        // Kept for onTouchEvent's bottom test, then forwarded to the caller's listener.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void stopRefreshAndLoad(String date) {
        stopRefresh();
        stopLoadMore();
        // The date is shown as the header's refresh time even when no refresh or load was running.
        setRefreshTime(date);
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame applies its current Y to the header or the footer
        // and posts another invalidate, which calls computeScroll again until the animation ends.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollChanged();
        }
        super.computeScroll();
    }

    public void stopRefresh() {
        if (refreshing) {
            // Clearing the flag before resetHeader makes it animate the header all the way to 0
            // instead of parking it.
            refreshing = false;
            resetHeader();
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            // Only the footer state is reset here; the margin was already animated back by
            // resetFooter on release.
            loadingMore = false;
            footerView.setState(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lastTouchY == -1) {
            lastTouchY = event.getRawY();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getRawY() - lastTouchY;
                lastTouchY = event.getRawY();
                // At the top, drags feed the header while it is open or while the finger moves
                // down; a 28 px drag changes the height by 10 px.
                if (getFirstVisiblePosition() == 0 &&
                        (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    moveHeader(deltaY / 2.8f);
                    notifyScrollChanged();
                } else if (getLastVisiblePosition() == totalItemCount - 1 &&
                        (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // At the last row, upward drags or an open footer change the bottom margin;
                    // the sign is flipped so that pulling up makes it larger.
                    moveFooter(-deltaY / 2.8f);
                }
                break;
            // Any other action, such as ACTION_UP or ACTION_CANCEL, ends the drag: a refresh or
            // load starts if its threshold was passed, and the header or footer is animated back.
            default:
                lastTouchY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled && headerView.getVisiableHeight() > headerTriggerHeight) {
                        // With refreshing now true, the resetHeader call below parks the header at
                        // headerTriggerHeight instead of closing it.
                        startRefresh();
                    }
                    resetHeader();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (pullLoadEnabled && footerView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        // Passing every event on keeps normal list scrolling and clicks working alongside the pull
        // handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Repeated setAdapter calls run addFooterView(footerView) only once.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(PLA_AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // Enabling clears loadingMore, resets the footer to state 0 and makes it clickable through
        // FooterClickListener; disabling hides it and removes its click listener.
        if (!pullLoadEnabled) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            loadingMore = false;
            footerView.show();
            footerView.setState(0);
            footerView.setOnClickListener(new FooterClickListener(this));
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            // INVISIBLE keeps the header's space, and moveHeader still resizes it, so a disabled
            // header can be pulled open empty but never starts a refresh.
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    public void setRefreshTime(String time) {
        refreshTimeView.setText(time);
    }

    public void setXListViewListener(XListViewListener l) {
        xListViewListener = l;
    }
}
