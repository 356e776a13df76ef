/*
 * Runs a certificate list screen that handles local management and requests from other apps.
 * onCreate reads the cmd extra. For certpush it decodes the passed certificate and key, stores
 * them and opens a confirm screen. For certget it lists stored certificates so the caller can pick
 * one, and the chosen bytes go back through setResult. With no command it offers to copy unexpired
 * SD-card certificates that app storage lacks. loadCertList rebuilds certHandler and the
 * RecyclerView through showCertList, and onResume reruns it while refreshOnResume is true;
 * showDialog02 chooses its buttons and follow-up action by matching the exact message text, so
 * callers and case labels must use identical strings.
 */
package com.soltato.certmanager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltato.certmanager.util.Certificate;
import com.soltato.certmanager.util.CertificateHandler;
import com.soltato.certmanager.util.CertificateUtiles;
import com.soltato.certmanager.util.CheckPermissionUtil;
import com.soltato.certmanager.util.MemoryCheck;
import com.soltato.certmanager.util.MovableFloatingActionButton;
import com.soltato.magicmrs.MRSCertificate;
import com.soltato.magicmrs.MagicMRS;
import com.soltato.magicmrs.MagicMRSCallback;
import com.soltato.magicmrs.MagicMRSResult;
import com.soltato.magicxsign.MagicXSign;
import com.soltato.magicxsign.MagicXSign_Exception;

import java.util.ArrayList;

/**
 * certHandler, checkPermUtil, memoryType and domainType are used here but inherited from
 * KTCertCommon. loadCertList, certPush and scanSdCardCerts each replace certHandler wholesale, so
 * an index taken from its list is valid only until the next reload.
 */
public class KTCertMgrActivity extends KTCertCommon {

    /**
     * Display values of a pushed certificate, filled in certPush and sent as extras to
     * KTCertConfirm3Activity.
     */
    private String certName, issuerName, certType, expireDate;

    // 다른 인증서 선택 시 테두리 표시용

    private ConstraintLayout selectedBox;

    /**
     * Compared against certGetCmd and certPushCmd throughout; null or any other value means plain
     * management mode with the SD-card scan.
     */
    private String command;//호출 타입 (certget, certpush)

    /**
     * In certpush these arrive as extras and are decoded for storage. In certget, certGet
     * re-encodes the selected pair into them so that a request-10 result in onActivityResult can
     * return them again.
     */
    private String certBase64,priBase64;//Base64 인증서, 개인키


    /**
     * Pair read for the row tapped in certget mode; certGet returns it whenever selectedPriKey is
     * non-null.
     */
    private byte[] selectedCert, selectedPriKey;

    /**
     * Second pair read for the same row with read argument 2 instead of 1; certGet uses it only
     * when selectedPriKey is null.
     */
    private byte[] altCert, altPriKey;

    /**
     * Decoded push payload, written to app storage only after the expiration check passes.
     */
    private byte[] pushCert, pushPriKey;

    /**
     * When true, onResume reloads the list. It starts true. intentDetail clears it, so returning
     * from the detail screen keeps the current list; certPush and a request-40 result set it
     * again.
     */
    private boolean refreshOnResume = true;

    /**
     * Set once a non-empty certget list is shown and passed into each KTCertListData row built
     * afterwards.
     */
    private boolean isCertGet = false;

    /**
     * Stays true only when no known command was given, and onCreate then runs the SD-card scan
     * once.
     */
    private boolean needsScan = true;

    /**
     * Built in the item click handler for a certget row and shown by showDialog01, which must not
     * run before it exists.
     */
    private Dialog dialog;

    private Button cancelBtn2, confirmBtn;

    private MovableFloatingActionButton importBtn;

    private ImageView cancelBtn, certInfoBtn;

    private ConstraintLayout secondBox;

    private View shadowView;

    /**
     * Row summaries in display order, which is the reverse of certHandler's list; detailData holds
     * the matching details at the same index for intentDetail.
     */
    public ArrayList<KTCertListData> listData;

    public ArrayList<KTCertDetailData> detailData;

    public ArrayList<MagicXSign.CertPFX> pfxList;

    private String callerPackage;

    /**
     * Caller's icon, filled as a side effect of getApplicationName and shown in the certget
     * confirm dialog.
     */
    private Drawable appIcon;

    public RecyclerView listView;

    private KTAdapter adapter;

    /**
     * SD-card indexes to copy. scanSdCardCerts fills it, and copyCertsToAppStorage reads it once
     * the user confirms the import prompt.
     */
    private ArrayList<Integer> importIndexes;

    public final String certGetCmd = "certget";

    public final String certPushCmd = "certpush";

    /**
     * Sent in the result extra on success; errorCode is sent instead on cancel or failure.
     */
    private int resultCode = 0;

    private int errorCode = 11;

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this activity's own
     * request.
     */
    private final int permissionRequestCode = 2000;

    private int initialMode = 1;

    private MagicMRS mrsClient = null;

    /**
     * Server address and port handed to the MRS client in initMrsClient.
     */
    private String mrsUrl = "https://mrs.example/mrsv2/";

    private String mrsPort = "443";

    /**
     * Target of the MRS callback. setBtn(3) creates it before initMrsClient, so it exists before
     * any certificate arrives.
     */
    private ProcessCertificate qrProcessor = null;


