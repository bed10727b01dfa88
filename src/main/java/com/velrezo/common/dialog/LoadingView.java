/*
 * Draws a spinning open ring that can finish as either a check mark or a cross. startLoading runs
 * an endless one-second animator that rotates a 270° arc. setSuccess or setFailed then runs a 250
 * ms chase that widens the arc to a full circle and stops the spin, while a second animation draws
 * the check in two strokes or the cross in two diagonals. The animators only update fields such as
 * mStartAngle, mSweepAngle, mCorrectProgress and the cross tips, then request a redraw, and onDraw
 * paints from those fields. The single OnAnimEndListener is called when the check or the cross
 * finishes.
 */
package com.velrezo.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.velrezo.common.R;

public class LoadingView extends View {
    private static final String TAG = "LoadingView";

    private Paint mPaint;
    private RectF mRectF;
    /**
     * Rotation added to the arc's 90° start; the loading animator sets it from 0 to 360 on each
     * cycle.
     */
    private float mStartAngle;
    /**
     * Extra sweep added to the base 270°. The chase raises it from 0 to 90 so the arc becomes a
     * full circle, and it stays at 90 until startLoading or reset sets it back to 0.
     */
    private float mSweepAngle;
    private Animator mLoadingAnim;
    private Animator mChaseAnim;

    private static final float STROKE_WIDTH = 9;

    private static final int DURATION = 1000;

    private static final float FACTOR = 0.8f;
    /**
     * Check mark endpoints, filled in onSizeChanged. The first stroke runs from (points[0],
     * points[1]) to (points[2], points[3]) and the second from (points[4], points[5]) to
     * (points[6], points[7]).
     */
    private float[] points = new float[8];
    private Paint mCorrectPaint;
    /**
     * Check mark progress from 0 to 1; at 0 onDraw draws no check.
     */
    private float mCorrectProgress;
    private boolean isRunningSuccess = false;
    private boolean isRunningError = false;
    /**
     * Set by setFailed when the view has no measured size yet, so that onMeasure can build and
     * start the cross animation once a size exists.
     */
    private boolean mErrorAnimPending = false;
    private PathMeasure mLeftPathMeasure;

    /**
     * Current tip of each cross diagonal, written by PathMeasure.getPosTan during the error
     * animation; prepareErrorAnim resets both to (0,0).
     */
    private float[] mLeftPos = new float[2];
    private float[] mRightPos = new float[2];
    private float mCenterX;
    private float mCenterY;
    /**
     * Half the side of the square the cross fills, computed in prepareErrorAnim.
     */
    private float crossHalfSize;
    private PathMeasure mRightPAthMeasure;

