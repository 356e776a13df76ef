package com.soltato.magicmrs;

import android.content.Context;
import android.content.Intent;

import com.soltato.magicmrs.etc.MagicMRSConfig;

import java.net.MalformedURLException;
import java.net.URL;

/** 
* MagicMRS 인증서 중계 SDK 진입점 
*/
public class MagicMRS {
    public static MagicMRSv2 mMagicMRSV2 = null;
    public static MagicMRSCallback mThirdCallback = null;
    public static MRSDisplayInfo mrsDisplayInfo = null;

    private Context context = null;

    public MagicMRS(Context context, MagicMRSCallback callback) {
        this.context = context;
        mThirdCallback = callback;
    }

    /** 
    * Native 세션을 만든다. 
    */
    public void initializeMagicMRS() {
        mMagicMRSV2 = new MagicMRSv2();
        mMagicMRSV2.init();
    }

    /** 
    * 서버 URL과 포트를 설정한다. http(s) URL이 되지 않으면 bInvalidURL이 설정된다. 
    * @param url 서버 URL 
    * @param port 포트 
    */
    public void setURL(String url, String port) {
        try {
            URL parsed = new URL(url);
            MagicMRSConfig.mURL = new URL(parsed.getProtocol(), parsed.getHost(), Integer.parseInt(port), parsed.getFile()).toString();
            MagicMRSConfig.bInvalidURL = !parsed.getProtocol().matches("https?");
        } catch (MalformedURLException | NumberFormatException e) {
            MagicMRSConfig.bInvalidURL = true;
        }
    }

    /** 
    * 가져오기 화면을 시작한다. 
    * @param qrCode true: QR 코드 스캔, false: 인증번호 입력 
    */
    public void importCertificateWithQRCode(boolean qrCode) {
        context.startActivity(new Intent(context, qrCode ? MagicMRSImportQRCodeActivity.class : MagicMRSImportAuthCodeActivity.class));
    }
}
