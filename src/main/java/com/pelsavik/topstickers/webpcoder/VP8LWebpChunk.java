/*
 * Reads the header of a VP8L lossless image chunk for its canvas size, alpha flag and a signature
 * check, and keeps the whole payload to return unchanged from encoded().
 */
package com.pelsavik.topstickers.webpcoder;

import com.pelsavik.topstickers.webpcoder.utils.ByteArray;
import com.pelsavik.topstickers.webpcoder.utils.ByteConverter;
import com.pelsavik.topstickers.webpcoder.utils.BytesReader;
import com.pelsavik.topstickers.webpcoder.utils.HasWebpFrameInfosInterface;
import com.pelsavik.topstickers.webpcoder.utils.WebpChunkType;
import com.pelsavik.topstickers.webpcoder.utils.WebpFrameSize;

public class VP8LWebpChunk extends WebpChunk implements HasWebpFrameInfosInterface {
    private ByteArray data;
    private boolean isValid = false;
    private boolean hasAlpha = false;
    private WebpFrameSize canvasSize;

    public VP8LWebpChunk(ByteArray contentData) {
        super(WebpChunkType.VP8L, contentData);

        data = contentData;

        BytesReader reader = new BytesReader(contentData);
        Byte startByte = reader.nextByte();

        // A wrong signature only leaves isValid false; the rest of the header is still parsed.
        if (startByte == 0x2F) {
            isValid = true;
        }

        int sizeAndAlphaBytes = ByteConverter.littleEndianBytesToInt(reader.nextBytes(4));
        // Integer.toBinaryString drops leading zeros, so the string is left-padded to 32
        // characters, making index 0 bit 31 and index 31 bit 0.
        String bitPresentation = Integer.toBinaryString(sizeAndAlphaBytes);
        int zeroPadding = 32 - bitPresentation.length();
        StringBuilder zeroPaddingStringBuilder = new StringBuilder();
        for (int i = 0; i < zeroPadding; i++) {
            zeroPaddingStringBuilder.append("0");
        }
        zeroPaddingStringBuilder.append(bitPresentation);
        bitPresentation = zeroPaddingStringBuilder.toString();

        // Characters 18 to 31 are bits 13 to 0, the width minus one. Characters 4 to 17 are bits
        // 27 to 14, the height minus one. For example, a width field of 511 gives 512.
        String widthBits = bitPresentation.substring(18, 32);
        String heightBits = bitPresentation.substring(4, 18);
        int width = Integer.parseInt(widthBits, 2) + 1;
        int height = Integer.parseInt(heightBits, 2) + 1;
        canvasSize = new WebpFrameSize(width, height);

        // Character 3 is bit 28, the alpha flag.
        char alphaBit = bitPresentation.charAt(3);
        if (alphaBit == '1') {
            hasAlpha = true;
        }
    }

    public boolean isValid() {
        return isValid;
    }

    @Override
    public boolean hasAlpha() {
        return hasAlpha;
    }

    @Override
    public WebpFrameSize getCanvasSize() {
        return canvasSize;
    }

    @Override
    protected ByteArray encoded() {
        return data;
    }
}
