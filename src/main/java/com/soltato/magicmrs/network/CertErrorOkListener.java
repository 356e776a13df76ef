/*
 * Handles the yes button of the certificate error dialog. Its empty onClick means the dialog just
 * closes and nothing is reported.
 */
package com.soltato.magicmrs.network;

import android.content.DialogInterface;

public final class CertErrorOkListener implements DialogInterface.OnClickListener {
    public final CertErrorDialogTask dialogTask;

    public CertErrorOkListener(CertErrorDialogTask certErrorDialogTask) {
        this.dialogTask = certErrorDialogTask;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
