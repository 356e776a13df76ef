package com.soltato.magicvkeypad;

/**
 * Sets the keypad height to one key height per row of the key rows (secondLayout), then lays the
 * keypad out with it.
 */
public final class ResetLayoutRunnable implements Runnable {
    private final MagicVKeypadView keypad;

    public ResetLayoutRunnable(MagicVKeypadView keypad) {
        this.keypad = keypad;
    }

    @Override
    public void run() {
        MagicVKeypadView.setKeyboardHeight(keypad, MagicVKeypadView.getSecondLayout(keypad).getChildCount() * MagicVKeypadView.getKeyHeight(keypad));
        MagicVKeypadView.refreshLayout(keypad);
    }
}
