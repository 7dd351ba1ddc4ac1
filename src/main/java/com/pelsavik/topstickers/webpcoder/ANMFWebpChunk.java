/*
 * Models a WebP ANMF animation-frame chunk: a 16-byte header giving the frame's offset, size,
 * duration, and blending and disposal flags, followed by nested chunks that hold the frame's image
 * data. The parsing constructor reads the header, then walks the rest of the payload chunk by
 * chunk, building each known type through WebpChunk.createOfType. encoded() writes the header at
 * fixed offsets and appends each nested chunk's total bytes.
 */
package com.pelsavik.topstickers.webpcoder;

import com.pelsavik.topstickers.webpcoder.exceptions.WebPParsingError;
import com.pelsavik.topstickers.webpcoder.utils.ByteArray;
import com.pelsavik.topstickers.webpcoder.utils.ByteConverter;
import com.pelsavik.topstickers.webpcoder.utils.BytesReader;
import com.pelsavik.topstickers.webpcoder.utils.WebpChunkType;
import com.pelsavik.topstickers.webpcoder.utils.WebpFramePosition;
import com.pelsavik.topstickers.webpcoder.utils.WebpFrameSize;

import java.util.ArrayList;

public class ANMFWebpChunk extends WebpChunk {
    private WebpFramePosition framePosition;
    private WebpFrameSize frameSize;

    private int frameDuration;
    private boolean usingAlphaBlending;
    private boolean disposingToBackgroundColor;

    /**
     * Nested chunks of the frame, kept in the order they were read or given; encoded() writes them
     * in this order.
     */
    private ArrayList<WebpChunk> chunks;

    public ANMFWebpChunk(WebpFramePosition framePosition, WebpFrameSize frameSize, int frameDuration, boolean usingAlphaBlending, boolean disposingToBackgroundColor, ArrayList<WebpChunk> chunks) {
        super(WebpChunkType.ANMF);

        this.framePosition = framePosition;
        this.frameSize = frameSize;
        this.frameDuration = frameDuration;
        this.usingAlphaBlending = usingAlphaBlending;
        this.disposingToBackgroundColor = disposingToBackgroundColor;
        this.chunks = chunks;
    }

    public ANMFWebpChunk(ByteArray contentBytes) throws WebPParsingError {
        super(WebpChunkType.ANMF, contentBytes);

        chunks = new ArrayList<>();

        BytesReader reader = new BytesReader(contentBytes);

        ByteArray framePositionXBytes = reader.nextBytes(3);
        ByteArray framePositionYBytes = reader.nextBytes(3);
        int framePositionX = ByteConverter.littleEndianBytesToInt(framePositionXBytes);
        int framePositionY = ByteConverter.littleEndianBytesToInt(framePositionYBytes);
        framePosition = new WebpFramePosition(framePositionX, framePositionY);

        ByteArray frameSizeWidthBytes = reader.nextBytes(3);
        ByteArray frameSizeHeightBytes = reader.nextBytes(3);
        // Width and height are stored minus one. For example, the bytes 0xFF 0x01 0x00 read as 511
        // and become 512.
        int frameSizeWidth = ByteConverter.littleEndianBytesToInt(frameSizeWidthBytes) + 1;
        int frameSizeHeight = ByteConverter.littleEndianBytesToInt(frameSizeHeightBytes) + 1;
        frameSize = new WebpFrameSize(frameSizeWidth, frameSizeHeight);

        ByteArray frameDurationBytes = reader.nextBytes(3);
        int frameDurationInt = ByteConverter.littleEndianBytesToInt(frameDurationBytes);
        frameDuration = frameDurationInt;

        Byte propertiesByte = reader.nextByte();
        // Bit 1 set means do not blend, so this flag is inverted. Bit 0 set means dispose to the
        // background colour.
        usingAlphaBlending = !ByteConverter.getBitByPosition(propertiesByte, 1);
        disposingToBackgroundColor = ByteConverter.getBitByPosition(propertiesByte, 0);

        while (!reader.ended()) {
                // For an unrecognised FourCC its size, payload and padding are consumed and the
                // chunk is skipped.
                ByteArray chunkFourCC = reader.nextBytes(4);
                WebpChunkType chunkType = WebpChunkType.chunkTypeFromFourCCString(ByteConverter.bytesToASCIIString(chunkFourCC));

                ByteArray chunkSizeBytes = reader.nextBytes(4);
                int chunkSize = ByteConverter.littleEndianBytesToInt(chunkSizeBytes);
                ByteArray chunkPayload = reader.nextBytes(chunkSize);
                // A payload of odd size is followed by one padding byte, which is skipped unless
                // the reader has already reached the end.
                if (chunkSize % 2 == 1 && !reader.ended()) {
                    reader.nextByte();
                }
                if (chunkType == null) {
                    continue;
                }
                try {
                    WebpChunk chunk = WebpChunk.createOfType(chunkType, chunkPayload);
                    chunks.add(chunk);
                } catch (WebPParsingError error) {
                    throw error;
                }
        }
    }

