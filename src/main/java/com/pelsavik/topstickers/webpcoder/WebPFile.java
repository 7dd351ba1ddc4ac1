/*
 * Parses a complete WebP image held in a ByteArray by checking the RIFF and WEBP headers and then
 * letting the type of the first chunk choose the layout. A VP8X chunk leads either to reading a
 * static frame (an optional ICCP profile followed by frame chunks) or to the animated path. A bare
 * VP8L or VP8 chunk forms the single frame by itself. Frames are kept as lists of chunks and must
 * pass validateFramesChunks before the constructor returns. Alpha and canvas-size queries are
 * answered by the VP8X chunk when present, otherwise by a lone image chunk.
 */
package com.pelsavik.topstickers.webpcoder;

import com.pelsavik.topstickers.webpcoder.exceptions.WebPParsingError;
import com.pelsavik.topstickers.webpcoder.utils.ByteArray;
import com.pelsavik.topstickers.webpcoder.utils.ByteConverter;
import com.pelsavik.topstickers.webpcoder.utils.BytesReader;
import com.pelsavik.topstickers.webpcoder.utils.HasWebpFrameInfosInterface;
import com.pelsavik.topstickers.webpcoder.utils.WebpChunkType;
import com.pelsavik.topstickers.webpcoder.utils.WebpFrameSize;

import java.util.ArrayList;

public class WebPFile {

    private ByteArray data;
    /**
     * Holds the value of the RIFF size field, which counts the bytes after that field rather than
     * the full length of data.
     */
    private int size;
    private VP8XWebpChunk vp8XWebpChunk;
    private ICCPWebpChunk iccpWebpChunk;
    /**
     * Holds one inner list per frame, with that frame's chunks in file order.
     */
    private ArrayList<ArrayList<WebpChunk>> framesChunks;

    public WebPFile(ByteArray data) throws WebPParsingError {
        this.data = data;
        BytesReader r = new BytesReader(this.data);

        if (!checkHeaderChunkString(r, "RIFF")) {
            throw new WebPParsingError("O arquivo não começou com RIFF");
        }
        // A result of -1 from the conversion is treated as a failed read of the four size bytes.
        int fileSize = ByteConverter.littleEndianBytesToInt(r.nextBytes(4));
        if (fileSize == -1) {
            throw new WebPParsingError("erro na leitura do tamanho do arquivo");
        }
        this.size = fileSize;

        if (!checkHeaderChunkString(r, "WEBP")) {
            throw new WebPParsingError("O arquivo não possui o header WEBP");
        }

        this.framesChunks = new ArrayList<>();

        // Any other first chunk type leaves framesChunks empty, so the validation below fails and
        // the constructor throws.
        WebpChunkType nextType = nextChunkType(r);

        if (nextType == WebpChunkType.VP8X) {

            this.vp8XWebpChunk = (VP8XWebpChunk) readChunkOfType(r, WebpChunkType.VP8X);

            if (!this.vp8XWebpChunk.isAnimated()) {
                readStaticFrame(r);
            } else {
                readAnimatedFrames(r);
            }

        } else if (nextType == WebpChunkType.VP8L || nextType == WebpChunkType.VP8) {
            WebpChunk theChunk = readChunkOfType(r, nextType);
            ArrayList<WebpChunk> frameChunks = new ArrayList<>();
            frameChunks.add(theChunk);

            this.framesChunks.add(frameChunks);
        }

        if (!validateFramesChunks()) {
            throw new WebPParsingError("Os frames chunks não estão corretos");
        }
    }

    public long getSize() {
        return this.size;
    }

    public ByteArray getBytes() {
        return this.data;
    }

    public ArrayList<ArrayList<WebpChunk>> getFramesChunks() {
        return framesChunks;
    }

    public int framesCount() {
        return this.framesChunks.size();
    }

    public ICCPWebpChunk getIccpWebpChunk() {
        return this.iccpWebpChunk;
    }

    public boolean hasICCP() {
        if (this.vp8XWebpChunk != null) {
            return this.vp8XWebpChunk.hasICCP();
        }
        return false;
    }

    public boolean isAnimated() {
        if (this.vp8XWebpChunk != null) {
            return this.vp8XWebpChunk.isAnimated();
        }
        return false;
    }

    public boolean hasAlpha() {
        HasWebpFrameInfosInterface chunkWithTheInfos = chunkWithTheInfos();
        if (chunkWithTheInfos != null) {
            return chunkWithTheInfos.hasAlpha();
        }
        return false;
    }

    public WebpFrameSize getCanvasSize() {

        HasWebpFrameInfosInterface chunkWithTheInfos = chunkWithTheInfos();
        if (chunkWithTheInfos != null) {
            return chunkWithTheInfos.getCanvasSize();
        }
        return null;
    }

    /**
     * The VP8X chunk takes precedence when present. Otherwise the information comes from a file
     * with exactly one frame made of exactly one chunk that implements the interface, so a lone
     * VP8 or VP8L frame can answer. Any other layout gives null, which hasAlpha turns into false
     * and getCanvasSize passes on.
     */
    private HasWebpFrameInfosInterface chunkWithTheInfos() {
        HasWebpFrameInfosInterface hasInfosChunk = null;
        if (this.vp8XWebpChunk != null) {
            hasInfosChunk = this.vp8XWebpChunk;
        } else if (framesCount() == 1) {
            ArrayList<WebpChunk> frameChunks = this.framesChunks.get(0);
            if (frameChunks.size() == 1) {
                WebpChunk firstChunk = frameChunks.get(0);
                if (firstChunk instanceof HasWebpFrameInfosInterface) {
                    hasInfosChunk = (HasWebpFrameInfosInterface) firstChunk;
                }
            }
        }
        return hasInfosChunk;
    }

