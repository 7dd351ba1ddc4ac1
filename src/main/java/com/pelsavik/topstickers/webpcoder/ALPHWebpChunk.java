/*
 * Models a WebP ALPH chunk: a one-byte header holding pre-processing, filtering and compression
 * fields, followed by the alpha data. It is either built from field values or parsed from a
 * payload, and encoded() packs the fields back into the header byte ahead of the unchanged data.
 */
package com.pelsavik.topstickers.webpcoder;

import com.pelsavik.topstickers.webpcoder.utils.AlphaCompressionMethod;
import com.pelsavik.topstickers.webpcoder.utils.AlphaFilteringMethod;
import com.pelsavik.topstickers.webpcoder.utils.AlphaPreProcessing;
import com.pelsavik.topstickers.webpcoder.utils.ByteArray;
import com.pelsavik.topstickers.webpcoder.utils.ByteConverter;
import com.pelsavik.topstickers.webpcoder.utils.BytesReader;
import com.pelsavik.topstickers.webpcoder.utils.WebpChunkType;

public class ALPHWebpChunk extends WebpChunk {
    private AlphaPreProcessing preProcessing;
    private AlphaFilteringMethod filteringMethod;
    private AlphaCompressionMethod compressionMethod;
    private ByteArray content;

    public ALPHWebpChunk(AlphaPreProcessing preProcessing, AlphaFilteringMethod filteringMethod, AlphaCompressionMethod compressionMethod, ByteArray content) {
        super(WebpChunkType.ALPH);

        this.preProcessing = preProcessing;
        this.filteringMethod = filteringMethod;
        this.compressionMethod = compressionMethod;
        this.content = content;
    }

    /**
     * Parses a raw payload: the first byte is the header and every byte after it becomes content.
     * Only positions 4, 3, 2 and 0 of the header are read, so any other bits are ignored.
     */
    public ALPHWebpChunk(ByteArray contentData) {
        super(WebpChunkType.ALPH, contentData);

        BytesReader bytesReader = new BytesReader(contentData);
        Byte headerByte = bytesReader.nextByte();

        if (ByteConverter.getBitByPosition(headerByte, 4)) {
            preProcessing = AlphaPreProcessing.LEVEL_REDUCTION;
        } else {
            preProcessing = AlphaPreProcessing.NONE;
        }

        boolean firstFilteringBit = ByteConverter.getBitByPosition(headerByte, 3);
        boolean lastFilteringBit  = ByteConverter.getBitByPosition(headerByte, 2);
        // Reading position 3 then position 2, the pairs map as 11 to GRADIENT, 01 to HORIZONTAL,
        // 10 to VERTICAL and 00 to NONE, the same pairs encoded() writes.
        if (firstFilteringBit && lastFilteringBit) {
            filteringMethod = AlphaFilteringMethod.GRADIENT;
        } else if (!firstFilteringBit && lastFilteringBit) {
            filteringMethod = AlphaFilteringMethod.HORIZONTAL;
        } else if (firstFilteringBit && !lastFilteringBit) {
            filteringMethod = AlphaFilteringMethod.VERTICAL;
        } else {
            filteringMethod = AlphaFilteringMethod.NONE;
        }

        if (ByteConverter.getBitByPosition(headerByte, 0)) {
            compressionMethod = AlphaCompressionMethod.USING_LOSSLESS_FORMAT;
        } else {
            compressionMethod = AlphaCompressionMethod.NONE;
        }

        content = bytesReader.nextUntilTheEnd();
    }

    public AlphaPreProcessing getPreProcessing() {
        return preProcessing;
    }

    public AlphaFilteringMethod getFilteringMethod() {
        return filteringMethod;
    }

    public AlphaCompressionMethod getCompressionMethod() {
        return compressionMethod;
    }

    public ByteArray getContent() {
        return content;
    }

    /**
     * Builds the header as an eight-character bit string, most significant bit first: two reserved
     * zeros, then two bits each for pre-processing, filtering and compression. For example,
     * LEVEL_REDUCTION, HORIZONTAL and USING_LOSSLESS_FORMAT give 00010101, which is 21. The output
     * is that byte followed by the content.
     */
    @Override
    protected ByteArray encoded() {
        ByteArray chunkBytes = new ByteArray(1 + content.size());

        StringBuilder headerByteStringBuilder = new StringBuilder();
        headerByteStringBuilder.append("00"); //reserved bits
        switch (preProcessing) {
            case NONE:
                headerByteStringBuilder.append("00");
                break;
            case LEVEL_REDUCTION:
                headerByteStringBuilder.append("01");
                break;
        }
        switch (filteringMethod) {
            case NONE:
                headerByteStringBuilder.append("00");
                break;
            case HORIZONTAL:
                headerByteStringBuilder.append("01");
                break;
            case VERTICAL:
                headerByteStringBuilder.append("10");
                break;
            case GRADIENT:
                headerByteStringBuilder.append("11");
                break;
        }
        switch (compressionMethod) {
            case NONE:
                headerByteStringBuilder.append("00");
                break;
            case USING_LOSSLESS_FORMAT:
                headerByteStringBuilder.append("01");
                break;
        }

        String headerByteString = headerByteStringBuilder.toString();
        // The two leading zeros keep the value at most 63, so parsing in base 2 stays within
        // Byte's range of -128 to 127.
        Byte headerByte = Byte.parseByte(headerByteString, 2);
        chunkBytes.set(headerByte, 0);
        chunkBytes.set(content, 1);
        return chunkBytes;
    }

    private String booleanToBitRepresentation(boolean bool) {
        if (bool) {
            return "1";
        }

        return "0";
    }
}
