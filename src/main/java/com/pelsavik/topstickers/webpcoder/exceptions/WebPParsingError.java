/*
 * Checked exception carrying a message, raised when WebP data cannot be parsed.
 */
package com.pelsavik.topstickers.webpcoder.exceptions;

public class WebPParsingError extends Exception {
    public WebPParsingError(String errorMessage) {
        super(errorMessage);
    }
}
