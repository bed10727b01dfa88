package com.velrezo.user;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velreZo.patient.driver.ScreenDriver;
import com.velrezo.common.sp.UserInfoSPManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.BackendServer;

/**
 * The user's phone for the user module's tests: views of the me tab, lists and popups, and a
 * logged-in seed user.
 */
final class UserScreens {
    private UserScreens() {
    }

    /** A driver on the app, with the backend replacement started. */
    static ScreenDriver screen() {
        ScreenDriver.backend();
        return new ScreenDriver();
    }

    static String text(View row, String id) {
        return ((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()))).getText().toString();
    }

    /** Lets 3 s of the app's time pass (a dialog's animation, a delayed step), then settles. */
    static void later(ScreenDriver screen) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        screen.settle();
    }

    /** Taps a view of the me tab (the other tabs have views of the same ids). */
    static void tapMe(ScreenDriver screen, String id) {
        screen.inPage("UserCenterFragment", id).performClick();
        screen.settle();
    }

    static String meText(ScreenDriver screen, String id) {
        return ((TextView) screen.inPage("UserCenterFragment", id)).getText().toString();
    }

    /** The row at position of a list, laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view of that id in the popup window the app showed last. */
    static void tapInPopup(ScreenDriver screen, String id) {
        View content = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.findViewById(content.getResources().getIdentifier(id, "id", content.getContext().getPackageName())).performClick();
        screen.settle();
    }

    /** Logs the seed user of that mobile in, as a login stores it. */
    static JsonObject logIn(String mobile) {
        BackendServer backend = ScreenDriver.backend();
        JsonObject user = backend.find("users", "mobile", mobile);
        UserInfoSPManager sp = UserInfoSPManager.getInstance();
        sp.setToken(backend.login(user));
        sp.setUserId(user.get("userId").getAsInt());
        sp.setMobile(mobile);
        sp.setNickName(user.get("nickName").getAsString());
        sp.setHxUserName(user.get("hxUserName").getAsString());
        sp.setIsAuth(user.get("isAuth").getAsInt());
        sp.setIsLogin(true);
        return user;
    }
}
