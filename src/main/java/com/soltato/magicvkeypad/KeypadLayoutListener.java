/*
 * One-shot global-layout callback that ShowKeypadTask registers on the first number button. On its
 * first layout pass it clears the controller's initialized flag if that flag is set and the device
 * is in portrait, then unregisters itself from that same button's observer.
 */
package com.soltato.magicvkeypad;

public final class KeypadLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    private ShowKeypadTask task;

    public KeypadLayoutListener(ShowKeypadTask task) {
        this.task = task;
    }

    @Override
    public final void onGlobalLayout() {
        if (KeypadController.isInitialized(task.keypad) && KeypadController.getContext(task.keypad).getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            KeypadController.clearInitialized(task.keypad, false);
        }
        KeypadController.getNumberButtons(task.keypad)[0].getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
