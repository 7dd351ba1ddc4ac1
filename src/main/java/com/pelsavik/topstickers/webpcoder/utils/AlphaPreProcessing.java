/*
 * Says whether alpha values are kept as they are or have their levels reduced.
 */
package com.pelsavik.topstickers.webpcoder.utils;

public enum AlphaPreProcessing {
    NONE,
    LEVEL_REDUCTION;
}
