/*
 * These Robolectric tests drive the Home tab's own-listing list against the FindRoomServer test
 * backend. Each test creates a fresh company broker, seeds listings through addListing or direct
 * post calls, logs in, and then polls the RecyclerView's row titles with waitFor until they match.
 * Clicking tag3 once puts the list in edit mode and turns its text to 确定. Rows are ticked next,
 * and a second tag3 click applies the operation. Page size, ordering (newest first) and the
 * published and taken-down filters are checked both on screen and through direct service queries.
 */
package com.obsavio.brokerfindroom.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.HomeRentHouseAdapter;
import com.obsavio.brokerfindroom.model.DiscoveryQuestionListInfo;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryAskQuestionActivity;
import com.obsavio.brokerfindroom.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import findroom.server.FindRoomServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** My listings on the Home tab (two kinds, published and taken down, pages of 10), bulk operations, the question ticker. */
@RunWith(RobolectricTestRunner.class)
public class MyListingsTest extends HomeTestCase {

    @Test
    public void listsShowMyListingsInPagesOfTen() throws Exception {
        String phone = freshCompanyBroker();
        int me = brokerId(phone);
        // Twelve second-hand listings fill page 1 with 10 rows and leave 2 for page 2. Newest
        // comes first, so row 0 is 二手12 and row 11 is 二手1.
        for (int i = 1; i <= 12; i++) {
            addListing("second", me, "二手" + i);
        }
        addListing("rent", me, "租房1");
        // addListing returns the new listing's id. Posting it with type=0 takes only 租房2 down, so
        // the published rent list holds 租房1 and the taken-down list holds 租房2.
        int off = addListing("rent", me, "租房2");
        post("/app/rentHouse/operationRentHouse?type=0&ids=" + off);
        View home = home(logIn(phone, "123456")).getView();
        RecyclerView list = home.findViewById(R.id.homepage_rv);

        waitFor("first page", () -> rows(list).size() == 10);
        assertEquals("二手12", rows(list).get(0));
        // Scrolling to the adapter's last item triggers the load of the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("second page", () -> rows(list).size() == 12);
        assertEquals("二手1", rows(list).get(11));

        // Pull to refresh starts again from page 1, with the listing added meanwhile on top
        // (the list, still scrolled to its end, then loads page 2 again).
        addListing("second", me, "二手13");
        pullToRefresh(home.findViewById(R.id.homepage_swf));
        waitFor("refreshed", () -> "二手13".equals(rows(list).get(0)) && rows(list).size() == 13);
        // Thirteen distinct titles out of thirteen rows shows that reloading page 2 after the
        // refresh added no duplicates.
        assertEquals(13, rows(list).stream().distinct().count());

        TabLayout tabs = header(home, R.id.home_tablayout);
        // Tab 1 switches the same RecyclerView to rental listings.
        tabs.getTabAt(1).select();
        waitFor("rent list", () -> rows(list).equals(Collections.singletonList("租房1")));
        click(home, R.id.homepage_tv_unpublished);
        waitFor("taken-down rent list", () -> rows(list).equals(Collections.singletonList("租房2")));
        tabs.getTabAt(0).select();
        waitFor("published second-hand list", () -> !rows(list).isEmpty() && "二手13".equals(rows(list).get(0)));
        // settle lets pending loads finish before the filter is switched, so the empty-list wait
        // checks the taken-down result.
        settle();
        click(home, R.id.homepage_tv_unpublished);
        waitFor("no taken-down second-hand listing", () -> rows(list).isEmpty());
    }

