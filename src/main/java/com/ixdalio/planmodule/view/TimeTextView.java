/*
 * A TextView that counts down once per second, shows the remainder as minutes:seconds and calls a
 * listener when it passes zero. setTimes loads the start value and folds hours into minutes. run
 * then takes off one second, sets the text and reposts itself on the view's message queue every
 * 1000 ms until end is set. Callers share the run and end flags through isRun, setRun and setEnd.
 */
package com.ixdalio.planmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixdalio.planmodule.R;

public class TimeTextView  extends TextView implements Runnable {
    private long mday;
    private long mhour;
    private long mmin;
    private long msecond;
    private boolean run = false;
    private boolean end = false;
    private Context context;
    Paint mPaint;
    private long[] times;  //day,hour,minute,second
    private OnTimeEndListener onTimeEndListener;
    public void setEnd(boolean end) {
        this.end = end;
    }

    public interface OnTimeEndListener{
        void timeEnd();
    }
    public void setOnTimeEndListener(OnTimeEndListener onTimeEndListener) {
        this.onTimeEndListener = onTimeEndListener;
    }
    public long[] getTimes() {
        return times;
    }
    /**
     * Hours are folded into minutes so the display can stay in mm:ss; {0, 2, 5, 30} becomes 125
     * minutes and 30 seconds, which shows as 125:29 after the first tick.
     */
    public void setTimes(long[] times) {
        this.times = times;
        mday=times[0];
        mhour=times[1];
        mmin=times[2];
        if(mhour > 0) {
           mmin += mhour * 60;
           mhour = 0;
        }
        msecond=times[3];
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
        a.recycle();
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
        this.context = context;
        a.recycle();
    }

    public TimeTextView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * When seconds drop below zero, a minute is borrowed. Because hours were folded in, mhour is
     * 0, so the next time mmin goes below zero mhour becomes -1 and the count ends. From 00:00,
     * one more tick calls the listener first, then forces 00:00 and sets end so that run stops
     * reposting.
     */
    private void ComputeTime() {
        msecond--;
        if(msecond < 0) {
            mmin--;
            msecond = 59;

            if(mmin < 0) {
                mmin = 59;
                mhour--;
                if(mhour < 0)
                {
                    onTimeEndListener.timeEnd();
                    // 倒计时结束
                    msecond = 0L;
                    mmin = 0L;
                    mhour = 0L;
                    end = true;
                    run = false;
                }
            }
        }
    }

    public boolean isRun() {
        return run;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    /**
     * Each call takes off a second before showing the text, so the first visible value is one
     * second below what setTimes loaded. setEnd(true) lets the current tick finish but prevents
     * the next post.
     */
    @Override
    public void run() {
        //标示已经开始
        this.run = true;
        ComputeTime();
        StringBuilder sb = new StringBuilder();
        String strTime = String.format("%02d", mmin) + ":"+String.format("%02d", msecond);
        sb.append(strTime);
        this.setText(sb.toString());
        if(!end) {
            postDelayed(this, 1000);
        }
    }
}
