/*
 * Builds six single-digit EditTexts and links them through the boxes array, whose order is screen
 * order. A text watcher moves focus forward and checks for a full code after each digit, and a key
 * listener steps back on delete. Both listeners find neighbours by index, and the array is full
 * before any typing can happen.
 */
package com.obsavio.brokerfindroom.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of six one-digit boxes for an SMS code. Typing moves to the next box, delete on an empty
 * box goes back; once every box holds a digit the whole code goes to the OnCompleteListener.
 */
public class VerificationCodeInput extends LinearLayout {
    private static final int BOX_COUNT = 6;
    private final EditText[] boxes = new EditText[BOX_COUNT];
    private OnCompleteListener onCompleteListener;

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int margin = dp(4);
        for (int i = 0; i < BOX_COUNT; i++) {
            EditText box = new EditText(context);
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setStroke(dp(1), Color.parseColor("#999999"));
            frame.setCornerRadius(dp(4));
            box.setBackground(frame);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // One character per box, so a length of 1 means the box is filled, and a full code has
            // BOX_COUNT characters.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setSingleLine();
            final int index = i;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a new digit acts; clearing a box to length 0 does nothing. In the last
                    // box there is no next box, so only the check runs.
                    if (s.length() == 1) {
                        if (index < BOX_COUNT - 1) {
                            boxes[index + 1].requestFocus();
                        }
                        // Runs after every digit, so the listener fires again each time a change
                        // leaves all six boxes filled, for example when one digit of a full code
                        // is retyped.
                        checkComplete();
                    }
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                // Acts only on key-down, so one press acts once. On a box that still holds a digit
                // this returns false and the EditText deletes that digit itself. Clearing the
                // previous box re-enters afterTextChanged with length 0, which does nothing.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && boxes[index].length() == 0 && index > 0) {
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    return true;
                }
                return false;
            });
            // Width 0 with weight 1 gives the six boxes equal shares of the row. Each box is 48dp
            // tall with 4dp on either side.
            LayoutParams params = new LayoutParams(0, dp(48), 1);
            params.setMargins(margin, 0, margin, 0);
            addView(box, params);
            boxes[i] = box;
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            if (box.length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        if (onCompleteListener != null) {
            onCompleteListener.onComplete(code.toString());
        }
    }

    private int dp(int value) {
        // Converts with the screen density and truncates; for example, density 2.75 turns dp(4)
        // into 11 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnCompleteListener {
        void onComplete(String content);
    }
}
