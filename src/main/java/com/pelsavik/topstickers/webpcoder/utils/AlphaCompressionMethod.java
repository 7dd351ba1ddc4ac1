/*
 * Says whether alpha data is stored uncompressed or compressed with the lossless format.
 */
package com.pelsavik.topstickers.webpcoder.utils;

public enum AlphaCompressionMethod {
    NONE,
    USING_LOSSLESS_FORMAT;
}
