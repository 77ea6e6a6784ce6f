/*
 * Drives the activity list, detail, booking, collect and search screens under Robolectric against
 * a stub server, then checks both what the screens show and what the server's Store records.
 * Server answers arrive asynchronously, so every check is preceded by waitUntil, which polls the
 * main looper. The list helpers read each row by binding it through the adapter. Popups are
 * reached either through private fields read by reflection or by walking the view tree for a text.
 * signIn seeds a user in the shared Store and marks the app signed in. The other job tests import
 * waitUntil, rows and signIn from here.
 */
package com.v4.mvc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeria.culturalJD.activity.BannerWebView;
import com.v4.util.CTRouter;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.galreren.culture.jiading.R;
import stubserver.Store;
import testsupport.SignedIn;
import testsupport.StubServerRule;

/**
 * Jobs 4 (the activity list and its area/tag filters), 6 (activity detail), 7 (its booking checks, on to the booking
 * web page), 8 (collecting an activity) and 9 (activity search), through their screens and the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
    /**
     * One stub server serves the whole class, and its store is the same object in every test, so
     * any row a test adds is still there for the tests that follow.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        // Runs after every test, including failed ones, so a user set by signIn's SignedIn.as call
        // does not carry over to the next test.
        SignedIn.out();
    }

    /** Idles the main looper until done holds (≤ 10 s). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper, which runs the callbacks that deliver server answers,
        // and then sleeps 100 ms so background work can progress. At most 100 rounds gives about
        // 10 s. The loop never fails by itself: when done never holds it just returns, and the
        // caller's assert reports the mismatch.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One more idle after the loop, so callbacks posted after the last check have run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of view id in each row of a list, each row bound as the list would bind it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> rows(RecyclerView list, int id) {
        // The adapter is raw because each screen has its own holder type; the unchecked calls
        // below rely on the adapter accepting its own holders.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder under a throwaway FrameLayout. This reads every
            // row, including ones off screen, and no holder is reused across positions.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()), adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Every row layout must contain id as a TextView; otherwise this throws and the test
            // fails.
            out.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Taps the item of a popup that shows text. */
    static boolean tapRow(PopupWindow popup, String text) {
        // Returns false when no view in the popup shows exactly that text, which lets the callers
        // assert the tap happened.
        return clickText(popup.getContentView(), text);
    }

    /** Picks an area in the list screen's area popup, as a tap on its row does. */
    private static void pickArea(Activity screen, String name) throws ReflectiveOperationException {
        // Reads the screen's private fields by name, so a renamed field surfaces here as
        // NoSuchFieldException.
        List<?> areas = (List<?>) field(screen, "mAreaList");
        int row = -1;
        // Keeps the last row whose name matches. If none matches, row stays -1 and is passed to
        // the listener unchanged.
        for (int i = 0; i < areas.size(); i++) if (name.equals(((com.qualeria.culturalJD.object.SimpleTabBean) areas.get(i)).getName())) row = i;
        Object adapter = field(field(screen, "mAreaPopupWindow"), "adapter");
        // mListener is declared on BaseAdapterRv itself. field() would not find it, because
        // getDeclaredField on the adapter's runtime class skips superclass fields.
        java.lang.reflect.Field listener = com.tortera.MVC.view.Main.adapter.base.BaseAdapterRv.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener) listener.get(adapter)).onItemClickListener(null, row);
    }

    /** How many areas the list screen offers (with "全部"). */
    private static int areas(Activity screen) {
        // Wraps the checked reflection exception so this can be called inside a BooleanSupplier
        // lambda for waitUntil.
        try {
            return ((java.util.List<?>) field(screen, "mAreaList")).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first search over the view tree; the first TextView in child order whose text equals
     * text is the one clicked.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View row = v;
            // Climbs from the text to the nearest ancestor that has a click listener. It stops
            // below a RecyclerView so the click lands on the row, not the list. When no ancestor
            // has a listener, the topmost view reached is clicked.
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView) && !row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            // performClick returns true only when a click listener was set, so a matched text
            // without any listener still yields false.
            return row.performClick();
        }
        if (v instanceof ViewGroup) {
            // Returns as soon as one child's subtree has been clicked, so later matches are never
            // tapped.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    static Object field(Object o, String name) throws ReflectiveOperationException {
        // Only fields declared on the object's own class are found; inherited fields throw
        // NoSuchFieldException.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Signs in a user of this test's own (made on the server on first use, so other tests' users stay as seeded). */
    public static void signIn(String userId, int points) {
        // points goes in unquoted as the number userIntegral, and userId is spliced into the JSON
        // text as given.
        String user = "{\"userId\":\"" + userId + "\",\"userName\":\"测试用户\",\"userNickName\":\"测试\",\"userIsDisable\":\"1\",\"userIntegral\":" + points + "}";
        Store db = StubServerRule.server().store;
        // The user is added only when the store lacks that id. For example, signIn("x", 0)
        // followed by signIn("x", 5) leaves userIntegral 0 in the store, while SignedIn.as
        // receives 5.
        if (db.user(userId) == null) db.add("users", com.google.gson.JsonParser.parseString(user).getAsJsonObject());
        SignedIn.as(user);
        // commit writes synchronously, so lastLoginTime, the current time in seconds, is stored
        // before the next screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("JDCultureCloud", 0).edit()
                .putLong("lastLoginTime", System.currentTimeMillis() / 1000).commit();
    }

    @Test
    public void activityListJobFiltersByAreaAndTags() throws Exception {
        // setup() takes the screen through create, start and resume, which is where it sends its
        // first requests.
        Activity screen = Robolectric.buildActivity(CultureActListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleView);
        // All 18 seeded activities must have arrived before the titles are read; a partial page
        // would give a shorter list.
        waitUntil(() -> list.getAdapter().getItemCount() == 18);
        assertEquals(List.of("江南丝竹音乐会", "亲子绘本阅读会", "古镇历史讲座", "竹刻艺术展", "保利新年音乐会", "汽车文化亲子日", "篆刻体验课",
                "山水画导赏", "图书馆读书会", "合唱团公开排练", "少儿舞蹈课", "书法公益课", "摄影作品展", "戏曲票友会", "民乐合奏课", "社区电影放映",
                "非遗手作体验", "街舞工作坊"), rows(list, R.id.tv_title));
        // six activities put their tickets on sale later: the countdown shows with its "more" link
        waitUntil(() -> screen.findViewById(R.id.tv_more).getVisibility() == View.VISIBLE);
        // layout_buy is checked only after tv_more shows, because the countdown part appears on a
        // later answer.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_buy).getVisibility());

        // The areas load separately. Picking before they arrive would leave pickArea's row at -1.
        waitUntil(() -> areas(screen) > 1);
        // Opening the area popup first makes sure mAreaPopupWindow and its adapter exist before
        // pickArea reads them.
        screen.findViewById(R.id.layout_area).performClick();
        pickArea(screen, "马陆镇");
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("亲子绘本阅读会", "保利新年音乐会"), rows(list, R.id.tv_title));
        assertEquals("马陆镇", ((TextView) screen.findViewById(R.id.tv_area)).getText().toString());

        // Resetting to "全部" first brings back all 18 rows, so the tag filter below starts from the
        // full list.
        pickArea(screen, "全部");
        waitUntil(() -> list.getAdapter().getItemCount() == 18);
        screen.findViewById(R.id.layout_filter).performClick();
        // The filter popup is read from its private field only after layout_filter's click has
        // shown it.
        PopupWindow filter = (PopupWindow) field(screen, "mFilterPopupWindow");
        // The expected pair leaves out 汽车文化亲子日 even though its title contains 亲子, so the filter
        // does not match on title text.
        assertTrue(tapRow(filter, "讲座"));
        assertTrue(tapRow(filter, "亲子"));
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("亲子绘本阅读会", "古镇历史讲座"), rows(list, R.id.tv_title));
    }

    /** An advert of link type 5 opens the activity list filtered by the advert's tag. */
    @Test
    public void anAdvertsTagOpensTheActivityListWithThatFilter() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // routeAdvert's return value is asserted here, and the screen it starts is read back from
        // home right after.
        assertTrue(CTRouter.INSTANCE.routeAdvert(home, 5, "t-talk", null));
        // The intent the router started is given to the list screen, so the screen gets the extras
        // the router put on it.
        Activity screen = Robolectric.buildActivity(CultureActListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleView);
        // Gives the same two rows that the 讲座 and 亲子 filter gave in the previous test.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("亲子绘本阅读会", "古镇历史讲座"), rows(list, R.id.tv_title));
    }

    @Test
    public void activityDetailJobShowsTheActivityAndBooksThroughTheWebPage() throws Exception {
        // A user of this test's own, so the commentAgreement set below does not affect other
        // tests' users.
        signIn("h6-booker", 0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CultureActDetailActivity.class).putExtra("eventId", "a2");
        Activity screen = Robolectric.buildActivity(CultureActDetailActivity.class, open).setup().get();
        TextView title = screen.findViewById(R.id.tv_title);
        TextView booking = screen.findViewById(R.id.btn_booking);
        // The title is filled only when the detail answer arrives, so the button and ticket texts
        // are checked after it.
        waitUntil(() -> "亲子绘本阅读会".contentEquals(title.getText()));
        assertEquals("亲子绘本阅读会", title.getText().toString());
        assertEquals("立即预订", booking.getText().toString());
        // free of its 30 seats
        assertEquals("余票：30/30张", ((TextView) screen.findViewById(R.id.tv_tickets)).getText().toString());

        // the first booking asks to agree to comment afterwards, then opens the booking web page
        booking.performClick();
        // The dialog is shown after the click's request, so the test waits for it instead of
        // reading it at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // read_rl is tapped before ok, and the server-side commentAgreement is then checked as the
        // effect of this pair of taps.
        ShadowDialog.getLatestDialog().findViewById(R.id.read_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The booking page is a started intent that this test never builds into a screen.
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(BannerWebView.class.getName(), web.getComponent().getClassName());
        // Only the path and query are compared, so the stub server's base address does not matter.
        assertTrue(web.getStringExtra("url").endsWith("/wechatActivity/preActivityOrder.do?activityId=a2"));
        Store db = StubServerRule.server().store;
        // The user row has no commentAgreement until the request lands; the has check avoids
        // calling getAsString on the null that JsonObject.get returns.
        waitUntil(() -> "1".equals(db.user("h6-booker").has("commentAgreement") ? db.user("h6-booker").get("commentAgreement").getAsString() : ""));
        assertEquals("1", db.user("h6-booker").get("commentAgreement").getAsString());
    }

    @Test
    public void collectJobKeepsTheActivityAmongTheUsersCollections() throws Exception {
        signIn("h6-collector", 0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CultureActDetailActivity.class).putExtra("eventId", "a1");
        Activity screen = Robolectric.buildActivity(CultureActDetailActivity.class, open).setup().get();
        View collect = screen.findViewById(R.id.tv_collect);
        TextView title = screen.findViewById(R.id.tv_title);
        // Waits for the detail to load, so the collect tap acts on a loaded activity.
        waitUntil(() -> title.getText().length() > 0);
        Store db = StubServerRule.server().store;
        collect.performClick();
        // The selected state changes only after the server's answer, which is why the test waits
        // on it.
        waitUntil(collect::isSelected);
        assertTrue(collect.isSelected());
        // Exactly one collects row for this user and a1, so a single tap adds one row.
        assertEquals(1, db.where("collects", c -> "h6-collector".equals(c.get("userId").getAsString())
                && "a1".equals(c.get("relateId").getAsString())).size());

        // A second tap on the same view takes the activity out of the collections again.
        collect.performClick();
        waitUntil(() -> !collect.isSelected());
        // Counts every row of the user, not just a1, so nothing of theirs is left behind.
        assertEquals(0, db.where("collects", c -> "h6-collector".equals(c.get("userId").getAsString())).size());
    }

    @Test
    public void searchJobListsTheActivitiesMatchingTheKeyword() throws Exception {
        // The search screen takes its keyword from the "KeyWord" extra and needs no sign-in.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CultureActSearchActivity.class).putExtra("KeyWord", "讲座");
        Activity screen = Robolectric.buildActivity(CultureActSearchActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleView);
        // The adapter can still be null before the first answer, so it is checked before
        // getItemCount.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(List.of("古镇历史讲座"), rows(list, R.id.tv_title));
        // The empty view stays hidden once a match is listed.
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());
    }
}
