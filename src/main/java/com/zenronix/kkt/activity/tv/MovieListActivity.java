/*
 * Shows a two-column list of recommended movies and keeps their like state in step. initView
 * creates the adapter with the handler, and initData sends KKT_MOVIE_DETAIL with only the device
 * id and puts RECOMMEND_LIST into the adapter. Likes come back either as handler messages or as a
 * detail page result with code 1, and both paths end in praised, which marks the movie and bumps
 * its count.
 */
package com.zenronix.kkt.activity.tv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.adapter2.MovieAdapter;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.MovieDetailVo;
import com.zenronix.kkt.model.MovieVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;
import com.zenronix.kkt.widget.PinterestXListView;

import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 电影预告：两列瀑布流电影列表，可点赞、进入详情（KKT_MOVIE_DETAIL 不带 MOVIE_ID 时的推荐列表）
 */
public class MovieListActivity extends BaseActivity {

	@ViewInject(id = R.id.tvTopTitle)
	TextView tvTopTitle;
	@ViewInject(click = "goBack", id = R.id.btnTopBack)
	ImageButton btnTopBack;
	@ViewInject(id = R.id.lvMovieList)
	PinterestXListView lvMovieList;

	private MovieAdapter adapter;

	/**
	 * CommonUtils.praise 的结果：what 为 1 表示点赞成功，arg1 为电影 id
	 */
	final Handler handler = new Handler() {
		// The handler was created on the activity's thread, so praised can change the adapter
		// directly here.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				praised(msg.arg1);
			}
		}
	};

	/**
	 * Only a movie not yet liked is changed, so a repeated signal for the same id leaves the count
	 * alone: a count of 5 becomes 6 once, not 7.
	 */
	final void praised(int movieId) {
		for (MovieVo movie : adapter.getMovies()) {
			if (movie.id == movieId && movie.praiseFlag == 0) {
				movie.praiseFlag = 1;
				movie.praiseTotal++;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initView() {
		super.initView();
		// The title extra is a string resource id, with R.string.dyyg used when it is absent.
		tvTopTitle.setText(getIntent().getIntExtra("title", R.string.dyyg));
		btnTopBack.setVisibility(View.VISIBLE);
		// Pull-to-refresh is off; the list is loaded once in initData.
		lvMovieList.setPullRefreshEnable(false);
		// The handler is given to the adapter, and its messages reach praised.
		adapter = new MovieAdapter(this, handler);
		lvMovieList.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		super.initData();
		Map<String, Object> parameters = new LinkedHashMap<String, Object>();
		parameters.put("HARD_NUM", CommonUtils.getDeviceId2(this));
		ApiClient.send("KKT_MOVIE_DETAIL", parameters, new SimpleResponseHandler<MovieDetailVo>(activity, MovieDetailVo.class) {

			@Override
			public void onSuccess(MovieDetailVo vo) {
				adapter.setMovies(vo.RECOMMEND_LIST);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.showShort(activity, msg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 详情页点过赞时以结果码 1 返回
		if (requestCode == 1 && resultCode == 1) {
			// A missing id extra gives -1, which matches no movie unless one has that id.
			praised(data.getIntExtra("id", -1));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void goBack(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_list);
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
}
