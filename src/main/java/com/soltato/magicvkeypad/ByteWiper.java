package com.soltato.magicvkeypad;

import java.util.Arrays;

/**
 * Overwrites plain bytes with zeros once they are no longer needed.
 */
public final class ByteWiper {
    private ByteWiper() {
    }

    /** Zeroes the array in place; null is ignored. */
    public static void wipe(byte[] bytes) {
        if (bytes != null) {
            Arrays.fill(bytes, (byte) 0);
        }
    }
}
