/*
 * Draws a dial bitmap turned about a fixed pivot and animates it toward a target angle on a thread
 * of its own. setStopPlace maps a value to a target through valueToAngle minus 30. The thread
 * moves rotateDegree one degree per step toward that target only while rotationStopped is false,
 * and it starts out true, so a caller must also call setRotationStopped(false). On arrival the
 * thread resets the target to -30, stops itself and sends message 1 to the handler.
 * updateTargetAngle and the arrival check share this object's lock.
 */
package com.zenronix.kkt.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.widget.ImageView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.home.HomeActivity;

import java.math.BigDecimal;

/**
 * 代表转盘控件,该控件用于异步的输出与主UI线程进行数据交互
 */
public class RotatingImageView extends ImageView implements Runnable {
    private Bitmap bitmap;
    /**
     * onDraw skips drawing until loadBitmap has set this.
     */
    private boolean bitmapReady = false;
    /**
     * volatile because the animation thread reads it while other threads call setRotationStopped.
     */
    private volatile boolean rotationStopped = true;
    /**
     * Both always hold whole numbers: they start at -30, valueToAngle rounds to whole degrees, and
     * steps are ±1, so the equality test in run is always reached.
     */
    volatile float rotateDegree = -30;
    volatile float targetDegree = -30;
    Matrix matrix = new Matrix();
    /**
     * onDraw places the rotation pivot at x = offsetX / 2 and y = offsetY.
     */
    int offsetX = 0;
    int offsetY = 0;

    private Handler handler;
    private HomeActivity activity;
    private Thread thread;

    /**
     * Loads the bitmap before starting the animation thread, which runs until the view leaves its
     * window.
     */
    public RotatingImageView(HomeActivity context, int w, int h, Handler handler) {
        super(context);
        this.activity = context;
        this.offsetX = w;
        this.offsetY = h;
        this.handler = handler;
        loadBitmap();
        thread = new Thread(this);
        thread.start();

    }

