/*
 * Bottom-anchored input dialog for writing a comment, driven by its host activity through
 * DialogFragmentDataCallback. The host supplies the hint and the length limit and receives the
 * sent text. onAttach rejects hosts that lack the interface. onCreateDialog builds the window,
 * finds the views, stores the callback, focuses the input and waits for layout before raising the
 * keyboard. A text watcher keeps the send button and the count label in step with the input
 * length, and send hands the text back, clears the field and dismisses.
 */
package com.obsavio.brokerfindroom.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obsavio.brokerfindroom.R;

/**
 * 新建评论
 */

public class CommentDialogFragment extends DialogFragment implements View.OnClickListener {

    private EditText commentEditText;
    private TextView number;
    private TextView sendButton;
    private ImageView close_btn;

    /**
     * Assigned from the host activity in initCallbackAndSendButton; the hint, the watcher and the
     * send handler all read it, so it must be set before any of them runs.
     */
    private DialogFragmentDataCallback dataCallback;
    private InputMethodManager inputMethodManager;

    @Override
    public void onAttach(Context context) {
        // Checked before super.onAttach, so a host without the callback fails as soon as the
        // fragment attaches, not later at the cast.
        if (!(getActivity() instanceof DialogFragmentDataCallback)) {
            throw new IllegalStateException("DialogFragment 所在的 activity 必须实现 DialogFragmentDataCallback 接口");
        }
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 为自定义dialog设置布局文件
        dialog.setContentView(R.layout.discovery_edit_dialog);

        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Pins the window to the bottom of the screen at full width.
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }

        commentEditText = dialog.findViewById(R.id.edit_content);
        number = dialog.findViewById(R.id.number);
        sendButton = dialog.findViewById(R.id.send);
        close_btn = dialog.findViewById(R.id.close_btn);
        // 按钮绑定监听
        close_btn.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // 获取回调，并设置发送按钮默认不可点击
        initCallbackAndSendButton();
        // 设置焦点，让软键盘自动弹起
        setSoftKeyboard();

        // 添加输入监听
        commentEditText.addTextChangedListener(mTextWatcher);

        return dialog;
    }

    /**
     * Must run before setSoftKeyboard, which reads the hint through dataCallback, and before the
     * watcher is added. The button starts disabled and grey because the field starts empty.
     */
    private void initCallbackAndSendButton() {
        dataCallback = (DialogFragmentDataCallback) getActivity();
        // 默认该按钮不可点击
        sendButton.setEnabled(false);
        sendButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.countdown_text));
    }

    private void setSoftKeyboard() {
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.requestFocus();
        // 获取activity传递过来的hint内容设置到输入框
        commentEditText.setHint(dataCallback.getHint());
        // 必须等待绘制完成才能手动弹出软键盘
        commentEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on each layout pass until showSoftInput reports success, then unregisters
                // itself; a request made before the view is laid out can fail, so the retry is
                // what makes the keyboard appear.
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null && inputMethodManager.showSoftInput(commentEditText, 0)) {
                    commentEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        // Latest full text, captured in onTextChanged and read in afterTextChanged.
        private CharSequence currentText;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            currentText = charSequence;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 监听字数变化
            if (currentText.length() > 0 && currentText.length() <= dataCallback.maxNumber()) {
                // Sending is allowed only for 1 to maxNumber characters. With maxNumber 200, empty
                // text or 201 characters disables the button and the label reads 0/200 or 201/200,
                // while 12 characters enables it and shows 12/200.
                sendButton.setEnabled(true);
                sendButton.setClickable(true);
                sendButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
            } else {
                sendButton.setEnabled(false);
                sendButton.setClickable(false);
                sendButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.countdown_text));
            }
            // 显示当前字数
            number.setText(currentText.length() + "/" + dataCallback.maxNumber());
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View view) {
        // close_btn and send both reach this single listener; any other id is ignored.
        int i = view.getId();
        if (i == R.id.close_btn) {
            dismiss();
        } else if (i == R.id.send) {
            // 将数据回传回activity
            dataCallback.sendCommentText(commentEditText.getText().toString());
            // 清空输入框的数据
            commentEditText.setText("");
            // Clearing the field before dismissing fires the watcher once more, which disables the
            // button again and resets the count to zero.
            dismiss();
        }
    }
}
