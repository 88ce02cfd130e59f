/*
 * Progress bar that draws its own percentage text. Each setProgress call stores the raw value and
 * rebuilds the text, rounded to two decimals. Each onDraw then paints that text in white, centred
 * vertically, at the horizontal middle of the filled part.
 */
package com.zenronix.kkt.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.math.BigDecimal;

public class MyProgressBar extends ProgressBar{
	
	private Paint paint;
	private String progressText;//显示的文本
	/**
	 * Raw progress value; onDraw uses it to place the text horizontally.
	 */
	private int currentProgress = 1;//当前进度值

	public MyProgressBar(Context context) {
		super(context);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	
	
	/**
	 * Every constructor calls this so onDraw always has a paint: white, anti-aliased, text size
	 * 20.
	 */
	private void initPaint(){
		paint= new Paint();
		paint.setAntiAlias(true);//抗锯齿
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
	}

	//设置自定义的进度度值
	private void setTextProgress(int progress){
		/** 数字保留两位小数
		 * */
		float percent = ((float)progress/getMax())*100;
		// Rounds half-up to two places: 1 of 3 gives 33.333332, which becomes 33.33, so the text
		// is "33.33%". 250 of 1000 gives "25.0%", because String.valueOf does not pad to two
		// decimals.
		BigDecimal decimal = new BigDecimal(percent);
		float rounded = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		progressText = String.valueOf(rounded)+"%";

		
	}
	

	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//绘制文本
		Rect rect = new Rect();
		paint.getTextBounds(progressText,0,progressText.length(),rect);
		// Half way along the filled part: width 780 at progress 500 of 1000 puts the text at x = 195.
		int x = getWidth()*(currentProgress)/getMax()/2;

		// Text bounds are measured from the baseline, so subtracting the box's centre Y centres
		// the glyphs, not the baseline, on the view's middle.
		int y = getHeight() / 2 - rect.centerY();
		canvas.drawText(progressText, x, y, paint);

	}
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// The value is stored before the text is rebuilt, so the next onDraw sees both the
		// position and the label for the same progress.
		currentProgress = progress;
		setTextProgress(progress);
	}

	

}
