/*
 * Creates NPKI-style test certificates and keys with BouncyCastle. Each instance makes its own CA
 * key pair when constructed and numbers certificates from 1000 up, so every certificate from one
 * instance is signed by that CA key and has a distinct serial. user builds a certificate with key
 * identifiers, critical key usage, one policy and an optional real name, and signs it with
 * SHA256withRSA. It then adds the VID random as an attribute to the user's private key and
 * encrypts that key under the password. writeNpki lays a Cert out as signCert.der and signPri.key
 * in NPKI/yessign/USER/<cn>, the layout MagicXSign scans.
 */
package com.soltato.testutil;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.kisa.KISAObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.RFC4519Style;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.OtherName;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfoBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

/**
 * NPKI test data made with BouncyCastle: a CA ("cn=yessignCA Class 2,ou=AccreditedCA,o=yessign,c=kr")
 * and user certificates with a Korean policy OID, their keys as PKCS#8 EncryptedPrivateKeyInfo
 * (PBES2, SEED-CBC) carrying the VID random (attribute 1.2.410.200004.10.1.1.3).
 */
public final class TestCerts {

    /**
     * Parsed with RFC4519Style into caName, the issuer of every certificate user makes.
     */
    public static final String CA_DN = "cn=yessignCA Class 2,ou=AccreditedCA,o=yessign,c=kr";

    /** One user's signing pair. */
    public static final class Cert {
        public final String cn;
        /**
         * DER-encoded certificate.
         */
        public final byte[] cert;
        /**
         * DER of the PKCS#8 EncryptedPrivateKeyInfo, which opens only with the password given to
         * user.
         */
        public final byte[] key;
        /**
         * The plain bytes stored in the key's attribute, so a test can compare them with what is
         * read back from the decrypted key.
         */
        public final byte[] vidRandom;

        Cert(String cn, byte[] cert, byte[] key, byte[] vidRandom) {
            this.cn = cn;
            this.cert = cert;
            this.key = key;
            this.vidRandom = vidRandom;
        }
    }

    /**
     * Passed with setProvider on each builder, so the provider never needs to be registered with
     * Security.
     */
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Made per instance: two TestCerts objects write the same issuer DN but sign with different
     * keys and give different authority key ids.
     */
    private final KeyPair caKeys = keys();
    private final X500Name caName = new X500Name(RFC4519Style.INSTANCE, CA_DN);
    /**
     * Incremented on every user call: the first certificate gets 1000, the next 1001.
     */
    private long serial = 1000;

    /**
     * A certificate for cn, valid until days from now (negative: expired), with policy, the holder's
     * realName in subjectAltName (KISA identifyData) unless null, and its key encrypted with password.
     */
    public Cert user(String cn, String realName, String policy, int days, String password) throws Exception {
        // The default is a signing certificate, with digitalSignature and nonRepudiation set.
        return user(cn, realName, policy, days, password, KeyUsage.digitalSignature | KeyUsage.nonRepudiation);
    }

    /** As above with the given key usage bits; keyEncipherment alone makes a key-management certificate. */
    public Cert user(String cn, String realName, String policy, int days, String password, int keyUsage) throws Exception {
        KeyPair pair = keys();
        long now = System.currentTimeMillis();
        X500Name subject = new X500Name(RFC4519Style.INSTANCE, "cn=" + cn + ",ou=personal4IB,ou=TEST,ou=yessign,o=yessign,c=kr");
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(caName, BigInteger.valueOf(serial++),
                new Date(now - 400 * DAY), new Date(now + days * DAY), subject, pair.getPublic());
        JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
        // Taken from the CA public key, the key whose private half signs below, so the certificate
        // points at its signer.
        b.addExtension(Extension.authorityKeyIdentifier, false, utils.createAuthorityKeyIdentifier(caKeys.getPublic()));
        b.addExtension(Extension.subjectKeyIdentifier, false, utils.createSubjectKeyIdentifier(pair.getPublic()));
        // Marked critical; the other extensions are not.
        b.addExtension(Extension.keyUsage, true, new KeyUsage(keyUsage));
        b.addExtension(Extension.certificatePolicies, false,
                new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier(policy))));
        if (realName != null) {
            // An otherName typed 1.2.410.200004.10.1.1 holding SEQUENCE { UTF8String realName },
            // the shape MagicXSign's realName reads back from its first element.
            b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.otherName,
                    new OtherName(new ASN1ObjectIdentifier("1.2.410.200004.10.1.1"), new DERSequence(new DERUTF8String(realName))))));
        }
        byte[] cert = b.build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(BC).build(caKeys.getPrivate())).getEncoded();
        // Derived from cn: cn "alice" gives the UTF-8 bytes of "VID random of alice", so each
        // user's value is predictable.
        byte[] vid = ("VID random of " + cn).getBytes("UTF-8");
        PrivateKeyInfo plain = PrivateKeyInfo.getInstance(pair.getPrivate().getEncoded());
        // A new PrivateKeyInfo is built from the parsed algorithm and key so an attribute set can
        // be added. The set holds the VID random as a BIT STRING under 1.2.410.200004.10.1.1.3.
        plain = new PrivateKeyInfo(plain.getPrivateKeyAlgorithm(), plain.parsePrivateKey(), new DERSet(
                new Attribute(new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3"), new DERSet(new DERBitString(vid)))));
        // Encrypting with the SEED-CBC OID through JcePKCSPBEOutputEncryptorBuilder gives the
        // PBES2 form, from which MagicXSign's password change reads the cipher back.
        byte[] key = new PKCS8EncryptedPrivateKeyInfoBuilder(plain).build(new JcePKCSPBEOutputEncryptorBuilder(
                KISAObjectIdentifiers.id_seedCBC).setProvider(BC).build(password.toCharArray())).getEncoded();
        return new Cert(cn, cert, key, vid);
    }

    /** Writes dir/NPKI/yessign/USER/<cn>/signCert.der + signPri.key and returns that user folder. */
    public static File writeNpki(File dir, Cert c) throws Exception {
        File user = new File(dir, "NPKI/yessign/USER/" + c.cn);
        // The result of mkdirs is ignored, so an existing folder is reused, and Files.write
        // replaces any files already there.
        user.mkdirs();
        Files.write(new File(user, "signCert.der").toPath(), c.cert);
        Files.write(new File(user, "signPri.key").toPath(), c.key);
        return user;
    }

    private static KeyPair keys() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            // The CA and every user get 1024-bit RSA keys.
            g.initialize(1024);
            return g.generateKeyPair();
        } catch (Exception e) {
            // Wrapping the checked exception lets the caKeys field initializer call this, which
            // the implicit constructor could not otherwise allow.
            throw new IllegalStateException(e);
        }
    }
}
