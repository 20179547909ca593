/*
 * Drives the Message tab of a logged-in MainActivity under Robolectric. Each test logs in,
 * switches the pager to the Message fragment, taps one of its entries, follows the started intent
 * to a list or chat screen, and asserts on adapter data, intent extras and views. titles reads row
 * titles straight from the BaseQuickAdapter data, so waiting on rows does not depend on layout.
 * Several tests swap a server route with answerWith before the screen loads, so the list fetches
 * the replaced answer. followView turns the implicit VIEW intents of the chat library into
 * explicit ones through the package manager before starting them.
 */
package com.obsavio.brokerfindroom.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obsavio.brokerfindroom.AppTestCase;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.QuestionMessageInfo;
import com.obsavio.brokerfindroom.model.SystemMessageInfo;
import com.obsavio.brokerfindroom.model.TopicMessageInfo;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryAskQuestionActivity;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryNewsActivity;
import com.obsavio.brokerfindroom.ui.activity.MainActivity;
import com.obsavio.brokerfindroom.ui.activity.MessageWeChatActivity;
import com.obsavio.brokerfindroom.ui.activity.MessageWeChatListActivity;
import com.obsavio.brokerfindroom.ui.activity.MineMultiRecyclerViewActivity;
import com.obsavio.brokerfindroom.ui.activity.SystemMessageDetailsActivity;
import com.obsavio.brokerfindroom.ui.fragment.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import findroom.server.FindRoomServer;
import findroom.server.Store;
import io.rong.imkit.RongIM;

