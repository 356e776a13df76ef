package com.soltato.magicvkeypad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Drives the character keypad (letters, shifted letters, symbols, a digit row) hosted in an
 * Activity's content or inside a parent view that includes the keypad_char layout. Like
 * KeypadController it keeps the input only encrypted and reports each key to a
 * MagicVKeypadOnClickInterface: 12 key, space, delete or clear; 10 ok or enter; 11 cancel; 13 the
 * length limit. Its handlers (KeyTouchHandler, KeyClickHandler under accessibility,
 * ControlClickHandler for the function keys, DisplayUpdater, PinResetLongClickListener) reach its
 * state through the static members below.
 */
public final class KeypadView {

    /** The mask that stands for each typed key in the masked text. */
    static final class MaskSource {
        String nextChar() {
            return "\u25cf";
        }
    }

    private static final MaskSource MASK = new MaskSource();

    private Context context = null;
    private View parentView = null;
    private MagicVKeypadOnClickInterface clickListener = null;
    private ResourceIds resourceIds = null;
    private KeypadLayoutBuilder layoutBuilder = null;
    private KeyCipher cipher = null;
    private MagicVKeypadResult result = null;
    private NumericKeyboard tabletDetector = null;
    /** Posts DisplayUpdater; a new key removes its pending messages. */
    private Handler handler = null;
    /** Handed to the host with the ok and enter events. */
    private Handler resultHandler = null;
    /** The top (digit) row and the letter rows, each with the blank keys among them. */
    private ImageButton[] buttons = null;
    private ImageButton[] controls = null;
    private View keypadLayout = null;
    private View shiftKey = null;
    private View okKey = null;
    private View enlargePanel = null;
    private View remapPanel = null;
    private TextView display = null;
    private ImageView preview = null;
    /** Input kept encrypted under the cipher's session key, one byte per typed key. */
    private byte[] encryptedData = null;
    private int count = 0;
    /** The masked text reported to the host, and the text the display shows. */
    private String maskedText = "";
    private String displayText = "";
    /** -1 means no limit; init caps it at 120 in E2E mode. */
    private int maxLength = -1;
    /** 0 shows the typed text in the display; other values mask it, showing the newest key for a second. */
    private int displayMode = 0;
    /** Shows the display panel, the twin of KeypadController's showExtras. */
    private boolean dataMode = false;
    /** Letters (true) or symbols on the keys; lowercase letters (true) or shifted ones. */
    private boolean letterKeys = true;
    private boolean lowercase = true;
    /** 0 no shift, 1 shift for the next key, 2 shift locked. */
    private int shiftState = 0;
    /** Set when the last key was taken. */
    private boolean keyTaken = false;
    /** Keeps the preview after a key is released. */
    private boolean keepPreview = false;
    private boolean zoomed = false;
    private boolean visible = false;

    public static ResourceIds resIds(KeypadView k) { return k.resourceIds; }
    public static KeypadLayoutBuilder kmat(KeypadView k) { return k.layoutBuilder; }
    public static ImageButton[] buttons(KeypadView k) { return k.buttons; }
    public static ImageButton[] controls(KeypadView k) { return k.controls; }
    public static MagicVKeypadResult getKeypadEvent(KeypadView k) { return k.result; }
    public static KeyCipher cipher(KeypadView k) { return k.cipher; }
    public static MagicVKeypadOnClickInterface clickListener(KeypadView k) { return k.clickListener; }
    public static Handler handler(KeypadView k) { return k.handler; }
    public static Handler resultHandler(KeypadView k) { return k.resultHandler; }
    public static Context context(KeypadView k) { return k.context; }
    public static NumericKeyboard tabletDetector(KeypadView k) { return k.tabletDetector; }
    public static MaskSource mask(KeypadView k) { return MASK; }

    /** The shift key, selected while shift is locked. */
    public static View shiftKey(KeypadView k) { return k.shiftKey; }
    /** The ok key, shown once something is typed. */
    public static View okKey(KeypadView k) { return k.okKey; }
    public static TextView display(KeypadView k) { return k.display; }
    public static View preview(KeypadView k) { return k.preview; }
    public static View enlargePanel(KeypadView k) { return k.enlargePanel; }
    public static View remapPanel(KeypadView k) { return k.remapPanel; }

