package com.soltato.magicvkeypad;

/**
 * State object that MagicVKeypadView creates on setup; it carries nothing yet.
 */
public final class KeypadState {
}
