/*
 * Stand-in for the maker's crypto toolkit (MagicXSign, a native library that no registry serves):
 * the members the app calls, working on NPKI folders (NPKI/<CA>/USER/<user>/signCert.der +
 * signPri.key, kmCert.der + kmPri.key) with BouncyCastle and the JDK. Private keys are PKCS#8
 * EncryptedPrivateKeyInfo (PBES2).
 */
package com.soltato.magicxsign;

import android.content.Context;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PBES2Parameters;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x500.style.RFC4519Style;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.OtherName;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.PolicyQualifierId;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.UserNotice;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfoBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;
import org.bouncycastle.util.encoders.Hex;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.PrivateKey;
import java.security.Provider;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

public class MagicXSign {

    /** A PFX entry; the app declares a list of them and never fills it. */
    public static class CertPFX {
    }

    private static final int ERR_MEDIA = 1001;
    private static final int ERR_INDEX = 1002;
    private static final int ERR_IO = 1003;
    private static final int ERR_CERT = 2001;
    private static final int ERR_ATTRIBUTE = 2002;
    private static final int ERR_PASSWORD = 3001;
    private static final int ERR_VID = 3002;
    private static final int ERR_SIGN = 4001;
    private static final int ERR_BASE64 = 5001;

    /** Korean NPKI's VID random ("R"), an attribute of the private key. */
    private static final ASN1ObjectIdentifier VID_RANDOM = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3");
    /** KISA identifyData, the subject alternative name that carries the holder's real name. */
    private static final ASN1ObjectIdentifier KISA_IDENTIFY_DATA = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1");
    private static final String[] SIGN = {"signCert.der", "signPri.key"};
    private static final String[] KM = {"kmCert.der", "kmPri.key"};
    private static final String[] KEY_USAGES = {"digitalSignature", "nonRepudiation", "keyEncipherment",
            "dataEncipherment", "keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly"};
    private static final Provider BC = new BouncyCastleProvider();

    private Context context;
    private File root;
    private final List<File> users = new ArrayList<>();
    private X509CertificateHolder cert;

    public void Init(Context context, int option) throws MagicXSign_Exception {
        this.context = context;
    }

    /** Slots 1 and 3 are the app's own store under its files directory, slot 2 the NPKI folder under path. */
    public void MEDIA_Load(int media, int storage, int option, int slot, String path) throws MagicXSign_Exception {
        File base = slot == 2 ? (path == null ? null : new File(path)) : (context == null ? null : context.getFilesDir());
        if (base == null) {
            throw new MagicXSign_Exception(ERR_MEDIA, "no media for slot " + slot);
        }
        root = new File(base, "NPKI");
        scan();
    }

    public void MEDIA_ReLoad() throws MagicXSign_Exception {
        loaded();
        scan();
    }

    public void MEDIA_UnLoad() throws MagicXSign_Exception {
        root = null;
        users.clear();
    }

    /** Lists the media again, so the indexes of the calls that follow match this count. */
    public int MEDIA_GetCertCount(int type) throws MagicXSign_Exception {
        loaded();
        scan();
        return users.size();
    }

    public byte[] MEDIA_ReadCert(int media, int index, int type, byte[] reserved) throws MagicXSign_Exception {
        return MEDIA_ReadCert(index, type, reserved);
    }

    /** Type 1 reads the signing certificate, type 2 the key-management one (null when there is none). */
    public byte[] MEDIA_ReadCert(int index, int type, byte[] reserved) throws MagicXSign_Exception {
        return read(new File(user(index), files(type)[0]));
    }

    public byte[] MEDIA_ReadPriKey(int index, int type) throws MagicXSign_Exception {
        return read(new File(user(index), files(type)[1]));
    }

    /**
     * Type 1 writes the pair into the certificate's user folder, type 2 adds the key-management pair to it.
     * A key-management certificate (keyEncipherment without digitalSignature) is written as type 2 whatever type says.
     */
    public void MEDIA_WriteCertAndPriKey(byte[] certificate, byte[] priKey, int type) throws MagicXSign_Exception {
        loaded();
        X509CertificateHolder holder = parse(certificate);
        KeyUsage usage = KeyUsage.fromExtensions(holder.getExtensions());
        if (usage != null && usage.hasUsages(KeyUsage.keyEncipherment) && !usage.hasUsages(KeyUsage.digitalSignature)) {
            type = 2;
        }
        X500Name issuer = holder.getIssuer();
        String ca = value(issuer, issuer.getRDNs(BCStyle.O).length > 0 ? BCStyle.O : BCStyle.CN);
        File dir = new File(root, safe(ca) + "/USER/" + safe(dn(holder.getSubject())));
        if (type == 2 && !new File(dir, SIGN[0]).isFile()) {
            throw new MagicXSign_Exception(ERR_MEDIA, "no signing certificate for " + dir.getName());
        }
        dir.mkdirs();
        write(new File(dir, files(type)[0]), certificate);
        write(new File(dir, files(type)[1]), priKey);
        scan();
    }

