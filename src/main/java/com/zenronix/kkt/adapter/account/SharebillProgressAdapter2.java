/*
 * Renders SharebillVo rows on the same layout and with the same rules as SharebillProgressAdapter,
 * but through its own SharebillViewHolder2 and ProgressAnimTask2 types. Each row gets a title,
 * labels chosen by FLAG, the three amounts, a percent and a BillProgressBar animated on a worker
 * thread. USED divided by TOTAL is rounded to two places with BigDecimal and scaled to 0..1000.
 * That one number feeds the bar, the overrun colour and the percent.
 */
package com.zenronix.kkt.adapter.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ActivityBaseAdapter;
import com.zenronix.kkt.model.SharebillVo;
import com.zenronix.kkt.progressbar.BillProgressBar;

import java.math.BigDecimal;

/**
 * 共向账期 使用量 百分比 余量  进度条
 * 
 *
 */
@SuppressLint("ResourceAsColor")
public class SharebillProgressAdapter2 extends ActivityBaseAdapter {

	/**
	 * Made once in the constructor from the activity and used to inflate new rows.
	 */
	private LayoutInflater inflater;

    public SharebillProgressAdapter2(Activity context) {
        inflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

    	SharebillViewHolder2 holder = null;
         
        // The eight view lookups happen only when a row is first inflated. Later binds read the
        // holder from the tag.
        if (convertView == null) {
            holder = new SharebillViewHolder2(this);

            convertView = inflater.inflate(R.layout.include_sharebill_item, null);
            
            holder.progressBar = (BillProgressBar) convertView.findViewById(R.id.ProgressBar01);
            holder.percentText = (TextView) convertView.findViewById(R.id.et_percent);
            holder.totalText = (TextView) convertView.findViewById(R.id.sb_total);
            holder.remainLabel = (TextView) convertView.findViewById(R.id.sb_remainlabel);
            holder.remainText = (TextView) convertView.findViewById(R.id.sb_remain);
            holder.usedLabel = (TextView) convertView.findViewById(R.id.sb_usedlabel);
            holder.usedText = (TextView) convertView.findViewById(R.id.sb_used);
            holder.nameText = (TextView) convertView.findViewById(R.id.sb_name);
            convertView.setTag(holder);
            
        } else {
            holder = (SharebillViewHolder2) convertView.getTag();
            
        }
         
        // A null item skips all binding, so a reused row shows what it had before.
        SharebillVo sharebillVo = (SharebillVo) getItem(position);
        
        if (sharebillVo != null) { 
	    	BigDecimal used = new BigDecimal(sharebillVo.USED);
	    	BigDecimal total = new BigDecimal(sharebillVo.TOTAL);// 此处为你需要相除的数
	    	// Half-up rounding to two places means USED 12.34 of 50 gives 0.2468, which becomes
	    	// 0.25 and then 250. A zero TOTAL makes divide throw ArithmeticException.
	    	BigDecimal div = used.divide(total,2,BigDecimal.ROUND_HALF_UP);    
	    	// The product carries two decimal places, for example 250.00, which the string and
	    	// Double.valueOf steps turn into 250.0.
	    	BigDecimal multiply = div.multiply(new BigDecimal(1000));
	    	// 计算的数    
	    	String preciseUsed = multiply.toString();
	    	
	    	//设置进度条单位
	    	holder.progressBar.setMax(1000);
	    	holder.progressBar.setRoundWidth(20);
	    	/*添加进度条动画*/
	    	double d = Double.valueOf(preciseUsed);
	    	//使用量超出总量 标红
	    	if (d > 1000) {
	    		// This marks only values above 1000 after rounding. USED 50.2 of 50 rounds to 1.00
	    		// and stays dark, while USED 60 gives 1200 and turns red.
	    		holder.usedText.setTextColor(Color.RED);
			} else {
				// The layout's color, for a reused row that was over its total.
				holder.usedText.setTextColor(Color.parseColor("#212121"));
			}
			
			// A reused row's earlier animation ends before this item's starts, so one thread at a time
			// sets the bar, from 0 on.
			if (holder.animThread != null) {
				holder.animThread.interrupt();
				try {
					holder.animThread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			holder.progressBar.setProgress(0);
			// The int cast drops the fraction.
			ProgressAnimTask2 animTask = new ProgressAnimTask2(this, (int)d, holder);
			// The task sets the bar from this new thread. The holder keeps the thread so that the
			// next bind of the row can stop it first.
			holder.animThread = new Thread(animTask);
			holder.animThread.start();
			
        	// An empty or null NAME leaves the title as "(UNIT)" rather than "null(UNIT)".
        	if ("".equals(sharebillVo.NAME)||sharebillVo.NAME==null) {
        		sharebillVo.NAME = "";
			}
        	
        	
        	holder.nameText.setText(String.valueOf(sharebillVo.NAME)+"("+sharebillVo.UNIT+")");
        	// Nine FLAG values map to four label pairs: each SHARE variant uses the same wording
        	// as its plain form, and SHAREWIFI uses the same wording as PHONE. An unmatched or
        	// null FLAG changes neither label.
        	if ("FLOW".equals(sharebillVo.FLAG)) {
        		holder.remainLabel.setText("剩余流量：");
        		holder.usedLabel.setText("已用流量：");
			}else if ("CHARGE".equals(sharebillVo.FLAG)) {
				holder.remainLabel.setText("剩余话费：");
        		holder.usedLabel.setText("已用话费：");
			}else if ("SMS".equals(sharebillVo.FLAG)) {
				holder.remainLabel.setText("剩余短信：");
        		holder.usedLabel.setText("已用短信：");
			}else if ("PHONE".equals(sharebillVo.FLAG)) {
				holder.remainLabel.setText("剩余时长：");
        		holder.usedLabel.setText("已用时长：");
			}else if ("SHAREFLOW".equals(sharebillVo.FLAG)) {
        		holder.remainLabel.setText("剩余流量：");
        		holder.usedLabel.setText("已用流量：");
			}else if ("SHARECHARGE".equals(sharebillVo.FLAG)) {
				holder.remainLabel.setText("剩余话费：");
        		holder.usedLabel.setText("已用话费：");
			}else if ("SHARESMS".equals(sharebillVo.FLAG)) {
				holder.remainLabel.setText("剩余短信：");
        		holder.usedLabel.setText("已用短信：");
			}else if ("SHAREPHONE".equals(sharebillVo.FLAG)) {
				holder.remainLabel.setText("剩余时长：");
        		holder.usedLabel.setText("已用时长：");
			}else if ("SHAREWIFI".equals(sharebillVo.FLAG)) {
				holder.remainLabel.setText("剩余时长：");
        		holder.usedLabel.setText("已用时长：");
			}

        	// The amounts go to the views exactly as stored in the model.
        	holder.remainText.setText(sharebillVo.REMAIN);
        	holder.usedText.setText(sharebillVo.USED);
        	
        	// Uses the same rounded scale as the bar, so 250 gives 25% and an overrun of 1500
        	// gives 150%. The cast truncates.
        	holder.percentText.setText(String.valueOf((int)(d/1000*100)+"%"));
        	holder.totalText.setText(sharebillVo.TOTAL);
        }
		return convertView;
    }
}
