package com.soltato.magicvkeypad;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * Holds typed bytes encrypted with AES-256-GCM under a key made for this instance. A buffer is a
 * 12-byte IV followed by the ciphertext; an empty entry is null. Each change decrypts, edits and
 * encrypts again, and the plain bytes are wiped before the call returns.
 * The E2E form is the plain input encrypted to the server's RSA key (RSA/ECB/OAEP with SHA-256 and
 * MGF1-SHA-256), which only the server can read.
 */
public final class KeyCipher {
    private static final int IV_LENGTH = 12;
    private static final OAEPParameterSpec E2E_PADDING =
            new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);

    private final SecureRandom random = new SecureRandom();
    private final Key sessionKey;

    public KeyCipher() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256, random);
            sessionKey = generator.generateKey();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the plain bytes of a buffer (null for null), under key or, when key is null, this
     * instance's key. The caller wipes them.
     */
    public byte[] decrypt(byte[] data, Key key) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key != null ? key : sessionKey, new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Encrypts plain bytes under this instance's key; no bytes give null. */
    private byte[] seal(byte[] plain) {
        if (plain.length == 0) {
            return null;
        }
        try {
            byte[] sealed = new byte[IV_LENGTH];
            random.nextBytes(sealed);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, sessionKey, new GCMParameterSpec(128, sealed));
            byte[] body = cipher.doFinal(plain);
            sealed = Arrays.copyOf(sealed, IV_LENGTH + body.length);
            System.arraycopy(body, 0, sealed, IV_LENGTH, body.length);
            return sealed;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] append(byte[] data, byte value) {
        byte[] plain = decrypt(data, null);
        byte[] longer = plain == null ? new byte[1] : Arrays.copyOf(plain, plain.length + 1);
        longer[longer.length - 1] = value;
        ByteWiper.wipe(plain);
        try {
            return seal(longer);
        } finally {
            ByteWiper.wipe(longer);
        }
    }

    /** Appends the key value at index of values (a list of Byte) to the buffer data. */
    public byte[] keyProcTouchGeneratePadEncryptMsg2(int index, ArrayList values, byte[] data) {
        return append(data, (Byte) values.get(index));
    }

    /** Appends a space to the buffer data. */
    public byte[] appendBlank(byte[] data) {
        return append(data, (byte) ' ');
    }

    /** Returns the last typed byte of a non-empty buffer. */
    public byte decryptLastChar(byte[] data) {
        byte[] plain = decrypt(data, null);
        try {
            return plain[plain.length - 1];
        } finally {
            ByteWiper.wipe(plain);
        }
    }

    /** Returns the buffer of count typed bytes without its last byte. */
    public byte[] removeLast(byte[] data, int count) {
        byte[] plain = decrypt(data, null);
        byte[] shorter = Arrays.copyOf(plain, count - 1);
        ByteWiper.wipe(plain);
        try {
            return seal(shorter);
        } finally {
            ByteWiper.wipe(shorter);
        }
    }

    /**
     * Returns the plain input encrypted to the server key that DSVirtualKeyPad holds, or null
     * without a key or input, or when the encryption fails.
     */
    public byte[] toE2EData(byte[] plain) {
        PublicKey serverKey = DSVirtualKeyPad.getServerPublicKey();
        if (plain == null || serverKey == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
            cipher.init(Cipher.ENCRYPT_MODE, serverKey, E2E_PADDING);
            return cipher.doFinal(plain);
        } catch (GeneralSecurityException e) {
            KeypadLogger.log("MagicVKeypad", "toE2EData Error :" + e.getMessage());
            return null;
        }
    }
}
