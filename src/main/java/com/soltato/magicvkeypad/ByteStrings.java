package com.soltato.magicvkeypad;

import java.nio.charset.StandardCharsets;

/**
 * Turns typed bytes into display text. The last text made is kept in cachedText, which callers
 * reset to "" once they hold their copy.
 */
public final class ByteStrings {
    public static String cachedText = "";

    private ByteStrings() {
    }

    public static String toText(byte[] bytes) {
        cachedText = bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
        return cachedText;
    }
}