    public void MEDIA_DeleteCertificate(int index) throws MagicXSign_Exception {
        File dir = user(index);
        for (File f : dir.listFiles()) {
            f.delete();
        }
        if (!dir.delete()) {
            throw new MagicXSign_Exception(ERR_IO, "cannot delete " + dir);
        }
        scan();
    }

    /** Re-encrypts each stored private key; nothing is written unless every key opens with the old password. */
    public void MEDIA_ChangePassword(int index, byte[] oldPassword, byte[] newPassword) throws MagicXSign_Exception {
        File dir = user(index);
        List<File> keys = new ArrayList<>();
        List<byte[]> encrypted = new ArrayList<>();
        for (String name : new String[] {SIGN[1], KM[1]}) {
            File f = new File(dir, name);
            if (f.isFile()) {
                PKCS8EncryptedPrivateKeyInfo info = encrypted(read(f));
                PrivateKeyInfo plain = decrypt(info, oldPassword);
                try {
                    ASN1ObjectIdentifier cipher = PBES2Parameters.getInstance(info.getEncryptionAlgorithm().getParameters())
                            .getEncryptionScheme().getAlgorithm();
                    encrypted.add(new PKCS8EncryptedPrivateKeyInfoBuilder(plain).build(new JcePKCSPBEOutputEncryptorBuilder(cipher)
                            .setProvider(BC).build(chars(newPassword))).getEncoded());
                } catch (Exception e) {
                    throw new MagicXSign_Exception(ERR_PASSWORD, "cannot encrypt the private key: " + e.getMessage());
                }
                keys.add(f);
            }
        }
        for (int i = 0; i < keys.size(); i++) {
            write(keys.get(i), encrypted.get(i));
        }
    }