    /**
     * Reads the command extras, runs the push or get path, asks for missing permissions and, for
     * plain launches, scans the SD card. Permission requests are answered asynchronously, so this
     * scan can run before the user responds. onRequestPermissionsResult scans again once
     * everything is granted.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        checkPermUtil = new CheckPermissionUtil();

        int permissionState = checkPermUtil.checkDevicePermission(this);//디바이스 권한 확인

        if(getIntent() != null){

            command = getIntent().getStringExtra("cmd");

            certBase64 = getIntent().getStringExtra("cert");

            priBase64 = getIntent().getStringExtra("pri");

            String callingPackage = getCallingPackage();

            // getCallingPackage is non-null only when the activity was started for a result;
            // otherwise the packageName extra is taken as the caller.
            callerPackage = callingPackage != null ? callingPackage : getIntent().getStringExtra("packageName");

            if(command != null && command.equals(certPushCmd)) {

                // Push and get callers never see the SD-card import prompt.
                needsScan = false;

                //certBase64,priBase64에 담겨진 cert, pri를 저장소에 넣어주기
                certPush();

            } else if(command != null && command.equals(certGetCmd)) {

                needsScan = false;

                loadCertList();
            }

        }


        // requestPermissions needs API 23 or later, which the RequiresApi annotation on this
        // method covers.
        if(permissionState != CheckPermissionUtil.ALL_ACCEPT_PERMISSION){
            // Permission Over Marshmallow
            requestPermissions(checkPermUtil.getDenyPermissions(), permissionRequestCode);
        }

        if(needsScan){
            scanSdCardCerts();
            // Cleared after the single scan; the permission callback calls scanSdCardCerts
            // directly rather than through this flag.
            needsScan = false;
        }

    }/*onCreate END*/

    /**
     * Collects SD-card certificates worth importing, then either prompts the user or falls through
     * to listing app storage. Every failure branch still calls loadCertList, so the screen always
     * gets a layout.
     */
    private void scanSdCardCerts(){



        String extStor = Environment.getExternalStorageState();

        // Without mounted external storage, nothing is scanned and nothing is loaded here; the
        // first onResume reload fills the list instead.
        if (extStor != null && extStor.equals(Environment.MEDIA_MOUNTED)) {

            try { //SD 카드에 있는 인증서 중 내부에 없는 인증서 확인

                MagicXSign sdMagicXSign = new MagicXSign();

                sdMagicXSign.Init(this, 0);

                sdMagicXSign.MEDIA_Load(1, 3, 1,
                        2, Environment.getExternalStorageDirectory().getAbsolutePath());

                // A count of zero or less skips straight to the app-storage list.
                int npkiCertCountOnSD = sdMagicXSign.MEDIA_GetCertCount(1);

                if (npkiCertCountOnSD > 0) {//인증서가 있다면.

                    try {

                        certHandler = new CertificateHandler(this);

                        certHandler.setCertificateHandler(MemoryCheck.externalMemoryAvailable(), domainType);

                        // Number of certificates already in app storage, used as the bound of the
                        // inner comparison loop.
                        int phCertCount = certHandler.getCertCount(false);

                        importIndexes = new ArrayList<>();

                        // Reset to false after every matched SD certificate, so each one is tested
                        // on its own.
                        boolean exists = false;

                        for (int i = 0; i < npkiCertCountOnSD; i++) {

                            byte[] temp = sdMagicXSign.MEDIA_ReadCert(1, i, 1, null);

                            String sdCertDn = sdMagicXSign.CERT_GetAttribute(temp, 6, true);

                            String sdCertSerial = sdMagicXSign.CERT_GetAttribute(temp, 2, true);

                            String sdCertExpire = sdMagicXSign.CERT_GetAttribute(temp, 5, true);

                            // State 1 is the state that triggers the expired-certificate dialog
                            // elsewhere, so expired SD certificates are never offered for import.
                            if(CertificateUtiles.getExpirationState(sdCertExpire) != 1) {

                                if (phCertCount == 0) {//SD카드에 있는 인증서를 전부 내부로 copy

                                    importIndexes.add(i);

                                } else {

                                    // A match needs the SD attribute values to equal both the
                                    // stored subject DN and the stored serial. A certificate with
                                    // the same DN but a different serial, such as a renewal, is
                                    // still queued for import.
                                    for (int j = 0; j < phCertCount; j++) {

                                        String phCertDn = certHandler.getCertificateList().get(j).getSubjectDn();

                                        String phCertSerial = certHandler.getCertificateList().get(j).getSerial();

                                        if (sdCertDn.equals(phCertDn) && sdCertSerial.equals(phCertSerial)) {

                                            exists = true;

                                        }

                                    }

                                    if (!exists) {

                                        importIndexes.add(i);

                                    } else {

                                        exists = false;
                                    }

                                }

                            }

                        }

                        // The import waits for the user's answer. Confirming runs
                        // copyCertsToAppStorage, which reloads the list itself; declining only
                        // dismisses and leaves the list to onResume.
                        if (importIndexes.size() > 0) {//가져오기 여부 확인


                            showDialog02("\"NPKI폴더\" 메모리에 \n공동인증서가 있습니다. \n앱내로 가져오기를 진행하시겠습니까?", 0);

                        } else loadCertList();

                    } catch (MagicXSign_Exception e) {

                        // showDialog02 appends this library error code in parentheses, because the
                        // message belongs to its first group.
                        showDialog02("SD카드 인증서를 확인하는 데 실패했습니다. \n앱내 인증서로 이용해 주시기 바랍니다.", e.getErrorCode());

                        loadCertList();

                    } catch (Exception ex){

                        showDialog02("SD카드 인증서를 확인하는 데 실패했습니다. \n앱내 인증서로 이용해 주시기 바랍니다.", KTCert_Err.ERR_SETHNADLER2);

                        loadCertList();

                    }

                } else loadCertList();

            } catch (MagicXSign_Exception e) {

                showDialog02("SD카드 인증서를 확인하는 데 실패했습니다. \n앱내 인증서로 이용해 주시기 바랍니다.", e.getErrorCode());

                loadCertList(); //SD카드 인증서 케이스 오류 발생시 기존 내부 인증서 리스트 출력

            }
        }


    }


