/*
 * Robolectric tests of the Discovery questions flow against the local FindRoomServer: asking,
 * reading a question with its answers, answering, and an answer's likes and comments. Test data is
 * first created through service() as broker 3 with question. The company broker then drives the
 * screens, opened from the tab or directly with questionScreen. Titles carry System.nanoTime so
 * that rows are unique in the shared server store. Other tests make routes fail with answerWith
 * and check paging in tens, retry from a failed footer, and the no_company toasts for visitors and
 * individual brokers.
 */
package com.obsavio.brokerfindroom.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.DiscoveryQuestionAnswerListInfo;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryAnswerActivity;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryAskActivity;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryAskAnswerDetailsActivity;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryAskNextActivity;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryAskQuestionActivity;
import com.obsavio.brokerfindroom.ui.fragment.DiscoveryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import findroom.server.FindRoomServer;

/** Ask a question, read it with its answers, answer it, an answer's comments and likes. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest extends DiscoveryCase {

    /** A question asked by the individual broker (小刘), with the answers given by broker 3 too. */
    private static int question(String title, String... answers) {
        // The server returns the new question's id as a string in data. Each answer must report
        // success, or the test stops before any screen is opened.
        int id = Integer.parseInt(await(service().addQuestion(title, title + "的详细描述", 3)).body().data);
        for (String answer : answers) {
            assertTrue(await(service().addAnswer(id, answer, 3)).body().isSuccess());
        }
        return id;
    }

    /**
     * Opens a question's screen directly by id, without going through the tab.
     */
    private static Intent questionScreen(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), DiscoveryAskQuestionActivity.class).putExtra("question_id", id);
    }

    /**
     * Shortens header lookups to a TextView read.
     */
    private static TextView view(View header, int id) {
        return header.findViewById(id);
    }

    /** Scrolls for the next page while the server answers the path so, then taps the failed footer once it is back. */
    private static void nextPageAfterAFailure(RecyclerView list, String path, Object failure) throws Exception {
        // answerWith installs the failing answer and returns the route that was there before. That
        // route is put back before the tap, so the retry reaches the working handler.
        FindRoomServer.Route real = answerWith(path, failure);
        TextView footer = failedPageFooter(list);
        server.route(path, real);
        footer.performClick();
        // After the retry the new rows still have to be scrolled into view and laid out before
        // they are counted.
        scrollToEnd(list);
        settle();
    }

    /**
     * A question asked through the two ask screens shows up in the list with its description and
     * asker.
     */
    @Test
    public void askedQuestionShowsInTheQuestionsList() throws Exception {
        DiscoveryFragment tab = discoveryTab(COMPANY);
        ((TabLayout) tab.getView().findViewById(R.id.discovery_tab)).getTabAt(1).select();
        tab.getView().findViewById(R.id.discovery_ask).performClick();
        DiscoveryAskActivity ask = follow(tab.getActivity(), DiscoveryAskActivity.class);
        // Nothing typed yet: the grey 下一步 takes no tap.
        tap(ask.findViewById(R.id.top_bar_right));
        // With an empty title the tap must start no screen.
        assertNull(startedScreen(ask));

        // The timestamp keeps the title unique among questions left by earlier runs.
        String title = "学区房怎么查？" + System.nanoTime();
        type(ask, R.id.edit_query, title);
        tap(ask.findViewById(R.id.top_bar_right));
        DiscoveryAskNextActivity next = follow(ask, DiscoveryAskNextActivity.class);
        // Moving to the description step closes the title step.
        assertTrue(ask.isFinishing());
        assertEquals("添加问题描述", text(next, R.id.top_bar_title));
        type(next, R.id.edit_query, "孩子明年上小学，想了解金水区的学区划分。");
        tap(next.findViewById(R.id.top_bar_right));
        waitForToast("提交成功");
        // After submitting, the description screen closes itself.
        assertTrue(next.isFinishing());

        // The refresh reloads the list so that the new question is in it.
        pullToRefresh(tab.getView().findViewById(R.id.discovery_refresh));
        RecyclerView list = tab.getView().findViewById(R.id.discovery_recycler);
        // A new question has no answers yet.
        assertTrue(shows(row(list, title), "0回答"));
        row(list, title).performClick();
        DiscoveryAskQuestionActivity question = follow(tab.getActivity(), DiscoveryAskQuestionActivity.class);
        settle();
        View header = header(question.findViewById(R.id.recyclerView));
        assertEquals("孩子明年上小学，想了解金水区的学区划分。", view(header, R.id.content).getText().toString());
        // The asker shown is the logged-in company broker, not broker 3, who asks in question().
        assertEquals("张伟", view(header, R.id.answer_name).getText().toString());
    }

    @Test
    public void questionShowsAskerCountsAnswersAndFollow() throws Exception {
        String title = "老小区加装电梯怎么分摊费用？" + System.nanoTime();
        // Two answers, so the list row and the header should both count 2.
        question(title, "按楼层系数分摊，楼层越高出得越多。", "一楼一般不出钱，也可以协商补偿。");
        DiscoveryFragment tab = discoveryTab(COMPANY);
        ((TabLayout) tab.getView().findViewById(R.id.discovery_tab)).getTabAt(1).select();
        RecyclerView list = tab.getView().findViewById(R.id.discovery_recycler);
        assertTrue(shows(row(list, title), "2回答"));
        row(list, title).performClick();
        DiscoveryAskQuestionActivity question = follow(tab.getActivity(), DiscoveryAskQuestionActivity.class);
        settle();

        RecyclerView answers = question.findViewById(R.id.recyclerView);
        View header = header(answers);
        assertEquals(title, view(header, R.id.title).getText().toString());
        assertEquals(title + "的详细描述", view(header, R.id.content).getText().toString());
        assertEquals("小刘", view(header, R.id.answer_name).getText().toString());
        assertEquals("1", view(header, R.id.answer_num).getText().toString());
        assertEquals("2个回答", view(header, R.id.comment_num).getText().toString());
        // rows leaves out the header, so this counts only the two answers.
        assertEquals(2, rows(answers));
        row(answers, "按楼层系数分摊");
        row(answers, "一楼一般不出钱");

        // Follow only swaps the label, back and forth.
        TextView follow = view(header(answers), R.id.follow);
        follow.performClick();
        // Each tap flips the follow label between had_follow and question_follow.
        assertEquals(question.getString(R.string.had_follow), follow.getText().toString());
        follow.performClick();
        assertEquals(question.getString(R.string.question_follow), follow.getText().toString());
    }

    /**
     * An answer typed on the answer screen appears on the question screen after returning to it.
     */
    @Test
    public void answerShowsUnderTheQuestion() throws Exception {
        int id = question("卖房时户口没迁走怎么办？" + System.nanoTime());
        logIn(COMPANY, "123456");
        // open keeps the controller so that the question screen can be paused and resumed around
        // the answer screen.
        ActivityController<DiscoveryAskQuestionActivity> screen = open(questionScreen(id));
        DiscoveryAskQuestionActivity question = screen.get();
        click(question, R.id.float_button);
        DiscoveryAnswerActivity answer = follow(question, DiscoveryAnswerActivity.class);
        // Pausing the question screen lets the later resume, as on returning, reload its answers.
        screen.pause();
        // An empty answer: 提交 takes no tap.
        tap(answer.findViewById(R.id.top_bar_right));
        Dialog loading = ShadowDialog.getLatestDialog();
        // No loading dialog showing means the empty answer was not submitted.
        assertFalse(loading != null && loading.isShowing());

        type(answer, R.id.find_answer, "合同里写明迁出期限和违约金，并预留一部分尾款。");
        tap(answer.findViewById(R.id.top_bar_right));
        waitForToast("提交成功");
        assertTrue(answer.isFinishing());
        // Resuming and settling bring the new answer into the list.
        screen.resume();
        settle();
        RecyclerView answers = question.findViewById(R.id.recyclerView);
        // The new answer row carries the company broker's name.
        assertTrue(shows(row(answers, "预留一部分尾款"), "张经理"));
        assertEquals("1个回答", view(header(answers), R.id.comment_num).getText().toString());
    }

    @Test
    public void answerDetailShowsCommentsTakesLikesAndAComment() throws Exception {
        String title = "带看时客户临时压价怎么应对？" + System.nanoTime();
        // One answer, whose detail holds the likes and comments.
        int id = question(title, "先了解客户的心理价位，再和房东沟通。");
        logIn(COMPANY, "123456");
        DiscoveryAskQuestionActivity question = start(questionScreen(id));
        settle();
        row(question.findViewById(R.id.recyclerView), "先了解客户的心理价位").performClick();
        DiscoveryAskAnswerDetailsActivity detail = follow(question, DiscoveryAskAnswerDetailsActivity.class);
        settle();
        RecyclerView comments = detail.findViewById(R.id.recyclerView);
        View header = header(comments);
        assertEquals(title, view(header, R.id.title).getText().toString());
        assertEquals("先了解客户的心理价位，再和房东沟通。", view(header, R.id.content).getText().toString());
        assertEquals("小刘", view(header, R.id.name).getText().toString());
        // The answer starts with no comments.
        assertEquals(0, rows(comments));

        CheckBox like = detail.findViewById(R.id.rc_sight_thumb);
        // Each tap toggles the like and its count: 0 becomes 1, then 0 again.
        assertEquals("0", like.getText().toString());
        like.performClick();
        waitForToast("点赞成功");
        assertEquals("1", like.getText().toString());
        like.performClick();
        waitForToast("取消点赞成功");
        assertEquals("0", like.getText().toString());
        // The like route now fails, and it is not put back. The count must stay at 0 and a failure
        // toast must show.
        answerWith("app/answerAdmire/addAnswerAdmire", FindRoomServer.fail("点赞过于频繁"));
        like.performClick();
        waitForToast("点赞失败");
        assertEquals("0", like.getText().toString());

        click(detail, R.id.answer);
        Dialog dialog = commentDialog(detail);
        // The comment box's hint names the answer's author.
        assertEquals("评论给小刘", ((TextView) dialog.findViewById(R.id.edit_content)).getHint().toString());
        ((TextView) dialog.findViewById(R.id.edit_content)).setText("很实用，学到了。");
        // The counter shows the 8 characters typed out of a limit of 800.
        assertEquals("8/800", ((TextView) dialog.findViewById(R.id.number)).getText().toString());
        dialog.findViewById(R.id.send).performClick();
        waitForToast("评论成功");
        // A sent comment closes the dialog, and settle then lets the list reload.
        assertFalse(dialog.isShowing());
        settle();
        assertTrue(shows(row(comments, "很实用，学到了。"), "张经理"));
    }

    @Test
    public void questionsAnswersAndCommentsComeTenAPage() throws Exception {
        // Eleven answers, one more than a page of ten, so the last one lands on page 2.
        String[] answers = new String[11];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = "第" + (i + 1) + "条回答";
        }
        String title = "分页的问题" + System.nanoTime();
        // Ten filler questions plus the new one make more than one page in the questions tab.
        for (int i = 0; i < 10; i++) {
            question("凑数的问题" + i);
        }
        int id = question(title, answers);
        // Answers and comments made in the same second keep no strict order: page 2 is asked for.
        DiscoveryQuestionAnswerListInfo.RecordsBean lastAnswer = await(service().getQuestionWithAnswerList(10, 2, id, 1)).body().data.getRecords().get(0);
        for (int i = 0; i < 11; i++) {
            // Eleven comments on that answer, again one past a page.
            await(service().addAnswerComment(lastAnswer.getAnswerId(), 1, "第" + (i + 1) + "条评论"));
        }
        String lastComment = await(service().getAnswerById(10, 2, lastAnswer.getAnswerId())).body().data.getRecords().get(0).getContent();

        // The questions tab: the asked question is on page 1, older ones come on scrolling.
        DiscoveryFragment tab = discoveryTab(COMPANY);
        ((TabLayout) tab.getView().findViewById(R.id.discovery_tab)).getTabAt(1).select();
        settle();
        RecyclerView list = tab.getView().findViewById(R.id.discovery_recycler);
        // Only the first page of ten questions is loaded.
        assertEquals(10, rows(list));
        scrollToEnd(list);
        settle();
        // Scrolling to the end adds the older questions.
        assertTrue(rows(list) > 10);
        row(list, title).performClick();

        // Its 11 answers: 10, then the last one on scrolling, asked again after a failed try.
        DiscoveryAskQuestionActivity question = follow(tab.getActivity(), DiscoveryAskQuestionActivity.class);
        settle();
        RecyclerView answerList = question.findViewById(R.id.recyclerView);
        assertEquals(10, rows(answerList));
        // The next page fails once and is then retried from the footer, giving 10 + 1 = 11 rows.
        nextPageAfterAFailure(answerList, "app/question/getQuestionWithAnswerList", FindRoomServer.fail("服务繁忙"));
        assertEquals(11, rows(answerList));
        row(answerList, lastAnswer.getAnswerContent()).performClick();

        // That answer's 11 comments, the same way.
        DiscoveryAskAnswerDetailsActivity detail = follow(question, DiscoveryAskAnswerDetailsActivity.class);
        settle();
        RecyclerView comments = detail.findViewById(R.id.recyclerView);
        assertEquals(10, rows(comments));
        // A body that is not valid JSON makes the comment page fail on parsing rather than with an
        // error message.
        nextPageAfterAFailure(comments, "app/answer/getAnswerCommentPageByAnswerId",
                new FindRoomServer.Raw("application/json", "x".getBytes()));
        assertEquals(11, rows(comments));
        row(comments, lastComment);
    }

    @Test
    public void visitorMayNotLikeAndAFailedQuestionLeavesItsScreenBlank() throws Exception {
        // Never logged in: no broker type is stored.
        DiscoveryAskAnswerDetailsActivity detail = start(new Intent(RuntimeEnvironment.getApplication(),
                DiscoveryAskAnswerDetailsActivity.class).putExtra("answer_id", 31));
        // The detail loads by answer id alone, with no broker stored.
        settle();
        CheckBox like = detail.findViewById(R.id.rc_sight_thumb);
        // The starting count is whatever the server holds, so the test only checks that it does
        // not change.
        String likes = like.getText().toString();
        like.performClick();
        waitForToast(detail.getString(R.string.no_company));
        assertEquals(likes, like.getText().toString());

        // The question request fails, so the header keeps an empty title.
        answerWith("app/question/getQuestionWithAnswer", FindRoomServer.fail("问题不存在"));
        DiscoveryAskQuestionActivity question = start(questionScreen(21));
        settle();
        assertEquals("", view(header(question.findViewById(R.id.recyclerView)), R.id.title).getText().toString());
    }

    /**
     * An individual broker may read questions and answers, but each action is refused with the
     * no_company toast.
     */
    @Test
    public void individualBrokerMayReadButNotAskAnswerLikeOrComment() throws Exception {
        int id = question("个人经纪人能回答吗？" + System.nanoTime(), "需要先加入公司。");
        DiscoveryFragment tab = discoveryTab(INDIVIDUAL);
        String noCompany = tab.getString(R.string.no_company);
        // Earlier toasts are cleared, so the wait can only match the toast from this tap.
        ShadowToast.reset();
        tab.getView().findViewById(R.id.discovery_ask).performClick();
        waitForToast(noCompany);
        // Refused here, no screen is started.
        assertNull(startedScreen(tab.getActivity()));

        DiscoveryAskQuestionActivity question = start(questionScreen(id));
        settle();
        ShadowToast.reset();
        click(question, R.id.float_button);
        waitForToast(noCompany);
        assertNull(startedScreen(question));

        row(question.findViewById(R.id.recyclerView), "需要先加入公司。").performClick();
        DiscoveryAskAnswerDetailsActivity detail = follow(question, DiscoveryAskAnswerDetailsActivity.class);
        settle();
        CheckBox like = detail.findViewById(R.id.rc_sight_thumb);
        ShadowToast.reset();
        like.performClick();
        waitForToast(noCompany);
        // The refused like leaves the count at 0.
        assertEquals("0", like.getText().toString());
        ShadowToast.reset();
        click(detail, R.id.answer);
        waitForToast(noCompany);
        // The refused comment tap never adds the comment dialog fragment.
        assertNull(detail.getFragmentManager().findFragmentByTag("CommentDialogFragment"));
    }
}
