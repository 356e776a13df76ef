/*
 * A Runnable that lays a MagicVKeypadView out again by passing the held keypad to the static
 * refreshLayout.
 */
package com.soltato.magicvkeypad;

/**
 * Lays the keypad out again.
 */
public final class RefreshLayoutTask implements Runnable {
    private final MagicVKeypadView keypad;

    public RefreshLayoutTask(MagicVKeypadView keypad) {
        this.keypad = keypad;
    }

    @Override
    public void run() {
        MagicVKeypadView.refreshLayout(keypad);
    }
}