    /*Cert List parse & print*/
    private void showCertList(ArrayList<Certificate> res) throws PackageManager.NameNotFoundException {

        // Picks one of four layouts: empty or populated, each in a certget or a management form.
        // Only the management layouts have importBtn and certInfoBtn, so those buttons are looked
        // up only there.
        if(res.size() == 0){

            if(command != null && command.equals(certGetCmd)) {

                setContentView(R.layout.main_listview_3rd_no_cert2);

                // Mode 1 wires the cancel button that returns RESULT_CANCELED with
                // ERR_USER_CANCEL_IMP to the caller.
                setBtn(1);

            } else {

                setContentView(R.layout.main_listview_no_cert);

                importBtn = findViewById(R.id.import_cert_btn);

                importBtn.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {

                        // Mode 3 starts the QR-code import through the MRS client.
                        setBtn(3);

                    }
                });

                certInfoBtn = findViewById(R.id.cert_info_btn);

                certInfoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(KTCertMgrActivity.this, KTCertInfoActivity.class);

                        KTCertMgrActivity.this.startActivity(i);

                    }
                });

            }

        } else {

            if(command != null && command.equals(certGetCmd)) {//3rd. com. App

                setContentView(R.layout.main_listview_3rd);

                isCertGet = true;

                setBtn(1);

            } else {

                setContentView(R.layout.main_listview);

                importBtn = findViewById(R.id.import_cert_btn);

                importBtn.setOnClickListener(new View.OnClickListener(){

                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {

                        setBtn(3);

                    }
                });

                certInfoBtn = findViewById(R.id.cert_info_btn);

                certInfoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(KTCertMgrActivity.this, KTCertInfoActivity.class);

                        KTCertMgrActivity.this.startActivity(i);

                    }
                });


            }

            listView = findViewById(R.id.kt_list_view);

            LinearLayoutManager manager = new LinearLayoutManager(this);

            listView.setLayoutManager(manager);

            listData = new ArrayList<>();

            detailData = new ArrayList<>();

            // Iterates backwards, so the highest handler index shows first. Row pos therefore maps
            // to handler index size - 1 - pos, which the click handler reverses.
            for(int i = res.size() - 1 ; i > -1 ; i--) {

                // getIssuerDnParse and getExpirationTo take the handler index i, not the row
                // index. substring(0,10) needs at least ten characters or throws, and
                // loadCertList's catch then shows the empty layout with an error dialog.
                KTCertListData list = new KTCertListData(
                        res.get(i).getName(),
                        certHandler.getIssuerDnParse(i),
                        res.get(i).getCertOIDToString(),
                        certHandler.getExpirationTo(i).substring(0,10),
                        res.get(i).getMediaType(),
                        isCertGet);

                KTCertDetailData detail = new KTCertDetailData(
                        res.get(i).getVersion(),
                        res.get(i).getSerial(),
                        res.get(i).getIssuerDn(),
                        res.get(i).getExpirationFrom(),
                        res.get(i).getExpirationTo(),
                        res.get(i).getSubjectDn(),
                        res.get(i).getPublicKeyAlgo(),
                        res.get(i).getPublicKey(),
                        res.get(i).getSubjectAltName(),
                        res.get(i).getAia(), res.get(i).getAki(), res.get(i).getSki(), res.get(i).getKeyUsage(),
                        res.get(i).getPolicy(), res.get(i).getPolicyId(), res.get(i).getCrl(), res.get(i).getSignatureAlgorithm());


                listData.add(list);

                detailData.add(detail);

            }

            adapter = new KTAdapter(listData);

            adapter.setOnItemClickListener(new KTAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, View clicked, final int pos) throws PackageManager.NameNotFoundException {


                    // clicked is the child view hit inside row v; only the box and the delete
                    // button react.
                    switch (clicked.getId()) {

                        case R.id.cert_first_box :

                            if(command != null && command.equals(certGetCmd)) {

                                // The row stays highlighted while the confirm dialog is open, and
                                // the dialog's left button clears it.
                                selectedBox = v.findViewById(R.id.cert_first_box);

                                selectedBox.setSelected(true);

                                dialog = new Dialog(KTCertMgrActivity.this);

                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                dialog.setContentView(R.layout.dialog);

                                TextView appName = dialog.findViewById(R.id.appName);

                                ImageView icon = dialog.findViewById(R.id.appIcon);

                                // getApplicationName fills appIcon as a side effect, so it must
                                // run before the icon is set on the next line.
                                appName.setText(getApplicationName(KTCertMgrActivity.this, callerPackage));

                                icon.setImageDrawable(appIcon);

                                try {

                                    MagicXSign listMagicXSign = certHandler.onMagicXSignInit(1, Environment.getExternalStorageDirectory().getPath(), 1);

                                    // Maps the row back to a handler index; both branches equal
                                    // size - pos before the decrement. With 3 certificates, rows
                                    // 0, 1 and 2 give indexes 2, 1 and 0.
                                    int certNum = pos == 0 ? certHandler.getCertificateList().size() : (certHandler.getCertificateList().size() - pos);

                                    certNum -= 1;

                                    // Reads the pair with argument 1 and again with argument 2. A
                                    // failure in any of the four reads lands in the catch before
                                    // any dialog opens.
                                    selectedCert = listMagicXSign.MEDIA_ReadCert(certNum, 1, null);

                                    selectedPriKey = listMagicXSign.MEDIA_ReadPriKey(certNum, 1);

                                    altCert = listMagicXSign.MEDIA_ReadCert(certNum, 2, null);

                                    altPriKey = listMagicXSign.MEDIA_ReadPriKey(certNum, 2);

                                    // An expired certificate gets the expired dialog. Its confirm
                                    // ends the activity with ERR_EXPIRE_CERT instead of returning
                                    // a certificate.
                                    if(CertificateUtiles.getExpirationState(listMagicXSign.CERT_GetAttribute(selectedCert, 5, true)) == 1){

                                        showDialog02("만료된 인증서 입니다. \n다른 인증서로 이용해 주세요.", 0);

                                    } else showDialog01();

                                } catch (MagicXSign_Exception e) {

                                    showDialog02("인증서 또는 개인키를 읽어오는 데 실패했습니다. \n해당인증서를 삭제 후 다시 저장하여 시도하거나 다른 인증서로 이용해 주시기 바랍니다.", e.getErrorCode());

                                } catch (Exception e) {

                                    e.printStackTrace();

                                    showDialog02("인증서 또는 개인키를 읽어오는 데 실패했습니다. \n해당인증서를 삭제 후 다시 저장하여 시도하거나 다른 인증서로 이용해 주시기 바랍니다.",
                                                            KTCert_Err.ERR_HNADLER_XSIGN);

                                }

                            } else intentDetail(pos);

                            break;

                        case R.id.cert_delete_btn :

                            // Deleting does nothing while serving a certget request.
                            if(command != null && command.equals(certGetCmd)) return;

                            selectedBox = v.findViewById(R.id.cert_first_box);

                            selectedBox.setSelected(true);

                            int certNum = pos == 0 ? certHandler.getCertificateList().size() : (certHandler.getCertificateList().size() - pos);

                            certNum -= 1;

                            // Here certIndex carries the handler index to delete rather than an
                            // error code; the delete case in showDialog02 reads it that way.
                            showDialog02("인증서를 삭제하시겠습니까?", certNum);

                            break;

                    }/*switch END*/

                }

            });


            shadowView = findViewById(R.id.shadow_view);

            listView.setAdapter(adapter);

            // importBtn and shadowView come from the management layouts, so the scroll listener is
            // attached only outside certget.
            if(command == null || !command.equals(certGetCmd)) {

                listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                        // When scrolling stops the import button comes back; any other state hides
                        // the shadow until onScrolled shows it again.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) importBtn.show();

                        else shadowView.setVisibility(View.INVISIBLE);

                        super.onScrollStateChanged(recyclerView, newState);

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                        // In both directions a scroll hides the button and shows the shadow. The
                        // upward branch acts only while the button is still shown.
                        if (dy > 0) {//아래로 스크롤할 경우

                            importBtn.hide();
                            shadowView.setVisibility(View.VISIBLE);

                        } else if (dy < 0 && importBtn.isShown()) {//위로 스크롤할 경우

                            importBtn.hide();
                            shadowView.setVisibility(View.VISIBLE);
                        }

                    }

                });

            }


        }


    }/*showCertList END*/

    /**
     * Creates the MRS client. Its callback hands a received certificate to qrProcessor.writeCert
     * only when the result's error code is 0, and posts that call to the UI thread.
     */
    private void initMrsClient() {

        MagicMRSCallback callback = new MagicMRSCallback() {
            @Override
            public void MRSCallbackResult(int requestDataType, MagicMRSResult result, MRSCertificate mrsCert) {
                if (result.getErrorCode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrProcessor.writeCert(mrsCert);
                        }
                    });
                }
            }
        };

        mrsClient = new MagicMRS(this, callback);

        mrsClient.initializeMagicMRS();

        // Address and port are set after initialisation, before setBtn(3) starts the QR import.
        mrsClient.setURL(mrsUrl, mrsPort);
    }

    /**
     * Rebuilds certHandler from scratch and redraws the list, clearing the old handler's data
     * first so none of it carries into the new list. Any exception, including one from
     * showCertList, falls back to the empty layout and a dialog. That dialog's confirm finishes
     * the activity, or in certget returns RESULT_CANCELED.
     */
    private void loadCertList(){

        if (certHandler != null) {

            certHandler.clearCertData();

            certHandler = null;

        }/*Refresh END*/

        try {

            certHandler = new CertificateHandler(this);

            // The media type is re-read on every load and kept in the shared memoryType field.
            memoryType = MemoryCheck.externalMemoryAvailable();

            certHandler.setCertificateHandler(memoryType, domainType);//보안 매체에 따른 메소드 호출

            certHandler.getCertCount(false);

            ArrayList<Certificate> res = certHandler.getCertificateList();//List 담아두는 메소드

            showCertList(res);

        } catch (Exception e) {

            setContentView(R.layout.main_listview_no_cert);

            showDialog02("다시 시도해 보시기 바랍니다.", KTCert_Err.ERR_SETHNADLER1);

            e.printStackTrace();

        }


    }/*인증서 목록 로드 END*/

    /**
     * Copies each queued SD certificate and its key into app storage, then reloads. If one copy
     * fails partway, the earlier copies stay written, and the list is reloaded on either path.
     */
    private void copyCertsToAppStorage(){

        try {//npki 폴더 로드

            MagicXSign sdMagicXSign = new MagicXSign();

            sdMagicXSign.Init(this, 0);

            sdMagicXSign.MEDIA_Load(1, 3, 1,
                    2, Environment.getExternalStorageDirectory().getAbsolutePath());

            // A new phone-storage instance is built for each copy. importIndexes holds SD indexes,
            // so for example [0, 2] copies SD certificates 0 and 2 only.
            for(int i = 0; i< importIndexes.size(); i++) {//앱 내부로 복사

                MagicXSign phoneMagicXSign = new MagicXSign();

                phoneMagicXSign.Init(this, 0);

                phoneMagicXSign.MEDIA_Load(1, 3, 1,
                        3, Environment.getExternalStorageDirectory().getPath());

                phoneMagicXSign.MEDIA_WriteCertAndPriKey(sdMagicXSign.MEDIA_ReadCert(1, importIndexes.get(i), 1, null)
                        , sdMagicXSign.MEDIA_ReadPriKey(importIndexes.get(i), 1), 1);

            }

            loadCertList();

        } catch (MagicXSign_Exception e) {

            showDialog02("SD카드 인증서를 저장하는 데 실패했습니다. \n앱내 인증서로 이용해 주시기 바랍니다.", e.getErrorCode());

            loadCertList();

        }

    }


    //3rd Com App 로직용 메소드 certget
    public void certGet() {

        // Returns the selected pair when its key is present, otherwise the alternate pair. If both
        // keys are null nothing is returned and the activity stays open. Base64 copies are kept so
        // that a request-10 result can resend them.
        try {

            MagicXSign sign = new MagicXSign();

            if(selectedPriKey != null) {

                certBase64 = sign.BASE64_Encode(selectedCert);

                priBase64 = sign.BASE64_Encode(selectedPriKey);

                // intentSetResult2 receives the raw bytes and finishes the activity, so nothing
                // after this runs on screen.
                intentSetResult2(selectedCert, selectedPriKey, resultCode, 0, 1, RESULT_OK);

            } else if(selectedPriKey == null && altPriKey != null) {

                certBase64 = sign.BASE64_Encode(altCert);

                priBase64 = sign.BASE64_Encode(altPriKey);

                intentSetResult2(altCert, altPriKey, resultCode, 0, 1, RESULT_OK);

            }

        } catch (MagicXSign_Exception e) {

            showDialog02("인증서 또는 개인키 인코딩에 실패했습니다. \n해당 인증서 삭제 후 저장하여 재시도하거나 다른 인증서로 이용해 주시기 바랍니다.", e.getErrorCode());

        }
    }


    //3rd Com App 로직용 메소드 certpush
    public void certPush(){

        // Stores a pushed certificate and key after an expiry check, then opens the confirm screen
        // with its display fields. Decode and library failures show a dialog whose confirm
        // finishes the activity.
        try {

            MagicXSign signOnPhone = new MagicXSign();

            signOnPhone.Init(this, 0);

            signOnPhone.MEDIA_Load(1, 3, 1,
                    3, null);

            pushCert = signOnPhone.BASE64_Decode(certBase64);

            pushPriKey = signOnPhone.BASE64_Decode(priBase64);

            // State 1 is the expired state; an expired push shows the dialog and is never written.
            if(CertificateUtiles.getExpirationState(signOnPhone.CERT_GetAttribute(pushCert, 5, true)) == 1){

                showDialog02("만료된 인증서 입니다. \n다른 인증서로 이용해 주세요.", 0);

            } else {

                certHandler = new CertificateHandler(this);

                certHandler.setCertificateHandler(MemoryCheck.externalMemoryAvailable(), domainType);//보안 매체에 따른 메소드 호출

                // certHandler is loaded with just the pushed certificate, so index 0 below refers
                // to it.
                certHandler.getCertificate(signOnPhone, 1, pushCert);

                ArrayList<Certificate> certificateList = certHandler.getCertificateList();

                listData = new ArrayList<>();

                detailData = new ArrayList<>();

                // Runs once and builds the single row and detail entry for the pushed certificate.
                for (int i = 0; i < 1 ; i++) {

                    KTCertListData list = new KTCertListData(
                            certificateList.get(i).getName(),
                            certHandler.getIssuerDnParse(i),
                            certificateList.get(i).getCertOIDToString(),
                            certHandler.getExpirationTo(i).substring(0,10),
                            certificateList.get(i).getMediaType(),
                            isCertGet);

                    KTCertDetailData detail = new KTCertDetailData(
                            certificateList.get(i).getVersion(),
                            certificateList.get(i).getSerial(),
                            certificateList.get(i).getIssuerDn(),
                            certificateList.get(i).getExpirationFrom(),
                            certificateList.get(i).getExpirationTo(),
                            certificateList.get(i).getSubjectDn(),
                            certificateList.get(i).getPublicKeyAlgo(),
                            certificateList.get(i).getPublicKey(),
                            certificateList.get(i).getSubjectAltName(),
                            certificateList.get(i).getAia(), certificateList.get(i).getAki(), certificateList.get(i).getSki(), certificateList.get(i).getKeyUsage(),
                            certificateList.get(i).getPolicy(), certificateList.get(i).getPolicyId(), certificateList.get(i).getCrl(), certificateList.get(i).getSignatureAlgorithm());


                    listData.add(list);

                    detailData.add(detail);

                }

                certName = certHandler.getCertificate(pushCert).getName();

                issuerName = certHandler.getIssuerDnParse(0);

                certType = certificateList.get(0).getCertOIDToString();

                expireDate = certHandler.getCertificate(pushCert).getShortExpirationTo();

                // Written only after all display values have been read, so a failure while
                // building them leaves storage unchanged.
                signOnPhone.MEDIA_WriteCertAndPriKey(pushCert, pushPriKey, 1);

                // Makes sure the list reloads when this activity resumes after the confirm screen.
                refreshOnResume = true;

                Intent intent = new Intent(this, KTCertConfirm3Activity.class);

                intent.putExtra("dName", certName);

                intent.putExtra("dIssuer", issuerName);

                intent.putExtra("dType", certType);

                intent.putExtra("dExpireDate", expireDate);

                startActivity(intent);

            }

        } catch (MagicXSign_Exception e) {

            showDialog02("인증서 저장을 실패했습니다. \n다른 인증서로 시도해 보시기 바랍니다.", e.getErrorCode());

        } catch (Exception e) {

            e.printStackTrace();

            showDialog02("인증서 저장을 실패했습니다. \n다른 인증서로 시도해 보시기 바랍니다.",
                            KTCert_Err.ERR_CERTPUSH);

        }
    }


    /**
     * Looks up the caller's label and caches its icon in appIcon. For an unknown package it
     * swallows the lookup failure, returns packageName itself and leaves appIcon unchanged.
     */
    public String getApplicationName(Context context, String packageName) throws PackageManager.NameNotFoundException {

        try {

            PackageManager pm = context.getPackageManager();

            ApplicationInfo info;

            info = pm.getApplicationInfo(packageName, 0);

            if(info != null){

                String result = (String) pm.getApplicationLabel(info);

                appIcon = pm.getPackageInfo(packageName, 0).applicationInfo.loadIcon(pm);

                return result;
            }

        }catch (PackageManager.NameNotFoundException e){}

        return packageName;
    }


    //detail page intent
    public void intentDetail(int position){

        // Returning from the detail screen then skips the reload in onResume.
        refreshOnResume = false;

        Intent i = new Intent(this, KTCertDetailActivity.class);

        // position is a row index into the reversed listData, not a handler index.
        i.putExtra("CERT_DATA", listData.get(position));

        i.putExtra("CERT_DETAIL_DATA", detailData.get(position));

        startActivity(i);

    }

    /**
     * Decodes the Base64 pair and delegates. If either string is null, both extras are sent as
     * null, and a decode failure shows a dialog instead of finishing.
     */
    public void intentSetResult(@Nullable String cert, @Nullable String pri, int result, int reason, int sdcard, int setResult){

        if(cert != null && pri != null) {

            try {

                MagicXSign sign = new MagicXSign();

                intentSetResult2(sign.BASE64_Decode(cert),sign.BASE64_Decode(pri),result,reason,sdcard,setResult);

            } catch (MagicXSign_Exception e) {

                showDialog02("인증서 또는 개인키 디코딩에 실패했습니다. \n해당 인증서를 삭제 후 다시 저장하여 시도하거나 다른 인증서로 이용해 주시기 바랍니다.", e.getErrorCode());

            }
        } else{

            intentSetResult2(null, null, result,reason,sdcard,setResult);

        }
    }
    /**
     * Packs the result extras and closes the activity. result carries resultCode or errorCode,
     * reason the detail code, and sd the media flag; cert and pri are null on cancel or failure.
     */
    public void intentSetResult2(@Nullable byte[] cert, @Nullable byte[] pri, int result, int reason, int sdcard, int setResult){

        Intent returnIntent = new Intent();

        returnIntent.putExtra("cert", cert);

        returnIntent.putExtra("pri", pri);

        returnIntent.putExtra("result", result);

        returnIntent.putExtra("reason", reason);

        returnIntent.putExtra("sd", sdcard);

        setResult(setResult,returnIntent);

        finish();

    }

    @Override
    public void onActivityResult(int actRequestCode, int actResultCode, @Nullable Intent data){

        super.onActivityResult(actRequestCode, actResultCode, data);

        // Results that arrive without an Intent are ignored, whatever their code.
        if(data != null){

            // Media flag reported by the finished screen; it defaults to 1 when absent.
            int memType = data.getIntExtra("SD",1);

            // Request 10 ends this activity with either the stored Base64 pair or a user-cancel
            // result. Request 40 only marks the list for reload.
            if(actRequestCode == 10) {

                if (actResultCode == RESULT_OK) {

                    intentSetResult(certBase64, priBase64, resultCode, 0, memType, RESULT_OK);

                } else if (actResultCode == RESULT_CANCELED) {

                    intentSetResult(null, null, errorCode, KTCert_Err.ERR_USER_CANCEL_IMP, memType, RESULT_CANCELED);

                }

            } else if(actRequestCode == 40){

                refreshOnResume = true;

            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A single denied entry shows the permission dialog and stops. Its confirm finishes the
        // activity, or returns a cancel result in certget. If everything is granted, including an
        // empty array, the SD scan runs.
        if(requestCode == permissionRequestCode){

            for(int i = 0 ; i < grantResults.length ; i++){

                if(grantResults[i] == PackageManager.PERMISSION_DENIED){//허용 중에 하나라도 권한 거절 된 경우 처리 다이얼로그 띄우기.

                    //금지상태 시
                    showDialog02("앱을 사용 하기 위해서는 저장공간 권한을 허용해야 사용 가능합니다. \n확인 후 이용해주시기 바랍니다.", 0);

                    return;

                }

            }

            scanSdCardCerts();

        }

    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs on the first resume too, so a launch loads the list even after onCreate already
        // did.
        if(refreshOnResume) loadCertList();

    }

    /*Fragment & Dialog*/
    public void setBtn(int mode){

        // Mode 1 is the certget cancel button, and mode 2 is a done button that returns success
        // with no certificate. Mode 3 is the QR import, where qrProcessor is created before
        // initMrsClient so the callback has a target; any other value does nothing.
        if(mode == 1) {

            cancelBtn = findViewById(R.id.main_3rd_cancel_btn);

            cancelBtn.setVisibility(View.VISIBLE);

            cancelBtn.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v){

                    intentSetResult(null, null, errorCode, KTCert_Err.ERR_USER_CANCEL_IMP, 1, RESULT_CANCELED);

                }
            });

        } else if(mode == 2){

            cancelBtn2 = findViewById(R.id.main_3rd_cancel_btn2);

            cancelBtn2.setOnClickListener(new View.OnClickListener() {//done좌측

                @Override
                public void onClick(View v) {

                    intentSetResult(null,null,resultCode,0,1,RESULT_OK);

                }
            });

        } else if(mode == 3){

            qrProcessor = new ProcessCertificate(this);

            initMrsClient();

            mrsClient.importCertificateWithQRCode(true);

        }

    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must pick one of its two
     * buttons.
     */
    public void showDialog01(){

        dialog.show();

        dialog.setCanceledOnTouchOutside(false);

        dialog.setCancelable(false);

        Button cancelBtn = dialog.findViewById(R.id.button);

        cancelBtn.setOnClickListener(new View.OnClickListener() {//다이얼로그 좌측

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // Clears the row highlight set when the row was tapped.
                if(selectedBox != null && selectedBox.isSelected()){

                    selectedBox.setSelected(false);

                    selectedBox = null;

                }

            }
        });

        View btn = dialog.findViewById(R.id.button2);

        btn.setOnClickListener(new View.OnClickListener() {//다이얼로그 우측

            @Override
            public void onClick(View v) {

                // Dismissed before certGet, since certGet may finish the activity.
                dialog.dismiss();

                certGet();

            }

        });

    }

    /**
     * Builds a message dialog that cannot be dismissed and whose buttons depend on which exact
     * message is passed. certIndex is an error code for failure messages or the handler index for
     * the delete prompt. msg must not be null, since a String switch throws on null.
     */
    public void showDialog02(String msg, int certIndex){

        final Dialog dialog02 = new Dialog(this);

        dialog02.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog02.setContentView(R.layout.dialog2);

        TextView message = dialog02.findViewById(R.id.message);

        Button cancelBtn = dialog02.findViewById(R.id.button);

        Button confirmBtn = dialog02.findViewById(R.id.button2);

        // Sets the plain text now; some groups replace it with the code appended.
        if(!TextUtils.isEmpty(msg)) message.setText(msg);

        // The cancel button stays hidden unless a case sets VISIBLE; the confirm button is always
        // shown.
        int visibility = View.GONE;

        View.OnClickListener btnCancelList = new View.OnClickListener() {//취소버튼 함수

            @Override
            public void onClick(View v) {

                dialog02.dismiss();

            }
        };

        View.OnClickListener btnConfirmList = null;

        switch (msg){

            case "SD카드 인증서를 저장하는 데 실패했습니다. \n앱내 인증서로 이용해 주시기 바랍니다."
                    : case "인증서 또는 개인키를 읽어오는 데 실패했습니다. \n해당인증서를 삭제 후 다시 저장하여 시도하거나 다른 인증서로 이용해 주시기 바랍니다."
                    : case "SD카드 인증서를 확인하는 데 실패했습니다. \n앱내 인증서로 이용해 주시기 바랍니다." : {

                // Zero means no code: 0 leaves the text unchanged, while 1234 adds a line reading
                // (1234).
                if(certIndex != 0){//오류 코드가 있으면 메시지에 덧붙임

                    msg = msg + "\n(" + certIndex + ")";

                }

                message.setText(msg);

                btnConfirmList = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog02.dismiss();

                    }
                };

                break;
            }/*그룹 1 END*/

            case "인증서 저장을 실패했습니다. \n다른 인증서로 시도해 보시기 바랍니다."
                    : case "인증서 또는 개인키 인코딩에 실패했습니다. \n해당 인증서 삭제 후 저장하여 재시도하거나 다른 인증서로 이용해 주시기 바랍니다."
                    : case "인증서 또는 개인키 디코딩에 실패했습니다. \n해당 인증서를 삭제 후 다시 저장하여 시도하거나 다른 인증서로 이용해 주시기 바랍니다."
                    : case "다시 시도해 보시기 바랍니다." : {

                // Same suffix as the first group, applied only when a code exists; otherwise the
                // text set earlier stands.
                if(certIndex != 0){

                    message.setText(msg + "\n(" + certIndex + ")");

                }

                btnConfirmList = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog02.dismiss();

                        // These failures end the activity; certget callers receive CERT_MGR_FAIL
                        // with RESULT_CANCELED.
                        if(command != null && command.equals(certGetCmd)) {

                            intentSetResult2(null, null, errorCode, KTCert_Err.CERT_MGR_FAIL, 1, RESULT_CANCELED);

                        } else finish();

                    }

                };

                break;
            }/*그룹 2 END*/

            case "앱을 사용 하기 위해서는 저장공간 권한을 허용해야 사용 가능합니다. \n확인 후 이용해주시기 바랍니다." : {

                btnConfirmList = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog02.dismiss();

                        if(command != null && command.equals(certGetCmd)) {

                            intentSetResult2(null, null, errorCode, KTCert_Err.CERT_MGR_FAIL, 1, RESULT_CANCELED);

                        } else finish();

                    }

                };

                break;
            }/*권한 거절 END*/

            case "\"NPKI폴더\" 메모리에 \n공동인증서가 있습니다. \n앱내로 가져오기를 진행하시겠습니까?" : {

                // A yes/no prompt, one of the few cases that show the cancel button.
                cancelBtn.setText("아니요");

                confirmBtn.setText("예");

                btnCancelList = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog02.dismiss();
                    }
                };

                btnConfirmList = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // An error dialog opened by the copy stacks over this prompt until the
                        // dismiss below runs.
                        copyCertsToAppStorage(); /*Method is called first*/

                        dialog02.dismiss();

                    }

                };

                visibility = View.VISIBLE;

                break;
            }/*그룹 3 END*/

            case "인증서를 삭제하시겠습니까?" : {

                btnCancelList = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Declining clears the row highlight set when the delete button was
                        // tapped.
                        if(selectedBox != null && selectedBox.isSelected()){

                            selectedBox.setSelected(false);

                            selectedBox = null;

                        }

                        dialog02.dismiss();
                    }
                };

                btnConfirmList = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {

                            if(selectedBox != null && selectedBox.isSelected()){

                                selectedBox.setSelected(false);

                                selectedBox = null;

                            }

                            MagicXSign signOnPhone = new MagicXSign();

                            signOnPhone.Init(KTCertMgrActivity.this, 0);

                            signOnPhone.MEDIA_Load(1, 3, 1,
                                    3, Environment.getExternalStorageDirectory().getPath());

                            // Deletes by the handler index captured at tap time; the reload
                            // afterwards rebuilds the row-to-index mapping.
                            signOnPhone.MEDIA_DeleteCertificate(certIndex);

                            dialog02.dismiss();

                            loadCertList();

                        } catch (Exception e) {

                            // The delete-failure case has no suffix logic, so certIndex does not
                            // appear in its text.
                            showDialog02("인증서 삭제를 실패했습니다. \n다시 시도해 보시기 바랍니다.", certIndex);

                            e.printStackTrace();

                        }

                    }

                };

                visibility = View.VISIBLE;

                break;
            }/*Group 4 END*/

            case "만료된 인증서 입니다. \n다른 인증서로 이용해 주세요." : {

                btnConfirmList = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Ends the activity with ERR_EXPIRE_CERT in every flow that reaches this
                        // dialog, certpush included.
                        intentSetResult2(null, null, errorCode, KTCert_Err.ERR_EXPIRE_CERT, 1, RESULT_CANCELED);

                    }

                };

                break;
            }/*만료 인증서 END*/

            case "인증서 삭제를 실패했습니다. \n다시 시도해 보시기 바랍니다." : {

                // Confirm only dismisses, the same as cancel.
                btnConfirmList = btnCancelList;

                break;
            }/*삭제 실패 END*/

            // Unknown messages show both buttons, but only cancel has a listener.
            default :

                visibility = View.VISIBLE;

                break;

        }/*switch END*/

        // The listeners are attached in the same UI pass as show, so they are in place before any
        // tap is handled.
        dialog02.show();

        dialog02.setCanceledOnTouchOutside(false);

        dialog02.setCancelable(false);

        cancelBtn.setVisibility(visibility);

        cancelBtn.setOnClickListener(btnCancelList);

        confirmBtn.setVisibility(View.VISIBLE);

        confirmBtn.setOnClickListener(btnConfirmList);

    }

}/*KTCertMgrActivity END*/
