/*
 * Shows the detail page for one title: initData reads an id from the launching intent, and
 * queryMovieDetailVo fetches the details, stills and recommendations, then fills the header,
 * ratings, summary and five label/value rows. A worker thread downloads the poster and posts an
 * empty message to MyHandler, which calls imageVague to set the blurred background. Two single-row
 * grids are driven by ImagerAdapter and RefereeAdapter, which read movieStillLtst, recommendLtst
 * and inflater straight from this activity. Tapping a recommendation reloads the page in place
 * with that title's id. Leaving the page returns the original id, with whether a praise was sent
 * as the result code.
 */
package com.zenronix.kkt.activity.tv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.common.ShareHelper;
import com.zenronix.kkt.dialog.moviedialogtv;
import com.zenronix.kkt.model.MovieDetailVo;
import com.zenronix.kkt.model.MovieStillVo;
import com.zenronix.kkt.model.MovieVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class MovieDetailedActivity extends BaseActivity implements OnClickListener
{
	@ViewInject(id = R.id.image_background)
	ImageView imagebackGround;
	/**
	 * Written by the worker thread in runnable and read on the handler's thread by imageVague once
	 * the message arrives.
	 */
	Bitmap posterBitmap;

	/**
	 * Created fresh in initMovieInfo before the worker thread starts, since runnable calls it.
	 */
	public MovieImageVague vague;
	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;

	@ViewInject(id = R.id.image_cover)
	ImageView movieImager;

	@ViewInject(id = R.id.ll_praise_total)
	LinearLayout llpraiseTotal;

	// 评分
	@ViewInject(id = R.id.movie_appraise_txt)
	TextView movieAppraiseTxt;

	@ViewInject(id = R.id.movie_appraisetwo)
	TextView movieAppraisetwo;

	// 点赞总数
	@ViewInject(id = R.id.praiseTotal_txt)
	TextView praiseTotal;

	int isClickPraise = 0; // 是否赞过，赞过为1，未赞过为0

	@ViewInject(id = R.id.movie_becuase_one)
	TextView movieBecauseOne;

	@ViewInject(id = R.id.movie_becuase_one_txt)
	TextView movieBecauseOneTxt;

	@ViewInject(id = R.id.movie_becuase_two)
	TextView movieBecauseTwo;

	@ViewInject(id = R.id.movie_becuase_two_txt)
	TextView movieBecauseTwoTxt;

	@ViewInject(id = R.id.movie_becuase_three)
	TextView movieBecauseThree;

	@ViewInject(id = R.id.movie_becuase_three_txt)
	TextView movieBecauseThreeTxt;

	@ViewInject(id = R.id.movie_becuase_four)
	TextView movieBecauseFour;

	@ViewInject(id = R.id.movie_becuase_four_txt)
	TextView movieBecauseFourTxt;

	@ViewInject(id = R.id.movie_becuase_five)
	TextView movieBecauseFive;

	@ViewInject(id = R.id.movie_becuase_five_txt)
	TextView movieBecauseFiveTxt;

	@ViewInject(id = R.id.imager_grid)
	GridView imagerGrid;
	private ImagerAdapter imagerAdapter;
	/**
	 * Assigned in imagerGrid and refereeGrid before each adapter is installed; both adapters
	 * inflate their cells with it.
	 */
	LayoutInflater inflater;

	// 观影概要
	@ViewInject(id = R.id.movie_type_contentone)
	TextView movieTypeContentone;

	@ViewInject(id = R.id.movie_type_contenttwo)
	TextView movieTypeContenttwo;
	// 全部显示标签
	@ViewInject(id = R.id.movie_type_chang)
	TextView movieTypeChang;

	@ViewInject(id = R.id.movie_type_imager)
	ImageView movieTypeImager;

	// 影评人
	@ViewInject(id = R.id.movie_type_name)
	TextView movieTypeName;
	@ViewInject(id = R.id.movie_type_grade)
	TextView movieTypeGrade;
	@ViewInject(id = R.id.movie_mothod)
	TextView movieMothod;
	@ViewInject(id = R.id.referee_grid)
	GridView refereeGrid;
	private RefereeAdapter refereeadapter;

	@ViewInject(id = R.id.btnTopBack, click = "goBack")
	ImageButton btnTopBack;

	@ViewInject(id = R.id.btnTopRightTextOption)
	Button btnTopRightTextOption;

	/**
	 * Id from the launching intent, -1 when absent. It is assigned only in initData and is not
	 * changed when a recommendation is opened, so goBack reports this first id.
	 */
	private int id;
	/**
	 * Set only from a successful detail response that carries MOVIE_INFO; it is null until then,
	 * which onClick checks before praising.
	 */
	MovieVo movieVos;
	/**
	 * Read directly by the adapters. It is replaced by the response lists rather than filled, and
	 * a fresh adapter is built after each replacement.
	 */
	public List<MovieStillVo> movieStillLtst;
	public List<MovieVo> recommendLtst;

	/**
	 * Rebuilt in initMovieInfo before the thread starts; as a no-argument Handler it binds to the
	 * looper of the thread running initMovieInfo.
	 */
	Handler handler;

	/**
	 * True while the full summary is shown; onClick flips it, and a recommendation click resets it
	 * to false.
	 */
	private boolean movieType = false;
	/**
	 * Runs off the calling thread: it fetches the poster bitmap through vague, then sends an empty
	 * message whose arrival makes MyHandler draw the blurred background. It reads movieVos and
	 * handler, so both must be set before the thread starts.
	 */
	Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			Log.e("runnable", "已进入子线程");
			posterBitmap = vague.returnBitMap(movieVos.mdMvImagePath);
			Message msg = new Message();
			handler.sendMessage(msg);
		}
	};

	/**
	 * Sends a praise for movieId tagged with this device's id. On success the count shown is the
	 * loaded total plus one, and isClickPraise becomes 1, which goBack returns as the result code;
	 * praiseFlag becomes 1 too, so a second tap is refused here.
	 */
	protected void praiseSet(String movieId)
	{
		Map<String, Object> parameters = new LinkedHashMap<String, Object>();
		parameters.put("MOVIE_ID", movieId + "");
		parameters.put("HARD_NUM", CommonUtils.getDeviceId2(this));

		ApiClient.send("KKT_PRAISE_SET", parameters, new SimpleResponseHandler<Object>(this)
		{

			@Override
			public void onSuccess(Object vo)
			{

				praiseTotal.setText((movieVos.praiseTotal + 1) + "");
				llpraiseTotal.setBackgroundResource(R.drawable.btn_movie_praise);
				ToastUtil.showShort(MovieDetailedActivity.this, "点赞成功");
				isClickPraise = 1;
				movieVos.praiseFlag = 1;
			}

			@Override
			public void onFailure(int code, String msg)
			{
				ToastUtil.showLong(MovieDetailedActivity.this, msg);
			}

		});

	}

	/**
	 * Parses a 1–5 score into that many stars, e.g. "3" gives three stars. Any other number,
	 * including 0, leaves stars null, and a non-numeric string throws NumberFormatException from
	 * parseInt.
	 */
	public String recommendIndex(String recomindex)
	{
		int count;

		count = Integer.parseInt(recomindex);
		String stars = null;
		switch (count)
		{
		case 1:
			stars = "★";
			break;
		case 2:
			stars = "★★";
			break;
		case 3:
			stars = "★★★";
			break;
		case 4:
			stars = "★★★★";
			break;
		case 5:
			stars = "★★★★★";
			break;
		}

		return stars;

	}

	/**
	 * Fills the page from movieVos and starts the poster download; handler must be assigned before
	 * thread.start because runnable posts to it. Every call, including each reload from a
	 * recommendation, starts another thread and replaces vague and handler.
	 */
	final void initMovieInfo()
	{
		vague = new MovieImageVague();
		handler = new MyHandler(MovieDetailedActivity.this);
		Thread thread = new Thread(runnable);
		thread.start();
		movieTitle(movieVos.movieName);

		ImageLoader.getInstance().displayImage(movieVos.mdMvImagePath, movieImager);
		movieAppraiseTxt.setText(recommendIndex(movieVos.recommendIndex));

		// Shows the stars missing from five: an index of "3" gives "★★★" above and "★★" here,
		// while an index of 5 gives 0, for which recommendIndex returns null.
		movieAppraisetwo.setText(recommendIndex(String.valueOf((5 - Integer.parseInt(movieVos.recommendIndex)))));

		// A reviewer name that reaches four characters is cut to three characters plus an
		// ellipsis.
		movieTypeName.setText(textShape(movieVos.movieReviewerVo.viewName, 4));
		movieTypeGrade.setText(movieVos.movieReviewerVo.viewTitle);
		ImageLoader.getInstance().displayImage(movieVos.movieReviewerVo.headPath, movieTypeImager);
		movieMothod.setText(movieVos.watchPath);

		praiseTotal.setText(movieVos.praiseTotal + "");
		viewComment();

		// Only the praised state sets this background; an unpraised title keeps whatever
		// background the view already has.
		if (movieVos.praiseFlag == 1)
		{
			llpraiseTotal.setBackgroundResource(R.drawable.btn_movie_praise);
		}

		// Joins the non-null property descriptions with slashes, e.g. "A", null, "B" becomes
		// "A/B". type stays null when the list is null or empty, or when every description is
		// null.
		String type = null;
		if (movieVos.typePropertyVoList != null)
		{
			for (int i = 0; i < movieVos.typePropertyVoList.size(); i++)
			{
				if (type != null && movieVos.typePropertyVoList.get(i).propDesc != null)
				{
					type = type + "/" + movieVos.typePropertyVoList.get(i).propDesc;
				} else if (movieVos.typePropertyVoList.get(i).propDesc != null)
				{
					type = movieVos.typePropertyVoList.get(i).propDesc;
				}
			}
		}

		// typeName picks the five row labels and which fields fill them; a type matching none of
		// the four leaves the rows as they were. equals is called on typeName, so a null typeName
		// throws.
		if (movieVos.typeName.equals("电影"))
		{
			viewtypeName("类型:", "地区:", "上映时间:", "导演:", "主演:");
			viewtypeContent(type, movieVos.movieAreaName, movieVos.screenTime, movieVos.director, movieVos.actor);
			// 进行赋值
		} else if (movieVos.typeName.equals("电视"))
		{
			viewtypeName("类型:", "地区:", "播放时间:", "年代:", "演员:");
			viewtypeContent(type, movieVos.movieAreaName, movieVos.playTime, movieVos.ageTime, movieVos.actor);
		} else if (movieVos.typeName.equals("综艺"))
		{
			viewtypeName("类型:", "地区:", "主持人:", "看点:", "播放时间:");
			viewtypeContent(type, movieVos.movieAreaName, movieVos.presenter, movieVos.watchFocus, movieVos.playTime);
		} else if (movieVos.typeName.equals("动漫"))
		{
			viewtypeName("类型:", "地区:", "开播日期:", "作者:", "版本:");
			viewtypeContent(type, movieVos.movieAreaName, movieVos.playTime, movieVos.author, movieVos.version);
		}
	}

	/**
	 * Requests details for movieId, tagged with this device's id. On success it replaces movieVos
	 * and each non-empty list, then rebuilds the matching section; a list with no entries leaves
	 * the previous list and grid untouched.
	 */
	final void queryMovieDetailVo(int movieId)
	{
		Map<String, Object> parameters = new LinkedHashMap<String, Object>();
		parameters.put("MOVIE_ID", movieId);
		parameters.put("HARD_NUM", CommonUtils.getDeviceId2(this));

		ApiClient.send("KKT_MOVIE_DETAIL", parameters, new SimpleResponseHandler<MovieDetailVo>(activity, MovieDetailVo.class)
		{

			@Override
			public void onSuccess(MovieDetailVo vo)
			{
				if (vo != null)
				{
					if (vo.MOVIE_INFO != null)
					{
						movieVos = vo.MOVIE_INFO;
						initMovieInfo();
					}
					if (vo.MOVIE_STILL_LIST.size() > 0)
					{
						movieStillLtst = vo.MOVIE_STILL_LIST;

						imagerGrid();
					}
					if (vo.RECOMMEND_LIST.size() > 0)
					{
						recommendLtst = vo.RECOMMEND_LIST;
						// Drops the entry whose id equals the title being shown, so the page does
						// not recommend itself.
						for (int i = 0; i < recommendLtst.size(); i++)
						{
							if (recommendLtst.get(i).id == movieVos.id)
							{
								recommendLtst.remove(i);
							}
						}

						refereeGrid();
					}
				}
			}

			@Override
			public void onFailure(int code, String msg)
			{
				ToastUtil.showShort(activity, msg);
			}

		});

	}

	/**
	 * 观影概要
	 */
	private void viewtypeContent(String type, String movieAreaName, String movieYear, String director, String actor)
	{
		movieBecauseOneTxt.setText(type);
		movieBecauseTwoTxt.setText(movieAreaName);
		movieBecauseThreeTxt.setText(movieYear);
		movieBecauseFourTxt.setText(director);
		movieBecauseFiveTxt.setText(actor);
	}

	/**
	 * A comment of 80 characters or more shows its first 80 plus "......" in the first view, the
	 * full text in the second, and the toggle; e.g. a 120-character comment shows 80 characters
	 * and then the ellipsis. A shorter one fills only the first view and hides the toggle, leaving
	 * the second view untouched.
	 */
	private void viewComment()
	{
		if (movieVos.viewerComment.length() > 80 || movieVos.viewerComment.length() == 80)
		{
			String mvViewComment = movieVos.viewerComment.substring(0, 80);
			movieTypeContentone.setText(mvViewComment + "......");
			movieTypeContenttwo.setText(movieVos.viewerComment);
			movieTypeChang.setVisibility(View.VISIBLE);
		} else if (movieVos.viewerComment.length() < 80)
		{
			movieTypeContentone.setText(movieVos.viewerComment);
			movieTypeChang.setVisibility(View.GONE);
		}
	}

	private void viewtypeName(String firstLabel, String secondLabel, String thirdLabel, String fourthLabel, String fifthLabel)
	{
		movieBecauseOne.setText(firstLabel);
		movieBecauseTwo.setText(secondLabel);
		movieBecauseThree.setText(thirdLabel);
		movieBecauseFour.setText(fourthLabel);
		movieBecauseFive.setText(fifthLabel);
	}

	/**
	 * Called by MyHandler after runnable has set posterBitmap, so the blur runs on the handler's
	 * thread.
	 */
	final void imageVague()
	{
		imagebackGround.setImageBitmap(MovieImageVague.convertToBlur(posterBitmap)); // 显示模糊处理后的背景图
	}

	/**
	 * Lays the stills out as one horizontal row, with one column per still. The grid width is
	 * count × 90 dp in pixels, e.g. 5 stills at density 2.0 give 900 px. The column width is the
	 * screen width divided by 4.3, e.g. 1920 / 4.3 gives 446 px.
	 */
	final void imagerGrid()
	{
		// Must come before setAdapter, since ImagerAdapter.getView inflates its cells through this
		// field.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imagerAdapter = new ImagerAdapter(this); // 创建ImagerAdapter实例
		imagerGrid.setAdapter(imagerAdapter); // 设置gridView的适配器
		int numColumns = movieStillLtst.size();
		DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels; // 获取屏幕宽度
		int gridviewWidth = (int) (numColumns * (90) * (dm.density));
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(gridviewWidth, LayoutParams.MATCH_PARENT);
		imagerGrid.setLayoutParams(ll);
		imagerGrid.setColumnWidth((int) (screenWidth / 4.3)); // 设置列宽
		imagerGrid.setHorizontalSpacing(10); // 设置图片之间的横向间隔
		imagerGrid.setStretchMode(GridView.NO_STRETCH);
		imagerGrid.setNumColumns(numColumns);

		imagerGrid.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, // The AdapterView
															// where
															// the click
															// happened.
					View view, // The view within the AdapterView that was
								// clicked
					int position, // The position of the view in the adapter.
					long rowId)
			{
				// Passes the tapped index and every still's large-image path, in list order, so
				// the dialog can open at the tapped still.
				Intent intent = new Intent(MovieDetailedActivity.this, moviedialogtv.class);
				ArrayList<String> stillPath = new ArrayList<String>();
				for (int i = 0; i < movieStillLtst.size(); i++)
				{
					stillPath.add(movieStillLtst.get(i).bigStillPath);
				}
				intent.putExtra("id", position);
				intent.putStringArrayListExtra("ArrayList", stillPath);
				startActivity(intent);
			}
		});
	}

	/**
	 * Uses the same one-row layout as imagerGrid, here for recommendations: count × 115.5 dp wide,
	 * e.g. 4 titles at density 1.5 give 693 px, with columns of screen width / 3.3.
	 */
	final void refereeGrid()
	{
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		refereeadapter = new RefereeAdapter(this); // 创建RefereeAdapter实例
		refereeGrid.setAdapter(refereeadapter); // 设置gridView的适配器
		int numColumns = recommendLtst.size();
		DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels; // 获取屏幕宽度
		int gridviewWidth = (int) (numColumns * (115.5) * (dm.density));
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(gridviewWidth, LayoutParams.MATCH_PARENT);
		refereeGrid.setLayoutParams(ll);
		refereeGrid.setColumnWidth((int) (screenWidth / 3.3)); // 设置列宽
		refereeGrid.setHorizontalSpacing(10); // 设置图片之间的横向间隔
		refereeGrid.setStretchMode(GridView.NO_STRETCH);
		refereeGrid.setNumColumns(numColumns);

		refereeGrid.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, // The AdapterView
															// where the click
															// happened.
					View view, // The view within the AdapterView that was
								// clicked
					int position, // The position of the view in the adapter.
					long rowId)
			{
				// Cleared first because viewComment does not set the second view for short
				// comments, and folded back so the next title's summary starts collapsed.
				movieTypeContentone.setText("");
				movieTypeContenttwo.setText("");
				movieTypeContentone.setVisibility(View.VISIBLE);
				movieTypeContenttwo.setVisibility(View.GONE);
				movieTypeChang.setText("显示全部");
				movieType = false;

				// Reloads this page in place; the recommendation list is replaced when the
				// response arrives.
				queryMovieDetailVo(recommendLtst.get(position).id);
			}
		});
	}

	// 长度达到上限时截断并加省略号
	final String textShape(String text, int maxLength)
	{
		// Text of maxLength characters or more is cut to maxLength - 1 characters plus "...": with
		// maxLength 7, "ABCDEFGH" becomes "ABCDEF...", and a 7-character name is cut too. Shorter
		// text comes back unchanged, and null text throws.
		if (text.length() > maxLength || text.length() == maxLength)
		{
			text = text.substring(0, maxLength - 1) + "...";
		} else if (text.length() >= maxLength)
		{
			text = null;
		}
		return text;
	}

	@Override
	protected void initData()
	{
		super.initData();
		// Starts both lists empty so they are non-null before any response arrives.
		movieStillLtst = new ArrayList<MovieStillVo>();
		recommendLtst = new ArrayList<MovieVo>();
		Intent intent = getIntent();
		id = intent.getIntExtra("id", -1);
		// Shows the title passed by the launcher right away; initMovieInfo replaces it with the
		// fetched name.
		movieTitle(intent.getStringExtra("movieName"));
		queryMovieDetailVo(id);

	}

	@Override
	protected void initView()
	{
		super.initView();
		// Routes the summary toggle, the praise area and the share button to onClick; back is
		// bound through the goBack click attribute on btnTopBack.
		movieTypeChang.setOnClickListener(this);
		llpraiseTotal.setOnClickListener(this);

		btnTopBack.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setText("分享");
		btnTopRightTextOption.setOnClickListener(this);

	}

	/**
	 * A title longer than nine characters shows its first eight plus "...", e.g. a 12-character
	 * title shows 8 characters and then the ellipsis. A title of nine or fewer is shown whole, and
	 * a null name throws.
	 */
	public void movieTitle(String movieName)
	{
		if (movieName.length() > 9)
		{
			String movieSubName = movieName.substring(0, 8);
			tvTopTitle.setText(movieSubName + "...");
		} else if (movieName.length() < 9 || movieName.length() == 9)
		{
			tvTopTitle.setText(movieName);
		}

	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.movie_type_chang:
			// Swaps which summary view is visible; the full text in the second view was set by
			// viewComment.
			if (movieType != true)
			{
				movieTypeContentone.setVisibility(View.GONE);
				movieTypeContenttwo.setVisibility(View.VISIBLE);
				movieTypeChang.setText("收起");
				movieType = true;
			} else
			{
				movieTypeContentone.setVisibility(View.VISIBLE);
				movieTypeContenttwo.setVisibility(View.GONE);
				movieTypeChang.setText("显示全部");
				movieType = false;
			}

			break;
		case R.id.ll_praise_total:

			// Does nothing until the details have loaded. praiseFlag 0 sends a praise, 1 refuses
			// it, and any other value is ignored.
			if (movieVos != null && movieVos.praiseFlag == 0)
			{
				praiseSet(movieVos.id + "");
			} else if (movieVos != null && movieVos.praiseFlag == 1)
			{
				ToastUtil.showLong(MovieDetailedActivity.this, "已赞过，不可重复点赞");
			}
			break;

		/* 分享 */
		case R.id.btnTopRightTextOption:
			share(null);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_detailed);
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	/**
	 * Returns the starting id with isClickPraise as the result code: 0 equals RESULT_CANCELED and
	 * 1 equals RESULT_FIRST_USER. isClickPraise is not reset on in-place reloads, so a praise on
	 * any title loaded here reports 1.
	 */
	public void goBack(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("id", id);
		setResult(isClickPraise, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back runs goBack; every key, back included, returns false without calling the superclass
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			goBack(null);
			return false;
		}
		return false;
	}

	/**
	 * Shares a fixed title and text from string resources; nothing about the current title is
	 * included.
	 */
	public void share(View view)
	{
		ShareHelper.showShare(activity, getString(R.string.share_title), getString(R.string.share_content));
	}

}
