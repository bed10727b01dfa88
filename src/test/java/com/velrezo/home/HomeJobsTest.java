package com.velrezo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velreZo.patient.driver.ScreenDriver;
import com.velrezo.common.sp.UserInfoSPManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import backend.BackendServer;

/** Issue 7: the home tab's jobs, from the app's own screens to the backend replacement and back. */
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
        HomeScreens.open(screen, "DoctorDetailActivity", "key_doctor_id", 1001);
        HomeScreens.until(screen, () -> !HomeScreens.text(screen, "tv_name").isEmpty());
        assertEquals("李明", HomeScreens.text(screen, "tv_name"));
        assertEquals(3, HomeScreens.rows(screen, "rlv_comment"));
        assertTrue(HomeScreens.text(screen, "tv_notice_content").contains("停诊"));
        screen.tap("tv_doctorInfo");
        assertEquals("北京医科大学", HomeScreens.text(screen, "tv_graduation"));
    }

    @Test
    public void bookingTakesASlotForAFamilyMemberAndCreatesAnUnpaidOrder() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        HomeScreens.open(screen, "DoctorDetailActivity", "key_doctor_id", 1003);
        HomeScreens.until(screen, () -> !HomeScreens.text(screen, "tv_name").isEmpty());
        screen.tap("ll_appointment");
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "rlv_bookMorning") == 7);
        HomeScreens.tapFreeSlot(screen);
        assertEquals("com.velrezo.home.ui.AppointmentInfoActivity", screen.current().getClass().getName());
        HomeScreens.tapRight(screen, "tv_patientName");
        HomeScreens.choose(screen, 0);
        HomeScreens.tapRight(screen, "tv_diagnosisType");
        HomeScreens.choose(screen, 1);
        HomeScreens.tapRight(screen, "tv_appointmentNum");
        HomeScreens.choose(screen, 0);
        screen.tap("tv_patientInfo");
        screen.type("content", "复诊开药");
        screen.tap("id_confirm");
        screen.tap("tv_commit");
        JsonObject order = HomeScreens.lastOrder("bookings", user);
        assertEquals(1003, order.getAsJsonObject("doctor").get("doctorId").getAsInt());
        assertEquals("家人" + user.get("userId").getAsInt(), order.getAsJsonObject("patient").get("patientName").getAsString());
        assertEquals(1, order.get("payStatus").getAsInt());
        assertEquals(1000, order.get("price").getAsInt());
    }

    @Test
    public void pictureConsultationWithADoctorCreatesItsUnpaidOrder() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        fillConsultation(screen, "多饮多尿一个月");
        screen.tap("tv_next");
        assertEquals("请输入医生诊断的疾病名称", HomeScreens.toast());
        screen.type("et_diagnosis_info", "2型糖尿病");
        screen.tap("tv_next");
        JsonObject order = HomeScreens.lastOrder("inquiries", user);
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
        screen.tap("rb_undiagnosis");
        screen.tap("tv_next");
        assertEquals("com.velrezo.home.ui.FillInquiryInfoActivity", screen.current().getClass().getName());
        for (JsonElement order : ScreenDriver.backend().table("inquiries")) {
            assertTrue(order.getAsJsonObject().get("userId").getAsInt() != user.get("userId").getAsInt());
        }
    }

    @Test
    public void homeTabShowsArticlesAndTheNewUserGiftIsClaimedOnce() {
        ScreenDriver screen = HomeScreens.screen();
        JsonObject user = HomeScreens.logIn(1);
        screen.launch();
        screen.tap("confirm_iv");
        assertEquals("领取成功", HomeScreens.toast());
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "rlv_recommend") > 0);
        assertEquals(ScreenDriver.backend().data.getAsJsonObject("science").getAsJsonArray("articles").size(), HomeScreens.rows(screen, "rlv_recommend"));
        assertEquals("新人礼包已领取过", HomeScreens.post("/patientApi/homePage/receiveNewGiftBag", "userId=" + user.get("userId").getAsInt()).get("msg").getAsString());
    }

    @Test
    public void findsDoctorsByNameAndDepartmentFromTheHomeTab() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        screen.launch();
        screen.tap("close_iv");
        screen.tap("ll_diagnosis");
        assertEquals("com.velrezo.home.ui.DiagnosisActivity", screen.current().getClass().getName());
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "recycler_view") > 0);
        screen.tap("et_search");
        screen.type("et_search", "李明");
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "recycler_view") == 1);
        screen.type("et_search", "心内科");
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "recycler_view") == 2);
        HomeScreens.tapRow(screen, "recycler_view", 0);
        assertEquals("com.velrezo.home.ui.AppointmentActivity", screen.current().getClass().getName());
        HomeScreens.until(screen, () -> !HomeScreens.text(screen, "tv_name").isEmpty());
    }

    @Test
    public void hypertensionZoneListsItsExperts() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        screen.launch();
        screen.tap("close_iv");
        screen.tap("ll_hypertension");
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "rlv_hotExpertDoctor") == 2);
        HomeScreens.tapRow(screen, "rlv_hotExpertDoctor", 1);
        HomeScreens.until(screen, () -> "刘洋".equals(HomeScreens.text(screen, "tv_name")));
    }

    @Test
    public void unverifiedUserIsSentToTheRealNameCheckInsteadOfTheForm() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(0);
        HomeScreens.open(screen, "DoctorDetailActivity", "key_doctor_id", 1002);
        HomeScreens.until(screen, () -> !HomeScreens.text(screen, "tv_name").isEmpty());
        screen.tap("ll_inquiry");
        screen.tap("tv_inquiry1");
        assertTrue(!screen.current().getClass().getName().endsWith("FillInquiryInfoActivity"));
    }

    @Test
    public void aHalfDayWithAllNumbersTakenIsFullAndCannotBeBooked() {
        ScreenDriver screen = HomeScreens.screen();
        HomeScreens.logIn(1);
        JsonObject half = HomeScreens.post("/app/order/bookreg", "doctorId=1004").getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonArray("detail").get(0).getAsJsonObject();
        for (JsonElement number : HomeScreens.post("/app/order/bookinfo", "dateId=" + half.get("dateId")).getAsJsonArray("data")) {
            JsonObject booked = HomeScreens.post("/app/order/ordadd", "doctorId=1004&patientId=" + UserInfoSPManager.getInstance().getUserId() * 10
                    + "&numId=" + number.getAsJsonObject().get("numId"));
            assertEquals(200, booked.get("code").getAsInt());
        }
        assertEquals("该号已被预约，请重新选择", HomeScreens.post("/app/order/ordadd", "doctorId=1004&patientId="
                + UserInfoSPManager.getInstance().getUserId() * 10 + "&numId=" + (half.get("dateId").getAsInt() * 100 + 1)).get("msg").getAsString());
        HomeScreens.open(screen, "AppointmentActivity", "doctorId", 1004);
        HomeScreens.until(screen, () -> HomeScreens.rows(screen, "rlv_bookMorning") == 7);
        assertEquals(screen.describe(), View.VISIBLE, screen.view("tv_bookFull").getVisibility());
        screen.view("ll_content").performClick();
        screen.settle();
        assertEquals("com.velrezo.home.ui.AppointmentActivity", screen.current().getClass().getName());
    }

    /** From Dr. Wang's page to the picture consultation's form: symptoms, then the family member. */
    private static void fillConsultation(ScreenDriver screen, String symptoms) {
        HomeScreens.open(screen, "DoctorDetailActivity", "key_doctor_id", 1002);
        HomeScreens.until(screen, () -> !HomeScreens.text(screen, "tv_name").isEmpty());
        screen.tap("ll_inquiry");
        screen.tap("tv_inquiry1");
        screen.type("et_patient_content", symptoms);
        screen.tap("tv_next");
        screen.tap("iv_add_patient");
        HomeScreens.choose(screen, 0);
    }
}