    /** A CMS SignedData that holds content and the signer's certificate, signed with the stored key. */
    public byte[] CMS_SignData(int option, int certIndex, byte[] password, byte[] content) throws MagicXSign_Exception {
        X509CertificateHolder signer = parse(MEDIA_ReadCert(certIndex, 1, null));
        PrivateKeyInfo plain = decrypt(encrypted(MEDIA_ReadPriKey(certIndex, 1)), password);
        try {
            PrivateKey key = new JcaPEMKeyConverter().setProvider(BC).getPrivateKey(plain);
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider(BC).build())
                    .build(new JcaContentSignerBuilder("SHA256with" + key.getAlgorithm()).setProvider(BC).build(key), signer));
            generator.addCertificate(signer);
            return generator.generate(new CMSProcessableByteArray(content), true).getEncoded();
        } catch (Exception e) {
            throw new MagicXSign_Exception(ERR_SIGN, "cannot sign: " + e.getMessage());
        }
    }

    /** The VID random stored as the private key's attribute 1.2.410.200004.10.1.1.3. */
    public byte[] VID_GetRandom(byte[] priKey, byte[] password) throws MagicXSign_Exception {
        PrivateKeyInfo plain = decrypt(encrypted(priKey), password);
        if (plain.getAttributes() != null) {
            for (ASN1Encodable a : plain.getAttributes()) {
                Attribute attribute = Attribute.getInstance(a);
                if (VID_RANDOM.equals(attribute.getAttrType())) {
                    return ASN1BitString.getInstance(attribute.getAttrValues().getObjectAt(0)).getOctets();
                }
            }
        }
        throw new MagicXSign_Exception(ERR_VID, "the private key holds no VID random");
    }

    public String BASE64_Encode(byte[] data) throws MagicXSign_Exception {
        return Base64.getEncoder().encodeToString(data);
    }

    public byte[] BASE64_Decode(String data) throws MagicXSign_Exception {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (RuntimeException e) {
            throw new MagicXSign_Exception(ERR_BASE64, "not BASE64: " + e.getMessage());
        }
    }

    /**
     * Bytes parse a DER certificate, null reads the one parsed last. Dates are
     * yyyy-MM-dd HH:mm:ss, DNs most specific first with lower-case names (cn=..,ou=..,o=..,c=..),
     * policy OIDs with spaces for dots; an attribute the certificate lacks is "".
     */
    public String CERT_GetAttribute(byte[] certificate, int type, boolean binary) throws MagicXSign_Exception {
        if (certificate != null) {
            cert = parse(certificate);
        } else if (cert == null) {
            throw new MagicXSign_Exception(ERR_CERT, "no certificate");
        }
        Extensions ext = cert.getExtensions();
        StringBuilder out = new StringBuilder();
        switch (type) {
            case 1: return "V" + cert.getVersionNumber();
            case 2: return cert.getSerialNumber().toString(16);
            case 3: return dn(cert.getIssuer());
            case 4: return date(cert.getNotBefore());
            case 5: return date(cert.getNotAfter());
            case 6: return dn(cert.getSubject());
            case 7: return new DefaultAlgorithmNameFinder().getAlgorithmName(cert.getSubjectPublicKeyInfo().getAlgorithm());
            case 8: return Hex.toHexString(cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes());
            case 9:
                AuthorityInformationAccess aia = AuthorityInformationAccess.fromExtensions(ext);
                for (AccessDescription d : aia == null ? new AccessDescription[0] : aia.getAccessDescriptions()) {
                    ASN1ObjectIdentifier m = d.getAccessMethod();
                    join(out, (m.equals(AccessDescription.id_ad_ocsp) ? "ocsp" : m.equals(AccessDescription.id_ad_caIssuers)
                            ? "caIssuers" : m.getId()) + "=" + name(d.getAccessLocation()));
                }
                return out.toString();
            case 10:
                AuthorityKeyIdentifier aki = AuthorityKeyIdentifier.fromExtensions(ext);
                return aki == null || aki.getKeyIdentifier() == null ? "" : Hex.toHexString(aki.getKeyIdentifier());
            case 11:
                SubjectKeyIdentifier ski = SubjectKeyIdentifier.fromExtensions(ext);
                return ski == null ? "" : Hex.toHexString(ski.getKeyIdentifier());
            case 12:
                KeyUsage usage = KeyUsage.fromExtensions(ext);
                for (int i = 0; usage != null && i < KEY_USAGES.length; i++) {
                    if (usage.hasUsages(i < 8 ? 0x80 >> i : 0x8000)) {
                        join(out, KEY_USAGES[i]);
                    }
                }
                return out.toString();
            case 13:
                for (PolicyInformation p : policies(ext)) {
                    join(out, p.getPolicyIdentifier().getId());
                    for (int i = 0; p.getPolicyQualifiers() != null && i < p.getPolicyQualifiers().size(); i++) {
                        PolicyQualifierInfo q = PolicyQualifierInfo.getInstance(p.getPolicyQualifiers().getObjectAt(i));
                        out.append(q.getPolicyQualifierId().equals(PolicyQualifierId.id_qt_cps) ? " cps=" + q.getQualifier()
                                : " notice=" + notice(UserNotice.getInstance(q.getQualifier())));
                    }
                }
                return out.toString();
            case 14:
                for (PolicyInformation p : policies(ext)) {
                    out.append(out.length() > 0 ? "," : "").append(p.getPolicyIdentifier().getId().replace('.', ' '));
                }
                return out.toString();
            case 15:
                for (GeneralName n : names(ext, Extension.subjectAlternativeName)) {
                    join(out, name(n));
                }
                return out.toString();
            case 16:
                CRLDistPoint crl = CRLDistPoint.fromExtensions(ext);
                for (DistributionPoint p : crl == null ? new DistributionPoint[0] : crl.getDistributionPoints()) {
                    DistributionPointName dp = p.getDistributionPoint();
                    if (dp != null && dp.getType() == DistributionPointName.FULL_NAME) {
                        for (GeneralName n : GeneralNames.getInstance(dp.getName()).getNames()) {
                            join(out, name(n));
                        }
                    }
                }
                return out.toString();
            case 17:
                for (GeneralName n : names(ext, Extension.subjectAlternativeName)) {
                    String realName = realName(n);
                    if (realName != null) {
                        return realName;
                    }
                }
                return "";
            case 18: return new DefaultAlgorithmNameFinder().getAlgorithmName(cert.getSignatureAlgorithm());
            default: throw new MagicXSign_Exception(ERR_ATTRIBUTE, "no attribute type " + type);
        }
    }

    private void loaded() throws MagicXSign_Exception {
        if (root == null) {
            throw new MagicXSign_Exception(ERR_MEDIA, "no media loaded");
        }
    }

    /** The user folders that hold a signing certificate, in name order: NPKI/<CA>/USER/<user>. */
    private void scan() {
        users.clear();
        for (File ca : folders(root)) {
            for (File user : folders(new File(ca, "USER"))) {
                if (new File(user, SIGN[0]).isFile()) {
                    users.add(user);
                }
            }
        }
    }

    private static File[] folders(File dir) {
        File[] found = dir.listFiles(File::isDirectory);
        if (found == null) {
            return new File[0];
        }
        Arrays.sort(found);
        return found;
    }

    private File user(int index) throws MagicXSign_Exception {
        loaded();
        if (index < 0 || index >= users.size()) {
            throw new MagicXSign_Exception(ERR_INDEX, "no certificate at index " + index);
        }
        return users.get(index);
    }

    private static String[] files(int type) {
        return type == 2 ? KM : SIGN;
    }

    private static byte[] read(File f) throws MagicXSign_Exception {
        try {
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } catch (Exception e) {
            throw new MagicXSign_Exception(ERR_IO, "cannot read " + f + ": " + e.getMessage());
        }
    }

    private static void write(File f, byte[] data) throws MagicXSign_Exception {
        try {
            Files.write(f.toPath(), data);
        } catch (Exception e) {
            throw new MagicXSign_Exception(ERR_IO, "cannot write " + f + ": " + e.getMessage());
        }
    }

    private static X509CertificateHolder parse(byte[] data) throws MagicXSign_Exception {
        try {
            return new X509CertificateHolder(data);
        } catch (Exception e) {
            throw new MagicXSign_Exception(ERR_CERT, "not a certificate: " + e.getMessage());
        }
    }

    private static PKCS8EncryptedPrivateKeyInfo encrypted(byte[] data) throws MagicXSign_Exception {
        try {
            return new PKCS8EncryptedPrivateKeyInfo(data);
        } catch (Exception e) {
            throw new MagicXSign_Exception(ERR_PASSWORD, "not an encrypted private key");
        }
    }

    private static PrivateKeyInfo decrypt(PKCS8EncryptedPrivateKeyInfo info, byte[] password) throws MagicXSign_Exception {
        try {
            return info.decryptPrivateKeyInfo(new JcePKCSPBEInputDecryptorProviderBuilder().setProvider(BC).build(chars(password)));
        } catch (Exception e) {
            throw new MagicXSign_Exception(ERR_PASSWORD, "wrong password");
        }
    }

    private static char[] chars(byte[] password) {
        return new String(password, StandardCharsets.UTF_8).toCharArray();
    }

    private static String dn(X500Name name) {
        return RFC4519Style.INSTANCE.toString(name);
    }

    private static String value(X500Name name, ASN1ObjectIdentifier type) {
        return IETFUtils.valueToString(name.getRDNs(type)[0].getFirst().getValue());
    }

    private static String safe(String name) {
        return name.replace('/', '_');
    }

    private static String date(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static void join(StringBuilder out, String item) {
        out.append(out.length() > 0 ? ", " : "").append(item);
    }

    private static GeneralName[] names(Extensions ext, ASN1ObjectIdentifier type) {
        GeneralNames names = GeneralNames.fromExtensions(ext, type);
        return names == null ? new GeneralName[0] : names.getNames();
    }

    private static PolicyInformation[] policies(Extensions ext) {
        CertificatePolicies policies = CertificatePolicies.fromExtensions(ext);
        return policies == null ? new PolicyInformation[0] : policies.getPolicyInformation();
    }

    private static String name(GeneralName n) {
        if (n.getTagNo() == GeneralName.directoryName) {
            return dn(X500Name.getInstance(n.getName()));
        }
        if (n.getTagNo() == GeneralName.otherName) {
            String realName = realName(n);
            return realName != null ? realName : OtherName.getInstance(n.getName()).getTypeID().getId();
        }
        return n.getName().toString();
    }

    /** The realName of KISA identifyData (SEQUENCE { realName UTF8String, ... }), else null. */
    private static String realName(GeneralName n) {
        if (n.getTagNo() != GeneralName.otherName) {
            return null;
        }
        OtherName other = OtherName.getInstance(n.getName());
        return KISA_IDENTIFY_DATA.equals(other.getTypeID())
                ? ((ASN1String) ASN1Sequence.getInstance(other.getValue()).getObjectAt(0)).getString() : null;
    }

    private static String notice(UserNotice notice) {
        return notice.getExplicitText() == null ? "" : notice.getExplicitText().getString();
    }
}
