/*
 * Base activity that holds the progress dialog, handler, memory and domain types, certificate
 * handler and permission helper, and reapplies license info each time the activity resumes.
 */
package com.soltato.certmanager;

import android.app.ProgressDialog;
import android.os.Handler;

import com.soltato.certmanager.util.CertificateHandler;
import com.soltato.certmanager.util.CheckPermissionUtil;
import com.soltato.dstoolkit.License;

import androidx.appcompat.app.AppCompatActivity;

public class KTCertCommon extends AppCompatActivity {

    public ProgressDialog dialog;
    public Handler handler;
    public int memoryType = 0;
    public int domainType = 1;

    public CertificateHandler certHandler = null;
    private boolean licenseChecked = false;

    public String lv = null;

    public CheckPermissionUtil checkPermUtil = null;

    /**
     * unLoad runs before clearCertData. With a null certHandler nothing happens.
     */
    public void certHandlerClose(boolean clearCert) {
        if(certHandler != null) {
            certHandler.unLoad();
            if(clearCert) {
                certHandler.clearCertData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // lv is passed as it is, and it stays null unless set elsewhere.
        License.setInfo(getApplicationContext(), lv);
    }
}
