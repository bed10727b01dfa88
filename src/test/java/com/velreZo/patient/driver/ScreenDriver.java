package com.velreZo.patient.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.sp.UserInfoSPManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.EcgApi;

/**
 * The user's hands and eyes on the app under Robolectric: opens screens, taps and types into views
 * by their id names, goes back, lets the app's work settle, describes and photographs the screen.
 * Activities the app starts are opened in turn, and results go back to the screen that asked.
 */
public class ScreenDriver {
    private static BackendServer backend;

    static {
        nativeLibraries();
    }

    /**
     * The app's native libraries, from their stand-ins that the build puts in java.library.path.
     * Robolectric makes System.loadLibrary do nothing, so they are loaded here, into the class
     * loader of this test sandbox (from a copy, as a library joins one class loader only).
     */
    private static void nativeLibraries() {
        try {
            File library = new File(System.getProperty("java.library.path"), System.mapLibraryName("rtecg"));
            File copy = File.createTempFile("rtecg", ".so");
            copy.deleteOnExit();
            Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.getAbsolutePath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private Bitmap frame;
    /** The last request the screen made to another app (the system's permission dialog, a picker). */
    private Intent asked;

    /** Starts the backend replacement once per JVM and points the app at it; call before the app starts. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(NetworkManager.BACKEND_URL, backend.url());
            System.setProperty("backend.ftp.port", String.valueOf(EcgApi.ftp.port()));
            // Retrofit hands its replies to the main thread, as on a device, only where it sees Android's VM.
            System.setProperty("java.vm.name", "Dalvik");
        }
        return backend;
    }

    /** The last SMS code the backend sent to that number, or null. */
    public static String smsCode(String mobile) {
        return backend().smsSent.get(mobile);
    }

    /**
     * Marks the booking or consultation of that number paid in the backend's store: payment answers
     * unpaid, so an order paid for (under way or finished) is the tests' own setting.
     */
    public static void paid(String orderNum) {
        JsonObject order = backend().find("bookings", "orderNum", orderNum);
        (order != null ? order : backend().find("inquiries", "orderNum", orderNum)).addProperty("payStatus", 0);
    }

    /**
     * Starts from a fresh install's settings: the app's singletons keep their preferences objects
     * from test to test in one JVM, so what those hold is cleared.
     */
    public ScreenDriver() {
        for (String name : new String[]{"userinfo_sp_info", "setting_sp_info", "message_sp_info", "smart_parse"}) {
            SPUtils.getInstance(name).clear();
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Opens the launcher's screen. */
    public void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(intent, -1);
    }

    /** Opens an activity by its class name. */
    public void open(String className, Map<String, String> extras) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), className);
        extras.forEach(intent::putExtra);
        start(intent, -1);
    }

    /** Opens an activity by the intent that the app would start it with. */
    public void open(Intent intent) {
        start(intent, -1);
    }

    /** Opens an ARouter path, as the app's own code does. */
    public void route(String path, Map<String, String> extras) {
        com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build(path);
        extras.forEach(postcard::withString);
        postcard.navigation(current());
        settle();
    }

    public void tap(String idName) {
        tap(idName, 1);
    }

    /** Taps the nth (from 1) view of that id (see view). */
    public void tap(String idName, int nth) {
        view(idName, nth).performClick();
        settle();
    }

