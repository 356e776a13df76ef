package com.soltato.magicvkeypad;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling of the digit keys: the key shows pressed while touched and types on release.
 */
public final class TouchListener implements View.OnTouchListener {
    private final DigitClickListener click;

    public TouchListener(MagicVKeypadView keypad) {
        this.click = new DigitClickListener(keypad);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.setPressed(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.setPressed(false);
            if (action == MotionEvent.ACTION_UP) {
                click.onClick(view);
            }
        }
        return true;
    }
}
