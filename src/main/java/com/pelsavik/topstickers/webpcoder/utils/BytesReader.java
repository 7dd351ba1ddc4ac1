/*
 * Reads a ByteArray in order while tracking a cursor. nextBytes, nextByte and nextUntilTheEnd move
 * the cursor forward; peek and the counting methods only inspect it.
 */
package com.pelsavik.topstickers.webpcoder.utils;

public class BytesReader {
    private ByteArray bytes;
    private int cursorPosition;

    public BytesReader(ByteArray bytes) {
        this.bytes = bytes;
        cursorPosition = 0;
    }

    /**
     * Returns a copy of the next numberOfBytes bytes and advances; if fewer remain it returns null
     * and leaves the cursor unchanged.
     */
    public ByteArray nextBytes(int numberOfBytes) {
        if (bytes.size() >= cursorPosition + numberOfBytes) {
            ByteArray nextBytes = bytes.subArray(cursorPosition, numberOfBytes);
            cursorPosition += numberOfBytes;
            return nextBytes;
        } else {
            return null;
        }
    }

    public ByteArray peek(int numberOfBytes) {
        if (bytes.size() >= cursorPosition + numberOfBytes) {
            ByteArray nextBytes = bytes.subArray(cursorPosition, numberOfBytes);
            return nextBytes;
        } else {
            return null;
        }
    }

    /**
     * At the end this yields an empty ByteArray rather than null, because a request for zero bytes
     * always fits.
     */
    public ByteArray nextUntilTheEnd() {
        return nextBytes(remaingBytesCount());
    }

    public int remaingBytesCount() {
        if (bytes.size() >= cursorPosition) {
            return bytes.size() - cursorPosition;
        } else {
            return 0;
        }
    }

    public boolean ended() {
        return remaingBytesCount() == 0;
    }

    /**
     * Has no bounds check, so calling it once ended() is true throws an index exception.
     */
    public byte nextByte() {
        byte nextByte = bytes.get(cursorPosition);
        cursorPosition += 1;
        return nextByte;
    }

    public ByteArray getBytes() {
        return bytes;
    }
}
