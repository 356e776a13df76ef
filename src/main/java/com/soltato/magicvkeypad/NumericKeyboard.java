package com.soltato.magicvkeypad;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells a tablet from a phone, which the keypads lay out differently.
 */
public final class NumericKeyboard {
    private final Context context;

    public NumericKeyboard(Context context) {
        this.context = context;
    }

    /** True on a large or extra-large screen. */
    public boolean isTablet() {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
