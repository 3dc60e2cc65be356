/*
 * A Button whose background is a rounded shape drawn in currentColor; an animator moves that
 * colour back and forth while the button is attached.
 */
package com.garlalio.expert.weidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import app.ui.widget.CatButtonUpdateListener;

/**
 * A button drawn in currentColor, which pulses between two colours while it is shown.
 */
public class CatButton extends Button {
    public int currentColor = 0xFFFF8A65;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * ofArgb blends each colour channel separately. With REVERSE the colour goes there and back,
     * so one full cycle takes two seconds.
     */
    public ValueAnimator animator = ValueAnimator.ofArgb(0xFFFF8A65, 0xFFFFC107);

    public CatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new CatButtonUpdateListener(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Started on attach and cancelled on detach, so no colour updates arrive while the button
        // is off screen.
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(currentColor);
        // Drawn before super.onDraw so the label lands on top. A corner radius of half the height
        // makes both ends semicircles.
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), getHeight() / 2f, getHeight() / 2f, paint);
        super.onDraw(canvas);
    }
}
