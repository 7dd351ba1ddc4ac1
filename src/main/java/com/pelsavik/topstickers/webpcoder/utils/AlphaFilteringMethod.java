/*
 * Enumerates the filter modes that can be applied to alpha data before storage.
 */
package com.pelsavik.topstickers.webpcoder.utils;

public enum AlphaFilteringMethod {
    NONE,
    HORIZONTAL,
    VERTICAL,
    GRADIENT;
}
