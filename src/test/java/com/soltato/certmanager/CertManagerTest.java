/*
 * Drives the certificate manager's screens under Robolectric. Activities open from intents
 * resolved against the manifest, views are clicked, and the main looper is idled; screens and
 * dialogs are read back as text lines through Screens. Certificates are made once per class by
 * TestCerts and written as NPKI folders, either into the app's files directory or into a fresh
 * temporary SD card directory. A RelayServer on loopback serves sealed certificates for the QR
 * import. Helper methods bundle the multi-step flows (the link round trip, the QR import, relaying
 * a result) so each test reads as a sequence of screens.
 */
package com.soltato.certmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.soltato.magicmrs.MRSCertificate;
import com.soltato.magicxsign.MagicXSign;
import com.soltato.testutil.TestCerts;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.mrs.MagicMRSNative;
import stubs.mrs.RelayServer;

/** The certificate manager's flows, through its activities as the manifest and the app join them. */
@RunWith(RobolectricTestRunner.class)
public class CertManagerTest {

    /**
     * Shared by every test: started once before the class and stopped after it; importByQr stores
     * sealed payloads in it.
     */
    private static RelayServer relay;
    /**
     * lee (-10) is the certificate the list shows as expired and park (20) the one flagged as
     * about to expire. kimRenewed differs from kim only in its first argument.
     */
    private static TestCerts.Cert kim, kimRenewed, park, lee;
    private Application app;

    @BeforeClass
    public static void makeCertsAndStartRelay() throws Exception {
        TestCerts certs = new TestCerts();
        // kim gets a non-null second argument, and its row shows that value as the name. park and
        // lee pass null, and their rows show the whole first argument.
        kim = certs.user("김철수()0011001", "김철수", "1.2.410.200005.1.1.1", 365, "pass1234!");
        kimRenewed = certs.user("김철수()0011009", "김철수", "1.2.410.200005.1.1.1", 365, "pass1234!");
        park = certs.user("박민수()0011003", null, "1.2.410.200004.5.2.1.2", 20, "pass1234!");
        lee = certs.user("이영희()0011002", null, "1.2.410.200004.5.2.1.2", -10, "pass1234!");
        relay = new RelayServer(new InetSocketAddress("127.0.0.1", 443));
    }

    @AfterClass
    public static void stopRelay() {
        relay.stop();
    }

