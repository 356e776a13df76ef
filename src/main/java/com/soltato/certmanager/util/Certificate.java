/*
 * Holds one certificate's parsed attributes, mostly as strings plus int type, index and media
 * fields, filled through setters and read through getters. It is passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor walk the same field sequence, so they
 * must be changed together.
 */
package com.soltato.certmanager.util;

import android.os.Parcel;
import android.os.Parcelable;

public class Certificate implements Parcelable{

	/**
	 * Starts at 0 and changes only through setRealDomainType; the handler passes it to
	 * selectSigner alongside certDomainType.
	 */
	private int realCertDomainType = 0;
	private int certDomainType;
	/**
	 * Position of this certificate on its storage media, which the handler's MEDIA_ calls use, as
	 * opposed to its place in a list.
	 */
	private int certIndex;
	private String version;
	private int mediaType;
	private String serial;
	private String issuerDn;
	private String expirationFrom;
	private String expirationTo;
	private String subjectDn;
	private String publicKey;
	private String publicKeyAlgo;
	private String policyId;
	private String policy;
	private String keyUsage;
	private String subjectAltName;
	private String aki;
	private String ski;
	private String crl;
	private String aia;
	private String signatureAlgorithm;
	private String name;

	public Certificate() {

	}

	public String getAia() {
		return aia;
	}


	public String getAki() {
		return aki;
	}


	public int getCertDomainType() {
		return certDomainType;
	}

	public int getCertIndex(){
		return certIndex;
	}
	/**
	 * Delegates to CertificateUtiles.getCertPolicyName with the stored policy id, which is null if
	 * setPolicyId was never called.
	 */
	public String getCertOIDToString(){
		return CertificateUtiles.getCertPolicyName(policyId);
	}

	public String getCrl() {
		return crl;
	}


	public String getExpirationFrom() {
		return expirationFrom;
	}


	public String getExpirationTo() {
		return expirationTo;
	}

	public String getIssuerDn() {
		return issuerDn;
	}

	public String getKeyUsage() {
		return keyUsage;
	}

	public int getMediaType() {
		return mediaType;
	}

	public String getName() {
		return name;
	}

	public String getPolicy() {
		return policy;
	}

	public String getPolicyId() {
		return policyId;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getPublicKeyAlgo() {
		return publicKeyAlgo;
	}


	public int getRealCertDomainType() {
		return realCertDomainType;
	}

	public String getSerial() {
		return serial;
	}

	/**
	 * Keeps at most the first 10 characters: a 19-character value is cut to 10, and an 8-character
	 * value is returned as is. expirationTo must be set first, since a null value throws
	 * NullPointerException on length().
	 */
	public String getShortExpirationTo()
	{
		if(expirationTo.length() >= 10)
			return expirationTo.substring(0, 10);
		return expirationTo;
	}

	public String getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	public String getSki() {
		return ski;
	}

	public String getSubjectAltName() {
		return subjectAltName;
	}

	public String getSubjectDn() {
		return subjectDn;
	}

	public String getVersion() {
		return version;
	}

	public void setAia(String aia) {
		this.aia = aia;
	}

	public void setAki(String aki) {
		this.aki = aki;
	}

	public void setCertDomainType(int certDomainType) {
		this.certDomainType = certDomainType;
	}

	public void setCertIndex(int certIndex) {
		this.certIndex = certIndex;
	}

	public void setCrl(String crl) {
		this.crl = crl;
	}

	public void setExpirationFrom(String expirationFrom) {
		this.expirationFrom = expirationFrom;
	}

	public void setExpirationTo(String expirationTo) {
		this.expirationTo = expirationTo;
	}

	public void setIssuerDn(String issuerDn) {
		this.issuerDn = issuerDn;
	}

	public void setKeyUsage(String keyUsage) {
		this.keyUsage = keyUsage;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public void setPublicKeyAlgo(String publicKeyAlgo) {
		this.publicKeyAlgo = publicKeyAlgo;
	}

	public void setRealDomainType(int realCertDomainType) {
		this.realCertDomainType = realCertDomainType;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setSignatureAlgorithm(String signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}

	public void setSki(String ski) {
		this.ski = ski;
	}

	public void setSubjectAltName(String subjectAltName) {
		this.subjectAltName = subjectAltName;
	}

	public void setSubjectDn(String subjectDn) {
		this.subjectDn = subjectDn;
	}

	public void setVersion(String version) {
		this.version = version;
	}



	/**
	 * Returns 0 because writeToParcel writes no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * Writes 18 values, one int and 17 strings, in a fixed order that the Parcel constructor reads
	 * back one for one. Adding, removing or reordering a value here without the same change there
	 * shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(version);
		dest.writeInt(mediaType);
		dest.writeString(serial);
		dest.writeString(issuerDn);
		dest.writeString(expirationFrom);
		dest.writeString(expirationTo);
		dest.writeString(subjectDn);
		dest.writeString(publicKeyAlgo);
		dest.writeString(publicKey);
		dest.writeString(aia);
		dest.writeString(aki);
		dest.writeString(ski);
		dest.writeString(keyUsage);
		dest.writeString(policy);
		dest.writeString(policyId);
		dest.writeString(subjectAltName);
		dest.writeString(crl);
		dest.writeString(name);

	}


	/**
	 * Android uses this to rebuild instances through the Parcel constructor and to allocate typed
	 * arrays.
	 */
	public static final Creator<Certificate> CREATOR = new Creator<Certificate>() {
		@Override
		public Certificate createFromParcel(Parcel in) {
			return new Certificate(in);
		}

		@Override
		public Certificate[] newArray(int size) {
			return new Certificate[size];
		}
	};

	/**
	 * Reads in exactly writeToParcel's order. certDomainType, certIndex, realCertDomainType and
	 * signatureAlgorithm are not read, so a rebuilt copy has 0 or null for them.
	 */
	public Certificate(Parcel in) {
		version = in.readString();
		mediaType = in.readInt();
		serial = in.readString();
		issuerDn = in.readString();
		expirationFrom = in.readString();
		expirationTo = in.readString();
		subjectDn = in.readString();
		publicKeyAlgo = in.readString();
		publicKey = in.readString();
		aia = in.readString();
		aki = in.readString();
		ski = in.readString();
		keyUsage = in.readString();
		policy = in.readString();
		policyId = in.readString();
		subjectAltName = in.readString();
		crl = in.readString();
		name = in.readString();
	}
}
