package com.soltato.magicvkeypad;

import android.view.View;

/**
 * Posted when the digits are shuffled: the shuffle keys are shown.
 */
public final class RandomKeysRunnable implements Runnable {
    private final KeypadController keypad;

    public RandomKeysRunnable(KeypadController keypad) {
        this.keypad = keypad;
    }

    @Override
    public void run() {
        KeypadController.getShuffleButton(keypad).setVisibility(View.VISIBLE);
        KeypadController.getBodyShuffleButton(keypad).setVisibility(View.VISIBLE);
    }
}
