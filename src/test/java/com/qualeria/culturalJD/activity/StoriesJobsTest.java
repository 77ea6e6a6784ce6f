/*
 * Exercises the stories tab and the screens it leads to under Robolectric, with data from the
 * class rule's server. storiesTab hosts the tab's fragment in a bare FragmentActivity and waits
 * for its list. The bar, the comment entry and row taps then start further screens, whose intents
 * are read from a shadow and built by hand. Several tests change state that outlives them: comment
 * records in the server's store, the https.proxyPort system property, and the one video player.
 * Each puts it back, in a finally block or at its end, so later tests see the original state.
 */
package com.qualeria.culturalJD.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.galreren.culture.jiading.R;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.fragment.E_FamilyCommentFragment;
import com.qualeria.culturalJD.fragment.E_FamilyFragment;
import com.qualeria.culturalJD.fragment.E_FamilyListFragment;
import com.qualeria.culturalJD.fragment.EHomeMainFragment;
import com.qualeria.culturalJD.object.EventInfo;
import com.qualeria.culturalJD.object.SharingBean;
import com.qualeria.culturalJD.object.StoryTabBean;
import com.qualeria.culturalJD.view.VideoPlayView;
import com.tortera.Entity.StoryIndexBannerEntity;
import com.tortera.Entity.StoryWordEntity;
import com.v4.mvc.view.activity.WeClassListActivity;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import testsupport.StubServerRule;

