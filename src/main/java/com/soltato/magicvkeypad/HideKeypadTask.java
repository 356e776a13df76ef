/*
 * Hides the controller's keypad layout with View.GONE, so the layout also gives up its space in
 * the parent.
 */
package com.soltato.magicvkeypad;

public final class HideKeypadTask implements java.lang.Runnable {
    private KeypadController keypad;

    public HideKeypadTask(KeypadController keypad) {
        this.keypad = keypad;
    }


    @Override
    public final void run() {
        KeypadController.getKeypadLayout(keypad).setVisibility(android.view.View.GONE);
    }
}
