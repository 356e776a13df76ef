package com.soltato.magicvkeypad;

import android.os.Handler;

/**
 * What a keypad reports to its host: the event code, the typed input in encrypted form, the text
 * the display shows, the message given at setup and, for the character keypad, a Handler. The
 * keypads reuse one instance, so a host reads it inside the callback.
 */
public final class MagicVKeypadResult {
    private int eventCode = 0;
    private byte[] encryptData = null;
    private String displayText = "";
    private String message = null;
    private Handler handler = null;

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public byte[] getEncryptData() {
        return encryptData;
    }

    public void setEncryptData(byte[] encryptData) {
        this.encryptData = encryptData;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Appends to the message. */
    public void appendKey(String key) {
        message = (message == null ? "" : message) + key;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Drops the event, the data and the text of the last session; the message stays. */
    public void clear() {
        eventCode = 0;
        encryptData = null;
        displayText = "";
    }
}
