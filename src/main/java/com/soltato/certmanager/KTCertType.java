/*
 * Central table of int codes and string keys for the certificate manager. The int values select an
 * operation, a password-security mode, a network type, a certificate domain or a move direction,
 * and numbered error codes report failures. The string keys name entries, and each holds exactly
 * its own identifier as text. Nothing here holds state: callers compare against these values, and
 * KTCertResourceID, for instance, switches on the domain values to pick a drawable.
 */
package com.soltato.certmanager;

public class KTCertType {
    /**
     * Operation codes are compared by exact value, so each must stay unique; 0x12 below stands
     * apart from the consecutive 0x01 to 0x09 run.
     */
    public final  static int VALUE_CERTMGR          		= 0x01;
    public final  static int VALUE_SIGN             		= 0x02;
    public final  static int VALUE_CERTIMPORT		       	= 0x03;
    public final  static int VALUE_CERTIMPORT_SUCCESS      	= 0x04;
    public final  static int VALUE_SIGNDATA              	= 0x05;
    public final  static int VALUE_CERTDELETE              	= 0x06;
    public final  static int VALUE_INFOMATION              	= 0x07;
    public final  static int VALUE_PASSWORDCHANGE          	= 0x08;
    public final  static int VALUE_PIN_INITIALIZE          	= 0x09;
    public final  static int VALUE_CERTEXPORT	= 0x12;
    // Password Security
    public final  static int VALUE_KEYSECURITY_NONE         = 256;
    /**
     * These two modes start at 256, above every operation code, so the two groups never share a
     * value.
     */
    public final  static int VALUE_KEYSECURITY_NFILTER        	= 257;

    // network
	public final  static int VALUE_NETWORK_WIFI        	= 0x0001;
    /**
     * Network values are single bits, so they can be combined with OR and tested with AND.
     */
    public final  static int VALUE_NETWORK_3G       	= 0x0002;
    /**
     * 0xFFFF sets all low 16 bits, so masking with it keeps either network bit; for example,
     * 0xFFFF & 0x0002 gives 0x0002.
     */
    public final  static int VALUE_NETWORK_ALL          = 0xFFFF;

    // extension security
    public final  static int VALUE_CERTDOMAIN_NPKI         	= 0x0001;
    /**
     * Domain values are distinct powers of two (1, 2, 4, 8), and these four are exactly the cases
     * KTCertResourceID's switch recognises when choosing an icon.
     */
    public final  static int VALUE_CERTDOMAIN_GPKI         	= 0x0002;    
    public final  static int VALUE_CERTDOMAIN_EPKI         	= 0x0004;
    public final  static int VALUE_CERTDOMAIN_MPKI         	= 0x0008;    
    /**
     * ALL covers every domain bit for masking, but as an exact value it matches no case in
     * KTCertResourceID.getDrawableResourceID, which then returns 0; the same holds for any OR of
     * two domains, such as 0x0003.
     */
    public final  static int VALUE_CERTDOMAIN_ALL         	= 0xFFFF;
    
    // move certificate
    public final  static int VALUE_MOVECERT_EXPORT         	= 0x0001;
    /**
     * Export and import reuse 1 and 2, so a move type has to be read from its own key and not
     * compared with network or domain values.
     */
    public final  static int VALUE_MOVECERT_IMPORT         	= 0x0002;
	
	////////////////////////////////////////////////////////////////////////////////
	// 외부전송시 사용할 키 정의
	////////////////////////////////////////////////////////////////////////////////    
	public static final String KEY_SIGN_CERTIFICATE             = "KEY_SIGN_CERTIFICATE";                 // 서명 인증서
	/**
	 * Each key's text equals its own constant name; changing a string changes the entry name seen
	 * by whatever reads or writes it.
	 */
	public static final String KEY_SIGN_CERTIFICATE_TOBASE64    = "KEY_SIGN_CERTIFICATE_TOBASE64";        // 서명 인증서 Base64
	
	
	public static final String KEY_SIGN_TRYCOUNT= "KEY_SIGN_TRYCOUNT";                  // 인증서 비밀번호 오류횟수. ex)15
	
	public static final String KEY_SIGN_CERTDELETE="KEY_SIGN_CERTDELETE";                // 인증서 삭제정책. $N (N : 사용, <N : 미사용) ex)N;
	
