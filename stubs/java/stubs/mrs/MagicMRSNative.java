package stubs.mrs;

import com.soltato.magicmrs.MRSCertificate;
import com.soltato.magicmrs.MRSDisplayInfo;
import com.soltato.magicmrs.MagicMRSv2;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the work of the maker's native library libMagicMRSv2 (stubs/native/MagicMRSv2.c hands each
 * J* method of MagicMRSv2 to the method of the same name here). It makes and reads the relay's requests and
 * responses (flat JSON, see RelayServer) and fills MagicMRSv2.magicMRSErrorCode after each call: 0 on success,
 * 43 for a wrong or expired auth code, 45 with the relay's code and message for any other relay error, 93 when
 * a certificate cannot be sealed or opened. The certificate travels sealed under a key derived from the auth
 * code (PBKDF2 + AES-GCM), so the relay holds it only encrypted. The certificate password given to
 * JsetExportCert is not needed: the private key travels as it is stored, still encrypted under it.
 */
public final class MagicMRSNative {
    private static final AtomicLong lastHandle = new AtomicLong();
    private static final Map<Long, Session> sessions = new ConcurrentHashMap<>();

    private static final class Session {
        MRSCertificate exportCert;
        String authCode;
    }

    static long Jinit(MagicMRSv2 self) {
        long handle = lastHandle.incrementAndGet();
        sessions.put(handle, new Session());
        return handle;
    }

    static void Jfinish(MagicMRSv2 self, long handle) {
        sessions.remove(handle);
    }

    static byte[] JmakeInitImportCert(MagicMRSv2 self, long handle, byte[] orgInfo) {
        return request(self, "op", "importInit");
    }

    static byte[] JmakeInitExportCert(MagicMRSv2 self, long handle, byte[] orgInfo, byte[] appId) {
        return request(self, "op", "exportInit", "app", new String(appId, StandardCharsets.UTF_8));
    }

    static int JsetExportCert(MagicMRSv2 self, long handle, MRSCertificate cert, byte[] certPasswd) {
        sessions.get(handle).exportCert = cert;
        setError(self, 0, 0, null);
        return 0;
    }

    static MRSDisplayInfo JparseInitImportCert(MagicMRSv2 self, long handle, byte[] response) {
        Map<String, String> reply = reply(self, response);
        return reply == null ? null : new MRSDisplayInfo(Integer.parseInt(reply.get("sessionTime")), null);
    }

    static MRSDisplayInfo JparseInitExportCert(MagicMRSv2 self, long handle, byte[] response) {
        Map<String, String> reply = reply(self, response);
        if (reply == null) {
            return null;
        }
        sessions.get(handle).authCode = reply.get("code");
        // The QR code carries the auth code that the importing device needs.
        return new MRSDisplayInfo(Integer.parseInt(reply.get("sessionTime")), reply.get("code"));
    }

    static byte[] JmakeFinishExportCert(MagicMRSv2 self, long handle) {
        Session session = sessions.get(handle);
        try {
            return request(self, "op", "exportFinish", "code", session.authCode, "sealed", seal(session.authCode, session.exportCert));
        } catch (GeneralSecurityException | RuntimeException e) {
            setError(self, 93, 0, e.toString());
            return null;
        }
    }

    static byte[] JmakeFinishImportCert(MagicMRSv2 self, long handle, int qrType, byte[] authCode) {
        sessions.get(handle).authCode = new String(authCode, StandardCharsets.UTF_8);
        return request(self, "op", "importFinish", "code", sessions.get(handle).authCode);
    }

    static int JparseFinishExportCert(MagicMRSv2 self, long handle, byte[] response) {
        reply(self, response);
        return self.magicMRSErrorCode.getnRv();
    }

    static MRSCertificate JparseFinishImportCert(MagicMRSv2 self, long handle, byte[] response) {
        Map<String, String> reply = reply(self, response);
        try {
            return reply == null ? null : open(sessions.get(handle).authCode, reply.get("sealed"));
        } catch (GeneralSecurityException | RuntimeException e) {
            setError(self, 93, 0, e.toString());
            return null;
        }
    }

    /** Seals a certificate for the relay under a key derived from the auth code: base64(salt, iv, AES-GCM text). */
    public static String seal(String authCode, MRSCertificate cert) throws GeneralSecurityException {
        byte[] salt = new byte[16];
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(salt);
        new SecureRandom().nextBytes(iv);
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, authCode, salt, iv);
        byte[] text = cipher.doFinal(RelayServer.json("signCert", b64(cert.getSignCert()), "signKey", b64(cert.getSignKey()),
                "kmCert", b64(cert.getKmCert()), "kmKey", b64(cert.getKmKey())).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(28 + text.length).put(salt).put(iv).put(text).array());
    }

    static MRSCertificate open(String authCode, String sealed) throws GeneralSecurityException {
        ByteBuffer in = ByteBuffer.wrap(Base64.getDecoder().decode(sealed));
        byte[] salt = new byte[16];
        byte[] iv = new byte[12];
        in.get(salt).get(iv);
        byte[] text = new byte[in.remaining()];
        in.get(text);
        Map<String, String> fields = RelayServer.parse(new String(cipher(Cipher.DECRYPT_MODE, authCode, salt, iv).doFinal(text), StandardCharsets.UTF_8));
        return new MRSCertificate(unb64(fields.get("signCert")), unb64(fields.get("signKey")), unb64(fields.get("kmCert")), unb64(fields.get("kmKey")));
    }

    private static Cipher cipher(int mode, String authCode, byte[] salt, byte[] iv) throws GeneralSecurityException {
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(authCode.toCharArray(), salt, 100000, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    private static String b64(byte[] data) {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }

    private static byte[] unb64(String text) {
        return text == null ? null : Base64.getDecoder().decode(text);
    }

    private static byte[] request(MagicMRSv2 self, String... keysAndValues) {
        setError(self, 0, 0, null);
        return RelayServer.json((Object[]) keysAndValues).getBytes(StandardCharsets.UTF_8);
    }

    /** The relay's reply as a map, or null after setting the error that the relay's status becomes. */
    private static Map<String, String> reply(MagicMRSv2 self, byte[] response) {
        Map<String, String> reply = RelayServer.parse(new String(response, StandardCharsets.UTF_8));
        int status = Integer.parseInt(reply.getOrDefault("status", "-1"));
        setError(self, status == 0 ? 0 : status == RelayServer.WRONG_CODE ? 43 : 45, status, reply.get("message"));
        return status == 0 ? reply : null;
    }

    /** Writes the error fields of MagicMRSv2.magicMRSErrorCode, as the native library does through JNI. */
    private static void setError(MagicMRSv2 self, int rv, int serverRv, String message) {
        try {
            for (Object[] field : new Object[][] {{"nRv", rv}, {"nDSRv", 0}, {"nServerRv", serverRv}, {"serverErrorMsg", message}}) {
                java.lang.reflect.Field f = self.magicMRSErrorCode.getClass().getDeclaredField((String) field[0]);
                f.setAccessible(true);
                f.set(self.magicMRSErrorCode, field[1]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
