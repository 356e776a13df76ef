/*
 * The session time and the QR string are fixed at construction. The bitmap starts null and is set
 * later through setQRImage, so getQRImage returns null until then.
 */
package com.soltato.magicmrs;

import android.graphics.Bitmap;

/** 
* 세션 시간과 내보내기 QR 코드 정보 
*/
public class MRSDisplayInfo {
    private final int sessionTime;
    private final String qrCode;
    private Bitmap qrImage = null;

    public MRSDisplayInfo(int sessionTime, String qrCode) {
        this.sessionTime = sessionTime;
        this.qrCode = qrCode;
    }

    public int getSessionTime() {
        return sessionTime;
    }

    public String getQRCode() {
        return qrCode;
    }

    public Bitmap getQRImage() {
        return qrImage;
    }

    public void setQRImage(Bitmap qrImage) {
        this.qrImage = qrImage;
    }
}
