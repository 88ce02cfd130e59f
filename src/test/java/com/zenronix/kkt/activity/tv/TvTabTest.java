/*
 * Drives the TV tab through its screens against the test server and checks what each screen shows.
 * It covers the tab's four entries, live stations by type and their day-by-day programmes with the
 * current programme marked, and movies with praise that flows back from the detail screen to the
 * list. Some requests are made to fail by pointing the kkt.server property at a local port and
 * waiting for the network failure toast. The helpers rebuild each adapter row with a fresh view so
 * the assertions read what the adapter would bind now, not a view left on screen.
 */
package com.zenronix.kkt.activity.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenronix.kkt.AppTest;
import com.zenronix.kkt.R;
import com.zenronix.kkt.dialog.moviedialogtv;
import com.zenronix.kkt.model.TVStationInfoVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The TV tab: its entries, live stations and their programmes by date, movies with detail and praise. */
public class TvTabTest extends AppTest {

	/** The rows an adapter view shows, each as its visible texts. */
	private static List<String> rows(AdapterView<?> list) {
		// Passing null as the convert view builds a fresh row for each position, so no view bound
		// earlier is reused.
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is flattened by texts, whose joined form the assertions compare.
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	@Test
	public void tvTabEntriesOpenLiveMoviesAndTheDevelopingScreens() {
		// The tab is opened from the home screen, so these checks also cover the home tab wiring.
		WatchTVActivity tv = (WatchTVActivity) tabFromHome(R.id.rv_tv);
		assertEquals("影视厅", tv.tvTopTitle.getText().toString());
		tap(tv.llHotTv);
		// Hot live and hot on-demand both lead to the same placeholder screen and differ only by
		// title.
		assertEquals("热门直播", next(tv, DevelopingActivity.class).tvTopTitle.getText().toString());
		tap(tv.llHotspot);
		assertEquals("热点点播", next(tv, DevelopingActivity.class).tvTopTitle.getText().toString());
		tap(tv.llLive);
		assertEquals("电视直播", next(tv, LiveListActivity.class).tvTopTitle.getText().toString());
		tap(tv.llMovieNotice);
		assertEquals("电影预告", next(tv, MovieListActivity.class).tvTopTitle.getText().toString());
	}

	@Test
	public void liveStationsByTypeLeadToTheProgrammesOfEachDay() {
		WatchTVActivity tv = (WatchTVActivity) tabFromHome(R.id.rv_tv);
		tap(tv.llLive);
		LiveListActivity live = next(tv, LiveListActivity.class);
		// The default station type is expected to return three stations; waitFor is needed because
		// the list fills after an asynchronous request.
		waitFor(() -> live.lvLive.getAdapter().getCount() == 3);
		assertTrue(rows(live.lvLive).get(0).startsWith("CCTV-1 综合"));
		tap(live.btnProvinceTV);
		// Switching type reloads the list in place; the wait ends once the first row comes from
		// the new type.
		waitFor(() -> rows(live.lvLive).get(0).startsWith("四川卫视"));
		assertEquals(2, live.lvLive.getAdapter().getCount());
		tapRow(live.lvLive, 0);
		LiveDetailActivity detail = next(live, LiveDetailActivity.class);
		assertEquals("四川卫视", detail.tvTopTitle.getText().toString());
		// Either half-day button being selected means the detail screen has finished loading
		// today's programmes.
		waitFor(() -> detail.btnAM.isSelected() || detail.btnPM.isSelected());

		// Today: its own day cell, the half of the day it is now, and the programme on now marked.
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		boolean am = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
		// Maps Calendar's Sunday=1 to Saturday=7 onto a Monday-first index: Monday 2 gives
		// (2+5)%7=0, Saturday 7 gives 5 and Sunday 1 gives 6.
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
		assertTrue(detail.listWeekLayout.get(today).isSelected());
		assertTrue((am ? detail.btnAM : detail.btnPM).isSelected());
		List<String> shown = rows(detail.lvLiveDetail);
		int onNow = -1;
		for (int i = 0; i < shown.size(); i++) {
			// Each row starts with a zero-padded HH:mm time, so string comparison orders times;
			// the last row starting at or before now is the one on air, and -1 remains if every
			// row starts later.
			onNow = shown.get(i).substring(0, 5).compareTo(now) <= 0 ? i : onNow;
		}
		assertEquals(onNow, highlighted(detail));

		// Saturday and Sunday: another day's schedule, morning first, nothing marked.
		String[] weekendPm = { "12:00 | 午间新闻 | 19:30 | 晚间剧场 | 21:30 | 综艺周末", "12:00 | 午间新闻 | 19:30 | 晚间剧场" };
		// Indices 5 and 6 are Saturday and Sunday under the Monday-first mapping above.
		for (int day = 5; day < 7; day++) {
			if (!detail.listWeekLayout.get(day).isSelected()) {
				// The list reference is kept so the wait can detect when a new schedule object has
				// been loaded.
				List<?> before = detail.programTvlist;
				tap(detail.listWeekLayout.get(day));
				waitFor(() -> detail.programTvlist != before);
			}
			// On the current day the half of the day follows the clock, so the morning-only checks
			// apply only to other days.
			if (day != today) {
				assertTrue(detail.btnAM.isSelected());
				assertEquals("[07:30 | 早安四川]", rows(detail.lvLiveDetail).toString());
				assertEquals(-1, highlighted(detail));
			}
			tap(detail.btnPM);
			// The two weekend days have different afternoon schedules, indexed by day-5.
			assertEquals(weekendPm[day - 5], String.join(" | ", rows(detail.lvLiveDetail)));
		}

		// A failed query leaves the list empty, not showing the last tab's stations.
		System.setProperty("kkt.server", "http://127.0.0.1:1");
		// With the server unreachable, switching type must clear the list rather than keep the
		// previous type's two stations.
		tap(live.btnCityTV);
		toast("网络连接失败，请稍后重试");
		assertEquals(0, live.lvLive.getAdapter().getCount());
	}

	@Test
	public void aDayWhoseProgrammesFailedToLoadShowsNoneInEitherHalf() {
		TVStationInfoVo station = new TVStationInfoVo();
		station.ID = "201";
		station.STATION_NAME = "四川卫视";
		System.setProperty("kkt.server", "http://127.0.0.1:1");
		// The station is passed as a serialized extra under the key the detail screen reads; only
		// its id and name are set.
		LiveDetailActivity detail = launch(LiveDetailActivity.class, new Intent().putExtra("TVStationInfoVo", station));
		toast("网络连接失败，请稍后重试");
		tap(detail.btnAM);
		// With today's request failed, the morning half has no rows to show.
		assertEquals(0, detail.lvLiveDetail.getAdapter().getCount());

		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// The server is reachable again, so the next day's request succeeds and gives a known
		// schedule to compare against.
		System.setProperty("kkt.server", server.baseUrl());
		tap(detail.listWeekLayout.get((today + 1) % 7));
		waitFor(() -> detail.lvLiveDetail.getAdapter().getCount() > 0);
		assertEquals("[07:30 | 早安四川]", rows(detail.lvLiveDetail).toString());
		System.setProperty("kkt.server", "http://127.0.0.1:1");
		// Clears the toasts shown so far, so the failure toast checked next has to come from this
		// day's request.
		ShadowToast.reset();
		tap(detail.listWeekLayout.get((today + 2) % 7));
		toast("网络连接失败，请稍后重试");
		tap(detail.btnPM);
		// The afternoon of the failed day must show nothing, not the rows of the day loaded before
		// it.
		assertEquals(0, detail.lvLiveDetail.getAdapter().getCount());
	}

	/** The programme row shown marked as on now, or -1. */
	private static int highlighted(LiveDetailActivity detail) {
		// Each row is built fresh and identified by the drawable its background was inflated from,
		// read through the Robolectric shadow.
		for (int i = 0; i < detail.lvLiveDetail.getAdapter().getCount(); i++) {
			View row = detail.lvLiveDetail.getAdapter().getView(i, null, detail.lvLiveDetail);
			if (shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.col_number_highlight_bg) {
				return i;
			}
		}
		return -1;
	}

	/** The movie cells the list shows, two a row under its pull header. */
	private static List<View> cells(MovieListActivity list) {
		// The adapter is unwrapped from HeaderViewListAdapter so the pull header is not counted as
		// a row.
		ListAdapter rows = ((HeaderViewListAdapter) list.lvMovieList.getAdapter()).getWrappedAdapter();
		List<View> cells = new ArrayList<>();
		for (int r = 0; r < rows.getCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getView(r, null, list.lvMovieList);
			for (int c = 0; c < row.getChildCount(); c++) {
				// Only children that contain a poster count as cells, so a row with a single movie
				// adds one cell.
				if (row.getChildAt(c).findViewById(R.id.poster_img) != null) {
					cells.add(row.getChildAt(c));
				}
			}
		}
		return cells;
	}

	private static String praiseCount(MovieListActivity list, int cell) {
		// The praise button's own text is the movie's praise count.
		return ((TextView) cells(list).get(cell).findViewById(R.id.praise_btn)).getText().toString();
	}

	@Test
	public void moviesArePraisedOnceADeviceFromTheListOrTheirDetail() {
		// A fixed device id makes the service treat every praise in this test as coming from the
		// same device.
		telephony().setDeviceId("860000000000001");
		WatchTVActivity tv = (WatchTVActivity) tabFromHome(R.id.rv_tv);
		tap(tv.llMovieNotice);
		MovieListActivity list = next(tv, MovieListActivity.class);
		waitFor(() -> cells(list).size() == 6);
		assertTrue(texts(cells(list).get(0)), texts(cells(list).get(0)).startsWith("星河小镇 | 电视"));

		// Praise from the list: counted once, a second tap is refused by the service.
		int total = Integer.parseInt(praiseCount(list, 0));
		tap(cells(list).get(0).findViewById(R.id.praise_btn));
		// The count changes only after the asynchronous praise answer arrives, hence the wait.
		waitFor(() -> praiseCount(list, 0).equals(String.valueOf(total + 1)));
		tap(cells(list).get(0).findViewById(R.id.praise_btn));
		toast("您已经赞过了");
		assertEquals(String.valueOf(total + 1), praiseCount(list, 0));

		// The poster opens the detail; praise there comes back to the list.
		int count = Integer.parseInt(praiseCount(list, 2));
		tap(cells(list).get(2).findViewById(R.id.poster_img));
		// Peeking leaves the started intent in the queue, so next can still open the detail; the
		// intent is kept to send the result back later.
		Intent opened = shadowOf(list).peekNextStartedActivityForResult().intent;
		MovieDetailedActivity detail = next(list, MovieDetailedActivity.class);
		waitFor(() -> detail.movieVos != null);
		assertEquals("远山的回声", detail.tvTopTitle.getText().toString());
		assertEquals("剧情/家庭", detail.movieBecauseOneTxt.getText().toString());
		assertEquals("★★★★", detail.movieAppraiseTxt.getText().toString());
		tap(detail.llpraiseTotal);
		toast("点赞成功");
		assertEquals(String.valueOf(count + 1), detail.praiseTotal.getText().toString());
		tap(detail.btnTopBack);
		// Going back sets result code 1, which the list uses to refresh its count.
		assertEquals(1, shadowOf(detail).getResultCode());
		// Robolectric does not deliver results between activities on its own, so the detail's
		// result is handed to the list here.
		shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(String.valueOf(count + 1), praiseCount(list, 2));

		// Opened again the service knows this device praised it: no second request.
		tap(cells(list).get(2).findViewById(R.id.poster_img));
		MovieDetailedActivity again = next(list, MovieDetailedActivity.class);
		waitFor(() -> again.movieVos != null);
		tap(again.llpraiseTotal);
		// The refusal toast is read at once, without waiting, because it is shown without calling
		// the service.
		assertEquals("已赞过，不可重复点赞", ShadowToast.getTextOfLatestToast());

		// A still opens the viewer at that still; a recommendation reloads the detail in place.
		waitFor(() -> again.imagerGrid.getAdapter() != null && again.refereeGrid.getAdapter() != null);
		tapRow(again.imagerGrid, 1);
		moviedialogtv stills = next(again, moviedialogtv.class);
		// The counter is one-based, so tapping the second of three stills shows 2/3.
		assertEquals("2/3", text(stills, R.id.dialog_image_counter));
		// Opened without a list, the viewer shows none.
		assertEquals("0/0", text(launch(moviedialogtv.class, null), R.id.dialog_image_counter));
		tapRow(again.refereeGrid, 0);
		// The recommendation replaces movieVos on the same activity; id 2 confirms the new movie
		// has loaded.
		waitFor(() -> again.movieVos.id == 2);
		assertEquals("极速追踪", again.tvTopTitle.getText().toString());
	}

	@Test
	public void aShortSummaryShowsAfterALongOneWasOpenedAndARecommendationTapped() {
		// Six copies of one sentence make a summary long enough to need expanding.
		String full = String.join("", Collections.nCopies(6, "乡村教师与孩子们走出大山的故事。"));
		// The test server's first movie is given this long summary before the detail requests it.
		server.store.data.getAsJsonArray("movies").get(0).getAsJsonObject().addProperty("viewerComment", full);
		MovieDetailedActivity detail = launch(MovieDetailedActivity.class, new Intent().putExtra("id", 1).putExtra("movieName", "远山的回声"));
		waitFor(() -> detail.movieVos != null && detail.refereeGrid.getAdapter() != null);
		// Tapping the toggle shows the full summary in the second text view.
		tap(detail.movieTypeChang);
		assertEquals(full, texts(detail.movieTypeContenttwo));
		tapRow(detail.refereeGrid, 0);
		waitFor(() -> detail.movieVos.id == 2);
		// After the reload, the first text view must show the new movie's own summary and not keep
		// the expanded long one.
		assertEquals(detail.movieVos.viewerComment, texts(detail.movieTypeContentone));
	}
}
