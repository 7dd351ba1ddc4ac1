/*
 * Models a WebP ANIM chunk with a background colour and a loop count. It is parsed from, or
 * encoded to, a six-byte payload of four colour bytes and a two-byte little-endian count.
 */
package com.pelsavik.topstickers.webpcoder;

import com.pelsavik.topstickers.webpcoder.utils.ByteArray;
import com.pelsavik.topstickers.webpcoder.utils.ByteConverter;
import com.pelsavik.topstickers.webpcoder.utils.BytesReader;
import com.pelsavik.topstickers.webpcoder.utils.WebpChunkType;
import com.pelsavik.topstickers.webpcoder.utils.WebpColor;

public class ANIMWebpChunk extends WebpChunk {
    private WebpColor backgroundColor;
    private int loopCount;

    public ANIMWebpChunk(WebpColor backgroundColor, short loopCount) {
        super(WebpChunkType.ANIM);

        this.backgroundColor = backgroundColor;
        this.loopCount = loopCount;
    }

    public ANIMWebpChunk(ByteArray contentBytes) {
        super(WebpChunkType.ANIM, contentBytes);

        BytesReader reader = new BytesReader(contentBytes);
        ByteArray colorBytes = reader.nextBytes(4);
        // The stored bytes go to WebpColor in the order 2, 1, 0, 3: the first three are reversed
        // and the fourth stays last.
        backgroundColor = new WebpColor(colorBytes.get(2), colorBytes.get(1), colorBytes.get(0), colorBytes.get(3));
        int loopCountLittleEndianBytes = ByteConverter.littleEndianBytesToInt(reader.nextBytes(2));
        loopCount = loopCountLittleEndianBytes;
    }

    @Override
    protected ByteArray encoded() {
        ByteArray backgroundColorBytes = backgroundColor.getBytesData();
        // Only two bytes are kept, matching the two the parser reads. A loop count of 0 is written
        // as 00 00.
        ByteArray loopCountBytes = ByteConverter.intToLittleEndian(loopCount).prefix(2);

        ByteArray chunkBytes = new ByteArray(backgroundColorBytes.size() + loopCountBytes.size());
        chunkBytes.set(backgroundColorBytes, 0);
        chunkBytes.set(loopCountBytes, backgroundColorBytes.size()+0);

        return chunkBytes;
    }

    public WebpColor getBackgroundColor() {
        return backgroundColor;
    }

    public int getLoopCount() {
        return loopCount;
    }


}
