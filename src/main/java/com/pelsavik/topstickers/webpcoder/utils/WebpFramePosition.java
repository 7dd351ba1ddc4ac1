package com.pelsavik.topstickers.webpcoder.utils;

/** Offset of an animation frame on the canvas, as stored in the ANMF chunk. */
public class WebpFramePosition {
    public static final WebpFramePosition ZERO = new WebpFramePosition(0, 0);

    private final int x;
    private final int y;

    public WebpFramePosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
