/*
 * The code and the description start at 0 and null and change only through the setters.
 */
package com.soltato.magicmrs;

/** 
* 결과 코드와 설명 
*/
public class MagicMRSResult {
    private int errorCode = 0;
    private String errorDescription = null;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