    /**
     * Taps the shown view with that text (or hint), in the topmost window that has one (popups too), where a
     * finger would: on the nearest view that listens for taps, else in a list, on its row, else on the nearest
     * view that takes taps.
     */
    public void tapText(String text) {
        View view = withText(text);
        for (View tapped = view; tapped.getParent() instanceof View; tapped = (View) tapped.getParent()) {
            if (tapped.hasOnClickListeners()) {
                tapped.performClick();
                settle();
                return;
            } else if (tapped.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) tapped.getParent();
                int position = list.getPositionForView(tapped);
                list.performItemClick(tapped, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        while (!view.isClickable() && view.getParent() instanceof View && ((View) view.getParent()).isShown()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** Types into the shown field whose hint is that text (a field without an id). */
    public void fill(String hint, String text) {
        ((TextView) withText(hint)).setText(text);
        settle();
    }

    /** The shown view with that text (or hint), in the topmost window that has one. */
    private static View withText(String text) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = withText(windows.get(i), text);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view shows " + text);
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // an empty field shows its hint
        CharSequence shows = view instanceof TextView ? ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint() : null;
        if (shows != null && text.equals(shows.toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Says the words to the speech recogniser, whose stand-in's dialog takes them as text, and confirms. */
    public void say(String words) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText said = find(dialog.getWindow().getDecorView(), EditText.class);
        said.setText(words);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Swipes the list of that id to its end. */
    public void scroll(String idName) {
        RecyclerView list = (RecyclerView) view(idName);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        settle();
    }

    /** The text the view of that id name shows (see view). */
    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** Lets the app run for that long: its delayed work comes due as the time passes. */
    public void stay(int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            followStarts();
            closeFinished();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        settle();
    }

    /** Lets the 1 s after the last click pass, in which the app's FastClickUtil drops clicks. */
    public static void waitOutFastClick() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets the app run until the screen of that class (its simple name will do) is on top, for at most that long. */
    public void await(String screen, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (current() == null || !(current().getClass().getName().endsWith(screen))) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("no " + screen + " after " + seconds + " s:\n" + describe());
            }
            stay(1);
        }
    }

    public void back() {
        Activity activity = current();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /**
     * Runs the main looper, moving the app's clock on, until the app has been quiet for a while (its
     * requests run on other threads and post back to it), opening what the app started and closing
     * what it finished.
     */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            // the app's clock moves on too, so that its animations and delayed work run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            busy |= followStarts() | closeFinished();
            frame();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Draws the screen where it has changed, as a device draws its frames: scrolls that move on as it draws (pages) do. */
    private void frame() {
        View decor = current() == null ? null : current().getWindow().getDecorView();
        if (decor != null && decor.getWidth() > 0 && decor.isDirty()) {
            if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
                frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            }
            decor.draw(new Canvas(frame));
        }
    }

    private boolean followStarts() {
        if (current() != null) {
            ShadowActivity.IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
            if (next != null) {
                // the same start is kept in the application's list too: drop it there
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                start(next.intent, next.requestCode);
                return true;
            }
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            start(next, -1);
            return true;
        }
        return false;
    }

    /** Puts the phone at that place, as the app's location helper keeps a fix (the location stand-in has none). */
    public void place(String city, String latitude, String longitude) {
        UserInfoSPManager.getInstance().setCityName(city);
        UserInfoSPManager.getInstance().setLatitude(latitude);
        UserInfoSPManager.getInstance().setLongitude(longitude);
    }

    /** Answers the screen's request for permissions as a user who allows them. */
    public void allow() {
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        answer(new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
    }

    /**
     * Answers the screen's request to a picker with that picture, named as a device's gallery names
     * it: a file on the shared storage (a picture from elsewhere is put there first) by its /sdcard
     * path, which the app's content resolver opens, as a device's does.
     */
    public void pick(File picture) throws IOException {
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = picture.getAbsolutePath();
        if (!path.startsWith(storage + "/")) {
            path = storage + "/" + picture.getName();
            Files.copy(picture.toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Uri uri = Uri.parse("file:///sdcard" + path.substring(storage.length()));
        byte[] bytes = Files.readAllBytes(picture.toPath());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        answer(new Intent().setData(uri));
    }

    private void answer(Intent result) {
        Intent request = asked;
        asked = null;
        shadowOf(current()).receiveResult(request, Activity.RESULT_OK, result);
        settle();
    }

    private boolean closeFinished() {
        boolean closed = false;
        while (!stack.isEmpty() && current().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            int requestCode = requestCodes.pop();
            ShadowActivity finished = shadowOf(done.get());
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                if (requestCode >= 0) {
                    shadowOf(current()).callOnActivityResult(requestCode, finished.getResultCode(), finished.getResultIntent());
                }
                stack.peek().restart().resume();
            }
            closed = true;
        }
        return closed;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                // another app's screen: the screen waits for its answer (allow, pick)
                asked = intent;
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setComponent(component);
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        // a start that clears the task closes every screen before it
        while ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && !stack.isEmpty()) {
            requestCodes.pop();
            stack.pop().destroy();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
        requestCodes.push(requestCode);
        surfacesCreated(current().getWindow().getDecorView());
        settle();
    }

    /** Robolectric makes no surfaces: each SurfaceView's callbacks hear that its own exists, as on a device. */
    private static void surfacesCreated(View view) {
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfacesCreated(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The view of that id name: in a dialog the screen shows, else on the screen itself. */
    public View view(String idName) {
        return view(idName, 1);
    }

    /**
     * The nth (from 1) view of that id name, in a dialog the screen shows, else on the screen: of those in
     * sight, else of those shown (hidden tabs and pages out of sight may hold views of the same id), else
     * of all; rows of a list repeat their ids.
     */
    public View view(String idName, int nth) {
        int id = current().getResources().getIdentifier(idName, "id", current().getPackageName());
        View root = root();
        View view = id == 0 ? null : shown(root, id, nth);
        // when no dialog is on top, root is the screen's window itself, already searched
        if (view == null && id != 0 && root != current().getWindow().getDecorView()) {
            view = shown(current().getWindow().getDecorView(), id, nth);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + current().getClass().getName());
        }
        return view;
    }

    private static View shown(View root, int id, int nth) {
        List<View> inSight = new ArrayList<>();
        List<View> shown = new ArrayList<>();
        List<View> all = new ArrayList<>();
        Deque<View> views = new ArrayDeque<>();
        views.push(root);
        while (!views.isEmpty()) {
            View view = views.pop();
            if (view.getId() == id) {
                all.add(view);
                if (view.isShown()) {
                    shown.add(view);
                    if (view.getGlobalVisibleRect(new Rect())) {
                        inSight.add(view);
                    }
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                    views.push(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        for (List<View> found : Arrays.asList(inSight, shown, all)) {
            if (found.size() >= nth) {
                return found.get(nth - 1);
            }
        }
        return null;
    }

    /** The view of that id name inside the screen's fragment of that class (its simple name), such as a page of its pager. */
    public View inPage(String fragment, String idName) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) current()).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(fragment)) {
                return f.requireView().findViewById(f.getResources().getIdentifier(idName, "id", current().getPackageName()));
            }
        }
        throw new AssertionError("no " + fragment + " on " + current());
    }

    /** The first view of that type in the tree of root, root itself first, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The top window: a dialog that the screen shows, else the screen. */
    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && ownedByCurrent(dialog.getContext())) {
            return dialog.getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
    }

    /** Whether the dialog's context is the current screen's (a dialog of an earlier screen or test is not on top). */
    private boolean ownedByCurrent(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context == current();
    }

    /** The text of the last toast shown (a toast with its own view: its message's), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        return toast == null || text != null && !text.isEmpty() || toast.getView() == null ? text
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The screen's class, then one line a visible view that has an id or text: id name and text. */
    public String describe() {
        StringBuilder out = new StringBuilder(current().getClass().getName()).append('\n');
        describe(root(), out);
        return out.toString();
    }

    private void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String name = view.getId() <= 0 ? "" : idName(view.getId());
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (!name.isEmpty() || !text.isEmpty()) {
            out.append("  ").append(name.isEmpty() ? "-" : name).append(text.isEmpty() ? "" : ": " + text.replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private String idName(int id) {
        try {
            return current().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Saves a PNG of the top window. */
    public void shot(File file) throws IOException {
        View view = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