/**
 * Jobs 31–34 (the stories tab, stories by tag, a story's detail with its video or pictures, shared highlights),
 * through the stories tab and the replacement server; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class StoriesJobsTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A missing id gives a NullPointerException and a view of another type a ClassCastException;
     * either fails the test.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The stories tab, added to a screen's content as the main screen adds it, once its list has come in. */
    private View storiesTab() throws InterruptedException {
        // Any FragmentActivity can host the tab. commitNow runs the transaction at once, so the
        // fragment's view exists on the next lines.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EHomeMainFragment stories = new EHomeMainFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, stories).commitNow();
        View tab = stories.getView();
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.story_lv)).getRefreshableView();
        // The rows arrive asynchronously, so rowsOf is null-checked before its count is read.
        waitUntil(() -> MessagesJobTest.rowsOf(list) != null && MessagesJobTest.rowsOf(list).getCount() > 0);
        return tab;
    }

    /** Taps the n-th story row; the list's positions count the pull header first. */
    private Intent tapRow(View tab, int n) {
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.story_lv)).getRefreshableView();
        // For n = 2 the click goes to position 3, with id 3 and no row view passed.
        list.performItemClick(null, n + 1, n + 1);
        // Returns null if the tap started nothing, so callers fail on the class-name check.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Searches only the screen's top-level fragment manager and returns the first fragment of the
     * type; fragments held in child managers are not found, and none found fails with the type's
     * name.
     */
    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void storiesTabFeaturesSecondsInJiadingAndOpensItsVideoList() throws Exception {
        View tab = storiesTab();
        assertEquals("一分钟看嘉定", ((TextView) tab.findViewById(R.id.bar_name_tv)).getText().toString());
        // the featured entry is the bar, the other three are rows
        assertEquals(3, MessagesJobTest.rowsOf(((PullToRefreshListView) tab.findViewById(R.id.story_lv)).getRefreshableView()).getCount());

        tab.findViewById(R.id.e_word_bar_tv).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(E_FamilyActivity.class.getName(), list.getComponent().getClassName());
        E_FamilyActivity screen = Robolectric.buildActivity(E_FamilyActivity.class, list).setup().get();
        waitUntil(() -> "2".equals(text(screen, R.id.list_count_tv)));
        assertEquals("2", text(screen, R.id.list_count_tv));
        assertEquals("一分钟看嘉定", text(screen, R.id.video_title_tv));
    }

    @Test
    public void theCommentsPulledDownShowOneWrittenMeanwhile() throws Exception {
        // The comment entry opens the family screen with the featured story as "barBean"; its
        // activity id ties the comment records below to that story.
        storiesTab().findViewById(R.id.e_comment_tv).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        String story = ((StoryIndexBannerEntity) open.getSerializableExtra("barBean")).getActivityId();
        Store db = StubServerRule.server().store;
        // A comment record on that story, with commentType 13, and a copy differing only in
        // commentId, so the two count as separate comments.
        JsonObject first = JsonParser.parseString("{\"commentId\":\"h4-c1\",\"commentRkId\":\"" + story
                + "\",\"commentType\":\"13\",\"commentUserId\":\"u1\",\"commentRemark\":\"好看\",\"commentTime\":\"2024-06-01 09:00:00\"}").getAsJsonObject();
        JsonObject second = first.deepCopy();
        second.addProperty("commentId", "h4-c2");
        // Only the first is stored before the screen opens; the second is added after a count of 1
        // is seen, so a count of 2 can only come from the pull-down refresh.
        db.add("comments", first);
        try {
            E_FamilyActivity screen = Robolectric.buildActivity(E_FamilyActivity.class, open).setup().get();
            // the page loads its comments 100 ms after it is shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            waitUntil(() -> "1".equals(text(screen, R.id.comment_count_tv)));
            db.add("comments", second);
            PointsRecordsJobTest.pullDown(fragment(screen, E_FamilyCommentFragment.class).getView().findViewById(R.id.listView));
            // The refresh goes through the same 100 ms delay as the first load, so the looper is
            // advanced again before the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            waitUntil(() -> "2".equals(text(screen, R.id.comment_count_tv)));
            assertEquals("2", text(screen, R.id.comment_count_tv));
        } finally {
            // Both records are removed even when an assertion failed, since the server's store is
            // still used by the tests that follow.
            db.remove("comments", first);
            db.remove("comments", second);
        }
    }

    @Test
    public void theVideoListStillPlaysAStoryAfterItsScreenIsBuiltAgain() throws Exception {
        storiesTab().findViewById(R.id.e_word_bar_tv).performClick();
        ActivityController<E_FamilyActivity> controller = Robolectric.buildActivity(E_FamilyActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Waits for the list before the rebuild, so the recreation happens with the first screen's
        // data already in.
        waitUntil(() -> "2".equals(text(controller.get(), R.id.list_count_tv)));
        // a rotation builds the screen again, and its list page again from the page's class
        controller.recreate();
        E_FamilyActivity screen = controller.get();
        waitUntil(() -> "2".equals(text(screen, R.id.list_count_tv)));
        // Looked up again after the rebuild, because the fragment found earlier belonged to the
        // destroyed screen.
        ListView words = fragment(screen, E_FamilyListFragment.class).getView().findViewById(R.id.listView);
        // Builds row 1's view straight from the adapter and taps its bar. The screen title must
        // then show that row's story name, so the rebuilt list fragment still reaches the rebuilt
        // screen.
        words.getAdapter().getView(1, null, words).findViewById(R.id.item_bar_view).performClick();
        assertEquals(((StoryWordEntity) words.getAdapter().getItem(1)).getActivityName(), text(screen, R.id.video_title_tv));
    }

    @Test
    public void theHeaderVideoPlaysFullScreenAfterTheMobileDataPrompt() throws Exception {
        VideoPlayView player = storiesTab().findViewById(R.id.video_player);
        // The player's data source comes with the tab's data, so play is pressed only once it is
        // set.
        waitUntil(() -> player.jzDataSource != null);
        player.startButton.performClick();
        // on mobile data the player asks first; 继续 goes on to the player
        ShadowDialog.getLatestDialog().findViewById(R.id.wifi_ok_bt).performClick();
        // Lets the work posted by the dialog click run before the full-screen player is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The full-screen player the click opened; if play did not go full screen this is null and
        // the next line throws.
        Jzvd fullScreen = JzvdMgr.getSecondFloor();
        assertEquals(Jzvd.SCREEN_WINDOW_FULLSCREEN, fullScreen.currentScreen);
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, fullScreen.currentState);
        // the player is one for the whole run: let it go for the tests after
        JzvdMgr.completeAll();
    }

    @Test
    public void storiesByTagPageThroughTheSubTagsAndOpenAStory() throws Exception {
        Intent open = tapRow(storiesTab(), 0);
        assertEquals(E_FamilyListActivity.class.getName(), open.getComponent().getClassName());
        E_FamilyListActivity screen = Robolectric.buildActivity(E_FamilyListActivity.class, open).setup().get();
        assertEquals("古镇故事", text(screen, R.id.title_content));
        ViewPager pages = screen.findViewById(R.id.vp);
        waitUntil(() -> pages.getAdapter() != null);
        // Two sub-tag pages, from the server's data for this tag.
        assertEquals(2, pages.getAdapter().getCount());

        // fragment returns the first E_FamilyFragment the manager holds; the other page's fragment
        // may be there too.
        ListView stories = ((PullToRefreshListView) fragment(screen, E_FamilyFragment.class).getView()
                .findViewById(R.id.listView)).getRefreshableView();
        waitUntil(() -> MessagesJobTest.rowsOf(stories) != null && MessagesJobTest.rowsOf(stories).getCount() > 0);
        assertEquals(2, MessagesJobTest.rowsOf(stories).getCount());
        assertEquals("州桥的传说", ((EventInfo) MessagesJobTest.rowsOf(stories).getItem(0)).getActivityName());

        // Position 1 is the first story row after the pull header; it opens the plain detail with
        // that story's id.
        stories.performItemClick(null, 1, 1);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DiscoveryStoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s1", detail.getStringExtra("activityId"));

        // a DIY story (storyType 3) opens its own detail with the team
        stories.performItemClick(null, 2, 2);
        Intent diy = shadowOf(app).getNextStartedActivity();
        assertEquals(Story_Diy_detailActivity.class.getName(), diy.getComponent().getClassName());
        Story_Diy_detailActivity team = Robolectric.buildActivity(Story_Diy_detailActivity.class, diy).setup().get();
        // The team details load asynchronously; the wait checks only for the team name, then the
        // full labelled texts are compared.
        waitUntil(() -> text(team, R.id.text_name).contains("州桥舞蹈队"));
        assertEquals("团队名称：州桥舞蹈队", text(team, R.id.text_name));
        assertEquals("所在社区：州桥社区", text(team, R.id.text_area));
        assertEquals("团队人数：18", text(team, R.id.text_mem_count));
    }

    @Test
    public void pictureStoryDetailCountsItsPicturesAndBrowsesThem() throws Exception {
        // Opened straight by id rather than through a list; per the assertions below, "s4" has
        // three pictures and no wait on any list.
        Intent open = new Intent(app, DiscoveryStoryDetailActivity.class).putExtra("activityId", "s4");
        DiscoveryStoryDetailActivity screen = Robolectric.buildActivity(DiscoveryStoryDetailActivity.class, open).setup().get();
        waitUntil(() -> "老街影像".equals(text(screen, R.id.tv_fragment_recommend_detail_title)));
        assertEquals("3张", text(screen, R.id.pic_num_tv));

        // The picture entry passes the picture addresses as the "picArr" string array; its order
        // is the order the browse grid shows.
        screen.findViewById(R.id.more_pic_layout).performClick();
        Intent browse = shadowOf(app).getNextStartedActivity();
        assertEquals(PicBrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertArrayEquals(new String[]{"https://static.example/img/s4a.jpg", "https://static.example/img/s4b.jpg",
                "https://static.example/img/s4c.jpg"}, browse.getStringArrayExtra("picArr"));
        PicBrowseActivity pictures = Robolectric.buildActivity(PicBrowseActivity.class, browse).setup().get();
        GridView grid = pictures.findViewById(R.id.pic_gridview);
        assertEquals(3, grid.getAdapter().getCount());

        // the second picture full screen, with its own caption
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.pic_iv).performClick();
        PicBrowseOriginalActivity original = Robolectric.buildActivity(PicBrowseOriginalActivity.class,
                shadowOf(pictures).getNextStartedActivity()).setup().get();
        assertEquals("州桥", text(original, R.id.pic_content_tv));
    }

    @Test
    public void sharedHighlightsListTheSharedLinks() throws Exception {
        Intent open = tapRow(storiesTab(), 1);
        assertEquals(WonderfulSharingActivity.class.getName(), open.getComponent().getClassName());
        WonderfulSharingActivity screen = Robolectric.buildActivity(WonderfulSharingActivity.class, open).setup().get();
        assertEquals("精彩共享", text(screen, R.id.title_content));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        waitUntil(() -> MessagesJobTest.rowsOf(list).getCount() > 0);
        assertEquals(2, MessagesJobTest.rowsOf(list).getCount());
        // Item 1 is the second entry; this adapter's items are SharingBean records.
        assertEquals("嘉定图书馆", ((SharingBean) MessagesJobTest.rowsOf(list).getItem(1)).getName());
    }

    // ---- rules ----

    @Test
    public void aStoryWithAVideoShowsThePlayerAndOneWithoutHidesIt() throws Exception {
        // Per the assertions below, "s3" has a video while "s1" has neither a video nor pictures.
        DiscoveryStoryDetailActivity video = Robolectric.buildActivity(DiscoveryStoryDetailActivity.class,
                new Intent(app, DiscoveryStoryDetailActivity.class).putExtra("activityId", "s3")).setup().get();
        waitUntil(() -> "一分钟看嘉定".equals(text(video, R.id.tv_fragment_recommend_detail_title)));
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_player).getVisibility());
        // the detail asks for no mobile-data hint: play goes straight on to the player
        ((VideoPlayView) video.findViewById(R.id.video_player)).startButton.performClick();
        // No dialog is tapped here: the first press already reaches full screen.
        assertEquals(Jzvd.SCREEN_WINDOW_FULLSCREEN, JzvdMgr.getSecondFloor().currentScreen);
        // Releases the one player so the next part and later tests start without a full-screen
        // player.
        JzvdMgr.completeAll();

        ActivityController<DiscoveryStoryDetailActivity> leaving = Robolectric.buildActivity(DiscoveryStoryDetailActivity.class,
                new Intent(app, DiscoveryStoryDetailActivity.class).putExtra("activityId", "s1")).setup();
        DiscoveryStoryDetailActivity plain = leaving.get();
        waitUntil(() -> "州桥的传说".equals(text(plain, R.id.tv_fragment_recommend_detail_title)));
        assertEquals(View.GONE, plain.findViewById(R.id.video_player).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.more_pic_layout).getVisibility());
        // back from it: the player it never set up is left alone
        leaving.pause().stop().destroy();
    }

    @Test
    public void microLessonsListTheLessons() throws Exception {
        // Row 2 opens the micro-lessons list, a screen from another package.
        Intent open = tapRow(storiesTab(), 2);
        assertEquals(WeClassListActivity.class.getName(), open.getComponent().getClassName());
        WeClassListActivity screen = Robolectric.buildActivity(WeClassListActivity.class, open).setup().get();
        RecyclerView lessons = screen.findViewById(R.id.recycleView);
        waitUntil(() -> lessons.getAdapter().getItemCount() > 0);
        // Two lessons, from the server's data.
        assertEquals(2, lessons.getAdapter().getItemCount());
    }

    @Test
    public void theDiscoveryListPulledDownWhileItsTypesLoadIsAskedFor() throws Exception {
        ArrayList<StoryTabBean> themes = new ArrayList<>(Arrays.asList(new StoryTabBean("st1", "古镇故事", false, "3")));
        Intent open = new Intent(app, DiscoveryStoryActivity.class).putExtra("tag", 0).putExtra("storyBean", themes);
        // Saved so the port can be put back twice, as soon as the slow request has connected and
        // again in finally; setProperty rejects null, so the property must already be set.
        String port = System.getProperty("https.proxyPort");
        // a slow network: the type request reaches a proxy that does not answer
        try (ServerSocket slow = new ServerSocket(0)) {
            // accept waits at most 10 s for the screen's connection, then throws
            // SocketTimeoutException, failing the test instead of hanging it.
            slow.setSoTimeout(10000);
            // Requests started while the property points at the silent socket go to it; the
            // screen's type request starts during the setup below.
            System.setProperty("https.proxyPort", String.valueOf(slow.getLocalPort()));
            DiscoveryStoryActivity screen = Robolectric.buildActivity(DiscoveryStoryActivity.class, open).setup().get();
            PullToRefreshListView pull = screen.findViewById(R.id.lv_fragment_recommend);
            // accept returns once the type request has connected. The socket stays open and silent
            // until this block ends, so that request stays pending. The property is restored at
            // once so the list request made by the pull is answered.
            try (Socket types = slow.accept()) {
                System.setProperty("https.proxyPort", port);
                // pulled down before the types come, the list is asked for with no theme; its answer ends the pull
                PointsRecordsJobTest.pullDown(pull);
                // A negative scroll means the pull header is showing; it returns to 0 only once
                // the list answer ends the refresh.
                assertTrue(pull.getScrollY() < 0);
                waitUntil(() -> pull.getScrollY() == 0);
                assertEquals(0, pull.getScrollY());
            }
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }

    @Test
    public void aGivenSubTagSkipsTheTagBarAndShowsOnePage() throws Exception {
        // With both tag ids given, the screen hides the tag bar and holds a single page for the
        // sub-tag.
        Intent open = new Intent(app, E_FamilyListActivity.class).putExtra("oneTagId", "st1")
                .putExtra("twoTagId", "st1-2").putExtra("title", "老街");
        E_FamilyListActivity screen = Robolectric.buildActivity(E_FamilyListActivity.class, open).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.tag_rl).getVisibility());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp)).getAdapter().getCount());
        ListView stories = ((PullToRefreshListView) fragment(screen, E_FamilyFragment.class).getView()
                .findViewById(R.id.listView)).getRefreshableView();
        waitUntil(() -> MessagesJobTest.rowsOf(stories) != null && MessagesJobTest.rowsOf(stories).getCount() > 0);
        assertEquals("老街影像", ((EventInfo) MessagesJobTest.rowsOf(stories).getItem(0)).getActivityName());
    }
}
