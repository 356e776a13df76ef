/*
 * Only getters are declared, so the fields start at 0 and null and change only through code
 * outside these methods.
 */
package com.soltato.magicmrs;

/** 
* Native 라이브러리가 호출마다 채우는 오류 정보 
*/
public class MagicMRSErrorCode {
    private int nRv = 0;
    private int nDSRv = 0;
    private int nServerRv = 0;
    private String serverErrorMsg = null;

    public int getnRv() {
        return nRv;
    }

    public int getnDSRv() {
        return nDSRv;
    }

    public int getnServerRv() {
        return nServerRv;
    }

    public String getserverErrorMsg() {
        return serverErrorMsg;
    }
}
