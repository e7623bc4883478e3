package com.zensara.newguide.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zensara.newguide.util.FormatUtil;

/**
 * Shows an amount by counting up to it from zero, with two decimals.
 */
public class NumberRunningTextView extends TextView {
    private static final long DURATION = 1000;
    private ValueAnimator animator;

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param content the amount, for example "2000.00"; it is the text once the count ends
     */
    public void setContent(String content) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, Float.parseFloat(content));
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> setText(FormatUtil.format((float) a.getAnimatedValue())));
        animator.start();
    }
}
