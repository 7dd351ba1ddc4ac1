package com.pelsavik.topstickers.model.imageconvertion;

import com.pelsavik.topstickers.webpcoder.AnimatedWebpEncoder;
import com.pelsavik.topstickers.webpcoder.WebPFile;
import com.pelsavik.topstickers.webpcoder.exceptions.WebPParsingError;
import com.pelsavik.topstickers.webpcoder.utils.ByteArray;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a static WebP into a one-frame animated WebP, so it can stand in an animated pack.
 */
public class WebpManager {

    /**
     * Writes the animated version of webpData to outPath. Returns false, leaving the file as it
     * was, when the data is not a static WebP.
     */
    public static boolean convertStaticWebpToAnimated(byte[] webpData, String outPath) throws IOException {
        ByteArray animated;
        try {
            animated = AnimatedWebpEncoder.duplicateFrameFromStaticWebPFile(new WebPFile(new ByteArray(webpData)));
        } catch (WebPParsingError e) {
            return false;
        }
        if (animated == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            out.write(animated.getArray());
        }
        return true;
    }
}
