package com.soltato.magicmrs;

/** 
* 내보내기 화면 정보(QR 코드, 세션 시간)를 받는 콜백 
*/
public interface MagicMRSExportCallback {
    void onMrsExCertViewInfo(MRSDisplayInfo displayInfo);
}
