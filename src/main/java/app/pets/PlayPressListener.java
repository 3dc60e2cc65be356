/*
 * Drives TranslateFragment's hold-to-talk button from raw touch events. A press records the time
 * on the host, shows the listening icons and starts their animation, and stops the head-shake and
 * star animations. A release hides the icons again and, for premium users, shows a short-press
 * text or a random title depending on how long the press lasted. Other users are sent to
 * CatSubBackActivity tagged cat or dog. The listener keeps no state of its own; it reads and
 * writes the host fragment's fields.
 */
package app.pets;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import app.billing.AppState;

import com.garlalio.expert.activity.CatSubBackActivity;

public class PlayPressListener implements View.OnTouchListener {
    public final TranslateFragment host;

    public PlayPressListener(TranslateFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only exact ACTION_DOWN, ACTION_UP and ACTION_CANCEL are handled. Moves and other actions
        // do nothing here but are still consumed.
        int status = event.getAction();
        if (status == MotionEvent.ACTION_UP || status == MotionEvent.ACTION_CANCEL) {
            host.voiceCatAnim.cancel();
            host.catVoiceIcon1.setVisibility(View.GONE);
            host.catVoiceIcon2.setVisibility(View.GONE);
            host.voiceCatIcon1.setVisibility(View.GONE);
            host.voiceCatIcon2.setVisibility(View.GONE);
            // A cancelled gesture only hides the listening visuals.
            if (status == MotionEvent.ACTION_CANCEL) {
                return true;
            }
            if (AppState.getInstance().isPremium()) {
                // A hold of 1500 ms or less counts as too short: down at 10,000 and up at 11,200
                // gives 1,200, so the fixed catTextResult shows; up at 12,000 gives 2,000 and a
                // random title.
                if (System.currentTimeMillis() - host.lastTimestamp <= 1500L) {
                    host.catTextResult1.setVisibility(View.GONE);
                    host.catTextResult.setVisibility(View.VISIBLE);
                    return true;
                }
                host.catTextResult.setVisibility(View.GONE);
                host.catTextResult1.setVisibility(View.VISIBLE);
                // Math.random is in [0, 1), so the cast gives an index from 0 to length minus 1;
                // with four titles, 0.9 picks index 3.
                host.catTextResult1.setText(host.titleIds[(int) (Math.random() * host.titleIds.length)]);
            } else {
                // translateMode 1 tags the screen cat; any other value tags it dog.
                if (host.translateMode == 1) {
                    Intent intent = new Intent(host.getContext(), CatSubBackActivity.class);
                    intent.putExtra("type", "cat");
                    host.startActivity(intent);
                } else {
                    Intent intent = new Intent(host.getContext(), CatSubBackActivity.class);
                    intent.putExtra("type", "dog");
                    host.startActivity(intent);
                }
            }
        } else if (status == MotionEvent.ACTION_DOWN) {
            host.lastTimestamp = System.currentTimeMillis();
            host.catVoiceIcon1.setVisibility(View.VISIBLE);
            host.catVoiceIcon2.setVisibility(View.VISIBLE);
            host.voiceCatIcon1.setVisibility(View.VISIBLE);
            host.voiceCatIcon2.setVisibility(View.VISIBLE);
            TranslateFragment.startVoiceAnimations(host);

            host.headShakeAnim.cancel();
            TranslateFragment.stopStarAnimations(host);
        }
        // Returning true for ACTION_DOWN is what keeps the later ACTION_UP coming to this
        // listener.
        return true;
    }
}
