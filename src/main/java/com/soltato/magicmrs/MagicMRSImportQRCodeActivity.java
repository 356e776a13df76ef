/*
 * On first creation it starts a scan intent in QR mode. When the scan returns, it either reports
 * 999 with no certificate and finishes, or passes the scanned text as the auth code to a new
 * MagicMRSProcess started with 2.
 */
package com.soltato.magicmrs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soltato.magicmrs.etc.MagicMRSConfig;

/** 
* QR 코드로 인증서 가져오기: 기기의 스캐너(ZXing 스캔 인텐트)가 읽은 QR 코드를 인증번호로 쓴다. 
*/
public class MagicMRSImportQRCodeActivity extends Activity {
    private static final int REQUEST_SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated, for example after rotation, so the
        // scan is not launched a second time.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_MODE", "QR_CODE_MODE"), REQUEST_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            new MagicMRSCallbackNotifier(this, 2).sendResult(999, null);
            finish();
            return;
        }
        // Each scan result gets its own process, unlike the auth-code screen, which reuses one.
        MagicMRSProcess process = new MagicMRSProcess(this, 2, MagicMRS.mMagicMRSV2.makeInitImportCert(MagicMRSConfig.mURL), false);
        process.authCode = data.getStringExtra("SCAN_RESULT");
        process.start();
    }
}
