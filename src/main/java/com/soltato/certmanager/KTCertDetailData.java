/*
 * Serializable holder for one certificate's detail values, all kept as display strings, that
 * travels as the "CERT_DETAIL_DATA" intent extra to KTCertDetailActivity. Values come in through
 * the constructor and can be replaced one by one through setters. Nothing here parses, checks or
 * formats them, so nulls and empty strings pass straight through to the detail screen.
 */
package com.soltato.certmanager;

import java.io.Serializable;

/**
 * Default Java serialization is used, and with no serialVersionUID declared, the runtime derives
 * one from the class shape, so sender and receiver must share the same class definition.
 */
public class KTCertDetailData implements Serializable {

    private String note;

    private String version;
    private String serial;
    private String issuerDn;
    /**
     * Start and end of the validity period as given strings; the expiry state shown on screen is
     * computed from KTCertListData instead.
     */
    private String expirationFrom;
    private String expirationTo;
    private String subjectDn;
    private String publicKeyAlgo;
    private String publicKey;
    private String subjectAltName;
    private String aia;
    private String aki;
    private String ski;
    private String keyUsage;
    private String policyId;
    private String policy;
    private String crl;
    private String signatureAlgorithm;

    /**
     * Parameters are matched by position, and policy comes before policyId here although the
     * fields and the detail screen list policyId first. A caller passing them in field order would
     * store each value in the other's field.
     */
    public KTCertDetailData(String version, String serial, String issuerDn, String expirationFrom, String expirationTo, String subjectDn, String publicKeyAlgo, String publicKey, String subjectAltName, String aia, String aki, String ski, String keyUsage, String policy, String policyId, String crl, String signatureAlgorithm) {
        this.version = version;
        this.serial = serial;
        this.issuerDn = issuerDn;
        this.expirationFrom = expirationFrom;
        this.expirationTo = expirationTo;
        this.subjectDn = subjectDn;
        this.publicKeyAlgo = publicKeyAlgo;
        this.publicKey = publicKey;
        this.subjectAltName = subjectAltName;
        this.aia = aia;
        this.aki = aki;
        this.ski = ski;
        this.keyUsage = keyUsage;
        this.policyId = policyId;
        this.policy = policy;
        this.crl = crl;
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getIssuerDn() {
        return issuerDn;
    }

    public void setIssuerDn(String issuerDn) {
        this.issuerDn = issuerDn;
    }

    public String getExpirationFrom() {
        return expirationFrom;
    }

    public void setExpirationFrom(String expirationFrom) {
        this.expirationFrom = expirationFrom;
    }

    public String getExpirationTo() {
        return expirationTo;
    }

    public void setExpirationTo(String expirationTo) {
        this.expirationTo = expirationTo;
    }

    public String getSubjectDn() {
        return subjectDn;
    }

    public void setSubjectDn(String subjectDn) {
        this.subjectDn = subjectDn;
    }

    public String getPublicKeyAlgo() {
        return publicKeyAlgo;
    }

    public void setPublicKeyAlgo(String publicKeyAlgo) {
        this.publicKeyAlgo = publicKeyAlgo;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getSubjectAltName() {
        return subjectAltName;
    }

    public void setSubjectAltName(String subjectAltName) {
        this.subjectAltName = subjectAltName;
    }

    public String getAia() {
        return aia;
    }

    public void setAia(String aia) {
        this.aia = aia;
    }

    public String getAki() {
        return aki;
    }

    public void setAki(String aki) {
        this.aki = aki;
    }

    public String getSki() {
        return ski;
    }

    public void setSki(String ski) {
        this.ski = ski;
    }

    public String getKeyUsage() {
        return keyUsage;
    }

    public void setKeyUsage(String keyUsage) {
        this.keyUsage = keyUsage;
    }

    /**
     * Read before getPolicy when the detail screen fills its format string, so the two fields must
     * hold the values their names say.
     */
    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getCrl() {
        return crl;
    }

    public void setCrl(String crl) {
        this.crl = crl;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

}
