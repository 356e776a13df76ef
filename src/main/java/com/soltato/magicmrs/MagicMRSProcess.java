/*
 * Runs one certificate export or import exchange in two network steps, each on its own thread.
 * First an init request is sent from requestData; then a finish request is built by the shared
 * MagicMRS.mMagicMRSV2 from the init response. Mode 1 is export: the init reply yields display
 * info and a QR bitmap for exportCallback, and the finish reply gives only a result code. Modes 2
 * and 3 are imports that need authCode and end with a certificate. Results go out through
 * MagicMRSCallbackNotifier, and the static inProgress flag lets a retried start() skip the init
 * step.
 */
package com.soltato.magicmrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.soltato.magicmrs.etc.ResourceHelper;
import com.soltato.magicmrs.network.CertRequestCallback;
import com.soltato.magicmrs.network.RestClient;
import com.soltato.magicmrs.network.RestClient.CertRequestTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** 
* 인증서 처리 클레스 
*/
public final class MagicMRSProcess {
    /**
     * start() and the dialogs cast this to Activity, so it must be an Activity.
     */
    private Context context = null;
    private String requestData = null;
    private MagicMRSCallbackNotifier resultNotifier = null;
    /**
     * Both threads are kept so cancel() can interrupt them.
     */
    private Thread initThread = null;
    private Thread finishThread = null;
    /**
     * Stays 0 until the init reply is parsed and is then passed to the finish request task.
     */
    private int sessionTime = 0;
    /**
     * When true, no progress or alert dialogs are shown, errors are reported at once, and the
     * owning Activity is not finished.
     */
    private boolean silent = false;
    private Activity activity = null;
    
    public MagicMRSExportCallback exportCallback = null;
    
    /**
     * This flag is static, so every MagicMRSProcess shares it, and each constructor resets it to
     * false. While it is true in modes 2 and 3, start() skips the init request and goes straight
     * to the finish request.
     */
    public static boolean inProgress = false;
    /**
     * 1 is export; 2 and 3 are imports that call makeFinishImportCert with qrType true and false
     * respectively.
     */
    private int mode = 0;
    /**
     * A null or empty value makes makeFinishImportCert return null without updating the error
     * state, so handleError works from the earlier state.
     */
    public String authCode = null;

    private ProgressDialog progressDialog = null;
    
    public int qrWidth = 0;
    public int qrHeight = 0;
    
    /** 
    * 인증서 처리 클레스 생성자 
    * @param context Activity 
    * @param mode mode 
    * @param requestData requestData 
    * @param silent silent 
    */
    public MagicMRSProcess(Context context, int mode, String requestData, boolean silent) {
    	this.context = context;
    	this.requestData = requestData;
        this.silent = silent;
        this.mode = mode;
        resultNotifier = new MagicMRSCallbackNotifier(context, mode);
        
        // If showing the dialog throws, progressDialog stays null and dismissProgressDialog then
        // does nothing.
        try{
            if(!this.silent){
                progressDialog = ProgressDialog.show(this.context, "", this.context.getResources().getString(ResourceHelper.getStringId(this.context, "str_alert_message")), true, false);
            }
        } catch (Exception e){
        }
        
        // Because the flag is static, a new instance always begins with an init request.
        inProgress = false;
    }
    
