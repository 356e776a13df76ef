package com.soltato.magicvkeypad;

import android.widget.ImageButton;

/**
 * Sets each digit key's image to the digit the builder now assigns to it.
 */
public class DigitsUpdateTask implements Runnable {
    private final KeypadLayoutBuilder builder;
    private final ImageButton[] keys;

    public DigitsUpdateTask(KeypadLayoutBuilder builder, ImageButton[] keys) {
        this.builder = builder;
        this.keys = keys;
    }

    @Override
    public void run() {
        for (int i = 0; i < keys.length; i++) {
            keys[i].setImageResource(builder.getKeyImageId(203, i));
        }
    }
}
