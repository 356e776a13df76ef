package com.soltato.magicvkeypad;

/**
 * Lays the keypad out again.
 */
public final class ShowKeypadRunnable implements Runnable {
    private final MagicVKeypadView keypad;

    public ShowKeypadRunnable(MagicVKeypadView keypad) {
        this.keypad = keypad;
    }

    @Override
    public void run() {
        MagicVKeypadView.refreshLayout(keypad);
    }
}
