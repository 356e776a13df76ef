package com.soltato.magicvkeypad;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Waits for the first layout of the view with a height, then lays the keypad out again and
 * unregisters itself.
 */
public final class AttachLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final MagicVKeypadView keypad;
    private final View view;

    public AttachLayoutListener(MagicVKeypadView keypad, View view) {
        this.keypad = keypad;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (view.getHeight() == 0) {
            return;
        }
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        MagicVKeypadView.clearLayoutListener(keypad, this);
        new ResetLayoutRunnable(keypad).run();
    }
}
