package com.soltato.magicvkeypad;

public final class ShowKeypadTask implements java.lang.Runnable {
    public final KeypadHost keypad;
    public ShowKeypadTask (KeypadHost keypad) {
        this.keypad = keypad;
    }


    @Override
    public final void run() {
        KeypadHost.getRootView(keypad).setVisibility(android.view.View.VISIBLE);
        KeypadHost.getRootView(keypad).invalidate();
        // Added after the view is made visible so it fires on the layout pass that follows; the
        // listener removes itself after one call.
        if (KeypadHost.isPopupMode(keypad) || KeypadHost.needsOrientationCheck(keypad)) {
            KeypadHost.getLayoutButtons(keypad)[0].getViewTreeObserver().addOnGlobalLayoutListener(new KeypadLayoutListener(this));
        }
        KeypadHost.setLayoutPending(keypad, false);
    }
}
