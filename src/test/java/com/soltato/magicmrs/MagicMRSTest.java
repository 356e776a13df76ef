/*
 * Runs the certificate relay client end to end under Robolectric against a RelayServer stub on
 * loopback port 443. The stub is started once for the class and holds sealed certificates keyed by
 * auth code. Each test builds a fresh host Activity and a MagicMRS whose callback pushes {type,
 * error code, certificate} into a queue. The helpers play the scan or typed-code screens from the
 * intents the host starts, then poll that queue while idling the main looper, because results come
 * from the relay thread. Certificates are compared byte for byte, field by field.
 */
package com.soltato.magicmrs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.soltato.magicmrs.etc.MagicMRSConfig;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.mrs.MagicMRSNative;
import stubs.mrs.RelayServer;

@RunWith(RobolectricTestRunner.class)
public class MagicMRSTest {
    /**
     * Shared by every test; put() stores a sealed certificate under an auth code for a later
     * import to fetch.
     */
    private static RelayServer relay;
    /**
     * Filled by the callback on whatever thread delivers it; next() takes one entry per call.
     */
    private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
    /**
     * Four distinct payloads, so swapped or truncated fields fail assertSameCertificate.
     */
    private final MRSCertificate sent = new MRSCertificate("sign cert".getBytes(UTF_8), "sign key".getBytes(UTF_8),
            "km cert".getBytes(UTF_8), "km key".getBytes(UTF_8));
    private Activity host;
    private MagicMRS mrs;

    @BeforeClass
    public static void startRelay() throws Exception {
        // Port 443 matches the port setUp passes to setURL; the unreachable-relay case switches to
        // 444, where nothing listens.
        relay = new RelayServer(new InetSocketAddress("127.0.0.1", 443));
    }

    @AfterClass
    public static void stopRelay() {
        relay.stop();
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Error code 0 means success in the assertions that read result[1].
        mrs = new MagicMRS(host, (type, result, cert) -> results.add(new Object[] {type, result.getErrorCode(), cert}));
        mrs.initializeMagicMRS();
        mrs.setURL("https://mrs.example/mrsv2/", "443");
    }

    @Test
    public void importByQrCodeReceivesTheSealedCertificate() throws Exception {
        // The certificate is sealed under the same code the scan returns, so the import succeeds
        // only when the scanned code matches it.
        relay.put("10203040", MagicMRSNative.seal("10203040", sent));
        Activity screen = scan("10203040");
        Object[] result = next();
        // result[1] is the error code and result[2] the received certificate.
        assertEquals(0, result[1]);
        assertSameCertificate(sent, (MRSCertificate) result[2]);
        // The process finishes its screen on the relay thread right after the callback.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) Thread.sleep(10);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongCodeEndsQrImportButAsksAgainForTypedCode() throws Exception {
        // Nothing is stored under this code, so the scanned import ends at once with 1015 and no
        // retry.
        scan("55555555");
        assertEquals(1015, next()[1]);

        relay.put("11112222", MagicMRSNative.seal("11112222", sent));
        // false selects typed-code entry; the screen is built by hand from the intent the host
        // started, because Robolectric does not launch it.
        mrs.importCertificateWithQRCode(false);
        Activity screen = Robolectric.buildActivity(MagicMRSImportAuthCodeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The form's first child is the code field and its second the submit button; this lookup
        // depends on that layout order.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("99990000");
        form.getChildAt(1).performClick();
        // A wrong typed code brings up a retry dialog instead of ending the import; confirming it
        // lets the same form submit again.
        AlertDialog retry = awaitDialog();
        assertTrue(shadowOf(retry).getMessage().toString().contains("wrong or expired auth code"));
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) form.getChildAt(0)).setText("11112222");
        form.getChildAt(1).performClick();
        Object[] result = next();
        assertEquals(0, result[1]);
        assertSameCertificate(sent, (MRSCertificate) result[2]);
    }

    @Test
    public void exportShowsTheCodeAsQrAndEndsWhenAnImporterTakesIt() throws Exception {
        // The export side works on the shared static MagicMRSv2, so the certificate and password
        // are set before the init request is built from it.
        MagicMRS.mMagicMRSV2.setExportCert(sent, "password".getBytes(UTF_8));
        MagicMRSProcess export = new MagicMRSProcess(host, 1, MagicMRS.mMagicMRSV2.makeInitExportCert(MagicMRSConfig.mURL, "test"), false);
        BlockingQueue<MRSDisplayInfo> shown = new LinkedBlockingQueue<>();
        // Sets a 200x200 QR size and a callback that queues each display info, both before
        // start().
        export.qrWidth = export.qrHeight = 200;
        export.exportCallback = shown::add;
        export.start();
        // Waits up to 20 seconds for the first display; if none arrives, poll returns null and the
        // test fails on the dereference.
        Bitmap qr = shown.poll(20, TimeUnit.SECONDS).getQRImage();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Decodes the bitmap's ARGB pixels with ZXing to recover the code, as a second device's
        // camera would.
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

        // another device imports with the code read from the QR image
        MagicMRSv2 importer = new MagicMRSv2();
        importer.init();
        // Acts as the second device by posting the finish-import request straight to the
        // configured URL, so the relay hands over the certificate the exporter sealed.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(MagicMRSConfig.mURL).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(importer.makeFinishImportCert(true, code).getBytes(UTF_8));
        assertSameCertificate(sent, importer.parseFinishImportCert(new String(connection.getInputStream().readAllBytes(), UTF_8)));
        // The exporter reports 0 once the importer has taken the certificate.
        assertEquals(0, next()[1]);
    }

    @Test
    public void unreachableOrInvalidRelayIsReported() throws Exception {
        // No listener on 444 gives 2001; an ftp URL on the right port gives 2002.
        mrs.setURL("https://mrs.example/mrsv2/", "444");
        scan("10203040");
        assertEquals(2001, next()[1]);
        mrs.setURL("ftp://mrs.example/mrsv2/", "443");
        scan("10203040");
        assertEquals(2002, next()[1]);
    }

    /**
     * Starts QR import, builds the scan screen from the intent the host started, and checks that
     * it asks for the ZXing SCAN action. It then answers with RESULT_OK and the code in
     * SCAN_RESULT. The screen is returned so a caller can wait for it to finish.
     */
    private Activity scan(String code) {
        mrs.importCertificateWithQRCode(true);
        Activity screen = Robolectric.buildActivity(MagicMRSImportQRCodeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        return screen;
    }

    /**
     * Polls up to 200 times at 100 ms each, about 20 seconds, and idles the main looper between
     * polls so callbacks posted to the main thread can run; throws if nothing arrives.
     */
    private Object[] next() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Object[] result = results.poll(100, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no result");
    }

    /**
     * Same waiting scheme as next(), but ProgressDialog is skipped: it is an AlertDialog subclass
     * and can be the latest dialog while the request is in flight.
     */
    private static AlertDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && !(dialog instanceof ProgressDialog)) {
                return dialog;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog");
    }

    private static void assertSameCertificate(MRSCertificate expected, MRSCertificate actual) {
        assertArrayEquals(expected.getSignCert(), actual.getSignCert());
        assertArrayEquals(expected.getSignKey(), actual.getSignKey());
        assertArrayEquals(expected.getKmCert(), actual.getKmCert());
        assertArrayEquals(expected.getKmKey(), actual.getKmKey());
    }
}
