/*
 * Walks the me tab and the screens it opens, driving them with ScreenDriver and UserScreens. Each
 * outcome is checked on screen and in the backend's JSON tables, which are read with find after
 * the app has made its calls. meTab logs in the seeded user 13800000001 when asked, launches,
 * dismisses any welcome dialog and taps the tab. Tests that change a mobile or a password create
 * their own account with ownUser, so the seeded users stay as the other tests expect. A few calls
 * go straight to the API through RetrofitUtils, with execute() running them synchronously.
 */
package com.velrezo.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.velreZo.patient.driver.ScreenDriver;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.widget.LeftTvRightTvArrowView;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.ui.AppointmentOrderDetailActivity;
import com.velrezo.user.ui.FamilyInfomationActivity;
import com.velrezo.user.ui.FamilyManageActivity;
import com.velrezo.user.ui.InquiryOrderDetailActivity;
import com.velrezo.user.ui.MobileActivity;
import com.velrezo.user.ui.MyDoctorActivity;
import com.velrezo.user.ui.NewLoginActivity;
import com.velrezo.user.ui.OrderListActivity;
import com.velrezo.user.ui.PaymentActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import backend.BackendServer;

/**
 * The me tab and what it opens, through the screens and the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private ScreenDriver screen;
    /**
     * The shared server whose tables the tests read and change; it is set again before each test.
     */
    private BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        ScreenDriver.backend();
    }

    @Before
    public void start() {
        screen = UserScreens.screen();
        backend = ScreenDriver.backend();
        // Ends any chat session left by an earlier test before the screens start.
        EMClient.getInstance().logout(true, null);
    }

    private void meTab(boolean loggedIn) {
        if (loggedIn) {
            UserScreens.logIn("13800000001");
        }
        screen.launch();
        // Runs pending work so a welcome dialog from this launch exists before it is looked up. It
        // is dismissed so the tab tap reaches the main screen.
        UserScreens.later(screen);
        Dialog welcome = ShadowDialog.getLatestDialog();
        // getLatestDialog can be null or an already closed dialog, hence both checks.
        if (welcome != null && welcome.isShowing()) {
            welcome.dismiss();
        }
        screen.tap("main_tab_me");
    }

    private JsonObject booking(String orderNum) {
        // Looks the booking up on every call, so a value read after a screen acts is the current
        // one.
        return backend.find("bookings", "orderNum", orderNum);
    }

    @Test
    public void loggedOutMeTabAsksToLogIn() {
        meTab(false);
        assertEquals("未登录", UserScreens.meText(screen, "tv_name"));
        // Logged out, a protected entry sends the user to NewLoginActivity instead of opening.
        UserScreens.tapMe(screen, "ll_my_comment");
        assertTrue(screen.current() instanceof NewLoginActivity);
    }

    @Test
    public void familyMemberIsAddedWithItsRulesAndDeleted() {
        meTab(true);
        UserScreens.tapMe(screen, "ll_family_manager");
        RecyclerView list = (RecyclerView) screen.view("recycler_view");
        // The seeded user starts with two family members.
        assertEquals(2, list.getAdapter().getItemCount());
        // both members show, one row under the other, with the second's ID number and mobile in sight
        View first = UserScreens.row(list, 0);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("110101********0022", UserScreens.text(second, "tv_idcard"));
        assertEquals("138****0011", UserScreens.text(second, "tv_phone"));
        // getGlobalVisibleRect returns false when a view is clipped out entirely. Together with
        // the top-below-bottom check, this proves the second row's phone is in sight.
        assertTrue(second.getTop() >= first.getBottom() && second.findViewById(R.id.tv_phone).getGlobalVisibleRect(new Rect()));
        // The first tap opens the add form; the second submits it empty and is refused for the
        // missing name.
        screen.tap("tv_right");
        screen.tap("tv_right");
        assertEquals("请输入姓名", ScreenDriver.toast());

        screen.type("et_name", "王小红");
        screen.type("et_idcard", "440304199003073016");
        // Sex and age are set by opening each picker and confirming it unchanged.
        screen.tap("sex_rl");
        screen.tap("confirm_tv");
        screen.tap("age_rl");
        screen.tap("confirm_tv");
        screen.tap("place_rl");
        screen.type("et_search", "上海");
        ListView found = (ListView) screen.view("listview_search_result");
        // performItemClick with a null view selects result row 0 as a touch would, and settle lets
        // the city reach tv_city.
        found.performItemClick(null, 0, 0);
        screen.settle();
        assertEquals("上海", screen.text("tv_city"));
        // A seven-digit number is refused on submit.
        screen.type("et_mobile", "1370000");
        screen.tap("tv_right");
        assertEquals("请输入正确的手机号", ScreenDriver.toast());

        screen.type("et_mobile", "13700000003");
        screen.tap("tv_code");
        // Lets the code request finish, so the backend holds a code for the number before smsCode
        // reads it.
        UserScreens.later(screen);
        screen.type("et_code", ScreenDriver.smsCode("13700000003"));
        screen.tap("tv_right");
        assertEquals("添加成功", screen.text("content"));
        screen.tap("id_confirm");
        assertTrue(screen.current() instanceof FamilyManageActivity);
        list = (RecyclerView) screen.view("recycler_view");
        assertEquals(3, list.getAdapter().getItemCount());
        // The new member is appended as the third patient. Confirming the age picker unchanged
        // stored age 1.
        JsonObject added = backend.find("users", "mobile", "13800000001").getAsJsonArray("patients").get(2).getAsJsonObject();
        assertEquals("王小红", added.get("patientName").getAsString());
        assertEquals(1, added.get("age").getAsInt());

        // Opening the new row, deleting it and confirming in the popup returns to the list with
        // two members again.
        UserScreens.row(list, 2).performClick();
        screen.settle();
        assertEquals("王小红", screen.text("tv_name1"));
        screen.tap("tv_delete");
        UserScreens.tapInPopup(screen, "tv_true");
        assertTrue(screen.current() instanceof FamilyManageActivity);
        assertEquals(2, ((RecyclerView) screen.view("recycler_view")).getAdapter().getItemCount());
    }

    @Test
    public void nicknameIsEdited() {
        meTab(true);
        UserScreens.tapMe(screen, "iv_head");
        // The edit screen's tv_right puts the nickname back on the profile. The profile's own
        // tv_right then submits it to the backend and the local store.
        screen.tap("tv_nickName");
        screen.type("et_nick", "小张");
        screen.tap("tv_right");
        assertEquals("小张", screen.text("tv_nickName"));
        screen.tap("tv_right");
        assertEquals("提交成功", ScreenDriver.toast());
        assertEquals("小张", backend.find("users", "mobile", "13800000001").get("nickName").getAsString());
        assertEquals("小张", UserInfoSPManager.getInstance().getNickName());
    }

    @Test
    public void ordersShowTheirStatesAndAPaidBookingIsCancelledButNotAFinishedOne() throws Exception {
        // Marks this booking paid before the list loads, so the cancel below works on a paid
        // booking.
        ScreenDriver.paid("Y202612010002");
        meTab(true);
        UserScreens.tapMe(screen, "ll_order_appointment");
        OrderListActivity orders = (OrderListActivity) screen.current();
        RecyclerView all = tabList(orders, 0);
        // Tab 0 holds all four bookings; tab 1 holds only the one awaiting payment.
        assertEquals(4, all.getAdapter().getItemCount());
        assertEquals(1, tabList(orders, 1).getAdapter().getItemCount());
        assertEquals("待支付", UserScreens.text(UserScreens.row(tabList(orders, 1), 0), "tv_orderStatus"));

        // Row 1 is the booking that the cancel below changes. later lets its detail load before
        // the status is read.
        UserScreens.row(all, 1).performClick();
        UserScreens.later(screen);
        assertTrue(screen.current() instanceof AppointmentOrderDetailActivity);
        assertEquals("预约成功", screen.text("tv_orderStatus"));
        screen.tap("tv_orderStatusButton");
        screen.tap("id_confirm");
        assertEquals("订单已取消", ScreenDriver.toast());
        assertEquals(2, booking("Y202612010002").get("orderStatus").getAsInt());
        assertEquals(0, booking("Y202612010002").get("refundStatus").getAsInt());

        // Calls the cancel endpoint directly on the finished booking. The server itself must
        // refuse it and leave its status as it was.
        BaseEntity finished = RetrofitUtils.getInstance().getFlowerApi().cancelOrder("Y202612010001", 1).execute().body();
        assertEquals("该订单不能取消", finished.getMsg());
        assertEquals(0, booking("Y202612010001").get("orderStatus").getAsInt());
    }

    /**
     * Assumes the fragment manager lists the tab fragments in tab order and that the indexed one
     * has created its view. Otherwise getView() returns null.
     */
    private static RecyclerView tabList(OrderListActivity orders, int tab) {
        Fragment fragment = orders.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void anOrderPaidThroughAlipayOrWeChatStaysUnpaid() {
        meTab(true);
        UserScreens.tapMe(screen, "ll_order_appointment");
        RecyclerView unpaid = tabList((OrderListActivity) screen.current(), 1);
        // Row 0 of the unpaid tab is booking Y202612010003; its button opens PaymentActivity.
        UserScreens.row(unpaid, 0).performClick();
        screen.settle();
        screen.tap("tv_orderStatusButton");
        assertTrue(screen.current() instanceof PaymentActivity);
        ((RadioButton) screen.view("rb_wx")).setChecked(true);
        // With the first option the tap leaves PaymentActivity up. With the second, a
        // not-completed toast shows and the screen closes. In both cases the booking keeps
        // payStatus 1.
        screen.tap("tv_pay");
        assertTrue(screen.current() instanceof PaymentActivity);
        ((RadioButton) screen.view("rb_zfb")).setChecked(true);
        screen.tap("tv_pay");
        assertEquals("支付未完成", ScreenDriver.toast());
        assertFalse(screen.current() instanceof PaymentActivity);
        assertEquals(1, booking("Y202612010003").get("payStatus").getAsInt());
    }

    @Test
    public void aFinishedOrderIsReviewedOnceAndShowsInMyComments() {
        meTab(true);
        UserScreens.tapMe(screen, "ll_order_appointment");
        RecyclerView all = tabList((OrderListActivity) screen.current(), 0);
        // The appraise link on row 0 opens the review form for booking Y202612010001.
        UserScreens.row(all, 0).findViewById(R.id.item_order_item_doctor_tv_appraise).performClick();
        screen.settle();
        RecyclerView labels = (RecyclerView) screen.view("activity_appraise_service_recyclerview_label");
        assertEquals(3, labels.getAdapter().getItemCount());
        // Selects the first label by clicking the TextView found by type inside its row.
        ScreenDriver.find(UserScreens.row(labels, 0), android.widget.TextView.class).performClick();
        ScreenDriver.find(screen.view("activity_appraise_service_csl_appraise"), EditText.class).setText("医生很专业");
        screen.tap("activity_appraise_service_check_box");
        screen.tap("activity_appraise_service_tv_publish");
        assertEquals("发布成功", ScreenDriver.toast());
        assertEquals(2, booking("Y202612010001").get("evaluationStatus").getAsInt());

        // Back on the me tab, my comments lists just this one review with its text.
        screen.back();
        UserScreens.tapMe(screen, "ll_my_comment");
        RecyclerView comments = (RecyclerView) screen.view("recycler_view");
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("医生很专业", UserScreens.text(UserScreens.row(comments, 0), "tv_evaluationMsg"));
    }

    @Test
    public void logOutSignsOutOfServerChatAndPushAndOpensTheLogin() throws Exception {
        meTab(true);
        // Logs into chat first so the exit has a session to end. The callback ignores the result.
        EMClient.getInstance().login("patient1", "patient1", new com.hyphenate.EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        UserScreens.tapMe(screen, "iv_setting");
        screen.tap("tv_exit");
        // Exit must open the login, clear the stored flag and the chat user. A direct logout call
        // afterwards gets 401, so the server no longer accepts the session.
        assertTrue(screen.current() instanceof NewLoginActivity);
        assertFalse(UserInfoSPManager.getInstance().getIsLogin());
        assertNull(EMClient.getInstance().getCurrentUser());
        BaseEntity after = RetrofitUtils.getInstance().getFlowerApi().logout(1).execute().body();
        assertEquals(401, after.getCode());
    }

    @Test
    public void followUpReplyIsStored() {
        meTab(true);
        UserScreens.tapMe(screen, "ll_my_follow");
        RecyclerView follows = (RecyclerView) screen.view("activity_my_follow_ry_follow");
        UserScreens.row(follows, 0).performClick();
        screen.settle();
        RecyclerView plans = (RecyclerView) screen.view("activity_follow_up_log_ry");
        // Plan row 1's link reads as the reply label, which is checked before it is clicked.
        View reply = UserScreens.row(plans, 1).findViewById(R.id.item_ry_follow_log_time_tv_detail_or_reply);
        assertEquals("回复", ((android.widget.TextView) reply).getText().toString());
        reply.performClick();
        screen.settle();
        screen.type("activity_follow_detail_et_reply_content", "头晕好多了");
        screen.tap("activity_follow_detail_tv_reply");
        assertEquals("回复成功", ScreenDriver.toast());
        // The reply is the second entry of followTalks, after the one already there, and the
        // plan's userSurplus reads 2.
        JsonObject plan = backend.find("users", "mobile", "13800000001").getAsJsonArray("follows").get(0).getAsJsonObject()
                .getAsJsonArray("plans").get(1).getAsJsonObject();
        assertEquals(2, plan.get("userSurplus").getAsInt());
        assertEquals("头晕好多了", plan.getAsJsonArray("followTalks").get(1).getAsJsonObject().get("talkContent").getAsString());
    }

    @Test
    public void myDoctorsComeFromMyOrdersAndASlotReminderIsTurnedOff() {
        meTab(true);
        UserScreens.tapMe(screen, "ll_my_doctor");
        assertTrue(screen.current() instanceof MyDoctorActivity);
        // The two doctors come from the user's orders.
        assertEquals(2, ((RecyclerView) screen.view("recycler_view")).getAdapter().getItemCount());

        screen.back();
        UserScreens.tapMe(screen, "ll_source_tip");
        RecyclerView tips = (RecyclerView) screen.view("recyclerview");
        assertEquals("关闭", UserScreens.text(UserScreens.row(tips, 0), "close_tv"));
        // Closing the first reminder means its close link, the confirm, then later for the
        // request. getAsString reads a JSON number 0 as "0" too, so the status matches either way.
        UserScreens.row(tips, 0).findViewById(R.id.close_tv).performClick();
        screen.settle();
        screen.tap("id_confirm");
        UserScreens.later(screen);
        assertEquals("0", backend.find("users", "mobile", "13800000001").getAsJsonArray("alerts").get(0).getAsJsonObject().get("alertStatus").getAsString());
        // After tv_right the reminder list holds one entry.
        screen.tap("tv_right");
        assertEquals(1, ((RecyclerView) screen.view("recyclerview")).getAdapter().getItemCount());
    }

    /** A user of the test's own (its number changes), with a password and a family member, logged in. */
    private JsonObject ownUser(int id, String mobile) {
        // JsonParser.parseString is lenient, so unquoted keys and single quotes are accepted. The
        // member's id is id * 10, so 63 gives patient 630, which a later test passes to
        // MobileActivity.
        JsonObject user = JsonParser.parseString("{userId: " + id + ", mobile: '" + mobile + "', password: 'pass1', nickName: '王五',"
                + " hxUserName: 'patient" + id + "', headPhoto: '', isAuth: 1, patients: [{patientId: " + id * 10 + ", userId: " + id + ","
                + " patientName: '王五', idCard: '110101198001010010', sex: 0, age: 40, patientAddr: '北京', patientMobile: '" + mobile + "',"
                + " defaultType: 1, proveType: 1}]}").getAsJsonObject();
        // The object added here is the one stored, so later asserts read the backend's own edits
        // to it.
        backend.table("users").add(user);
        UserScreens.logIn(mobile);
        return user;
    }

    @Test
    public void aNewHeadPhotoIsPickedUploadedAndServed() throws Exception {
        UserScreens.logIn("13800000002");
        // Grants the camera permissions up front so the photo click is not held by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.CameraPermissions);
        screen.open("com.velrezo.user.ui.PersonalnformationActivity", Collections.emptyMap());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes an 8x8 PNG whose bytes are later compared with what the server serves.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the system's picker: the user picks the picture
        screen.view("civ_headPhoto").performClick();
        // The click starts a chooser for result, and the next started activity is popped from the
        // queue. The result is then delivered with request code 2 and the file URI as its data, as
        // a picker returns it.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen.current()).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(screen.current()).callOnActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        screen.settle();
        screen.tap("tv_right");
        assertEquals("提交成功", ScreenDriver.toast());
        String url = backend.find("users", "mobile", "13800000002").get("headPhoto").getAsString();
        assertEquals(url, UserInfoSPManager.getInstance().getHeadPhoto());
        // The served file must match the written one byte for byte.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void theMobileIsChangedWithACodeSentToTheNewNumberAndTheFamilyMemberFollows() {
        JsonObject user = ownUser(61, "13600000061");
        screen.open("com.velrezo.user.ui.PersonalnformationActivity", Collections.emptyMap());
        screen.tap("tv_mobile2");
        screen.type("et_mobile", "13600000062");
        // The code is requested for the new number, and switch_Button is tapped so that the change
        // also reaches the family member.
        screen.tap("tv_code");
        screen.type("et_code", ScreenDriver.smsCode("13600000062"));
        screen.tap("switch_Button");
        screen.tap("tv_right");
        assertEquals("修改成功", ScreenDriver.toast());
        // 13600000062 masks to 136 + **** + 0062.
        assertEquals("136****0062", screen.text("tv_mobile"));
        assertEquals("13600000062", UserInfoSPManager.getInstance().getMobile());
        // Read from the stored record itself, which the backend edited in place.
        assertEquals("13600000062", user.get("mobile").getAsString());
        assertEquals("13600000062", user.getAsJsonArray("patients").get(0).getAsJsonObject().get("patientMobile").getAsString());
    }

    @Test
    public void aFamilyMembersMobileIsChangedOnItsInformationAndOnTheMobileScreen() {
        JsonObject patient = ownUser(63, "13600000063").getAsJsonArray("patients").get(0).getAsJsonObject();
        screen.open("com.velrezo.user.ui.FamilyManageActivity", Collections.emptyMap());
        UserScreens.later(screen);
        UserScreens.row((RecyclerView) screen.view("recycler_view"), 0).performClick();
        screen.settle();
        // rl6 opens the member's phone change, with its own code field.
        screen.tap("rl6");
        screen.type("et_phone", "13600000064");
        screen.tap("tv_getcode");
        screen.type("et_ems_code", ScreenDriver.smsCode("13600000064"));
        screen.tap("tv_right");
        assertTrue(screen.current() instanceof FamilyManageActivity);
        assertEquals("13600000064", patient.get("patientMobile").getAsString());

        // MobileActivity is opened for the same member with patientId 630, which is 63 * 10 from
        // ownUser, and the number passed in the extras. It must show that number pre-filled.
        screen.open(new Intent(screen.current(), MobileActivity.class).putExtra("mobile", "13600000064").putExtra("patientId", 630));
        assertEquals("13600000064", screen.text("et_mobile"));
        screen.type("et_mobile", "13600000065");
        screen.tap("tv_code");
        screen.type("et_code", ScreenDriver.smsCode("13600000065"));
        screen.tap("tv_right");
        assertTrue(screen.current() instanceof FamilyManageActivity);
        assertEquals("13600000065", patient.get("patientMobile").getAsString());
    }

    @Test
    public void thePasswordIsChangedWithACodeSentToTheAccountsNumber() {
        JsonObject user = ownUser(66, "13600000066");
        // The screen is opened once on its own and once from the profile's update_pwd; both show
        // the same title.
        screen.open("com.velrezo.user.ui.UpdatePasswordActivity", Collections.emptyMap());
        assertEquals("修改密码", screen.text("tv_title"));
        screen.open("com.velrezo.user.ui.PersonalnformationActivity", Collections.emptyMap());
        screen.tap("update_pwd");
        assertEquals("修改密码", screen.text("tv_title"));
        // The number field shows the account's own number masked, and the code goes to that
        // number.
        assertEquals("136****0066", screen.text("et_code_number"));
        screen.tap("tv_getcode");
        screen.type("et_code", ScreenDriver.smsCode("13600000066"));
        screen.type("et_password", "pass2");
        screen.tap("tv_codelogin");
        // Changing the password logs the user out to NewLoginActivity, and the record now holds
        // pass2.
        assertTrue(screen.current() instanceof NewLoginActivity);
        assertFalse(UserInfoSPManager.getInstance().getIsLogin());
        assertEquals("pass2", user.get("password").getAsString());
    }

    @Test
    public void aFollowUpAddOnIsBoughtAndWaitsUnpaidInTheAddOnList() {
        // logIn returns the backend user, whose addOrders array receives the new order.
        JsonObject user = UserScreens.logIn("13800000001");
        screen.open("com.velrezo.user.ui.MyFollowActivity", Collections.emptyMap());
        UserScreens.row((RecyclerView) screen.view("activity_my_follow_ry_follow"), 0).performClick();
        screen.settle();
        UserScreens.row((RecyclerView) screen.view("activity_follow_up_log_ry"), 2)
                .findViewById(R.id.item_ry_follow_log_time_tv_detail_or_reply).performClick();
        screen.settle();
        // Starting the add-on purchase creates the order at once. It already exists while
        // PaymentActivity shows ¥9.90.
        screen.tap("activity_follow_detail_tv_pay_add");
        assertTrue(screen.current() instanceof PaymentActivity);
        assertEquals("¥9.90", screen.text("tv_price"));
        JsonObject addOrder = user.getAsJsonArray("addOrders").get(0).getAsJsonObject();
        assertEquals(3, addOrder.get("orderplanId").getAsInt());

        // Three backs leave the payment, detail and log screens; tv_right there opens the add-on
        // list.
        screen.back();
        screen.back();
        screen.back();
        screen.tap("tv_right");
        View row = UserScreens.row((RecyclerView) screen.view("activity_follow_add_package_recyclerview"), 0);
        assertEquals("待支付", ((LeftTvRightTvArrowView) row.findViewById(R.id.item_follow_add_package_tv_status)).getRightText());
        // Going to pay from the list reopens PaymentActivity, and the order keeps payStatus 1.
        row.findViewById(R.id.item_follow_add_package_tv_go_pay).performClick();
        screen.settle();
        assertTrue(screen.current() instanceof PaymentActivity);
        assertEquals(1, addOrder.get("payStatus").getAsInt());
    }

    @Test
    public void aConsultationsDetailShowsItsStateAndAnUnpaidOneGoesToPayment() {
        // Marks the consultation paid before the list loads, so row 0 shows as finished with a
        // payment type.
        ScreenDriver.paid("W202612010001");
        meTab(true);
        UserScreens.tapMe(screen, "ll_order_inquiry");
        RecyclerView all = tabList((OrderListActivity) screen.current(), 0);
        UserScreens.row(all, 0).performClick();
        screen.settle();
        assertTrue(screen.current() instanceof InquiryOrderDetailActivity);
        assertEquals("订单已完成", screen.text("tv_orderStatus"));
        // Name, sex and age are joined by three spaces each.
        assertEquals("张三   男   45岁", ((LeftTvRightTvArrowView) screen.view("tv_patient_info")).getRightText());
        assertEquals("支付宝支付", ((LeftTvRightTvArrowView) screen.view("tv_order_paytype")).getRightText());

        screen.back();
        UserScreens.row(all, 1).performClick();
        screen.settle();
        assertEquals("订单待支付", screen.text("tv_orderStatus"));
        // The unpaid order hides its payment type row.
        assertEquals(View.GONE, screen.view("tv_order_paytype").getVisibility());
        screen.tap("tv_orderStatusButton");
        assertTrue(screen.current() instanceof PaymentActivity);
        assertEquals("支付方式", screen.text("tv_title"));
    }

    @Test
    public void theButtonOfAConsultationThatDidNotLoadDoesNothing() {
        UserScreens.logIn("13800000001");
        // Opens the detail with an order number the backend lacks. After the failed load and its
        // toast, the status button must leave the screen where it is.
        screen.open(InquiryOrderDetailActivity.class.getName(), Collections.singletonMap("key_jump_order_activity_detail_ordernum", "W209912319999"));
        assertEquals("订单不存在", ScreenDriver.toast());
        screen.tap("tv_orderStatusButton");
        assertTrue(screen.current() instanceof InquiryOrderDetailActivity);
    }
}
