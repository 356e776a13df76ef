package com.soltato.magicvkeypad;

import android.widget.ImageButton;

/**
 * The redraw that updateDigits posts; the same work as DigitsUpdateTask.
 */
public final class DigitsRefreshTask extends DigitsUpdateTask {
    public DigitsRefreshTask(KeypadLayoutBuilder builder, ImageButton[] keys) {
        super(builder, keys);
    }
}
