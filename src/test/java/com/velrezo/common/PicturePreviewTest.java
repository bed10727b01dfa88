/*
 * Robolectric tests for the two picture previewers. The first is PicturePreviewActivity, reached
 * through an ARouter path with a picture list and a start position. The second is the
 * CommonPreview singleton, which shows its pager inside a dialog. Both tests launch a screen with
 * ScreenDriver, open the preview from it, settle, and then check which page is shown.
 */
package com.velrezo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velreZo.patient.driver.ScreenDriver;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.entity.UserViewInfo;
import com.velrezo.common.ui.PicturePreviewActivity;
import com.velrezo.common.widget.CommonPreview;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PicturePreviewTest {

    @BeforeClass
    public static void startBackend() {
        // This only starts the backend, so the first picture's URL can be served.
        ScreenDriver.backend();
    }

    @Test
    public void previewPagesThroughThePicturesFromTheChosenOne() {
        ScreenDriver screen = new ScreenDriver();
        screen.launch();
        // The second path points at no file, so a picture that cannot load must still get its own
        // page.
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(ScreenDriver.backend().url() + "img/a.png", "/no/such/file.png"));
        ARouter.getInstance().build(Constants.AROUTER_ACTIVITY_PICTURE_PREVIEW)
                .withStringArrayList("imgList", pictures).withInt("position", 1).navigation(screen.current());
        screen.settle();

        assertTrue(screen.current() instanceof PicturePreviewActivity);
        ViewPager pager = (ViewPager) screen.view("view_page");
        // Position 1 opens the second picture. The title counts from one over the list size.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", screen.text("tv_title"));
        pager.setCurrentItem(0);
        // Paging back updates the title with no settle in between.
        assertEquals("1/2", screen.text("tv_title"));
    }

    @Test
    public void commonPreviewOpensAtTheTappedPicture() {
        ScreenDriver screen = new ScreenDriver();
        screen.launch();
        ArrayList<UserViewInfo> pictures = new ArrayList<>(Arrays.asList(new UserViewInfo("a.png"), new UserViewInfo("b.png")));
        // init takes the activity, the pictures and a three-column grid layout manager; startWork
        // then opens the preview at index 1.
        CommonPreview.getInstance().init(screen.current(), pictures, new GridLayoutManager(screen.current(), 3));
        CommonPreview.getInstance().startWork(1);
        screen.settle();

        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // The pager is the first child of the first child of the dialog's content view.
        ViewGroup root = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, ((ViewPager) root.getChildAt(0)).getCurrentItem());
    }
}
