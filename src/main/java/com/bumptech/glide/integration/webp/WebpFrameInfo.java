/*
 * Holds the position, size, timing and blending values of one animated WebP frame, read from a
 * WebpFrame once at construction, and gives them as text for logging.
 */
package com.bumptech.glide.integration.webp;

import util.text.TextHelper;

/**
 * Snapshot of one WebP frame's values, copied at construction. The fields are final, so later
 * changes to the frame are not reflected.
 */
public class WebpFrameInfo {
    public final boolean blendPreviousFrame;
    public final boolean disposeBackgroundColor;

    /**
     * The index the caller passes in; it is not read from the frame.
     */
    public final int frameNumber;
    public final int xOffset;
    public final int yOffset;
    public final int width;
    public final int height;
    /**
     * Display time in milliseconds, taken from getDurationMs.
     */
    public final int duration;
    public WebpFrameInfo(int frameNumber, WebpFrame webpFrame) {
        super();
        this.frameNumber = frameNumber;
        this.xOffset = webpFrame.getXOffest();
        this.yOffset = webpFrame.getYOffest();
        this.width = webpFrame.getWidth();
        this.height = webpFrame.getHeight();
        this.duration = webpFrame.getDurationMs();
        this.blendPreviousFrame = webpFrame.isBlendWithPreviousFrame();
        this.disposeBackgroundColor = webpFrame.shouldDisposeToBackgroundColor();
    }

    @Override
    public String toString() {
        // Gives all eight values as name=value pairs separated by commas, with the frame number
        // first and the two flags last.
        return TextHelper.newBuilder("frameNumber=").append(this.frameNumber).append(", xOffset=").append(this.xOffset).append(", yOffset=").append(this.yOffset).append(", width=").append(this.width).append(", height=").append(this.height).append(", duration=").append(this.duration).append(", blendPreviousFrame=").append(this.blendPreviousFrame).append(", disposeBackgroundColor=").append(this.disposeBackgroundColor).toString();

    }
}
