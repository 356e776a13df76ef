/*
 * Returns a device identifier from TelephonyManager.getDeviceId. It substitutes a fixed
 * twelve-digit string when the permissions are absent or the lookup throws, so callers never see
 * an exception from it.
 */
package com.soltato.certmanager.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

/**
 * <p/>
 * @class 설명 :<p>
 *        디바이스 정보를 추출하기 위한 클래스
 */
public class KTCertDeviceInfo {

    // 디바이스 정보를 얻지 못했을 때의 기본값
    private static final String DEFAULT_KEY = "123456789012";

    /**
     * @comment : IMEI값 가져오기
     */
    @SuppressLint("HardwareIds")
    public static String getPhoneNumber(Context context) {

        String phoneNumber = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The fallback applies only when all three of READ_SMS, READ_PHONE_NUMBERS and
            // READ_PHONE_STATE are denied; any one of them granted leads to getDeviceId.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                phoneNumber = DEFAULT_KEY;
            } else {
                phoneNumber = telephonyManager.getDeviceId();
            }
            return phoneNumber;
        } catch (Exception e) {
            phoneNumber = DEFAULT_KEY;
            return phoneNumber;
        }
    }
}
