/*
 * Shows one TV station's program schedule for a day of the current week, split into morning and
 * afternoon halves. Picking a day column runs selectWeek, which stores that day's date string and
 * requests its programs; a successful response replaces programTvlist and calls
 * loadTVProgramsComplete, which presses the morning or afternoon button. selectM then runs
 * getAM_PMData, which filters the day's programs by hour, hands them to the adapter and, for today
 * only, highlights and scrolls to the latest program already started. The station comes from the
 * intent extras, and the adapter created in initView must exist before any response is handled.
 */
package com.zenronix.kkt.activity.tv;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.adapter2.TvProgramAdapter;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.TVProgramInfoVo;
import com.zenronix.kkt.model.TVProgramList;
import com.zenronix.kkt.model.TVStationInfoVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;
import com.zenronix.kkt.widget.LoadingDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class LiveDetailActivity extends BaseActivity {
	@ViewInject(click = "goBack", id = R.id.btn_top_back)
	ImageButton				btnTopBack;

	@ViewInject(id = R.id.tv_top_title)
	TextView				tvTopTitle;

	@ViewInject(id = R.id.btn_month)
	Button					btnMonth;

	@ViewInject(click = "selectM", id = R.id.btn_am)
	Button					btnAM;
	@ViewInject(click = "selectM", id = R.id.btn_pm)
	Button					btnPM;

	@ViewInject(click = "selectWeek", id = R.id.ll_week_1)
	LinearLayout			llWeek1;
	@ViewInject(click = "selectWeek", id = R.id.ll_week_2)
	LinearLayout			llWeek2;
	@ViewInject(click = "selectWeek", id = R.id.ll_week_3)
	LinearLayout			llWeek3;
	@ViewInject(click = "selectWeek", id = R.id.ll_week_4)
	LinearLayout			llWeek4;
	@ViewInject(click = "selectWeek", id = R.id.ll_week_5)
	LinearLayout			llWeek5;
	@ViewInject(click = "selectWeek", id = R.id.ll_week_6)
	LinearLayout			llWeek6;
	@ViewInject(click = "selectWeek", id = R.id.ll_week_7)
	LinearLayout			llWeek7;

	@ViewInject(id = R.id.tv_day_1)
	TextView				tvDay1;
	@ViewInject(id = R.id.tv_day_2)
	TextView				tvDay2;
	@ViewInject(id = R.id.tv_day_3)
	TextView				tvDay3;
	@ViewInject(id = R.id.tv_day_4)
	TextView				tvDay4;
	@ViewInject(id = R.id.tv_day_5)
	TextView				tvDay5;
	@ViewInject(id = R.id.tv_day_6)
	TextView				tvDay6;
	@ViewInject(id = R.id.tv_day_7)
	TextView				tvDay7;
	
	@ViewInject(id = R.id.lv_live_detail)
    ListView                lvLiveDetail;

	/**
	 * Day cells in week order, index-matched with listDayTextView; once initData runs, each cell's
	 * tag holds its date as yyyy-MM-dd.
	 */
	List<LinearLayout>		listWeekLayout	= new ArrayList<LinearLayout>();
	/**
	 * Currently chosen day cell; null until initData selects today's column.
	 */
	private LinearLayout	selectWeekLayout;
	private List<TextView>	listDayTextView;
	TvProgramAdapter        adapter;
	/**
	 * All programs of the selected day, replaced by each query result and filtered by
	 * getAM_PMData.
	 */
	List<TVProgramInfoVo>	programTvlist	= new ArrayList<TVProgramInfoVo>();
	/**
	 * Programs of the chosen half-day, rebuilt on every getAM_PMData call and handed to the
	 * adapter.
	 */
	private List<TVProgramInfoVo> tempProgramTvlist;

	private TVStationInfoVo	tVStationInfoVo;
	LoadingDialog           customLoading;
	
	/**
	 * Date of the selected day as yyyy-MM-dd, compared with today's date to decide whether a
	 * running program is highlighted.
	 */
	private String selectedDateStr;
	/**
	 * Morning or afternoon button now selected; getAM_PMData reads its id, so it must be set
	 * before that method runs.
	 */
	private Button selectM;

	/**
	 * Starts with no day selected and empty lists that initData fills with the seven day cells and
	 * their labels.
	 */
	public LiveDetailActivity() {
        super();

        listWeekLayout = new ArrayList<LinearLayout>();
        selectWeekLayout = null;
        listDayTextView = new ArrayList<TextView>();

    }

	/**
	 * Keeps programs whose start hour is below 12 for the morning button, or 12 and above
	 * otherwise, and counts kept programs that began at or before now while now is in the same
	 * half. The count starts at -1, so it ends as a zero-based index: with morning programs at
	 * 08:00, 09:30 and 11:00 and the time 10:00, two match and the index is 1. That index points
	 * at the running program only when the programs arrive in time order.
	 */
	@SuppressLint("SimpleDateFormat")
	private void getAM_PMData() {
	    tempProgramTvlist = new ArrayList<TVProgramInfoVo>();
	  //默认选中的位置   
        int selectionItemId = -1;
	    if(selectM.getId() == R.id.btn_am){
	        
	        for(TVProgramInfoVo tVProgramInfoVo : programTvlist){
	            
	            try {
	                DateFormat df = new SimpleDateFormat("HH:mm:ss");
                    // PROGRAM_TIME must follow the yyyy-MM-dd HH:mm:ss layout with at least 19
                    // characters; characters 11 to 19 give the clock time.
                    Date progamDate = df.parse(tVProgramInfoVo.PROGRAM_TIME.substring(11, 19));
                
                    DateFormat simpleDataForm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateStr = simpleDataForm.format(new Date());
                    // Both times are parsed with the same HH:mm:ss pattern, so they share one base
                    // date and getTime compares only the time of day.
                    Date currentNowDate = df.parse(dateStr.substring(11, 19));
                    
                    
                    
                if (progamDate.getHours() < 12) {
                    tempProgramTvlist.add(tVProgramInfoVo);
                    // In the afternoon the condition on now fails, so no morning program is
                    // counted and the index stays -1.
                    if (progamDate.getTime() <= currentNowDate.getTime() && currentNowDate.getHours() < 12) {
                        selectionItemId++;
                    }
                }
                } catch (ParseException e) {
                   
                    // A program whose time fails to parse is skipped and leaves the count
                    // unchanged.
                    e.printStackTrace();
                }
	        }
	    } else{
	        
	        for(TVProgramInfoVo tVProgramInfoVo : programTvlist){
                try {
                    DateFormat df = new SimpleDateFormat("HH:mm:ss");
                    Date progamDate = df.parse(tVProgramInfoVo.PROGRAM_TIME.substring(11, 19));
                    
                    DateFormat simpleDataForm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateStr = simpleDataForm.format(new Date());
                    Date currentNowDate = df.parse(dateStr.substring(11, 19));
                    
                    if (progamDate.getHours() >= 12) {
                        tempProgramTvlist.add(tVProgramInfoVo);
                        // Mirror of the morning case: before noon no afternoon program is counted.
                        if (progamDate.getTime() <= currentNowDate.getTime() && currentNowDate.getHours() >= 12) {
                            selectionItemId++;
                        }
                    }
                } catch (ParseException e) {
                   
                    e.printStackTrace();
                }
            }
	    
	    }
	    
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	    String nowDateStr = format.format(new Date());
	    // On any day other than today nothing is highlighted, whatever the count.
	    if (!selectedDateStr.equals(nowDateStr)) {
	        selectionItemId = -1;
	    }
	    adapter.setSelectedPosition(selectionItemId);
	    adapter.setProgramList(tempProgramTvlist);
	   // -1 means nothing to highlight, so the list scrolls to the top instead.
	   lvLiveDetail.setSelection(selectionItemId ==-1 ?0:selectionItemId);
    }

	/**
	 * For today it opens the half that CommonUtils.getAmPm reports, 0 meaning morning; for other
	 * days it always opens the morning. Pressing through selectM also refilters the newly loaded
	 * programTvlist.
	 */
	final void loadTVProgramsComplete(){
        //直播详情界面，默认选中还在播出中的条目
        SimpleDateFormat simpleDataForm = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = simpleDataForm.format(new Date());
        if(dateStr.equals(selectedDateStr)){
            if(CommonUtils.getAmPm() == 0){ //0表示上午，1表示下午，24小时表示，此时为上午
                selectM(btnAM);
            }else{
                selectM(btnPM);
            }
        }else{
            selectM(btnAM);
        }
    }

	private void queryTVPrograms(String date){
	    Map<String,Object> param = new LinkedHashMap<String, Object>();
	    // Uses the station passed in the intent and the yyyy-MM-dd date taken from a day cell's
	    // tag.
	    param.put("STATION_ID", tVStationInfoVo.ID);
	    param.put("PROGRAM_DATE", date);
	    ApiClient.send("TV_PROGRAMS_DATE", param, new SimpleResponseHandler<TVProgramList>(TVProgramList.class){
	        
	        @Override
            public void onFailure(int errCode, String msg) {
                ToastUtil.showShort(activity, msg);
                // On failure the selected day has no programs, so the morning and afternoon
                // buttons filter an empty list rather than the last day loaded.
                programTvlist = new ArrayList<TVProgramInfoVo>();
                // The list is cleared here directly because no half-day button is pressed on
                // failure.
                adapter.setProgramList(new ArrayList<TVProgramInfoVo>());
            }
	        
	        @Override
            public void onFinish() {
                customLoading.dismissLoadingDialog();
            }
	        
	        @Override
	        public void onStart() {
	            // A new dialog is made per request and kept in customLoading, which onFinish then
	            // dismisses.
	            customLoading = new LoadingDialog(activity);
                customLoading.showLoadingAgain();
            }
	        
            @Override
            public void onSuccess(TVProgramList response) {
                programTvlist = response.TV_PROGRAMS_LIST;
                loadTVProgramsComplete();
            }
            
	    });
	}
	
	
	public void goBack(View view) {
		finish();
	}

	@Override
	protected void initData() {
		super.initData();
		// The extras must carry a TVStationInfoVo under this key, as
		// LiveListActivity.showLiveDetail supplies.
		tVStationInfoVo = (TVStationInfoVo) getIntent().getExtras().get("TVStationInfoVo");
		tvTopTitle.setText(tVStationInfoVo.STATION_NAME);

		listWeekLayout.add(llWeek1);
		listWeekLayout.add(llWeek2);
		listWeekLayout.add(llWeek3);
		listWeekLayout.add(llWeek4);
		listWeekLayout.add(llWeek5);
		listWeekLayout.add(llWeek6);
		listWeekLayout.add(llWeek7);

		listDayTextView.add(tvDay1);
		listDayTextView.add(tvDay2);
		listDayTextView.add(tvDay3);
		listDayTextView.add(tvDay4);
		listDayTextView.add(tvDay5);
		listDayTextView.add(tvDay6);
		listDayTextView.add(tvDay7);

		Date nowDate = new Date();
		// Date.getMonth is zero-based, so one is added for display.
		int month = nowDate.getMonth() + 1;// 当前月份
		
		btnMonth.setText(month + "月");
		// Only the first seven dates are read, so getWeekDates must return at least seven.
		final List<Date> listDate = CommonUtils.getWeekDates(nowDate);
		for (int i = 0; i < 7; i++) {
			Date tempDate = listDate.get(i);
			listDayTextView.get(i).setText(tempDate.getDate() + "");
			
			SimpleDateFormat simpleDataForm = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = simpleDataForm.format(tempDate);
			
			listWeekLayout.get(i).setTag(dateStr);
			// getDay compares weekdays, so this selects the column for today's weekday and starts
			// the first query through selectWeek.
			if (nowDate.getDay() == tempDate.getDay()) {
				selectWeek(listWeekLayout.get(i));
			}
		}
	}

	@Override
	protected void initView() {
		super.initView();
		btnTopBack.setVisibility(View.VISIBLE);
		btnMonth.setSelected(true);
		
		adapter = new TvProgramAdapter(activity);
		lvLiveDetail.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_live_detail);

		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	/**
	 * Click handler for both half-day buttons: moves the selected state to the pressed button and
	 * refilters. Unlike selectWeek it runs again for a repeat click on the same button, rebuilding
	 * the list.
	 */
	public void selectM(View view) {
        if (selectM != null) {
            selectM.setSelected(false);
        }
        selectM = (Button) view;
        selectM.setSelected(true);
        getAM_PMData();
    }
	
	public void selectWeek(View view) {
		// Clicking the day already chosen does nothing, so the same date is not queried again.
		if (view == selectWeekLayout) {
			return;
		}
		if (selectWeekLayout != null) {
			selectWeekLayout.setSelected(false);
		}
		selectWeekLayout = (LinearLayout) view;
		selectWeekLayout.setSelected(true);
		// The tag is the yyyy-MM-dd string set in initData and drives both the query and the today
		// check.
		selectedDateStr = selectWeekLayout.getTag().toString();
		queryTVPrograms(selectedDateStr);
	}
}
