package com.soltato.magicvkeypad;

import java.security.PublicKey;

/**
 * The keypad library's E2E setting. Once a host sets its server's RSA public key, the keypads
 * hand out typed input only encrypted to that key (KeyCipher.toE2EData) and cap its length at 120.
 */
public final class DSVirtualKeyPad {
    private static PublicKey serverPublicKey = null;

    private DSVirtualKeyPad() {
    }

    /** Sets the server key; null turns E2E off. */
    public static void setServerPublicKey(PublicKey key) {
        serverPublicKey = key;
    }

    public static PublicKey getServerPublicKey() {
        return serverPublicKey;
    }

    public static boolean isE2EEnabled() {
        return serverPublicKey != null;
    }
}
