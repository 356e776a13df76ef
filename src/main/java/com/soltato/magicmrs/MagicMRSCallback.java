package com.soltato.magicmrs;

/** 
* 가져오기/내보내기 결과를 받는 외부 콜백 
*/
public interface MagicMRSCallback {
    void MRSCallbackResult(int requestType, MagicMRSResult result, MRSCertificate mrsCert);
}
