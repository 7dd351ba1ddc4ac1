/*
 * Represents the VP8X extended-header chunk of a WebP file. It either decodes the flags byte and
 * the canvas dimensions from a parsed payload, or holds values given directly and builds the
 * payload on demand through encoded(). The flags and canvas size answer the
 * HasWebpFrameInfosInterface queries that WebPFile forwards to this chunk.
 */
package com.pelsavik.topstickers.webpcoder;

import com.pelsavik.topstickers.webpcoder.exceptions.WebPParsingError;
import com.pelsavik.topstickers.webpcoder.utils.ByteArray;
import com.pelsavik.topstickers.webpcoder.utils.ByteConverter;
import com.pelsavik.topstickers.webpcoder.utils.BytesReader;
import com.pelsavik.topstickers.webpcoder.utils.HasWebpFrameInfosInterface;
import com.pelsavik.topstickers.webpcoder.utils.WebpChunkType;
import com.pelsavik.topstickers.webpcoder.utils.WebpFrameSize;

public class VP8XWebpChunk extends WebpChunk implements HasWebpFrameInfosInterface {

    private boolean hasICCP;
    private boolean hasAlpha;
    private boolean hasExif;
    private boolean hasXMP;
    private boolean isAnimated;

    private WebpFrameSize canvasSize;

    public VP8XWebpChunk(boolean hasICCP, boolean hasAlpha, boolean hasExif, boolean hasXMP, boolean isAnimated, WebpFrameSize canvasSize) {
        super(WebpChunkType.VP8X);
        this.hasICCP = hasICCP;
        this.hasAlpha = hasAlpha;
        this.hasExif = hasExif;
        this.hasXMP = hasXMP;
        this.isAnimated = isAnimated;
        this.canvasSize = canvasSize;
    }

    /**
     * The payload is read as one flags byte, then three skipped bytes, then width and height as
     * three-byte little-endian values, each stored minus one.
     */
    public VP8XWebpChunk(ByteArray payload) throws WebPParsingError {
        super(WebpChunkType.VP8X, payload);

        BytesReader r = new BytesReader(payload);

        byte featuresByte = r.nextByte();
        this.hasICCP = ByteConverter.getBitByPosition(featuresByte, 5);
        this.hasAlpha = ByteConverter.getBitByPosition(featuresByte, 4);
        this.hasExif = ByteConverter.getBitByPosition(featuresByte, 3);
        this.hasXMP = ByteConverter.getBitByPosition(featuresByte, 2);
        this.isAnimated = ByteConverter.getBitByPosition(featuresByte, 1);

        // These three bytes after the flags byte are discarded so that the width starts at offset
        // 4, which is where encoded() writes it.
        r.nextBytes(3);
        // Stored values are one less than the real size, so 511 (bytes FF 01 00) decodes to a
        // width of 512.
        int canvasWidth = ByteConverter.littleEndianBytesToInt(r.nextBytes(3)) + 1;
        int canvasHeight = ByteConverter.littleEndianBytesToInt(r.nextBytes(3)) + 1;

        this.canvasSize = new WebpFrameSize(canvasWidth, canvasHeight);
    }

    public boolean hasICCP() {
        return hasICCP;
    }

    public boolean hasAlpha() {
        return hasAlpha;
    }

    public boolean hasExif() {
        return hasExif;
    }

    public boolean hasXMP() {
        return hasXMP;
    }

    public boolean isAnimated() {
        return isAnimated;
    }

    public WebpFrameSize getCanvasSize() {
        return this.canvasSize;
    }

    /**
     * Builds the ten-byte payload that the parsing constructor reads: the flags byte at offset 0,
     * width minus one at offset 4, and height minus one at offset 7.
     */
    @Override
    protected ByteArray encoded() {
        // The string is parsed as binary from the most to the least significant bit: two zero
        // bits, then ICCP at bit 5 down to animation at bit 1, and a zero at bit 0, matching the
        // positions the constructor reads. The leading character is always 0, so the largest value
        // is 00111110 (62), which fits the signed range Byte.parseByte accepts.
        StringBuilder flagBitsBuilder = new StringBuilder("00");
        flagBitsBuilder.append(booleanToBitRepresentation(hasICCP));
        flagBitsBuilder.append(booleanToBitRepresentation(hasAlpha));
        flagBitsBuilder.append(booleanToBitRepresentation(hasExif));
        flagBitsBuilder.append(booleanToBitRepresentation(hasXMP));
        flagBitsBuilder.append(booleanToBitRepresentation(isAnimated));
        flagBitsBuilder.append("0");

        String flascString = flagBitsBuilder.toString();

        byte flagsByte = Byte.parseByte(flascString, 2);
        int width = this.canvasSize.getWidth();
        int height = this.canvasSize.getHeight();

        // Only three bytes of the little-endian value are kept; for example, height 300 is stored
        // as 299, which is 2B 01 00.
        ByteArray widthBytes = ByteConverter.intToLittleEndian(width - 1).prefix(3);
        ByteArray heightBytes = ByteConverter.intToLittleEndian(height - 1).prefix(3);

        ByteArray encoded = new ByteArray(4 + widthBytes.size() + heightBytes.size());
        encoded.set(flagsByte, 0);
        encoded.set(widthBytes, 4);
        encoded.set(heightBytes, widthBytes.size() + 4);

        return encoded;
    }

    private String booleanToBitRepresentation(boolean b) {
        return b ? "1" : "0";
    }
}
