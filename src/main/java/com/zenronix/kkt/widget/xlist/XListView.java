/*
 * onTouchEvent tracks a vertical drag. At the top of the list it grows the header, and at the
 * bottom it raises the footer's margin, each by the finger's travel divided by 1.8. Letting go
 * past the header content's height starts a refresh, and letting go past 50 pixels of footer
 * margin starts a load-more if that is enabled. Either way a Scroller then eases the view back
 * over 400 ms, one step per computeScroll. The refreshing and loadingMore flags stop a second
 * start until setRefreshTime, stopRefresh or stopLoad clears them.
 */
package com.zenronix.kkt.widget.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenronix.kkt.R;

/**
 * ListView with a pull-to-refresh header (a header view, so item positions start at 1) and a
 * load-more footer, shown only while pull-load is enabled.
 */
public class XListView extends ListView {

	private XListViewHeader headerView;
	private View headerContent;
	private TextView refreshTimeView;
	private XListViewFooter footerView;
	private XListViewListener xListViewListener;
	/**
	 * -1 means no gesture is being tracked, and the next event's raw y becomes the new base.
	 */
	private float lastTouchY = -1;
	private Scroller scroller;
	/**
	 * 0 while the scroller animates the header, 1 while it animates the footer.
	 */
	private int scrollTarget;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean pullLoadEnabled;
	private boolean footerAdded;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		headerView = new XListViewHeader(context);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		refreshTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// Added as a non-selectable header, so taps on it select no item.
		addHeaderView(headerView, null, false);
		footerView = new XListViewFooter(context);
		// The footer starts collapsed to zero height, and only setPullLoadEnable(true) shows it.
		footerView.hide();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, with the first adapter, so a later setAdapter doesn't add a
		// second one.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(XListViewListener l) {
		xListViewListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			// Enabling clears any old loading flag, so a tap or a pull can start a new load.
			loadingMore = false;
			footerView.show();
			footerView.setState(0);
			// A new click listener is set each time loading is enabled; disabling removes it, so a
			// hidden footer can't be tapped.
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Ends a running refresh and load-more and shows the time of this update; the screens call it
	 * (or stopRefresh / stopLoad) when a request finishes.
	 */
	public void setRefreshTime(String time) {
		if (refreshing) {
			refreshing = false;
			// refreshing is already false here, so resetHeader collapses the header all the way to
			// 0.
			resetHeader();
		}
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(0);
		}
		refreshTimeView.setText(time);
	}

	public void stopRefresh(String time) {
		setRefreshTime(time);
	}

	public void stopLoad(String time) {
		setRefreshTime(time);
	}

	public void startRefresh() {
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

	/**
	 * Past the content's height a release refreshes.
	 */
	private void moveHeader(float deltaY) {
		// setVisiableHeight clamps at 0, so dragging back up past closed just leaves the header
		// shut.
		headerView.setVisiableHeight((int) deltaY + headerView.getVisiableHeight());
		if (!refreshing) {
			// While refreshing, the hint stays in the refreshing state instead of following the
			// pull.
			headerView.setState(headerView.getVisiableHeight() > headerContent.getHeight() ? 1 : 0);
		}
		// Keeps the list pinned to its first row while the header grows above it.
		setSelection(0);
	}

	private void moveFooter(float deltaY) {
		int bottomMargin = footerView.getBottomMargin() + (int) deltaY;
		if (pullLoadEnabled && !loadingMore) {
			// 50 pixels is the release threshold, the same one onTouchEvent checks when the finger
			// lifts.
			footerView.setState(bottomMargin > 50 ? 1 : 0);
		}
		footerView.setBottomMargin(bottomMargin);
	}

	/**
	 * Collapses the header over 400 ms, or settles it at the content's height while refreshing.
	 */
	private void resetHeader() {
		int height = headerView.getVisiableHeight();
		// While refreshing, the header settles at the content height. Example: with content 60 and
		// visible 90 it scrolls from 90 to 60 (dy -30), but a header at 60 or less is left alone.
		if (height == 0 || (refreshing && height <= headerContent.getHeight())) {
			return;
		}
		int finalHeight = refreshing ? headerContent.getHeight() : 0;
		scrollTarget = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	private void resetFooter() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// The scroller's current y is either the header height or the footer margin, chosen by
		// scrollTarget. postInvalidate keeps frames coming until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Sets a base if no DOWN was seen, so the first MOVE gives a delta from the touch point
		// and not from -1.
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
				// The header takes the drag at the top while it is open or while the finger moves
				// down. Example: 90 pixels of finger travel adds 50 pixels of height.
				if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
					moveHeader(deltaY / 1.8f);
				} else if (getLastVisiblePosition() == getCount() - 1
						&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
					// The sign is flipped so an upward drag (negative delta) grows the footer
					// margin.
					moveFooter(-deltaY / 1.8f);
				}
				break;
			// Any action other than DOWN and MOVE, such as UP or CANCEL, ends the gesture and
			// decides the outcome.
			default:
				lastTouchY = -1;
				if (getFirstVisiblePosition() == 0) {
					// A release past the content height starts a refresh, and resetHeader then
					// settles the header at that height and no lower.
					if (!refreshing && headerView.getVisiableHeight() > headerContent.getHeight()) {
						startRefresh();
					}
					resetHeader();
				}
				if (getLastVisiblePosition() == getCount() - 1) {
					if (pullLoadEnabled && !loadingMore && footerView.getBottomMargin() > 50) {
						startLoadMore();
					}
					resetFooter();
				}
				break;
		}
		// The event still reaches ListView, so ordinary scrolling and row clicks keep working.
		return super.onTouchEvent(event);
	}
}
