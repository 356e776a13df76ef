package com.soltato.magicvkeypad;

import android.view.View;

/**
 * Posted by show(): makes the keypad visible. Until hide(), a later setup keeps the views and
 * listeners it has.
 */
public final class ShowLayoutTask implements Runnable {
    private final MagicVKeypadView keypad;

    public ShowLayoutTask(MagicVKeypadView keypad) {
        this.keypad = keypad;
    }

    @Override
    public void run() {
        MagicVKeypadView.getKeypadLayout(keypad).setVisibility(View.VISIBLE);
        MagicVKeypadView.getKeypadLayout(keypad).invalidate();
        MagicVKeypadView.setLayoutReady(keypad, false);
    }
}
