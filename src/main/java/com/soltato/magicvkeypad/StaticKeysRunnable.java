package com.soltato.magicvkeypad;

import android.view.View;

/**
 * Posted when the digits keep their fixed order: the shuffle keys are hidden.
 */
public final class StaticKeysRunnable implements Runnable {
    private final KeypadController keypad;

    public StaticKeysRunnable(KeypadController keypad) {
        this.keypad = keypad;
    }

    @Override
    public void run() {
        KeypadController.getShuffleButton(keypad).setVisibility(View.INVISIBLE);
        KeypadController.getBodyShuffleButton(keypad).setVisibility(View.INVISIBLE);
    }
}
