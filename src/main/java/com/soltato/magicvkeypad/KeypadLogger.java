package com.soltato.magicvkeypad;

import android.util.Log;

import app.config.BuildInfo;

/**
 * Debug log of the keypad library; quiet unless BuildInfo.DEBUG is set.
 */
public final class KeypadLogger {
    private KeypadLogger() {
    }

    public static void log(String tag, String message) {
        if (BuildInfo.DEBUG) {
            Log.d(tag, message);
        }
    }
}
