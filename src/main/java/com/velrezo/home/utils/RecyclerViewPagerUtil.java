/*
 * Attaches a scroll listener and a layout-change listener to a RecyclerViewPager. Together they
 * draw the child sitting in the centred position at full size and shrink its neighbours toward 90
 * percent. The scroll listener rescales every attached child from its left edge on each scroll.
 * The layout listener sets the side children to 90 percent after a layout, when no scroll has run
 * yet.
 */
package com.velrezo.home.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class RecyclerViewPagerUtil {
    public static void setting(RecyclerViewPager mRecyclerView) {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = mRecyclerView.getChildCount();
                if (childCount == 0) {
                    return;
                }
                int width = mRecyclerView.getChildAt(0).getWidth();
                // This is the left offset a child of the first child's width has when centred. For
                // example, a width of 1080 and a child of 800 give a padding of 140.
                int padding = (mRecyclerView.getWidth() - width) / 2;

                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    //缩放系数，scale取值范围：0~1
                    float scale = 0;
                    // The child is at or left of the centred position. Scale is how far it has
                    // moved left, as a fraction of its width, and it is capped at 1. Example: with
                    // padding 140, width 800 and left -260, scale is 400/800 = 0.5 and the size is
                    // 0.95.
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            scale = (padding - v.getLeft()) * 1.0f / v.getWidth();
                        } else {
                            scale = 1.0f;
                        }
                        v.setScaleY(1 - scale * 0.1f);
                        v.setScaleX(1 - scale * 0.1f);
                    } else {
                        // The child is right of centre. Scale falls from 1 at left == padding to 0
                        // one width further right, giving sizes from 1.0 to 0.9. With
                        // 1080/800/140, left 940 gives (1080-140-940)/800 = 0 and so 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            scale = (recyclerView.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth();
                        } else {
                            scale = 0.0f;
                        }

                        v.setScaleY(0.9f + scale * 0.1f);
                        v.setScaleX(0.9f + scale * 0.1f);
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        // With only two children, the one that is not current is shrunk: child 1 at position 0,
        // otherwise child 0. With three or more children, children 0 and 2 are shrunk and child 1
        // keeps its scale.
        mRecyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (mRecyclerView.getChildCount() < 3) {
                if (mRecyclerView.getChildAt(1) != null) {
                    if (mRecyclerView.getCurrentPosition() == 0) {
                        View v1 = mRecyclerView.getChildAt(1);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    } else {
                        View v1 = mRecyclerView.getChildAt(0);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    }
                }
            } else {
                if (mRecyclerView.getChildAt(0) != null) {
                    View v0 = mRecyclerView.getChildAt(0);
                    v0.setScaleY(0.9f);
                    v0.setScaleX(0.9f);
                }
                if (mRecyclerView.getChildAt(2) != null) {
                    View v2 = mRecyclerView.getChildAt(2);
                    v2.setScaleY(0.9f);
                    v2.setScaleX(0.9f);
                }
            }

        });
    }
}