    @Test
    public void backFromTheMarketTheRentListPagesOnFromPageTwo() throws Exception {
        String phone = freshCompanyBroker();
        for (int i = 1; i <= 12; i++) {
            addListing("rent", brokerId(phone), "租房" + i);
        }
        MainActivity main = logIn(phone, "123456");
        View home = home(main).getView();
        RecyclerView list = home.findViewById(R.id.homepage_rv);
        TabLayout tabs = header(home, R.id.home_tablayout);
        tabs.getTabAt(1).select();
        waitFor("rent list", () -> rows(list).size() == 10 && "租房12".equals(rows(list).get(0)));
        settle();
        // The market tab opens its own screen; coming back, the rent list is shown (and loaded) again.
        tabs.getTabAt(2).select();
        // nextStarted returns the intent the main screen fired for the market tab. It is passed
        // back later as the result's request.
        Intent market = nextStarted(main);
        ActivityController<MainActivity> screen = controller(main);
        // This is the lifecycle of leaving for the started screen and coming back: pause, stop,
        // restart, a cancelled result, then resume.
        screen.pause().stop().restart();
        shadowOf(main).receiveResult(market, Activity.RESULT_CANCELED, null);
        screen.resume();
        settle();
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(list.getAdapter() instanceof HomeRentHouseAdapter);
        // After the reload, the next scroll must fetch page 2. Twelve distinct rows rule out page
        // 1 being appended a second time.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("second page", () -> rows(list).size() == 12);
        assertEquals(12, rows(list).stream().distinct().count());
    }

    @Test
    public void refusalsAreNotShownAsSuccessAndStopTheSpinner() throws Exception {
        String phone = freshCompanyBroker();
        addListing("second", brokerId(phone), "己苑");
        View home = home(logIn(phone, "123456")).getView();
        RecyclerView list = home.findViewById(R.id.homepage_rv);
        waitFor("list", () -> rows(list).size() == 1);
        // answerWith makes the server answer the take-down operation with a refusal that carries
        // this message.
        answerWith("app/userSecondHouse/operationSecondtHouse", FindRoomServer.fail("房源状态已变"));
        click(home, R.id.tag3);
        tick(list, 0);
        click(home, R.id.tag3);
        waitForToast("房源状态已变");

        // This time the server refuses with HTTP 500, so the refresh fails at the transport level
        // rather than with a refusal in the body.
        answerWith("app/userSecondHouse/mySecondHouse", new FindRoomServer.Refused(500, FindRoomServer.fail("忙")));
        SwipeRefreshLayout refresh = home.findViewById(R.id.homepage_swf);
        refresh.setRefreshing(true); // as the pull does
        pullToRefresh(refresh);
        settle();
        // The spinner was switched on by hand, so it being off proves the failed load still ends
        // the refresh.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void tickedListingsAreTakenDownRepublishedAndRemoved() throws Exception {
        String phone = freshCompanyBroker();
        int me = brokerId(phone);
        addListing("second", me, "甲苑");
        addListing("second", me, "乙苑");
        int c = addListing("second", me, "丙苑");
        addListing("rent", me, "丁苑");
        View home = home(logIn(phone, "123456")).getView();
        RecyclerView list = home.findViewById(R.id.homepage_rv);
        // Listings come newest first: 丙苑 was added last.
        waitFor("list", () -> rows(list).equals(Arrays.asList("丙苑", "乙苑", "甲苑")));

        // Published: 下架, tick, 确定 takes them down.
        click(home, R.id.tag3);
        // Ticking data rows 0 and 1 selects 丙苑 and 乙苑.
        tick(list, 0);
        tick(list, 1);
        click(home, R.id.tag3);
        waitForToast("操作成功");
        // Only 甲苑 stays published after the two are taken down.
        waitFor("one left published", () -> rows(list).equals(Collections.singletonList("甲苑")));
        click(home, R.id.homepage_tv_unpublished);
        waitFor("taken down", () -> rows(list).equals(Arrays.asList("丙苑", "乙苑")));

        // Taken down: 全部, tick, 确定 publishes again.
        click(home, R.id.tag2);
        // Row 1 of the taken-down list is 乙苑, so after republishing only 丙苑 remains taken down.
        tick(list, 1);
        click(home, R.id.tag3);
        waitFor("re-published", () -> rows(list).equals(Collections.singletonList("丙苑")));
        // 移除, tick, 确定 removes it for good.
        click(home, R.id.tag3);
        tick(list, 0);
        click(home, R.id.tag3);
        waitFor("removed", () -> rows(list).isEmpty());
        // Once removed, the listing's detail request no longer reports success.
        assertFalse(await(service().getSHHDetailMsg(c)).body().isSuccess());
        click(home, R.id.homepage_tv_published);
        waitFor("published again", () -> rows(list).equals(Arrays.asList("乙苑", "甲苑")));
        // Arguments are page 1, size 10, the broker and a status. Status 1 selects published
        // listings, so the total is 2; the taken-down rental count below uses 0.
        assertEquals(2, await(service().getMySecondHouseList(1, 10, me, 1)).body().data.getTotal());

        // The rental list has the same operations; changing tabs leaves edit mode.
        click(home, R.id.tag3);
        ((TabLayout) header(home, R.id.home_tablayout)).getTabAt(1).select();
        // Leaving edit mode hides tag1 and resets tag3's text.
        assertEquals(View.GONE, header(home, R.id.tag1).getVisibility());
        assertEquals("下架", ((TextView) home.findViewById(R.id.tag3)).getText().toString());
        waitFor("rent list", () -> rows(list).equals(Collections.singletonList("丁苑")));
        click(home, R.id.tag3);
        tick(list, 0);
        click(home, R.id.tag3);
        waitFor("rental taken down", () -> rows(list).isEmpty());
        // The taken-down rental shows up under status 0 with a total of 1.
        assertEquals(1, (int) await(service().getMyRentHouseList(1, 10, me, 0)).body().data.getTotal());
    }

