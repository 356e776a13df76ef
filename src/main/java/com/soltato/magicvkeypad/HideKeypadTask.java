package com.soltato.magicvkeypad;

public final class HideKeypadTask implements java.lang.Runnable {
    private KeypadHost keypad;

    public HideKeypadTask(KeypadHost keypad) {
        this.keypad = keypad;
    }


    @Override
    public final void run() {
        // GONE, not INVISIBLE, so the keypad gives up its layout space.
        KeypadHost.getRootView(keypad).setVisibility(android.view.View.GONE);
    }
}
