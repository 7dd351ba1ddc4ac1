/*
 * Maps four-character chunk codes to enum values and back. It also marks which chunk types carry
 * frame image data.
 */
package com.pelsavik.topstickers.webpcoder.utils;

public enum WebpChunkType {
    VP8X, VP8, VP8L, ANIM, ANMF, ICCP, ALPH;

    /**
     * Matching is exact and case-sensitive; any other code returns null, so callers must handle
     * unknown chunks.
     */
    public static WebpChunkType chunkTypeFromFourCCString(String fourCC) {
        // There is a space in "VP8 "chunk type
        if (fourCC.equals("VP8X")) {
            return VP8X;
        } else if (fourCC.equals("ALPH")) {
            return ALPH;
        } else if (fourCC.equals("ICCP")) {
            return ICCP;
        } else if (fourCC.equals("VP8 ")) {
            return VP8;
        } else if (fourCC.equals("VP8L")) {
            return VP8L;
        } else if (fourCC.equals("ANIM")) {
            return ANIM;
        } else if (fourCC.equals("ANMF")) {
            return ANMF;
        } else {
            return null;
        }
    }

    /**
     * Inverse of chunkTypeFromFourCCString, so VP8 round-trips through "VP8 " with its trailing
     * space.
     */
    public String fourCCString() {
        switch (this) {
            case VP8X: return "VP8X";
            case ALPH: return "ALPH";
            case ICCP: return "ICCP";
            case VP8: return "VP8 ";
            case VP8L: return "VP8L";
            case ANIM: return "ANIM";
            case ANMF: return "ANMF";
        }
        return "";
    }

    /**
     * Only ALPH, VP8 and VP8L count as frame data; ANIM, ANMF, ICCP and VP8X return false.
     */
    public boolean isFrameChunk() {
        switch (this) {
            case ANIM:
            case ANMF:
            case ICCP:
            case VP8X:
                return false;
            case ALPH:
            case VP8:
            case VP8L:
                return true;
        }
        return false;
    }

}
