package com.soltato.magicvkeypad;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling of the digit keys: the key shows pressed while touched and types on release.
 */
public final class TouchListener implements View.OnTouchListener {
    private final DigitTouchAction touch;

    public TouchListener(MagicVKeypadView keypad) {
        this.touch = new DigitTouchAction(new DigitClickListener(keypad));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return touch.onTouch(view, event);
    }
}
