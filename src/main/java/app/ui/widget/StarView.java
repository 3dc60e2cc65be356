/*
 * A view that draws a list of falling dots and keeps them moving with a repeating animator.
 */
package app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stars that fall down the view. Each star is {x, y, speed} as fractions of the view's size; the
 * repeating animator moves them by the time since lastFrameTime and redraws.
 */
public class StarView extends View {
    public ValueAnimator animator;
    public long startTime;
    public long lastFrameTime;
    public List<float[]> stars = new ArrayList<>();
    public Random random = new Random();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StarView(Context context) {
        super(context);
        paint.setColor(0xFFFFD54F);
        // The animated value is never read; the animator serves only as a per-frame tick for as
        // long as it runs.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = System.currentTimeMillis();
                // Elapsed time comes from the wall clock, so how far a star moves depends on the
                // real time between frames, not on the animator's fraction.
                float seconds = (now - lastFrameTime) / 1000f;
                lastFrameTime = now;
                for (float[] star : stars) {
                    // The modulo wraps a star back to the top. Example: y 0.9, speed 0.3 and half
                    // a second give 0.9 + 0.15 = 1.05, which becomes 0.05.
                    star[1] = (star[1] + star[2] * seconds) % 1.0f;
                }
                invalidate();
            }
        });
    }

    public void addStars(int count) {
        for (int i = 0; i < count; i++) {
            // x and y are spread over the whole view. Speed is 0.1 to 0.4 of the height per
            // second, so one fall takes 2.5 to 10 seconds.
            stars.add(new float[]{random.nextFloat(), random.nextFloat(), 0.1f + random.nextFloat() * 0.3f});
        }
    }

    public int getStarNums() {
        return stars.size();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (float[] star : stars) {
            // Fractions are scaled by the current size on every draw, so stars keep their relative
            // place when the view is resized. The radius is a fixed 6 pixels.
            canvas.drawCircle(star[0] * getWidth(), star[1] * getHeight(), 6.0f, paint);
        }
    }
}
