package com.soltato.magicmrs;

/** 
* MagicMRS와의 Jni 연동 
*/
public class MagicMRSv2 {
    static {
        // Both libraries load once, when the class is first initialized. If either is missing, an
        // UnsatisfiedLinkError is thrown at that point and no native method can be used.
        System.loadLibrary("DSToolkitV30Jni");
        System.loadLibrary("MagicMRSv2");
    }
    
    /** 
    * Native 세션 핸들 
    * @see #Jfinish(long) 
    * @see #Jinit() 
    * @see #JmakeFinishExportCert(long) 
    * @see #JmakeFinishImportCert(long, int, byte[]) 
    * @see #JmakeInitExportCert(long, byte[], byte[]) 
    * @see #JmakeInitImportCert(long, byte[]) 
    * @see #JparseFinishExportCert(long, byte[]) 
    * @see #JparseFinishImportCert(long, byte[]) 
    * @see #JparseInitExportCert(long, byte[]) 
    * @see #JparseInitImportCert(long, byte[]) 
    * @see #JsetExportCert(long, MRSCertificate, byte[]) 
    */
    private long sessionHandle = 0;

    /** 
    * 오류 정보 객체. setError()에서 값을 읽어온다. 
    * @see #getnRv() 
    * @see #setError() 
    * @see #nRv 
    */
    public MagicMRSErrorCode magicMRSErrorCode = new MagicMRSErrorCode();
    
    /**
     * These copy the values held in magicMRSErrorCode and are refreshed only by setError(). A
     * wrapper that returns early on null or empty input skips setError(), so these fields keep the
     * values from the previous call.
     */
    private int nRv = 0;
    private int nDSRv = 0;
    private int nServerRv = 0;
    private String serverErrorMsg = null;
    
    private native void Jfinish(long sessionHandle);
    private native long Jinit();
    private native byte[] JmakeFinishExportCert(long sessionHandle);
    private native byte[] JmakeFinishImportCert(long sessionHandle, int qrType, byte[] authCode);
    private native byte[] JmakeInitExportCert(long sessionHandle, byte[] orgInfo, byte[] appId);
    private native byte[] JmakeInitImportCert(long sessionHandle, byte[] orgInfo);
    private native int JparseFinishExportCert(long sessionHandle, byte[] responseData);
    private native MRSCertificate JparseFinishImportCert(long sessionHandle, byte[] responseData);
    private native MRSDisplayInfo JparseInitExportCert(long sessionHandle, byte[] responseData);
    private native MRSDisplayInfo JparseInitImportCert(long sessionHandle, byte[] responseData);
    private native int JsetExportCert(long sessionHandle, MRSCertificate cert, byte[] certPasswd);

    /** 
    * MagicMRSv2 객체를 해제한다. 
    * @see #Jfinish(long) 
    * @see #sessionHandle 
    */
    public void finish() {
        // The handle field is not cleared here, so later calls still pass the same handle. Only
        // init() replaces it.
        Jfinish(sessionHandle);
    }

    /** 
    * 오류 메세지 정보를 반환한다. 
    * @return 서버 오류 메세지 
    * @see #serverErrorMsg 
    */
    public String getServerErrorMsg() {
        return serverErrorMsg;
    }

    /** 
    * DS toolkit 오류 정보를 반환한다. 
    * @return DS toolkit 오류 
    * @see #nDSRv 
    */
    public int getnDSRv() {
        return nDSRv;
    }
    
    /** 
    * MagicMRS 오류 정보를 반환한다. 
    * @return MagicMRS 오류 
    * @see #nRv 
    */
    public int getnRv() { 
        return nRv; 
    }

    /** 
    * 서버 오류 정보를 반환한다. 
    * @return 서버 오류 
    * @see #nServerRv 
    */
    public int getnServerRv() {
        return nServerRv;
    }
    
    /** 
    * 객체 생성 및 세션 핸들을 받아온다. 
    * @see #sessionHandle 
    * @see #Jinit() 
    */
    public void init() {
        // Until this runs, every native call receives the initial handle 0.
        sessionHandle = Jinit();
    }

    /** 
    * 내보내기 인증서 발급 절차를 완료한다. 
    * @return 생성된 요청 데이터, 실패 시 null 
    * @see #JmakeFinishExportCert(long) 
    * @see #sessionHandle 
    * @see #setError() 
    */
    public String makeFinishExportCert() {
        // setError() runs whether or not output is null, so getnRv() explains a null return.
        // String conversions here and in every wrapper below use the platform default charset.
        byte[] output = JmakeFinishExportCert(sessionHandle);
        setError();
        if (output != null) {
            return new String(output);
        }
        return null;
    }
    
    /** 
    * 가져오기 인증서 등록 절차를 완료한다. 
    * @param qrType QR코드 인지 여부 
    * @param authCode 인증 코드 
    * @return 생성된 요청 데이터, 실패 시 null
    * @see #JmakeFinishImportCert(long, int, byte[]) 
    * @see #sessionHandle 
    * @see #setError() 
    */
    public String makeFinishImportCert(boolean qrType, String authCode) {
        byte[] output = null;
        if (authCode != null && !authCode.equals("")) {
            // qrType reaches native code as 1 for true and 0 for false. A null or empty authCode
            // returns null without calling native code or setError().
            output = JmakeFinishImportCert(sessionHandle, qrType ? 1 : 0, authCode.getBytes());
            setError();
            if (output != null) {
                return new String(output);
            }
        }
        return null;
    }