    private Context mContext;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // init must run first because obtainStyledAttr calls setters that use the paints init
        // creates.
        init();
        obtainStyledAttr(attrs, defStyleAttr);
    }

    private void obtainStyledAttr(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.LoadingView, defStyleAttr, 0);
        // Stroke width defaults to 3 dp converted to pixels, and both colors default to white.
        int stroke = typedArray.getDimensionPixelOffset(R.styleable.LoadingView_lv_stroke, (int) dp2px(mContext, 3));
        setStrokeWidth(stroke);
        int cycleColor = typedArray.getColor(R.styleable.LoadingView_lv_cycleColor, Color.WHITE);
        setCycleColor(cycleColor);
        int correctColor = typedArray.getColor(R.styleable.LoadingView_lv_correctColor, Color.WHITE);
        setCorrectColor(correctColor);
        typedArray.recycle();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        mCorrectPaint = new Paint();
        mCorrectPaint.setAntiAlias(true);
        mCorrectPaint.setStyle(Paint.Style.STROKE);

        mRectF = new RectF();
    }

    //设置loading view的宽度
    public void setStrokeWidth(float width) {
        // The one width applies to both the ring paint and the check/cross paint.
        mPaint.setStrokeWidth(width);
        mCorrectPaint.setStrokeWidth(width);
        invalidate();
    }

    //设置圆形loading的弧颜色
    public void setCycleColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    //设置对勾loading的颜色
    public void setCorrectColor(int color) {
        mCorrectPaint.setColor(color);
        invalidate();
    }

    /**
     * 位置矩阵
     *  0 1
     *  2 3
     *  4 5
     *  6 7
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both axes scale by the longer side, so on a non-square view the check is placed by that
        // side alone. For max 300 the first stroke runs from (80.2, 150) to (129.4, 199.2) and the
        // second from (118.3, 198.4) to (220.6, 96.8).
        float max = Math.max(w, h);
        //对勾两段线的起止点，按视图边长的比例计算
        points[0] = 0.26719576f * max;
        points[1] = 0.5f * max;
        points[2] = 0.43121693f * max;
        points[3] = 0.66402113f * max;

        points[4] = 0.39417988f * max;
        points[5] = 0.66137564f * max;
        points[6] = 0.73544973f * max;
        points[7] = 0.3227513f * max;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no constraint from the parent, the view asks for 300 px plus padding on each axis;
        // resolveSize lets an exact spec, or a smaller at-most spec, win.
        int width = resolveSize(getPaddingLeft() + getPaddingRight() + 300, widthMeasureSpec);
        int height = resolveSize(getPaddingBottom() + getPaddingTop() + 300, heightMeasureSpec);

        setMeasuredDimension(width, height);

        // The ring is inset by the fixed STROKE_WIDTH of 9 px on every side, whatever width
        // setStrokeWidth applied to the paint.
        mRectF.set(STROKE_WIDTH, STROKE_WIDTH, width - STROKE_WIDTH, height - STROKE_WIDTH);

        // Completes a setFailed call made before the view had a size; the flag is cleared first so
        // later measure passes do not restart the cross.
        if (isRunningError && mErrorAnimPending && width > 0 && height > 0) {
            mErrorAnimPending = false;
            prepareErrorAnim();
            startErrorAnim();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /**
         * 分三种状态：
         * 1.loading
         * 2.错误- 错误状态下，先画loading的弧，然后再画错误的*
         * 3.正确- 正确比较麻烦
         */
        canvas.drawArc(mRectF, 90 + mStartAngle, 270 + mSweepAngle, false, mPaint);


        if (isRunningSuccess) {
            if (mCorrectProgress > 0) {
                // The first third of progress draws only the first stroke. For example, progress
                // 0.2 gives fraction 0.6, so the line reaches 60% of the way to (points[2],
                // points[3]).
                if (mCorrectProgress < 1f / 3) {
                    //动画进入第一份，画第一部分
                    float fraction = mCorrectProgress * 3;
                    float lastX = points[0] + (points[2] - points[0]) * fraction;
                    float lastY = points[1] + (points[3] - points[1]) * fraction;
                    canvas.drawLine(points[0], points[1], lastX, lastY, mCorrectPaint);
                } else {
                    // After that, the first stroke is drawn whole and the second grows from
                    // points[4..5] over the remaining progress, reaching points[6..7] only at 1.
                    float fraction = (mCorrectProgress - 1f / 3) * 3 / 2;
                    float lastX = points[4] + (points[6] - points[4]) * fraction;
                    float lastY = points[5] + (points[7] - points[5]) * fraction;
                    canvas.drawLine(points[0], points[1], points[2], points[3], mCorrectPaint);
                    canvas.drawLine(points[4], points[5], lastX, lastY, mCorrectPaint);
                }
            }
        }

        if (isRunningError) {
            //画错误x，先移动，然后再画线
            canvas.drawLine(mCenterX - crossHalfSize, mCenterY - crossHalfSize, mLeftPos[0], mLeftPos[1], mCorrectPaint);
            // The second diagonal is drawn only once its tip has moved off the (0,0) set by
            // prepareErrorAnim, so it stays hidden while the first diagonal animates.
            if (isDrawLeftEnd()) {
                canvas.drawLine(mCenterX + crossHalfSize, mCenterY - crossHalfSize, mRightPos[0], mRightPos[1], mCorrectPaint);
            }
        }
    }

    private boolean isDrawLeftEnd() {
        // True only when both coordinates are nonzero.
        return mRightPos[0] != 0 && mRightPos[1] != 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless spin when the view leaves the window.
        stopLoading();
    }

    public void startLoading() {
        // Clearing both flags removes any check or cross from the next frame.
        isRunningSuccess = false;
        isRunningError = false;
        // The chase of a success or failure closed the ring; the spin shows its gap again.
        mSweepAngle = 0;
        // The animator is created lazily and reused; stopLoading nulls it, so the next call builds
        // a new one.
        if (mLoadingAnim == null) {
            mLoadingAnim = animLoading();
        }
        // isStarted keeps a spin that is already in progress from restarting.
        if (!mLoadingAnim.isStarted()) {
            mLoadingAnim.start();
        }
    }

    public void stopLoading() {
        if (mLoadingAnim != null && mLoadingAnim.isRunning()) {
            // Runs only while the spin is running. Dropping the reference lets the next
            // startLoading build a fresh animator.
            mLoadingAnim.end();
            mLoadingAnim.cancel();
            mLoadingAnim = null;
        }
    }

    public void setSuccess(OnAnimEndListener listener) {
        setOnAnimEndListener(listener);
        setSuccess();
}
    public void setSuccess() {
        // The chase closes the ring and stops the spin while the check draws over 500 ms; the
        // listener fires when the check ends.
        isRunningSuccess = true;
        isRunningError = false;


        startChaseAnim();
        startCorrectAnim();
    }
    public void setFailed(OnAnimEndListener listener) {
        setOnAnimEndListener(listener);
        setFailed();
    }

    public void setFailed() {
        isRunningSuccess = false;
        isRunningError = true;
        // With no measured size, prepareErrorAnim and startErrorAnim return at once; this flag
        // lets onMeasure run both later.
        mErrorAnimPending = getMeasuredHeight() == 0 || getMeasuredWidth() == 0;
        prepareErrorAnim();
        startChaseAnim();
        startErrorAnim();
    }

    public void reset() {
        // Clears drawing state only; animators still running keep writing their fields.
        mStartAngle = 0;
        mSweepAngle = 0;
        mCorrectProgress = 0;
        isRunningError = false;
        isRunningSuccess = false;
        invalidate();
    }
    /**
     * 用差值器去计算pathMeasure的length，然后getPosTan，来生成点画线
     */
    private void prepareErrorAnim() {
        // The cross is placed from the measured size, so nothing is prepared without one.
        if (getMeasuredHeight() == 0 || getMeasuredWidth() == 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Integer division, so an odd width such as 301 puts the center at 150.
        mCenterX = width / 2;
        mCenterY = height / 2;
        float min = Math.min(width, height);
        min -= STROKE_WIDTH / 2;
        // For a 300×300 view: min = 300 − 4.5 = 295.5, so crossHalfSize = 295.5 / 4 × 0.8 = 59.1. Each X
        // arm spans ±59.1 around the center.
        crossHalfSize = min / 4 * FACTOR;

        // The first diagonal runs from top-left to bottom-right and the second from top-right to
        // bottom-left; PathMeasure lets the animators map a length to a point on each.
        Path leftPath = new Path();
        leftPath.moveTo(mCenterX - crossHalfSize, mCenterY - crossHalfSize);
        leftPath.lineTo(mCenterX + crossHalfSize, mCenterY + crossHalfSize);
        mLeftPathMeasure = new PathMeasure(leftPath, false);

        // Zeroed so onDraw's tip checks start over for a new cross.
        mLeftPos[0] = 0;
        mLeftPos[1] = 0;

        Path rightPath = new Path();
        rightPath.moveTo(mCenterX + crossHalfSize, mCenterY - crossHalfSize);
        rightPath.lineTo(mCenterX - crossHalfSize, mCenterY + crossHalfSize);
        mRightPAthMeasure = new PathMeasure(rightPath, false);

        mRightPos[0] = 0;
        mRightPos[1] = 0;
    }

    private void startErrorAnim() {
        if (getMeasuredHeight() == 0 || getMeasuredWidth() == 0) {
            return;
        }
        // Each diagonal takes 250 ms at constant speed.
        int duration = 250;
        ValueAnimator leftAnim = ValueAnimator.ofFloat(0, mLeftPathMeasure.getLength()).setDuration(duration);
        leftAnim.setInterpolator(new LinearInterpolator());
        leftAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float length = (float) animation.getAnimatedValue();
                // Turns the animated length into the point that far along the diagonal.
                mLeftPathMeasure.getPosTan(length, mLeftPos, null);
                postInvalidateOnAnimation();
            }
        });

        ValueAnimator rightAnim = ValueAnimator.ofFloat(0, mRightPAthMeasure.getLength()).setDuration(duration);
        rightAnim.setInterpolator(new LinearInterpolator());
        rightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float length = (float) animation.getAnimatedValue();
                mRightPAthMeasure.getPosTan(length, mRightPos, null);
                postInvalidateOnAnimation();
            }
        });

        AnimatorSet set = new AnimatorSet();
        // The second diagonal starts only after the first ends, so the whole cross takes 500 ms.
        set.play(rightAnim).after(leftAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read when the set ends, so the most recent one passed to
                // setOnAnimEndListener is the one called.
                if (mListener != null) {
                    mListener.onAnimEnd();
                }
            }
        });
        set.start();
    }

    private Animator animLoading() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) (animation.getAnimatedValue());
                // A factor of 0.25 rotates the arc by 90°. RESTART with INFINITE repeats the turn
                // every DURATION ms until stopLoading.
                mStartAngle = 360 * factor;
                postInvalidateOnAnimation();
            }
        });
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    private Animator chaseAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) (animation.getAnimatedValue());
                // At factor 1 the sweep is 270 + 90 = 360, a closed circle.
                mSweepAngle = 90 * factor;
                postInvalidateOnAnimation();
                Log.i(TAG, "chaseAnim anim");
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the ring is closed, the spin animator is stopped and discarded.
                stopLoading();
            }
        });
        animator.setDuration(250);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    private void startChaseAnim() {
        if (mChaseAnim == null) {
            mChaseAnim = chaseAnim();
        }
        // The chase animator is shared across calls; a call made while it is still running does
        // not restart it.
        if (!mChaseAnim.isStarted() && !mChaseAnim.isRunning()) {
            mChaseAnim.start();
        }
    }

    private void stopChaseAnim() {
        if (mChaseAnim != null && mChaseAnim.isRunning()) {
            // Used when the view is hidden, so the closing ring stops animating.
            mChaseAnim.end();
            mChaseAnim.cancel();
        }
    }

    /**
     * use ValueAnimator to update the check mark progress,
     * invoke postInvalidateOnAnimation to drawline
     */
    private void startCorrectAnim() {
        // Each call builds a new animator. Progress runs from 0 to 1 over 500 ms, and onDraw
        // splits it into one third for the first stroke and two thirds for the second.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimEnd();
                }
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCorrectProgress = (float) animation.getAnimatedValue();
                postInvalidateOnAnimation();
            }
        });
    }

    public static float dp2px(Context ctx, float dp) {
        // Converts density-independent pixels to pixels using the display density; for example, 3
        // dp at a density of 2 gives 6 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding stops both the spin and the chase. Any other value calls startLoading, which also
        // clears a check or cross being shown.
        if (visibility == GONE  || visibility == INVISIBLE) {
            stopLoading();
            stopChaseAnim();
        } else {
            startLoading();
        }
        super.setVisibility(visibility);
    }
    /**
     * One listener shared by setSuccess and setFailed. It may be null, in which case end events
     * are dropped.
     */
    private OnAnimEndListener mListener;
    public void setOnAnimEndListener(OnAnimEndListener listener) {
        mListener = listener;
    }

    public interface OnAnimEndListener {
        //动画结束
        void onAnimEnd();
    }
}
