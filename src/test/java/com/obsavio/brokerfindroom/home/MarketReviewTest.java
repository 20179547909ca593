/*
 * Robolectric tests for the market screen of second-hand houses and its reviews. Houses and
 * reviews are seeded on the test server by broker 3. The market list is then searched, sorted and
 * filtered, houses are opened in the market detail, and reviews are written and paged through.
 * Failed answers are checked to leave retry footers and stopped spinners. The list helpers read
 * community names from the BaseQuickAdapter and wait until they match an exact order, while menu
 * and sort tap the dropdown's tabs and its option ListView. Server answers are swapped per path
 * with answerWith, which the shared test case restores afterwards.
 */
package com.obsavio.brokerfindroom.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.SecondHouseCommentBean;
import com.obsavio.brokerfindroom.ui.activity.ConsultantReviewActivity;
import com.obsavio.brokerfindroom.ui.activity.MainActivity;
import com.obsavio.brokerfindroom.ui.activity.PostCommentActivity;
import com.obsavio.brokerfindroom.ui.activity.SecondHandsHouseCommentActivity;
import com.obsavio.brokerfindroom.ui.activity.ShhCommentDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import findroom.server.FindRoomServer;

/** The market list with its filters, the market detail, writing and reading reviews. */
@RunWith(RobolectricTestRunner.class)
public class MarketReviewTest extends ListingTestCase {

    @Test
    public void marketListFiltersSortsSearchesAndOpensTheDetail() throws Exception {
        // Prices and areas make average price differ from listing order: 110/80≈1.375,
        // 150/130≈1.154, 90/60=1.5 and 115/85≈1.353, so low to high is 乙, 丁, 甲, 丙.
        newSecondHouse(3, "品评苑甲", "2", "110", "80", "精装", 1);
        newSecondHouse(3, "品评苑乙", "3", "150", "130", "简装", 1);
        newSecondHouse(3, "品评苑丙", "2", "90", "60", "毛坯", 1);
        int fourth = newSecondHouse(3, "品评苑丁", "2", "115", "85", "简装", 1);
        // the one house of the brand the "更多" panel offers
        api("userSecondHouse/updateSecondHouse", "id", "" + fourth, "brand", "新经纪品牌");
        // Tab 2 of the home tab bar starts the market screen, which follow picks up.
        MainActivity main = logIn(BROKER, PASSWORD);
        ((TabLayout) main.findViewById(R.id.home_tablayout)).getTabAt(2).select();
        SecondHandsHouseCommentActivity market = follow(main, SecondHandsHouseCommentActivity.class);
        RecyclerView list = market.findViewById(R.id.commonhome_rv);
        // At least two houses are awaited, as the city's list may hold more than this test's four.
        waitFor("the city's houses", () -> names(list).size() >= 2);

        EditText search = market.findViewById(R.id.secondhandhouse_comment_et_content);
        // A search with an empty box is refused with a toast before any text goes in.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("请输入要搜索的内容");
        search.setText("品评苑");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search narrows the list to this test's four houses, in the order they were made.
        expect(list, "品评苑甲", "品评苑乙", "品评苑丙", "品评苑丁");

        // by listing time, newest and then oldest first
        sort(market, 5);
        // 丁 was made last, so it leads the newest-first order.
        expect(list, "品评苑丁", "品评苑丙", "品评苑乙", "品评苑甲");
        sort(market, 6);
        expect(list, "品评苑甲", "品评苑乙", "品评苑丙", "品评苑丁");
        // sort by average price, low to high; each filter then narrows the sorted list
        sort(market, 3);
        expect(list, "品评苑乙", "品评苑丁", "品评苑甲", "品评苑丙");
        // The house-type filter drops 乙, the only three-room house, and keeps the price order of
        // the rest.
        menu(market, 1);
        row(market.findViewById(R.id.shh_housetype_rv), 2).itemView.performClick();
        click(market, R.id.shh_housetype_tv_ok);
        expect(list, "品评苑丁", "品评苑甲", "品评苑丙");
        // The total-price range picked next drops 丙 at 90万, leaving 丁 at 115万 and 甲 at 110万.
        menu(market, 0);
        row(market.findViewById(R.id.shh_totalprice_rv), 5).itemView.performClick();
        click(market, R.id.shh_totalprice_tv_ok);
        expect(list, "品评苑丁", "品评苑甲");
        // Two picks in the 更多 panel leave 甲 alone.
        menu(market, 2);
        ((ViewGroup) market.findViewById(R.id.id_flowlayout2)).getChildAt(2).performClick();
        ((ViewGroup) market.findViewById(R.id.id_flowlayout4)).getChildAt(0).performClick();
        click(market, R.id.tv_ok);
        expect(list, "品评苑甲");

        // Row 0 is now 甲; its detail puts the community name and room counts together in the
        // address line.
        row(list, 0).itemView.performClick();
        ShhCommentDetailActivity detail = follow(market, ShhCommentDetailActivity.class);
        waitFor("the market detail", () -> text(detail, R.id.shh_detail_tv_price).length() > 0);
        assertEquals("品评苑甲2室2厅1卫", text(detail, R.id.shh_detail_tv_address));
        assertEquals("110万", text(detail, R.id.shh_detail_tv_price));
        assertEquals("精装", text(detail, R.id.shh_detail_tv_renovation));
        assertEquals("钥匙", text(detail, R.id.shh_detail_tv_bookingmethod));
        assertEquals("满五年", text(detail, R.id.shh_detail_tv_taxation));

        // the brand alone, after the panel is cleared
        menu(market, 2);
        click(market, R.id.tv_clear);
        ((ViewGroup) market.findViewById(R.id.id_flowlayout1)).getChildAt(0).performClick();
        click(market, R.id.tv_ok);
        expect(list, "品评苑丁");
    }

