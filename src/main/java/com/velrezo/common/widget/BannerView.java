/*
 * An auto-scrolling image carousel built from a ViewPager and an inner adapter. With two or more
 * URIs the adapter reports Integer.MAX_VALUE pages and maps each page to a real index by modulo,
 * so paging wraps endlessly. setData replaces the list, stops the loop and rebuilds either a row
 * of dot ImageViews or an "n/total" text counter, as chosen by the indicator type attribute.
 * startLoop posts a runnable that advances one page every pollingTime ms and reposts itself. Touch
 * pauses advancing and release reschedules it; detaching removes the runnable and drops the click
 * listener.
 */
package com.velrezo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.velrezo.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带圆点的 ViewPager
 */
public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private static final String TAG = BannerView.class.getSimpleName();
    /**
     * Default auto-advance interval in ms. It is also used when the XML value is zero or negative.
     */
    private static final int POLLING_TIME = 5000;
    /**
     * Default indicator type. 0 selects dots; any other value selects the text counter.
     */
    private static final int INDICATOR_TYPE = 0x0;

    private BannerAdapter adapter = new BannerAdapter();

    private ViewPager viewPager;
    private LinearLayout indicator;
    private TextView textIndicator;
    private List<Uri> uriList = new ArrayList<>();

    private Handler handler = new Handler();
    /**
     * Set by dispatchTouchEvent. While true, the runnable skips advancing but still reposts
     * itself.
     */
    private boolean isTouch;
    /**
     * Index of the selected dot, kept in 0..size-1, so onPageSelected can deselect it before
     * selecting the next one.
     */
    private int lastPos;
    private int pollingTime;
    private int indicatorType;
    private OnItemClickListener listener;

    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isTouch) {
                // With two or more items the page count is Integer.MAX_VALUE, so current+1 keeps
                // finding a page to move to.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            // Reposting keeps the loop alive until removeCallbacks runs in stopLoop, setData,
            // startLoop, a touch release or detach.
            handler.postDelayed(delayRunnable, pollingTime);
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommonBannerView, 0, 0);
        pollingTime = typedArray.getInt(R.styleable.CommonBannerView_common_pollingTime, POLLING_TIME);
        indicatorType = typedArray.getInt(R.styleable.CommonBannerView_common_indicator_type, INDICATOR_TYPE);
        typedArray.recycle();
        // For example, common_pollingTime="0" falls back to 5000 ms instead of a zero-delay loop.
        if (pollingTime <= 0) {
            pollingTime = POLLING_TIME;
        }

        LayoutInflater.from(context).inflate(R.layout.common_banner_layout, this);
        viewPager = findViewById(R.id.banner_viewpager);
        viewPager.addOnPageChangeListener(this);
        indicator = findViewById(R.id.banner_indicator);
        textIndicator = findViewById(R.id.banner_text_indicator);
        // Only one indicator is visible, matching the type that setData and onPageSelected will
        // update.
        if (indicatorType == 0) {
            indicator.setVisibility(VISIBLE);
            textIndicator.setVisibility(GONE);
        } else {
            indicator.setVisibility(GONE);
            textIndicator.setVisibility(VISIBLE);
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: with 3 URIs, page 7 gives realPosition 1, so dot 1 becomes selected, or the
        // counter reads "2/3".
        int realPosition = position % uriList.size();
        if (indicatorType == 0) {
            // Only the previous and new dots change, so exactly one dot stays selected.
            indicator.getChildAt(lastPos).setSelected(false);
            indicator.getChildAt(realPosition).setSelected(true);
            lastPos = realPosition;
        } else {
            indicator.setVisibility(GONE);
            textIndicator.setVisibility(VISIBLE);
            textIndicator.setText(String.valueOf(realPosition + 1) + "/" + uriList.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending runnable refers to this view. Removing it stops the handler from keeping the
        // view alive and scrolling after detach.
        handler.removeCallbacks(delayRunnable);
        listener = null;
    }

    /**
     * 设置轮播界面数据
     *
     * @param uriList image uri
     */
    public void setData(List<Uri> uriList) {
        // A null list leaves the current images, indicator and loop unchanged.
        if (uriList == null) {
            return;
        }
        // The caller's list is stored by reference, so later changes to it reach the adapter.
        this.uriList = uriList;
        adapter.notifyDataSetChanged();
        // 数据切换，停止轮播
        handler.removeCallbacks(delayRunnable);

        // 若多于一张图片，则显示指示器
        if (uriList.size() > 1) {
            indicator.setVisibility(VISIBLE);
        } else {
            indicator.setVisibility(GONE);
        }
        if (indicatorType == 0) {
            // Old dots are cleared and one dot is added per URI, so dot indices match the real
            // positions used in onPageSelected.
            indicator.removeAllViews();

            // 重置当前
            lastPos = 0;

            // 循环为 ViewPager 添加指示器圆点
            for (int i = 0; i != uriList.size(); i++) {

                ImageView spot;
                spot = new ImageView(getContext());

                spot.setImageResource(R.drawable.common_selector_indicator);

                // 14 dp converted to pixels; at density 2.0 each dot is 28 px wide.
                int dotWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                        getContext().getResources().getDisplayMetrics());
                LinearLayout.LayoutParams layoutParams = new LinearLayout
                        .LayoutParams(dotWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                spot.setScaleType(ImageView.ScaleType.CENTER);
                // Only the first dot starts selected, which matches lastPos being reset to 0.
                if (i != 0) {
                    spot.setSelected(false);
                } else {
                    spot.setSelected(true);
                }
                spot.setLayoutParams(layoutParams);
                indicator.addView(spot);
            }
        } else {
            indicator.setVisibility(GONE);
            textIndicator.setVisibility(VISIBLE);
            textIndicator.setText(String.valueOf(1) + "/" + uriList.size());
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Removing first keeps at most one pending runnable, so repeated calls do not make the
     * carousel advance faster.
     */
    public void startLoop() {
        handler.removeCallbacks(delayRunnable);
        handler.postDelayed(delayRunnable, pollingTime);
    }

    public void stopLoop() {
        handler.removeCallbacks(delayRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                // After a release, the next advance comes a full pollingTime later, not at the
                // earlier scheduled time.
                handler.removeCallbacks(delayRunnable);
                handler.postDelayed(delayRunnable, pollingTime);
                break;
            default:
                break;
        }

        // The event is still passed on, so ViewPager swipes and page clicks keep working.
        return super.dispatchTouchEvent(ev);
    }

    private class BannerAdapter extends PagerAdapter {

        /**
         * Images are center-cropped first, then only the top corners are rounded. The radius comes
         * from common_8 in pixels.
         */
        private RequestOptions requestOptions =
                new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCornersTransformation(getResources()
                                        .getDimensionPixelSize(R.dimen.common_8), 0, RoundedCornersTransformation.CornerType.TOP)
                        )
                );

        @Override
        public int getCount() {
            // 0 URIs give no pages and 1 URI gives a single page that cannot wrap. Two or more
            // give Integer.MAX_VALUE pages, which makes the modulo wraparound endless.
            int count = uriList.size();
            switch (count) {
                case 0:
                    count = 0;
                    break;
                case 1:
                    count = 1;
                    break;
                default:
                    count = Integer.MAX_VALUE;
                    break;
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is the ImageView itself, as returned by instantiateItem.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The virtual position is folded back into the list; e.g. position 5 with 2 URIs maps
            // to image 1.
            final int realPosition = position % uriList.size();
            final ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // The listener field is read at click time, so a listener set later is used, and
            // clicks after detach are ignored.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(realPosition);
                }
            });

            // 加载图片
            Glide.with(BannerView.this.getContext())
                    .load(uriList.get(realPosition)).apply(requestOptions).into(view);
            // The view must be added to the container here, because ViewPager only tracks the
            // returned object.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int realPosition = position % uriList.size();
            container.removeView((View) object);
        }
    }
}
