package com.pelsavik.topstickers.webpcoder.utils;

/** Width and height of a WebP canvas or frame, in pixels (the real size, not the stored size - 1). */
public class WebpFrameSize {
    private final int width;
    private final int height;

    public WebpFrameSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
