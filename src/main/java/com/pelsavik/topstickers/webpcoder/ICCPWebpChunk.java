/*
 * Holds an ICC colour-profile chunk. Its payload is kept as given and returned unchanged by
 * encoded(), so nothing inside it is parsed.
 */
package com.pelsavik.topstickers.webpcoder;

import com.pelsavik.topstickers.webpcoder.utils.ByteArray;
import com.pelsavik.topstickers.webpcoder.utils.WebpChunkType;

public class ICCPWebpChunk extends WebpChunk {
    private ByteArray colorProfileBytes;

    public ICCPWebpChunk(ByteArray contentBytes) {
        super(WebpChunkType.ICCP, contentBytes);

        this.colorProfileBytes = contentBytes;
    }

    @Override
    protected ByteArray encoded() {
        return colorProfileBytes;
    }
}
