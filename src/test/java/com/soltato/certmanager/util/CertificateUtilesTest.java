/*
 * Checks the certificate helper routines with fixed inputs and only static calls, so no test
 * shares state with another. The helpers cover how a date string is sorted into an expiry state
 * relative to today, policy names and type codes looked up by OID, issuer display names, DN field
 * extraction and MemoryCheck's size formatting.
 */
package com.soltato.certmanager.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class CertificateUtilesTest {

    /**
     * Returns today shifted by the given days as "yyyy-MM-dd 23:59:59" in the local calendar, so
     * the expiry cases follow the run date. For example, -2 gives two days ago at the end of that
     * day. Pinning the time keeps each case inside its band whatever hour the test runs.
     */
    private static String daysFromToday(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + " 23:59:59";
    }

    @Test
    public void expirationStateCoversExpiredSoonValidAndUnparseable() {
        // A date two days past is expired.
        assertEquals(CertificateUtiles.EXPIRATION_STATE_EXPIRE, CertificateUtiles.getExpirationState(daysFromToday(-2)));
        // Ten days ahead is expected in the near-expiry state and sixty days ahead in the valid
        // state; the test does not pin the boundary between them.
        assertEquals(CertificateUtiles.EXPIRATION_STATE_APPOINT, CertificateUtiles.getExpirationState(daysFromToday(10)));
        assertEquals(CertificateUtiles.EXPIRATION_STATE_CONFIRM, CertificateUtiles.getExpirationState(daysFromToday(60)));
        // A string that cannot be parsed lands in the expired state rather than throwing.
        assertEquals(CertificateUtiles.EXPIRATION_STATE_EXPIRE, CertificateUtiles.getExpirationState("not a date"));
    }

    @Test
    public void policyNameAndTypeComeFromTheOid() {
        assertEquals("범용(개인)", CertificateUtiles.getCertPolicyName("1.2.410.200005.1.1.1"));
        // An unlisted OID and a null OID both get the catch-all name instead of an exception.
        assertEquals("기타", CertificateUtiles.getCertPolicyName("1.2.3.4"));
        assertEquals("기타", CertificateUtiles.getCertPolicyName(null));
        // The longest listed OID decides, wherever a shorter listed one is its prefix.
        assertEquals("범용개인", CertificateUtiles.getCertPolicyName("1.2.410.200004.5.4.1.1"));
        assertEquals("은행개인", CertificateUtiles.getCertPolicyName("1.2.410.200004.5.4.1.101"));
        assertEquals("골드 개인서버", CertificateUtiles.getCertPolicyName("1.2.410.200004.5.1.1.10"));
        assertEquals("신용카드용", CertificateUtiles.getCertPolicyName("1.2.410.200004.5.1.1.9.2"));
        assertEquals("용도제한NEIS", CertificateUtiles.getCertPolicyName("1.2.410.200004.5.2.1.5.140"));
        assertEquals("기업뱅킹용", CertificateUtiles.getCertPolicyName("1.2.410.200005.1.1.6.1"));
        assertEquals("전자무역암호용", CertificateUtiles.getCertPolicyName("1.2.410.200012.1.1.10"));
        assertEquals("SSL용", CertificateUtiles.getCertPolicyName("1.2.410.100001.5.3.1.9"));
        // An unlisted sub-OID keeps its listed prefix's name.
        assertEquals("범용(서버)", CertificateUtiles.getCertPolicyName("1.2.410.200004.5.4.1.3.7"));
        // The type code is 1 and 2 for OIDs under two different arcs, and 0 for an unlisted OID.
        assertEquals(1, CertificateUtiles.getCertOIDCheck("1.2.410.200004.5.2.1.2"));
        assertEquals(2, CertificateUtiles.getCertOIDCheck("1.2.410.100001.2.1.1"));
        assertEquals(0, CertificateUtiles.getCertOIDCheck("1.2.3.4"));
    }

    @Test
    public void issuerAndDnFieldsParse() {
        assertEquals("금융결제원", CertificateUtiles.parseISSUER("yessign"));
        // An issuer name that is not mapped comes back unchanged.
        assertEquals("UnknownCA", CertificateUtiles.parseISSUER("UnknownCA"));
        // The value runs from just after the key up to the next comma.
        assertEquals("홍길동", CertificateUtiles.parseData("cn=홍길동,ou=personal,o=yessign,c=kr", "cn="));
        // "c=" is not a substring of "cn=", so the match is ",c=kr"; the last field ends at the
        // end of the string.
        assertEquals("kr", CertificateUtiles.parseData("cn=a,c=kr", "c="));
        // A key that is absent gives an empty string, not null.
        assertEquals("", CertificateUtiles.parseData("cn=a", "o="));
    }

    @Test
    public void formatSizeTruncatesAndGroups() {
        // Sizes are truncated to whole units: 1023 bytes is under 1 KB, so the result is "0" with
        // no unit.
        assertEquals("0", MemoryCheck.formatSize(1023));
        assertEquals("2KB", MemoryCheck.formatSize(2048));
        // 2,000,000,000 / 1024 / 1024 is about 1907.35, truncated to 1907 and printed with a
        // thousands separator.
        assertEquals("1,907MB", MemoryCheck.formatSize(2000000000L));
    }
}