    /** 
    * 초기 요청을 보내거나, 가져오기가 이미 진행 중이면 완료 요청을 보낸다. 
    */
    public void start() {
        // Export always starts a fresh init request. An
        // import already in progress, for example after the mode 3 auth code retry dialog, resends
        // only the finish request with the current authCode.
        if (mode == 1 || !inProgress) {
            // Set before the thread starts, so a later start() in modes 2 and 3 goes to the finish
            // request until a path below clears it.
            inProgress = true;
            
            CertRequestCallback callback = new CertRequestCallback() {			
    			@Override
    			public void onResult(Object result) {
    				dismissProgressDialog();
    				
    				// A null reply is reported as network error 2001.
    				if (result == null) {
                        resultNotifier.sendResult(2001, null);
                        inProgress = false;
                        finishOwner();
                    } else {
                        String responseData = (String) result;
                        String finishReqData = null;
                    	MagicMRS.mrsDisplayInfo = null;
                    	MagicMRS.mrsDisplayInfo = getMode()==1 ? MagicMRS.mMagicMRSV2.parseInitExportCert(responseData) : MagicMRS.mMagicMRSV2.parseInitImportCert(responseData);
                        
                        if (MagicMRS.mrsDisplayInfo != null) {
                            // The init request used a session time of 0; the finish request gets
                            // this value.
                            setSessionTime(MagicMRS.mrsDisplayInfo.getSessionTime());
                            
                            if (getMode() == 1) {
                                // The image is set before exportCallback is called, so the
                                // callback sees it; it is null if encoding fails.
                                Bitmap bitmapQRCode = createQrBitmap(MagicMRS.mrsDisplayInfo.getQRCode(), getQrWidth(), getQrHeight());
                                MagicMRS.mrsDisplayInfo.setQRImage(bitmapQRCode);
                                if (getExportCallback() != null) {
                                	getExportCallback().onMrsExCertViewInfo(MagicMRS.mrsDisplayInfo);
								}                                
                                finishReqData = MagicMRS.mMagicMRSV2.makeFinishExportCert();
                            } else if (getMode() == 3) {
                            	finishReqData = MagicMRS.mMagicMRSV2.makeFinishImportCert(false, getAuthCode());
                            } else if (getMode() == 2) {
                                finishReqData = MagicMRS.mMagicMRSV2.makeFinishImportCert(true, getAuthCode());
                            }
                            
                            // A null request means native failure or a missing authCode, and
                            // handleError picks the report from the error state.
                            if (finishReqData == null) {
                            	handleError();
                            } else {
                            	startFinishRequest(getMode(), finishReqData);
                            }
                        } else {
                        	handleError();
                        }
                    }
    			}
    			
    			@Override
    			public void onFailure() {
    				// Failure is reported as 2002 without finishing the Activity, and clearing
    				// inProgress makes the next start() send init again.
    				dismissProgressDialog();
    				resultNotifier.sendResult(2002, null);
    				inProgress = false;
    			}
    		};
    		initThread = new Thread(new CertRequestTask(mode, requestData, callback, (Activity)context,0, silent));
    		initThread.start();
        } else {
            // Reached only in modes 2 and 3 after an earlier init, for example after the mode 3
            // retry dialog.
            startFinishRequest();
        }
    }

    private void startFinishRequest() {
        String finishReqData = null;
        if (mode == 3) {
            finishReqData = MagicMRS.mMagicMRSV2.makeFinishImportCert(false, authCode);
        } else if (mode == 2) {
            finishReqData = MagicMRS.mMagicMRSV2.makeFinishImportCert(true, authCode);
        }
        
        if (finishReqData == null) {
        	handleError();
        } else {
        	startFinishRequest(mode,finishReqData);
        }
    }

    /**
     * Chooses the reaction from the last native error nRv. Other values pass straight to the
     * notifier; for example, nRv 93 becomes code 1011 with "MAGICMRS CRYPTO FAIL".
     */
    private void handleError() {
        if (MagicMRS.mMagicMRSV2.getnRv() == 41) {
            // The notifier maps 41 to 1006 with a localized message.
            resultNotifier.sendResult(41, null);
            finishOwner();
        } else if (MagicMRS.mMagicMRSV2.getnRv() == 43){
            // In mode 2, status 43 is reported as 1015. In mode 3, inProgress stays true, so the
            // next start() with a new authCode goes straight to the finish request.
            if (mode == 2 ) {
                inProgress = false;
                resultNotifier.sendResult(1015, null);
                finishOwner();
            } else if(mode == 3) {
            	showRetryAuthCodeDialog();
            }
        } else if (MagicMRS.mMagicMRSV2.getnRv() == 44) {
            inProgress = false;
            // Status 44 clears inProgress, so a later start() begins a new init request.
            showErrorDialog(context.getResources().getString(ResourceHelper.getStringId(context, "str_alert_error_message_1010")), 44);
        } else if (MagicMRS.mMagicMRSV2.getnRv() == 45) {
            // If the server message is "X" and the server code is 7, the dialog shows "X [7]".
            // Status 45 is then reported and mapped to 3001, and inProgress is left unchanged.
            showErrorDialog(MagicMRS.mMagicMRSV2.getServerErrorMsg()+ " ["+ MagicMRS.mMagicMRSV2.getnServerRv()+"]", 45);
        } else {
            resultNotifier.sendResult(MagicMRS.mMagicMRSV2.getnRv(), null);
            finishOwner();
        }
    }
    
