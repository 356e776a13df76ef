package com.soltato.magicvkeypad;

import android.widget.ImageButton;

/**
 * Sets the images of both rows of number keys to the digits the builder now assigns; key i of
 * each row gets the same digit.
 */
public final class KeysUpdateTask implements Runnable {
    private final KeypadLayoutBuilder builder;
    private final ImageButton[] keys;
    private final ImageButton[] lowerkeys;

    public KeysUpdateTask(KeypadLayoutBuilder builder, ImageButton[] keys, ImageButton[] lowerkeys) {
        this.builder = builder;
        this.keys = keys;
        this.lowerkeys = lowerkeys;
    }

    @Override
    public void run() {
        for (int i = 0; i < keys.length; i++) {
            int image = builder.getKeyImageId(203, i);
            keys[i].setImageResource(image);
            lowerkeys[i].setImageResource(image);
        }
    }
}
