package com.velrezo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.velreZo.patient.driver.ScreenDriver;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.ui.AppointmentOrderDetailActivity;
import com.velrezo.user.ui.FamilyInfomationActivity;
import com.velrezo.user.ui.FamilyManageActivity;
import com.velrezo.user.ui.MyDoctorActivity;
import com.velrezo.user.ui.NewLoginActivity;
import com.velrezo.user.ui.OrderListActivity;
import com.velrezo.user.ui.PaymentActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import backend.BackendServer;

/**
 * Issue 6: the me tab and what it opens, through the screens and the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private ScreenDriver screen;
    private BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        ScreenDriver.backend();
    }

    @Before
    public void start() {
        screen = UserScreens.screen();
        backend = ScreenDriver.backend();
        UserInfoSPManager.getInstance().clear();
        EMClient.getInstance().logout(true, null);
    }

    private void meTab(boolean loggedIn) {
        if (loggedIn) {
            UserScreens.logIn("13800000001");
        }
        screen.launch();
        UserScreens.later(screen);
        Dialog welcome = ShadowDialog.getLatestDialog();
        if (welcome != null && welcome.isShowing()) {
            welcome.dismiss();
        }
        screen.tap("main_tab_me");
    }

    private JsonObject booking(String orderNum) {
        return backend.find("bookings", "orderNum", orderNum);
    }

    @Test
    public void loggedOutMeTabAsksToLogIn() {
        meTab(false);
        assertEquals("未登录", UserScreens.meText(screen, "tv_name"));
        UserScreens.tapMe(screen, "ll_my_comment");
        assertTrue(screen.current() instanceof NewLoginActivity);
    }

    @Test
    public void familyMemberIsAddedWithItsRulesAndDeleted() {
        meTab(true);
        UserScreens.tapMe(screen, "ll_family_manager");
        RecyclerView list = (RecyclerView) screen.view("recycler_view");
        assertEquals(2, list.getAdapter().getItemCount());
        screen.tap("tv_right");
        screen.tap("tv_right");
        assertEquals("请输入姓名", ScreenDriver.toast());

        screen.type("et_name", "王小红");
        screen.type("et_idcard", "440304199003073016");
        screen.tap("sex_rl");
        screen.tap("confirm_tv");
        screen.tap("age_rl");
        screen.tap("confirm_tv");
        screen.tap("place_rl");
        screen.type("et_search", "上海");
        ListView found = (ListView) screen.view("listview_search_result");
        found.performItemClick(null, 0, 0);
        screen.settle();
        assertEquals("上海", UserScreens.text(screen, "tv_city"));
        screen.type("et_mobile", "1370000");
        screen.tap("tv_right");
        assertEquals("请输入正确的手机号", ScreenDriver.toast());

        screen.type("et_mobile", "13700000003");
        screen.tap("tv_code");
        UserScreens.later(screen);
        screen.type("et_code", ScreenDriver.smsCode("13700000003"));
        screen.tap("tv_right");
        assertEquals("添加成功", UserScreens.text(screen, "content"));
        screen.tap("id_confirm");
        assertTrue(screen.current() instanceof FamilyManageActivity);
        list = (RecyclerView) screen.view("recycler_view");
        assertEquals(3, list.getAdapter().getItemCount());
        JsonObject added = backend.find("users", "mobile", "13800000001").getAsJsonArray("patients").get(2).getAsJsonObject();
        assertEquals("王小红", added.get("patientName").getAsString());
        assertEquals(1, added.get("age").getAsInt());

        UserScreens.row(list, 2).performClick();
        screen.settle();
        assertEquals("王小红", UserScreens.text(screen, "tv_name1"));
        screen.tap("tv_delete");
        UserScreens.tapInPopup(screen, "tv_true");
        assertTrue(screen.current() instanceof FamilyManageActivity);
        assertEquals(2, ((RecyclerView) screen.view("recycler_view")).getAdapter().getItemCount());
    }

    @Test
    public void nicknameIsEdited() {
        meTab(true);
        UserScreens.tapMe(screen, "iv_head");
        screen.tap("tv_nickName");
        screen.type("et_nick", "小张");
        screen.tap("tv_right");
        assertEquals("小张", UserScreens.text(screen, "tv_nickName"));
        screen.tap("tv_right");
        assertEquals("提交成功", ScreenDriver.toast());
        assertEquals("小张", backend.find("users", "mobile", "13800000001").get("nickName").getAsString());
        assertEquals("小张", UserInfoSPManager.getInstance().getNickName());
    }

    @Test
    public void ordersShowTheirStatesAndAPaidBookingIsCancelledButNotAFinishedOne() throws Exception {
        meTab(true);
        UserScreens.tapMe(screen, "ll_order_appointment");
        OrderListActivity orders = (OrderListActivity) screen.current();
        RecyclerView all = tabList(orders, 0);
        assertEquals(4, all.getAdapter().getItemCount());
        assertEquals(1, tabList(orders, 1).getAdapter().getItemCount());
        assertEquals("待支付", UserScreens.text(UserScreens.row(tabList(orders, 1), 0), "tv_orderStatus"));

        UserScreens.row(all, 1).performClick();
        UserScreens.later(screen);
        assertTrue(screen.current() instanceof AppointmentOrderDetailActivity);
        assertEquals("预约成功", UserScreens.text(screen, "tv_orderStatus"));
        screen.tap("tv_orderStatusButton");
        screen.tap("id_confirm");
        assertEquals("订单已取消", ScreenDriver.toast());
        assertEquals(2, booking("Y202612010002").get("orderStatus").getAsInt());
        assertEquals(0, booking("Y202612010002").get("refundStatus").getAsInt());

        BaseEntity finished = RetrofitUtils.getInstance().getFlowerApi().cancelOrder("Y202612010001", 1).execute().body();
        assertEquals("该订单不能取消", finished.getMsg());
        assertEquals(0, booking("Y202612010001").get("orderStatus").getAsInt());
    }

    private static RecyclerView tabList(OrderListActivity orders, int tab) {
        Fragment fragment = orders.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void anOrderPaidThroughAlipayOrWeChatStaysUnpaid() {
        meTab(true);
        UserScreens.tapMe(screen, "ll_order_appointment");
        RecyclerView unpaid = tabList((OrderListActivity) screen.current(), 1);
        UserScreens.row(unpaid, 0).performClick();
        screen.settle();
        screen.tap("tv_orderStatusButton");
        assertTrue(screen.current() instanceof PaymentActivity);
        ((RadioButton) screen.view("rb_wx")).setChecked(true);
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
        UserScreens.row(all, 0).findViewById(R.id.item_order_item_doctor_tv_appraise).performClick();
        screen.settle();
        RecyclerView labels = (RecyclerView) screen.view("activity_appraise_service_recyclerview_label");
        assertEquals(3, labels.getAdapter().getItemCount());
        UserScreens.find(UserScreens.row(labels, 0), android.widget.TextView.class).performClick();
        ((EditText) UserScreens.find(screen.view("activity_appraise_service_csl_appraise"), EditText.class)).setText("医生很专业");
        screen.tap("activity_appraise_service_check_box");
        screen.tap("activity_appraise_service_tv_publish");
        assertEquals("发布成功", ScreenDriver.toast());
        assertEquals(2, booking("Y202612010001").get("evaluationStatus").getAsInt());

        screen.back();
        UserScreens.tapMe(screen, "ll_my_comment");
        RecyclerView comments = (RecyclerView) screen.view("recycler_view");
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("医生很专业", UserScreens.text(UserScreens.row(comments, 0), "tv_evaluationMsg"));
    }

    @Test
    public void logOutSignsOutOfServerChatAndPushAndOpensTheLogin() throws Exception {
        meTab(true);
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
        View reply = UserScreens.row(plans, 1).findViewById(R.id.item_ry_follow_log_time_tv_detail_or_reply);
        assertEquals("回复", ((android.widget.TextView) reply).getText().toString());
        reply.performClick();
        screen.settle();
        screen.type("activity_follow_detail_et_reply_content", "头晕好多了");
        screen.tap("activity_follow_detail_tv_reply");
        assertEquals("回复成功", ScreenDriver.toast());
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
        assertEquals(2, ((RecyclerView) screen.view("recycler_view")).getAdapter().getItemCount());

        screen.open("com.velrezo.user.ui.SourceTipActivity", Collections.emptyMap());
        RecyclerView tips = (RecyclerView) screen.view("recyclerview");
        assertEquals("关闭", UserScreens.text(UserScreens.row(tips, 0), "close_tv"));
        UserScreens.row(tips, 0).findViewById(R.id.close_tv).performClick();
        screen.settle();
        screen.tap("id_confirm");
        UserScreens.later(screen);
        assertEquals("0", backend.find("users", "mobile", "13800000001").getAsJsonArray("alerts").get(0).getAsJsonObject().get("alertStatus").getAsString());
        screen.tap("tv_right");
        assertEquals(1, ((RecyclerView) screen.view("recyclerview")).getAdapter().getItemCount());
    }
}
