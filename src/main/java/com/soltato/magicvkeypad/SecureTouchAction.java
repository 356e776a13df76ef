package com.soltato.magicvkeypad;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import java.util.Arrays;

/**
 * Touch handling of the number keys that hides which key is touched: three other number keys of
 * the same row show pressed along with it, and all are released when it types.
 */
public final class SecureTouchAction implements View.OnTouchListener {
    private final KeypadController keypad;
    private final DigitClickAction click;

    public SecureTouchAction(KeypadController keypad) {
        this.keypad = keypad;
        this.click = new DigitClickAction(keypad);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageButton[] keys = KeypadController.getNumberButtons(keypad);
        int index = Arrays.asList(keys).indexOf(view);
        if (index < 0) {
            keys = KeypadController.getSecondNumberButtons(keypad);
            index = Arrays.asList(keys).indexOf(view);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.setPressed(true);
            for (int decoy : KeypadController.randomKeysExcept(keypad, index)) {
                keys[decoy].setPressed(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (ImageButton key : keys) {
                key.setPressed(false);
            }
            if (action == MotionEvent.ACTION_UP) {
                click.onClick(view);
            }
        }
        return true;
    }
}
