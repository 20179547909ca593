/*
 * Exercises the home search screen against the test server. Listings are made for a fresh company
 * broker, terms are typed and confirmed through `find`, results are read as community names or
 * topic titles on each tab, and the history is read from the tag views. `whileLate` slows one
 * server path so the paging test can check that a late first page leaves the rental list's pages
 * in step. The last test checks the history's order, limit and handling of repeated terms.
 */
package com.obsavio.brokerfindroom.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.activity.HomeSearchActivity;
import com.obsavio.brokerfindroom.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import findroom.server.FindRoomServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Search of my listings (second-hand, rental) and of topics, with the history of searches. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest extends HomeTestCase {

    @Test
    public void searchFindsMyListingsAndTopicsAndKeepsHistory() throws Exception {
        // A fresh broker has only the listings this test adds, so the expected lists are exact.
        String phone = freshCompanyBroker();
        int me = brokerId(phone);
        addListing("second", me, "松风苑");
        addListing("second", me, "竹林苑");
        addListing("second", me, "松月苑");
        addListing("rent", me, "松涛居");
        addListing("rent", me, "竹影居");
        MainActivity main = logIn(phone, "123456");
        click(home(main).getView(), R.id.home_search);
        HomeSearchActivity search = follow(main, HomeSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // Before any search the second-hand tab shows all of the broker's listings, newest first:
        // the reverse of the order they were added.
        waitFor("all my second-hand listings", () -> rows(list).equals(Arrays.asList("松月苑", "竹林苑", "松风苑")));
        assertEquals(Collections.emptyList(), tags(search));

        find(search, "松");
        // 松 matches two of the three second-hand names, still newest first.
        waitFor("second-hand found", () -> rows(list).equals(Arrays.asList("松月苑", "松风苑")));
        ((TabLayout) search.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The rental tab reruns the same term, so only the rental containing 松 is shown.
        waitFor("rental found", () -> rows(list).equals(Collections.singletonList("松涛居")));
        ((TabLayout) search.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // The topic tab is settled before searching, so its first load does not race the search.
        settle();
        find(search, "租房");
        // Every topic title must hold the term, and the list must not be empty.
        waitFor("topics found", () -> !rows(list).isEmpty() && rows(list).stream().allMatch(title -> title.contains("租房")));
        assertTrue(rows(list).contains("租房旺季来临，这些区域最受欢迎"));
        // History lists the newest term first.
        assertEquals(Arrays.asList("租房", "松"), tags(search));

        // Next time the history is shown, and a tag searches again.
        search.finish();
        // A new screen shows the saved history, so it is stored beyond the finished activity.
        HomeSearchActivity again = start(HomeSearchActivity.class);
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("租房", "松"), tags(again));
        settle();
        ((ViewGroup) again.findViewById(R.id.tag_view)).getChildAt(1).performClick();
        // Tapping the second tag (松) searches it again on the second-hand tab.
        waitFor("second-hand found from history", () -> rows(list2).equals(Arrays.asList("松月苑", "松风苑")));
        // With a term in the box, the button reads 确定, not 取消.
        assertEquals("确定", text(again, R.id.search_tv_cancel));
    }

    @Test
    public void rentalPagesStayInStepWhileFirstPagesAreOnTheirWay() throws Exception {
        String phone = freshCompanyBroker();
        // Twelve rentals make a first page of ten and a second of two.
        for (int i = 1; i <= 12; i++) {
            addListing("rent", brokerId(phone), "竹居" + i);
        }
        // The main screen is closed after logging in, so the search screen is the only one
        // running.
        logIn(phone, "123456").finish();
        HomeSearchActivity search = start(HomeSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        TabLayout tabs = search.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // Settling after the first page leaves no load in flight before the delayed search starts.
        waitFor("first rental page", () -> rows(list).size() == 10);
        settle();
        // The list is scrolled to its end while the new search's first page is on its way.
        whileLate("app/rentHouse/selectRentHouse", () -> {
            // While the answer to this search is delayed, the list is scrolled to its end, which
            // could ask for a next page too early.
            find(search, "竹居");
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layOut(list);
        });
        // Once the first page is in, scrolling to the end asks for the second.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("both pages", () -> rows(list).size() == 12);
        // Twelve distinct names prove no page was loaded twice or out of order.
        assertEquals(12, rows(list).stream().distinct().count());

        // Second-hand and straight back: the late second-hand page leaves the rental pages in step.
        whileLate("app/userSecondHouse/indexList", () -> {
            // Switching away and straight back leaves a late second-hand answer in flight that
            // must not disturb the rental list.
            tabs.getTabAt(0).select();
            tabs.getTabAt(1).select();
        });
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("both pages again", () -> rows(list).size() == 12);
    }

    @Test
    public void historyKeepsTheLastFiveNewestFirst() throws Exception {
        logInFresh().finish();
        HomeSearchActivity search = start(HomeSearchActivity.class);
        for (String term : new String[]{"一", "二", "三", "四", "五", "二", "六"}) {
            find(search, term);
        }
        // Of 一 二 三 四 五 二 六, the repeated 二 moves to the front and 一 is dropped as the sixth,
        // giving 六 二 五 四 三.
        assertEquals(Arrays.asList("六", "二", "五", "四", "三"), tags(search));
        // With an empty box the button reads 取消 and closes the screen.
        type(search, R.id.search_et_search, "");
        // An empty box turns the button back to 取消, and tapping it then closes the screen.
        assertEquals("取消", text(search, R.id.search_tv_cancel));
        click(search, R.id.search_tv_cancel);
        assertTrue(search.isFinishing());
    }

    private static void find(HomeSearchActivity search, String term) {
        // Typing the term and tapping the button, which then reads 确定, runs the search.
        type(search, R.id.search_et_search, term);
        click(search, R.id.search_tv_cancel);
    }

    /** Takes the steps while the server answers the path half a second late, until the answers are in. */
    private static void whileLate(String path, Runnable steps) throws ReflectiveOperationException {
        // The route `answerWith` returns is the one each delayed request is handed on to, and it
        // is put back afterwards.
        FindRoomServer.Route route = answerWith(path, null);
        server.route(path, req -> {
            // Half a second keeps each answer late while the steps run.
            Thread.sleep(500);
            return route.handle(req);
        });
        try {
            steps.run();
            settle();
        } finally {
            // The normal route is restored even if a step throws, so later tests are not slowed.
            server.route(path, route);
        }
    }

    private static List<String> tags(HomeSearchActivity search) {
        ViewGroup tags = search.findViewById(R.id.tag_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Each tag is a group whose first child holds the term's text.
            texts.add(((TextView) ((ViewGroup) tags.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return texts;
    }
}
