/*
 * Draws a green, anti-aliased ring of radius 15 at a touch-down point for about one second, over
 * whatever lies beneath the view. The touch listener records the point, raises a show flag and
 * posts a Handler callback that lowers the flag a second later. onDraw paints the ring only while
 * the flag is up.
 */
package com.ralneren.pixal.customcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * {@link FocusDrawingView} is a View which draws a focus circle at the touched point over the camera frame.
 */
public class FocusDrawingView extends View implements View.OnTouchListener {

    Boolean mShow = false;
    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float mX, mY;

    public FocusDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.GREEN);

        mX = -100;
        mY = -100;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (mShow) {
            canvas.drawCircle(mX, mY, 15, mPaint);
        }

        // Invalidating on every draw keeps the view redrawing all the time, which is what removes
        // the ring on the first frame after the callback clears the flag.
        invalidate();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches that arrive while a ring is showing are ignored, so a second tap within
                // the second neither moves the ring nor extends its time.
                if (!mShow) {
                    mShow = true;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mShow = false;
                        }
                    }, 1000/* Delay */);
                    mX = event.getX();
                    mY = event.getY();
                }
                break;


        }
        return true;
    }
}
