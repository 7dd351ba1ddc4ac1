/*
 * Wraps a byte array whose size is fixed at construction and never grows. It offers indexed reads
 * and writes, copying another ByteArray in at an offset, and sub-ranges returned as new copies.
 */
package com.pelsavik.topstickers.webpcoder.utils;

public class ByteArray {
    private byte[] array;

    public ByteArray(int initialSize) {
        array = new byte[initialSize];
    }

    public ByteArray(byte[] array) {
        // Stores the caller's array itself, so later writes through either reference are seen by
        // both.
        this.array = array;
    }

    public void set(byte b, int position) {
        array[position] = b;
    }

    /**
     * Copies every byte of byteArray into this array starting at startPosFromThis; the whole range
     * must fit or an index exception is thrown.
     */
    public void set(ByteArray byteArray, int startPosFromThis) {
        for (int i = startPosFromThis; i < startPosFromThis+byteArray.size(); i++) {
            array[i] = byteArray.get(i-startPosFromThis);
        }
    }

    public byte get(int p) {
        return array[p];
    }

    public int size() {
        return array.length;
    }

    public ByteArray prefix(int length) {
        return subArray(0, length);
    }

    public ByteArray subArray(int start, int length) {
        byte[] subArray = new byte[length];

        int end = start + length;

        for (int i = start; i < end; i++) {
            subArray[i-start] = array[i];
        }

        return new ByteArray(subArray);
    }

    public byte[] getArray() {
        return array;
    }
}
