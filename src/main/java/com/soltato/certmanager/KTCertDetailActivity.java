/*
 * Displays one certificate's summary and full detail, read from the Serializable extras
 * "CERT_DATA" and "CERT_DETAIL_DATA". The detail fields fill the detail_data string resource,
 * which is rendered as HTML, and an expiry label shows only when CertificateUtiles reports the
 * expire state. Without both extras, a failure toast appears and the activity finishes.
 */
package com.soltato.certmanager;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltato.certmanager.util.CertificateUtiles;

import androidx.annotation.Nullable;

public class KTCertDetailActivity extends Activity {

    private void showCertDetail() {
        TextView nameText = findViewById(R.id.tv_name);
        TextView issuerText = findViewById(R.id.tv_issuer);
        TextView certTypeText = findViewById(R.id.tv_cert_type);
        TextView expireText = findViewById(R.id.expire_text);
        TextView detailDataText = findViewById(R.id.detail_cert_data_tv);
        TextView expireDateText = findViewById(R.id.tv_expire_date2);

        KTCertListData certData = (KTCertListData) getIntent().getSerializableExtra("CERT_DATA");
        KTCertDetailData detailCertData = (KTCertDetailData) getIntent().getSerializableExtra("CERT_DETAIL_DATA");

        // Summary fields are set whenever certData exists, even when the detail extra is missing
        // and the screen will close below.
        if (certData != null) {
            nameText.setText(certData.getName());
            issuerText.setText(certData.getIssuer());
            certTypeText.setText(certData.getCertType());
            expireText.setText(certData.getExpireDate());
        }
        if (certData != null && detailCertData != null) {
            nameText.setText(certData.getName());
            issuerText.setText(certData.getIssuer());
            certTypeText.setText(certData.getCertType());
            expireText.setText(certData.getExpireDate());

            // The state comes from the same expiry string the summary shows, so that string's
            // format must be one getExpirationState accepts.
            int state = CertificateUtiles.getExpirationState(certData.getExpireDate());

            if (state == CertificateUtiles.EXPIRATION_STATE_EXPIRE) {
                expireDateText.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE still reserves the label's space, so the layout does not shift between
                // the two states.
                expireDateText.setVisibility(View.INVISIBLE);
            }

            // Arguments are positional and must match the placeholder order in
            // R.string.detail_data. For example, getPolicyId is the 14th argument and getPolicy
            // the 15th, so swapping them in either place swaps the shown values.
            detailDataText.setText(Html.fromHtml(getResources().getString(R.string.detail_data, detailCertData.getVersion(), detailCertData.getSerial(), detailCertData.getIssuerDn(), detailCertData.getExpirationFrom(), detailCertData.getExpirationTo(), detailCertData.getSubjectDn(), detailCertData.getPublicKeyAlgo(), detailCertData.getPublicKey(), detailCertData.getSubjectAltName(), detailCertData.getAia(), detailCertData.getAki(), detailCertData.getSki(), detailCertData.getKeyUsage(), detailCertData.getPolicyId(), detailCertData.getPolicy(), detailCertData.getCrl(), detailCertData.getSignatureAlgorithm())));
        } else {
            Toast.makeText(this, "정보 전달 실패", Toast.LENGTH_SHORT).show();
            // finish does not return from this method, so the cancel listener below is still
            // attached before the activity closes.
            finish();
        }

        ImageView cancel = findViewById(R.id.detail_cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cert_detail_view);
        showCertDetail();
    }

}
