/*
 * Drives the articles tab through ScreenDriver and checks the article list, the banner and the web
 * screen that an article opens. Each test starts from openTab, which builds a fresh driver,
 * launches the app and taps the tab. loadMore and tapArticle wrap a pull or a click between two
 * settle calls, so queued work has finished before the asserts run. The backend's article array is
 * shared by every test. Tests that grow or empty it put it back in a finally block, because the
 * counts in later tests depend on the seeded twelve.
 */
package com.velrezo.polularscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velreZo.patient.driver.ScreenDriver;
import com.velrezo.polularscience.web.WebViewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/**
 * The articles tab against the seeded backend: 12 articles, 10 a page, the last one without a page.
 */
@RunWith(RobolectricTestRunner.class)
public class PolularScienceTest {
    private ScreenDriver screen;

    /**
     * Runs once, before any screen is launched. The returned backend is not kept: every later use
     * asks ScreenDriver.backend() again for its URL or its data.
     */
    @BeforeClass
    public static void startBackend() {
        ScreenDriver.backend();
    }

    @Before
    public void openTab() {
        screen = new ScreenDriver();
        screen.launch();
        screen.tap("main_tab_science");
    }

    @Test
    public void tabListsTheArticlesAndOpensOneInTheWebScreen() throws Exception {
        assertEquals(View.VISIBLE, screen.view("banner").getVisibility());
        assertEquals(10, list().getAdapter().getItemCount());
        tapArticle(0);

        assertTrue(screen.current() instanceof WebViewActivity);
        // The first row is article 1, so the web screen must load that article's HTML page by id
        // under the backend's base URL.
        String url = shadowOf((WebView) screen.view("web_view")).getLastLoadedUrl();
        assertEquals(ScreenDriver.backend().url() + "patientApi/html/article/1", url);
        // Reads the whole page in one token: the \A delimiter matches only at the start of input,
        // so next() returns the stream to its end.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<h1>高血压患者的日常饮食</h1>"));
        }
    }

    @Test
    public void bannerKeepsTurningAfterATouchTheListTakesOver() {
        View banner = screen.view("banner");
        ViewPager pager = banner.findViewById(R.id.banner_viewpager);
        int shown = pager.getCurrentItem();
        // A down followed by a cancel is what the banner receives when the list takes the gesture
        // over. After six idle seconds the pager must have advanced by exactly one item, so the
        // cancel must not leave autoplay stopped.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(shown + 1, pager.getCurrentItem());
    }

    @Test
    public void loadingPastTheLastPageKeepsTheListAndAsksForThatPageAgain() {
        // The first load brings page 2, articles 11 and 12. The second load asks for page 3, which
        // is empty, and the count must stay at 12.
        loadMore();
        assertEquals(12, list().getAdapter().getItemCount());
        loadMore();
        assertEquals(12, list().getAdapter().getItemCount());

        // nine more articles: page 3 now holds one
        JsonArray articles = ScreenDriver.backend().data.getAsJsonObject("science").getAsJsonArray("articles");
        // With ids 13 to 21 the backend holds 21 articles, and article 21 is alone on page 3. A
        // result of 13 rows shows that the list asked for page 3 again. Had it moved on to page 4,
        // it would get nothing and stay at 12.
        for (int id = 13; id <= 21; id++) {
            JsonObject article = articles.get(0).getAsJsonObject().deepCopy();
            article.addProperty("id", id);
            articles.add(article);
        }
        try {
            loadMore();
            assertEquals(13, list().getAdapter().getItemCount());
        } finally {
            // Trims back to the seeded twelve even when the assert fails, since the array outlives
            // this test.
            while (articles.size() > 12) {
                articles.remove(12);
            }
        }
        // A refresh starts over from page 1, so only its ten rows remain.
        screen.settle();
        ((SmartRefreshLayout) screen.view("refreshLayout")).autoRefresh();
        screen.settle();
        assertEquals(10, list().getAdapter().getItemCount());
    }

    @Test
    public void aFirstPageThatCameEmptyIsFilledByTheNextLoad() {
        JsonArray articles = ScreenDriver.backend().data.getAsJsonObject("science").getAsJsonArray("articles");
        // Keeps a deep copy so the seeded articles can be put back once the tab has loaded its
        // empty first page.
        JsonArray seeded = articles.deepCopy();
        while (articles.size() > 0) {
            articles.remove(0);
        }
        try {
            // Relaunches while the backend has no articles, replacing the driver that @Before
            // opened.
            openTab();
        } finally {
            articles.addAll(seeded);
        }
        assertEquals(0, list().getAdapter().getItemCount());
        loadMore();
        // With twelve articles restored, 2 rows is page 2 (articles 11 and 12), not page 1, which
        // would give 10. The load that follows an empty first page still asks for page 2.
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void articleWithoutPageOpensAnEmptyWebScreen() {
        loadMore();
        // Index 11 exists only once loadMore has brought page 2.
        tapArticle(11);

        assertTrue(screen.current() instanceof WebViewActivity);
        // A null last URL means the web screen loaded nothing at all.
        assertNull(shadowOf((WebView) screen.view("web_view")).getLastLoadedUrl());
    }

    private RecyclerView list() {
        return (RecyclerView) screen.view("recycler_view");
    }

    private void loadMore() {
        // Settles before the pull so it starts from an idle list, and after it so the response is
        // bound before callers count rows.
        screen.settle();
        ((SmartRefreshLayout) screen.view("refreshLayout")).autoLoadMore();
        screen.settle();
    }

    private void tapArticle(int position) {
        // Scrolls first because findViewHolderForAdapterPosition returns null for a position that
        // has not been laid out.
        list().scrollToPosition(position);
        screen.settle();
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
        screen.settle();
    }
}
