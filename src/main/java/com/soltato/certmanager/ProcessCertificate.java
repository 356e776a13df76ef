/*
 * Writes a certificate received through the relay to the phone's certificate media with
 * MagicXSign, then opens the confirmation screen with the certificate's name, issuer, type, expiry
 * and serial. The details are read through a CertificateHandler before anything is written, so a
 * failure while reading them leaves the media unchanged. Every failure ends in the same dialog,
 * carrying either the library's error code or ERR_CERTPUSH.
 */
package com.soltato.certmanager;

import android.content.Intent;

import com.soltato.certmanager.util.Certificate;
import com.soltato.certmanager.util.CertificateHandler;
import com.soltato.certmanager.util.MemoryCheck;
import com.soltato.magicmrs.MRSCertificate;
import com.soltato.magicxsign.MagicXSign;
import com.soltato.magicxsign.MagicXSign_Exception;

/**
 * Stores a certificate imported through the MRS relay in the app's store, as certPush does, and shows it
 * in KTCertConfirm2Activity, started for request code 40 so that the manager refreshes its list.
 */
public class ProcessCertificate {

    private final KTCertMgrActivity activity;

    public ProcessCertificate(KTCertMgrActivity activity) {
        this.activity = activity;
    }

    public void writeCert(MRSCertificate mrsCert) {
        try {
            MagicXSign signOnPhone = new MagicXSign();
            signOnPhone.Init(activity, 0);
            signOnPhone.MEDIA_Load(1, 3, 1, 3, null);

            CertificateHandler certHandler = new CertificateHandler(activity);
            certHandler.setCertificateHandler(MemoryCheck.externalMemoryAvailable(), activity.domainType);
            certHandler.getCertificate(signOnPhone, 1, mrsCert.getSignCert());
            // The first list entry is taken as this certificate; an empty list throws here and
            // ends in the generic catch below.
            Certificate cert = certHandler.getCertificateList().get(0);

            signOnPhone.MEDIA_WriteCertAndPriKey(mrsCert.getSignCert(), mrsCert.getSignKey(), 1);
            // The key-management pair is written only when both its certificate and its key are
            // non-null; half a pair is skipped without error.
            if (mrsCert.getKmCert() != null && mrsCert.getKmKey() != null) {
                signOnPhone.MEDIA_WriteCertAndPriKey(mrsCert.getKmCert(), mrsCert.getKmKey(), 2);
            }

            Intent intent = new Intent(activity, KTCertConfirm2Activity.class);
            intent.putExtra("dName", certHandler.getCertificate(mrsCert.getSignCert()).getName());
            intent.putExtra("dIssuer", certHandler.getIssuerDnParse(0));
            intent.putExtra("dType", cert.getCertOIDToString());
            intent.putExtra("dExpireDate", cert.getShortExpirationTo());
            intent.putExtra("dSerial", cert.getSerial());
            activity.startActivityForResult(intent, 40);
        } catch (MagicXSign_Exception e) {
            // This specific catch must stay ahead of the generic one, so the library's own code
            // reaches the dialog.
            activity.showDialog02("인증서 저장을 실패했습니다. \n다른 인증서로 시도해 보시기 바랍니다.", e.getErrorCode());
        } catch (Exception e) {
            activity.showDialog02("인증서 저장을 실패했습니다. \n다른 인증서로 시도해 보시기 바랍니다.", KTCert_Err.ERR_CERTPUSH);
        }
    }
}
