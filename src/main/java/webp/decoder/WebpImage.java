/*
 * Parses a WebP byte block entirely in the constructor, throwing WebPParsingError on structural
 * problems. It checks the RIFF tag, reads the 4-byte file size and checks the WEBP tag, then
 * branches on the first chunk. A VP8X header leads to an optional ICCP chunk and the chunks of one
 * still frame; a bare VP8 or VP8L chunk becomes a one-chunk frame. frames holds one list of chunks
 * per frame, and validateFrames must accept them. Image info and alpha come from the VP8X header
 * when present, otherwise from a lone single-chunk frame.
 */
package webp.decoder;

import com.pelsavik.topstickers.compose.util.imageconvertion.webpcoder.exceptions.WebPParsingError;
import com.pelsavik.topstickers.compose.util.imageconvertion.webpcoder.utils.WebpChunkType;

import java.util.ArrayList;

import webp.bytes.ByteBlock;
import webp.bytes.ByteReader;
import webp.bytes.ByteUtils;
import webp.bytes.ImageFrameChunk;
import webp.bytes.ImageInfo;

public class WebpImage {
    private IccChunk iccChunk;
    private ByteBlock source;
    private int fileSize;
    private ArrayList frames;
    private ExtendedHeaderChunk header;

    public WebpImage(ByteBlock byteBlock) throws WebPParsingError {
        this.source = byteBlock;
        ByteReader byteReader = new ByteReader(byteBlock);
        if (!checkFourCc(byteReader, "RIFF")) {
            throw new WebPParsingError("O arquivo não começou com RIFF");
        }
        // -1 is treated as an unreadable size; any other value is kept as fileSize.
        int size = ByteUtils.toInt(byteReader.read(4));
        if (size == -1) {
            throw new WebPParsingError("erro na leitura do tamanho do arquivo");
        } else {
            this.fileSize = size;
            if (!checkFourCc(byteReader, "WEBP")) {
                throw new WebPParsingError("O arquivo não possui o header WEBP");
            } else {
                this.frames = new ArrayList();
                // The type is peeked, not consumed, so readChunk can read and verify the same
                // fourCC again; an unrecognised fourCC throws here.
                WebpChunkType readChunkTypeFrom = readChunkTypeFrom(byteReader);
                WebpChunkType webpChunkType = WebpChunkType.VP8X;
                if (readChunkTypeFrom == webpChunkType) {
                    // The cast relies on WebpChunk.create mapping VP8X to ExtendedHeaderChunk.
                    this.header = (ExtendedHeaderChunk) readChunk(byteReader, webpChunkType);
                    if (!this.header.isAnimated()) {
                        readFrames(byteReader);
                    } else {
                        skipAnimationChunk(byteReader);
                    }
                } else if (readChunkTypeFrom == WebpChunkType.VP8L || readChunkTypeFrom == WebpChunkType.VP8) {
                    WebpChunk readChunk = readChunk(byteReader, readChunkTypeFrom);
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(readChunk);
                    this.frames.add(arrayList);
                }
                // This also rejects an empty frames list, for example when the first chunk is ICCP
                // rather than VP8X, VP8 or VP8L.
                if (!validateFrames()) {
                    throw new WebPParsingError("Os frames chunks não estão corretos");
                }
            }
        }
    }

    private boolean checkFourCc(ByteReader byteReader, String str) {
        // The 4 bytes are consumed whether or not they match.
        return ByteUtils.toAsciiString(byteReader.read(4)).equals(str);
    }

    private WebpChunkType readChunkType(ByteBlock byteBlock) {
        // Returns null for any block that is not exactly 4 bytes; otherwise returns whatever
        // fromFourCc maps the ASCII text to.
        if (byteBlock.size() == 4) {
            return WebpChunkType.fromFourCc(ByteUtils.toAsciiString(byteBlock));
        }
        return null;
    }

    /**
     * The VP8X header wins when present. Otherwise only one frame holding exactly one chunk that
     * implements ImageFrameChunk qualifies; anything else returns null.
     */
    private ImageFrameChunk findImageChunk() {
        ExtendedHeaderChunk extendedHeaderChunk = this.header;
        if (extendedHeaderChunk != null) {
            return extendedHeaderChunk;
        }
        if (getFrameCount() == 1) {
            ArrayList arrayList = (ArrayList) this.frames.get(0);
            if (arrayList.size() == 1) {
                WebpChunk webpChunk = (WebpChunk) arrayList.get(0);
                if (webpChunk instanceof ImageFrameChunk) {
                    return (ImageFrameChunk) webpChunk;
                }
            }
        }
        return null;
    }

    private WebpChunkType readChunkTypeFrom(ByteReader byteReader) throws WebPParsingError {
        WebpChunkType readChunkType = readChunkType(byteReader.peek(4));
        if (readChunkType != null) {
            return readChunkType;
        }
        throw new WebPParsingError("FourCC desconhecido!");
    }

    // Animated images are not parsed
    private void skipAnimationChunk(ByteReader byteReader) {
    }

