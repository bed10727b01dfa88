package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.cynenix.micms.util.TimeFormatUtils;

import java.math.BigDecimal;

/**
 * Title: TimeTextView
 *
 * Description The class is a specific view for displaying string that
 * formates time. Show the left start time and end time for ECG Wave analyzing
 */
public class TimeTextView extends View
{

    private Paint paint;
    private float mStartTime;
    private float mEndTime;
    private int mStartPos;
    private int mEndPos;
    private String mText;
    private int mAscent;
    private int mWindowWidth;
    /**
     * Constructor of <code>TimeTextView</code>
     *
     * @param context
     */
    public TimeTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Constructor of <code>TimeTextView</code>
     *
     * @param context
     * @param attrs
     */
    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Only this constructor reads the display width. The others leave mWindowWidth at 0.
        WindowManager wm = (WindowManager) context .getSystemService(Context.WINDOW_SERVICE);
        mWindowWidth = wm.getDefaultDisplay().getWidth();
        
        init();
    }

    /**
     * Constructor of <code>TimeTextView</code>
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * To initial the resource that be needed for draw
     */
    private void init() {
        paint = new Paint();
    	paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(com.cynenix.micms.R.color.white));
        // 13 scaled by density: density 2 gives 26 px.
        float textSize = 13* getResources().getDisplayMetrics().density;
        paint.setTextSize(textSize);
    }

    /**
     * Determines the height of this view.
     *
     * @param measureSpec
     *            A measureSpec packed into an int
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Ascent is negative. It is kept for the baseline used in onDraw.
        mAscent = (int) paint.ascent();
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Text height plus vertical padding plus 5 px, capped by AT_MOST.
            result = (int) (-mAscent + paint.descent()) + getPaddingTop()
                    + getPaddingBottom() + 5;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec
     *            A measureSpec packed into an int
     */
    private int measureWidth(int measureSpec) {
    	// The spec is ignored; the width is always mWindowWidth.
    	return mWindowWidth;
    }

    /**
     * To get the position for drawing the content of the view
     */
    public int getPosition() {
    	return mStartPos;
    }
    
    /**
     * To get the start time
     */
    public float getStartTime() {
    	return mStartTime;
    }
    
    /**
     * Render this TimeTextView. Called when the view should render its content
     *
     * @param canvas
     *            the canvas on which the background will be drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mText = "";
        // Rounds to 0.1 s, then prints whole seconds and the tenth separately. 65.27 becomes 65.3,
        // shown as formatDuration(65) + "0.3s". The second rounding absorbs float error in t -
        // seconds.
        Float t = new BigDecimal(mStartTime).setScale(1,BigDecimal.ROUND_HALF_DOWN).floatValue();
        int seconds = t.intValue();
        mText = TimeFormatUtils.formatDuration(seconds) 
                  + "+" 
                  + String.valueOf(new BigDecimal(t - seconds).setScale(1,BigDecimal.ROUND_HALF_DOWN).floatValue()) + "s";
        // This baseline centres the text vertically within the view.
        canvas.drawText(mText, mStartPos, getPaddingTop() - mAscent + (getHeight() + mAscent)/2, paint);
        
        t = new BigDecimal(mEndTime).setScale(1,BigDecimal.ROUND_HALF_DOWN).floatValue();
        seconds = t.intValue();
        mText = TimeFormatUtils.formatDuration(seconds) 
                  + "+" 
                  + String.valueOf(new BigDecimal(t - seconds).setScale(1,BigDecimal.ROUND_HALF_DOWN).floatValue()) + "s";
        float width = paint.measureText(mText);
        // The end time is right-aligned 5 px left of mEndPos.
        canvas.drawText(mText, mEndPos - width - 5, getPaddingTop() - mAscent + (getHeight() + mAscent)/2, paint);
    }

    /**
     * Measure the view and its content to determine the measured width and the
     * measured height. This method is invoked by measure(int, int) and should
     * be overridden by subclasses to provide accurate and efficient
     * measurement of their contents.
     *
     * @param widthMeasureSpec
     *            horizontal space requirements as imposed by the parent. The
     *            requirements are encoded with View.MeasureSpec.
     * @param heightMeasureSpec
     *            vertical space requirements as imposed by the parent. The
     *            requirements are encoded with View.MeasureSpec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * To set position and time for drawing
     */
    public void setPosAndTime(int startPos, float startTime, int endPos, float endTime) {
        this.mStartPos = startPos;
        this.mStartTime = startTime;
        this.mEndPos = endPos;
        this.mEndTime = endTime;
        // Unlike setPosition and setStartTimes, this triggers layout and a redraw.
        requestLayout();
        invalidate();
    }
    
    /**
     * To set position for drawing
     */
    public void setPosition(int pos) {
        this.mStartPos = pos;
    }
    
    /**
     * To set the start time
     */
    public void setStartTimes(float startTime) {
    	this.mStartTime = startTime;
    }
}
