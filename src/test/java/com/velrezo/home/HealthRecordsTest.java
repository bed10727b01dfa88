package com.velrezo.home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velreZo.patient.driver.ScreenDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 8: the health records, from the app's own screens to the backend replacement and back. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest {
    private static final String MANUAL = "ManualEntryFragment1";

    @BeforeClass
    public static void startBackend() {
        ScreenDriver.backend();
    }

    @After
    public void logOut() {
        HomeScreens.logOut();
    }

    @Test
    public void bloodPressureEnteredByHandIsAnalysedSavedAndShownInMyData() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        HomeScreens.open(screen, "BloodPressureMonitorActivity", "type", 1);
        HomeScreens.typeInPage(screen, MANUAL, "high_pressure_tv", "150");
        HomeScreens.typeInPage(screen, MANUAL, "low_pressure_tv", "95");
        HomeScreens.typeInPage(screen, MANUAL, "heart_rate_tv", "80");
        HomeScreens.tapInPage(screen, MANUAL, "data_analysis_tv");
        HomeScreens.until(screen, () -> ((TextView) HomeScreens.inPage(screen, MANUAL, "blood_pressure_content_tv")).getText().toString().contains("偏高"));
        HomeScreens.tapInPage(screen, MANUAL, "save_tv");
        screen.tap("id_confirm");
        JsonObject reading = lastReading(user);
        assertEquals(150, reading.get("highPressure").getAsInt());
        assertEquals(2, reading.get("meterResult").getAsInt());
        screen.launch();
        screen.tap("close_iv");
        screen.tap("ll_my_data");
        HomeScreens.until(screen, () -> screen.describe().contains("type_num_tv: 150/95"));
    }

    @Test
    public void anEmptyFieldIsNotAnalysedAndAReadingOutOfRangeIsRefused() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        HomeScreens.open(screen, "BloodPressureMonitorActivity", "type", 1);
        HomeScreens.typeInPage(screen, MANUAL, "high_pressure_tv", "150");
        HomeScreens.tapInPage(screen, MANUAL, "data_analysis_tv");
        assertEquals("请输入低压", HomeScreens.toast());
        HomeScreens.typeInPage(screen, MANUAL, "low_pressure_tv", "15");
        HomeScreens.typeInPage(screen, MANUAL, "heart_rate_tv", "80");
        HomeScreens.tapInPage(screen, MANUAL, "data_analysis_tv");
        HomeScreens.until(screen, () -> "数据超出可测量范围，请检查后重新输入".equals(HomeScreens.toast()));
    }

    @Test
    public void bloodPressureSaidAloudIsRecognisedAnalysedAndSaved() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        HomeScreens.open(screen, "BloodPressureMonitorActivity", "type", 1);
        HomeScreens.tapInPage(screen, "SpeechEntryFragment1", "speech_tv");
        HomeScreens.say(screen, "高压128低压82心率70");
        assertEquals("128", HomeScreens.text(screen, "tv_high_pressure_content").replaceAll("\\D.*", ""));
        screen.tap("tv_data_parse");
        HomeScreens.until(screen, () -> ((TextView) HomeScreens.inPage(screen, "SpeechEntryFragment1", "blood_pressure_content_tv")).getText().length() > 0);
        HomeScreens.tapInPage(screen, "SpeechEntryFragment1", "save_tv");
        screen.tap("id_confirm");
        JsonObject reading = lastReading(user);
        assertEquals(128, reading.get("highPressure").getAsInt());
        assertEquals(70, reading.get("heart").getAsInt());
    }

    @Test
    public void historyAndThisWeeksReportComeFromTheStoredReadingsAndAnEmptyWeekCountsNothing() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date());
        for (String values : new String[]{"highPressure=150&lowPressure=95", "highPressure=118&lowPressure=76", "highPressure=160&lowPressure=100"}) {
            assertEquals(200, HomeScreens.post("/gabi/meter/save", "meterType=1&heart=72&reason=[]&meterTime=" + now + "&" + values).get("code").getAsInt());
        }
        HomeScreens.open(screen, "BloodPressureRecordActivity", "type", 1);
        HomeScreens.until(screen, () -> HomeScreens.inPage(screen, "WeakReportFragment1", "blood_conut_high_tv") != null
                && "2".equals(((TextView) HomeScreens.inPage(screen, "WeakReportFragment1", "blood_conut_high_tv")).getText().toString()));
        assertEquals("1", ((TextView) HomeScreens.inPage(screen, "WeakReportFragment1", "blood_conut_normal_tv")).getText().toString());
        assertEquals("143/90", ((TextView) HomeScreens.inPage(screen, "WeakReportFragment1", "blood_average_value_tv")).getText().toString());
        androidx.recyclerview.widget.RecyclerView days = (androidx.recyclerview.widget.RecyclerView) HomeScreens.inPage(screen, "RecordDetailFragment1", "recyclerview");
        assertEquals(1, days.getAdapter().getItemCount());
        HomeScreens.tapInPage(screen, "WeakReportFragment1", "last_weak_cl");
        HomeScreens.until(screen, () -> "0".equals(((TextView) HomeScreens.inPage(screen, "WeakReportFragment1", "blood_conut_high_tv")).getText().toString()));
    }

    @Test
    public void measurementPlanRepeatsOnTheChosenDays() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        HomeScreens.open(screen, "MeasurePlanChooseActivity");
        screen.tap("tv_right");
        screen.tap("blood_pressure_rl");
        assertEquals("添加血压计划", HomeScreens.text(screen, "tv_title"));
        screen.tap("repeat_rl");
        HomeScreens.tapRow(screen, "recyclerview", 0, "item_rl");
        HomeScreens.tapRow(screen, "recyclerview", 2, "item_rl");
        screen.tap("confirm_tv");
        assertEquals("每周一,每周三", HomeScreens.text(screen, "repeat_tv"));
    }

    @Test
    public void anUploadedReportIsListedWithItsPictures() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        JsonObject saved = HomeScreens.upload("/patientApi/report/save", "patientId=" + user.get("userId").getAsInt() * 10
                + "&hospitalName=市第一人民医院&doctorName=李明&diagnose=窦性心律", 2);
        assertEquals(200, saved.get("code").getAsInt());
        HomeScreens.open(screen, "ReportListActivity");
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "recycler_view") == 1);
        HomeScreens.tapRow(screen, "recycler_view", 0);
        HomeScreens.until(screen, () -> "市第一人民医院".equals(HomeScreens.text(screen, "hospital_name_tv")));
        assertEquals(2, HomeScreens.rows(screen, "recyclerview"));
    }

    @Test
    public void vipMembershipIsOrderedUnpaid() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        HomeScreens.open(screen, "HealthUnVipHomeActivity");
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "vpager") == 3);
        screen.tap("open_ll");
        screen.tap("id_confirm");
        JsonObject order = null;
        for (JsonElement o : ScreenDriver.backend().data.getAsJsonObject("home").getAsJsonArray("vipOrders")) {
            if (o.getAsJsonObject().get("userId").getAsInt() == user.get("userId").getAsInt()) {
                order = o.getAsJsonObject();
            }
        }
        assertEquals("白银会员", order.get("vipName").getAsString());
        assertEquals(1, order.get("payStatus").getAsInt());
    }

    private static JsonObject lastReading(JsonObject user) {
        JsonObject last = null;
        for (JsonElement r : ScreenDriver.backend().data.getAsJsonObject("home").getAsJsonArray("readings")) {
            if (r.getAsJsonObject().get("userId").getAsInt() == user.get("userId").getAsInt()) {
                last = r.getAsJsonObject();
            }
        }
        if (last == null) {
            throw new AssertionError("no reading saved; last toast: " + HomeScreens.toast());
        }
        return last;
    }
}
