/*
 * Small working replacement for the GifView library (outside library, not served by a registry):
 * an ImageView that plays a GIF resource with android.graphics.Movie, or shows the image as it is
 * when Movie cannot decode it.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    /** How the library shows a GIF while decoding it; this GifView draws every type the same way. */
    public enum GifImageType {
        COVER
    }

    private Movie movie;
    private long start;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        if (movie == null || movie.duration() <= 0) {
            movie = null;
            setImageResource(resId);
        }
        start = 0;
        requestLayout();
        invalidate();
    }

    public void setGifImageType(GifImageType type) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        movie.setTime((int) ((now - start) % movie.duration()));
        movie.draw(canvas, 0, 0);
        postInvalidateOnAnimation();
    }
}
