/*
 * Base type for a single WebP chunk, pairing its type with a payload. The payload comes either
 * from parsed bytes or from the subclass's encoded() on first request. The header and total-byte
 * methods build RIFF-style output from that payload, and createOfType maps a parsed type to its
 * subclass.
 */
package com.pelsavik.topstickers.webpcoder;

import com.pelsavik.topstickers.webpcoder.exceptions.WebPParsingError;
import com.pelsavik.topstickers.webpcoder.utils.ByteArray;
import com.pelsavik.topstickers.webpcoder.utils.ByteConverter;
import com.pelsavik.topstickers.webpcoder.utils.WebpChunkType;

public abstract class WebpChunk {

    private WebpChunkType type;
    private ByteArray payload;

    protected WebpChunk(WebpChunkType type) {
        this.type = type;
    }

    protected WebpChunk(WebpChunkType type, ByteArray payload) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * Subclasses build their payload here. It is called only when no payload was supplied, and the
     * result is then cached in payload.
     */
    abstract protected ByteArray encoded();

    public ByteArray getPayloadBytes() {
        if (payload == null) {
            payload = encoded();
        }
        return payload;
    }

    /**
     * Adds 8 for the header: four FourCC bytes plus four size bytes.
     */
    public int getSize() {
        return this.getPayloadBytes().size() + 8;
    }

    public WebpChunkType getType() {
        return this.type;
    }

    public String getFourCC() {
        return this.type.fourCCString();
    }

    public ByteArray getHeaderBytes() {
        ByteArray fourCC = ByteConverter.asciiStringToBytes(getFourCC());
        // The size field holds the payload length only and excludes the header itself.
        ByteArray sizeBytes = ByteConverter.intToLittleEndian(getPayloadBytes().size());

        ByteArray header = new ByteArray(fourCC.size() + sizeBytes.size());
        header.set(fourCC, 0);
        header.set(sizeBytes, fourCC.size());

        return header;
    }

    /**
     * Produces the header followed by the payload. Calling getPayloadBytes here may trigger
     * encoded() for chunks built from values.
     */
    public ByteArray getTotalBytes() {
        ByteArray header = getHeaderBytes();
        ByteArray payload = getPayloadBytes();

        ByteArray total = new ByteArray(header.size() + payload.size());
        total.set(header, 0);
        total.set(payload, header.size());
        return total;
    }

    /**
     * Types with no case here fall to default and yield null, so callers receive null rather than
     * an exception.
     */
    public static WebpChunk createOfType(WebpChunkType type, ByteArray payload) throws WebPParsingError {
        WebpChunk chunk = null;
        try {
            switch (type) {
                case VP8:
                    chunk = new VP8WebpChunk(payload);
                    break;

                case ALPH:
                    chunk = new ALPHWebpChunk(payload);
                    break;

                case ANIM:
                    chunk = new ANIMWebpChunk(payload);
                    break;

                case VP8X:
                    chunk = new VP8XWebpChunk(payload);
                    break;

                case ANMF:
                    chunk = new ANMFWebpChunk(payload);
                    break;

                case ICCP:
                    chunk = new ICCPWebpChunk(payload);
                    break;

                case VP8L:
                    chunk = new VP8LWebpChunk(payload);
                    break;

                default:
                    break;
            }
        } catch (WebPParsingError e) {
            throw e;
        }
        return chunk;
    }
}
