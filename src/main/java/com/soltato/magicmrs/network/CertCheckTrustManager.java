/*
 * Checks a server's certificate chain by passing it to the platform's default X509 trust manager.
 * If that rejects the chain, it posts a CertErrorDialogTask to the activity's UI thread and
 * rethrows, so the TLS handshake still fails. The activity and keepActivity are read back later by
 * the dialog's button listeners through the task.
 */
package com.soltato.magicmrs.network;

import android.app.Activity;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class CertCheckTrustManager implements X509TrustManager {
    public final Activity activity;
    public final boolean keepActivity;

    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public CertCheckTrustManager(Activity activity, boolean keepActivity) {
        this.activity = activity;
        this.keepActivity = keepActivity;
    }

    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    // the chain is checked against the platform's default trust store; on failure the user is notified on the UI thread
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            defaultTrustManager().checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // runOnUiThread lets the dialog be built from whatever thread the handshake runs on.
            // The exception is rethrown without waiting for the user, so the request fails either
            // way.
            this.activity.runOnUiThread(new CertErrorDialogTask(this));
            throw e;
        }
    }

    /**
     * A fresh factory is built on each check. init with a null KeyStore loads the system's trusted
     * CAs, and the first X509TrustManager found is used.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }
}
