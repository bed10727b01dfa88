/*
 * Robolectric tests that drive the common module the way app screens do. They cover requests built
 * by NetworkManager against routes served by ScreenDriver's backend, a screen opened by class
 * name, the LoadingView spinner drawn into a bitmap, and a SimpleDialog's two buttons. The backend
 * routes are set once before any test runs. Each test then builds its own screen, view or dialog,
 * so the routes are the only state the tests share.
 */
package com.velrezo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velreZo.patient.driver.ScreenDriver;
import com.velrezo.common.dialog.LoadingView;
import com.velrezo.common.dialog.SimpleDialog;
import com.velrezo.common.dialog.listener.ISimpleClickListener;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.network.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import retrofit2.http.GET;

/** The common module's screens, dialogs and requests, as the app's screens use them. */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    /**
     * Two endpoints: one answers with loosely written JSON, and the other's handler throws.
     */
    interface Api {
        @GET("/test/lenient")
        Observable<Response<Item>> lenient();

        @GET("/test/broken")
        Observable<Response<Item>> broken();
    }

    static class Item {
        String name;
    }

    @BeforeClass
    public static void startBackend() {
        // The reply has unquoted keys and null values, which the reader must accept and turn into
        // empty strings.
        ScreenDriver.backend().route("/test/lenient", r -> "{code:200, msg:null, data:{name:null}}");
        ScreenDriver.backend().route("/test/broken", r -> {
            // A throwing handler makes the backend fail the call, which the test expects to
            // surface as a 500.
            throw new IllegalStateException("down");
        });
    }

    @Test
    public void repliesAreReadLenientlyAndFailuresReachCallException() {
        Api api = NetworkManager.getInstance().create(Api.class);
        // blockingFirst waits on this thread until the reply is parsed.
        Response<Item> reply = api.lenient().blockingFirst();
        assertTrue(reply.isSuccess());
        assertEquals("", reply.getMsg());
        assertEquals("", reply.getData().name);

        List<ApiException> errors = new ArrayList<>();
        // errors is read as soon as subscribe returns, so the test depends on the error being
        // delivered before then.
        api.broken().subscribe(r -> { }, new CallException() {
            @Override
            public void onError(ApiException e) {
                errors.add(e);
            }
        });
        assertEquals("服务器异常(500)", errors.get(0).getShowMessage());
    }

    @Test
    public void screenWithTitleViewOpensAndItsBackArrowCloses() {
        ScreenDriver screen = new ScreenDriver();
        screen.open("com.velrezo.common.ui.QrScanActivity", new java.util.HashMap<>());
        assertEquals("扫一扫", screen.text("tv_title"));
        // After the back arrow is tapped, no activity is left in front.
        screen.tap("iv_back");
        assertNull(screen.current());
    }

    @Test
    public void loadingSpinShowsItsGapAgainAfterASuccess() {
        LoadingView view = new LoadingView(RuntimeEnvironment.getApplication());
        // Exact 300 px specs fix the ring's size and put its centre at 150,150 before drawing.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        view.setSuccess();
        // the success closes the ring; shown again, the view spins once more
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.setVisibility(View.VISIBLE);
        Bitmap drawn = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int painted = 0;
        // There are 36 samples at 10° steps. The int casts truncate, so each point falls within a
        // pixel of the circle.
        for (int degrees = 0; degrees < 360; degrees += 10) {
            // the ring's middle line, 141 px from the centre
            if (drawn.getPixel(150 + (int) (141 * Math.cos(Math.toRadians(degrees))), 150 + (int) (141 * Math.sin(Math.toRadians(degrees)))) != 0) {
                painted++;
            }
        }
        // Some but not all samples painted means a ring with a gap: 0 would be a blank ring and 36
        // a closed one.
        assertTrue(painted > 0 && painted < 36);
    }

    @Test
    public void dialogButtonsCallTheListenerAndClose() {
        List<String> clicks = new ArrayList<>();
        SimpleDialog dialog = new SimpleDialog.BaseBuilder(RuntimeEnvironment.getApplication())
                .setContent("删除？")
                .setClickListener(new ISimpleClickListener() {
                    @Override
                    public void onSure() {
                        clicks.add("sure");
                    }

                    @Override
                    public void onCancel() {
                        clicks.add("cancel");
                    }
                }).build();
        dialog.show();
        // The confirm button should call onSure and dismiss the dialog.
        dialog.findViewById(R.id.id_confirm).performClick();
        // Idling the looper lets the dismiss take effect before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.id_cancel).performClick();
        // The recorded order shows the same dialog can be shown again and reused after closing.
        assertEquals("[sure, cancel]", clicks.toString());
    }
}