    private WebpChunkType chunkTypeFromBytes(ByteArray bytes) {
        WebpChunkType chunkType = null;
        if (bytes.size() == 4) {
            chunkType = WebpChunkType.chunkTypeFromFourCCString(ByteConverter.bytesToASCIIString(bytes));
        }
        return chunkType;
    }

    /**
     * Looks at the next FourCC through peek and throws for one that chunkTypeFromBytes cannot map;
     * readChunkOfType afterwards checks the same four bytes with nextBytes.
     */
    private WebpChunkType nextChunkType(BytesReader r) throws WebPParsingError {
        WebpChunkType chunkType = chunkTypeFromBytes(r.peek(4));
        if (chunkType == null) {
            throw new WebPParsingError("FourCC desconhecido!");
        }
        return chunkType;
    }

    /**
     * Consumes the FourCC, size and payload. RIFF chunks are padded to an even length, so a 5-byte
     * payload is followed by one skipped byte and the reader stops at the next chunk header.
     */
    private WebpChunk readChunkOfType(BytesReader r, WebpChunkType type) throws WebPParsingError {
        String fourCCString = type.fourCCString();
        if (!checkHeaderChunkString(r, fourCCString)) {
            throw new WebPParsingError("O arquivo não possui o " + fourCCString);
        }
        int chunkSize = ByteConverter.littleEndianBytesToInt(r.nextBytes(4));
        if (!isValidChunkSize(chunkSize)) {
            throw new WebPParsingError("erro na leitura do tamanho do " + fourCCString + " chunk");
        }
        ByteArray payload = r.nextBytes(chunkSize);
        if (chunkSize % 2 == 1) {
            r.nextBytes(1);
        }
        return WebpChunk.createOfType(type, payload);
    }

    /**
     * Rejects negative sizes and any size larger than the whole input buffer.
     */
    private boolean isValidChunkSize(int chunkSize) {
        return chunkSize >= 0 && chunkSize <= this.data.size();
    }

    private boolean checkHeaderChunkString(BytesReader r, String chunkText) {
        return ByteConverter.bytesToASCIIString(r.nextBytes(4)).equals(chunkText);
    }

    /**
     * The ICCP chunk is read only when the VP8X flag is set and ICCP is the very next chunk.
     */
    private void readStaticFrame(BytesReader r) throws WebPParsingError {

        if (this.hasICCP() && nextChunkType(r) == WebpChunkType.ICCP) {
            this.iccpWebpChunk = (ICCPWebpChunk) readChunkOfType(r, WebpChunkType.ICCP);
        }

        boolean readingChunks = true;
        ArrayList<WebpChunk> oneFrameChunks = new ArrayList<>();

        // Each pass consumes a FourCC. The loop stops at the end of input or at the first unknown
        // or non-frame type, whose four bytes have then already been consumed. All chunks gathered
        // form a single frame, which may be empty.
        while (readingChunks && !r.ended()) {
            ByteArray nextChunkTypeBytes = r.nextBytes(4);
            WebpChunkType chunkType = chunkTypeFromBytes(nextChunkTypeBytes);

            if (chunkType != null) {
                readingChunks = chunkType.isFrameChunk();
            } else {
                readingChunks = false;
            }

            if (readingChunks) {
                int chunkSize = ByteConverter.littleEndianBytesToInt(r.nextBytes(4));
                if (!isValidChunkSize(chunkSize)) {
                    throw new WebPParsingError("erro na leitura do tamanho do " + chunkType.fourCCString() + " chunk");
                }
                // An odd ALPH size is rounded up so that the pad byte is read as part of its
                // payload; for example, 7 becomes 8.
                if (chunkType == WebpChunkType.ALPH) {
                    chunkSize = (chunkSize % 2 == 1) ? chunkSize + 1 : chunkSize;
                }
                WebpChunk oneChunk = WebpChunk.createOfType(chunkType, r.nextBytes(chunkSize));
                oneFrameChunks.add(oneChunk);
            }
        }
        this.framesChunks.add(oneFrameChunks);
    }

    private void readAnimatedFrames(BytesReader r) {

    }

    /**
     * Accepts a non-empty list in which every frame is either one frame chunk other than ALPH, or
     * ALPH followed by VP8. For example, [VP8L] and [ALPH, VP8] pass, while [VP8, ALPH] fails.
     */
    private boolean validateFramesChunks() {

        boolean validated = true;

        if (this.framesChunks.size() == 0) {
            return false;
        }
        //valida os frames
        for (int i = 0; i < this.framesChunks.size(); i++) {
            ArrayList<WebpChunk> oneFrameChunks = this.framesChunks.get(i);
            int framesCount = oneFrameChunks.size();

            if (framesCount == 1) {
                WebpChunkType type = oneFrameChunks.get(0).getType();

                validated = validated && type.isFrameChunk();
                validated = validated && (type != WebpChunkType.ALPH);

            } else if (framesCount == 2) {
                WebpChunkType firstType = oneFrameChunks.get(0).getType();
                WebpChunkType secondType = oneFrameChunks.get(1).getType();

                validated = validated && (firstType == WebpChunkType.ALPH && secondType == WebpChunkType.VP8);
            } else {
                validated = false;
                break;
            }
        }
        return validated;
    }
}