    /** As on a device where the user allowed storage: the SD card mounted, the permission granted. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new temporary directory for each test, so NPKI folders written to the SD card by one
        // test are not offered in the next.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sdcard"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The manager checks this permission; deniedStoragePermissionAsksAndEnds revokes it to
        // take the other path.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void introHandsOverToTheListOfStoredCertificates() throws Exception {
        store(kim, park, lee);
        // Opens whatever the manifest names as the launcher activity, as a device would.
        Activity intro = Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals("v 1.0.8", ((TextView) intro.findViewById(R.id.version)).getText().toString());
        // Advances the looper clock one second so the intro's pending handover runs; after it,
        // Screens.next opens what the intro started.
        idle(1);
        // Expected rows by state: the expired one shows only its marker, the near-expiry one shows
        // the date plus a marker, and the valid one just the date. Each ends with the delete
        // image, bracketed because it is clickable.
        assertEquals(Arrays.asList(
                "row: 이영희()0011002 | 금융결제원 | 범용개인 | 만료된 인증서 | (만료된 인증서) | [삭제]",
                "row: 박민수()0011003 | 금융결제원 | 범용개인 | 만료일 | " + expiry(park) + " | (만료 임박) | [삭제]",
                "row: 김철수 | 금융결제원 | 범용(개인) | 만료일 | " + expiry(kim) + " | [삭제]"), rows(Screens.next(intro)));
        assertTrue(intro.isFinishing());
    }

    /** One row holder shows an expired, then an expiring, then the expired certificate again, as when scrolled. */
    @Test
    public void recycledRowShowsOnlyItsOwnExpiryState() {
        // Item 0 expired long ago and item 1 expires in ten days; both go through one holder, so
        // any view the first bind changes must be reset by the next.
        KTAdapter adapter = new KTAdapter(new ArrayList<>(Arrays.asList(
                new KTCertListData("a", "b", "c", "2001-01-01", 1, false),
                new KTCertListData("a", "b", "c", java.time.LocalDate.now().plusDays(10).toString(), 1, false))));
        KTAdapter.CustomViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(app), 0);
        // Binding 0, then 1, then 0 again mimics a holder reused while scrolling.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.expireText.getVisibility());
        assertEquals(View.INVISIBLE, holder.expireDate2.getVisibility());
        assertEquals(View.INVISIBLE, holder.certImg3.getVisibility());
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.INVISIBLE, holder.certImg2.getVisibility());
    }

    @Test
    public void sdCardCertificatesAreOfferedAndCopiedOnYes() throws Exception {
        // Writes a valid and an expired certificate onto the SD card before the manager opens, so
        // opening it finds them and shows the offer dialog.
        TestCerts.writeNpki(Environment.getExternalStorageDirectory(), kim);
        TestCerts.writeNpki(Environment.getExternalStorageDirectory(), lee);
        Activity manager = manager();
        assertTrue(Screens.dialog().get(0).startsWith("\"NPKI폴더\" 메모리에"));
        // R.id.button declines the offer; afterwards the list view is not in the manager's view
        // hierarchy.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button));
        assertNull(manager.findViewById(R.id.kt_list_view));

        manager = manager();
        // R.id.button2 accepts. Only kim's row appears, so the expired lee is not among the
        // certificates copied.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        assertEquals(1, rows(manager).size());
        assertTrue(rows(manager).get(0).startsWith("row: 김철수 |"));
    }

    @Test
    public void rowOpensTheDetailsWhoseCloseButtonReturns() throws Exception {
        store(kim);
        Activity manager = manager();
        // The row's cert_first_box is the tap target that opens the detail screen; the delete
        // image is a separate view.
        click(row(manager, 0).findViewById(R.id.cert_first_box));
        Activity detail = Screens.next(manager);
        assertEquals("김철수", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        String details = ((TextView) detail.findViewById(R.id.detail_cert_data_tv)).getText().toString();
        // Passes the details text as the failure message so a mismatch shows what the screen held.
        assertTrue(details, details.contains("발급자 식별명 : " + TestCerts.CA_DN) && details.contains("정책ID : 1.2.410.200005.1.1.1"));
        click(detail.findViewById(R.id.detail_cancel_btn));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void deleteAsksAndDeletesOnlyOnYes() throws Exception {
        store(kim, park);
        Activity manager = manager();
        click(row(manager, 0).findViewById(R.id.cert_delete_btn));
        assertEquals(Arrays.asList("인증서를 삭제하시겠습니까?", "[취소]", "[확인]"), Screens.dialog());
        // button keeps both rows; button2 on the second attempt removes the first row, leaving
        // kim.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button));
        assertEquals(2, rows(manager).size());

        click(row(manager, 0).findViewById(R.id.cert_delete_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        assertEquals(1, rows(manager).size());
        assertTrue(rows(manager).get(0).startsWith("row: 김철수 |"));
    }

    @Test
    public void infoButtonShowsTheUsagePageUntilBackOrClose() throws Exception {
        Activity manager = manager();
        click(manager.findViewById(R.id.cert_info_btn));
        // The same started intent is used twice below, so closing by button and by the back key
        // are each checked on a fresh page.
        Intent info = shadowOf(manager).getNextStartedActivity();
        Activity page = Screens.open(info);
        assertEquals("https://app-info.example/adcertAppInfo/android_cert_use.html",
                shadowOf((WebView) page.findViewById(R.id.info_web_view)).getLastLoadedUrl());
        click(page.findViewById(R.id.info_cancel_btn));
        assertTrue(page.isFinishing());
        page = Screens.open(info);
        // Both a key down and a key up are sent, as a real back press would send them.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void qrImportStoresTheRelayedCertificateAndTheListHoldsIt() throws Exception {
        // Keeps the controller so the manager can be paused and resumed after the import; the rows
        // are checked only after that.
        ActivityController<? extends Activity> manage = Screens.start(new Intent(app, KTCertMgrActivity.class));
        Activity manager = manage.get();
        // Returns the manager's request with code 40, the confirm screen showing the relayed
        // certificate.
        ShadowActivity.IntentForResult confirm = importByQr(manager, kim, "10203040");
        Activity shown = Screens.open(confirm.intent);
        assertEquals("김철수", ((TextView) shown.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(expiry(kim), ((TextView) shown.findViewById(R.id.expire_text)).getText().toString());
        click(shown.findViewById(R.id.confirm_ok_btn));
        assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
        // SD 0 is the extra set on a plain confirm; the next test gets 1 when the user cancels the
        // duplicate prompt.
        assertEquals(0, shadowOf(shown).getResultIntent().getIntExtra("SD", -1));
        // Robolectric does not route results between activities, so the confirm screen's result is
        // handed to the manager by hand.
        shadowOf(manager).receiveResult(confirm.intent, Activity.RESULT_OK, shadowOf(shown).getResultIntent());
        // The new row appears only after this pause and resume, the point where the test expects
        // the manager to reread its store.
        manage.pause().resume();
        assertTrue(rows(manager).get(0).startsWith("row: 김철수 |"));
    }

    /** The same holder, issuer, type and expiry under another serial: the user is asked; cancel returns SD 1. */
    @Test
    public void confirmAsksWhenTheStoreHoldsTheSameCertificateUnderAnotherSerial() throws Exception {
        store(kim);
        Activity manager = manager();
        // kimRenewed carries the same holder, name and policy as the stored kim, which is what
        // raises the duplicate prompt.
        Activity shown = Screens.open(importByQr(manager, kimRenewed, "20304050").intent);
        click(shown.findViewById(R.id.confirm_ok_btn));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("앱내에 동일한 인증서가 있습니다. 해당 인증서로 저장하시겠습니까?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString().replace("\n", ""));
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, shadowOf(shown).getResultIntent().getIntExtra("SD", -1));
    }

    @Test
    public void certGetHandsTheChosenCertificateToTheCaller() throws Exception {
        store(kim, lee);
        // Installs a caller package with a label so the consent dialog has an app name to show for
        // the certget request.
        PackageInfo caller = new PackageInfo();
        caller.packageName = "com.example.bank";
        caller.applicationInfo = new ApplicationInfo();
        caller.applicationInfo.packageName = caller.packageName;
        caller.applicationInfo.nonLocalizedLabel = "예제은행";
        shadowOf(app.getPackageManager()).installPackage(caller);

        Activity[] get = certGet();
        // Index 1 is kim, because the expired lee sorts first in these rows, as in the intro test.
        click(row(get[1], 1).findViewById(R.id.cert_first_box));
        assertEquals("예제은행", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.appName)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        Intent result = relayResult(get);
        assertEquals(Activity.RESULT_OK, shadowOf(get[0]).getResultCode());
        // A success carries result 0 with the certificate and private key bytes exactly as stored.
        assertEquals(0, result.getIntExtra("result", -1));
        assertArrayEquals(kim.cert, result.getByteArrayExtra("cert"));
        assertArrayEquals(kim.key, result.getByteArrayExtra("pri"));

        get = certGet();
        click(row(get[1], 0).findViewById(R.id.cert_first_box));
        assertTrue(Screens.dialog().get(0).startsWith("만료된 인증서 입니다."));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        // Choosing the expired certificate and confirming its warning ends with reason 502.
        assertEquals(502, relayResult(get).getIntExtra("reason", -1));

        get = certGet();
        click(get[1].findViewById(R.id.main_3rd_cancel_btn));
        // Cancelling the list itself gives reason 503.
        assertEquals(503, relayResult(get).getIntExtra("reason", -1));
    }

    /** KTCertIntentActivity's answer to its caller for each result the manager can give. */
    @Test
    public void linkMapsTheManagersResultToResultAndReason() throws Exception {
        KTCertIntentActivity link = (KTCertIntentActivity) Screens.open(new Intent(app, KTCertIntentActivity.class));
        // Each row is: the manager's result, the reason extra (0 leaves it out), whether cert and
        // key are set, then the expected result and reason. For example {0, 0, 0, 11, 501}: result
        // 0 without a certificate is answered with result 11 and reason 501. {11, 502, ...} shows
        // that a reason the manager supplies is passed on unchanged.
        int[][] cases = { // result, reason extra (0: none), cert and key given -> result, reason
                {0, 0, 1, 0, 0}, {0, 0, 0, 11, 501}, {11, 0, 0, 11, 503}, {11, 502, 0, 11, 502}, {22, 0, 0, 11, 501}};
        for (int[] c : cases) {
            Intent data = new Intent().putExtra("result", c[0]);
            if (c[1] != 0) data.putExtra("reason", c[1]);
            if (c[2] == 1) data.putExtra("cert", kim.cert).putExtra("pri", kim.key);
            // Calls onActivityResult directly, so the same link activity answers every case in
            // turn, and each answer replaces the last one.
            link.onActivityResult(1, Activity.RESULT_OK, data);
            Intent answer = shadowOf(link).getResultIntent();
            assertEquals(Arrays.toString(c), c[3], answer.getIntExtra("result", -1));
            // The default here is -1, so an expected 0 means the reason extra is present with
            // value 0, not missing.
            assertEquals(Arrays.toString(c), c[4], answer.getIntExtra("reason", -1));
        }
        // A cancelled result with no data at all is also answered with reason 503.
        link.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(503, shadowOf(link).getResultIntent().getIntExtra("reason", -1));
    }

    @Test
    public void certPushStoresTheSentCertificateAndShowsIt() throws Exception {
        MagicXSign sign = new MagicXSign();
        // The certificate and key travel Base64-encoded as query parameters of the certmanager
        // link.
        Activity link = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse("certmanager://link").buildUpon()
                .appendQueryParameter("cmd", "certpush").appendQueryParameter("cert", sign.BASE64_Encode(kim.cert))
                .appendQueryParameter("pri", sign.BASE64_Encode(kim.key)).build()));
        idle(1);
        // The link starts the manager, which in turn starts the confirm screen, so two next calls
        // are needed.
        Activity manager = Screens.next(link);
        Activity shown = Screens.next(manager);
        assertEquals("김철수", ((TextView) shown.findViewById(R.id.tv_name)).getText().toString());
        click(shown.findViewById(R.id.confirm_ok_btn));
        assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
        assertEquals(1, rows(manager).size());

        // A certpush carrying only a certificate and no pri parameter ends at the
        // missing-private-key dialog, and the link finishes.
        link = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse("certmanager://link?cmd=certpush&cert=AAAA")));
        assertEquals("보낸 인증서의 개인키가 NULL입니다.\n다른 인증서로 시도해 주세요.", Screens.dialog().get(0));
        assertTrue(link.isFinishing());
    }

    @Test
    public void grantedPermissionsScanTheSdCardOnce() throws Exception {
        TestCerts.writeNpki(Environment.getExternalStorageDirectory(), kim);
        Activity manager = manager();
        // Counts dialogs already shown when the manager opened, so the check below sees only those
        // added by the permission result.
        int shown = ShadowDialog.getShownDialogs().size();
        manager.onRequestPermissionsResult(2000, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Exactly one more dialog: the granted result triggers a single SD card scan and one
        // offer, not one for each granted permission.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void deniedStoragePermissionAsksAndEnds() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity manager = manager();
        manager.onRequestPermissionsResult(2000, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(Screens.dialog().get(0).startsWith("앱을 사용 하기 위해서는 저장공간 권한을"));
        // button2 on the denial dialog closes the manager.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        assertTrue(manager.isFinishing());
    }

    private void store(TestCerts.Cert... certs) throws Exception {
        // Writes into the app's files directory, the app's own certificate store, as opposed to
        // the SD card directory.
        for (TestCerts.Cert c : certs) TestCerts.writeNpki(app.getFilesDir(), c);
    }

    private Activity manager() throws Exception {
        return Screens.open(new Intent(app, KTCertMgrActivity.class));
    }

    /** certget through the link: the link activity and the manager it started for its result. */
    private Activity[] certGet() throws Exception {
        // The link activity runs certget for the caller package named in the query. After idling,
        // it has started the manager for a result.
        Activity link = Screens.open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("certmanager://link?cmd=certget&package=com.example.bank")));
        idle(1);
        return new Activity[] {link, Screens.open(shadowOf(link).getNextStartedActivityForResult().intent)};
    }

    /** Hands the manager's result back to the link activity, and returns what the link gives its caller. */
    private static Intent relayResult(Activity[] get) {
        // The manager must already have finished before its result code and intent can be read and
        // passed on.
        assertTrue(get[1].isFinishing());
        shadowOf(get[0]).receiveResult(new Intent(get[0], KTCertMgrActivity.class),
                shadowOf(get[1]).getResultCode(), shadowOf(get[1]).getResultIntent());
        // The link finishes as soon as it answers, so its result intent is what the external
        // caller would receive.
        assertTrue(get[0].isFinishing());
        return shadowOf(get[0]).getResultIntent();
    }

    /** The import button, the QR screen scanning code, the relay holding cert under it: the manager's next start. */
    private static ShadowActivity.IntentForResult importByQr(Activity manager, TestCerts.Cert cert, String code) throws Exception {
        // The payload is sealed under the same code the fake scan returns, so the relay lookup
        // made for that code finds it.
        relay.put(code, MagicMRSNative.seal(code, new MRSCertificate(cert.cert, cert.key, null, null)));
        click(manager.findViewById(R.id.import_cert_btn));
        Activity qr = Screens.next(manager);
        Intent scan = shadowOf(qr).getNextStartedActivityForResult().intent;
        // Stands in for the scanner by answering its request with the code as SCAN_RESULT.
        shadowOf(qr).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        // Each round runs pending main-looper work, then sleeps so work outside the looper can
        // progress. It stops at the first request with code 40 and gives up after 200 rounds,
        // about twenty seconds of sleep.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult next = shadowOf(manager).getNextStartedActivityForResult();
            if (next != null && next.requestCode == 40) return next;
            Thread.sleep(100);
        }
        throw new AssertionError("nothing shown");
    }

    private static List<String> rows(Activity activity) {
        // Screens.read binds a fresh holder for every adapter position, so this lists all rows,
        // including those that would be off screen.
        return Screens.read(activity.findViewById(R.id.kt_list_view), new ArrayList<>());
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.kt_list_view);
        // A RecyclerView creates no holders until it is measured and laid out; 1080 by 1920 gives
        // room for the rows these tests click. A position that does not fit yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String expiry(TestCerts.Cert cert) throws Exception {
        // Keeps the first ten characters of the attribute, the part the rows and the confirm
        // screen print.
        return new MagicXSign().CERT_GetAttribute(cert.cert, 5, true).substring(0, 10);
    }

    private static void click(View view) {
        // performClick returns true only when a click listener ran, so clicking a view with no
        // listener fails the test here.
        assertTrue(view.performClick());
        // Runs what the click posted to the main looper, such as dialogs and activity starts,
        // before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
