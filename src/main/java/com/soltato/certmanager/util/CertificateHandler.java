/*
 * Manages certificates kept on device storage through MagicXSign signers: it lists them, reads
 * them, signs with them, writes them, deletes them and changes their passwords. In mounted mode,
 * initialisation loads one signer per media slot 1 to 3 and creates an empty certificateList.
 * getCertCount(false) then fills that list by reading each certificate from the slot-1 signer and
 * parsing its attributes with the slot-3 signer into Certificate objects. Per-index methods take a
 * position in that list, map it to the stored media index and act through selectSigner. The
 * expected call order is: construct with a mode (or call setCertificateHandler), then
 * getCertCount(false), then index operations, then unLoad.
 */
package com.soltato.certmanager.util;

import android.content.Context;
import android.os.Environment;

import com.soltato.certmanager.KTCertType;
import com.soltato.magicxsign.MagicXSign;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class CertificateHandler {

	public static String TAG = "mk's Log";
	public static int[] storage_array = new int[20];

	/**
	 * Passed to every MagicXSign.Init call; unLoad sets it to null, after which new signers are
	 * initialised with a null context.
	 */
	private Context context = null;
	/**
	 * Loaded on media slots 1, 2 and 3 by onMagicXSignPKITypeInit. Slot 1 serves enumeration and
	 * per-index operations; slot 3 serves attribute parsing, Base64 and the first write attempt.
	 */
	private MagicXSign  signerFirst = null;
	private MagicXSign  signerSecond = null;
	private MagicXSign  signerThird = null;
	/**
	 * Cached total from the last getCertCount(false) rebuild, returned as is when reset is true.
	 */
	private int certCount = 0;
	/**
	 * Number of entries loaded from slot 1, used as the index offset for entries read through
	 * signerSecond.
	 */
	private int firstCertCount = 0;
	private int secondCertCount = 0;
	private int defaultType = 2;

 	/**
 	 * Its positions are the index argument of every per-index method. It is null until
 	 * onMagicXSignPKITypeInit runs and again after clearCertData.
 	 */
 	private ArrayList<Certificate> certificateList = null;

	private final int attrLimitLow = 15;
	private final int attrLimitHigh = 16;

	/**
	 * Only STORAGE_STATE_MOUNTED and STORAGE_STATE_MOUNTED_External reach signer calls, and
	 * checkStorageMode loads signers only for the first of them.
	 */
	private int storageMode = MemoryCheck.STORAGE_STATE_MOUNTED;
	/**
	 * Bit 0 decides whether getCertCount loads from slot 1. The three-argument constructor and
	 * setCertificateHandler set it from domainType; otherwise it stays 1.
	 */
	private int loadFlag = 1;

	private final String sdcardPath = "/sdcard";
	/**
	 * Read once when the handler is built; this is the path checkStorageMode passes to
	 * onMagicXSignPKITypeInit.
	 */
	private final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
	private final String defaultPath = sdcardPath;
 	

	 
 	 
	/**
	 * Leaves the signers and certificateList null, so setCertificateHandler must run before any
	 * media or index operation.
	 */
	public CertificateHandler(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Throws if MEDIA_Load fails for any of the three slots in mounted mode.
	 */
	public CertificateHandler(Context context, int mode, int domainType) throws Exception {
		super();
		this.context = context;
		this.loadFlag = domainType;
		this.storageMode = mode;
		checkStorageMode();
	}

	public CertificateHandler(Context context, int mode) throws Exception {
		super();
		this.context = context;
		this.storageMode = mode;
		checkStorageMode();
	}

	/**
	 * Parses with the slot-3 signer no matter which signer read the bytes. Any exception,
	 * including the NullPointerException when that signer is null, yields an empty string, so a
	 * failed read stores an empty string in the Certificate rather than leaving the field null.
	 */
	private String readAttribute(byte[] certData, int type, boolean binary)
	{
		String attr = "";
		try {
			attr = getSigner().CERT_GetAttribute(certData, type, binary);
		} catch (Exception e) {
			return "";
		}
		return attr;
	}

	/**
	 * Searches case-sensitively for lowercase cn= and returns the text after it up to the next
	 * comma. For example, "ou=x,cn=abc,o=def" gives "abc", "cn=abc" gives "abc", and a string
	 * without cn= gives null. A null argument throws NullPointerException.
	 */
	private String parseCommonName(String commonName)
	{
		int start = commonName.indexOf("cn=");
		if (start < 0) {
			return null;
		}
		commonName = commonName.substring(start + 3);

		int end = commonName.indexOf(",");
		if (end < 0) {
			return commonName;
		}

		return commonName.substring(0, end);
	}

	/**
	 * Turns a space-separated OID into dotted form, for example "1 2 3" becomes "1.2.3"; null
	 * passes through.
	 */
	private String replaceSpacesWithDots(String name)
	{
		if (name == null) {
			return null;
		}

		return name.replace(" ", ".");
	}

	/**
	 * Returns signerThird or null; callers that use the result without a check throw
	 * NullPointerException when slot 3 was never loaded.
	 */
	private MagicXSign getSigner() {
		if (signerThird != null)
			return signerThird;

		return null;
	}

	/**
	 * Every index-based operation below goes through this method, so all of them act on the slot-1
	 * signer, whose media indexes getCertCount lists.
	 */
	private MagicXSign selectSigner(int type, int realType) {
		return signerFirst;
	}

	/**
	 * Tests bit 0 only: 1 and 3 give true, 0 and 2 give false.
	 */
	public static boolean checkDomainType(int type) {
		return (type & 1) != 0;
	}

	/**
	 * Falls back to the whole dn when CertificateUtiles.parseData returns null or throws.
	 */
	private String extractCommonName(String dn)
	{
		String commonName = null;
		try {
			commonName = CertificateUtiles.parseData(dn, "cn=");

			if (commonName == null) {
				commonName = dn;
			}
		} catch (Exception e) {
			commonName = dn;
		}
		return commonName;
	}

	/**
	 * In mounted mode, signers are reloaded and a new empty list is created. Any other mode leaves
	 * the existing signers and list as they were.
	 */
	private void checkStorageMode() throws Exception {

		switch(storageMode)
		{
		case MemoryCheck.STORAGE_STATE_MOUNTED:
			onMagicXSignPKITypeInit(externalStoragePath);
			break;
		default:
			break;
		}
	}

	/**
	 * Deletes on the media only. certificateList is untouched, so its entries and media indexes
	 * are out of step with the media until getCertCount(false) rebuilds it. Other storage modes do
	 * nothing.
	 */
	public void certificateDelete(int index) throws Exception {
		switch(storageMode)
		{
		case MemoryCheck.STORAGE_STATE_MOUNTED:
		case MemoryCheck.STORAGE_STATE_MOUNTED_External:
			MagicXSign 	signer = selectSigner(certificateList.get(index).getCertDomainType(),	certificateList.get(index).getRealCertDomainType());
			signer.MEDIA_DeleteCertificate(certificateList.get(index).getCertIndex());
			break;
		}
	}

	/**
	 * Both passwords go to the signer as given; this method neither copies nor clears them.
	 */
	public void certificatePasswordChange(int index, byte[] oldPassword, byte[] newPassword) throws Exception {
		switch(storageMode)
		{
		case MemoryCheck.STORAGE_STATE_MOUNTED:
		case MemoryCheck.STORAGE_STATE_MOUNTED_External:
			MagicXSign 	signer = selectSigner(certificateList.get(index).getCertDomainType(),	certificateList.get(index).getRealCertDomainType());
			signer.MEDIA_ChangePassword(certificateList.get(index).getCertIndex(), oldPassword, newPassword);
			break;
		}
	}

	/**
	 * 라이선스 체크: 오류 문자열을 오류 코드로 변환
	 */
	public String checkLicense(String error)
	{
		// Checks run in order and the first substring match wins. For example, "error 104" gives
		// "301", and a string containing both 100 and 105 gives "304". Unmatched input gives
		// "307", and a null error throws NullPointerException.
		if (error.contains("100")) {
			return Integer.toString(304);
		}
		if (error.contains("101")) {
			return Integer.toString(302);
		}
		if (error.contains("102")) {
			return Integer.toString(305);
		}
		if (error.contains("103")) {
			return Integer.toString(306);
		}
		if (error.contains("104")) {
			return Integer.toString(301);
		}
		if (error.contains("105")) {
			return Integer.toString(303);
		}

		return Integer.toString(307);
	}

	/**
	 * Afterwards per-index getters throw NullPointerException. getCertCount(false) fails on clear,
	 * catches the exception and returns 0 until onMagicXSignPKITypeInit creates a new list.
	 */
	public void clearCertData()
	{
		if (certificateList != null)
			certificateList.clear();
		certificateList = null;
	}

	/**
	 * As in every per-index getter here, index is a position in certificateList, and an
	 * out-of-range value throws IndexOutOfBoundsException.
	 */
	public String getAia(int index) {

		return certificateList.get(index).getAia();
	}

	public String getAki(int index) {

		return certificateList.get(index).getAki();
	}

	/**
	 * Uses the slot-3 signer and throws NullPointerException if it was never loaded.
	 */
	public String getBASE64Encode(byte[] pki) throws Exception {
	 
		return getSigner().BASE64_Encode(pki);
	}

	/**
	 * When reset is true, the cached certCount is returned with no media access. When false, the
	 * list is cleared and rebuilt from slot 1.
	 */
	public int getCertCount(boolean reset) {
	 
		if (!reset) {
			try {
			 	certificateList.clear();
				switch(storageMode)
				{
					case MemoryCheck.STORAGE_STATE_MOUNTED:
					case MemoryCheck.STORAGE_STATE_MOUNTED_External:
						// For example, loadFlag 1 or 3 reads slot 1, while loadFlag 2 skips it and
						// the count becomes 0.
						if ((loadFlag & 1) != 0) {
							firstCertCount = getCertificate(signerFirst, 1, null);
						} else {
							firstCertCount = 0;
						}
						// secondCertCount keeps its initial 0 within this class, so the total
						// equals firstCertCount.
						certCount = firstCertCount + secondCertCount;
						break;
					default:
						certCount = 0;
						break;
				}
			} catch (Exception e) {
				// Any failure, including a null list, sets the cached count to 0 as well as
				// returning it.
				certCount = 0;
				return certCount;
			}
		}
		return certCount;
	}

	/**
	 * A type from 0 to 16 selects one field, prefixed with a Korean label; any other type returns
	 * null. A field that was never set appears as the text null, because string concatenation
	 * converts it.
	 */
	public String getCertDetail(int index, int type)
	{
		String string = null;
		switch (type) {
		 	case 0:
		 		string = "버젼 : " + getVersion(index);
		 		break;
		 	case 1:
		 		string = "일련번호 : \n" + getSerial(index);
		 		break;
			case 2:
				string = "서명 알고리즘 : \n" + getSignatureAlgorithm(index);
				break;
		 	case 3:
		 		string = "발급자 식별명 : \n" + getIssuerDn(index);
				break;
		 	case 4:
		 		string = "유효기간 시작 일자 : \n" + getExpirationFrom(index);
		 		break;
		 	case 5:
				string = "유효기간 종료 일자 : \n" + getExpirationTo(index);
				break;
			case 6: 
		 		string = "주체 식별명 : \n" + getSubjectDn(index);
				break;
			case 7:
				string = "공개키 : \n" + getPublicKey(index);
				break;
			case 8:
				string = "공개키 알고리즘 : \n" + getPublicKeyAlgo(index);
				break;
			case 9:
				string = "키 용도 : \n" + getKeyUsage(index);
				break;
		 	case 10:
		 		string = "정책 : \n" + getPolicy(index);
				break;
			case 11:
				string = "정책ID : \n" + getPolicyId(index);
				break;
			case 12:
				string = "주체 대체 이름 : \n" + getSubjectAltName(index);
				break;
		 	case 13:
		 		string = "기관 키 식별자 : \n" + getAki(index);
				break;
			case 14:
				string = "주체 키 식별자 : \n" + getSki(index);
				break;
		 	case 15:
		 		string = "CRL 배포지점 : \n" + getCrl(index);
				break;
			case 16:
				string = "기관 정보 접근 : \n" + getAia(index);
				break;
			default:
				string = null;
				break;
		}
		return string;
	}

	public int getCertDomainType(int index) {

		return certificateList.get(index).getCertDomainType();
	}

	public int getCertIndex(int index) {

		return certificateList.get(index).getCertIndex();
	}

	public String getCertOIDToString(int index) {

		return certificateList.get(index).getCertOIDToString();
	}

	/**
	 * Parses standalone bytes with a fresh signer that has no media loaded. It fills only issuer,
	 * expiry end, policy id, domain type and name; certIndex stays 0, so the result refers to no
	 * media entry.
	 */
	public Certificate getCertificate(byte[] certData) throws Exception
	{
		Certificate cert = new Certificate();
		MagicXSign 	signer = new MagicXSign();
		signer.Init(context, 0);

		// Only this read receives the bytes; the reads below pass null, so it must stay first.
		String issuerDnParse = signer.CERT_GetAttribute(certData, 3, true);
		String issuerCn = CertificateUtiles.parseData(issuerDnParse, "cn=");
		// The issuer field holds parseISSUER applied to the issuer's cn value, not the full DN.
		issuerDnParse = CertificateUtiles.parseISSUER(issuerCn);

		if (issuerDnParse != null) {
			cert.setIssuerDn(issuerDnParse);
		}

		String expTo = signer.CERT_GetAttribute(null, 5, false);
		if (expTo != null) {
			cert.setExpirationTo(expTo);
		}   

		String policyId = replaceSpacesWithDots(signer.CERT_GetAttribute(null, 14, false));
		cert.setPolicyId(policyId);
		cert.setCertDomainType(CertificateUtiles.getCertOIDCheck(policyId));

		try {
			String name = signer.CERT_GetAttribute(null, 17, false);
			// A null or empty name is turned into an exception so that the catch supplies the cn
			// from the subject DN instead.
			if (name == null || name.length() < 1) {
				throw new Exception("");
			}
			cert.setName(name);
		} catch (Exception e) {

			String subjectDn = signer.CERT_GetAttribute(null, 6, false);
			cert.setName(parseCommonName(subjectDn));
		}

		return cert;
	}

	/**
	 * Returns the live list itself, so changes made by the caller affect every per-index method.
	 */
	public ArrayList<Certificate> getCertificateList() {
		return certificateList;
	}

	public String getCrl(int index) {
		return certificateList.get(index).getCrl();
	}

	public String getExpirationFrom(int index) {
		return certificateList.get(index).getExpirationFrom();
	}

	public String getExpirationTo(int index) {
		return certificateList.get(index).getExpirationTo();
	}

	public String getIssuerDn(int index) {
		return certificateList.get(index).getIssuerDn();
	}

	public String getIssuerDnParse(int index) {

		// Certificates in the NPKI domain take the issuer's o= value; all others take its cn=
		// value.
		String s = CertificateUtiles.parseData(certificateList.get(index).getIssuerDn(), ((certificateList.get(index).getCertDomainType() == KTCertType.VALUE_CERTDOMAIN_NPKI) ? "o=" : "cn="));
		s = CertificateUtiles.parseISSUER(s);
		// Cut to at most 10 characters, so a 14-character issuer name keeps its first 10. A null
		// from parseISSUER throws here.
		if(s.length() > 10) { s = s.substring(0, 10); }
		return s;
	}

	public String getKeyUsage(int index) {
		return certificateList.get(index).getKeyUsage();
	}

	public String getName(int index) {
		return certificateList.get(index).getName();
	}

	public String getPolicy(int index) {
		return certificateList.get(index).getPolicy();
	}

	public String getPolicyId(int index) {
		return certificateList.get(index).getPolicyId();
	}

	/**
	 * Returns null without reading anything in storage modes other than the two mounted ones.
	 */
	public byte[] getPrikey(int index, int type) throws Exception {
		switch(storageMode)
		{
		case MemoryCheck.STORAGE_STATE_MOUNTED:
		case MemoryCheck.STORAGE_STATE_MOUNTED_External:
			MagicXSign 	signer = selectSigner(certificateList.get(index).getCertDomainType(),	certificateList.get(index).getRealCertDomainType());
			return signer.MEDIA_ReadPriKey(certificateList.get(index).getCertIndex(), type);
		default:
			break;
		}

		return null;
	}

	public String getPublicKey(int index) {
		return certificateList.get(index).getPublicKey();
	}

	public String getPublicKeyAlgo(int index) {
		return certificateList.get(index).getPublicKeyAlgo();
	}

	public String getSerial(int index) {
		return certificateList.get(index).getSerial();
	}

	 
	 

	/**
	 * Signs with the media private key at this entry's certIndex, passing 2 as the first
	 * CMS_SignData argument.
	 */
	public byte[] getSignData(int index, byte[] password, byte[] content) throws Exception
	{
		byte[] cms = null;
		switch (storageMode) {
			case MemoryCheck.STORAGE_STATE_MOUNTED:
			case MemoryCheck.STORAGE_STATE_MOUNTED_External:
				MagicXSign signer = selectSigner(certificateList.get(index).getCertDomainType(), certificateList.get(index).getRealCertDomainType());

				int certIndex = certificateList.get(index).getCertIndex();
				// With no content, the signed data is RDN1 and RDN2 joined by &, plus & and the
				// policy id when that is non-null. For example, a, b and p give "a&b&p", encoded
				// with the platform default charset.
				if (content == null) {
					byte[] pEncodedCert = signer.MEDIA_ReadCert(certIndex, 1, null);
					String RDN1 = signer.CERT_GetAttribute(pEncodedCert, 6, true);
					String RDN2 = signer.CERT_GetAttribute(null, 2, false);
					String policyId = signer.CERT_GetAttribute(null, 14, false);
					String tmp = RDN1 + "&" + RDN2;

					if (policyId != null) {
						tmp = tmp + "&" + policyId;
					}
					byte[] contentBuffer = new byte[tmp.getBytes().length];
					System.arraycopy(tmp.getBytes(), 0, contentBuffer, 0, tmp.getBytes().length);
					content = contentBuffer;
				}
				// Signing uses a copy, so the wipe below leaves the caller's password array intact. A
				// null password throws here.
				byte[] passwordCopy = new byte[password.length];
				System.arraycopy(password, 0, passwordCopy, 0, password.length);
				//digest option
				cms = signer.CMS_SignData(2, certIndex, passwordCopy, content);

				// wipe the copied password
				for (int i = 0; i < passwordCopy.length; i++) {
					passwordCopy[i] = 0;
				}
				break;
			default:
				cms = null;
				break;
		}
		// Runs in every mode, so a caller-supplied content array is zeroed too and must not be
		// reused after this call.
		if (content != null)
		{
			for (int i = 0; i < content.length; i++) {
				content[i] = 0;
			}
		}
		return cms;
	}

	public String getSignatureAlgorithm(int index) {
		return certificateList.get(index).getSignatureAlgorithm();
	}

	public String getSki(int index) {

		return certificateList.get(index).getSki();
	}

	public String getSubjectAltName(int index) {

		return certificateList.get(index).getSubjectAltName();
	}

	public String getSubjectDn(int index) {

		return certificateList.get(index).getSubjectDn();
	}

	/**
	 * Reads the private key at this entry's certIndex and passes it to VID_GetRandom with the
	 * caller's password, which is left uncleared. Other modes return null.
	 */
	public byte[] getVIDRandom(int index, byte[] password) throws Exception {

		byte[] vidRandom = null;
		switch (storageMode) {
			case MemoryCheck.STORAGE_STATE_MOUNTED:
			case MemoryCheck.STORAGE_STATE_MOUNTED_External:
				MagicXSign signer = selectSigner(certificateList.get(index).getCertDomainType(), certificateList.get(index).getRealCertDomainType());
				byte[] nPriKey = signer.MEDIA_ReadPriKey(certificateList.get(index).getCertIndex(), 1);
				vidRandom = signer.VID_GetRandom(nPriKey, password);
				break;
		}
		return vidRandom;
	}

	public String getVersion(int index) {
		return certificateList.get(index).getVersion();
	}

	/**
	 * Creates and loads one signer for the given slot; each call opens a separate instance.
	 */
	public MagicXSign onMagicXSignInit(int storageMode, String path, int slot) throws Exception
	{
		MagicXSign signer = new MagicXSign();
		signer.Init(context, 0);
		signer.MEDIA_Load(storageMode, 3, 1, slot, path);
		return signer;
	}

	/**
	 * Replaces all three signers and starts a new empty list, so certificates must be reloaded
	 * with getCertCount(false) before any index call.
	 */
	public void onMagicXSignPKITypeInit(String path) throws Exception
	{
		this.signerFirst = onMagicXSignInit(1, path, 1);
		this.signerSecond = onMagicXSignInit(1, path, 2);
		this.signerThird = onMagicXSignInit(1, path, 3);
		certificateList = new ArrayList<Certificate>();
		 
	}

	/**
	 * Reloads slots 1 and 2 only, leaving signerThird as loaded; the list is not rebuilt here.
	 */
	public void reLoad() throws Exception {

		switch(storageMode)
		{
		case MemoryCheck.STORAGE_STATE_MOUNTED:
		case MemoryCheck.STORAGE_STATE_MOUNTED_External:
			if (signerFirst != null || signerSecond != null) {
				signerFirst.MEDIA_ReLoad();
				signerSecond.MEDIA_ReLoad();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Switches mode and loadFlag, then reinitialises as checkStorageMode dictates; in mounted mode
	 * the old list is dropped.
	 */
	public void setCertificateHandler(int storageMode, int domainType) throws Exception
	{
		this.loadFlag = domainType;
		this.storageMode = storageMode;
		checkStorageMode();
	}

	/**
	 * Unloads slot 3 first, then slots 1 and 2. If any unload throws, the remaining steps,
	 * including clearing context, are skipped and the exception is discarded.
	 */
	public void unLoad() {
		try {
			if (signerFirst != null || signerSecond != null) {
				signerThird.MEDIA_UnLoad();
				signerFirst.MEDIA_UnLoad();
				signerSecond.MEDIA_UnLoad();
			}
			context = null;
		} catch (Exception e) {

		}
	}

	/**
	 * On any exception, both pairs are written again with a fresh signer, the second with last
	 * argument 2. Returns false when that retry fails too.
	 */
	public boolean writeCertAndPriKey(byte[] cert, byte[] priKey, byte[] secondCert, byte[] secondPriKey, byte[] policy) throws Exception {

		// The first attempt writes both pairs through the slot-3 signer with last argument 1. A
		// null slot-3 signer throws and goes straight to the retry.
		try {
			switch (storageMode) {
				case MemoryCheck.STORAGE_STATE_MOUNTED:
				case MemoryCheck.STORAGE_STATE_MOUNTED_External:
					MagicXSign signer = new MagicXSign();
					signer.Init(context, 0);
					MagicXSign signerTmp = getSigner();
					signerTmp.MEDIA_WriteCertAndPriKey(cert, priKey, 1);
					signerTmp.MEDIA_WriteCertAndPriKey(secondCert, secondPriKey, 1);
					break;
				default:
					break;

			}
		} catch (Exception e) {
			// If the first pair was written before the failure, the retry writes it again.
			try {
				MagicXSign signer = new MagicXSign();
				signer.Init(context, 0);
				signer.MEDIA_WriteCertAndPriKey(cert, priKey, 1);
				signer.MEDIA_WriteCertAndPriKey(secondCert, secondPriKey, 2);
			} catch (Exception e2) {
				e2.printStackTrace();
				return false;
			}
		}
		// Storage modes other than the two mounted ones write nothing yet still return true.
		return true;
	}
 
 	/**
 	 * Bytes are read from signer, but attributes are parsed by the slot-3 signer (see
 	 * readAttribute). A null signer with null binaryCert is caught by the outer handler and
 	 * returns 0.
 	 */
 	public int getCertificate(@Nullable MagicXSign signer, int mediaType, @Nullable byte[] binaryCert) {

		// This local certCount shadows the field. count tallies only entries actually added and is
		// what the method returns.
		int certCount = 0;
		int count = 0;
		byte[] ecertData = binaryCert;

		try {

			// With no bytes, the count comes from the media. With bytes, the loop runs twice and
			// adds two identical entries for the same certificate.
			if (ecertData == null)
			{
				certCount = signer.MEDIA_GetCertCount(1);
			}
			else
			{
				certCount = 2;
			}

			for(int i = 0; i < certCount; i++)
			{
				try
				{
					if (binaryCert == null)
					{
						ecertData = signer.MEDIA_ReadCert(1, i, 1, null);
					}
					else { ecertData = binaryCert; }


					String certTypeOID = replaceSpacesWithDots(readAttribute(ecertData, 14, true));

					int certDomainType = CertificateUtiles.getCertOIDCheck(certTypeOID);
					String tmpKeyUsage = readAttribute(null, 12, false);

					Certificate cert = new Certificate();

					if (tmpKeyUsage != null) {
						cert.setKeyUsage(tmpKeyUsage);
					}
					cert.setCertDomainType(certDomainType);
					// certIndex is the media position i, so a skipped entry leaves a gap. For
					// example, if media entry 1 of 3 fails, list positions 0 and 1 hold media
					// indexes 0 and 2.
					cert.setCertIndex(i);

					// Entries from signerSecond are offset by firstCertCount, which must already
					// hold the slot-1 result.
					if (signer == signerSecond) {
						cert.setCertIndex(i + firstCertCount);
					}


					if (certTypeOID != null) {
						cert.setPolicyId(certTypeOID);
					}

					String certVersion = readAttribute(null, 1, false);
					if (certVersion != null) {
						cert.setVersion(certVersion);
					}

					cert.setMediaType(mediaType);

					String tmpSerial = readAttribute(null, 2, false);
					if (tmpSerial != null) {
						cert.setSerial(tmpSerial);
					}

					String tmpSignatureAlos = readAttribute(null, 18, false);
					if (tmpSignatureAlos != null) {
						cert.setSignatureAlgorithm(tmpSignatureAlos);
					}

					String tmpIssuerDn = readAttribute(null, 3, false);
					if (tmpIssuerDn != null) {
						cert.setIssuerDn(tmpIssuerDn);
					}

					String tmpExpFrom = readAttribute(null, 4, false);
					if (tmpExpFrom != null) {
						cert.setExpirationFrom(tmpExpFrom);
					}

					String tmpExpTo = readAttribute(null, 5, false);
					if (tmpExpTo != null) {
						cert.setExpirationTo(tmpExpTo);
					}

					String tmpSubjectDn = readAttribute(null, 6, false);
					if (tmpSubjectDn != null) {
						cert.setSubjectDn(tmpSubjectDn);
					}

					String tmpPublicKey = readAttribute(null, 8, false);
					if (tmpPublicKey != null) {
						cert.setPublicKey(tmpPublicKey);
					}

					String tmpPublicKeyAlgoritm = readAttribute(null, 7, false);
					if (tmpPublicKeyAlgoritm != null) {
						cert.setPublicKeyAlgo(tmpPublicKeyAlgoritm);
					}

					String tmpPolicy = readAttribute(null, 13, false);
					if (tmpPolicy != null) {
						cert.setPolicy(tmpPolicy);
					}

					String tmpSubjectAltName = readAttribute(null, 15, false);
					if (tmpSubjectAltName != null) {
						cert.setSubjectAltName(tmpSubjectAltName);
					}

					String tmpAki = readAttribute(null, 10, false);
					if (tmpAki != null) {
						cert.setAki(tmpAki);
					}

					String tmpSki = readAttribute(null, 11, false);
					if (tmpSki != null) {
						cert.setSki(tmpSki);
					}

					String tmpCRL = readAttribute(null, 16, false);
					if (tmpCRL != null) {
						cert.setCrl(tmpCRL);
					}

					String tmpAia = readAttribute(null, 9, false);
					if (tmpAia != null) {
						cert.setAia(tmpAia);
					}

					try {

						// A null or empty name falls back to the cn of the subject DN, which is
						// null when that DN has no cn=.
						String tmpName = readAttribute(null, 17, false);
						if (tmpName != null && tmpName.length() > 0) {
							cert.setName(tmpName);
						} else {
							cert.setName(parseCommonName(tmpSubjectDn));
						}
					} catch (Exception e) {
						cert.setName(parseCommonName(tmpSubjectDn));
					}

 					certificateList.add(cert);
					count++;
					  

				}catch (Exception e) {

					// A failing certificate is skipped: the loop continues with the next index and
					// count is not incremented.
					e.printStackTrace();
				}
			}

		} catch (Exception e) {

			return count;
		}
		return count;

	}

	public byte[] getCertificate(int index) throws  Exception{

		// Reads with certType 1.
		return getCertificate(index,1);
	}
	/**
	 * Reads the stored certificate bytes for a list position through its media index; other
	 * storage modes return null.
	 */
	public byte[] getCertificate(int index, int certType) throws  Exception {

		byte[] cert = null;
		switch(storageMode)
		{
			case MemoryCheck.STORAGE_STATE_MOUNTED:
			case MemoryCheck.STORAGE_STATE_MOUNTED_External:
				MagicXSign signer;
				signer = selectSigner(certificateList.get(index).getCertDomainType(),	certificateList.get(index).getRealCertDomainType());
				cert = signer.MEDIA_ReadCert(certificateList.get(index).getCertIndex(), certType, null);
				break;
		}

		return cert;
	}
}
