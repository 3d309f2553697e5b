/*
 * Two page modes, NORMAL and TAKE_NOTE, with no behaviour of their own.
 */
package com.jalvera.callback;

public enum PageMode {
    NORMAL,
    TAKE_NOTE
}
