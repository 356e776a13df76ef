/*
 * Handles the no button after a failed certificate check. It reports error 2003 to
 * MagicMRS.mThirdCallback, using a request type chosen from the activity's class name. It then
 * finishes the activity unless keepActivity was set.
 */
package com.soltato.magicmrs.network;

import android.content.DialogInterface;

import com.soltato.magicmrs.MagicMRS;
import com.soltato.magicmrs.MagicMRSResult;

public final class CertErrorCancelListener implements DialogInterface.OnClickListener {
    public final CertErrorDialogTask dialogTask;

    public CertErrorCancelListener(CertErrorDialogTask certErrorDialogTask) {
        this.dialogTask = certErrorDialogTask;
    }

    public final void onClick(DialogInterface dialog, int which) {
        MagicMRSResult magicMRSResult = new MagicMRSResult();
        magicMRSResult.setErrorCode(2003);
        magicMRSResult.setErrorDescription("MAGICMRS SSL CERT VERIFY FAIL");
        // The simple class name picks the type: MagicMRSImportAuthCodeActivity gives 3,
        // MagicMRSImportQRCodeActivity gives 2, and any other activity gives 1.
        if ("MagicMRSImportAuthCodeActivity".equals(this.dialogTask.trustManager.activity.getClass().getSimpleName().trim())) {
            MagicMRS.mThirdCallback.MRSCallbackResult(3, magicMRSResult, null);
        } else {
            if ("MagicMRSImportQRCodeActivity".equals(this.dialogTask.trustManager.activity.getClass().getSimpleName().trim())) {
                MagicMRS.mThirdCallback.MRSCallbackResult(2, magicMRSResult, null);
            } else {
                MagicMRS.mThirdCallback.MRSCallbackResult(1, magicMRSResult, null);
            }
        }
        if (!this.dialogTask.trustManager.keepActivity) {
            this.dialogTask.trustManager.activity.finish();
        }
    }
}
