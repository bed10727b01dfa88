/*
 * Runs the ECG patch's jobs through the app: binding, recording and the analysed report with its
 * PDF; a past recording and unbinding; and a report whose files are missing. Each test gets a
 * fresh driver and a logged-in user. The patch is switched on before each test and off after it,
 * and the app's BLE service is unbound after each test too. Heart rate, timers and report levels
 * arrive asynchronously, so the until helpers poll a view's text and let the app run one second at
 * a time.
 */
package com.velrezo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynenix.micms.connection.BLEConnection;
import com.google.gson.JsonArray;
import com.velreZo.patient.driver.EcgPatch;
import com.velreZo.patient.driver.ScreenDriver;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivityKt;
import com.velrezo.common.utils.SmartParsePreferenceUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The ECG patch's jobs through the app's screens, the patch stand-in beating 75 times a minute. */
@RunWith(RobolectricTestRunner.class)
public class EcgPatchJobsTest {
    /**
     * 75 beats a minute is the value the heart_rate view and the PDF are later expected to show.
     */
    private final EcgPatch patch = new EcgPatch(75);
    private ScreenDriver screen;

    @BeforeClass
    public static void backend() {
        ScreenDriver.backend();
    }

    @Before
    public void start() {
        screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        patch.on();
    }

    @After
    public void off() {
        // @After runs even when a test fails, so the next test still starts with the service
        // unbound and the patch off.
        BLEConnection.getInstance().unBindService();
        patch.off();
    }

    /** Lets the app run until the view shows that text, for at most 30 s. */
    private void until(String id, String shown) {
        // Waits on exact equality, then asserts, so a timeout fails with the last text shown and
        // not silently.
        until(id, shown::equals);
        assertEquals(shown, screen.text(id));
    }

    private void until(String id, Predicate<String> shown) {
        // The predicate is checked before each one-second stay, so text already shown costs no
        // time. There are at most 30 stays, and on timeout the method just returns.
        for (int i = 0; i < 30 && !shown.test(screen.text(id)); i++) {
            screen.stay(1);
        }
    }

