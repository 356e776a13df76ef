/*
 * Posts a JSON body to MagicMRSConfig.mURL and hands the reply text to a CertRequestCallback.
 * CertRequestTask chooses the path. The invalid-URL flag goes to onInvalidUrl, an https URL goes
 * through sendHttps with a CertCheckTrustManager from openSslConnection, and any other URL goes
 * through sendHttp. Both senders report failures to MagicMRS.mThirdCallback as code 2001, clear
 * MagicMRSProcess.inProgress and return null. On null the task finishes the activity unless
 * keepActivity is set. The connection and the last reply sit in static fields shared by every
 * call.
 */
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

public final class RestClient {
    /**
     * sendHttps resets httpsConnection to null after disconnecting, but sendHttp leaves
     * httpConnection pointing at its closed connection.
     */
    public static HttpURLConnection httpConnection = null;
    public static HttpsURLConnection httpsConnection = null;
    /**
     * Holds the last reply, or null after a reported failure.
     */
    public static String lastResponse = "";

    /**
     * run reads MagicMRSConfig when it executes, not when the task is built.
     */
    public static final class CertRequestTask implements Runnable {
        private CertRequestCallback callback = null;
        private boolean keepActivity = false;
        private String requestBody = null;
        private int requestType = 0;
        private Activity activity = null;
        private int timeoutType = 0;

        /**
         * requestType is passed to the error callback. timeoutType 0 adds a 10 s read timeout.
         * keepActivity keeps the activity open on failure.
         */
        public CertRequestTask(int requestType, String requestBody, CertRequestCallback callback, Activity activity, int timeoutType, boolean keepActivity) {
            this.requestBody = requestBody;
            this.activity = activity;
            this.callback = callback;
            this.timeoutType = timeoutType;
            this.keepActivity = keepActivity;
            this.requestType = requestType;
        }

        public final void run() {
            if (MagicMRSConfig.bInvalidURL) {
                this.callback.onInvalidUrl();
            } else if (MagicMRSConfig.mURL.substring(0, 5).equalsIgnoreCase("https")) {
                RestClient.lastResponse = RestClient.sendHttps(this.requestType, MagicMRSConfig.mURL, "UTF-8", this.requestBody, this.activity, this.timeoutType, this.keepActivity);
                // null means the error was already reported, so onResponse is skipped. An empty
                // string, such as a non-200 reply on the HTTP path, still reaches onResponse.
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
     * Posts requestBody over TLS and decodes the reply with charset. Each line gets "\n" appended,
     * so a body "a\r\nb" returns "a\nb\n". After reporting error 2001 it returns null; a cancelled
     * IOException returns the text read so far.
     */
    public static String sendHttps(int requestType, String url, String charset, String requestBody, Activity activity, int timeoutType, boolean keepActivity) {
        String response = "";
        BufferedReader bufferedReader = null;
        try {
            (httpsConnection = openSslConnection(requestType, url, activity, timeoutType, keepActivity)).setRequestMethod("POST");
            httpsConnection.connect();
            httpsConnection.setInstanceFollowRedirects(true);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpsConnection.getOutputStream());
            outputStreamWriter.write(requestBody);
            outputStreamWriter.flush();
            // The status code is not checked here. For statuses of 400 and above, getInputStream
            // throws, and the catch reports that as 2001.
            httpsConnection.getResponseCode();
            InputStream inputStream = httpsConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                response = response + readLine + "\n";
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            // a cancelled request is not reported as an error
            if (!(e instanceof IOException) || e.getMessage() == null || !e.getMessage().contains("Canceled")) {
                MagicMRSResult magicMRSResult = new MagicMRSResult();
                magicMRSResult.setErrorCode(2001);
                magicMRSResult.setErrorDescription(e.toString());
                MagicMRS.mThirdCallback.MRSCallbackResult(requestType, magicMRSResult, null);
                MagicMRSProcess.inProgress = false;
                return null;
            }
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            if (httpsConnection != null) {
                httpsConnection.disconnect();
                // After this reset, the field is non-null only while a TLS request is in flight.
                httpsConnection = null;
            }
        }
        return response;
    }

    /**
     * This is the plain-HTTP path. setDoOutput turns the request into a POST, the body is encoded
     * with the platform default charset, and the reply is decoded as UTF-8. Only status 200 is
     * read, so any other status returns "" instead of null, and no error is reported.
     */
    public static String sendHttp(int requestType, String url, String requestBody, int timeoutType) {
        String response = "";
        try {
            httpConnection = (HttpURLConnection) new URL(url).openConnection();
            httpConnection.setConnectTimeout(10000);
            // The connect timeout is always 10000 ms. The 10 s read timeout applies only when
            // timeoutType is 0; any other value leaves reads with no limit.
            if (timeoutType == 0) {
                httpConnection.setReadTimeout(10000);
            }
            httpConnection.setDoOutput(true);
            httpConnection.setDoInput(true);
            httpConnection.setRequestProperty("Accept-Charset", "UTF-8");
            httpConnection.setRequestProperty("Cache-Control", "no-cache");
            httpConnection.setRequestProperty("Content-Type", "application/json");
            httpConnection.setRequestProperty("Accept", "application/json");
            OutputStream outputStream = httpConnection.getOutputStream();
            outputStream.write(requestBody.getBytes());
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
                        response = response + readLine + "\n";
                    }
                }
            }
        } catch (Exception e) {
            // a cancelled request is not reported as an error
            if (!(e instanceof IOException) || e.getMessage() == null || !e.getMessage().contains("Canceled")) {
                MagicMRSResult magicMRSResult = new MagicMRSResult();
                magicMRSResult.setErrorCode(2001);
                magicMRSResult.setErrorDescription(e.toString());
                MagicMRS.mThirdCallback.MRSCallbackResult(requestType, magicMRSResult, null);
                MagicMRSProcess.inProgress = false;
                return null;
            }
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return response;
    }

    /**
     * Sets the same timeouts as sendHttp and a JSON content type. It then installs an SSLContext
     * whose only trust manager is a CertCheckTrustManager bound to the activity, so a rejected
     * chain both fails the handshake and shows the dialog. Connecting is left to the caller.
     */
    private static HttpsURLConnection openSslConnection(int requestType, String url, Activity activity, int timeoutType, boolean keepActivity) throws IOException {
        // The cast depends on the caller's https prefix check. A non-TLS connection would throw
        // ClassCastException, which sendHttps reports as 2001.
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
        httpsURLConnection.setConnectTimeout(10000);
        if (timeoutType == 0) {
            httpsURLConnection.setReadTimeout(10000);
        }
        httpsURLConnection.setDoOutput(true);
        httpsURLConnection.setDoInput(true);
        httpsURLConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // With null key managers and a null SecureRandom, no client certificate is offered and
            // the default random source is used.
            sslContext.init(null, new TrustManager[]{new CertCheckTrustManager(activity, keepActivity)}, null);
            httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            return httpsURLConnection;
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            MagicMRSResult magicMRSResult = new MagicMRSResult();
            magicMRSResult.setErrorCode(2001);
            magicMRSResult.setErrorDescription(e.toString());
            MagicMRS.mThirdCallback.MRSCallbackResult(requestType, magicMRSResult, null);
            MagicMRSProcess.inProgress = false;
            return null;
        }
    }
}
