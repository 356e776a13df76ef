package com.soltato.magicmrs.network;

import android.app.Activity;

import com.soltato.magicmrs.MagicMRS;
import com.soltato.magicmrs.MagicMRSProcess;
import com.soltato.magicmrs.MagicMRSResult;
import com.soltato.magicmrs.etc.MagicMRSConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * The connections and the last response live in static fields, so concurrent requests overwrite
 * each other's state.
 */
public final class RestClient {
    public static HttpURLConnection httpConnection = null;
    public static HttpsURLConnection httpsConnection = null;
    /**
     * Every request overwrites this. It is null after a reported failure and empty when an HTTP
     * reply is not 200.
     */
    public static String lastResponse = "";

    /**
     * Sends requestBody to MagicMRSConfig.mURL and passes the reply to the callback. If the result
     * is null, the activity is finished unless keepActivity is set.
     */
    public static final class CertRequestTask implements Runnable {
        private CertRequestCallback callback = null;
        private boolean keepActivity = false;
        private String requestBody = null;
        private int requestType = 0;
        private Activity activity = null;
        private int timeoutType = 0;

        /**
         * i is the request type passed to the error callback. i2 is the timeout type: 0 adds a 10
         * s read timeout. z keeps the activity open on failure. obj must be a String, or the cast
         * throws ClassCastException.
         */
        public CertRequestTask(int i, Object obj, CertRequestCallback certRequestCallback, Activity activity2, int i2, boolean z) {
            this.requestBody = (String) obj;
            this.activity = activity2;
            this.callback = certRequestCallback;
            this.timeoutType = i2;
            this.keepActivity = z;
            this.requestType = i;
        }

        public final void run() {
            if (MagicMRSConfig.bInvalidURL) {
                this.callback.onInvalidUrl();
            } else if (MagicMRSConfig.mURL.substring(0, 5).equalsIgnoreCase("https")) {
                RestClient.lastResponse = RestClient.sendHttps(this.requestType, MagicMRSConfig.mURL, "UTF-8", this.requestBody, this.activity, this.timeoutType, this.keepActivity);
                // Null means the error was already reported through mThirdCallback, so the
                // callback is skipped.
                if (RestClient.lastResponse == null) {
                    if (!this.keepActivity) {
                        this.activity.finish();
                    }
                } else if (this.callback != null) {
                    this.callback.onResponse(RestClient.lastResponse);
                }
            } else {
                RestClient.lastResponse = RestClient.sendHttp(this.requestType, MagicMRSConfig.mURL, this.requestBody, this.timeoutType);
                if (RestClient.lastResponse == null) {
                    if (!this.keepActivity) {
                        this.activity.finish();
                    }
                } else if (this.callback != null) {
                    this.callback.onResponse(RestClient.lastResponse);
                }
            }
        }
    }

    /**
     * Posts str3 over TLS and decodes the reply with charset str2. Each line gets "\n" appended,
     * so a body "a\r\nb" returns "a\nb\n". After reporting error 2001 it returns null; a cancelled
     * IOException returns the text read so far.
     */
    public static String sendHttps(int i, String str, String str2, String str3, Activity activity, int i2, boolean z) {
        String str4 = "";
        BufferedReader bufferedReader = null;
        try {
            (httpsConnection = openSslConnection(i, str, activity, i2, z)).setRequestMethod("POST");
            httpsConnection.connect();
            httpsConnection.setInstanceFollowRedirects(true);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpsConnection.getOutputStream());
            outputStreamWriter.write(str3);
            outputStreamWriter.flush();
            httpsConnection.getResponseCode();
            InputStream inputStream = httpsConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, str2));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                str4 = String.valueOf(str4) + readLine + "\n";
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e2) {
            // a cancelled request is not reported as an error
            if (!(e2 instanceof IOException) || e2.getMessage() == null || !e2.getMessage().contains("Canceled")) {
                // Every reported failure also resets MagicMRSProcess.inProgress.
                MagicMRSResult magicMRSResult = new MagicMRSResult();
                magicMRSResult.setErrorCode(2001);
                magicMRSResult.setErrorDescription(e2.toString());
                MagicMRS.mThirdCallback.MRSCallbackResult(i, magicMRSResult, null);
                MagicMRSProcess.inProgress = false;
                return null;
            }
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e3) {
                }
            }
            // Cleared so the static field does not keep a disconnected connection.
            if (httpsConnection != null) {
                httpsConnection.disconnect();
                httpsConnection = null;
            }
        }
        return str4;
    }

    /**
     * Plain HTTP variant. The body is encoded with the platform default charset and the reply is
     * read as UTF-8. Any status other than 200 returns an empty string, not null.
     */
    public static String sendHttp(int i, String str, String str2, int i2) {
        String str3 = "";
        try {
            httpConnection = (HttpURLConnection) new URL(str).openConnection();
            httpConnection.setConnectTimeout(10000);
            // Only timeout type 0 bounds the read at 10 s. Other values keep the HttpURLConnection
            // default of 0, which waits indefinitely.
            if (i2 == 0) {
                httpConnection.setReadTimeout(10000);
            }
            httpConnection.setDoOutput(true);
            httpConnection.setDoInput(true);
            httpConnection.setRequestProperty("Accept-Charset", "UTF-8");
            httpConnection.setRequestProperty("Cache-Control", "no-cache");
            httpConnection.setRequestProperty("Content-Type", "application/json");
            httpConnection.setRequestProperty("Accept", "application/json");
            OutputStream outputStream = httpConnection.getOutputStream();
            outputStream.write(str2.getBytes());
            outputStream.flush();
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == 200) {
                if (httpConnection != null) {
                    InputStream inputStream = httpConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        str3 = String.valueOf(str3) + readLine + "\n";
                    }
                }
            }
        } catch (Exception e) {
            // a cancelled request is not reported as an error
            if (!(e instanceof IOException) || e.getMessage() == null || !e.getMessage().contains("Canceled")) {
                MagicMRSResult magicMRSResult = new MagicMRSResult();
                magicMRSResult.setErrorCode(2001);
                magicMRSResult.setErrorDescription(e.toString());
                MagicMRS.mThirdCallback.MRSCallbackResult(i, magicMRSResult, null);
                MagicMRSProcess.inProgress = false;
                return null;
            }
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return str3;
    }

    /**
     * Configures the connection but does not connect. If the TLS context cannot be built, it
     * reports error 2001 and returns null.
     */
    private static HttpsURLConnection openSslConnection(int i, String str, final Activity activity, final int i2, boolean z) throws IOException {
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(str).openConnection();
        httpsURLConnection.setConnectTimeout(10000);
        if (i2 == 0) {
            httpsURLConnection.setReadTimeout(10000);
        }
        httpsURLConnection.setDoOutput(true);
        httpsURLConnection.setDoInput(true);
        httpsURLConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try {
            SSLContext instance = SSLContext.getInstance("TLS");
            // Null key managers and random source mean no client certificate and the default
            // SecureRandom.
            instance.init(null, new TrustManager[]{new CertCheckTrustManager(activity, z)}, null);
            httpsURLConnection.setSSLSocketFactory(instance.getSocketFactory());
            return httpsURLConnection;
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            MagicMRSResult magicMRSResult = new MagicMRSResult();
            magicMRSResult.setErrorCode(2001);
            magicMRSResult.setErrorDescription(e.toString());
            MagicMRS.mThirdCallback.MRSCallbackResult(i, magicMRSResult, null);
            MagicMRSProcess.inProgress = false;
            return null;
        }
    }
}
