package com.soltato.certmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

//인트로 액티비티, 인트로 화면을 보여주는 액티비티이다.
public class KTIntroActivity extends AppCompatActivity {

	private TextView versionText;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		versionText = findViewById(R.id.version);
		//버전을 설정해준다.
		versionText.setText("v 1.0.8");
		// 지연 효과를 위해 핸들러를 사용한다.
		Handler hd = new Handler();
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 1초후 인증서관리 화면으로 이동한다.
				Intent intent = new Intent(getApplicationContext(),KTCertMgrActivity.class);
				startActivity(intent);
				// Finishing the intro keeps the back button from returning to it.
				finish();
			}
		},1000);
	}
}
