/*
 * Stand-in for the maker's crypto toolkit (MagicXSign, a native library that no registry serves):
 * the toolkit's error, an error code and a message.
 */
package com.soltato.magicxsign;

public class MagicXSign_Exception extends Exception {

    private final int errorCode;

    public MagicXSign_Exception(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