    public static boolean letterMode(KeypadView k) { return k.letterKeys; }
    public static void setLetterMode(KeypadView k, Boolean letterKeys) { k.letterKeys = letterKeys; }
    public static boolean isLowercase(KeypadView k) { return k.lowercase; }
    public static void setLowercase(KeypadView k, Boolean lowercase) { k.lowercase = lowercase; }
    public static int shiftState(KeypadView k) { return k.shiftState; }
    public static void setShiftState(KeypadView k, int shiftState) { k.shiftState = shiftState; }
    public static boolean enableFlag(KeypadView k) { return k.keyTaken; }
    public static void enableFlag(KeypadView k, Boolean keyTaken) { k.keyTaken = keyTaken; }
    public static int accessCount(KeypadView k) { return k.count; }
    public static void accessCount(KeypadView k, int count) { k.count = count; }
    public static byte[] encData(KeypadView k) { return k.encryptedData; }
    public static void setEncData(KeypadView k, byte[] data) { k.encryptedData = data; }
    public static String maskedText(KeypadView k) { return k.maskedText; }
    public static void setMaskedText(KeypadView k, String text) { k.maskedText = text; }
    public static String displayText(KeypadView k) { return k.displayText; }
    public static void setDisplayText(KeypadView k, String text) { k.displayText = text; }
    public static int displayMode(KeypadView k) { return k.displayMode; }
    public static int maxLength(KeypadView k) { return k.maxLength; }
    public static boolean datamode(KeypadView k) { return k.dataMode; }
    public static boolean keepPreview(KeypadView k) { return k.keepPreview; }
    public static void setZoomed(KeypadView k, Boolean zoomed) { k.zoomed = zoomed; }

    /** Stores a key event (12) with the data and the masked text, as KeypadController.storeResultOf. */
    public static void storeResult(KeypadView k, byte[] data, String text) {
        k.result.setEventCode(12);
        k.result.setEncryptData(data);
        k.result.setDisplayText(text);
    }

    /** The hide key: hides the keypad. */
    public static void hide(KeypadView k, boolean hide) {
        if (hide) {
            k.onDetached();
        }
    }

    /**
     * Updates the display after a key: in display mode 0 it shows the typed text; otherwise it
     * shows the masked text with the newest key, which DisplayUpdater masks a second later.
     */
    public static void updateDisplay(KeypadView k) {
        k.okKey.setVisibility(View.VISIBLE);
        if (k.displayMode == 0) {
            byte[] plain = k.cipher.decrypt(k.encryptedData, null);
            k.displayText = ByteStrings.toText(plain);
            ByteWiper.wipe(plain);
            ByteStrings.cachedText = "";
            k.display.setText(k.displayText);
        } else {
            k.display.setText(k.displayText + KeypadLayoutBuilder.byteToString(k.cipher.decryptLastChar(k.encryptedData)));
            k.displayText = k.displayText + MASK.nextChar();
            k.handler.postDelayed(new DisplayUpdater(k), 1000L);
        }
    }

    /**
     * Shows the pressed key's image in the preview, at the key's screen position (x, y): over a
     * top-row key, above any other.
     */
    public static void setZoomProperties(KeypadView k, int x, int y, View key, Boolean isTopRow, int index) {
        k.preview.setImageDrawable(((ImageView) key).getDrawable());
        int[] origin = new int[2];
        ((View) k.preview.getParent()).getLocationOnScreen(origin);
        k.preview.setX(x - origin[0]);
        k.preview.setY(y - origin[1] - (isTopRow ? 0 : key.getHeight()));
    }

