// Stand-in for ZoomPreviewPicture's GPreviewBuilder (com.previewlibrary, not served): start() opens a full-screen
// preview (a dialog over the activity, so no manifest entry) that pages through the pictures, starting at the
// current index, with a dot or "n/total" indicator; the ZoomMediaLoader's loader fills each page, and a tap
// closes it. There is no zooming, and no drag-to-close.
package com.previewlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.IZoomMediaLoader;

import java.util.ArrayList;
import java.util.List;

public final class GPreviewBuilder {
    public enum IndicatorType { Dot, Number }

    private final Activity activity;
    private List<? extends IThumbViewInfo> data = new ArrayList<>();
    private int currentIndex;
    private IndicatorType type = IndicatorType.Dot;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder setData(List<? extends IThumbViewInfo> data) {
        this.data = data;
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    /** A tap on a picture always closes the preview here. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        return this;
    }

    /** There is no drag-to-close here. */
    public GPreviewBuilder setDrag(boolean drag) {
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        this.type = type;
        return this;
    }

    /**
     * The preview opens at once with no transition, whereas the library's preview grows each
     * picture out of its thumbnail's bounds on screen.
     */
    public void start() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        ViewPager pager = new ViewPager(activity);
        TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> dialog.dismiss());
                IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
                if (loader != null) {
                    loader.displayImage(activity, data.get(position).getUrl(), image);
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText(indicatorText(position));
            }
        });
        pager.setCurrentItem(currentIndex, false);
        indicator.setText(indicatorText(pager.getCurrentItem()));
        root.addView(pager);
        FrameLayout.LayoutParams bottom = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bottom.bottomMargin = (int) (32 * activity.getResources().getDisplayMetrics().density);
        root.addView(indicator, bottom);
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * Dot is shown as a line of characters, filled at the current page: with 3 pictures at
     * position 1 it gives "○ ● ○". Number gives "2/3" there. The library draws its own dot
     * indicator view.
     */
    private String indicatorText(int position) {
        if (type == IndicatorType.Number) {
            return (position + 1) + "/" + data.size();
        }
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            dots.append(i == position ? "●" : "○").append(i + 1 < data.size() ? " " : "");
        }
        return dots.toString();
    }
}