/** The Message tab, its three message lists, a system message, and the chats. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest extends AppTestCase {

    @Test
    public void systemMessageOpensItsText() throws Exception {
        // This account has three system messages. waitForRows returns once at least that many are
        // in the adapter, so extra rows would not make it fail.
        MineMultiRecyclerViewActivity list = openList(logIn("13800000001", "123456"), R.id.message_system);
        assertEquals("系统消息", text(list, R.id.top_bar_title));
        List<String> titles = waitForRows(list, 3);
        // newest first
        assertEquals("平台规则更新", titles.get(0));
        // Once rows are loaded, the empty-state view must stay hidden.
        assertEquals(View.GONE, list.findViewById(R.id.no_message).getVisibility());
        // The row is clicked by its title's index rather than a fixed position, so the test does
        // not depend on where that message sorts.
        clickRow(list.findViewById(R.id.recyclerView), titles.indexOf("实名认证说明"));
        SystemMessageDetailsActivity detail = follow(list, SystemMessageDetailsActivity.class);
        assertEquals("实名认证需要上传证件正反面照片，审核通过后会在个人资料中显示已认证。", text(detail, R.id.content));
    }

    @Test
    public void articleMessageOpensTheArticle() throws Exception {
        MineMultiRecyclerViewActivity list = openList(logIn("13800000001", "123456"), R.id.message_article);
        assertEquals("文章消息", text(list, R.id.top_bar_title));
        List<String> titles = waitForRows(list, 4);
        clickRow(list.findViewById(R.id.recyclerView), titles.indexOf("二手房带看的五个小技巧"));
        DiscoveryNewsActivity article = follow(list, DiscoveryNewsActivity.class);
        // The list hands the article screen the topic's id and title as extras; 42 is the id this
        // article has on the server.
        assertEquals(42, article.getIntent().getIntExtra("hot_topic_id", 0));
        assertEquals("二手房带看的五个小技巧", article.getIntent().getStringExtra("title"));
    }

    @Test
    public void questionMessagesArePagedAndOpenTheQuestion() throws Exception {
        MainActivity main = logIn("13800000003", "123456");
        // Another broker asks enough questions for more than one page (10) of messages.
        List<String> mine = new ArrayList<>();
        // Ten new questions fill exactly one page of ten, so the older seeded ones, question 24
        // among them, can only arrive with page two.
        for (int i = 1; i <= 10; i++) {
            mine.add("分页问题" + i);
            // Each add must succeed, otherwise the first page would not consist only of these ten
            // and the size check below would fail.
            assertTrue(await(service().addQuestion(mine.get(i - 1), "内容", 2)).body().isSuccess());
        }
        MineMultiRecyclerViewActivity list = openList(main, R.id.message_question);
        assertEquals("问答消息", text(list, R.id.top_bar_title));
        // Exactly ten rows, all of them the new questions, shows that the first request returned
        // one full page and nothing more.
        List<String> titles = waitForRows(list, 10);
        assertEquals(10, titles.size());
        assertTrue(titles.toString(), titles.containsAll(mine));
        // Scrolling to the end loads the next page: older ones, among them the answer to this
        // broker's own question (24, answered by broker 1). A failed page is asked again by a tap.
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // answerWith installs a failing answer for the page request and returns the route it
        // replaced, which is put back before the retry tap.
        FindRoomServer.Route real = answerWith("app/msg/question", FindRoomServer.fail("服务繁忙"));
        // Laying out the rows reaches the end of the list and so triggers the load-more request,
        // which gets the failing answer.
        layOut(rows);
        TextView footer = failedPageFooter(rows);
        // The real route is restored before the footer tap, so the retried page succeeds.
        server.route("app/msg/question", real);
        footer.performClick();
        layOut(rows);
        // More than ten rows means page two was appended to page one, not swapped in for it.
        waitFor("the next page", () -> titles(list).size() > 10);
        titles = titles(list);
        assertTrue(titles.toString(), titles.contains("二手房过户一般需要多长时间？"));
        clickRow(list.findViewById(R.id.recyclerView), titles.indexOf("二手房过户一般需要多长时间？"));
        DiscoveryAskQuestionActivity question = follow(list, DiscoveryAskQuestionActivity.class);
        assertEquals(24, question.getIntent().getIntExtra("question_id", 0));
    }

    @Test
    public void reusedRowsShowTheirOwnTagAndAvatarAndNoKindListsNothing() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        // The first topic has a null tag and the second has one. Rebinding row 0's holder with
        // item 1 checks that a recycled row shows the tag again after it was hidden.
        answerWith("app/msg/topic", FindRoomServer.ok(Store.page(Arrays.asList(
                Store.map("hotTopicId", 41, "title", "无标签", "tag", null, "isStick", "0"),
                Store.map("hotTopicId", 42, "title", "有标签", "tag", "经验", "isStick", "0")), 1, 10)));
        MineMultiRecyclerViewActivity articles = openList(main, R.id.message_article);
        waitForRows(articles, 2);
        assertEquals(View.VISIBLE, reused(articles, 0, 1).findViewById(R.id.topic_tag).getVisibility());

        // The first question carries a seeded avatar image and the second has none. Rebinding row
        // 0's holder with item 1 must clear the old picture.
        answerWith("app/msg/question", FindRoomServer.ok(Store.page(Arrays.asList(
                Store.map("questionId", 21, "title", "有头像", "nickName", "甲", "headImg", server.store.seedImage("asker", 0x336699)),
                Store.map("questionId", 22, "title", "无头像", "nickName", "乙", "headImg", null)), 1, 10)));
        MineMultiRecyclerViewActivity questions = openList(main, R.id.message_question);
        waitForRows(questions, 2);
        RecyclerView rows = questions.findViewById(R.id.recyclerView);
        layOut(rows);
        ImageView head = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.question_head);
        // Waiting for the first avatar before rebinding ensures a drawable was really set. A null
        // drawable afterwards then proves the bind cleared it.
        waitFor("the first asker's avatar", () -> head.getDrawable() != null);
        assertNull(((ImageView) reused(questions, 0, 1).findViewById(R.id.question_head)).getDrawable());

        // Opened without a kind: an empty list.
        MineMultiRecyclerViewActivity none = start(new Intent(main, MineMultiRecyclerViewActivity.class));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void chatOpensByTheRongIntentAndListsTheConversation() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        // A chat with customer 12, opened as the house screens open one.
        RongIM.getInstance().startPrivateChat(main, "12", "咨询：翠湖名苑");
        MessageWeChatActivity chat = followView(main, MessageWeChatActivity.class);
        assertEquals("咨询：翠湖名苑", text(chat, R.id.top_bar_title));
        // The user-info provider asks the server for the customer's name.
        waitFor("the customer's name", () -> shows(chat, "对方：王先生"));

        // Index 3 is the Message tab. showTab itself waits only for a resumed MessageFragment.
        MessageFragment tab = (MessageFragment) showTab(main, 3);
        tab.getView().findViewById(R.id.message_chat).performClick();
        MessageWeChatListActivity chats = follow(main, MessageWeChatListActivity.class);
        assertEquals("聊天消息", text(chats, R.id.top_bar_title));
        // A single TextView of the conversation row shows the title and the customer's name on two
        // lines, and findText matches its whole text.
        View row = findText(chats.findViewById(R.id.conversationlist), "咨询：翠湖名苑\n王先生");
        assertNotNull(row);
        row.performClick();
        MessageWeChatActivity again = followView(chats, MessageWeChatActivity.class);
        assertEquals("咨询：翠湖名苑", text(again, R.id.top_bar_title));
        assertTrue(shows(again, "对方：王先生"));
    }

    // ---- helpers ----

    private static Fragment showTab(MainActivity main, int index) {
        ((ViewPager) main.findViewById(R.id.home_viewpager)).setCurrentItem(index, false);
        // setCurrentItem with no smooth scroll. The method returns only once a MessageFragment is
        // resumed, whatever index was given, so it suits only the Message tab.
        waitFor("tab " + index, () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MessageFragment && f.isResumed()));
        // The wait above guarantees that a MessageFragment exists, so get() here finds one.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageFragment).findFirst().get();
    }

    private static MineMultiRecyclerViewActivity openList(MainActivity main, int entry) throws Exception {
        showTab(main, 3).getView().findViewById(entry).performClick();
        return follow(main, MineMultiRecyclerViewActivity.class);
    }

    /** Follows a VIEW intent (rong://...) to the screen the manifest routes it to. */
    private static <T extends Activity> T followView(Activity from, Class<T> expected) throws Exception {
        // nextStarted yields the implicit intent the chat library started; it has no component
        // yet.
        Intent intent = nextStarted(from);
        // resolveActivity picks the activity whose manifest filter accepts this intent; a null
        // result means no screen handles it.
        ResolveInfo target = from.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing handles " + intent, target);
        // Making the intent explicit lets follow compare its component class name and start it
        // like any other screen.
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return follow(expected, intent);
    }

    private static <T extends Activity> T follow(Class<T> expected, Intent intent) throws Exception {
        // getComponent is read directly, so the intent must already be explicit, as followView
        // makes it.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** The row at one position, bound again to another item as a scrolled list reuses it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View reused(Activity list, int from, int to) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        layOut(rows);
        // The list is laid out first so that a holder exists for the from position.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(from);
        ((RecyclerView.Adapter) rows.getAdapter()).bindViewHolder(holder, to);
        return holder.itemView;
    }

    private static List<String> waitForRows(Activity list, int count) {
        // The condition is at least count, so more rows than expected never stall the wait.
        waitFor(count + " messages", () -> titles(list).size() >= count);
        return titles(list);
    }

    private static List<String> titles(Activity list) {
        List<String> titles = new ArrayList<>();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Reads the adapter's data list rather than visible views, so rows not yet laid out are
        // counted too.
        for (Object item : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            if (item instanceof SystemMessageInfo.RecordsBean) {
                titles.add(((SystemMessageInfo.RecordsBean) item).getTitle());
            } else if (item instanceof TopicMessageInfo.RecordsBean) {
                titles.add(((TopicMessageInfo.RecordsBean) item).getTitle());
            } else {
                titles.add(((QuestionMessageInfo.RecordsBean) item).getTitle());
            }
        }
        return titles;
    }

    private static boolean shows(Activity screen, String line) {
        // The search looks only inside the conversation view, so the screen's title bar does not
        // count.
        return findText(screen.findViewById(R.id.conversation), line) != null;
    }

    /**
     * Depth-first search that returns the first TextView whose entire text equals the given
     * string, or null if there is none.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