	public static final String KEY_SIGN_TOBESIGNDATA                    ="KEY_SIGN_TOBESIGNDATA";                // 서명 데이터 normal 타입일때의 평문값
	
	public static final String KEY_SIGN_SIGNEDDATA                      ="KEY_SIGN_SIGNEDDATA";                  // 서명값 PKCS1.5 서명
	public static final String KEY_SIGN_SIGNEDDATA_TOBASE64             ="KEY_SIGN_SIGNEDDATA_TOBASE64";         // 서명값 Base64 PKCS1.5 서명
	
	public static final String KEY_SIGN_VIDRANDOM               	 ="KEY_SIGN_VIDRANDOM";                // VID Randum값
	public static final String KEY_SIGN_VIDRANDOM_TOBASE64      	 ="KEY_SIGN_VIDRANDOM_TOBASE64";       // VID Randum값 Base64
	
	public static final String KEY_SIGN_SUBJECTDN                     ="KEY_SIGN_SUBJECTDN";                // 인증서 subjectDN
	public static final String KEY_SIGN_SUBJECTDN_TOBASE64            ="KEY_SIGN_SUBJECTDN_TOBASE64";       // 인증서 subjectDN Base64
    
    /**
     * Keys from here on follow the same rule that the text equals the constant name.
     */
    public static final String KEY_SIGNCERT             	= "KEY_SIGNCERT";
    public static final String KEY_SIGNPRI             		= "KEY_SIGNPRI";
    public static final String KEY_KMCERT					= "KEY_KMCERT";
    public static final String KEY_KMPRI					= "KEY_KMPRI";
    public static final String KEY_SHOW             		= "KEY_SHOW";
    public static final String KEY_CERTISSUER       		= "KEY_CERTISSUER";
    public static final String KEY_CERTUSER         		= "KEY_CERTUSER";
    public static final String KEY_CERTDOMAIN			 	= "KEY_CERTDOMAIN";
    public static final String KEY_CERTPKITYPE				= "KEY_CERTPKITYPE";
    public static final String KEY_LV						= "KEY_LV";
    public static final String KEY_CERTOID					= "KEY_CERTOID";
    public static final String KEY_EXPIRETO         		= "KEY_EXPIRETO";
    
    public static final String KEY_MEMORYTYPE				= "KEY_MEMORYTYPE";
    
    public static final String KEY_INTERNETBTNMSG 	        = "KEY_INTERNETBTNMSG";
    public static final String KEY_INTRANETBTNMSG 	        = "KEY_INTRANETBTNMSG";
    
    public static final String KEY_PASSWORD	 				= "KEY_PASSWORD";
    public static final String KEY_MOVETYPE              	= "KEY_MOVETYPE";
	public static final String KEY_INFOMESSAGE				= "KEY_INFOMESSAGE";	
    public static final String KEY_LABELMESSAGE				= "KEY_LABELMESSAGE";

    public static final String KEY_TITLERESOURCEID 		    = "KEY_TITLERESOURCEID";
    public static final String KEY_ERRCODE 		            = "KEY_ERRCODE";
	
    public final static String KEY_CERTINDEX 				= "KEY_CERTINDEX";
    
    public final static String KEY_APPID    				= "KEY_APPID";
    public final static String KEY_IP       				= "KEY_IP";
    public final static String KEY_PORT     				= "KEY_PORT";

    public final static String KEY_APPID_INTRANET			= "KEY_APPID_INTRANET";
    public final static String KEY_IP_INTRANET				= "KEY_IP_INTRANET";
    public final static String KEY_PORT_INTRANET			= "KEY_PORT_INTRANET";
	
	public final static String KEY_IMPORT_SCREEN_ON  	 	= "KEY_IMPORT_SCREEN_ON";
	public final static String KEY_EXPORT_SCREEN_ON  	 	= "KEY_EXPORT_SCREEN_ON";
	public final static String KEY_IMPORT_TYPE_QR        	= "KEY_IMPORT_TYPE_QR";
	public final static String KEY_MRS_ERRORCODE            = "KEY_MRS_ERRORCODE";
    
	////////////////////////////////////////////////////////////////////////////////
	// 에러코드
	////////////////////////////////////////////////////////////////////////////////  
    
