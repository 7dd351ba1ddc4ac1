/*
 * Two ways a message can be shown: toast or snackbar.
 */
package com.pelsavik.topstickers.compose.base;

public enum MessageType {
    TOAST, SNACKBAR
}
