package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import testsupport.SignedIn;
import testsupport.StubServerRule;

/**
 * Starts the app in Robolectric as its host: the replacement server, the Application (SampleApplication.onCreate),
 * the manifest's launcher and the screens it leads to; then the steps of -Dsteps. For each screen reached it prints
 * the visible texts with their view id names (with the shown dialogs, popup window and the newest toast) and writes
 * PNGs. Run (README "Start the app"):
 * mvn -o -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dsteps="tap:bottom_my_ll;swipe;back"]
 * [-DsignedIn=u1] [-DfirstRun=true] [-Dscreens=DIR] [-Dwait=MS]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** The intent each screen opened for a result was started with (its request code is kept with it). */
    private final Map<Activity, Intent> forResult = new IdentityHashMap<>();
    private final File outDir = new File(System.getProperty("screens", "target/screens"));
    private final long quietMillis = Long.getLong("wait", 2000L);
    private int shots;
    private int toasts;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        outDir.mkdirs();
        if (!Boolean.getBoolean("firstRun")) {
            // A phone on which the app has run before: MainFragmentActivity has stored this flag.
            app.getSharedPreferences("share", 0).edit().putBoolean("isFirstRun", false).commit();
        }
        String userId = System.getProperty("signedIn", "").trim();
        if (!userId.isEmpty()) {
            // Behind the login as the tests begin: the server's user, as its login answer gives it, in the app's store.
            JsonObject user = StubServerRule.server().store.user(userId);
            if (user == null) {
                throw new IllegalArgumentException("the server's data has no user " + userId);
            }
            user = user.deepCopy();
            user.remove("userPwd");
            user.remove("collects");
            SignedIn.as(user.toString());
            System.out.println("(signed in as " + userId + ")");
        }
        putPictures(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        open(launch, null);
        // The launch advert stays about 5 s before it opens the main screen.
        settle(Math.max(quietMillis, 6500L));
        show("start");

        String steps = System.getProperty("steps", "").trim();
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            step = step.trim();
            System.out.println("\n>> " + step);
            try {
                perform(step);
            } catch (RuntimeException e) {
                System.out.println("!! step failed: " + e);
            }
            settle(quietMillis);
            show(step);
        }
    }

    /**
     * A phone has pictures: the host's media store (Robolectric's MediaStore provider) gets two small plain-colour
     * PNGs, made now, under Pictures/, so the album lists them and they can be picked and sent.
     */
    private static void putPictures(Application app) throws IOException {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        int[] colours = {Color.rgb(0x4a, 0x90, 0xd9), Color.rgb(0xe8, 0x8a, 0x3c)};
        for (int i = 0; i < colours.length; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "picture" + (i + 1) + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000 - i);
            Uri picture = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            // Written as the file at the store's path for it (_data).
            File file;
            try (Cursor row = app.getContentResolver().query(picture, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null)) {
                row.moveToFirst();
                file = new File(row.getString(0));
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Read back here, on the main thread: the host's native graphics abort when their first file decode runs
            // on a worker thread (the album's ImageLoader), "JniConstants: Class not found: java/nio/...".
            System.out.println("(picture in the media store: " + file + ", "
                    + BitmapFactory.decodeFile(file.getPath()).getWidth() + " px)");
        }
    }

    private Activity top() {
        return screens.isEmpty() ? null : screens.peek().get();
    }

    private void open(Intent intent, ShadowActivity.IntentForResult started) {
        ShadowActivity.PermissionsRequest asked = top() == null ? null : shadowOf(top()).getLastRequestedPermission();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && asked != null) {
            // The system's permission dialog: the user allows, and the asking screen gets the answer.
            System.out.println("(permission asked and allowed: " + String.join(", ", asked.requestedPermissions) + ")");
            shadowOf(top().getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            return;
        }
        if (intent.getComponent() == null) {
            System.out.println("(leaves the app: " + intent + ")");
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!screens.isEmpty()) {
                screens.peek().pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            screens.push(controller);
            if (started != null && started.intent == intent && started.requestCode >= 0) {
                forResult.put(controller.get(), intent);
            }
            controller.setup();
            System.out.println("-> " + cls.getName());
        } catch (Exception | LinkageError e) {
            System.out.println("!! could not open " + intent.getComponent().getClassName() + ": " + e);
        }
    }

    /**
     * Runs the main thread, its clock going on with the real time, until no screen has opened or closed for the given
     * time (at most 30 s). A finished screen is closed; when it was on top, the screen below comes back and gets its
     * result if it had opened it for one, as the host does.
     */
    private void settle(long quiet) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 30000;
        long calmSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - calmSince < quiet && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                open(next, top() == null ? null : shadowOf(top()).getNextStartedActivityForResult());
                calmSince = System.currentTimeMillis();
            } else if (closeFinished()) {
                calmSince = System.currentTimeMillis();
            } else {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean closeFinished() {
        boolean closed = false;
        for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            Activity a = c.get();
            if (!a.isFinishing()) {
                continue;
            }
            boolean wasTop = a == top();
            it.remove();
            if (wasTop) {
                c.pause().stop();
            }
            c.destroy();
            closed = true;
            Intent request = forResult.remove(a);
            if (wasTop && !screens.isEmpty()) {
                ActivityController<? extends Activity> below = screens.peek();
                below.restart();
                if (request != null) {
                    ShadowActivity result = shadowOf(a);
                    shadowOf(below.get()).receiveResult(request, result.getResultCode(), result.getResultIntent());
                }
                below.resume();
            }
            break;
        }
        return closed;
    }

    private void perform(String step) {
        Activity activity = top();
        if (activity == null) {
            throw new IllegalStateException("no screen is open");
        }
        List<Dialog> dialogs = dialogs();
        PopupWindow popup = popup();
        if (step.equals("back")) {
            if (popup != null && popup.isFocusable()) {
                pressBack(popup.getContentView().getRootView()::dispatchKeyEvent);
            } else if (!dialogs.isEmpty()) {
                pressBack(dialogs.get(dialogs.size() - 1)::dispatchKeyEvent);
            } else {
                pressBack(activity::dispatchKeyEvent);
            }
        } else if (step.startsWith("tap:")) {
            tap(find(step.substring(4)));
        } else if (step.equals("swipe") || step.startsWith("swipe:")) {
            swipe(step.length() > 6 ? find(step.substring(6)) : null);
        } else if (step.equals("scroll") || step.startsWith("scroll:")) {
            scroll(step.length() > 7 ? find(step.substring(7)) : null);
        } else if (step.startsWith("type:")) {
            String arg = step.substring(5);
            int eq = arg.indexOf('=');
            View field = eq > 0 ? find(arg.substring(0, eq)) : activity.getCurrentFocus();
            if (!(field instanceof EditText)) {
                throw new IllegalArgumentException("no text field for " + arg);
            }
            field.requestFocus();
            ((EditText) field).setText(eq > 0 ? arg.substring(eq + 1) : arg);
        } else {
            throw new IllegalArgumentException("unknown step (tap:ID|TEXT[#N], type:[ID=]TEXT, swipe[:ID], scroll[:ID], back)");
        }
    }

    private static void pressBack(Predicate<KeyEvent> target) {
        target.test(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.test(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A shown view by its id name, else by its text (the whole text first, then a part); the topmost window first.
     * NAME#N takes the Nth such view (e.g. the third row of a list). */
    private View find(String key) {
        int nth = 1;
        int hash = key.lastIndexOf('#');
        if (hash > 0 && key.substring(hash + 1).matches("\\d+")) {
            nth = Integer.parseInt(key.substring(hash + 1));
            key = key.substring(0, hash);
        }
        List<View> views = new ArrayList<>();
        List<View> roots = roots();
        Collections.reverse(roots);
        for (View root : roots) {
            collect(root, views);
        }
        List<View> matches = new ArrayList<>();
        for (View v : views) {
            if (key.equals(idName(v))) {
                matches.add(v);
            }
        }
        for (int pass = 0; pass < 2 && matches.isEmpty(); pass++) {
            for (View v : views) {
                if (v instanceof TextView) {
                    String text = ((TextView) v).getText().toString().trim();
                    if (pass == 0 ? text.equals(key) : text.contains(key)) {
                        matches.add(v);
                    }
                }
            }
        }
        if (matches.size() >= nth && nth > 0) {
            return matches.get(nth - 1);
        }
        throw new IllegalArgumentException("no shown view with the id name or text \"" + key + "\"" + (nth > 1 ? " #" + nth : ""));
    }

    /**
     * A finger's touch, down and up at the view's centre, given to its window (scrolled into sight first, as a user
     * would). The window hands it to the view under the finger and its parents: a disabled view takes it and does
     * nothing, a text in a list row taps the row, touch-driven views (rating bars) respond.
     */
    private void tap(View view) {
        if (!view.isEnabled()) {
            System.out.println("  (" + describe(view) + " is not enabled)");
        }
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof AppBarLayout) {
                ((AppBarLayout) p).setExpanded(true, false); // a collapsed bar comes back as the user scrolls up
            }
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new IllegalStateException(describe(view) + " lies outside its window (" + (int) x + "," + (int) y
                    + " in " + root.getWidth() + "x" + root.getHeight() + ")");
        }
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Turns the given pager (else the largest shown one of the topmost window) one page on, as a swipe does. */
    private void swipe(View pager) {
        if (pager == null) {
            pager = largest(v -> v instanceof ViewPager || v instanceof ViewPager2);
        }
        if (pager instanceof ViewPager) {
            ((ViewPager) pager).setCurrentItem(((ViewPager) pager).getCurrentItem() + 1, false);
            System.out.println("  (" + describe(pager) + ": page " + (((ViewPager) pager).getCurrentItem() + 1) + ")");
        } else if (pager instanceof ViewPager2) {
            ((ViewPager2) pager).setCurrentItem(((ViewPager2) pager).getCurrentItem() + 1, false);
            System.out.println("  (" + describe(pager) + ": page " + (((ViewPager2) pager).getCurrentItem() + 1) + ")");
        } else {
            throw new IllegalArgumentException("no shown pager" + (pager == null ? "" : ": " + describe(pager)));
        }
    }

    /**
     * Scrolls the largest shown list or scroll view (or the named one) two thirds of its height on, as a drag up does.
     * When no list scrolls further, a finger drags the largest list up, so what holds it (a pull-up that loads more) takes
     * the drag as for a user.
     */
    private void scroll(View view) {
        if (view == null) {
            view = largest(v -> v.canScrollVertically(1));
        }
        View list = view == null ? largest(v -> v instanceof AbsListView || v instanceof RecyclerView) : null;
        if (list != null) {
            int[] at = new int[2];
            list.getLocationInWindow(at);
            long down = SystemClock.uptimeMillis();
            for (int i = 0; i <= 10; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, at[0] + list.getWidth() / 2f,
                        at[1] + list.getHeight() * (0.8f - Math.min(i, 9) * 0.07f), 0);
                list.getRootView().dispatchTouchEvent(event);
                event.recycle();
            }
            System.out.println("  (" + describe(list) + " dragged up at its end)");
            return;
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing shown scrolls further");
        }
        int by = view.getHeight() * 2 / 3;
        if (view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(by);
        } else {
            view.scrollBy(0, by);
        }
        System.out.println("  (" + describe(view) + " scrolled on)");
    }

    /** The largest shown view of the topmost window that has one, that passes the test. */
    private View largest(Predicate<View> test) {
        List<View> roots = roots();
        Collections.reverse(roots);
        for (View root : roots) {
            List<View> views = new ArrayList<>();
            collect(root, views);
            View found = null;
            for (View v : views) {
                if (test.test(v) && (found == null || v.getWidth() * v.getHeight() > found.getWidth() * found.getHeight())) {
                    found = v;
                }
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The top screen's shown dialogs that have a size, oldest first. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && hasSize(d.getWindow().getDecorView())
                    && ownedByTop(d.getContext()) && !shown.contains(d)) {
                shown.add(d);
            }
        }
        return shown;
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView() != null && hasSize(p.getContentView().getRootView())
                && ownedByTop(p.getContentView().getContext()) ? p : null;
    }

    private boolean ownedByTop(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return !(c instanceof Activity) || c == top();
    }

    private static boolean hasSize(View v) {
        return v.getWidth() > 0 && v.getHeight() > 0;
    }

    /** The windows shown, bottom first: the top screen, its dialogs, its popup window. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(top().getWindow().getDecorView());
        for (Dialog d : dialogs()) {
            roots.add(d.getWindow().getDecorView());
        }
        PopupWindow popup = popup();
        if (popup != null) {
            roots.add(popup.getContentView().getRootView());
        }
        return roots;
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            boolean pager = group instanceof ViewPager || group.getParent() instanceof ViewPager2;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // a pager's pages beside the one shown are laid out but off screen
                if (!pager || (child.getRight() > group.getScrollX() && child.getLeft() < group.getScrollX() + group.getWidth())) {
                    collect(child, out);
                }
            }
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String describe(View v) {
        String id = idName(v);
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id);
    }

    private static String text(View v) {
        TextView tv = (TextView) v;
        String text = tv.getText().toString().trim();
        if (text.isEmpty() && tv instanceof EditText && tv.getHint() != null) {
            text = "(hint) " + tv.getHint();
        }
        return text.replace('\n', ' ');
    }

    /** Prints what the screen shows (and the newest toast shown since the last step) and writes its PNGs. */
    private void show(String after) throws Exception {
        Activity activity = top();
        if (activity == null) {
            System.out.println("== no screen is open");
            return;
        }
        String name = activity.getClass().getSimpleName();
        System.out.println("\n== screen " + (++shots) + ": " + activity.getClass().getName() + "  (after: " + after + ")");
        List<View> views = new ArrayList<>();
        List<View> roots = roots();
        for (View root : roots) {
            collect(root, views);
        }
        for (View v : views) {
            if (v instanceof TextView && !text(v).isEmpty()) {
                String id = idName(v);
                System.out.println("  " + (id.isEmpty() ? "-" : id) + ": " + text(v));
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            StringBuilder words = new StringBuilder(String.valueOf(ShadowToast.getTextOfLatestToast()));
            if (toast != null && toast.getView() != null) {
                List<View> inToast = new ArrayList<>();
                collect(toast.getView(), inToast);
                words.setLength(0);
                for (View v : inToast) {
                    if (v instanceof TextView && !text(v).isEmpty()) {
                        words.append(words.length() == 0 ? "" : " ").append(text(v));
                    }
                }
            }
            System.out.println("  toast: " + words);
        }
        int dialogCount = dialogs().size();
        for (int i = 0; i < roots.size(); i++) {
            View root = roots.get(i);
            if (!hasSize(root)) {
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String kind = i == 0 ? "" : i > dialogCount ? "-popup" : i == 1 ? "-dialog" : "-dialog" + i;
            File png = new File(outDir, String.format("%02d-%s%s.png", shots, name, kind));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  [png] " + png.getPath());
        }
    }
}
