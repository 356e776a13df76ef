package com.soltato.magicvkeypad;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Waits for the first layout of the window after the keypad is shown, then lays the keypad out
 * again if the window height changed since the last time, and unregisters itself.
 */
public final class DecorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final KeypadController keypad;
    private final View decorView;

    public DecorLayoutListener(KeypadController keypad, View decorView) {
        this.keypad = keypad;
        this.decorView = decorView;
    }

    @Override
    public void onGlobalLayout() {
        int height = decorView.getHeight();
        if (height == 0) {
            return;
        }
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        KeypadController.clearLayoutListener(keypad, this);
        if (height != KeypadController.getLastHeight(keypad)) {
            KeypadController.setLastHeight(keypad, height);
            KeypadController.updateKeyLayout(keypad);
        }
    }
}