    /**
     * In silent mode, 43 is reported (mapped to 1010) without finishing the Activity. In either
     * mode inProgress stays true, so the next start() reuses the init session.
     */
    private void showRetryAuthCodeDialog() {
        if (silent) {
            resultNotifier.sendResult(43,null);
        } else {
        	/** 
        	* 로그인 오류시 서버에서 받은 오류 관련메세지와 재 인증번호 다이얼로그 메세지를 합쳐서 표시해야 함 
        	* 예) 로그인 오류 입니다. [ +@@@+ ] 인증번호를 다시 입력하여 주시기 바랍니다. 
        	*/
            final String message = context.getResources().getString(ResourceHelper.getStringId(context, "str_alert_error_message_1009_1"))+ MagicMRS.mMagicMRSV2.getServerErrorMsg()+ context.getResources().getString(ResourceHelper.getStringId(context, "str_alert_error_message_1009_2"));
            
            // When the Activity is finishing, no dialog is shown and nothing is reported.
            if (!((Activity) context).isFinishing()) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder( getContext());
                        // The button only closes the dialog, so no result is sent until a later
                        // start() completes.
                        builder.setPositiveButton( "확인", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.setMessage(message);
                        builder.setCancelable(false);
                        builder.show();
                    }
                });
            }
        }
    }

    /**
     * In silent mode the code is reported at once. Otherwise it is reported only when the user
     * confirms, and then the Activity is finished.
     */
    private void showErrorDialog(final String errorMessage, final int code) {
        if (silent) {
            resultNotifier.sendResult(code, null);
        } else {
            // If the Activity is already finishing, a non-silent error is never reported.
            if (!((Activity) context).isFinishing()) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder( getContext());
                        builder.setPositiveButton( "확인", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        resultNotifier.sendResult(code, null);
                                        finishOwner();
                                    }
                                });
                        builder.setMessage(errorMessage);
                        builder.setCancelable(false);
                        builder.show();
                    }
                });
            }
        }
    }

    /**
     * Only a visible flow closes the Activity; silent callers keep their screen.
     */
    private void finishIfVisible() {
        if (!silent) {
            ((Activity) context).finish();
        }
    }
    
    /**
     * The mode parameter hides the field but is always given the same value.
     */
    private void startFinishRequest(int mode, String requestData) {
    	CertRequestCallback callback = new CertRequestCallback() {
			@Override
			public void onResult(Object result) {
				// An empty reply sends no result at all.
				if (!result.equals("")) {
					String resultString = (String) result;
		            
		            // 내보내기 : 처리 결과만 있음.
		            // 가져오기 : 인증서 결과가 있음.
		            if (getMode() == 1) {
		                // 0 means success; any other value goes to handleError, which reads the
		                // error state set by the parse.
		                int resultCode = MagicMRS.mMagicMRSV2.parseFinishExportCert(resultString);
		                if (resultCode == 0) {
		                    resultNotifier.sendResult(0, null);
		                    finishOwner();
		                } else {
		                	handleError();
		                }
		            } else {
		                // A non-null certificate is delivered with status 0, and inProgress is
		                // cleared so the next start() begins with init.
		                MRSCertificate mrsCert = MagicMRS.mMagicMRSV2.parseFinishImportCert(resultString);
		                if (mrsCert != null) {
		                    resultNotifier.sendResult(0, mrsCert);
		                    finishOwner();
		                    inProgress = false;
		                } else {
		                	handleError();
		                }
		            }
				}
			}
			
			@Override
			public void onFailure() {
				// 2002 is reported only while RestClient.httpConnection is set, and inProgress is
				// not cleared here.
				if (RestClient.httpConnection != null) {
					resultNotifier.sendResult(2002, null);
				}
			}
		};
		
		// Uses the session time taken from the init reply.
		finishThread = new Thread(new CertRequestTask(mode, requestData, callback, (Activity)context, sessionTime, silent));
		finishThread.start();
    }

    private void finishOwner() {
        finishIfVisible();
    }
    
     /**
      * Public static entry used for the mode 1 QR image; returns null when encoding throws.
      */
     public static Bitmap createQrBitmap(String contents, int width, int height) {
    	return encodeQrBitmap(contents, width, height);
    }
    
    /** 
    * 문자열을 QR 코드 비트맵으로 만든다. 
    * @param contents QR 코드 내용 
    * @param width width 
    * @param height height 
    * @return QR 코드 비트맵, 실패 시 null
    */
    private static Bitmap encodeQrBitmap(String contents, int width, int height) {
        
    	QRCodeWriter writer = new QRCodeWriter();
        Bitmap bitmap = null;
        try {
            // Any WriterException thrown leaves bitmap null, and null is returned.
            bitmap = matrixToBitmap(writer.encode(contents, BarcodeFormat.QR_CODE, width, height));
            
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    /** 
    * QR 코드 행렬을 비트맵으로 변환한다. 
    * @param matrix QR 코드 행렬
    */
    private static Bitmap matrixToBitmap(BitMatrix matrix) {
        
    	// Size is read from the matrix rather than from the requested width and height.
    	int qrHeight = matrix.getHeight();
        int qrWidth = matrix.getWidth();
        
        // RGB_565 has no alpha channel. Each pixel is set to opaque black or opaque white
        // according to matrix.get(x, y).
        Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.RGB_565);
        
        // Each (x, y) cell becomes one pixel, so the bitmap has the same size as the matrix.
        for (int x=0; x<qrWidth; x++) {
            for (int y=0; y<qrHeight; y++) {
                if (matrix.get(x, y)) {
                    bitmap.setPixel(x, y, Color.BLACK);
                } else {
                    bitmap.setPixel(x, y, Color.WHITE);
                }
            }
        }
        
        return bitmap;
    }

    private int getMode() {
        return mode;
    }

    /** 
    * 세션 시간을 저장한다. 
    * @param sessionTime sessionTime 
    */
    private int setSessionTime(int sessionTime) {
        this.sessionTime = sessionTime;
        return sessionTime;
    }
    
    private int getQrWidth() {
        return qrWidth;
    }
    
    private int getQrHeight() {
        return qrHeight;
    }
    
    private String getAuthCode() {
        return authCode;
    }
    
    private Context getContext() {
        return context;
    }
    
    private MagicMRSExportCallback getExportCallback() {
    	return exportCallback;
    }
    
    /**
     * Only a silent flow reports 999 (user cancel). inProgress is not reset, and the connections
     * closed here are static fields of RestClient shared by all requests.
     */
    public void cancel() {
    	if (silent) {
        	resultNotifier.sendResult(999, null);
		}
    	if (initThread != null && initThread.isAlive()) {
        	initThread.interrupt();
        }
    	if (finishThread != null && finishThread.isAlive()) {
            finishThread.interrupt();
        }
    	if (RestClient.httpConnection != null) {
            RestClient.httpConnection.disconnect();
        }
    	if (RestClient.httpsConnection != null) {
            RestClient.httpsConnection.disconnect();
            RestClient.httpsConnection = null;
        }
    }
    
    /**
     * Exceptions from dismiss are swallowed, so calling this more than once does not throw.
     */
    public void dismissProgressDialog(){
        try{
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e){
        }
    }
}
