/*
 * Checks CertificateHandler against NPKI folders written by TestCerts. Before each test, two
 * certificates go into the app's files directory and the handler lists them, kim at index 0 and
 * lee at index 1. Tests read what the screens show, then delete, change a password, sign, and
 * write a signing and km pair. onMagicXSignInit returns a signer object: with the SD card path and
 * slot 2 it reads that folder, and with slot 3 it writes or reads the store directly. Signatures
 * are checked independently with BouncyCastle's CMS classes.
 */
package com.soltato.certmanager.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.soltato.magicxsign.MagicXSign_Exception;
import com.soltato.testutil.TestCerts;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CertificateHandlerTest {

    /**
     * The same password TestCerts used when writing the keys; WRONG is any other value.
     */
    private static final byte[] PASSWORD = "pass1234!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] WRONG = "wrong".getBytes(StandardCharsets.UTF_8);
    private static TestCerts certs;
    private static TestCerts.Cert kim;
    private static TestCerts.Cert lee;

    private CertificateHandler handler;

    @BeforeClass
    public static void makeCerts() throws Exception {
        certs = new TestCerts();
        kim = certs.user("김철수()0011001", "김철수", "1.2.410.200005.1.1.1", 365, "pass1234!");
        // Created with -10, this certificate is the one the tests treat as expired.
        lee = certs.user("이영희()0011002", null, "1.2.410.200004.5.2.1.2", -10, "pass1234!");
    }

    /** The app's own store holds kim (index 0) and lee (index 1); the handler lists it as the activities do. */
    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestCerts.writeNpki(context.getFilesDir(), kim);
        TestCerts.writeNpki(context.getFilesDir(), lee);
        handler = new CertificateHandler(context);
        // Lists the stored certificates; the assertion after it guards every test against a store
        // that is not exactly these two.
        handler.setCertificateHandler(MemoryCheck.externalMemoryAvailable(), 1);
        assertEquals(2, handler.getCertCount(false));
    }

    @Test
    public void listFillsWhatTheScreensShow() throws Exception {
        // A certificate created with a null second argument is listed under its whole first
        // argument.
        assertEquals("김철수", handler.getName(0));
        assertEquals("이영희()0011002", handler.getName(1));
        assertEquals("금융결제원", handler.getIssuerDnParse(0));
        assertEquals("범용(개인)", handler.getCertOIDToString(0));
        assertEquals("범용개인", handler.getCertOIDToString(1));
        assertEquals(CertificateUtiles.EXPIRATION_STATE_CONFIRM,
                CertificateUtiles.getExpirationState(handler.getExpirationTo(0).substring(0, 10)));
        assertEquals(CertificateUtiles.EXPIRATION_STATE_EXPIRE,
                CertificateUtiles.getExpirationState(handler.getExpirationTo(1).substring(0, 10)));
        assertEquals("김철수", handler.getCertificate(kim.cert).getName());
        // Bytes that do not parse as a certificate raise MagicXSign_Exception instead of returning
        // an object.
        assertThrows(MagicXSign_Exception.class, () -> handler.getCertificate(new byte[] {1, 2, 3}));
    }

    @Test
    public void certDetail() {
        // Detail lines are "label : " then a newline and the value, except field 0, which has no
        // newline; field 17 returns null.
        assertEquals("버젼 : V3", handler.getCertDetail(0, 0));
        assertEquals("발급자 식별명 : \n" + TestCerts.CA_DN, handler.getCertDetail(0, 3));
        assertEquals("주체 식별명 : \ncn=김철수()0011001,ou=personal4IB,ou=TEST,ou=yessign,o=yessign,c=kr", handler.getCertDetail(0, 6));
        assertEquals("키 용도 : \ndigitalSignature, nonRepudiation", handler.getCertDetail(0, 9));
        assertEquals("정책ID : \n1.2.410.200005.1.1.1", handler.getCertDetail(0, 11));
        assertEquals("주체 대체 이름 : \n김철수", handler.getCertDetail(0, 12));
        assertEquals(null, handler.getCertDetail(0, 17));
    }

    @Test
    public void readsTheSdCardNpkiFolderThroughSlot2() throws Exception {
        TestCerts.writeNpki(Environment.getExternalStorageDirectory(), certs.user("박민수()0011003", "박민수", "1.2.410.200005.1.1.1", 30, "pw"));
        // Reads the SD card folder into slot 2 and returns the number read, 1 here. The card
        // certificate is listed after the two stored ones, at index 2, with media type 2.
        assertEquals(1, handler.getCertificate(handler.onMagicXSignInit(1, Environment.getExternalStorageDirectory().getAbsolutePath(), 2), 2, null));
        assertEquals("박민수", handler.getName(2));
        assertEquals(2, handler.getCertificateList().get(2).getMediaType());
    }

    @Test
    public void deleteRemovesTheCertificate() throws Exception {
        // Deleting index 0 shifts lee from index 1 to index 0.
        handler.certificateDelete(0);
        assertEquals(1, handler.getCertCount(false));
        assertEquals("이영희()0011002", handler.getName(0));
    }

    /** Another signer stores a certificate that sorts first; the handler lists it again and reads it at its index. */
    @Test
    public void relistedIndexesReachTheCertificatesTheListShows() throws Exception {
        TestCerts.Cert ga = certs.user("가나다()0011005", "가나다", "1.2.410.200005.1.1.1", 365, "pass1234!");
        // Writes through a separate signer on slot 3. getCertCount and getName already see the new
        // certificate, at index 0, before any relisting.
        handler.onMagicXSignInit(1, null, 3).MEDIA_WriteCertAndPriKey(ga.cert, ga.key, 1);
        assertEquals(3, handler.getCertCount(false));
        assertEquals("가나다", handler.getName(0));
        assertArrayEquals(ga.cert, handler.getCertificate(0));

        // Relisting with mode 2 must leave the list and the count the same size.
        handler.setCertificateHandler(MemoryCheck.externalMemoryAvailable(), 2);
        assertEquals(handler.getCertificateList().size(), handler.getCertCount(false));
    }

    @Test
    public void passwordChange() throws Exception {
        byte[] newPassword = "new5678#".getBytes(StandardCharsets.UTF_8);
        // A wrong old password throws, and the next line shows the old password still works.
        assertThrows(MagicXSign_Exception.class, () -> handler.certificatePasswordChange(0, WRONG, newPassword));
        assertArrayEquals(kim.vidRandom, handler.getVIDRandom(0, PASSWORD));
        handler.certificatePasswordChange(0, PASSWORD, newPassword);
        // Changing the password keeps the VID random; only the password that unlocks it changes.
        assertArrayEquals(kim.vidRandom, handler.getVIDRandom(0, newPassword));
        assertThrows(MagicXSign_Exception.class, () -> handler.getVIDRandom(0, PASSWORD));
    }

    @Test
    public void signDataVerifiesWithTheCertificate() throws Exception {
        byte[] cms = handler.getSignData(0, PASSWORD, "login 20261216".getBytes(StandardCharsets.UTF_8));
        CMSSignedData signed = new CMSSignedData(cms);
        // The first signer's identifier selects the embedded certificate, which must be kim's
        // exact encoding.
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        X509CertificateHolder cert = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
        assertArrayEquals(kim.cert, cert.getEncoded());
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
        // The content is carried inside the CMS structure, so it can be read back without being
        // supplied separately.
        assertArrayEquals("login 20261216".getBytes(StandardCharsets.UTF_8), (byte[]) signed.getSignedContent().getContent());
        assertThrows(MagicXSign_Exception.class, () -> handler.getSignData(0, WRONG, new byte[] {1}));
    }

    @Test
    public void vidRandom() throws Exception {
        // An expired certificate still yields its VID random with the right password.
        assertArrayEquals(lee.vidRandom, handler.getVIDRandom(1, PASSWORD));
        assertThrows(MagicXSign_Exception.class, () -> handler.getVIDRandom(1, WRONG));
    }

    @Test
    public void writeCertAndPriKeyKeepsTheSigningPairListedAndStoresTheKmPair() throws Exception {
        TestCerts.Cert sign = certs.user("최지우()0011004", "최지우", "1.2.410.200005.1.1.1", 365, "pass1234!");
        // Same holder and policy as sign, but with the keyEncipherment key usage.
        TestCerts.Cert km = certs.user("최지우()0011004", "최지우", "1.2.410.200005.1.1.1", 365, "pass1234!", KeyUsage.keyEncipherment);
        handler.writeCertAndPriKey(sign.cert, sign.key, km.cert, km.key, null);
        // Only one entry is added: the signing certificate is listed and the km pair is stored
        // with it.
        assertEquals(3, handler.getCertCount(false));
        // Finds the new entry by name, since the test does not rely on where it sorts among the
        // three.
        int index = handler.getName(0).equals("최지우") ? 0 : handler.getName(1).equals("최지우") ? 1 : 2;
        assertEquals("최지우", handler.getName(index));
        // The listed entry carries the signing key usage, so the km certificate did not replace
        // it.
        assertEquals("키 용도 : \ndigitalSignature, nonRepudiation", handler.getCertDetail(index, 9));
        assertArrayEquals(sign.vidRandom, handler.getVIDRandom(index, PASSWORD));
        // The km certificate is read back from the same index with type 2 through slot 3.
        assertArrayEquals(km.cert, handler.onMagicXSignInit(1, null, 3).MEDIA_ReadCert(index, 2, null));

        TestCerts.Cert otherKm = certs.user("한지민()0011006", "한지민", "1.2.410.200005.1.1.1", 365, "pass1234!", KeyUsage.keyEncipherment);
        // A km certificate for a different holder is refused, and the call returns false.
        assertFalse(handler.writeCertAndPriKey(sign.cert, sign.key, otherKm.cert, otherKm.key, null));
    }
}
