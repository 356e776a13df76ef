package com.soltato.magicvkeypad;

import android.view.View;

/**
 * A long press on the delete button clears all input and tells the listener.
 */
public final class LongClickListener implements View.OnLongClickListener {
    private final MagicVKeypadView keypad;

    public LongClickListener(MagicVKeypadView keypad) {
        this.keypad = keypad;
    }

    @Override
    public boolean onLongClick(View view) {
        keypad.updateVisibility(true);
        // Consumed, so no click (delete) follows.
        return true;
    }
}
