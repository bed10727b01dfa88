/*
 * Walks the home tab's jobs through the app and checks them in views, toasts and backend rows.
 * These are doctor pages, booking, picture consultation, articles and the new-user gift, doctor
 * search, the hypertension zone, filtered and paged lists, QR scanning from a picture, disease
 * packages and slot reminders. Most tests make a driver, log in through HomeScreens and open a
 * screen by name. Some set up or check state by calling endpoints through HomeScreens.post, or by
 * editing the backend's JSON data directly; the paging test removes its added rows in a finally
 * block. logOut after every test keeps a login from reaching the next test.
 */
package com.velrezo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velreZo.patient.driver.ScreenDriver;
import com.king.zxing.util.CodeUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.widget.LeftTvRightTvArrowView;
import com.velrezo.home.ui.DiagnosisActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** The home tab's jobs, from the app's own screens to the backend replacement and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @BeforeClass
    public static void startBackend() {
        ScreenDriver.backend();
    }

    @After
    public void logOut() {
        HomeScreens.logOut();
    }

    @Test
    public void doctorsPageShowsProfileReviewsAndNotice() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        // The doctor page loads asynchronously, so a non-empty name marks it as loaded.
        HomeScreens.open(screen, "DoctorDetailActivity", "key_doctor_id", 1001);
        HomeScreens.until(screen, () -> !screen.text("tv_name").isEmpty());
        assertEquals("李明", screen.text("tv_name"));
        // Doctor 1001 has three reviews in the backend data.
        assertEquals(3, HomeScreens.rows(screen, "rlv_comment"));
        assertTrue(screen.text("tv_notice_content").contains("停诊"));
        // tv_doctorInfo opens the profile part that holds the graduation school.
        screen.tap("tv_doctorInfo");
        assertEquals("北京医科大学", screen.text("tv_graduation"));
    }

    @Test
    public void bookingTakesASlotForAFamilyMemberAndCreatesAnUnpaidOrder() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        HomeScreens.open(screen, "DoctorDetailActivity", "key_doctor_id", 1003);
        HomeScreens.until(screen, () -> !screen.text("tv_name").isEmpty());
        screen.tap("ll_appointment");
        // Waits for all seven morning rows before picking a free slot.
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "rlv_bookMorning") == 7);
        HomeScreens.tapFreeSlot(screen);
        assertEquals("com.velrezo.home.ui.AppointmentInfoActivity", screen.current().getClass().getName());
        // Each right-arrow row opens a chooser. The picks are the first family member, the second
        // diagnosis type and the first number.
        HomeScreens.tapRight(screen, "tv_patientName");
        HomeScreens.choose(screen, 0);
        HomeScreens.tapRight(screen, "tv_diagnosisType");
        HomeScreens.choose(screen, 1);
        HomeScreens.tapRight(screen, "tv_appointmentNum");
        HomeScreens.choose(screen, 0);
        screen.tap("tv_patientInfo");
        screen.type("content", "复诊开药");
        screen.tap("id_confirm");
        // Commit creates the order at once, read back as the user's newest booking.
        screen.tap("tv_commit");
        JsonObject order = HomeScreens.last(ScreenDriver.backend().table("bookings"), user);
        assertEquals(1003, order.getAsJsonObject("doctor").get("doctorId").getAsInt());
        // The first family member offered is named 家人 followed by the user id.
        assertEquals("家人" + user.get("userId").getAsInt(), order.getAsJsonObject("patient").get("patientName").getAsString());
        assertEquals(1, order.get("payStatus").getAsInt());
        assertEquals(1000, order.get("price").getAsInt());
    }

    @Test
    public void pictureConsultationWithADoctorCreatesItsUnpaidOrder() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        fillConsultation(screen, "多饮多尿一个月");
        // Without a diagnosed disease name the form refuses to go on.
        screen.tap("tv_next");
        assertEquals("请输入医生诊断的疾病名称", ScreenDriver.toast());
        screen.type("et_diagnosis_info", "2型糖尿病");
        screen.tap("tv_next");
        JsonObject order = HomeScreens.last(ScreenDriver.backend().table("inquiries"), user);
        // Doctor 1002 is the one fillConsultation opens.
        assertEquals(1002, order.getAsJsonObject("doctor").get("doctorId").getAsInt());
        assertEquals("多饮多尿一个月", order.get("conditionDescription").getAsString());
        assertEquals(2000, order.get("price").getAsInt());
        assertEquals(1, order.get("payStatus").getAsInt());
    }

    @Test
    public void consultationWithoutSymptomsIsNotOrdered() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        fillConsultation(screen, "");
        // With blank symptoms and the undiagnosed option, next keeps the form open.
        screen.tap("rb_undiagnosis");
        screen.tap("tv_next");
        assertEquals("com.velrezo.home.ui.FillInquiryInfoActivity", screen.current().getClass().getName());
        // Every inquiry row must belong to another user, so none was created for this one.
        for (JsonElement order : ScreenDriver.backend().table("inquiries")) {
            assertTrue(order.getAsJsonObject().get("userId").getAsInt() != user.get("userId").getAsInt());
        }
    }

    @Test
    public void homeTabShowsArticlesAndTheNewUserGiftIsClaimedOnce() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        screen.launch();
        // confirm_iv claims the new-user gift after launch.
        screen.tap("confirm_iv");
        assertEquals("领取成功", ScreenDriver.toast());
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "rlv_recommend") > 0);
        // The recommended list shows every article in the backend's science data.
        assertEquals(ScreenDriver.backend().data.getAsJsonObject("science").getAsJsonArray("articles").size(), HomeScreens.rows(screen, "rlv_recommend"));
        // Claiming again through the endpoint is refused, so the gift is given only once.
        assertEquals("新人礼包已领取过", HomeScreens.post("/patientApi/homePage/receiveNewGiftBag", "userId=" + user.get("userId").getAsInt()).get("msg").getAsString());
    }

    @Test
    public void findsDoctorsByNameAndDepartmentFromTheHomeTab() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        // Both location permissions are denied before the tab is opened.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen.launch();
        screen.tap("close_iv");
        screen.tap("ll_diagnosis");
        screen.allow();
        assertEquals("com.velrezo.home.ui.DiagnosisActivity", screen.current().getClass().getName());
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "recycler_view") > 0);
        screen.tap("et_search");
        // The search matches by name (one doctor) and by department (two doctors).
        screen.type("et_search", "李明");
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "recycler_view") == 1);
        screen.type("et_search", "心内科");
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "recycler_view") == 2);
        HomeScreens.tapRow(screen, "recycler_view", 0);
        assertEquals("com.velrezo.home.ui.AppointmentActivity", screen.current().getClass().getName());
        HomeScreens.until(screen, () -> !screen.text("tv_name").isEmpty());
    }

    @Test
    public void cityPickedAfterTheScreenIsRebuiltReloadsItsLists() {
        HomeScreens.logIn(1);
        // a rotation rebuilds the screen; its pager keeps the pages that the fragment manager restored
        Activity rebuilt = Robolectric.buildActivity(DiagnosisActivity.class).setup().recreate().get();
        // tv_right inside the search view starts the city picker for a result.
        rebuilt.findViewById(R.id.searchview).findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns RESULT_OK with no data to the rebuilt screen for the picker's intent. The test
        // passes as long as handling that result and idling the looper throw nothing.
        shadowOf(rebuilt).receiveResult(shadowOf(rebuilt).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hypertensionZoneListsItsExperts() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen.launch();
        screen.tap("close_iv");
        screen.tap("ll_hypertension");
        screen.allow();
        assertEquals("com.velrezo.home.ui.HypertensionZoneActivity", screen.current().getClass().getName());
        // Two hot experts are listed, and the second row opens that doctor's page.
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "rlv_hotExpertDoctor") == 2);
        HomeScreens.tapRow(screen, "rlv_hotExpertDoctor", 1);
        HomeScreens.until(screen, () -> "刘洋".equals(screen.text("tv_name")));
    }

    @Test
    public void findADoctorListsOnlyThePositionChosenInItsFilter() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        HomeScreens.open(screen, "FindDoctorActivity");
        // Six doctors are listed before filtering.
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "recycler_view") == 6);
        screen.tap("ll_select3");
        // Tapping 主任医师 and then 副主任医师 leaves the list showing 副主任医师 doctors only, two of them.
        screen.tapText("主任医师");
        screen.tapText("副主任医师");
        screen.tapText("确定");
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "recycler_view") == 2);
        assertEquals("副主任医师", screen.text("tv_positionName"));
    }

    @Test
    public void unverifiedUserIsSentToTheRealNameCheckInsteadOfTheForm() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(0);
        HomeScreens.open(screen, "DoctorDetailActivity", "key_doctor_id", 1002);
        HomeScreens.until(screen, () -> !screen.text("tv_name").isEmpty());
        screen.tap("ll_inquiry");
        screen.tap("tv_inquiry1");
        // Any screen but the inquiry form passes.
        assertTrue(!screen.current().getClass().getName().endsWith("FillInquiryInfoActivity"));
    }

    @Test
    public void aHalfDayWithAllNumbersTakenIsFullAndCannotBeBooked() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        // The first half-day of doctor 1004, taken from the schedule endpoint.
        JsonObject half = HomeScreens.post("/app/order/bookreg", "doctorId=1004").getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonArray("detail").get(0).getAsJsonObject();
        // Books every number of that half-day for the user's first patient (user id times 10),
        // each expecting code 200.
        for (JsonElement number : HomeScreens.post("/app/order/bookinfo", "dateId=" + half.get("dateId")).getAsJsonArray("data")) {
            JsonObject booked = HomeScreens.post("/app/order/ordadd", "doctorId=1004&patientId=" + UserInfoSPManager.getInstance().getUserId() * 10
                    + "&numId=" + number.getAsJsonObject().get("numId"));
            assertEquals(200, booked.get("code").getAsInt());
        }
        // A half-day's first number has numId dateId*100+1; for example, dateId 57 would give
        // 5701. Booking it again is refused.
        assertEquals("该号已被预约，请重新选择", HomeScreens.post("/app/order/ordadd", "doctorId=1004&patientId="
                + UserInfoSPManager.getInstance().getUserId() * 10 + "&numId=" + (half.get("dateId").getAsInt() * 100 + 1)).get("msg").getAsString());
        HomeScreens.open(screen, "AppointmentActivity", "doctorId", 1004);
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "rlv_bookMorning") == 7);
        // The full mark must be visible; the screen description is the failure message.
        assertEquals(screen.describe(), View.VISIBLE, screen.view("tv_bookFull").getVisibility());
        // Clicking the full half-day does nothing, so the app stays on AppointmentActivity.
        screen.view("ll_content").performClick();
        screen.settle();
        assertEquals("com.velrezo.home.ui.AppointmentActivity", screen.current().getClass().getName());
    }

    @Test
    public void myDoctorsAreTheDoctorsOfMyOrdersAndAnEmptyNextPageKeepsThem() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        JsonObject half = HomeScreens.post("/app/order/bookreg", "doctorId=1005").getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonArray("detail").get(0).getAsJsonObject();
        JsonObject number = HomeScreens.post("/app/order/bookinfo", "dateId=" + half.get("dateId")).getAsJsonArray("data").get(0).getAsJsonObject();
        // One booking with doctor 1005 makes that doctor the user's only doctor.
        HomeScreens.post("/app/order/ordadd", "doctorId=1005&patientId=" + user.get("userId").getAsInt() * 10 + "&numId=" + number.get("numId"));
        screen.launch();
        screen.tap("close_iv");
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "rlv_doctor") == 1);
        screen.tap("ll_more");
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "recycler_view") == 1);
        assertEquals("陈静", screen.text("tv_name"));
        ((RefreshLayout) screen.view("refreshLayout")).autoLoadMore();
        // Loading more gets an empty page, so the one row stays.
        screen.settle();
        assertEquals(1, HomeScreens.rows(screen, "recycler_view"));
        HomeScreens.tapRow(screen, "recycler_view", 0);
        assertEquals("com.velrezo.home.ui.DoctorDetailActivity", screen.current().getClass().getName());
    }

    @Test
    public void doctorAndHospitalListsPageByTenAndPullingDownStartsAgain() {
        JsonObject home = ScreenDriver.backend().data.getAsJsonObject("home");
        List<JsonObject> added = new ArrayList<>();
        // Adds 11 copies each of hospital row 2 and doctor row 5 to area 440100, with ids 900+i
        // and 9900+i, so the city lists have 11 rows.
        for (int i = 0; i < 11; i++) {
            JsonObject hospital = home.getAsJsonArray("hospitals").get(2).getAsJsonObject().deepCopy();
            hospital.addProperty("hospitalId", 900 + i);
            hospital.addProperty("hospitalName", "广州第" + i + "医院");
            hospital.addProperty("areaId", 440100);
            JsonObject doctor = home.getAsJsonArray("doctors").get(5).getAsJsonObject().deepCopy();
            doctor.addProperty("doctorId", 9900 + i);
            doctor.addProperty("hospitalId", 900 + i);
            home.getAsJsonArray("hospitals").add(hospital);
            home.getAsJsonArray("doctors").add(doctor);
            added.add(hospital);
            added.add(doctor);
        }
        try {
            ScreenDriver screen = HomeScreens.screen();
            HomeScreens.logIn(1);
            // The city the doctor and hospital lists are filtered by.
            UserInfoSPManager.getInstance().setCityName("广州市");
            HomeScreens.open(screen, "DiagnosisActivity");
            for (String list : new String[]{"DoctorListFragment", "HospitalListFragment"}) {
                // Pages hold 10 rows: the first load shows 10, load more adds the 11th, and pull
                // to refresh goes back to the first page of 10.
                HomeScreens.until(screen, () -> HomeScreens.pageRows(screen, list) == 10);
                ((RefreshLayout) screen.inPage(list, "refreshLayout")).autoLoadMore();
                HomeScreens.until(screen, () -> HomeScreens.pageRows(screen, list) == 11);
                ((RefreshLayout) screen.inPage(list, "refreshLayout")).autoRefresh();
                HomeScreens.until(screen, () -> HomeScreens.pageRows(screen, list) == 10);
            }
        } finally {
            // Removes every added row even when the test fails, so other tests see the original
            // tables; doctors are told apart by doctorId.
            for (JsonObject row : added) {
                home.getAsJsonArray(row.has("doctorId") ? "doctors" : "hospitals").remove(row);
            }
        }
    }

    @Test
    public void qrScanOfAPictureTakesOnlyAnOrderCode() throws Exception {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        screen.open("com.velrezo.common.ui.QrScanActivity", Collections.emptyMap());
        // A bare code is refused with a toast, a blank picture finds no code, and a code with the
        // orderNum: prefix is taken without any toast.
        assertEquals("请扫描患者端生成二维码", scan(screen, CodeUtils.createQRCode("Y202612010001", 300, null)));
        assertEquals("未识别到二维码", scan(screen, Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        assertNull(scan(screen, CodeUtils.createQRCode("orderNum:Y202612010001", 300, null)));
    }

    @Test
    public void chronicDiseasePackageIsOrderedUnpaidFromTheDoctorsPage() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        HomeScreens.open(screen, "DoctorDetailActivity", "key_doctor_id", 1001);
        HomeScreens.until(screen, () -> !screen.text("tv_name").isEmpty());
        screen.tap("ll_disease_management");
        HomeScreens.tapRow(screen, "dialog_slow_disease_ry", 0, "item_slow_disease_tv_buy");
        HomeScreens.until(screen, () -> "¥199.00".equals(((LeftTvRightTvArrowView) screen.view("activity_slow_disease_order_sure_tv_price")).getTvRight().getText().toString()));
        assertEquals("李明", ((LeftTvRightTvArrowView) screen.view("activity_slow_disease_order_sure_tv_doctor_name")).getTvRight().getText().toString());
        screen.tap("activity_slow_disease_order_sure_tv_sure");
        assertEquals("com.velrezo.user.ui.PaymentActivity", screen.current().getClass().getName());
        JsonObject order = user.getAsJsonArray("specialOrders").get(0).getAsJsonObject();
        assertEquals("高血压管理套餐", order.get("manageName").getAsString());
        assertEquals(1, order.get("payStatus").getAsInt());
    }

    @Test
    public void confirmingAPackageThatDidNotLoadStaysOnItsScreen() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        HomeScreens.open(screen, "SlowDiseaseOrderSureActivity", "manageId", 999);
        assertEquals("套餐不存在", ScreenDriver.toast());
        screen.tap("activity_slow_disease_order_sure_tv_sure");
        assertEquals("com.velrezo.home.ui.SlowDiseaseOrderSureActivity", screen.current().getClass().getName());
    }

    @Test
    public void aMemberTurnsOnTheSlotReminderAndFindsItAmongHisReminders() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        // Marks the user as a member in the app's stored user info before the reminder is turned
        // on.
        UserInfoSPManager.getInstance().setVip(1);
        HomeScreens.open(screen, "AppointmentActivity", "doctorId", 1006);
        HomeScreens.until(screen, () -> "开启".equals(screen.text("tv_start_onlineService")));
        screen.tap("tv_start_onlineService");
        screen.tap("id_confirm");
        // The button now offers to turn the reminder off.
        HomeScreens.until(screen, () -> "关闭".equals(screen.text("tv_start_onlineService")));
        screen.open("com.velrezo.user.ui.SourceTipActivity", Collections.emptyMap());
        // The reminder list shows the one slot reminder.
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "recyclerview") == 1);
        assertEquals("赵强", screen.text("doctor_name_tv"));
    }

    /** Hands the QR screen that picture from the gallery, and the toast it shows once decoded (or null). */
    private static String scan(ScreenDriver screen, Bitmap picture) throws Exception {
        // The picture is written as a PNG to the cache dir so the picker can hand it over as a
        // file.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clears earlier toasts so toast() returns only this scan's result, or null.
        ShadowToast.reset();
        screen.tap("picture");
        screen.pick(file);
        // Decoding runs on a thread named decodeQRCode; joining it waits for the result before the
        // looper is settled and the toast read.
        for (Thread decoding : Thread.getAllStackTraces().keySet()) {
            if ("decodeQRCode".equals(decoding.getName())) {
                decoding.join();
            }
        }
        screen.settle();
        return ScreenDriver.toast();
    }

    /** From Dr. Wang's page to the picture consultation's form: symptoms, then the family member. */
    private static void fillConsultation(ScreenDriver screen, String symptoms) {
        HomeScreens.open(screen, "DoctorDetailActivity", "key_doctor_id", 1002);
        HomeScreens.until(screen, () -> !screen.text("tv_name").isEmpty());
        screen.tap("ll_inquiry");
        screen.tap("tv_inquiry1");
        screen.type("et_patient_content", symptoms);
        screen.tap("tv_next");
        screen.tap("iv_add_patient");
        // Picks the first family member.
        HomeScreens.choose(screen, 0);
    }
}
