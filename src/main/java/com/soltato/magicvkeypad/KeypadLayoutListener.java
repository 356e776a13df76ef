package com.soltato.magicvkeypad;

public final class KeypadLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    private ShowKeypadTask task;

    public KeypadLayoutListener(ShowKeypadTask task) {
        this.task = task;
    }

    @Override
    public final void onGlobalLayout() {
        // Pending layout is cleared only when an orientation check was asked for and the device is
        // in portrait; otherwise it stays set.
        if (KeypadHost.needsOrientationCheck(task.keypad) && KeypadHost.getContext(task.keypad).getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            KeypadHost.setPendingLayout(task.keypad, false);
        }
        // Unregisters itself so the check runs once per show.
        KeypadHost.getLayoutButtons(task.keypad)[0].getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
