/*
 * Draws a full grey ring and over it a blue arc, starting at the top and sweeping clockwise, in
 * proportion to progress over max. setProgress stores the value and posts a redraw, so worker
 * threads can call it. setMax and setRoundWidth don't redraw and take effect only on the next
 * draw.
 */
package com.zenronix.kkt.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress bar: a grey ring with a blue arc for progress / max. setProgress may be called
 * from any thread.
 */
public class BillProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int max = 100;
	private int progress;
	/**
	 * Stroke width in pixels, which is also how far the ring is inset from the edges.
	 */
	private float roundWidth = 10;

	public BillProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public synchronized void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by half the stroke keeps the line inside the view: with width 10 on a 100×100
		// view the oval runs from 5 to 95.
		float half = roundWidth / 2;
		RectF oval = new RectF(half, half, getWidth() - half, getHeight() - half);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		// -90 degrees is twelve o'clock, so progress 25 of max 100 gives a 90-degree quarter. The
		// float multiply keeps small fractions from rounding down to zero.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
	}
}
