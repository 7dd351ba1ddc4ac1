/*
 * Exposes the canvas size of something holding WebP frames and whether it has alpha.
 */
package com.pelsavik.topstickers.webpcoder.utils;

public interface HasWebpFrameInfosInterface {
    WebpFrameSize getCanvasSize();
    boolean hasAlpha();
}