    /**
     * Verifies the fourCC, reads the size, then reads the payload. The size must lie between 0 and
     * the whole source length. For example, a 5-byte payload consumes 4 + 4 + 5 bytes, plus one
     * padding byte unless the reader is already at the end.
     */
    private WebpChunk readChunk(ByteReader byteReader, WebpChunkType webpChunkType) throws WebPParsingError {
        String fourCc = webpChunkType.getFourCc();
        if (!checkFourCc(byteReader, fourCc)) {
            throw new WebPParsingError("O arquivo não possui o " + fourCc);
        }
        int size = ByteUtils.toInt(byteReader.read(4));
        if (size >= 0 && size <= this.source.size()) {
            WebpChunk chunk = WebpChunk.create(webpChunkType, byteReader.read(size));
            // Odd payloads are followed by one padding byte
            if (size % 2 == 1 && !byteReader.isAtEnd()) {
                byteReader.read(1);
            }
            return chunk;
        }
        throw new WebPParsingError("erro na leitura do tamanho do " + fourCc + " chunk");
    }

    /**
     * Reads the ICCP chunk only when the header's ICC flag is set and the next fourCC really is
     * ICCP; otherwise no bytes are consumed. It then gathers consecutive frame chunks into a
     * single frame list.
     */
    private void readFrames(ByteReader byteReader) throws WebPParsingError {
        WebpChunkType readChunkType;
        if (hasIccChunk()) {
            WebpChunkType readChunkTypeFrom = readChunkTypeFrom(byteReader);
            WebpChunkType webpChunkType = WebpChunkType.ICCP;
            if (readChunkTypeFrom == webpChunkType) {
                this.iccChunk = (IccChunk) readChunk(byteReader, webpChunkType);
            }
        }
        ArrayList arrayList = new ArrayList();
        while (!byteReader.isAtEnd()) {
            // Read, not peeked: when the loop stops on a non-frame chunk, that chunk's fourCC has
            // already been consumed.
            readChunkType = readChunkType(byteReader.read(4));
            boolean isFrame = readChunkType != null ? readChunkType.isFrameChunk() : false;
            if (isFrame) {
                int size = ByteUtils.toInt(byteReader.read(4));
                if (size < 0 || size > this.source.size()) {
                    throw new WebPParsingError("erro na leitura do tamanho do " + readChunkType.getFourCc() + " chunk");
                }
                // ALPH payloads are padded to an even length
                if (readChunkType == WebpChunkType.ALPH && size % 2 == 1) {
                    size++;
                }
                arrayList.add(WebpChunk.create(readChunkType, byteReader.read(size)));
            }
            // Stops at the first chunk that is not a frame chunk, so any chunks after it are not
            // read.
            if (!isFrame) {
                break;
            }
        }
        // Added even when empty, in which case validateFrames then rejects the image.
        this.frames.add(arrayList);
    }

    /**
     * Accepts each frame only as one frame chunk other than ALPH, or as exactly ALPH followed by
     * VP8. For example, [ALPH, VP8L], [VP8, ALPH] and an empty list each fail, as does an empty
     * frames list.
     */
    private boolean validateFrames() {
        if (this.frames.size() == 0) {
            return false;
        }
        for (int i = 0; i < this.frames.size(); i++) {
            ArrayList arrayList = (ArrayList) this.frames.get(i);
            int size = arrayList.size();
            if (size != 1) {
                if (size != 2) {
                    return false;
                }
                WebpChunkType type = ((WebpChunk) arrayList.get(0)).getType();
                WebpChunkType type2 = ((WebpChunk) arrayList.get(1)).getType();
                if (type != WebpChunkType.ALPH || type2 != WebpChunkType.VP8) {
                    return false;
                }
            } else {
                WebpChunkType type3 = ((WebpChunk) arrayList.get(0)).getType();
                if (!type3.isFrameChunk() || type3 == WebpChunkType.ALPH) {
                    return false;
                }
            }
        }
        return true;
    }

    public int getFrameCount() {
        return this.frames.size();
    }

    public ImageInfo getImageInfo() {
        ImageFrameChunk findImageChunk = findImageChunk();
        if (findImageChunk != null) {
            return findImageChunk.getImageInfo();
        }
        return null;
    }

    public ArrayList getFrames() {
        // Returns the live internal list, whose elements are ArrayLists of WebpChunk, one per
        // frame.
        return this.frames;
    }

    public IccChunk getIccChunk() {
        // Stays null unless the header flags an ICC profile and the chunk right after VP8X is
        // ICCP.
        return this.iccChunk;
    }

    public boolean hasAlpha() {
        // Returns false instead of failing when no single image chunk can be found.
        ImageFrameChunk findImageChunk = findImageChunk();
        if (findImageChunk != null) {
            return findImageChunk.hasAlpha();
        }
        return false;
    }

    public boolean hasIccChunk() {
        // Without a VP8X header, as in simple VP8 or VP8L files, this and isAnimated report false.
        ExtendedHeaderChunk extendedHeaderChunk = this.header;
        if (extendedHeaderChunk != null) {
            return extendedHeaderChunk.hasIccProfile();
        }
        return false;
    }

    public boolean isAnimated() {
        ExtendedHeaderChunk extendedHeaderChunk = this.header;
        if (extendedHeaderChunk != null) {
            return extendedHeaderChunk.isAnimated();
        }
        return false;
    }
}
