/*
 * Shows a read-only confirmation screen filled from the string extras "dName", "dIssuer", "dType"
 * and "dExpireDate", and answers its caller with RESULT_OK when the OK button is tapped. onCreate
 * must set the layout before init runs, because init looks up every view in that layout.
 */
package com.soltato.certmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soltato.certmanager.util.CertificateHandler;

import androidx.annotation.Nullable;

public class KTCertConfirm3Activity extends Activity {

    public CertificateHandler certHandler = null;
    public int memoryType = 0;
    public int domainType = 1;

    private TextView nameView;
    private TextView issuerView;
    private TextView certTypeView;
    private TextView expireDateView;
    private TextView expireTextView;

    private KTCertListData certData;
    private String certName;
    private int state;

    /**
     * Binds the views and the OK handler. Calling it before setContentView would leave the views
     * null, and the first setText would throw.
     */
    public void init() {
        nameView = findViewById(R.id.tv_name);
        issuerView = findViewById(R.id.tv_issuer);
        certTypeView = findViewById(R.id.tv_cert_type);
        expireDateView = findViewById(R.id.tv_expire_date);
        expireTextView = findViewById(R.id.expire_text);

        Intent intent = getIntent();

        nameView.setText(intent.getStringExtra("dName"));
        issuerView.setText(intent.getStringExtra("dIssuer"));
        certTypeView.setText(intent.getStringExtra("dType"));
        // The expiry text goes to expireTextView, while expireDateView is looked up but keeps
        // whatever the layout gives it.
        expireTextView.setText(intent.getStringExtra("dExpireDate"));

        Button okBtn = findViewById(R.id.confirm_ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply holds no extras, so RESULT_OK is the whole answer, and finish then
                // returns control to the caller.
                Intent returnData = new Intent();
                setResult(RESULT_OK, returnData);
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cert_confirm_view2);
        init();
    }
}
