/*
 * Drives a topic's article screen under Robolectric against the test server. A broker opens it
 * from the Discovery tab or by an intent with the topic id, and `loaded` checks and finishes the
 * WebView's article page before anything else is read. Then the header's recommended houses, the
 * comment list and the like checkbox are checked against the server's own answers
 * (recommendations, comment total, like status), not fixed counts. Every test calls `loaded`
 * first, since both the comment list and the header come from the list it returns.
 */
package com.obsavio.brokerfindroom.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.RentHouseRecommendInfo;
import com.obsavio.brokerfindroom.model.SecondHouseRecommendInfo;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryNewsActivity;
import com.obsavio.brokerfindroom.ui.activity.RentingDetailActivity;
import com.obsavio.brokerfindroom.ui.activity.SecondHandHouseDetailActivity;
import com.obsavio.brokerfindroom.ui.fragment.DiscoveryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A topic's article with its recommended houses, comments and like. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest extends DiscoveryCase {

    /** Checks the WebView loads the topic's article page, then lets it finish as the system would. */
    private static RecyclerView loaded(DiscoveryNewsActivity news, int topicId) throws Exception {
        // The comments and the header that holds the WebView live in one RecyclerView, so the
        // header is reached through this list.
        RecyclerView list = news.findViewById(R.id.recyclerView2);
        WebView page = header(list).findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // The article page is the server's article.html with the topic id as a query, so opening
        // topic 43 must load exactly that URL.
        assertEquals(server.url() + "/findHouse/article.html?topicId=" + topicId, url);
        // Robolectric's WebView loads nothing by itself, so the finished-page callback is
        // delivered by hand before the list is used.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        settle();
        return list;
    }

    /**
     * Opens the article screen directly with the `hot_topic_id` extra, skipping the Discovery tab.
     */
    private static Intent article(int topicId) {
        return new Intent(RuntimeEnvironment.getApplication(), DiscoveryNewsActivity.class).putExtra("hot_topic_id", topicId);
    }

    /**
     * The header shows the count as a number followed by 条评论, and the tests compare that whole
     * text.
     */
    private static String commentNum(RecyclerView list) {
        return ((TextView) header(list).findViewById(R.id.comment_num)).getText().toString();
    }

    @Test
    public void articleShowsHousesCommentsAndLike() throws Exception {
        // Rows are found by a prefix of the topic title, so tapping the matching Discovery row
        // must start the article screen.
        DiscoveryFragment tab = discoveryTab(COMPANY);
        row(tab.getView().findViewById(R.id.discovery_recycler), "租房旺季来临").performClick();
        DiscoveryNewsActivity news = follow(tab.getActivity(), DiscoveryNewsActivity.class);
        RecyclerView comments = loaded(news, 43);

        // Recommended houses of the broker's city: second-hand first, rentals on their tab.
        List<SecondHouseRecommendInfo> second = await(service().getSecondHouseRecommend("410100")).body().data;
        // The expected houses are the server's own answer for the same city code, so the count
        // holds whatever the seed data holds.
        RecyclerView houses = header(comments).findViewById(R.id.recyclerView1);
        assertEquals(second.size(), rows(houses));
        row(houses, second.get(0).getCommunityName()).performClick();
        // Tapping a second-hand row must start that house's detail with its id in
        // `second_house_id`.
        Intent detail = nextStarted(news);
        assertEquals(SecondHandHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(second.get(0).getId(), detail.getIntExtra("second_house_id", 0));
        // The tenement tab swaps the header's house list, so it is looked up again below.
        header(comments).findViewById(R.id.tenement).performClick();
        List<RentHouseRecommendInfo> rent = await(service().getRentHouseRecommend("410100")).body().data;
        houses = header(comments).findViewById(R.id.recyclerView1);
        assertEquals(rent.size(), rows(houses));
        // A rental row also shows its monthly rent, e.g. a rent of 1500 reads 1500元/月.
        assertTrue(shows(row(houses, rent.get(0).getCommunityName()), rent.get(0).getRent() + "元/月"));
        row(houses, rent.get(0).getCommunityName()).performClick();
        detail = nextStarted(news);
        assertEquals(RentingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(rent.get(0).getId(), detail.getIntExtra("rent_house_id", 0));

        // A comment: it shows first, and the count goes up by one.
        int before = Integer.parseInt(commentNum(comments).replace("条评论", ""));
        // The text is made unique with nanoTime, so the row lookup finds this comment and not one
        // left by an earlier run.
        click(news, R.id.edit_answer);
        Dialog dialog = commentDialog(news);
        String text = "金水区的地铁房确实好租。" + System.nanoTime();
        ((TextView) dialog.findViewById(R.id.edit_content)).setText(text);
        dialog.findViewById(R.id.send).performClick();
        // The success toast is awaited before settling, so the list has been reloaded when it is
        // read.
        waitForToast("评论成功");
        settle();
        // The new comment must be found in the list and carry the commenting broker's name.
        assertTrue(shows(row(comments, text), "张经理"));
        // With a count of 5 before, the header must now read 6条评论.
        assertEquals((before + 1) + "条评论", commentNum(comments));

        // Like, then unlike: the server keeps each.
        CheckBox like = news.findViewById(R.id.topic_thumbs_up);
        // The topic starts unliked for this user, which the toggles below depend on.
        assertFalse(like.isChecked());
        like.performClick();
        waitForToast("点赞成功");
        // The server's isAdmire flag is read after each toast, proving the tap reached the server
        // and not just the checkbox.
        assertEquals("1", await(service().getTopicStatus(43, 1)).body().data.getIsAdmire());
        like.performClick();
        waitForToast("取消点赞成功");
        assertEquals("0", await(service().getTopicStatus(43, 1)).body().data.getIsAdmire());
    }

    @Test
    public void commentsComeTenAPageAndALongCommentCannotBeSent() throws Exception {
        // Eleven comments are added first, so topic 44 holds more than one page of ten.
        for (int i = 0; i < 11; i++) {
            assertTrue(await(service().addHotTopicComment(44, "第" + (i + 1) + "条话题评论", 3)).body().isSuccess());
        }
        // The total is read from the server rather than assumed, because the seed data and other
        // runs may add comments.
        int total = await(service().getTopicCommentList(10, 1, 44)).body().data.getTotal();
        logIn(COMPANY, "123456");
        DiscoveryNewsActivity news = start(article(44));
        RecyclerView comments = loaded(news, 44);
        assertEquals(total + "条评论", commentNum(comments));
        // The first page shows ten rows even when there are more.
        assertEquals(10, rows(comments));
        scrollToEnd(comments);
        settle();
        // Scrolling to the end loads a second page: with 23 comments, 20 rows; with 14, all 14.
        assertEquals(Math.min(total, 20), rows(comments));

        click(news, R.id.edit_answer);
        Dialog dialog = commentDialog(news);
        TextView box = dialog.findViewById(R.id.edit_content);
        TextView number = dialog.findViewById(R.id.number);
        StringBuilder text = new StringBuilder();
        // Each append adds five characters, so 41 rounds give 205, enough to cut exactly 201 and
        // 200.
        while (text.length() < 201) {
            text.append("很长的评论");
        }
        box.setText(text.substring(0, 201));
        // The counter shows length over the 200 limit, and at 201 the send button is disabled.
        assertEquals("201/200", number.getText().toString());
        assertFalse(dialog.findViewById(R.id.send).isEnabled());
        // At exactly 200 characters, sending is allowed again.
        box.setText(text.substring(0, 200));
        assertEquals("200/200", number.getText().toString());
        assertTrue(dialog.findViewById(R.id.send).isEnabled());
    }

    @Test
    public void individualBrokerMayReadButNotCommentOrLike() throws Exception {
        logIn(INDIVIDUAL, "123456");
        DiscoveryNewsActivity news = start(article(42));
        RecyclerView comments = loaded(news, 42);
        // An individual broker can still read: the seeded comment is found in the list.
        row(comments, "学到了，回访很重要。");
        String noCompany = news.getString(R.string.no_company);
        // The toast is reset so the wait below matches a new toast, not one from logging in.
        ShadowToast.reset();
        click(news, R.id.edit_answer);
        waitForToast(noCompany);
        // The refusal must come before any comment dialog fragment is added.
        assertNull(news.getFragmentManager().findFragmentByTag("CommentDialogFragment"));
        ShadowToast.reset();
        news.findViewById(R.id.topic_thumbs_up).performClick();
        waitForToast(noCompany);
        // The refused like leaves the server's flag at 0 for this topic and user.
        assertEquals("0", await(service().getTopicStatus(42, 3)).body().data.getIsAdmire());
    }
}
