/*
 * Shows the details of a certificate passed in by intent. When the user confirms, it checks the
 * app's stored certificates for one with the same name, issuer, type and expiry date but a
 * different serial number. If such a duplicate exists, a dialog asks the user to choose;
 * otherwise, or if the check fails, the activity finishes at once. Each result it returns goes
 * through intentSet, which sets RESULT_OK and closes the activity.
 */
package com.soltato.certmanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soltato.certmanager.util.Certificate;
import com.soltato.certmanager.util.CertificateHandler;
import com.soltato.certmanager.util.MemoryCheck;
import com.soltato.certmanager.util.StringUtil;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public class KTCertConfirm2Activity extends Activity {
    private KTCertListData certData;

    private TextView nameView;
    private TextView issuerView;
    private TextView typeView;
    private TextView expireView;
    private TextView expireTextView;

    private boolean callImport = false;

    public CertificateHandler certHandler = null;

    public int memoryType = 0;
    public int domainType = 1;

    private String serialNumber;
    private int certIndex;

    /**
     * Matching compares display strings: the text views filled from the intent against each stored
     * entry's name, parsed issuer DN, OID string and the first 10 characters of its expiration. A
     * stored expiration shorter than 10 characters makes substring throw, and the catch then
     * returns result 0.
     */
    public void checkCert() {
        try {
            boolean checked = false;
            certHandler = new CertificateHandler(this);
            certHandler.setCertificateHandler(MemoryCheck.externalMemoryAvailable(), domainType);
            int count = certHandler.getCertCount(false);

            for (int i = 0; i < count; i++) {
                if(nameView.getText().toString().equals(certHandler.getCertificateList().get(i).getName()) && issuerView.getText().toString().equals(certHandler.getIssuerDnParse(i))
                        && typeView.getText().toString().equals(certHandler.getCertificateList().get(i).getCertOIDToString())
                        && expireTextView.getText().toString().equals(certHandler.getExpirationTo(i).substring(0, 10))
                ) {
                    // An entry with identical fields and the same serial is the certificate itself
                    // and is skipped. Only a differing serial counts as a duplicate, and the first
                    // one found stops the loop.
                    if(!serialNumber.equals(certHandler.getCertificateList().get(i).getSerial())) {
                        setAlertDialog("앱내에 동일한 인증서가 있습니다. \n해당 인증서로 저장하시겠습니까?");

                        checked = true;
                        break;
                    }
                }
            }
            if(!checked) {
                intentSet(0, RESULT_OK);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while loading or comparing, including a null serialNumber when the
            // intent has no dSerial, falls back to the same result as finding no duplicate.
            intentSet(0, RESULT_OK);
        }
    }

    public void init() {
        nameView = findViewById(R.id.tv_name);
        issuerView = findViewById(R.id.tv_issuer);
        typeView = findViewById(R.id.tv_cert_type);
        expireView = findViewById(R.id.tv_expire_date);
        expireTextView = findViewById(R.id.expire_text);

        Intent intent = getIntent();

        nameView.setText(intent.getStringExtra("dName"));
        issuerView.setText(intent.getStringExtra("dIssuer"));
        typeView.setText(intent.getStringExtra("dType"));
        expireTextView.setText(intent.getStringExtra("dExpireDate"));
        serialNumber = intent.getStringExtra("dSerial");

        Button okBtn = findViewById(R.id.confirm_ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCert();
            }
        });
    }

    /**
     * Media types 0 and 1 are sent back as the SD extra, and any other value returns an intent
     * without it. Both paths set the result before finish so that the caller receives it.
     */
    public void intentSet(int mediaType, int resultCode) {
        if(mediaType == 0 || mediaType == 1) {
            Intent intent = new Intent();
            intent.putExtra("SD", mediaType);
            setResult(resultCode, intent);
            finish();
        } else {
            Intent intent = new Intent();
            setResult(resultCode, intent);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cert_confirm_view2);

        init();
    }

    public void sdCert() {
        try {
            ArrayList<Certificate> arrayCertificate;

            // Uses the base context instead of the activity, unlike checkCert.
            certHandler = new CertificateHandler(getBaseContext());

            certHandler.setCertificateHandler(MemoryCheck.externalMemoryAvailable(), domainType);
            int count = certHandler.getCertCount(false);
            arrayCertificate = certHandler.getCertificateList();

            ArrayList<KTCertListData> certListData = new ArrayList<KTCertListData>();

            for (int i = 0; i < count; i++) {
                certListData.add(new KTCertListData(arrayCertificate.get(i).getName(),
                        certHandler.getIssuerDnParse(i),
                        arrayCertificate.get(i).getCertOIDToString(),
                        certHandler.getExpirationTo(i).substring(0, 10),
                        arrayCertificate.get(i).getMediaType(), callImport));
            }

            // The entry at certIndex decides the route. Media type 1 returns SD 1 directly and
            // type 2 runs the duplicate check, while any other type returns nothing and leaves the
            // activity open.
            if(arrayCertificate.get(certIndex).getMediaType() == 1) {
                intentSet(1, RESULT_OK);

            } else if(arrayCertificate.get(certIndex).getMediaType() == 2) {
                checkCert();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAlertDialog(String alert) {
        // When this activity is embedded in a parent activity, the dialog is built on the parent's
        // context.
        Activity superActivity = getParent();

        AlertDialog.Builder dialog = null;

        if(superActivity == null) {
                dialog = new AlertDialog.Builder(this);

        } else {
            dialog = new AlertDialog.Builder(superActivity);
        }

        // Buttons are attached only for the duplicate message that checkCert passes: cancel
        // returns SD 1 and confirm returns SD 0.
        if (alert == "앱내에 동일한 인증서가 있습니다. \n해당 인증서로 저장하시겠습니까?") {

            dialog.setMessage(StringUtil.changeBigHtmlString(alert))
                    .setNegativeButton(StringUtil.changeBigHtmlString("취소"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            intentSet(1, RESULT_OK);
                        }
                    })
                    .setPositiveButton(StringUtil.changeBigHtmlString("확인"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            intentSet(0, RESULT_OK);
                        }
                    });
        }
        dialog.show();
    }

}
