package com.soltato.magicvkeypad;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling of the number keys: the key shows pressed while touched and types on release.
 */
public final class DigitTouchAction implements View.OnTouchListener {
    private final View.OnClickListener click;

    public DigitTouchAction(KeypadController keypad) {
        this(new DigitClickAction(keypad));
    }

    /** Presses and types through the given key click handler (MagicVKeypadView's TouchListener uses it). */
    DigitTouchAction(View.OnClickListener click) {
        this.click = click;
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
