package com.velrezo.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velreZo.patient.driver.ScreenDriver;
import com.velrezo.common.sp.UserInfoSPManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

/** The home module tests' hands: a fresh logged-in user with a family member, lists, dialogs, toasts. */
final class HomeScreens {
    private static final AtomicInteger NEXT_USER = new AtomicInteger(9000);

    private HomeScreens() {
    }

    static ScreenDriver screen() {
        ScreenDriver.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return new ScreenDriver();
    }

    /** Logs out, so the next test starts as the app's start does. */
    static void logOut() {
        UserInfoSPManager.getInstance().clear();
    }

    /** A new user (verified if auth is 1) with one family member, logged in as a login stores it. */
    static JsonObject logIn(int auth) {
        BackendServer backend = ScreenDriver.backend();
        int id = NEXT_USER.incrementAndGet();
        JsonObject user = new JsonObject();
        user.addProperty("userId", id);
        user.addProperty("mobile", "139000" + id);
        user.addProperty("nickName", "用户" + id);
        user.addProperty("isAuth", auth);
        JsonObject patient = new JsonObject();
        patient.addProperty("patientId", id * 10);
        patient.addProperty("userId", id);
        patient.addProperty("patientName", "家人" + id);
        patient.addProperty("sex", 1);
        patient.addProperty("age", 60);
        JsonArray patients = new JsonArray();
        patients.add(patient);
        user.add("patients", patients);
        backend.table("users").add(user);
        UserInfoSPManager sp = UserInfoSPManager.getInstance();
        sp.setToken(backend.login(user));
        sp.setUserId(id);
        sp.setMobile(user.get("mobile").getAsString());
        sp.setIsAuth(auth);
        sp.setIsLogin(true);
        // where the location helper puts the phone: Beijing
        sp.setLatitude("39.92");
        sp.setLongitude("116.40");
        sp.setCityName("北京市");
        return user;
    }

    /** Opens a screen of the home module with int extras (name, value, name, value...), as the app's screens start it. */
    static void open(ScreenDriver screen, String screenClass, Object... extras) {
        android.content.Intent intent = new android.content.Intent().setClassName(RuntimeEnvironment.getApplication(), "com.velrezo.home.ui." + screenClass);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
        }
        screen.open(intent);
    }

    /** Lets the app work until condition holds (its requests answer on other threads), at most ten seconds. */
    static void until(ScreenDriver screen, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there:\n" + screen.describe());
            }
            screen.settle();
        }
    }

    /** Whether the condition holds; a view not there yet (a dialog still on top) is not. */
    private static boolean holds(java.util.function.BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Taps the row at position of the RecyclerView (or ListView) with that id. */
    static void tapRow(ScreenDriver screen, String id, int position) {
        tapRow(screen, id, position, null);
    }

    /** Taps the child view (by id name, or the whole row if null) of the row at position. */
    static void tapRow(ScreenDriver screen, String id, int position, String child) {
        tapRow(screen, screen.view(id), position, child);
    }

    /** The rows of the list (id recycler_view) of that page of the screen. */
    static int pageRows(ScreenDriver screen, String fragment) {
        return ((RecyclerView) screen.inPage(fragment, "recycler_view")).getAdapter().getItemCount();
    }

    static void tapRow(ScreenDriver screen, View list, int position, String child) {
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            View row = rv.findViewHolderForAdapterPosition(position).itemView;
            (child == null ? row : row.findViewById(row.getResources().getIdentifier(child, "id", row.getContext().getPackageName()))).performClick();
        } else {
            ((ListView) list).performItemClick(null, position, position);
        }
        screen.settle();
    }

    static void typeInPage(ScreenDriver screen, String fragment, String id, String text) {
        ((TextView) screen.inPage(fragment, id)).setText(text);
        screen.settle();
    }

    static void tapInPage(ScreenDriver screen, String fragment, String id) {
        screen.inPage(fragment, id).performClick();
        screen.settle();
    }

    /** Taps the first booking cell of the week that has a free slot. */
    static void tapFreeSlot(ScreenDriver screen) {
        for (String half : new String[]{"rlv_bookMorning", "rlv_bookNoon", "rlv_bookNight"}) {
            RecyclerView rv = (RecyclerView) screen.view(half);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View cell = rv.getChildAt(i);
                if (cell.findViewById(com.velrezo.home.R.id.tv_book).getVisibility() == View.VISIBLE) {
                    cell.performClick();
                    screen.settle();
                    return;
                }
            }
        }
        throw new AssertionError("no free slot this week");
    }

    /** Taps the value side of a LeftTvRightTvArrowView row. */
    static void tapRight(ScreenDriver screen, String id) {
        ((com.velrezo.common.widget.LeftTvRightTvArrowView) screen.view(id)).getTvRight().performClick();
        screen.settle();
    }

    /** The user's newest row (the last with the user's userId) of the backend's rows: an order, a reading. */
    static JsonObject last(JsonArray rows, JsonObject user) {
        JsonObject last = null;
        for (com.google.gson.JsonElement row : rows) {
            if (row.getAsJsonObject().get("userId").getAsInt() == user.get("userId").getAsInt()) {
                last = row.getAsJsonObject();
            }
        }
        if (last == null) {
            throw new AssertionError("no row of the user; last toast: " + ScreenDriver.toast());
        }
        return last;
    }

    /** Chooses the option at position of the showing choice sheet (DialogBottomView). */
    static void choose(ScreenDriver screen, int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = ScreenDriver.find(dialog.getWindow().getDecorView(), ListView.class);
        options.performItemClick(null, position, position);
        screen.settle();
    }

    static int rows(ScreenDriver screen, String id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.view(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The backend's answer to a form post as the logged-in user. */
    static JsonObject post(String path, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(ScreenDriver.backend().url() + path.substring(1)).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setRequestProperty("Authorization", "Bearer " + UserInfoSPManager.getInstance().getToken());
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            try (java.io.InputStream in = c.getInputStream()) {
                return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
