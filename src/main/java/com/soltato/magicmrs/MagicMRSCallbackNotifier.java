/*
 * Turns a status code from the certificate exchange into an error code and message and hands them,
 * with an optional certificate, to the third-party callback held in MagicMRS. The defaults come
 * from the last error state of the shared MagicMRS.mMagicMRSV2. Specific status codes then replace
 * the code, the message or both.
 */
package com.soltato.magicmrs;

import android.content.Context;

import com.soltato.magicmrs.etc.ResourceHelper;

/** 
* 호출 함수의 결과값 
*/
public final class MagicMRSCallbackNotifier {
    private Context context = null;
    private int mode;
    
    public MagicMRSCallbackNotifier(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /** 
    * 상태 코드를 결과 코드와 메세지로 바꿔 외부 콜백에 전달한다. 
    * @param statusCode statusCode 
    * @param mrsCert 전달할 인증서, 없으면 null 
    */
    public final void sendResult(int statusCode, MRSCertificate mrsCert) {
        
        // Unmatched statuses keep these defaults. For example, status 42 passes on getnRv() and
        // the server message unchanged.
        int errCode = MagicMRS.mMagicMRSV2.getnRv();
        String errMsg = MagicMRS.mMagicMRSV2.getServerErrorMsg();
        if (statusCode == 2001) {
            errMsg = "MAGICMRS NETWORK ERROR";
            errCode = 2001;
        }
        if (statusCode == 1004) {
            errMsg = "MAGICMRS EXPORT SESSION TIMEOUT";
            errCode = 1004;
        }
        if (statusCode == 41) {
            errCode = 1006;
            // Looks up the localized text by resource name through ResourceHelper, so context must
            // be non-null for status 41.
            errMsg = context.getResources().getString(ResourceHelper.getStringId(context, "str_alert_error_message_1008"));
        }
        // Statuses 44, 45, 91, 92 and 43 replace only the code, so the message stays the server
        // error message read above.
        if (statusCode == 44) {
            errCode = 1007;
        }
        if (statusCode == 45) {
            errCode = 3001;
        }
        if (statusCode == 91) {
            errCode = 1008;
        }
        if (statusCode == 93) {
            errCode = 1011;
            errMsg  = "MAGICMRS CRYPTO FAIL";
        }
        if (statusCode == 92) {
            errCode = 1009;
        }
        if (statusCode == 0) {
            errCode = 0;
            errMsg = "MAGICMRS RESULT SUCCESS";
        }
        if (statusCode == 2002) {
            errMsg = "MAGICMRS URL INIT FAIL";
            errCode = 2002;
        }
        if ( statusCode == 43) {
            errCode = 1010;
        }
        if (statusCode == 1015) {
            errMsg = "MAGICMRS SCAN EXPIRED QRCODE";
            errCode = 1015;
        }
        if (statusCode == 999) {
            errMsg = "MAGICMRS USER CANCEL";
            errCode = 999;
        }
        
        MagicMRSResult result = new MagicMRSResult();
        result.setErrorCode(errCode);
        // mode comes from the constructor, so the callback can tell an export result (mode 1) from
        // an import result (modes 2 and 3).
        result.setErrorDescription(errMsg);
        // 3rd party callback
        MagicMRS.mThirdCallback.MRSCallbackResult(mode, result, mrsCert);
    }
}
