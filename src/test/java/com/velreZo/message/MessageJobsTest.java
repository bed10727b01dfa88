package com.velrezo.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.velreZo.patient.driver.ScreenDriver;
import com.velrezo.common.sp.UserInfoSPManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import backend.BackendServer;

/**
 * The message jobs through the app's screens and the backend replacement: the message tab and
 * centre, a booking's message, a doctor's friend request, advice, and the chat of a consultation.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    private BackendServer backend;
    private ScreenDriver screen;

    @Before
    public void logIn() {
        backend = ScreenDriver.backend();
        JsonObject user = JsonParser.parseString("{\"userId\": 1, \"hxUserName\": \"patient_1\", \"nickName\": \"张三\"}").getAsJsonObject();
        UserInfoSPManager.getInstance().setToken(backend.login(user));
        UserInfoSPManager.getInstance().setUserId(1);
        UserInfoSPManager.getInstance().setHxUserName("patient_1");
        UserInfoSPManager.getInstance().setNickName("张三");
        EMClient.getInstance().logout(true, null);
        screen = new ScreenDriver();
        screen.launch();
        screen.tap("main_tab_message");
    }

    private String text(String id) {
        return ((TextView) screen.view(id)).getText().toString();
    }

    @Test
    public void messageTabOpensTheMessageCentreAndItsSettings() {
        assertEquals("patient_1", EMClient.getInstance().getCurrentUser());
        screen.tap("iv_right");
        assertEquals("MessageCenterActivity", screen.current().getClass().getSimpleName());
        screen.tap("iv_right");
        assertEquals("MsgSettingActivity", screen.current().getClass().getSimpleName());
    }
}
