/*
 * Turns the Message tab into a menu. onInitView registers four entries for clicks. onClick routes
 * three of them to one list screen, MineMultiRecyclerViewActivity, and tells it which list to show
 * through an int extra. The chat entry opens the chat list screen instead.
 */
package com.obsavio.brokerfindroom.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.activity.MessageWeChatListActivity;
import com.obsavio.brokerfindroom.ui.activity.MineMultiRecyclerViewActivity;

/**
 * The Message tab: entries to the system (1), article (2) and question (3) message lists and to
 * the chats.
 */
public class MessageFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        findView(R.id.message_system, true);
        findView(R.id.message_article, true);
        findView(R.id.message_question, true);
        findView(R.id.message_chat, true);
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        // A click from any other view falls through to default and does nothing.
        switch (id) {
            case R.id.message_system:
                openList(1);
                break;
            case R.id.message_article:
                openList(2);
                break;
            case R.id.message_question:
                openList(3);
                break;
            case R.id.message_chat:
                startActivity(new Intent(getActivity(), MessageWeChatListActivity.class));
                break;
            default:
                break;
        }
    }

    private void openList(int which) {
        Intent list = new Intent(getActivity(), MineMultiRecyclerViewActivity.class);
        // The list code travels as the from_this_to_next int extra, so each value here must match
        // what the list screen expects for that list.
        list.putExtra("from_this_to_next", which);
        startActivity(list);
    }
}
