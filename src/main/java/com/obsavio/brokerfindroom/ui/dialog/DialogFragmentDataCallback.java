/*
 * Host activity contract: comment hint, length limit and sent text.
 */
package com.obsavio.brokerfindroom.ui.dialog;

public interface DialogFragmentDataCallback {
    String getHint();
    int maxNumber();
    void sendCommentText(String commentText);
}