    @Test
    public void detailTappedBeforeItsAnswerClosedBeforeItOrRefusedStaysUp() throws Exception {
        int id = newSecondHouse(3, "候答苑", "2", "120", "88", "精装", 1);
        // The market detail is opened straight from an intent carrying the house id.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShhCommentDetailActivity.class).putExtra("second_house_id", id);
        // the detail's answer waits until the gate opens
        String path = "app/userSecondHouse/brokerSecondHouseDetail";
        // The latch holds the detail answer: answerWith with null returns the current route, which
        // the gated route calls once the gate opens, or it answers null after 15 seconds.
        CountDownLatch gate = new CountDownLatch(1);
        FindRoomServer.Route detail = answerWith(path, null);
        server.route(path, req -> gate.await(15, TimeUnit.SECONDS) ? detail.handle(req) : null);
        // The activity is built and set up while its answer is still held, so every tap below acts
        // on a detail with no data.
        ActivityController<ShhCommentDetailActivity> early = Robolectric.buildActivity(ShhCommentDetailActivity.class, open).setup();
        // With no data, the phone button has no number and says so.
        click(early.get(), R.id.shh_detail_iv_phone);
        waitForToast("暂无电话");
        // The review button still starts the next screen with the id from the intent.
        click(early.get(), R.id.shhdetail_tv_dianping);
        assertEquals(id, nextStarted(early.get()).getIntExtra("second_house_id", 0));
        // The new-brand button is tapped on the empty detail; the test only needs the tap not to
        // throw.
        click(early.get(), R.id.shhdetail_ll_newbrand);
        // The activity is destroyed before the gate opens, so the held answer arrives after the
        // screen is gone; settle lets that late answer run.
        early.pause().stop().destroy();
        gate.countDown();
        settle();

        // From here, the detail and its recommendations answer with HTTP 500.
        answerWith(path, new FindRoomServer.Refused(500, FindRoomServer.fail("房源暂不可看")));
        answerWith("app/userSecondHouse/secondHouseRecommend", new FindRoomServer.Refused(500, FindRoomServer.fail("推荐暂不可看")));
        ShhCommentDetailActivity refused = start(open);
        settle();
        // The refused detail leaves the price empty.
        assertEquals("", text(refused, R.id.shh_detail_tv_price));
    }

