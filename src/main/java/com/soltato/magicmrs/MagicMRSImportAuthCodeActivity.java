/*
 * Builds its layout in code: a digits-only field above an ok button. Each press copies the field's
 * text into a MagicMRSProcess and starts it. The process is created on the first press with 3 and
 * the init data that mMagicMRSV2 makes for mURL. This needs MagicMRS.initializeMagicMRS to have
 * run first, because mMagicMRSV2 is null until then.
 */
package com.soltato.magicmrs;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soltato.magicmrs.etc.MagicMRSConfig;
import com.soltato.magicmrs.etc.ResourceHelper;

/** 
* 인증번호로 인증서 가져오기: 사용자가 내보내는 기기에 표시된 인증번호를 입력한다. 
*/
public class MagicMRSImportAuthCodeActivity extends Activity {
    /**
     * Null until the first ok press; the same instance is then reused for later presses.
     */
    private MagicMRSProcess process = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText authCodeInput = new EditText(this);
        authCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Both texts are looked up by resource name in the host app's package.
        authCodeInput.setHint(ResourceHelper.getStringId(this, "str_auth_code_hint"));
        Button okButton = new Button(this);
        okButton.setText(ResourceHelper.getStringId(this, "str_ok"));
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The same process is kept, so after the retry dialog only the finish request is resent.
                if (process == null) {
                    process = new MagicMRSProcess(MagicMRSImportAuthCodeActivity.this, 3, MagicMRS.mMagicMRSV2.makeInitImportCert(MagicMRSConfig.mURL), false);
                }
                // The field is read again on every press, so a retry sends whatever is typed at
                // that moment.
                process.authCode = authCodeInput.getText().toString();
                process.start();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(authCodeInput);
        layout.addView(okButton);
        setContentView(layout);
    }
}
