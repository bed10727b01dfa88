/*
 * Exercises the account screens end to end with ScreenDriver: it routes to a login page, types
 * into fields and taps buttons. It then checks the toast, the activity on top, UserInfoSPManager's
 * stored login state and, where data must persist, the backend's records. SMS codes are read back
 * with ScreenDriver.smsCode right after they are requested, so no test fixes a code in advance.
 * Each test gets its driver from UserScreens.screen() and logs the chat client out first. One test
 * also clears the stored user itself before it logs in a second time.
 */
package com.velrezo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.hyphenate.chat.EMClient;
import com.velreZo.patient.driver.ScreenDriver;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.widget.LeftTvRightEtArrowView;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.ui.LoginActivity;
import com.velrezo.user.ui.NewLoginActivity;
import com.velrezo.user.ui.VerificationCodeLoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;

import backend.BackendServer;

/**
 * Accounts through the screens and the backend replacement: register, log in with password or SMS
 * code, reset the password, the agreements, WeChat and the real-name check; with the rules on
 * passwords, codes and the phone field.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private ScreenDriver screen;

    /**
     * Runs once before any screen opens; the backend is fetched again wherever a test needs it.
     */
    @BeforeClass
    public static void startBackend() {
        ScreenDriver.backend();
    }

    @Before
    public void start() {
        screen = UserScreens.screen();
        // Logs the chat client out before each test so that no test starts with the chat session
        // of the one before.
        EMClient.getInstance().logout(true, null);
    }

    /**
     * Opens the login route fresh and fills both fields. Callers retry by retyping only the
     * password on the same screen, since the field ids stay the same.
     */
    private void passwordLogin(String mobile, String password) {
        screen.route("/user/user_login", Collections.emptyMap());
        screen.type("et_number", mobile);
        screen.type("et_password", password);
        screen.tap("tv_login");
    }

    @Test
    public void newUserRegistersAndLogsInWithPasswordButNotWithAWrongOne() {
        screen.route("/user/user_login", Collections.emptyMap());
        screen.tap("tv_register");
        screen.type("et_code_number", "13912345678");
        // The code goes to the number typed just before it. It must be requested before smsCode
        // can return it.
        screen.tap("tv_getcode");
        screen.type("et_code", ScreenDriver.smsCode("13912345678"));
        screen.type("et_password", "secret1");
        // Registration is submitted only with the agreement box checked.
        screen.tap("cb_agreement");
        screen.tap("tv_codelogin");
        assertEquals("注册成功", ScreenDriver.toast());
        // After registering, the app returns to the password login screen, whose et_number and
        // et_password are used below.
        assertTrue(screen.current() instanceof LoginActivity);

        screen.type("et_number", "13912345678");
        screen.type("et_password", "secret2");
        screen.tap("tv_login");
        // A wrong password must leave the stored login flag false as well as show the error toast.
        assertEquals("账号或密码错误", ScreenDriver.toast());
        assertFalse(UserInfoSPManager.getInstance().getIsLogin());

        screen.type("et_password", "secret1");
        screen.tap("tv_login");
        assertTrue(UserInfoSPManager.getInstance().getIsLogin());
        assertEquals("13912345678", UserInfoSPManager.getInstance().getMobile());
        // the password goes in the request's body, not in its URL, which proxies and logs keep
        assertFalse(RetrofitUtils.getInstance().getFlowerApi().login("13912345678", 1, "secret1", null)
                .request().url().toString().contains("secret1"));
    }

    @Test
    public void secondUserLogsInWithAnSmsCodeOnTheNewLogin() {
        screen.route("/user/user_new_login", Collections.emptyMap());
        // Tapping phone login before the agreement is checked gives a toast and stays on the same
        // screen.
        screen.tap("activity_new_login_tv_phone_login");
        assertEquals("请先阅读并同意服务协议和隐私权政策", ScreenDriver.toast());
        screen.tap("activity_new_login_check_box");
        screen.tap("activity_new_login_tv_phone_login");
        assertTrue(screen.current() instanceof VerificationCodeLoginActivity);
        assertEquals("手机验证码登录", screen.text("activity_code_login_tv_title"));

        screen.type("activity_code_login_et_code_number", "13800000002");
        screen.tap("activity_code_login_tv_get_code");
        // The send button is disabled right after a code goes out, so a second request cannot
        // follow at once.
        assertFalse(screen.view("activity_code_login_tv_get_code").isEnabled());
        screen.type("activity_code_login_et_code", ScreenDriver.smsCode("13800000002"));
        screen.tap("activity_new_login_check_box");
        screen.tap("activity_code_login_tv_login");
        assertTrue(UserInfoSPManager.getInstance().getIsLogin());
        // The stored id 2 ties this number to seeded user 2.
        assertEquals(2, UserInfoSPManager.getInstance().getUserId());
        assertFalse(screen.current() instanceof VerificationCodeLoginActivity);
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        screen.route("/user/user_login", Collections.emptyMap());
        screen.tap("tv_forgetPassword");
        screen.type("et_code_number", "13800000002");
        screen.tap("tv_getcode");
        screen.type("et_code", ScreenDriver.smsCode("13800000002"));
        screen.type("et_password", "newpass");
        screen.tap("tv_codelogin");
        // A successful reset lands on NewLoginActivity rather than logging the user in.
        assertTrue(screen.current() instanceof NewLoginActivity);

        // Any other password must now fail, and only the new one logs in, retyped on the same
        // screen.
        passwordLogin("13800000002", "abc123");
        assertFalse(UserInfoSPManager.getInstance().getIsLogin());
        screen.type("et_password", "newpass");
        screen.tap("tv_login");
        assertTrue(UserInfoSPManager.getInstance().getIsLogin());
    }

    @Test
    public void smsLoginRefusesAnEmptyPhoneAWrongCodeAndAUsedCode() {
        screen.route("/user/user_login", Collections.emptyMap());
        ((TabLayout) screen.view("tab_layout")).getTabAt(1).select();
        // Tab 1 is the code form. With no number typed, sending is refused and the backend records
        // no code for the number.
        screen.tap("tv_getcode");
        assertEquals("请输入正确的手机号", ScreenDriver.toast());
        assertNull(ScreenDriver.smsCode("13800000001"));

        screen.type("et_code_number", "13800000001");
        screen.tap("tv_getcode");
        String code = ScreenDriver.smsCode("13800000001");
        // Picks a code that is sure to differ from the issued one. If 000000 was issued the test
        // types 111111, and otherwise it types 000000.
        screen.type("et_code", code.equals("000000") ? "111111" : "000000");
        screen.tap("tv_codelogin");
        assertEquals("验证码错误或已过期", ScreenDriver.toast());
        assertFalse(UserInfoSPManager.getInstance().getIsLogin());
        screen.type("et_code", code);
        screen.tap("tv_codelogin");
        assertTrue(UserInfoSPManager.getInstance().getIsLogin());

        // Clears the local user and the chat session, then offers the same code again. It must be
        // refused, so a code logs in only once.
        UserInfoSPManager.getInstance().clear();
        EMClient.getInstance().logout(true, null);
        screen.route("/user/user_login", Collections.emptyMap());
        ((TabLayout) screen.view("tab_layout")).getTabAt(1).select();
        screen.type("et_code_number", "13800000001");
        screen.type("et_code", code);
        screen.tap("tv_codelogin");
        assertEquals("验证码错误或已过期", ScreenDriver.toast());
        assertFalse(UserInfoSPManager.getInstance().getIsLogin());
    }

    @Test
    public void agreementsAreServedAndWeChatIsNotInstalled() throws Exception {
        screen.route("/user/user_new_login", Collections.emptyMap());
        screen.tap("activity_new_login_check_box");
        // With the agreement checked, the social login icon only shows a not-installed toast and
        // opens nothing.
        screen.tap("activity_new_login_iv_wechat");
        assertEquals("您还未安装微信客户端", ScreenDriver.toast());

        screen.tap("activity_new_login_tv_user_agreement");
        assertEquals("健民医生服务协议", screen.text("tv_title"));
        FrameLayout container = (FrameLayout) screen.view("container");
        // The agreement screen puts its WebView inside the container, so the test finds it by type
        // rather than by id.
        WebView page = ScreenDriver.find(container, WebView.class);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(ScreenDriver.backend().url() + "app/html/service_agree.html", url);
        // Reads the whole page as one token, using the \A delimiter.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<title>服务协议</title>"));
        }
    }

    @Test
    public void realNameIsCheckedAndStored() {
        // Logs in seeded user 2 in the backend. The mobile is then overwritten only in local
        // storage, which is where the screen reads it from.
        UserScreens.logIn("13800000002");
        // a number whose middle digits come again at its end
        UserInfoSPManager.getInstance().setMobile("13812341234");
        screen.route("/user/authentication", Collections.emptyMap());
        // The mask keeps the first three and last four digits by position: 13812341234 becomes 138
        // + **** + 1234.
        assertEquals("138****1234", ((com.velrezo.common.widget.LeftTvRightTvArrowView) screen.view("tv_account")).getRightText());
        ((LeftTvRightEtArrowView) screen.view("tv_name")).getRightEt().setText("李四");
        ((LeftTvRightEtArrowView) screen.view("tv_idcard")).getRightEt().setText("110101198001010011");
        screen.tap("tv_right");
        // The first ID number is refused with a toast, and the auth flag is left for the second
        // attempt to set.
        assertEquals("请输入正确身份证号!", ScreenDriver.toast());

        ((LeftTvRightEtArrowView) screen.view("tv_idcard")).getRightEt().setText("11010519491231002X");
        // Waits out the fast-click guard so that the second tap on tv_right is not dropped as too
        // quick.
        ScreenDriver.waitOutFastClick();
        screen.tap("tv_right");
        assertEquals("认证成功", ScreenDriver.toast());
        // The local flag and the backend user record must both show the check as passed.
        assertEquals(1, UserInfoSPManager.getInstance().getIsAuth());
        BackendServer backend = ScreenDriver.backend();
        assertEquals(1, backend.find("users", "mobile", "13800000002").get("isAuth").getAsInt());
    }
}
