package com.soltato.magicvkeypad;

/**
 * Pins the keypad to the bottom when it is not shown as a popup.
 */
public final class CallbackRunnable implements Runnable {
    private final KeypadController keypad;

    public CallbackRunnable(KeypadController keypad) {
        this.keypad = keypad;
    }

    @Override
    public void run() {
        KeypadController.adjustPopupLayoutStatic(keypad);
    }
}
