/*
 * Exercises the health-record screens against the backend. These cover blood pressure and sugar
 * entered by hand and by voice, weekly reports and trends, measurement plans, uploaded reports,
 * expert readings, case reports and VIP pages. Each test makes its own driver and logs in through
 * HomeScreens, and logOut runs after every test. Results are checked either in views found inside
 * named fragment pages via inPage, or in the user's newest backend row from lastReading or
 * HomeScreens.last. saveReadings can seed readings through the save endpoint before a screen
 * opens. Some tests also edit the backend's JSON directly to play the other side.
 */
package com.velrezo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.velreZo.patient.driver.ScreenDriver;
import com.velrezo.common.entity.ChartItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** The health records, from the app's own screens to the backend replacement and back. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest {
    /**
     * The fragment page holding the manual blood-pressure form when BloodPressureMonitorActivity
     * is opened with type 1.
     */
    private static final String MANUAL = "ManualEntryFragment1";

    @BeforeClass
    public static void startBackend() {
        ScreenDriver.backend();
    }

    @After
    public void logOut() {
        // Runs after every test, even a failing one, so the next logIn starts from a logged-out
        // app.
        HomeScreens.logOut();
    }

    @Test
    public void bloodPressureEnteredByHandIsAnalysedSavedAndShownInMyData() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        // Type 1 selects blood pressure; the blood-sugar tests pass 2.
        HomeScreens.open(screen, "BloodPressureMonitorActivity", "type", 1);
        HomeScreens.typeInPage(screen, MANUAL, "high_pressure_tv", "150");
        HomeScreens.typeInPage(screen, MANUAL, "low_pressure_tv", "95");
        HomeScreens.typeInPage(screen, MANUAL, "heart_rate_tv", "80");
        HomeScreens.tapInPage(screen, MANUAL, "data_analysis_tv");
        // Analysis arrives asynchronously, so the result text is polled until it marks 150/95 as
        // 偏高.
        HomeScreens.until(screen, () -> ((TextView) screen.inPage(MANUAL, "blood_pressure_content_tv")).getText().toString().contains("偏高"));
        // Taps the content view of the first reason row, which is saved as the reading's reason
        // array.
        HomeScreens.tapRow(screen, screen.inPage(MANUAL, "recyclerview"), 0, "content");
        HomeScreens.tapInPage(screen, MANUAL, "save_tv");
        // Confirming the save dialog makes this reading the user's newest backend row.
        screen.tap("id_confirm");
        JsonObject reading = lastReading(user);
        assertEquals(150, reading.get("highPressure").getAsInt());
        // 2 is the result code stored for this high reading, the same code the 7.2 sugar reading
        // gets below.
        assertEquals(2, reading.get("meterResult").getAsInt());
        assertEquals("[\"情绪激动\"]", reading.get("reason").getAsString());
        // a second reading on the same screen is saved with its own values
        HomeScreens.typeInPage(screen, MANUAL, "high_pressure_tv", "126");
        HomeScreens.typeInPage(screen, MANUAL, "low_pressure_tv", "82");
        HomeScreens.typeInPage(screen, MANUAL, "heart_rate_tv", "70");
        HomeScreens.tapInPage(screen, MANUAL, "data_analysis_tv");
        HomeScreens.tapInPage(screen, MANUAL, "save_tv");
        screen.tap("id_confirm");
        // Polled because the second save may reach the backend after the tap returns.
        HomeScreens.until(screen, () -> lastReading(user).get("highPressure").getAsInt() == 126);
        // No reason row was tapped this time, so the reason is an empty array and not the first
        // reading's.
        assertEquals("[]", lastReading(user).get("reason").getAsString());
        screen.launch();
        screen.tap("close_iv");
        screen.tap("ll_my_data");
        // The My data summary shows the newest pair in systolic/diastolic form.
        HomeScreens.until(screen, () -> screen.describe().contains("type_num_tv: 126/82"));
    }

    @Test
    public void anEmptyFieldIsNotAnalysedAndAReadingOutOfRangeIsRefused() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        HomeScreens.open(screen, "BloodPressureMonitorActivity", "type", 1);
        HomeScreens.typeInPage(screen, MANUAL, "high_pressure_tv", "150");
        HomeScreens.tapInPage(screen, MANUAL, "data_analysis_tv");
        // With low pressure empty, analysis stops at a toast asking for it.
        assertEquals("请输入低压", ScreenDriver.toast());
        // 15 lies outside the range the app accepts, so analysis is refused with the out-of-range
        // toast.
        HomeScreens.typeInPage(screen, MANUAL, "low_pressure_tv", "15");
        HomeScreens.typeInPage(screen, MANUAL, "heart_rate_tv", "80");
        HomeScreens.tapInPage(screen, MANUAL, "data_analysis_tv");
        // Polled rather than asserted at once, because this toast can appear after the tap
        // returns.
        HomeScreens.until(screen, () -> "数据超出可测量范围，请检查后重新输入".equals(ScreenDriver.toast()));
    }

    @Test
    public void bloodPressureSaidAloudIsRecognisedAnalysedAndSaved() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        HomeScreens.open(screen, "BloodPressureMonitorActivity", "type", 1);
        HomeScreens.tapInPage(screen, "SpeechEntryFragment1", "speech_tv");
        // Recognised speech is handed to the app as text.
        screen.say("高压128低压82心率70");
        // Everything from the first non-digit on is stripped, so a shown value starting with 128
        // reads as 128.
        assertEquals("128", screen.text("tv_high_pressure_content").replaceAll("\\D.*", ""));
        screen.tap("tv_data_parse");
        // Waits for any analysis text at all, since no level is checked for 128/82.
        HomeScreens.until(screen, () -> ((TextView) screen.inPage("SpeechEntryFragment1", "blood_pressure_content_tv")).getText().length() > 0);
        HomeScreens.tapInPage(screen, "SpeechEntryFragment1", "save_tv");
        screen.tap("id_confirm");
        JsonObject reading = lastReading(user);
        assertEquals(128, reading.get("highPressure").getAsInt());
        // The heart rate spoken last is saved under heart.
        assertEquals(70, reading.get("heart").getAsInt());
    }

    @Test
    public void bloodSugarSaidAloudAndAnalysedAgainShowsItsReasonsOnceUnderTheShownPeriod() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        // Type 2 opens the blood-sugar pages.
        HomeScreens.open(screen, "BloodPressureMonitorActivity", "type", 2);
        // low, then high before breakfast: each with the backend's four reasons
        HomeScreens.tapInPage(screen, "SpeechEntryFragment2", "speech_tv");
        // 2.5 is analysed as 偏低 and shows that result's reasons.
        screen.say("血糖2.5");
        screen.tap("tv_data_parse");
        HomeScreens.until(screen, () -> ((TextView) screen.inPage("SpeechEntryFragment2", "blood_pressure_content_tv")).getText().toString().contains("偏低"));
        HomeScreens.tapInPage(screen, "SpeechEntryFragment2", "speech_tv");
        // A second spoken value replaces the first before the period is touched.
        screen.say("血糖7.0");
        // after breakfast, turned to on the wheel and then cancelled, is not taken (7.0 is normal then)
        screen.tap("tv_time_content");
        // Turns the period wheel of the latest dialog to 2, then cancels, so the shown period
        // should stay as it was.
        ScreenDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).setValue(2);
        screen.tap("cancel_tv");
        screen.tap("tv_data_parse");
        HomeScreens.until(screen, () -> ((TextView) screen.inPage("SpeechEntryFragment2", "blood_pressure_content_tv")).getText().toString().contains("偏高"));
        // Four rows, not eight: the high result's reasons replace the low result's instead of
        // being added to them.
        assertEquals(4, ((RecyclerView) screen.inPage("SpeechEntryFragment2", "recyclerview")).getAdapter().getItemCount());
    }

    @Test
    public void historyAndThisWeeksReportComeFromTheStoredReadingsAndAnEmptyWeekCountsNothing() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        // Three readings of now, two high and one normal. The averages (150+118+160)/3 = 142.67
        // and (95+76+100)/3 = 90.33 are shown as 143/90.
        saveReadings("highPressure=150&lowPressure=95", "highPressure=118&lowPressure=76", "highPressure=160&lowPressure=100");
        HomeScreens.open(screen, "BloodPressureRecordActivity", "type", 1);
        // The fragment may not be built yet, so the view is checked for null before its text is
        // read.
        HomeScreens.until(screen, () -> screen.inPage("WeakReportFragment1", "blood_conut_high_tv") != null
                && "2".equals(((TextView) screen.inPage("WeakReportFragment1", "blood_conut_high_tv")).getText().toString()));
        assertEquals("1", ((TextView) screen.inPage("WeakReportFragment1", "blood_conut_normal_tv")).getText().toString());
        assertEquals("143/90", ((TextView) screen.inPage("WeakReportFragment1", "blood_average_value_tv")).getText().toString());
        // All three readings are from today, so the daily list holds one day row.
        androidx.recyclerview.widget.RecyclerView days = (androidx.recyclerview.widget.RecyclerView) screen.inPage("RecordDetailFragment1", "recyclerview");
        assertEquals(1, days.getAdapter().getItemCount());
        // Switches to the previous week, which has no readings, so the high count drops to 0.
        HomeScreens.tapInPage(screen, "WeakReportFragment1", "last_weak_cl");
        HomeScreens.until(screen, () -> "0".equals(((TextView) screen.inPage("WeakReportFragment1", "blood_conut_high_tv")).getText().toString()));
    }

    @Test
    public void measurementPlanRepeatsOnTheChosenDays() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        HomeScreens.open(screen, "MeasurePlanChooseActivity");
        // tv_right adds a plan, and blood_pressure_rl picks the blood-pressure kind.
        screen.tap("tv_right");
        screen.tap("blood_pressure_rl");
        assertEquals("添加血压计划", screen.text("tv_title"));
        screen.tap("repeat_rl");
        // Rows 0 and 2 of the weekday list are picked; the summary joins them in list order with
        // commas.
        HomeScreens.tapRow(screen, "recyclerview", 0, "item_rl");
        HomeScreens.tapRow(screen, "recyclerview", 2, "item_rl");
        screen.tap("confirm_tv");
        assertEquals("每周一,每周三", screen.text("repeat_tv"));
    }

    @Test
    public void anUploadedReportIsListedWithItsPicture() throws Exception {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        HomeScreens.open(screen, "ReportListActivity");
        screen.tap("add_report");
        screen.tap("name_choose_rl");
        // Confirms the patient picker as it opens, without choosing a row.
        screen.tap("confirm_tv");
        screen.type("hospital_name_edt", "市第一人民医院");
        screen.type("doctor_name_edt", "李明");
        screen.type("diagnose_result_edt", "窦性心律");
        screen.tap("iv_add_picture");
        // Grants the permission prompt raised by the picture button.
        screen.allow();
        // The path is relative to the module directory, where Robolectric tests run.
        screen.pick(new java.io.File("src/main/res/mipmap/vip_gold_sign1.png"));
        screen.tap("sumbit_tv");
        // The submitted report is the user's only one; its detail then lists its single picture in
        // recyclerview.
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "recycler_view") == 1);
        HomeScreens.tapRow(screen, "recycler_view", 0);
        HomeScreens.until(screen, () -> "市第一人民医院".equals(screen.text("hospital_name_tv")));
        assertEquals(1, HomeScreens.rows(screen, "recyclerview"));
    }

    @Test
    public void confirmingThePatientPickerWithoutFamilyPicksNobody() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        // Drops the first patient from the user's backend record before the screen loads, leaving
        // the picker nobody to offer.
        user.getAsJsonArray("patients").remove(0);
        HomeScreens.open(screen, "ReportListActivity");
        screen.tap("add_report");
        screen.tap("name_choose_rl");
        screen.tap("confirm_tv");
        // Confirming an empty picker leaves the name blank.
        assertEquals("", screen.text("patient_name_tv"));
    }

    @Test
    public void vipMembershipIsOrderedUnpaid() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        HomeScreens.open(screen, "HealthUnVipHomeActivity");
        // Waits until the pager has all three membership pages.
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "vpager") == 3);
        screen.tap("open_ll");
        screen.tap("id_confirm");
        // The user's newest row in vipOrders is the order this tap created.
        JsonObject order = HomeScreens.last(ScreenDriver.backend().data.getAsJsonObject("home").getAsJsonArray("vipOrders"), user);
        assertEquals("白银会员", order.get("vipName").getAsString());
        // payStatus 1 is the unpaid status, as in the booking and package orders.
        assertEquals(1, order.get("payStatus").getAsInt());
    }

    @Test
    public void bloodSugarEnteredByHandIsAnalysedAndSavedButNotWhenEmpty() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        HomeScreens.open(screen, "BloodPressureMonitorActivity", "type", 2);
        HomeScreens.tapInPage(screen, "ManualEntryFragment2", "data_analysis_tv");
        // An empty value is refused before any analysis runs.
        assertEquals("请输入血糖数值！", ScreenDriver.toast());
        HomeScreens.typeInPage(screen, "ManualEntryFragment2", "data_edt", "7.2");
        HomeScreens.tapInPage(screen, "ManualEntryFragment2", "time_rl");
        // Wheel value 1, confirmed here, is saved below as timeType 2.
        ScreenDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).setValue(1);
        screen.tap("confirm_tv");
        HomeScreens.tapInPage(screen, "ManualEntryFragment2", "data_analysis_tv");
        // 7.2 in that period is analysed as 偏高.
        HomeScreens.until(screen, () -> ((TextView) screen.inPage("ManualEntryFragment2", "blood_pressure_content_tv")).getText().toString().contains("偏高"));
        HomeScreens.tapInPage(screen, "ManualEntryFragment2", "save_tv");
        screen.tap("id_confirm");
        JsonObject reading = lastReading(user);
        assertEquals("7.2", reading.get("sugar").getAsString());
        assertEquals(2, reading.get("meterResult").getAsInt());
        assertEquals(2, reading.get("timeType").getAsInt());
        // the next value is saved only with its own analysis, under the period shown again (凌晨)
        HomeScreens.typeInPage(screen, "ManualEntryFragment2", "data_edt", "5.0");
        HomeScreens.tapInPage(screen, "ManualEntryFragment2", "save_tv");
        screen.tap("id_confirm");
        assertEquals("7.2", lastReading(user).get("sugar").getAsString());
        assertEquals("数据解析异常，请重新选择时间段进行测量！", ScreenDriver.toast());
        // a period turned to on the wheel and then cancelled is not taken
        HomeScreens.tapInPage(screen, "ManualEntryFragment2", "time_rl");
        // The wheel is turned to 2 and cancelled. The analysis and save that follow use the period
        // still shown, saved as timeType 1.
        ScreenDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).setValue(2);
        screen.tap("cancel_tv");
        HomeScreens.tapInPage(screen, "ManualEntryFragment2", "data_analysis_tv");
        HomeScreens.tapInPage(screen, "ManualEntryFragment2", "save_tv");
        screen.tap("id_confirm");
        assertEquals("5.0", lastReading(user).get("sugar").getAsString());
        assertEquals(1, lastReading(user).get("timeType").getAsInt());
    }

    @Test
    public void theTrendPlotsTheWeeksReadingsInTheirOrderAndAnEarlierWeekNone() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        // Two readings of now, to be plotted in the order they were saved: 150, then 118.
        saveReadings("highPressure=150&lowPressure=95", "highPressure=118&lowPressure=76");
        HomeScreens.open(screen, "BloodPressureRecordActivity", "type", 1);
        // trend stays empty until the chart's list has an adapter, so this waits for both points.
        HomeScreens.until(screen, () -> trend(screen).size() == 2);
        assertEquals(150f, trend(screen).get(0).getY(), 0);
        assertEquals(118f, trend(screen).get(1).getY(), 0);
        // The previous week has no readings, so its chart has no systolic entries.
        HomeScreens.tapInPage(screen, "RrendStatisticsFragment1", "last_weak_cl");
        HomeScreens.until(screen, () -> trend(screen).isEmpty());
    }

    @Test
    public void anExpertReadingOfTheWeekWaitsForTheExpertThenShowsItsEvaluation() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        saveReadings("highPressure=150&lowPressure=95", "highPressure=118&lowPressure=76");
        HomeScreens.open(screen, "BloodPressureRecordActivity", "type", 1);
        HomeScreens.tapInPage(screen, "RrendStatisticsFragment1", "expert_analyse_tv");
        screen.tap("sumbit_tv");
        // Submitting without a description is refused with a toast.
        assertEquals("请输入补充描述", ScreenDriver.toast());
        screen.type("expert_intrepret_edt", "早上头晕");
        screen.tap("sumbit_tv");
        // A successful submission returns to the record screen.
        HomeScreens.until(screen, () -> screen.current().getClass().getSimpleName().equals("BloodPressureRecordActivity"));
        JsonObject order = HomeScreens.last(ScreenDriver.backend().data.getAsJsonObject("home").getAsJsonArray("interpretOrders"), user);
        assertEquals("早上头晕", order.get("diseaseDescription").getAsString());
        HomeScreens.open(screen, "ReportReviewListActivity");
        HomeScreens.until(screen, () -> HomeScreens.pageRows(screen, "InterpretReportListFragment") == 1);
        HomeScreens.tapRow(screen, screen.inPage("InterpretReportListFragment", "recycler_view"), 0, null);
        // While the order is still waiting for the expert, tapping its row only shows a toast.
        assertEquals("报告解读中，请耐心等待", ScreenDriver.toast());
        // the expert's side reads it
        order.addProperty("orderStatus", 0);
        order.addProperty("reportResult", 2);
        ((RefreshLayout) screen.inPage("InterpretReportListFragment", "refreshLayout")).autoRefresh();
        // Result 2 is shown as 【高风险】 in both the list row and the detail.
        HomeScreens.until(screen, () -> "【高风险】".equals(((TextView) screen.inPage("InterpretReportListFragment", "interpret_type_tv")).getText().toString()));
        HomeScreens.tapRow(screen, screen.inPage("InterpretReportListFragment", "recycler_view"), 0, null);
        HomeScreens.until(screen, () -> "【高风险】".equals(screen.text("interpret_level_tv")));
        screen.tap("detail_tv");
        // detail_tv opens the readings the interpretation covers, so at least one row is expected.
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "activity_blood_pressure_detail_recyclerview") > 0);
    }

    @Test
    public void anExpertReadingAskedFromTheBloodSugarPageIsFiledAsBloodSugar() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        HomeScreens.open(screen, "BloodPressureRecordActivity", "type", 2);
        HomeScreens.tapInPage(screen, "RrendStatisticsFragment2", "expert_analyse_tv");
        screen.type("expert_intrepret_edt", "餐后高");
        screen.tap("sumbit_tv");
        HomeScreens.until(screen, () -> screen.current().getClass().getSimpleName().equals("BloodPressureRecordActivity"));
        // meterType 2 matches the blood-sugar page (type 2) the reading was asked from, even with
        // no readings seeded.
        assertEquals(2, HomeScreens.last(ScreenDriver.backend().data.getAsJsonObject("home").getAsJsonArray("interpretOrders"), user).get("meterType").getAsInt());
    }

    @Test
    public void aCaseReportOpensFromTheReportReview() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        // Copies the first seeded case report and gives it to this user with case number C plus
        // the user id, so the user's list shows exactly one.
        JsonObject report = ScreenDriver.backend().data.getAsJsonObject("home").getAsJsonArray("caseReports").get(0).getAsJsonObject().deepCopy();
        report.addProperty("userId", user.get("userId").getAsInt());
        report.addProperty("caseNum", "C" + user.get("userId").getAsInt());
        ScreenDriver.backend().data.getAsJsonObject("home").getAsJsonArray("caseReports").add(report);
        HomeScreens.open(screen, "ReportReviewListActivity");
        HomeScreens.until(screen, () -> HomeScreens.pageRows(screen, "CaseReportListFragment") == 1);
        HomeScreens.tapRow(screen, screen.inPage("CaseReportListFragment", "recycler_view"), 0, null);
        HomeScreens.until(screen, () -> "原发性高血压2级".equals(screen.text("diagnose_content_tv")));
        // the list is reloaded: its row now holds a report without a case number or doctor yet
        screen.back();
        // After going back, the report is swapped in the backend for a copy with no case number or
        // doctor and a different patient name.
        JsonArray reports = ScreenDriver.backend().data.getAsJsonObject("home").getAsJsonArray("caseReports");
        reports.remove(report);
        JsonObject pending = report.deepCopy();
        pending.addProperty("caseNum", "");
        pending.addProperty("patientName", "李四");
        pending.addProperty("doctorName", "");
        reports.add(pending);
        ((RefreshLayout) screen.inPage("CaseReportListFragment", "refreshLayout")).autoRefresh();
        HomeScreens.until(screen, () -> "李四的病例报告".equals(((TextView) screen.inPage("CaseReportListFragment", "patient_name_tv")).getText().toString()));
        // A report with an empty case number does not open; the list stays, and the missing doctor
        // shows as empty text.
        HomeScreens.tapRow(screen, screen.inPage("CaseReportListFragment", "recycler_view"), 0, null);
        assertEquals("ReportReviewListActivity", screen.current().getClass().getSimpleName());
        assertEquals("", ((TextView) screen.inPage("CaseReportListFragment", "doctor_name_tv")).getText().toString());
    }

    @Test
    public void aMembersVipPageShowsHisPrivilegesAndTheirDetails() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        // Makes the user a member whose membership ends 300 days from now (86,400,000 ms a day),
        // sent as a millisecond string.
        user.addProperty("isVip", 1);
        user.addProperty("vipExpireTime", String.valueOf(System.currentTimeMillis() + 86400000L * 300));
        HomeScreens.open(screen, "HealthVipHomeActivity");
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "recyclerview") == 1);
        assertTrue(screen.text("time_tv").startsWith("有效期至："));
        HomeScreens.tapRow(screen, "recyclerview", 0);
        // The privilege row opens its details screen.
        assertEquals("com.velrezo.home.ui.ShowVipInterestActivity", screen.current().getClass().getName());
    }

    /** Saves blood pressure readings (heart rate 72) of now, as the logged-in user. */
    private static void saveReadings(String... values) {
        // One timestamp, formatted as the save endpoint takes it, is used for every reading, so
        // all fall on today.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date());
        for (String value : values) {
            // Each value string completes the form body; any code other than 200 fails the calling
            // test at once.
            assertEquals(200, HomeScreens.post("/gabi/meter/save", "meterType=1&heart=72&reason=[]&meterTime=" + now + "&" + value).get("code").getAsInt());
        }
    }

    /** The systolic line of the trend chart (the chart keeps the data its list row hands it). */
    @SuppressWarnings("unchecked")
    private static List<Entry> trend(ScreenDriver screen) {
        ListView list = (ListView) screen.inPage("RrendStatisticsFragment1", "listview");
        // Before the list has an adapter there is no chart yet, so an empty list lets the callers
        // keep polling.
        if (list.getAdapter() == null) {
            return java.util.Collections.emptyList();
        }
        try {
            // ChartItem keeps its chart data in the private field mChartData, read by reflection
            // from the first list row. The first data set's entries are the systolic points.
            Field data = ChartItem.class.getDeclaredField("mChartData");
            data.setAccessible(true);
            return ((LineData) data.get(list.getAdapter().getItem(0))).getDataSets().get(0).getValues();
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    /** The user's newest reading in the backend. */
    private static JsonObject lastReading(JsonObject user) {
        // HomeScreens.last picks this user's newest row of the backend's readings table.
        return HomeScreens.last(ScreenDriver.backend().data.getAsJsonObject("home").getAsJsonArray("readings"), user);
    }
}