    public static final int KTCERTMGR_PARAMETER_MUST_NULL 		= 201;
    /**
     * Error codes are grouped by hundreds: 2xx for parameters, 3xx for license, 4xx for domain and
     * count, 5xx for certificate move and network, and 6xx for signing and network links.
     */
    public static final int KTCERTMGR_PARAMETER_MUST_NOT_NULL 	= 202;
    
    public static final int KTCERTMGR_LICENSE_EXPIRED       	= 301;    // 라이센스 만료.
    public static final int KTCERTMGR_LICENSE_CHECK  	        = 302;    // 라이센스 검증 실패.
    public static final int KTCERTMGR_LICENSE_DATA          	= 303;    // 라이센스 정보 얻기 실패
    public static final int KTCERTMGR_LICENSE_DECRYPT       	= 304;    // 라이센스 정보 복호화 실패.
    public static final int KTCERTMGR_LICENSE_GET_NOT_AFTER 	= 305;    // Not after 정보를 얻을 수 없습니다.
    public static final int KTCERTMGR_LICENSE_GET_CUR_TIME  	= 306;    // 현재시간 얻을 수 없습니다.
    public static final int KTCERTMGR_LICENSE_GET_APP  	        = 307;    // 어플리케이션 ID 얻을 수 없습니다.
    
    public static final int KTCERTMGR_CERTDOMAIN_NOT_EXIST   	= 401;	  // 인증서 도메인 타입이 다릅니다.
    public static final int KTCERTMGR_MAX_CERT_COUNT          	= 402;	  // 최대 인증서 개수입니다.

    /**
     * These 5xx values share numbers with codes in KTCert_Err that carry different names, so a
     * code must be read against the class that produced it.
     */
    public static final int KTCERTMGR_NETWORK_NOT_EXIST     	= 503;    // 네트워크 연결이 되어 있지 않습니다.
    
    public static final int KTCERTMGR_CERTMOVE_FAIL         	= 502;    // 인증서전송에 실패하였습니다.
    public static final int KTCERTMGR_CERTMOVE_USER_CANCLE  	= 501;    // 사용자가 인증서전송 요청을 취소하였습니다.
    public static final int KTCERTMGR_CERTMOVE_EMPTY_CERT   	= 504;    // 현재 공인인증서가 없습니다.
    public static final int KTCERTMGR_CERTMOVE_INVALID_CERTIFICATE 	= 505;    // 현재 공인인증서가 나의 인증서가 아닙니다.
    public static final int KTCERTMGR_CERTMOVE_NOT_MATCHED_KEY_PAIR 	= 506; // 동일한 인증서로 Key 생성에 실패하였습니다.
    public static final int KTCERTMGR_CERTMOVE_CRYPTO_FAIL  		= 507; // 내부 암호화 모듈 생성에 실패하였습니다.
	public static final int KTCERTMGR_CERTMOVE_RETRYOVER_AUTHCODE 	= 508; // 인증번호 재인증 시도횟수 초과 (파일전송상황이면 자동 실패처리)
    
    /**
     * Sign errors skip 605, so 606 follows 604 directly, and the MagicLine codes continue from
     * 607.
     */
    public static final int KTCERTMGR_SIGN_FAIL             	= 601;
    public static final int KTCERTMGR_SIGN_EMPTY_CERT       	= 602;
    public static final int KTCERTMGR_SIGN_WRONG_PASSWORD   	= 603;
    public static final int KTCERTMGR_SIGN_USER_CANCEL      	= 604;
    public static final int KTCERTMGR_SIGN_VERIFY_COUNT_PASSWORD    = 606;
    
	// MagicLine 
	public static final int KTCERTMGR_NETWORK_ERROR 			= 607;	   // 네트워크 에러 수신
	public static final int KTCERTMGR_NETWORK_ERROR_WIFI  		= 608;	// WiFi 연결 에러 수신
	public static final int KTCERTMGR_NETWORK_ERROR_3G   		= 609;	// 3G 연결 에러 수신
	public static final int MAGICLINE_URL_INIT_FAIL       		= 610;	// magicline 연결 에러 수신

    /**
     * Written in hex like the operation codes, yet outside every range above, so it cannot collide
     * with any of them.
     */
    public static final int LAUNCHER_GO_MANAGE          = 0x1C04;	// 인증서관리 화면으로 이동
	
}