    /**
     * Sets the keypad up: finds its views on the first call, adds the blank keys and binds the
     * handlers, then clears the input and shows lowercase letters. maxLength -1 means no limit;
     * displayMode is as in updateDisplay; dataMode shows the display panel. With no parent view the
     * context must be the Activity whose content includes the keypad.
     */
    public final void init(Context context, MagicVKeypadOnClickInterface clickListener, String message, int displayMode, int maxLength, boolean dataMode, View parentView) {
        this.context = context;
        this.clickListener = clickListener;
        this.displayMode = displayMode;
        this.dataMode = dataMode;
        this.maxLength = maxLength;
        if (DSVirtualKeyPad.isE2EEnabled() && (this.maxLength == -1 || this.maxLength > 120)) {
            this.maxLength = 120;
        }
        if (this.layoutBuilder == null) {
            this.parentView = parentView;
            this.handler = new Handler(Looper.getMainLooper());
            this.resultHandler = new Handler(Looper.getMainLooper());
            this.result = new MagicVKeypadResult();
            this.cipher = new KeyCipher();
            this.tabletDetector = new NumericKeyboard(context);
            this.resourceIds = new ResourceIds(context);
            this.keypadLayout = find(this.resourceIds.charLayoutId);
            this.shiftKey = find(this.resourceIds.shiftKey);
            this.okKey = find(this.resourceIds.okKey);
            this.enlargePanel = find(this.resourceIds.enlargePanelId);
            this.remapPanel = find(this.resourceIds.remapPanelId);
            this.display = (TextView) find(this.resourceIds.charDisplayId);
            this.preview = (ImageView) find(this.resourceIds.previewId);
            // Row count 2: the handlers' +12 offsets assume 10 top keys and 2 blank keys.
            this.layoutBuilder = new KeypadLayoutBuilder(context, parentView);
            this.layoutBuilder.setupLayout(2);
            this.layoutBuilder.shuffleGroups();
            this.buttons = this.layoutBuilder.collectNumberRow();
            this.controls = this.layoutBuilder.collectAllButtons();
            bindKeys();
        }
        this.result.clear();
        if (message != null) {
            this.result.setMessage(message);
        }
        clearInput(false);
        this.shiftState = 0;
        this.shiftKey.setSelected(false);
        this.layoutBuilder.showLowercaseKeys(this.buttons, this.controls);
        this.letterKeys = true;
        this.lowercase = true;
    }

    private View find(String name) {
        int id = this.resourceIds.getId(name);
        return this.parentView != null ? this.parentView.findViewById(id) : ((Activity) this.context).findViewById(id);
    }

    /** Keys get the touch handler, or the click handler while accessibility is on. */
    private void bindKeys() {
        int accessibility = Settings.Secure.getInt(this.context.getContentResolver(), "accessibility_enabled", 0);
        View.OnTouchListener touchHandler = new KeyTouchHandler(this);
        View.OnClickListener clickHandler = new KeyClickHandler(this);
        for (ImageButton[] row : new ImageButton[][] {this.buttons, this.controls}) {
            for (ImageButton key : row) {
                if (accessibility == 1) {
                    key.setOnClickListener(clickHandler);
                } else {
                    key.setOnTouchListener(touchHandler);
                }
            }
        }
        ResourceIds ids = this.resourceIds;
        View.OnClickListener controlHandler = new ControlClickHandler(this);
        for (String name : new String[] {ids.langKey, ids.okKey, ids.refreshKey, ids.shiftKey, ids.backKey, ids.hideKey, ids.enterKey, ids.cancelKey, ids.spaceKey}) {
            find(name).setOnClickListener(controlHandler);
        }
        // A long press on the back key clears all input, as on KeypadController's delete key.
        find(ids.backKey).setOnLongClickListener(new PinResetLongClickListener(this));
    }

    /** Wipes the input and the texts; with notify, reports the cleared entry (12). */
    private void clearInput(boolean notify) {
        this.handler.removeMessages(0);
        ByteWiper.wipe(this.encryptedData);
        this.encryptedData = null;
        this.count = 0;
        this.maskedText = "";
        this.displayText = "";
        this.display.setText("");
        this.okKey.setVisibility(View.GONE);
        if (notify) {
            storeResult(this, null, "");
            this.clickListener.onMagicVKeypadClick(this.result);
        }
    }

    /** Clears all input and tells the host, the twin of KeypadController.postShow(true). */
    public final void setPinReset() {
        clearInput(true);
    }

    /** Shows the keypad, and the display panel in data mode. */
    public final void onAttached() {
        this.keypadLayout.setVisibility(View.VISIBLE);
        this.enlargePanel.setVisibility(this.dataMode ? View.VISIBLE : View.INVISIBLE);
        this.visible = true;
    }

    /** Hides the keypad and its preview, and drops a pending display update. */
    public final void onDetached() {
        this.handler.removeMessages(0);
        this.keypadLayout.setVisibility(View.GONE);
        this.preview.setVisibility(View.GONE);
        this.visible = false;
    }

    public final boolean isShowing() {
        return this.visible;
    }

    /**
     * Returns a copy of the encrypted input, or in E2E mode the input encrypted to the server key
     * (null on failure); null when nothing is typed.
     */
    public final byte[] getEncryptedDataCopy() {
        if (this.encryptedData == null) {
            return null;
        }
        if (!DSVirtualKeyPad.isE2EEnabled()) {
            return this.encryptedData.clone();
        }
        byte[] plain = this.cipher.decrypt(this.encryptedData, null);
        try {
            return this.cipher.toE2EData(plain);
        } finally {
            ByteWiper.wipe(plain);
        }
    }
}
