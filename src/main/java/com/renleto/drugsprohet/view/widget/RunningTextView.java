/*
 * A TextView that shows an integer counting up from zero. Each playNumber call builds a one-second
 * ValueAnimator, and every animation frame writes the current value as the text.
 */
package com.renleto.drugsprohet.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字从0滚动增加到目标值的TextView
 */
public class RunningTextView extends TextView {
    private ValueAnimator animator;

    public RunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 用1秒从0数到number
     */
    public void playNumber(int number) {
        // Cancels the earlier run so that two animators never write the text at the same time. A
        // repeated call always starts again from 0.
        if (animator != null) {
            animator.cancel();
        }
        // A negative number makes the animation count down from 0.
        animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
