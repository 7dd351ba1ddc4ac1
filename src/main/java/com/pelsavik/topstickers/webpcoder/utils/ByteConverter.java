/*
 * Converts between Java values and raw bytes: ASCII text, 32-bit little-endian integers, and
 * single bits of a byte. Values are passed in and out as ByteArray.
 */
package com.pelsavik.topstickers.webpcoder.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ByteConverter {

    public static ByteArray asciiStringToBytes(String ascii) {
        return new ByteArray(ascii.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Emits the lowest byte first; for example 0x01020304 becomes the bytes 04 03 02 01.
     */
    public static ByteArray intToLittleEndian(int value) {
        ByteArray result = new ByteArray(4);

        for (int i = 0; i < 4; i++) {
            result.set((byte)((value >> 8*i) & 0xFF), i);
        }

        return result;
    }

    public static String bytesToASCIIString(ByteArray
                                                    bytes) {
        return new String(bytes.getArray(), StandardCharsets.US_ASCII);
    }

    /**
     * Reads up to four bytes as a little-endian int. Shorter input is zero-padded at the high end,
     * so {0x10, 0x00, 0x00} yields 16; input longer than four bytes returns -1.
     */
    public static int littleEndianBytesToInt(ByteArray bytes) {
        if (bytes.size() == 4) {
            return ByteBuffer.wrap(bytes.getArray())
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .getInt();

        } else if (bytes.size() < 4) {

            ByteArray fixedSizedBytes = new ByteArray(4);
            fixedSizedBytes.set(bytes, 0);
            return ByteBuffer.wrap(fixedSizedBytes.getArray())
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .getInt();

        } else {
            return -1;
        }
    }

    /**
     * Position 0 is the least significant bit, and positions outside 0..7 throw an index
     * exception. The byte is sign-extended before masking, but bit 7 still tests true, since -128
     * & 0x80 is 128.
     */
    public static boolean getBitByPosition(Byte byteValue, int position) {

        int[] bitMask = new int[] {
                0b00000001,
                0b00000010,
                0b00000100,
                0b00001000,
                0b00010000,
                0b00100000,
                0b01000000,
                0b10000000
        };

        return (byteValue & bitMask[position]) > 0;
    }
}