    public WebpFramePosition getFramePosition() {
        return framePosition;
    }

    public WebpFrameSize getFrameSize() {
        return frameSize;
    }

    public int getFrameDuration() {
        return frameDuration;
    }

    public boolean isUsingAlphaBlending() {
        return usingAlphaBlending;
    }

    public boolean isDisposingToBackgroundColor() {
        return disposingToBackgroundColor;
    }

    /**
     * Header fields sit at offsets 0, 3, 6, 9 and 12, three little-endian bytes each, with the
     * properties byte at 15, so nested data starts at 16. The nested size is rounded up to an even
     * count to leave room for a trailing pad byte.
     */
    @Override
    protected ByteArray encoded() {
        int chunksSize = 0;
        for (WebpChunk webpChunk: chunks) {
            chunksSize += webpChunk.getSize();
        }

        if (chunksSize % 2 == 1) chunksSize += 1;
        ByteArray chunkBytes = new ByteArray(16+chunksSize);

        int framePositionX = framePosition.getX();
        int framePositionY = framePosition.getY();
        chunkBytes.set(ByteConverter.intToLittleEndian(framePositionX).prefix(3), 0);
        chunkBytes.set(ByteConverter.intToLittleEndian(framePositionY).prefix(3), 3);

        // These variables hold the full width and height. One is subtracted when they are written,
        // mirroring the plus one applied when parsing.
        int frameSizeWidthMinusOne = frameSize.getWidth();
        int frameSizeHeightMinusOne = frameSize.getHeight();
        chunkBytes.set(ByteConverter.intToLittleEndian(frameSizeWidthMinusOne-1).prefix(3), 6);
        chunkBytes.set(ByteConverter.intToLittleEndian(frameSizeHeightMinusOne-1).prefix(3), 9);

        chunkBytes.set(ByteConverter.intToLittleEndian(frameDuration).prefix(3), 12);

        // Six zero bits, then 0 when blending and 1 when not, then the dispose bit. For example,
        // no blending with disposal gives 00000011, which is 3.
        StringBuilder propertiesByteStringBuilder = new StringBuilder();
        propertiesByteStringBuilder.append("000000");
        if (usingAlphaBlending) propertiesByteStringBuilder.append("0"); else propertiesByteStringBuilder.append("1");
        if (disposingToBackgroundColor) propertiesByteStringBuilder.append("1"); else propertiesByteStringBuilder.append("0");

        String propertiesByteString = propertiesByteStringBuilder.toString();
        Byte propertiesByte = Byte.parseByte(propertiesByteString, 2);
        chunkBytes.set(propertiesByte, 15);

        int offset = 16;
        for (WebpChunk webpChunk: chunks) {
            ByteArray chunkTotalBytes = webpChunk.getTotalBytes();
            chunkBytes.set(chunkTotalBytes, offset);
            offset += chunkTotalBytes.size();
        }
        // Writes a zero pad byte only when the nested chunks end before the end of the buffer.
        if (offset < chunkBytes.size()) {
            chunkBytes.set((byte) 0, offset);
        }

        return chunkBytes;
    }
}
