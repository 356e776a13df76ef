/*
 * Makes the controller's keypad layout visible and redraws it. In popup or initialized mode it
 * also registers a one-shot KeypadLayoutListener on the first number button, then clears the
 * needs-reset flag.
 */
package com.soltato.magicvkeypad;

public final class ShowKeypadTask implements java.lang.Runnable {
    /**
     * Public so that KeypadLayoutListener can reach the controller through its task.
     */
    public final KeypadController keypad;
    public ShowKeypadTask (KeypadController keypad) {
        this.keypad = keypad;
    }


    @Override
    public final void run() {
        KeypadController.getKeypadLayout(keypad).setVisibility(android.view.View.VISIBLE);
        KeypadController.getKeypadLayout(keypad).invalidate();
        if (KeypadController.isPopupMode(keypad) || KeypadController.isInitialized(keypad)) {
            KeypadController.getNumberButtons(keypad)[0].getViewTreeObserver().addOnGlobalLayoutListener(new KeypadLayoutListener(this));
        }
        KeypadController.setNeedsReset(keypad, false);
    }
}
