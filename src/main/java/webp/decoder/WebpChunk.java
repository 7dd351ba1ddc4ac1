/*
 * Base for the RIFF chunks of a WebP file: a chunk type plus a payload, serialized as the fourCC,
 * a size field, then the payload. The static factory maps each known chunk type to its subclass.
 * The payload is either passed at construction or produced by the subclass's readData on the first
 * getData call and cached. Header building, size and serialization all go through getData, so they
 * trigger that lazy read.
 */
package webp.decoder;

import com.pelsavik.topstickers.compose.util.imageconvertion.webpcoder.utils.WebpChunkType;

import webp.bytes.ByteBlock;
import webp.bytes.ByteUtils;

public abstract class WebpChunk {
    private WebpChunkType chunkType;
    private ByteBlock data;

    protected WebpChunk(WebpChunkType webpChunkType) {
        this.chunkType = webpChunkType;
    }

    protected abstract ByteBlock readData();

    protected WebpChunk(WebpChunkType webpChunkType, ByteBlock byteBlock) {
        this.chunkType = webpChunkType;
        this.data = byteBlock;
    }

    /**
     * Any type without a case returns null, so callers must expect a null chunk.
     */
    public static WebpChunk create(WebpChunkType webpChunkType, ByteBlock byteBlock) {
        switch (webpChunkType) {
            case VP8X:
                return new ExtendedHeaderChunk(byteBlock);
            case VP8:
                return new Vp8Chunk(byteBlock);
            case VP8L:
                return new Vp8lChunk(byteBlock);
            case ALPH:
                return new AlphaChunk(byteBlock);
            case ANMF:
                return new AnimFrameChunk(byteBlock);
            case ANIM:
                return new AnimChunk(byteBlock);
            case ICCP:
                return new IccChunk(byteBlock);
            default:
                return null;
        }
    }

    public String getFourCc() {
        return this.chunkType.getFourCc();
    }

    public ByteBlock toHeaderBytes() {
        ByteBlock fourCcBytes = ByteUtils.fromAsciiString(getFourCc());
        // The size field counts only the payload, not the header; for example, a 10-byte payload
        // writes 10.
        ByteBlock sizeBytes = ByteUtils.fromInt(getData().size());
        ByteBlock byteBlock = new ByteBlock(fourCcBytes.size() + sizeBytes.size());
        byteBlock.put(fourCcBytes, 0);
        byteBlock.put(sizeBytes, fourCcBytes.size());
        return byteBlock;
    }

    public ByteBlock getData() {
        // readData runs once when it returns a block; if it returns null, the next call runs it
        // again.
        if (this.data == null) {
            this.data = readData();
        }
        return this.data;
    }

    public int getChunkSize() {
        // Assumes an 8-byte header of 4 fourCC bytes and 4 size bytes; for example, a 10-byte
        // payload gives 18. A padding byte after an odd payload is not counted.
        return getData().size() + 8;
    }

    public ByteBlock serialize() {
        ByteBlock headerBytes = toHeaderBytes();
        ByteBlock payload = getData();
        // The header goes first at offset 0 and the payload follows directly at the header's
        // length.
        ByteBlock byteBlock = new ByteBlock(headerBytes.size() + payload.size());
        byteBlock.put(headerBytes, 0);
        byteBlock.put(payload, headerBytes.size());
        return byteBlock;
    }

    public WebpChunkType getType() {
        return this.chunkType;
    }
}
