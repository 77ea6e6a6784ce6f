package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import testsupport.StubServerRule;

/**
 * Starts the app in Robolectric as its host: the replacement server, the Application (SampleApplication.onCreate),
 * the manifest's launcher and the screens it leads to; then the steps of -Dsteps. For each screen reached it prints
 * the visible texts with their view id names and writes a PNG. Run (README):
 * mvn -o -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dsteps="tap:bottom_my_ll;back"]
 * [-DfirstRun=true] [-Dscreens=DIR] [-Dwait=MS]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final File outDir = new File(System.getProperty("screens", "target/screens"));
    private final long quietMillis = Long.getLong("wait", 2000L);
    private int shots;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        outDir.mkdirs();
        if (!Boolean.getBoolean("firstRun")) {
            // A phone on which the app has run before: MainFragmentActivity has stored this flag.
            app.getSharedPreferences("share", 0).edit().putBoolean("isFirstRun", false).commit();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        open(launch);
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

    private Activity top() {
        return screens.isEmpty() ? null : screens.peek().get();
    }

    private void open(Intent intent) {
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
            controller.setup();
            System.out.println("-> " + cls.getName());
        } catch (Exception | LinkageError e) {
            System.out.println("!! could not open " + intent.getComponent().getClassName() + ": " + e);
        }
    }

    /** Runs the main thread until no screen has opened or closed for the given time (at most 30 s). */
    private void settle(long quiet) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 30000;
        long calmSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - calmSince < quiet && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                open(next);
                calmSince = System.currentTimeMillis();
            } else if (top() != null && top().isFinishing()) {
                screens.pop().pause().stop().destroy();
                if (!screens.isEmpty()) {
                    screens.peek().restart().resume();
                }
                calmSince = System.currentTimeMillis();
            } else {
                Thread.sleep(50);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void perform(String step) {
        Activity activity = top();
        if (activity == null) {
            throw new IllegalStateException("no screen is open");
        }
        if (step.equals("back")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                return;
            }
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("tap:")) {
            tap(find(step.substring(4)));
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
            throw new IllegalArgumentException("unknown step (tap:ID|TEXT, type:[ID=]TEXT, back)");
        }
    }

    /** A shown view by its id name, else by its text (the whole text first, then a part). */
    private View find(String key) {
        List<View> views = new ArrayList<>();
        for (View root : roots()) {
            collect(root, views);
        }
        for (View v : views) {
            if (key.equals(idName(v))) {
                return v;
            }
        }
        for (boolean whole : new boolean[]{true, false}) {
            for (View v : views) {
                if (v instanceof TextView) {
                    String text = ((TextView) v).getText().toString().trim();
                    if (whole ? text.equals(key) : text.contains(key)) {
                        return v;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no shown view with the id name or text \"" + key + "\"");
    }

    /** A tap as a finger gives it: on the view or its nearest clickable parent, or on the list row it lies in. */
    private void tap(View view) {
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                if (!v.isClickable() || v == view) {
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        view.performClick();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(top().getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    private static void collect(View v, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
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

    /** Prints what the screen shows and writes its PNG. */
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
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                String text = tv.getText().toString().trim();
                if (text.isEmpty() && tv instanceof EditText && tv.getHint() != null) {
                    text = "(hint) " + tv.getHint();
                }
                if (!text.isEmpty()) {
                    String id = idName(v);
                    System.out.println("  " + (id.isEmpty() ? "-" : id) + ": " + text.replace('\n', ' '));
                }
            }
        }
        for (int i = 0; i < roots.size(); i++) {
            View root = roots.get(i);
            if (root.getWidth() <= 0 || root.getHeight() <= 0) {
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(outDir, String.format("%02d-%s%s.png", shots, name, i == 0 ? "" : "-dialog"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  [png] " + png.getPath());
        }
    }
}