    @Test
    public void bindThePatchRecordAndGetTheAnalysedReportAndItsPdf() throws Exception {
        screen.launch();
        screen.tap("ll_smart_wear");
        screen.tap("bg");
        screen.tap("start_or_stop");
        // Gives the scan two seconds to find the patch before its row is tapped.
        screen.stay(2);
        screen.tap("item_lin");
        screen.tap("id_confirm");
        // Confirming the bind stores the patch's address in the app's preferences.
        assertEquals(EcgPatch.ADDRESS, SmartParsePreferenceUtil.getInstance().getAddress());
        until("heart_rate", "75");
        assertEquals("87", screen.text("electricity_quantity"));

        screen.tap("jc_time");
        // Picks the entry labelled 实时 in the jc_time menu before recording starts.
        screen.tapText("实时");
        screen.tap("start_or_stop");
        until("start_or_stop", "停止监护");
        // Records until the timer shows 6 to 9 seconds; the pattern allows any number of spaces
        // after the label.
        until("jc_time", time -> time.matches("监测时间 +00 : 0[6-9]"));
        String shown = screen.text("jc_time");
        // Asserts again with the shown text as the failure message, because until returns silently
        // on timeout.
        assertTrue(shown, shown.matches("监测时间 +00 : 0[6-9]"));
        screen.tap("start_or_stop");
        // Stopping leads to the report screen, which is given up to 90 s to appear.
        screen.await("ReportAnalysisActivity", 90);
        until("level", "良好");
        // the recording lasts as long as its timer showed: the past recordings list shows that length
        JsonArray records = ScreenDriver.backend().table("ecgRecords");
        // The newest record in ecgRecords is the recording just made; its meterDur holds the
        // stored length.
        String length = records.get(records.size() - 1).getAsJsonObject().get("meterDur").getAsString();
        // Compares the stored length, parsed from its fourth character on, with the last digit of
        // the timer text, allowing 2 s either way. For example, a timer ending in 7 and a stored 8
        // differ by 1 and pass.
        assertTrue(length + " after " + shown, Math.abs(Integer.parseInt(length.substring(3)) - (shown.charAt(shown.length() - 1) - '0')) <= 2);

        screen.tap("ai");
        screen.await("ShowPdfWebActivity", 60);
        // The report's file path arrives in the pdfPath extra. ISO-8859-1 maps each byte to one
        // char, so binary PDF bytes read without decoding errors.
        String pdf = new String(Files.readAllBytes(Paths.get(screen.current().getIntent().getStringExtra("pdfPath"))), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Heart rate: 75 bpm"));
        assertEquals("AI 报告", screen.text("tv_title")); // the PDF opened at its page
    }

    @Test
    public void theBoundPatchItsPastRecordingsAndUnbinding() throws Exception {
        // Writing the patch's name and address where the app keeps them makes it count as already
        // bound, without pairing.
        SmartParsePreferenceUtil.getInstance().persist("deviceName", EcgPatch.NAME);
        SmartParsePreferenceUtil.getInstance().persist("address", EcgPatch.ADDRESS);
        // a recording of the patch that the detection screen uploaded before
        RequestBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("meterDaily", "2026-01-02").addFormDataPart("meterTime", "09:30:00")
                .addFormDataPart("meterDur", "Time passed=00:00:20").addFormDataPart("fileNum", "")
                .addFormDataPart("uploadFile", "1.dat", RequestBody.create(null, EcgPatch.stored(20, 75)))
                .addFormDataPart("uploadFile", "1.inf", RequestBody.create(null, "VERSION=V1.1\n".getBytes(StandardCharsets.UTF_8)))
                .build();
        // Posts straight to the upload endpoint with the logged-in user's token, so the recording
        // belongs to that user. The response is closed without being read.
        new OkHttpClient().newCall(new Request.Builder().url(ScreenDriver.backend().url() + "gabi/meter/upload")
                .header("Authorization", "Bearer " + UserInfoSPManager.getInstance().getToken()).post(upload).build()).execute().close();

        screen.launch();
        screen.tap("main_tab_me");
        screen.tap("smart_paste");
        // The bound-device line ends with the patch's name.
        assertTrue(screen.text("txt"), screen.text("txt").endsWith(EcgPatch.NAME));
        screen.tap("tv_right");
        // One row, because the upload above is the only recording.
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "recycler_view") == 1);
        assertEquals("2026-01-02", screen.text("date"));
        // Lets the fast-click interval pass so the row tap right after the previous tap is not
        // ignored.
        ScreenDriver.waitOutFastClick();
        HomeScreens.tapRow(screen, "recycler_view", 0);
        screen.await("ReportAnalysisActivity", 30);
        until("level", "良好");

        // Two backs leave the report and the recordings list, returning to the screen with the
        // unbind button.
        screen.back();
        screen.back();
        screen.tap("unbind");
        screen.tap("id_confirm");
        // After unbinding, the button offers binding again and the stored address is empty.
        assertEquals("绑定设备", screen.text("unbind"));
        assertEquals("", SmartParsePreferenceUtil.getInstance().getAddress());
    }

    @Test
    public void aReportWhoseFilesAreGoneSaysSoAndLeavesTheScreenFree() {
        // Paths under /none do not exist, so the screen takes its missing-file branch as soon as
        // it opens.
        screen.open("com.velrezo.home.ui.ReportAnalysisActivity", Map.of("datPath", "/none/1.dat", "infPath", "/none/1.inf"));
        assertEquals("文件不存在\nfile does not exist", ScreenDriver.toast());
        // The loading dialog is dismissed on that error, so the screen is not left blocked.
        assertFalse(((BaseActivityKt) screen.current()).getMLoadingDialog().isShowing());
    }
}
