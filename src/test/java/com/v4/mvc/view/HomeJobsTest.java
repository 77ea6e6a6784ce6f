/*
 * Robolectric tests for the home feed, the crowdfunding list and search, and the club pages, all
 * against one stub server per class. shownList walks a view tree depth-first for the first visible
 * RecyclerView with rows, so after a tab switch it finds the list now on screen. The tests poll
 * with waitUntil and read one TextView per row with rows, both taken from ActivityJobsTest. Each
 * check calls shownList again, so the list read is whichever one is showing at that moment.
 */
package com.v4.mvc.view;

import static com.v4.mvc.view.activity.ActivityJobsTest.rows;
import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.MainFragmentActivity;
import com.v4.mvc.view.activity.ClubJoinActivity;
import com.v4.mvc.view.activity.ClubPageActivity;
import com.v4.mvc.view.activity.CrowdListActivity;
import com.v4.mvc.view.activity.CrowdSearchActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.galreren.culture.jiading.R;
import testsupport.StubServerRule;

/**
 * Jobs 3 (the home feed and its sub-tabs), 10 (the crowdfunding list), 9 (crowdfunding search), 13 and 16 (clubs by
 * type, the join page).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Static and class-level, so one stub server instance answers every test in this class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The list shown (not hidden) under root whose adapter has rows; a pager's own list of pages is passed over. */
    public static RecyclerView shownList(View root) {
        // isShown requires the view and all its ancestors to be visible, so lists on hidden pages
        // are skipped. A ViewPager2's own RecyclerView is never returned, yet the search still
        // descends into it to reach the lists inside its pages.
        if (root instanceof RecyclerView && root.isShown() && !(root.getParent() instanceof ViewPager2)
                && ((RecyclerView) root).getAdapter() != null && ((RecyclerView) root).getAdapter().getItemCount() > 0) {
            return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                // Returns the first match in child order; null means nothing qualifies yet, which
                // the waitUntil conditions treat as not ready.
                RecyclerView found = shownList(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeFeedJobShowsTheWanderStripAndTheSubTabs() throws Exception {
        SampleApplicationLike.currentTab = 0; // the tab is kept app-wide: an earlier test may have left another
        Activity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        View container = main.findViewById(R.id.container);
        RecyclerView wander = main.findViewById(R.id.hv_wander);
        // Waits until the wander strip has items and a feed list with rows is showing.
        waitUntil(() -> wander.getAdapter().getItemCount() > 0 && shownList(container) != null);
        // six travel notes: the first five and the "more" link
        assertEquals(5, wander.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_roam_more).getVisibility());
        assertEquals(List.of("江南丝竹音乐会", "亲子绘本阅读会", "古镇历史讲座", "竹刻艺术展", "保利新年音乐会", "汽车文化亲子日", "篆刻体验课",
                "山水画导赏", "图书馆读书会", "合唱团公开排练"), rows(shownList(container), R.id.tv_title));

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(1).select();
        // Waiting for a known title rather than for any list keeps the check from passing on the
        // previous tab's list.
        waitUntil(() -> shownList(container) != null && rows(shownList(container), R.id.tv_title).contains("社区剧场修缮众筹"));
        assertEquals(List.of("社区剧场修缮众筹", "非遗传承人纪录片"), rows(shownList(container), R.id.tv_title));
        // supported of the target, in shares
        assertEquals(List.of("3/300份", "0/80份"), rows(shownList(container), R.id.tv_num));

        // the lessons (文化微课)
        tabs.getTabAt(2).select();
        waitUntil(() -> shownList(container) != null && rows(shownList(container), R.id.tv_title).contains("竹刻入门"));
        assertEquals(List.of("竹刻入门", "江南丝竹小课堂"), rows(shownList(container), R.id.tv_title));
    }

    @Test
    public void crowdfundingListJobByState() throws Exception {
        Activity screen = Robolectric.buildActivity(CrowdListActivity.class).setup().get();
        View root = screen.findViewById(android.R.id.content);
        waitUntil(() -> shownList(root) != null);
        assertEquals(List.of("社区剧场修缮众筹", "非遗传承人纪录片"), rows(shownList(root), R.id.tv_title));

        assertEquals(List.of("3", "0"), rows(shownList(root), R.id.tv_num));
        assertEquals(List.of("/300份", "/80份"), rows(shownList(root), R.id.tv_total_num));
        // The percentage is supported shares over the target: 3 of 300 gives 1% and 0 of 80 gives
        // 0%.
        assertEquals(List.of("1%", "0%"), rows(shownList(root), R.id.tv_percent));

        // 众筹中 asks state 1, 众筹成功 state 6
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Waiting for exactly one row keeps the test from reading the all-states list before the
        // filtered list replaces it.
        waitUntil(() -> shownList(root) != null && shownList(root).getAdapter().getItemCount() == 1);
        assertEquals(List.of("非遗传承人纪录片"), rows(shownList(root), R.id.tv_title));
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(2).select();
        waitUntil(() -> shownList(root) != null && rows(shownList(root), R.id.tv_title).equals(List.of("社区剧场修缮众筹")));
        assertEquals(List.of("社区剧场修缮众筹"), rows(shownList(root), R.id.tv_title));
    }

    @Test
    public void crowdfundingSearchJob() throws Exception {
        // The search keyword goes in the "KeyWord" extra, and only the project whose title
        // contains it comes back.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CrowdSearchActivity.class).putExtra("KeyWord", "剧场");
        Activity screen = Robolectric.buildActivity(CrowdSearchActivity.class, open).setup().get();
        View root = screen.findViewById(android.R.id.content);
        waitUntil(() -> shownList(root) != null);
        assertEquals(List.of("社区剧场修缮众筹"), rows(shownList(root), R.id.tv_title));
    }

    @Test
    public void clubsJobByTypeAndTheJoinPage() throws Exception {
        ClubPageActivity screen = Robolectric.buildActivity(ClubPageActivity.class).setup().get();
        View root = screen.findViewById(android.R.id.content);
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // The tabs appear only after loading, so their count is polled together with the list.
        waitUntil(() -> tabs.getTabCount() == 3 && shownList(root) != null);
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("书画", tabs.getTabAt(1).getText().toString());
        assertEquals(List.of("嘉定书法社", "南翔沪剧团"), rows(shownList(root), R.id.tv_title));
        // each club's type by its name
        assertEquals(List.of("书画", "戏曲"), rows(shownList(root), R.id.tv_tag_name));

        tabs.getTabAt(2).select();
        waitUntil(() -> shownList(root) != null && rows(shownList(root), R.id.tv_title).equals(List.of("南翔沪剧团")));
        assertEquals(List.of("南翔沪剧团"), rows(shownList(root), R.id.tv_title));

        screen.findViewById(R.id.iv_volunteer_club).performClick();
        Intent join = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClubJoinActivity.class.getName(), join.getComponent().getClassName());
        // The join intent carries view_type 1, and the join page then opens with its tab at index
        // 1 selected.
        assertEquals(1, join.getIntExtra("view_type", 0));
        Activity page = Robolectric.buildActivity(ClubJoinActivity.class, join).setup().get();
        TabLayout joinTabs = page.findViewById(R.id.tab_layout);
        waitUntil(() -> joinTabs.getTabCount() == 3);
        assertTrue(joinTabs.getTabAt(1).isSelected());
    }
}
