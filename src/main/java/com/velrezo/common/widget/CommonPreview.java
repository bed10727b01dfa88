/*
 * Opens a full-screen image preview for items shown in a RecyclerView grid, using the
 * GPreviewBuilder library. init stores the activity, the item list and the grid's layout manager
 * in the shared singleton, so it must run before either startWork overload. The two-argument
 * startWork first records each visible thumbnail's on-screen rectangle into its item, then opens
 * the preview at the tapped position. The one-argument form opens the preview without changing any
 * bounds.
 */
package com.velrezo.common.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.velrezo.common.entity.UserViewInfo;

import java.util.List;

public class CommonPreview {


    private static CommonPreview instance;

    private CommonPreview() {
    }

    /**
     * Double-checked lazy creation; the one instance keeps whatever activity and list were last
     * passed to init.
     */
    public static CommonPreview getInstance() {
        if (instance == null) {
            synchronized (CommonPreview.class) {
                if (instance == null) {
                    instance = new CommonPreview();
                }
            }
        }
        return instance;
    }

    private Activity activity;
    private List<UserViewInfo> datas = null;
    private GridLayoutManager gridLayoutManager;


    public void init(Activity activity, List<UserViewInfo> datas, GridLayoutManager gridLayoutManager) {
        this.activity = activity;
        this.datas = datas;
        this.gridLayoutManager = gridLayoutManager;
        //初始化 imageLoader
        ZoomMediaLoader.getInstance().init(new MyImageLoader());

        // Only configures a builder at index 0 with a dot indicator; start is not called here, so
        // no preview opens until startWork.
        GPreviewBuilder.from(activity)
                .setData(datas)
                .setCurrentIndex(0)
                .setSingleFling(false)
                .setDrag(false)
                .setType(GPreviewBuilder.IndicatorType.Dot);
    }


    public void startWork(int position, int rvImageID) {
        computeBounds(gridLayoutManager.findFirstVisibleItemPosition(), rvImageID);
        GPreviewBuilder.from(activity)
                .setData(datas)
                .setCurrentIndex(position)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start();
    }

    public void startWork(int position) {
        GPreviewBuilder.from(activity)
                .setData(datas)
                .setCurrentIndex(position)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start();
    }

    /**
     * Walks from the first visible position to the end of the list, and positions with no attached
     * view get an empty Rect. For example, with 10 items and first visible position 3, items 3 to
     * 9 are updated while items 0 to 2 keep their earlier bounds.
     */
    private void computeBounds(int firstVisiblePos, int imageViewId) {
        for (; firstVisiblePos < datas.size(); firstVisiblePos++) {
            View itemView = gridLayoutManager.findViewByPosition(firstVisiblePos);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = itemView.findViewById(imageViewId);
                thumbView.getGlobalVisibleRect(bounds);
            }
            datas.get(firstVisiblePos).setBounds(bounds);

        }
    }
}
