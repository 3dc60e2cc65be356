/* Stand-in for the MarqueeView library, which isn't served here: a ViewFlipper holding the fields the
 * app's marquee classes (app.marquee) use; those classes do the flipping. */
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.marquee.MarqueeStartTask;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {
    /* Position of the message on show. */
    public int position;
    /* The messages. */
    public List<? extends CharSequence> messages = new ArrayList<>();
    /* Default in and out animations: the app's anim_bottom_in and anim_top_out, or 0 if absent. */
    public int inAnimResId;
    public int outAnimResId;
    /* Whether animDuration replaces the animations' own duration, and that duration in ms. */
    public boolean hasSetAnimDuration;
    public int animDuration;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inAnimResId = getResources().getIdentifier("anim_bottom_in", "anim", getContext().getPackageName());
        this.outAnimResId = getResources().getIdentifier("anim_top_out", "anim", getContext().getPackageName());
    }

    /* A new single-line view of one message, centred vertically. */
    public TextView createTextView(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(text);
        return view;
    }

    /* Keeps the messages and posts the start; an empty list (MarqueeStartTask needs one entry) is
     * kept but not started. */
    public void startWithList(List<? extends CharSequence> list, int inAnim, int outAnim) {
        this.messages = list != null ? list : new ArrayList<CharSequence>();
        if (this.messages.isEmpty()) {
            return;
        }
        post(new MarqueeStartTask(this, inAnim, outAnim));
    }
}