    /** 
    * 내보내기 인증서 발급 요청 데이터를 생성한다. 
    * @param magicMRSURL MagicMRS 서버 URL 
    * @param appID App ID 
    * @return 생성된 MRS Export Request
    * @see #JmakeInitExportCert(long, byte[], byte[]) 
    * @see #sessionHandle 
    * @see #setError() 
    */
    public String makeInitExportCert(String magicMRSURL, String appID) {
        byte[] output = null;
        // Only the URL is checked for null or empty input. appID must be non-null, or getBytes()
        // throws before the native call.
        if (magicMRSURL != null && !magicMRSURL.equals("")) {
            output = JmakeInitExportCert(sessionHandle, magicMRSURL.getBytes(), appID.getBytes());
            setError();
            if (output != null) {
                return new String(output);
            }
        }
        return null;
    }
    
    /** 
    * 가져오기 인증서 등록 요청 데이터를 생성한다. 
    * @param magicMRSURL MagicMRS 서버 URL 
    * @return 생성된 MRS Import Request
    * @see #JmakeInitImportCert(long, byte[]) 
    * @see #sessionHandle 
    * @see #setError() 
    */
    public String makeInitImportCert(String magicMRSURL) {
        // There is no input check here, so magicMRSURL must be non-null.
        byte[] output = JmakeInitImportCert(sessionHandle, magicMRSURL.getBytes());
        setError();
        if (output != null) {
            return new String(output);
        }
        return null;
    }

    /** 
    * 내보내기 인증서 발급 절차 완료 수신 데이터를 처리한다. 
    * @param responseData MRS Export Response 
    * @return Export Result
    * @see #JparseFinishExportCert(long, byte[]) 
    * @see #sessionHandle 
    * @see #setError() 
    */
    public int parseFinishExportCert(String responseData) {
        // responseData must be non-null. The returned int is passed through unchanged, and
        // MagicMRSProcess treats 0 as success.
        int output = JparseFinishExportCert(sessionHandle, responseData.getBytes());
        setError();
        return output;
    }
    
    /** 
    * 가져오기 인증서 등록 절차 완료 수신 데이터를 처리한다. 
    * @param responseData MRS Import Response 
    * @return 등록된 인증서 
    * @see #JparseFinishImportCert(long, byte[]) 
    * @see #sessionHandle 
    * @see #setError() 
    */
    public MRSCertificate parseFinishImportCert(String responseData) {
        MRSCertificate output = null;
        // Null or empty input returns null without a native call. The error fields then still hold
        // the values of the previous call.
        if (responseData != null && !responseData.equals("")) {
            output = JparseFinishImportCert(sessionHandle, responseData.getBytes());
            setError();
            return output;
        }
        return output;
    }

    /** 
    * 내보내기 인증서 발급 요청 수신 데이터를 처리한다. 
    * @param responseData MRS Export Response 
    * @return 내보내기 인증서 발급 요청 데이터에 대한 정보
    * @see #JparseInitExportCert(long, byte[]) 
    * @see #sessionHandle 
    * @see #setError() 
    */
    public MRSDisplayInfo parseInitExportCert(String responseData) {
        MRSDisplayInfo output = null;
        if (responseData != null && !responseData.equals("")) {
            output = JparseInitExportCert(sessionHandle, responseData.getBytes());
            setError();
            return output;
        }
        return output;
    }

    /** 
    * 가져오기 인증서 발급 요청 수신 데이터를 처리한다. 
    * @param responseData MRS Import Response 
    * @return 가져오기 인증시 등록 요청 데이터에 대한 정보
    * @see #JparseInitImportCert(long, byte[]) 
    * @see #sessionHandle 
    * @see #setError() 
    */
    public MRSDisplayInfo parseInitImportCert(String responseData) {
        MRSDisplayInfo output = null;
        if (responseData != null && !responseData.equals("")) {
            output = JparseInitImportCert(sessionHandle, responseData.getBytes());
            setError();
            return output;
        }
        return output;
    }

    /** 
    * 반환한 에러 정보를 설정한다. 
    * @see #magicMRSErrorCode 
    * @see #getnRv() 
    */
    public void setError() {
        // Every wrapper calls this right after its native call, so the getters describe that call.
        // It only reads magicMRSErrorCode and does not reset it.
        nRv = magicMRSErrorCode.getnRv();
        nDSRv = magicMRSErrorCode.getnDSRv();
        nServerRv = magicMRSErrorCode.getnServerRv();
        serverErrorMsg = magicMRSErrorCode.getserverErrorMsg();
    }

    /** 
    * 내보낼 인증서를 설정하고 비밀번호 버퍼를 0으로 지운다. 
    * @param cert 내보내기 인증서 발급 완료를 파싱의 결과값으로 설정된 인증서 
    * @param certPasswd 내보내기 인증서의 비밀번호 
    * @return 처리 결과 
    * @see #JsetExportCert(long, MRSCertificate, byte[]) 
    * @see #sessionHandle 
    * @see #setError() 
    */
    public int setExportCert(MRSCertificate cert, byte[] certPasswd) {
        // The caller's own array is passed. After return it holds only zeros, even when the native
        // call failed, so the caller cannot reuse it. certPasswd must be non-null.
        int output = JsetExportCert(sessionHandle, cert, certPasswd );
        //메모리 공간 초기화
        for (int i=0; i<certPasswd.length; i++) {
            certPasswd[i] = 0;
        }
        setError();
        return output;
    }
}
