package com.soltato.magicvkeypad;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import java.util.Arrays;

/**
 * Touch handling of the digit keys that hides which key is touched: three other digit keys show
 * pressed along with it, and all are released when it types.
 */
public final class SecondTouchListener implements View.OnTouchListener {
    private final MagicVKeypadView keypad;
    private final DigitClickListener click;

    public SecondTouchListener(MagicVKeypadView keypad) {
        this.keypad = keypad;
        this.click = new DigitClickListener(keypad);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageButton[] keys = MagicVKeypadView.getButtons(keypad);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.setPressed(true);
            for (int decoy : MagicVKeypadView.shuffleKeys(keypad, Arrays.asList(keys).indexOf(view))) {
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
