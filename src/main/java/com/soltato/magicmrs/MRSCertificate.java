/*
 * Holds the four arrays as given, and the getters return those same arrays without copying. The
 * key-management pair may be null; ProcessCertificate writes it only when both of its arrays are
 * present.
 */
package com.soltato.magicmrs;

/** 
* 전달되는 인증서: 서명용 인증서와 개인키, 있으면 암호화(키분배)용 인증서와 개인키 
*/
public class MRSCertificate {
    private final byte[] signCert;
    private final byte[] signKey;
    private final byte[] kmCert;
    private final byte[] kmKey;

    public MRSCertificate(byte[] signCert, byte[] signKey, byte[] kmCert, byte[] kmKey) {
        this.signCert = signCert;
        this.signKey = signKey;
        this.kmCert = kmCert;
        this.kmKey = kmKey;
    }

    public byte[] getSignCert() {
        return signCert;
    }

    public byte[] getSignKey() {
        return signKey;
    }

    public byte[] getKmCert() {
        return kmCert;
    }

    public byte[] getKmKey() {
        return kmKey;
    }
}
