/*
 * Button that disables itself and shows the remaining seconds while an Android CountDownTimer
 * runs, then becomes clickable again with a finish text. startCountDown creates the inner
 * CountDownTime lazily from countDownDuration and a fixed 1000 ms tick, then starts it, and later
 * starts reuse that same timer. cancleCountDown stops the ticking without resetting the button.
 * releaseCountDown stops the timer, runs onFinish by hand to restore the button, and drops the
 * timer so the next start builds a new one.
 */
package com.renleto.drugsprohet.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class CountDownTimerButton extends AppCompatButton {
    private static final int COUNT_DOWN_INTERVAL = 1000; //倒计时间隔

    /**
     * Total time in milliseconds, 60 seconds by default.
     */
    private int countDownDuration = 60 * 1000;//倒计时时长
    private CountDownTime countDownTime;

    private String finishText;      //结束文本
    private String countdownText;   //倒计时文本
    private String beforeText;   //初始文本

    public CountDownTimerButton(Context context) {
        super(context);
        init();
    }


    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownTimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setText(beforeText);
    }


    public void startCountDown() {
        // The timer fixes its duration when it is created, so a setCountDownDuration call after
        // the first start has no effect until releaseCountDown clears the timer.
        if (countDownTime == null) {
            countDownTime = new CountDownTime(countDownDuration, COUNT_DOWN_INTERVAL);
        }
        countDownTime.start();
    }

    /**
     * onFinish is not called here, so the button stays unclickable and keeps its last seconds
     * text.
     */
    public void cancleCountDown() {
        if (countDownTime != null) {
            countDownTime.cancel();
        }
    }

    public void releaseCountDown() {
        if (countDownTime != null) {
            countDownTime.cancel();
            // cancel alone does not trigger onFinish, so it is called directly to make the button
            // clickable again and show finishText.
            countDownTime.onFinish();
            countDownTime = null;
        }
    }

    /**
     * Takes seconds and stores milliseconds: 30 becomes 30 * 1000 = 30000.
     */
    public void setCountDownDuration(int time) {
        countDownDuration = time * COUNT_DOWN_INTERVAL;
    }

    public void setBeforeText(String beforeText) {
        this.beforeText = beforeText;
        setText(beforeText);
    }

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }

    public void setCountdownText(String countDownText) {
        this.countdownText = countDownText;
    }

    public int getCountDownDuration() {
        return countDownDuration;
    }

    public String getBeforeText() {
        return beforeText;
    }

    public String getCountdownText() {
        return countdownText;
    }

    public String getFinishText() {
        return finishText;
    }

    class CountDownTime extends CountDownTimer {

        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickable is cleared on every tick, which keeps the button disabled for the whole
            // countdown. The integer division truncates, so 59400 ms left shows "59S".
            CountDownTimerButton.this.setClickable(false);
            CountDownTimerButton.this.setText(millisUntilFinished / COUNT_DOWN_INTERVAL + "S");
        }

        @Override
        public void onFinish() {
            // 定时完成
            CountDownTimerButton.this.setClickable(true);
            CountDownTimerButton.this.setText(finishText);
        }
    }
}
