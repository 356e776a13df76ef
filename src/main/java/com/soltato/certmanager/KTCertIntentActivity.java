/*
 * Entry point reached through a URI whose query parameters cmd, cert, pri and package choose the
 * work. For "certget", it waits a second on the intro screen, starts KTCertMgrActivity for a
 * result, and relays that result's key bytes and codes back to its own caller before finishing.
 * For "certpush", it forwards the cert and pri strings to KTCertMgrActivity without waiting for an
 * answer, or shows an error dialog when either is missing. "certmgr", an unknown cmd or a missing
 * URI leave the intro screen up with nothing else done.
 */
package com.soltato.certmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.soltato.certmanager.util.CertificateHandler;

import androidx.annotation.Nullable;

public class KTCertIntentActivity extends Activity {

    public KTCertIntentActivity() {
        cmdMgr = "certmgr";
        cmdGet = "certget";
        cmdPush = "certpush";
        derExt = "der";
        pfxExt = "pfx";
    }

    /**
     * Query values are kept in fields because the delayed Runnables read them a second after
     * parseIntent returns.
     */
    private String cmd;
    private String packageName;
    private String cert;
    private String pri;
    private String extra;

    private TextView versionView;

    public final String cmdMgr;
    public final String cmdGet;
    public final String cmdPush;
    public final String derExt;
    public final String pfxExt;
    private byte[] certBytes;
    private byte[] priBytes;

    /**
     * successCode is matched against the "result" extra from KTCertMgrActivity, and like errorCode
     * it is sent back as this activity's own "result" extra.
     */
    private int successCode = 0;
    private int errorCode = 11;
    public CertificateHandler certHandler = null;


    /**
     * Reads the launch URI once from onCreate; with no URI or no cmd, it returns without
     * scheduling anything.
     */
    private void parseIntent() {
        Uri daemonURI = getIntent().getData();
        if( null != daemonURI ) {
            cmd = daemonURI.getQueryParameter("cmd");
            cert = daemonURI.getQueryParameter("cert");
            pri = daemonURI.getQueryParameter("pri");
            packageName = daemonURI.getQueryParameter("package");
            if (null != cmd) {
                switch ( cmd ) {
                    case "certmgr":
                        break;
                    case "certget":
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(KTCertIntentActivity.this, KTCertMgrActivity.class);
                                intent.putExtra("cmd", cmd);
                                intent.putExtra("cert", cert);
                                intent.putExtra("pri", pri);
                                intent.putExtra("packageName", packageName);
                                // Request code 1 is the only one onActivityResult handles, and the
                                // package name is forwarded only on this path.
                                startActivityForResult(intent, 1);
                            }
                        }, 1000);
                        break;
                    case "certpush":
                        if( null != cert ) {
                            if (null != pri) {
                                final Intent intent = new Intent(this, KTCertMgrActivity.class);
                                intent.putExtra("cmd", cmd);
                                intent.putExtra("cert", cert);
                                intent.putExtra("pri", pri);
                                Handler handler1 = new Handler();
                                handler1.postDelayed(new Runnable() {
                                    public void run() {
                                        // Started without a result request and followed by finish,
                                        // so this activity's own caller gets no setResult data for
                                        // a push.
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 1000);
                            } else {
                                showDialog01("보낸 인증서의 개인키가 NULL입니다.\n다른 인증서로 시도해 주세요.");
                                finish();
                            }
                        } else {
                            showDialog01("보낸 인증서가 NULL입니다.\n다른 인증서로 시도해 주세요.");
                            finish();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Every reply to the caller goes through here and ends the activity. isSuccess is the activity
     * result code: RESULT_OK on success, and 0, which equals RESULT_CANCELED, for each error.
     */
    public void intentSetResult( @Nullable byte[] cert, @Nullable byte[] pri, int result, int reason, int isSuccess) {
        Intent intent = new Intent();
        intent.putExtra("cert", cert);
        intent.putExtra("pri", pri);
        intent.putExtra("result", result);
        intent.putExtra("reason", reason);
        setResult(isSuccess, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( null != data ) {
            certBytes = data.getByteArrayExtra("cert");
            priBytes = data.getByteArrayExtra("pri");
            // Defaults mark missing extras. A result of 22 matches neither code and ends with
            // reason 501, and a reason of 1000 alongside errorCode is replaced by 503.
            int result = data.getIntExtra("result", 22);
            int reason = data.getIntExtra("reason", 1000);
            switch (requestCode) {
                case 1: // KTCertMgrActivity 에서 온 경우
                    // A success result still needs both byte arrays. If either is null, control
                    // falls through, result 0 is not errorCode, and the caller gets errorCode with
                    // reason 501.
                    if ( result == successCode ) {
                        if( null != certBytes ) {
                            if( null != priBytes ) {
                                intentSetResult(certBytes, priBytes, successCode, 0, RESULT_OK);
                                break;
                            }
                        }
                    }
                    if ( result == errorCode ) {
                        if(reason != 1000)
                            intentSetResult(null, null, errorCode, reason, 0);
                        else
                            intentSetResult(null, null, errorCode, 503, 0);
                        break;
                    }
                    else
                        intentSetResult(null, null, errorCode, 501, 0);
                    break;
            }
        }
        else
        {
            // A missing data Intent, as when KTCertMgrActivity closes without setting a result, is
            // reported as errorCode with reason 503.
            intentSetResult(null, null, errorCode, 503, 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
        versionView = findViewById(R.id.version);
        versionView.setText("v 1.0.8");
        parseIntent();
    }

    /**
     * One-button blocking dialog: cancel and outside taps are disabled, so only OK closes it,
     * which dismisses the dialog and finishes the activity.
     */
    public void showDialog01(String errStr) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog2);

        Button cancelButton = dialog.findViewById(R.id.button);
        Button okButton = dialog.findViewById(R.id.button2);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        cancelButton.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);

        TextView messageView = dialog.findViewById(R.id.message);
        messageView.setText(errStr);

        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }
}
