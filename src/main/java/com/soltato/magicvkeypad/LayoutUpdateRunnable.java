package com.soltato.magicvkeypad;

/**
 * Lays the keypad out again, after a return to portrait.
 */
public final class LayoutUpdateRunnable implements Runnable {
    private final KeypadController keypad;

    public LayoutUpdateRunnable(KeypadController keypad) {
        this.keypad = keypad;
    }

    @Override
    public void run() {
        KeypadController.updateKeyLayout(keypad);
    }
}
