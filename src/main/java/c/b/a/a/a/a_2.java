package c.b.a.a.a;

import com.bumptech.glide.integration.webp.WebpFrame;

import util.text.TextHelper;

/**
 * Snapshot of one WebP frame's values, copied at construction. The fields are final, so later
 * changes to the frame are not reflected.
 */
public class a_2 {
    public final boolean g;
    public final boolean h;

    public final int a;
    public final int b;
    public final int c_4;
    public final int d;
    public final int e;
    public final int f;
    public a_2(int frameNumber, WebpFrame widhWebpFrame) {
        super();
        this.a = frameNumber;
        this.b = widhWebpFrame.getXOffest();
        this.c_4 = widhWebpFrame.getYOffest();
        this.d = widhWebpFrame.getWidth();
        this.e = widhWebpFrame.getHeight();
        this.f = widhWebpFrame.getDurationMs();
        this.g = widhWebpFrame.isBlendWithPreviousFrame();
        this.h = widhWebpFrame.shouldDisposeToBackgroundColor();
    }

    @Override
    public String toString() {
        return TextHelper.newBuilder("frameNumber=").append(this.a).append(", xOffset=").append(this.b).append(", yOffset=").append(this.c_4).append(", width=").append(this.d).append(", height=").append(this.e).append(", duration=").append(this.f).append(", blendPreviousFrame=").append(this.g).append(", disposeBackgroundColor=").append(this.h).toString();

    }
}
