package com.obsavio.brokerfindroom.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown for "get code" buttons: shows the seconds left on the TextView and keeps it disabled
 * until the end, then offers to send again.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView textView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setEnabled(true);
    }
}
