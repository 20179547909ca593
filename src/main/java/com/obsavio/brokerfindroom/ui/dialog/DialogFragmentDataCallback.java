package com.obsavio.brokerfindroom.ui.dialog;

public interface DialogFragmentDataCallback {
    String setHint();
    int maxNumber();
    void sendCommentText(String commentText);
}
