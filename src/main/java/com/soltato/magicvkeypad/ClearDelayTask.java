package com.soltato.magicvkeypad;

/**
 * Shows the typed text as the controller holds it, masked, in both displays.
 */
public final class ClearDelayTask implements Runnable {
    private final KeypadController keypad;

    public ClearDelayTask(KeypadController keypad) {
        this.keypad = keypad;
    }

    @Override
    public void run() {
        KeypadController.getInputDisplay(keypad).setText(KeypadController.getInputText(keypad));
        KeypadController.getSecondaryDisplay(keypad).setText(KeypadController.getInputText(keypad));
    }
}
