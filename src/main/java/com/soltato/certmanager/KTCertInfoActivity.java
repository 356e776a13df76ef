/*
 * Shows a fixed web page in a WebView with JavaScript enabled and keeps every link it follows
 * inside that WebView. The back key steps through the page history before the activity's own back
 * handling runs, and the cancel icon closes the screen.
 */
package com.soltato.certmanager;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class KTCertInfoActivity extends AppCompatActivity {

    private ImageView cancelButton;
    private WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cert_information_view);

        webView = findViewById(R.id.info_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://app-info.example/adcertAppInfo/android_cert_use.html");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClientClass());

        cancelButton = findViewById(R.id.info_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when the WebView has no earlier page does the back key fall through to default
        // handling, which leaves the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public class WebViewClientClass extends WebViewClient
    {
        /**
         * The constructor is private, yet the enclosing activity can still call it, because Java
         * lets an outer class reach its inner class's private members.
         */
        private WebViewClientClass() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Loading the URL here and returning true means this WebView, not another app, handles
            // every link.
            webView.loadUrl(url);

            return true;
        }
    }

}