    @Test
    public void bulkOperationsNeedListingsAndTicks() throws Exception {
        String phone = freshCompanyBroker();
        View home = home(logIn(phone, "123456")).getView();
        RecyclerView list = home.findViewById(R.id.homepage_rv);
        // An empty list has no rows to wait on, so the test waits for the refresh spinner to stop.
        waitFor("empty list", () -> !((SwipeRefreshLayout) home.findViewById(R.id.homepage_swf)).isRefreshing());
        click(home, R.id.tag3);
        // With no listings, tag3 does not enter edit mode and a toast is shown instead.
        waitForToast("没有要操作的数据");

        addListing("second", brokerId(phone), "戊苑");
        pullToRefresh(home.findViewById(R.id.homepage_swf));
        waitFor("list", () -> rows(list).size() == 1);
        click(home, R.id.tag3);
        assertEquals("确定", ((TextView) home.findViewById(R.id.tag3)).getText().toString());
        click(home, R.id.tag3);
        waitForToast("没有选中项");
        // Confirming with nothing ticked leaves edit mode, and tag3 reads 下架 again.
        assertEquals("下架", ((TextView) home.findViewById(R.id.tag3)).getText().toString());
    }

    @Test
    public void tickerFlipsThroughQuestionsAndOpensOne() throws Exception {
        // The questions are fetched straight from the service to compare with what the ticker
        // shows.
        List<DiscoveryQuestionListInfo.RecordsBean> questions = await(service().getQuestionInHomepage()).body().data.getRecords();
        MainActivity main = logInFresh();
        ViewFlipper ticker = home(main).getView().findViewById(R.id.viewpager);
        // The ticker holds one child view per question.
        waitFor("questions", () -> ticker.getChildCount() == questions.size());
        assertTrue(ticker.isFlipping());
        // Question 1 is used rather than 0 so that the child index is checked against the matching
        // record.
        DiscoveryQuestionListInfo.RecordsBean q = questions.get(1);
        View item = ticker.getChildAt(1);
        assertEquals(q.getTitle(), ((TextView) item.findViewById(R.id.title)).getText().toString());
        assertEquals(q.getAnswerNum() + "回答 · " + q.getBrowseNum() + "浏览", ((TextView) item.findViewById(R.id.browse_num)).getText().toString());
        item.performClick();
        Intent open = nextStarted(main);
        assertEquals(DiscoveryAskQuestionActivity.class.getName(), open.getComponent().getClassName());
        // 0 is the fallback if the extra is missing.
        assertEquals(q.getQuestionId(), open.getIntExtra("question_id", 0));
    }

    /** Ticks the checkbox of the row at this data position (the header is row 0). */
    private static void tick(RecyclerView list, int position) {
        // Adapter positions are offset by one because the header takes position 0.
        list.scrollToPosition(position + 1);
        // The view holder exists only once the row has been laid out after the scroll.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position + 1) != null);
        View box = list.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(R.id.is_checked);
        // The checkbox is visible only in edit mode, so this also checks that tag3 opened it.
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
    }
}
