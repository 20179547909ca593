/*
 * Robolectric test that the Discovery tab's first tab lists topics and its second tab lists
 * questions. A tap on either kind of row starts its own screen, and the test checks the ids and
 * title passed along as extras.
 */
package com.obsavio.brokerfindroom.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryAskQuestionActivity;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryNewsActivity;
import com.obsavio.brokerfindroom.ui.fragment.DiscoveryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Discovery tab's topics and questions, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabTest extends DiscoveryCase {

    @Test
    public void topicsAndQuestionsOpenTheirScreens() throws Exception {
        DiscoveryFragment tab = discoveryTab(COMPANY);
        RecyclerView list = tab.getView().findViewById(R.id.discovery_recycler);
        row(list, "二手房带看的五个小技巧").performClick();
        // The tap only starts an intent, so the test checks its target and extras instead of a
        // running screen.
        Intent topic = nextStarted(tab.getActivity());
        assertEquals(DiscoveryNewsActivity.class.getName(), topic.getComponent().getClassName());
        // The topic's id and title are both handed over, so the news screen can load and label it.
        assertEquals(42, topic.getIntExtra("hot_topic_id", 0));
        assertEquals("二手房带看的五个小技巧", topic.getStringExtra("title"));

        TabLayout tabs = tab.getView().findViewById(R.id.discovery_tab);
        // Tab 1 reloads the same RecyclerView with questions.
        tabs.getTabAt(1).select();
        View questionRow = row(list, "租房合同要注意哪些条款？");
        // a question row is as high as its text, not the whole list
        assertTrue(questionRow.getHeight() < list.getHeight() / 4);
        questionRow.performClick();
        Intent question = nextStarted(tab.getActivity());
        assertEquals(DiscoveryAskQuestionActivity.class.getName(), question.getComponent().getClassName());
        // The question screen is given only the question's id.
        assertEquals(22, question.getIntExtra("question_id", 0));
    }
}
