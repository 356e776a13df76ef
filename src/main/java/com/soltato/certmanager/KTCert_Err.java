package com.soltato.certmanager;

/**
 * These codes overlap KTCertType's 5xx and 6xx error codes with different meanings, so check which
 * class produced a code.
 */
public class KTCert_Err {

	// 정상
	public static final int 	CERT_MGR_OK 				= 0;
	
	// 에러 코드
	public static final int 	CERT_MGR_FAIL 				= 500;
	/**
	 * Declared out of numeric order. The 50x codes run 501 to 504.
	 */
	public static final int		ERR_USER_CANCEL_IMP			= 503;		// 사용자가 인증서전송 요청을 취소 하였습니다.
	public static final int		ERR_EXPIRE_CERT				= 502;		// 인증서 전송이 실패하였습니다.
	public static final int		ERR_CONNECTION_FAIL			= 501;		// 네트워크 연결이 되어있지 않습니다.
	public static final int		ERR_BLANK_DATA				= 504;		// 현재 공인인증서가 없습니다.
	public static final int		ERR_SETHNADLER1				= 601;		// 인증서관리자 초기화 되지 않은 경우	-> KTCertMgr 설정 오류
	public static final int		ERR_SETHNADLER2				= 602;		// 인증서관리자 초기화 되지 않은 경우	-> CertMgrXSEcure 설정 오류
	public static final int		ERR_HNADLER_XSIGN			= 603;		// 서명 모듈 미 설정						-> 서명 모듈 설정
	public static final int		ERR_CERTPUSH				= 604;		// 인증서 발송 시 Push 서비스 오류
	
}
