/* Stand-in for Glide's WebP integration, whose native decoder can't load here: one decoded frame's values. */
package com.bumptech.glide.integration.webp;

public class WebpFrame {
    public final int xOffset;
    public final int yOffset;
    public final int width;
    public final int height;
    public final int durationMs;
    public final boolean blendWithPreviousFrame;
    public final boolean disposeToBackgroundColor;

    /**
     * Holds plain values only; the library's frame is backed by native decoder data and can render
     * itself into a Bitmap, which this stub cannot.
     */
    public WebpFrame(int xOffset, int yOffset, int width, int height, int durationMs, boolean blendWithPreviousFrame, boolean disposeToBackgroundColor) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.width = width;
        this.height = height;
        this.durationMs = durationMs;
        this.blendWithPreviousFrame = blendWithPreviousFrame;
        this.disposeToBackgroundColor = disposeToBackgroundColor;
    }

    public int getXOffest() {
        return this.xOffset;
    }

    public int getYOffest() {
        return this.yOffset;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getDurationMs() {
        return this.durationMs;
    }

    public boolean isBlendWithPreviousFrame() {
        return this.blendWithPreviousFrame;
    }

    public boolean shouldDisposeToBackgroundColor() {
        return this.disposeToBackgroundColor;
    }
}