    @Test
    public void reviewDatesReadInAnyZoneOrFormat() {
        // The default zone is process-wide, so it is saved here and restored in finally to keep it
        // from leaking into later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone whose short name (HAST) the parse of Date.toString() can't read back
            TimeZone.setDefault(TimeZone.getTimeZone("America/Adak"));
            // In that zone, an ISO time with a -1000 offset still comes out as month and day.
            assertEquals("03月07日", new ShhCommentDetailActivity().parseDate("2021-03-07T10:20:30.000-1000"));
            // A time already in the plain form comes back unchanged.
            assertEquals("2021-03-07 10:20:30", new ShhCommentDetailActivity().parseDate("2021-03-07 10:20:30"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void reviewWrittenShowsInTheDetailAndAllReviews() throws Exception {
        // The house is made by broker 3 and viewed by the logged-in broker.
        int id = newSecondHouse(3, "评房苑", "2", "120", "88", "精装", 1);
        logIn(BROKER, PASSWORD).finish();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShhCommentDetailActivity.class).putExtra("second_house_id", id);
        ShhCommentDetailActivity detail = start(open);
        waitFor("the market detail", () -> text(detail, R.id.shh_detail_tv_price).length() > 0);
        // no review yet: nobody to chat with
        click(detail, R.id.shh_detail_iv_message);
        // With no review there is no broker to message, so the chat button is refused.
        waitForToast("经纪人ID错误");

        click(detail, R.id.shh_detail_tv_dianping);
        PostCommentActivity post = follow(detail, PostCommentActivity.class);
        // An empty review is refused before the text is typed.
        click(post, R.id.comment_tv_ok);
        waitForToast("请输入内容");
        type(post, R.id.comment_et_content, "户型方正，采光充足");
        click(post, R.id.comment_tv_ok);
        waitForToast("提交成功");
        // A successful post closes the post screen.
        assertTrue(post.isFinishing());

        // A fresh detail shows the review's text and the review count on its button.
        ShhCommentDetailActivity again = start(open);
        waitFor("the review", () -> text(again, R.id.shh_detail_tv_content).equals("户型方正，采光充足"));
        assertEquals("1条点评", text(again, R.id.shhdetail_tv_dianping));
        click(again, R.id.shh_detail_iv_message);
        // With a reviewer present, the message button starts a chat whose data URI carries
        // targetId 1.
        assertEquals("1", nextStarted(again).getData().getQueryParameter("targetId"));
        click(again, R.id.shhdetail_tv_dianping);
        ConsultantReviewActivity all = follow(again, ConsultantReviewActivity.class);
        assertEquals("顾问点评", text(all, R.id.top_bar_title));
        RecyclerView reviews = all.findViewById(R.id.consultantreview_rv);
        // The reviews screen loads in the background, so the single review is awaited before its
        // row is read.
        waitFor("all reviews", () -> ((BaseQuickAdapter<?, ?>) reviews.getAdapter()).getData().size() == 1);
        assertEquals("户型方正，采光充足", ((TextView) row(reviews, 0).itemView.findViewById(R.id.review_content)).getText().toString());
    }

    @Test
    public void marketAndReviewListsLoadTwentyMoreAtTheEnd() throws Exception {
        // One house with a photo gets 21 reviews, and 20 more houses come without photos, so each
        // list holds 21 items, one more than a 20-item page.
        int reviewed = newSecondHouse(3, "翻页苑", "2", "100", "90", "简装", 1);
        for (int i = 1; i <= 20; i++) {
            newSecondHouse(3, "翻页苑" + i, "2", "100", "90", "简装", 0);
        }
        for (int i = 1; i <= 21; i++) {
            review(3, reviewed, "第" + i + "条点评");
        }
        MainActivity main = logIn(BROKER, PASSWORD);
        ((TabLayout) main.findViewById(R.id.home_tablayout)).getTabAt(2).select();
        SecondHandsHouseCommentActivity market = follow(main, SecondHandsHouseCommentActivity.class);
        EditText search = market.findViewById(R.id.secondhandhouse_comment_et_content);
        search.setText("翻页苑");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = market.findViewById(R.id.commonhome_rv);
        // The first page must hold exactly 20 names, all from the search, showing the search took
        // effect.
        waitFor("the first page", () -> names(list).size() == 20 && names(list).stream().allMatch(n -> n.startsWith("翻页苑")));
        // Laying out the last adapter position, the load-more footer, asks for the next page,
        // which brings the 21st house.
        row(list, list.getAdapter().getItemCount() - 1);
        waitFor("the second page", () -> names(list).size() == 21);

        ConsultantReviewActivity all = start(new Intent(RuntimeEnvironment.getApplication(), ConsultantReviewActivity.class)
                .putExtra("second_house_id", reviewed));
        RecyclerView reviews = all.findViewById(R.id.consultantreview_rv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) reviews.getAdapter();
        waitFor("the first reviews", () -> adapter.getData().size() == 20);
        row(reviews, adapter.getItemCount() - 1);
        waitFor("the last review", () -> adapter.getData().size() == 21);
        // Reviews come newest first, so the first one posted is the last row, position 20.
        assertEquals("第1条点评", ((TextView) row(reviews, 20).itemView.findViewById(R.id.review_content)).getText().toString());
    }

    @Test
    public void refusedPagesOfferARetryAndRefusedRefreshesStopTheSpinner() throws Exception {
        // The 21 houses and 20 reviews each fill a first page of 20, so each list asks for more at
        // its end.
        int reviewed = newSecondHouse(3, "拒答苑", "2", "100", "90", "简装", 1);
        for (int i = 1; i <= 20; i++) {
            newSecondHouse(3, "拒答苑" + i, "2", "100", "90", "简装", 0);
            review(3, reviewed, "第" + i + "条点评");
        }
        // The market is started without logging in or searching.
        SecondHandsHouseCommentActivity market = start(SecondHandsHouseCommentActivity.class);
        RecyclerView list = market.findViewById(R.id.commonhome_rv);
        waitFor("the market's first page", () -> names(list).size() == 20);
        ConsultantReviewActivity all = start(new Intent(RuntimeEnvironment.getApplication(), ConsultantReviewActivity.class)
                .putExtra("second_house_id", reviewed));
        RecyclerView reviews = all.findViewById(R.id.consultantreview_rv);
        waitFor("the first reviews", () -> ((BaseQuickAdapter<?, ?>) reviews.getAdapter()).getData().size() == 20);

        // Both list paths now answer with a failure body, so reaching the end of a full page shows
        // the retry footer.
        answerWith("app/consultantReview/indexList", FindRoomServer.fail("列表暂不可看"));
        answerWith("app/consultantReview/reviewList", FindRoomServer.fail("点评暂不可看"));
        // footer scrolls to the last row, which asks for the next page and gets the failure.
        waitFor("the market's retry", () -> footer(list).equals("加载失败，请点我重试"));
        waitFor("the reviews' retry", () -> footer(reviews).equals("加载失败，请点我重试"));

        // The same paths now answer with HTTP 500; a pull to refresh on each list must still end
        // with the spinner stopped.
        answerWith("app/consultantReview/indexList", new FindRoomServer.Refused(500, FindRoomServer.fail("列表暂不可看")));
        answerWith("app/consultantReview/reviewList", new FindRoomServer.Refused(500, FindRoomServer.fail("点评暂不可看")));
        // The explicit type argument lets both generic findViewById results go into one list of
        // SwipeRefreshLayout.
        for (SwipeRefreshLayout refresh : Arrays.<SwipeRefreshLayout>asList(market.findViewById(R.id.commonhome_srl),
                all.findViewById(R.id.consultantreview_srfl))) {
            pullToRefresh(refresh);
            waitFor("the spinner to stop", () -> !refresh.isRefreshing());
        }
    }

    /** The text of the list's last row, its load-more footer. */
    private static String footer(RecyclerView list) {
        // The row helper scrolls to the last position and lays it out before its text is read.
        return ((TextView) row(list, list.getAdapter().getItemCount() - 1).itemView).getText().toString();
    }

    private static List<String> names(RecyclerView list) {
        // The cast is unchecked: it assumes the market adapter holds SecondHouseCommentBean items.
        @SuppressWarnings("unchecked")
        List<SecondHouseCommentBean> data = ((BaseQuickAdapter<SecondHouseCommentBean, ?>) list.getAdapter()).getData();
        return data.stream().map(SecondHouseCommentBean::getCommunityName).collect(Collectors.toList());
    }

    private static void expect(RecyclerView list, String... names) {
        // equals compares the names in sequence, so order matters, and waitFor retries until the
        // list matches.
        waitFor("the houses " + Arrays.toString(names), () -> names(list).equals(Arrays.asList(names)));
    }

    /** Picks the sort list's option. */
    private static void sort(SecondHandsHouseCommentActivity market, int position) {
        // Tab 3 opens the sort list; the click goes to the first ListView found inside the
        // dropdown, with a null view and the position also used as the id.
        menu(market, 3);
        find(market.findViewById(R.id.secondhandhouse_dd), ListView.class).performItemClick(null, position, position);
    }

    /** Taps the filter menu's tab (总价, 户型, 更多, sort). */
    private static void menu(SecondHandsHouseCommentActivity market, int tab) {
        ((ViewGroup) ((ViewGroup) market.findViewById(R.id.secondhandhouse_dd)).getChildAt(0)).getChildAt(tab).performClick();
    }

    /**
     * Depth-first search that returns the view itself when it matches, else the first match among
     * its descendants in child order, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
