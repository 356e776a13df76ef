package com.soltato.magicvkeypad;

/**
 * Implemented by the host to hear each keypad event. The event code is 12 for a key, delete or
 * clear, 10 for done, 11 for cancel and 13 when the length limit is reached.
 */
public interface MagicVKeypadOnClickInterface {
    void onMagicVKeypadClick(MagicVKeypadResult result);
}
