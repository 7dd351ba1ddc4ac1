/*
 * Reads the frame header of a VP8 lossy image chunk for its canvas size and a start-code check,
 * and keeps the whole payload to return unchanged from encoded(). It never reports alpha.
 */
package com.pelsavik.topstickers.webpcoder;

import com.pelsavik.topstickers.webpcoder.utils.ByteArray;
import com.pelsavik.topstickers.webpcoder.utils.ByteConverter;
import com.pelsavik.topstickers.webpcoder.utils.BytesReader;
import com.pelsavik.topstickers.webpcoder.utils.HasWebpFrameInfosInterface;
import com.pelsavik.topstickers.webpcoder.utils.WebpChunkType;
import com.pelsavik.topstickers.webpcoder.utils.WebpFrameSize;

public class VP8WebpChunk extends WebpChunk implements HasWebpFrameInfosInterface {
    private ByteArray content;
    private boolean isValid = false;
    private WebpFrameSize canvasSize;

    public VP8WebpChunk(ByteArray contentData){
        super(WebpChunkType.VP8, contentData);

        BytesReader reader = new BytesReader(contentData);

        reader.nextBytes(3); //first three bytes of the frame header
        ByteArray startCodeBytes = reader.nextBytes(3);

        // The cast is needed because 0x9D exceeds Byte's range as an int literal. A mismatch only
        // leaves isValid false.
        if (startCodeBytes.get(0) == (byte)0x9D && startCodeBytes.get(1) == 0x01 && startCodeBytes.get(2) == 0x2A) {
            isValid = true;
        }

        // Each dimension is two little-endian bytes masked to their low 14 bits, dropping the top
        // two, with no plus one. For example, bytes 0x00 0x02 give 512.
        int width = ByteConverter.littleEndianBytesToInt(reader.nextBytes(2)) & 0x3FFF;
        int height = ByteConverter.littleEndianBytesToInt(reader.nextBytes(2)) & 0x3FFF;
        canvasSize = new WebpFrameSize(width, height);

        content = contentData;
    }

    public ByteArray getContent() {
        return content;
    }

    @Override
    public WebpFrameSize getCanvasSize() {
        return canvasSize;
    }

    public boolean isValid() {
        return isValid;
    }

    @Override
    protected ByteArray encoded() {
        return content;
    }

    @Override
    public boolean hasAlpha() {
        return false;
    }
}