    public void loadBitmap() {
        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        // On displays 800 px tall or less the dial is scaled to 75%; for example, 400 by 200
        // becomes 300 by 150.
        if (h <= 800) {
            Bitmap orgBit = BitmapFactory.decodeResource(getResources(), R.drawable.pan2);
            int wSrc = orgBit.getWidth();
            int hSrc = orgBit.getHeight();
            Matrix m = new Matrix();
            m.postScale(0.75f, 0.75f); //长和宽放大缩小的比例
            bitmap = Bitmap.createBitmap(orgBit, 0, 0, wSrc, hSrc, m, true);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pan2);
        }
        bitmapReady = true;
    }

    public synchronized void updateTargetAngle(float target) {
        // Example: a value of 4 maps to 105 degrees, so the target becomes 75.
        this.targetDegree = valueToAngle(target) - 30;
    }

    //将数值转换成角度坐标
    float valueToAngle(float value) {
        // Piecewise linear: 0–1 maps to 0–30 degrees, 1–3 to 30–90, 3–5 to 90–120, 5–10 to
        // 120–150, 10–20 to 150–180, 20–50 to 180–210 and 50–100 to 210–240; each result is
        // rounded half up to a whole degree.
        BigDecimal result;
        // Negative values also take this branch and give negative angles; NaN fails every test and
        // falls through to 240.
        if (value <= 1) {
            result = new BigDecimal(value).multiply(new BigDecimal(30).divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_UP)).setScale(0, BigDecimal.ROUND_HALF_UP);
            return result.floatValue();
        } else if (value > 1 && value <= 3) {
            // Example: 1.25 gives 30 + 0.25 × 30 = 37.5, which rounds to 38.
            result = new BigDecimal(30).add(new BigDecimal(value).subtract(new BigDecimal(1)).multiply(new BigDecimal(60).divide(new BigDecimal(2), 2, BigDecimal.ROUND_HALF_UP))).setScale(0, BigDecimal.ROUND_HALF_UP);
            return result.floatValue();
        } else if (value > 3 && value <= 5) {
            result = new BigDecimal(90).add(new BigDecimal(value).subtract(new BigDecimal(3)).multiply(new BigDecimal(30).divide(new BigDecimal(2), 2, BigDecimal.ROUND_HALF_UP))).setScale(0, BigDecimal.ROUND_HALF_UP);
            return result.floatValue();
        } else if (value > 5 && value <= 10) {
            result = new BigDecimal(120).add(new BigDecimal(value).subtract(new BigDecimal(5)).multiply(new BigDecimal(30).divide(new BigDecimal(5), 2, BigDecimal.ROUND_HALF_UP))).setScale(0, BigDecimal.ROUND_HALF_UP);
            return result.floatValue();
        } else if (value > 10 && value <= 20) {
            result = new BigDecimal(150).add(new BigDecimal(value).subtract(new BigDecimal(10)).multiply(new BigDecimal(30).divide(new BigDecimal(10), 2, BigDecimal.ROUND_HALF_UP))).setScale(0, BigDecimal.ROUND_HALF_UP);
            return result.floatValue();
        } else if (value > 20 && value <= 50) {
            result = new BigDecimal(180).add(new BigDecimal(value).subtract(new BigDecimal(20)).multiply(new BigDecimal(30).divide(new BigDecimal(30), 2, BigDecimal.ROUND_HALF_UP))).setScale(0, BigDecimal.ROUND_HALF_UP);
            return result.floatValue();
        } else if (value > 50 && value <= 100) {
            // 30/50 is exactly 0.60 at two decimal places, so 75 gives 210 + 25 × 0.6 = 225.
            result = new BigDecimal(210).add(new BigDecimal(value).subtract(new BigDecimal(50)).multiply(new BigDecimal(30).divide(new BigDecimal(50), 2, BigDecimal.ROUND_HALF_UP))).setScale(0, BigDecimal.ROUND_HALF_UP);
            return result.floatValue();
        } else {
            return 240;
        }
    }

    public boolean isRotationStopped() {
        return rotationStopped;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        matrix.reset();
        canvas.drawColor(Color.TRANSPARENT);
        if (bitmapReady) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            // This puts the pivot point, at 86% of the bitmap's width and half its height, at x =
            // offsetX / 2 and y = offsetY. For example, a width of 300 gives 42 and 258, so x
            // shifts by offsetX / 2 − 258.
            matrix.setTranslate(offsetX / 2 - bitmap.getWidth() + (bitmap.getWidth() * 14 / 100), offsetY - bitmap.getHeight() / 2);
            // preRotate turns the bitmap about that pivot before the translation is applied, so
            // the dial spins in place.
            matrix.preRotate(rotateDegree, (bitmap.getWidth() * 86 / 100), bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                if (!isRotationStopped()) {
                    // One degree per pass; with the 5 ms sleeps here and below, each degree takes
                    // about 10 ms, so a 105-degree swing takes roughly a second.
                    if (targetDegree != rotateDegree) {
                        if (targetDegree > rotateDegree) {
                            setRotateDegree(++rotateDegree);
                        }

                        if (targetDegree < rotateDegree) {
                            setRotateDegree(--rotateDegree);
                        }
                        // postInvalidate is needed because this runs off the UI thread; onDraw
                        // then picks up the new rotateDegree.
                        postInvalidate();
                        Thread.sleep(5);
                    } else {
                        // Only if no new target came meanwhile, which then turns on from here.
                        synchronized (this) {
                            if (targetDegree == rotateDegree) {
                                // Because the target is reset, a later restart with no new
                                // setStopPlace turns the dial back to -30.
                                targetDegree = -30;
                                setRotationStopped(true);
                                // Message 1 tells the handler that the dial has stopped.
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }
                }
                // Also sleeps while idle, so a stopped dial polls every 5 ms.
                Thread.sleep(5);
            }

        } catch (InterruptedException e) {
            // Reached when the thread is interrupted during a sleep; the loop has no other exit.
            e.printStackTrace();
        }
    }

    /**
     * The view leaves its window when its screen is destroyed: the animation thread ends with it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        thread.interrupt();
    }

    public void setRotateDegree(float degree) {
        this.rotateDegree = degree;
    }

    public void setStopPlace(float value) {
        updateTargetAngle(value);
    }

    public void setRotationStopped(boolean stopped) {
        this.rotationStopped = stopped;
    }
}
