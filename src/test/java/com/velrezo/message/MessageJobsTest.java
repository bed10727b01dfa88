/*
 * Robolectric tests that drive the message screens through ScreenDriver against the shared backend
 * replacement. Before each test, user 1 is logged in as chat user patient_1 and the message tab is
 * opened. A test first adds rows to the backend's tables or data, then taps through the app and
 * checks view text, the current screen's class name, or the backend row it changed. The
 * assertShows and row helpers keep settling the screen because the app's requests answer
 * asynchronously. Each chat test uses its own group id, so its inquiry row and conversation stay
 * separate from the other tests'.
 */
package com.velrezo.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.velreZo.patient.driver.ScreenDriver;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.message.manager.SendChatManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The message jobs through the app's screens and the backend replacement: the message tab and
 * centre, a booking's message, a doctor's friend request and advice, and the chat of a consultation.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Fetched once before any test runs; every row a test seeds is added to this object.
     */
    private static BackendServer backend;
    private ScreenDriver screen;

    @BeforeClass
    public static void startBackend() {
        backend = ScreenDriver.backend();
    }

    @Before
    public void logIn() {
        // A fresh driver for each test, while the backend stays shared.
        screen = new ScreenDriver();
        JsonObject user = json("{userId: 1, hxUserName: 'patient_1', nickName: '张三'}");
        // The token from backend.login is stored so the app's requests are made as user 1.
        UserInfoSPManager.getInstance().setToken(backend.login(user));
        UserInfoSPManager.getInstance().setUserId(1);
        UserInfoSPManager.getInstance().setHxUserName("patient_1");
        UserInfoSPManager.getInstance().setNickName("张三");
        // Clears any chat login still held, such as doctor_wang's or patient_1's from an earlier
        // test, before launch; the first test then checks that the current chat user is patient_1.
        EMClient.getInstance().logout(true, null);
        screen.launch();
        screen.tap("main_tab_message");
    }

    /**
     * Gson's parseString reads leniently, which is why unquoted keys and single-quoted strings in
     * these literals are accepted.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The view of that id shows the text, once the app's requests have answered. */
    private void assertShows(String id, String text) {
        // Settles at most 20 times, then asserts, passing screen.describe() as the message so a
        // failure shows the screen's state.
        for (int i = 0; i < 20 && !screen.text(id).equals(text); i++) {
            screen.settle();
        }
        assertEquals(screen.describe(), text, screen.text(id));
    }

    private String screenName() {
        return screen.current().getClass().getSimpleName();
    }

    /** The row of a list whose view of that id shows the text. */
    private View row(String list, String id, String text) {
        // Settles between tries, up to 20 times. Only the list's current child views are searched,
        // and a row matches if its text merely contains the given text. The first match is
        // returned.
        for (int tries = 0; tries < 20; tries++, screen.settle()) {
            ViewGroup group = (ViewGroup) screen.view(list);
            int viewId = group.getResources().getIdentifier(id, "id", group.getContext().getPackageName());
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView view = group.getChildAt(i).findViewById(viewId);
                if (view != null && view.getText().toString().contains(text)) {
                    return group.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row showing " + text + "\n" + screen.describe());
    }

    /** A consultation of the user, as the inquiry order screens make it, and its chat opened from it. */
    private void openConsultationChat(String group) {
        // Adds an unpaid inquiry whose orderNum is WZ plus the group, for example WZgroup_a. Its
        // validTime of 1800 seconds is 30 minutes, which later shows as 00:30:00 in time_tv.
        backend.table("inquiries").add(json("{userId: 1, orderNum: 'WZ" + group + "', hxGroupId: '" + group + "', createTime: "
                + System.currentTimeMillis() + ", orderStatus: 1, payStatus: 0, receptionStatus: 0, validTime: 1800, inquiryType: 1,"
                + " orderDisease: '高血压', conditionDescription: '头晕两天', doctor: {doctorId: 1002, doctorName: '王芳'},"
                + " patient: {patientName: '张三'}}"));
        // chatType 2 with the group id as userId opens the group chat the same way the app's
        // intent does; the title is expected to show the inquiry's doctor.
        Intent intent = new Intent("com.velrezo.message.NEW_CHAT").setPackage(screen.current().getPackageName())
                .putExtra("chatType", 2).putExtra("userId", group).putExtra("key_jump_chat_activity_patientname", "张三");
        screen.open(intent);
        assertShows("tv_title", "王芳");
    }

    private void send(String message) {
        screen.type("et_sendmessage", message);
        screen.tap("btn_send");
    }

    @Test
    public void messageTabOpensTheMessageCentreAndItsSettings() {
        assertEquals("patient_1", EMClient.getInstance().getCurrentUser());
        // The first tap on iv_right, on the message tab, opens the centre; the second, on the
        // centre, opens its settings.
        screen.tap("iv_right");
        assertEquals("MessageCenterActivity", screenName());
        screen.tap("iv_right");
        assertEquals("MsgSettingActivity", screenName());
    }

    @Test
    public void aBookingGivesAMessageThatOpensTheBookingsDetail() {
        backend.table("bookings").add(json("{userId: 1, orderNum: 'YY1001', createTime: " + System.currentTimeMillis()
                + ", bookingTime: '2024-06-10', week: '周一', predictTime: '09:30', type: 0, queueNumber: 3, price: 5000,"
                + " orderStatus: 1, payStatus: 0, doctorAddr: '门诊楼3层', doctor: {doctorId: 1001, doctorName: '李明',"
                + " deptName: '心内科', hospitalName: '市第一医院', positionName: '主任医师'}, patient: {patientName: '张三'}}"));
        screen.tap("tv_appointment_message");
        // Finds the booking's message by the doctor's name and taps its detail link rather than
        // the row itself.
        row("recycler_view", "tv_pushContent", "李明").findViewById(R.id.check_detail).performClick();
        screen.settle();
        assertEquals("MsgDetailActivity", screenName());
        assertShows("doctorName", "李明");
        // The detail screen shows the label, then a space, then the seeded orderNum.
        assertShows("order", "订单号： YY1001");
    }

    @Test
    public void aDoctorsFriendRequestIsAcceptedFromItsSystemMessage() {
        // The pending request (friendStatus 1) goes straight into the backend's message data, not
        // into a table.
        backend.data.getAsJsonObject("message").getAsJsonArray("friends").add(json("{friendId: 11, userId: 1, doctorId: 2001,"
                + " doctorName: '赵强', reason: '方便随访', friendStatus: 1, createTime: '" + System.currentTimeMillis() + "'}"));
        screen.tap("tv_system_message");
        row("recycler_view", "tv_pushContent", "赵强").performClick();
        screen.settle();
        assertShows("activity_new_friend_tv_name", "赵强");
        screen.tap("activity_new_friend_tv_accept");
        assertShows("activity_new_friend_tv_have_accept_refuse_invalid", "已同意");
        assertEquals(View.GONE, screen.view("activity_new_friend_csl_accept_or_refuse").getVisibility());
    }

    @Test
    public void aRefusedRequestCanNotBeAcceptedAfterwards() {
        JsonObject friend = json("{friendId: 12, userId: 1, doctorId: 2002, doctorName: '孙丽', reason: '方便随访',"
                + " friendStatus: 1, createTime: '" + System.currentTimeMillis() + "'}");
        backend.data.getAsJsonObject("message").getAsJsonArray("friends").add(friend);
        // Opens the request screen directly by doctor id instead of going through the system
        // messages.
        screen.open(new Intent(screen.current(), com.velrezo.message.ui.NewFriendActivity.class)
                .putExtra("key_doctor_id", 2002));
        assertShows("activity_new_friend_tv_name", "孙丽");
        screen.tap("activity_new_friend_tv_refuse");
        assertShows("activity_new_friend_tv_have_accept_refuse_invalid", "已拒绝");
        screen.tap("activity_new_friend_tv_accept");
        screen.settle();
        // friend is the backend's own row, so the refusal is read back from it: status 2 stays
        // after the later accept tap.
        assertEquals(2, friend.get("friendStatus").getAsInt());
        assertShows("activity_new_friend_tv_have_accept_refuse_invalid", "已拒绝");
    }

    @Test
    public void doctorAdviceIsListedAndItsReplyOpensTheChatWithTheAdvice() {
        // No advice is seeded here, so the advice and the reply shown in the chat come from the
        // backend's own data.
        screen.tap("tv_doctor_advice");
        assertEquals("DoctorAdviceActivity", screenName());
        row("activity_doctor_advice_recyclerview", "item_doctor_advice_tv_reply", "立即回复")
                .findViewById(R.id.item_doctor_advice_tv_reply).performClick();
        screen.settle();
        assertEquals("NewChatActivity", screenName());
        assertShows("tv_title", "李明");
        row("message_list", "tv_chatcontent", "继续按时服药");
    }

    @Test
    public void aConsultationsChatShowsItsOrderAndTheMessagesSentThereAlsoInTheList() {
        openConsultationChat("group_a");
        assertShows("time_tv", "00:30:00");
        send("医生您好");
        send("头晕两天了");
        ListView messages = (ListView) screen.view("message_list");
        // Three entries: the order card and the two sent texts. The first child is the card, a
        // GoodsChatRow.
        assertEquals(3, messages.getAdapter().getCount());
        assertTrue(messages.getChildAt(0) instanceof com.hyphenate.easeui.widget.chatrow.GoodsChatRow);
        screen.back();
        View chat = row("conversation_list", "tv_name", "王芳");
        // The conversation row shows the newest message, and the user's own messages leave no
        // unread badge.
        assertEquals("头晕两天了", ((TextView) chat.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.tv_unread).getVisibility());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        openConsultationChat("group_b");
        send("   ");
        // A message of spaces only is not sent, so the list still holds just the order card.
        assertEquals(1, ((ListView) screen.view("message_list")).getAdapter().getCount());
    }

    @Test
    public void theDoctorsRepliesCountAsUnreadUntilTheChatIsOpened() {
        openConsultationChat("group_c");
        screen.back();
        // Switches the chat login to the doctor, creates the group conversation, and sends two
        // texts with the nickname set to the doctor's. It then logs back in as patient_1.
        EMClient.getInstance().logout(true, null);
        EMClient.getInstance().login("doctor_wang", "doctor_wang", new LoggedIn());
        EMClient.getInstance().chatManager().getConversation("group_c", EMConversation.EMConversationType.GroupChat, true);
        UserInfoSPManager.getInstance().setNickName("王芳");
        SendChatManager.getInstance().sendTextMessage("请问血压多少", "group_c", false, null, null);
        SendChatManager.getInstance().sendTextMessage("按时吃药", "group_c", false, null, null);
        EMClient.getInstance().logout(true, null);
        EMClient.getInstance().login("patient_1", "patient_1", new LoggedIn());
        UserInfoSPManager.getInstance().setNickName("张三");
        // Leaving the message tab and returning to it makes the list show the doctor's replies.
        screen.tap("main_tab_home");
        screen.tap("main_tab_message");
        View chat = row("conversation_list", "tv_message", "按时吃药");
        // Both doctor texts count as unread: 2.
        assertEquals("2", ((TextView) chat.findViewById(R.id.tv_unread)).getText().toString());
        ListView chats = (ListView) screen.view("conversation_list");
        // Clicks the row at the position the list gives for that view, the same way a tap would.
        chats.performItemClick(chat, chats.getPositionForView(chat), 0);
        screen.settle();
        assertShows("tv_title", "王芳");
        screen.back();
        chat = row("conversation_list", "tv_message", "按时吃药");
        // Opening the chat cleared the unread count, so the badge is hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.tv_unread).getVisibility());
    }

    /**
     * Callback for the chat logins in the unread test. onError raises an AssertionError carrying
     * the error text, while success and progress are ignored.
     */
    private static class LoggedIn implements com.hyphenate.EMCallBack {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
            throw new AssertionError(error);
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    }
}
