/*
 * Serializable summary of one certificate, holding name, issuer, type and expiry as display
 * strings plus a media type number and an import flag. It is sent as the "CERT_DATA" extra to
 * KTCertDetailActivity, which reads the expiry string back to compute the expiration state.
 */
package com.soltato.certmanager;

import java.io.Serializable;

public class KTCertListData implements Serializable {

    private String name;        //이름
    private String issuer;      //발급자
    private String expireDate;  //만료일
    private String certType;    //인증서 종류
    private boolean callImport;

    private int mediaType;

    /**
     * Arguments run name, issuer, certType, expireDate, unlike the field order, so a caller that
     * swaps the last two strings puts the type into the expiry slot.
     */
    public KTCertListData(String name, String issuer, String certType, String expireDate, int mediaType, boolean callImport) {
        this.name = name;
        this.issuer = issuer;
        this.certType = certType;
        this.expireDate = expireDate;
        this.mediaType = mediaType;
        this.callImport = callImport;
    }

    public boolean getCallImport() {
        return callImport;
    }

    public String getCertType() {
        return certType;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getIssuer() {
        return issuer;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getName() {
        return name;
    }

    public void setCallImport(boolean callImport) {
        this.callImport = callImport;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setName(String name) {
        this.name = name;
    }
}
