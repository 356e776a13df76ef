/*
 * Long-pressing the view this is set on calls setPinReset on the KeypadView and always consumes
 * the event, so no click follows.
 */
package com.soltato.magicvkeypad;

public final class PinResetLongClickListener implements android.view.View.OnLongClickListener {
    private KeypadView activity;

    public PinResetLongClickListener(KeypadView activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(android.view.View view) {
        activity.setPinReset();
        return true;
    }
}
