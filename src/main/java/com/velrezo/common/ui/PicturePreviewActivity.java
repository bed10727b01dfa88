/*
 * Image preview pager that shows the paths or URLs passed in the intent under "imgList". It opens
 * at the "position" extra and shows a current/total counter in the title. onCreate wires up the
 * views first, then the back button, then the data. initData swaps a missing list for an empty one
 * before the adapter reads it. The inner adapter builds one zoomable PhotoView per page and adds
 * it to the pager; destroyItem removes it again.
 */
package com.velrezo.common.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.velrezo.common.R;
import com.velrezo.common.widget.PhotoView;
import com.velrezo.common.widget.TitleView;

import java.util.ArrayList;

public class PicturePreviewActivity extends BaseActivity {

    private TitleView titleView;
    private ViewPager viewPager;

    private ArrayList<String> imgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(this);
        setContentView(R.layout.activity_picture_preview);
        initView();
        initListener();
        initData();
    }

    protected void initView() {
        titleView = findViewById(R.id.titleView);
        viewPager = findViewById(R.id.view_page);
    }


    protected void initListener() {
        titleView.setLeftClickListener(view -> finish());
    }

    protected void initData() {
        // The list is read once here and shared by the adapter and the page listener.
        imgList = getIntent().getStringArrayListExtra("imgList");
        if (imgList == null) {
            imgList = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);
        MyPageAdapter adapter = new MyPageAdapter();
        viewPager.setAdapter(adapter);
        // A limit equal to the list size keeps every page alive after loading; with 5 images, no
        // page is rebuilt while swiping back and forth.
        viewPager.setOffscreenPageLimit(imgList.size());
        viewPager.setCurrentItem(position);
        // The counter is 1-based: starting at position 2 of 5 shows "3/5".
        titleView.setTitleText((position + 1) + "/" + imgList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Refreshes the counter on each page change, using the same 1-based format.
                titleView.setTitleText((i + 1) + "/" + imgList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    class MyPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgList == null ? 0 : imgList.size();
        }

        /**
         * Returns null for an index outside the list instead of throwing.
         */
        public String getItem(int i) {
            String name = null;
            try {
                name = imgList == null ? null : imgList.get(i);
            } catch (IndexOutOfBoundsException e) {
                name = null;
            }
            return name;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so the view is its own key object.
            return view == o;
        }

        @Override
        public PhotoView instantiateItem(ViewGroup container, int position) {
            String item = getItem(position);
            PhotoView photoView = new PhotoView(PicturePreviewActivity.this);
            photoView.enable();
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Any string containing "http" anywhere is loaded remotely through Glide, with an
            // error placeholder if loading fails.
            if (item.contains("http")) {
                Glide.with(Utils.getApp()).load(item).error(R.mipmap.ic_data_error).into(photoView);
            } else {
                // Anything else is treated as a local file path and decoded directly into a bitmap
                // with default options.
                photoView.setImageBitmap(BitmapFactory.decodeFile(item));
            }
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }
}
