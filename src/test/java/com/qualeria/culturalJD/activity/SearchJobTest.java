/*
 * Tests the search page, SearchActivity, and its result list, SearchListActivity. The search
 * helper types a keyword, taps search and returns the intent that was started, or null if none
 * was. lastToast reads a toast's text whether it used the app's toast layout or plain makeText.
 * rowText inflates a new row to read one field. The tests cover a venue search into its result
 * list, the rejection of an empty keyword and of "%", and the recent-keyword history. That history
 * keeps five, newest first and without duplicates, can be cleared, and keeps a keyword with a
 * comma and a colon whole.
 */
package com.qualeria.culturalJD.activity;

import static com.v4.mvc.view.activity.ActivityJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galreren.culture.jiading.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.StubServerRule;

/** Job 9: search from the home screen's search page into a category's result list, and the search page's rules. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    /**
     * One stub server for the class, serving the venue results.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private static Intent search(SearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.search_et)).setText(keyword);
        screen.findViewById(R.id.search_iv).performClick();
        // Takes and removes the next started intent, so a search that started nothing gives null.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The latest toast's text, whether made with makeText or with the app's toast layout. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Toasts built with the app's layout carry a toast_content view; without a toast or a view
        // this is null, and the plain makeText text is read instead.
        View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_content);
        return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static String rowText(ListView list, int row, int id) {
        // A null convertView makes the adapter inflate a new row for the given position.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void searchVenuesJob() throws Exception {
        SearchActivity screen = open();
        // The category label opens a popup, and venue_tv picks venues, shown as "场馆".
        screen.findViewById(R.id.search_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.venue_tv).performClick();
        assertEquals("场馆", ((TextView) screen.findViewById(R.id.search_tv)).getText().toString());

        Intent results = search(screen, "图书馆");
        assertEquals(SearchListActivity.class.getName(), results.getComponent().getClassName());
        SearchListActivity list = Robolectric.buildActivity(SearchListActivity.class, results).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        // Waits until the results adapter is set and has rows.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("嘉定区图书馆", rowText(rows, 0, R.id.name_tv));
        assertEquals("嘉定区图书馆（清河路分馆）", rowText(rows, 1, R.id.name_tv));
    }

    // ---- rules ----

    @Test
    public void emptyAndIllegalKeywordsOpenNothing() {
        SearchActivity screen = open();
        // An empty keyword starts nothing and toasts a prompt.
        assertNull(search(screen, ""));
        assertEquals("请输入关键字！", lastToast());
        // "%" is refused as an illegal character, and nothing starts.
        assertNull(search(screen, "%"));
        assertEquals("不能输入非法字符！", lastToast());
    }

    @Test
    public void recentKeywordsKeepFiveNewestFirstAndCanBeCleared() {
        SearchActivity screen = open();
        // Seven searches with "书画" twice: it moves up to second without a duplicate, and "音乐", the
        // sixth newest, falls off, leaving 舞蹈, 书画, 讲座, 戏曲, 展览.
        for (String k : new String[]{"音乐", "书画", "展览", "戏曲", "讲座", "书画", "舞蹈"}) search(screen, k);

        // A new instance reads the history, so the list must outlive the screen that saved it.
        SearchActivity again = open();
        ListView history = again.findViewById(R.id.history_listview);
        assertEquals(View.VISIBLE, history.getVisibility());
        String[] expected = {"舞蹈", "书画", "讲座", "戏曲", "展览"};
        assertEquals(expected.length, history.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], rowText(history, i, R.id.tv));

        // a recent keyword searches again in the chosen category
        history.performItemClick(history, 2, 2);
        // Position 2 is "讲座", sent again as the "KeyWord" extra.
        assertEquals("讲座", shadowOf(again).getNextStartedActivity().getStringExtra("KeyWord"));

        // Clearing hides the history list.
        again.findViewById(R.id.all_delete).performClick();
        assertEquals(View.GONE, history.getVisibility());
        // A new screen shows no history either, so the clearing was saved.
        assertEquals(View.GONE, open().findViewById(R.id.history_listview).getVisibility());
    }

    @Test
    public void aRecentKeywordWithCommaAndColonComesBackWhole() {
        // The keyword comes back as one entry, not split at its comma or colon.
        search(open(), "讲座,展览:书画");
        assertEquals("讲座,展览:书画", rowText(open().findViewById(R.id.history_listview), 0, R.id.tv));
    }
}
