/*
 * Holds an RGBA color as four boxed bytes, with no setters. Includes an all-zero transparent
 * constant and packs its channels into a four-byte ByteArray.
 */
package com.pelsavik.topstickers.webpcoder.utils;

public class WebpColor {
    public static final WebpColor TRANSPARENT = new WebpColor((byte)0, (byte)0, (byte)0, (byte)0);

    private Byte red;
    private Byte green;
    private Byte blue;
    private Byte alpha;

    public WebpColor(
            Byte red,
            Byte green,
            Byte blue,
            Byte alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public Byte getRed() {
        return red;
    }

    public Byte getGreen() {
        return green;
    }

    public Byte getBlue() {
        return blue;
    }

    public Byte getAlpha() {
        return alpha;
    }

    /**
     * Packs the channels in blue, green, red, alpha order. For example, red 0x11, green 0x22, blue
     * 0x33 and alpha 0x44 give 33 22 11 44. A null channel throws NullPointerException when
     * unboxed.
     */
    public ByteArray getBytesData() {
        ByteArray data = new ByteArray(4);
        data.set(blue, 0);
        data.set(green, 1);
        data.set(red, 2);
        data.set(alpha, 3);
        return data;
    }
}
