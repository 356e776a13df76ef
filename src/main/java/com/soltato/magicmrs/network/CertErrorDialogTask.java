/*
 * CertCheckTrustManager posts this Runnable to the UI thread after a failed certificate check. It
 * shows a notice whose yes and no buttons are wired to CertErrorOkListener and
 * CertErrorCancelListener, each holding this task to reach the activity.
 */
package com.soltato.magicmrs.network;

import android.app.AlertDialog;

import com.soltato.magicmrs.etc.ResourceHelper;

public final class CertErrorDialogTask implements Runnable {
    public final CertCheckTrustManager trustManager;

    public CertErrorDialogTask(CertCheckTrustManager certCheckTrustManager) {
        this.trustManager = certCheckTrustManager;
    }

    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.trustManager.activity);
        // Back or an outside tap can't dismiss the dialog, so the user must pick a button. Only
        // the no button reports the error.
        builder.setCancelable(false);
        String message = this.trustManager.activity.getResources().getString(ResourceHelper.getStringId(this.trustManager.activity, "str_ssl_cert_verify"));
        builder.setTitle(this.trustManager.activity.getResources().getString(ResourceHelper.getStringId(this.trustManager.activity, "str_notice"))).setMessage(message).setPositiveButton(this.trustManager.activity.getResources().getString(ResourceHelper.getStringId(this.trustManager.activity, "str_yes")), new CertErrorOkListener(this)).setNegativeButton(this.trustManager.activity.getResources().getString(ResourceHelper.getStringId(this.trustManager.activity, "str_no")), new CertErrorCancelListener(this)).show();
    }
}
