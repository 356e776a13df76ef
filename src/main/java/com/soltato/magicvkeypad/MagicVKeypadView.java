/*
 * Holds the state of a numeric keypad with shuffled digits and wires it to the screen; setup must
 * run first. When layoutReady is set, setup builds main-looper handlers, the cipher, the result
 * and layout helpers. It then finds the keypad layouts and ten digit buttons in the Activity or
 * the given root view, and attaches listeners. After that it shuffles the digits and posts the
 * reset, layout and clear tasks. show and hide post visibility tasks on separate handlers. The
 * static accessors let the package's task and listener classes read and write the private fields.
 * getEncryptedData returns a copy, while getEncryptedField returns the stored array itself.
 */
package com.soltato.magicvkeypad;

import android.view.View;

public final class MagicVKeypadView {
    /**
     * Ten digit keys, filled by the layout builder in setup; each entry gets one of three listener
     * kinds.
     */
    private android.widget.ImageButton[] buttons = new android.widget.ImageButton[10];
    private byte[] encryptedData;
    private Runnable pendingRunnable;
    /**
     * -1 means no limit was given; in E2E mode, setup turns -1 or anything above 120 into 120.
     */
    private int maxLength = -1;
    private int tickCount = 0;
    private int minLength = 2;
    private String inputText = "";
    private boolean encrypted = false;
    private boolean layoutEnabled = true;
    private boolean showing = false;
    /**
     * When true and accessibility is off, the digits get the second touch listener instead of the
     * plain one.
     */
    private Boolean touchDisabled = false;
    private android.content.Context context = null;
    private android.widget.LinearLayout keypadLayout = null;
    private MagicVKeypadOnClickInterface clickListener = null;
    private android.os.Handler handler = null;
    private android.os.Handler hideHandler = null;
    private android.os.Handler layoutHandler = null;
    private KeypadLayoutBuilder layoutBuilder = null;
    private ResourceIds resourceIds = null;
    private KeypadState state = null;
    private MagicVKeypadResult result = null;
    private String password = null;
    private Boolean defaultTrue = true;
    private android.widget.LinearLayout secondLayout = null;
    private int touchY = 0;
    private KeyCipher cipher = null;
    /**
     * While true, setup rebuilds the handlers and helpers and rebinds the buttons; hide sets it
     * back to true.
     */
    private Boolean layoutReady = defaultTrue;
    private int savedIndex = 0;
    private android.os.Handler showHandler = null;
    private Boolean touchEnabled = defaultTrue;
    private NumericKeyboard numericKeyboard = null;
    private boolean retrying = false;
    private int keyboardHeight = 0;
    private android.view.ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;
    /**
     * Value of the system accessibility_enabled setting; 1 switches the digits to click listeners.
     * When the setting is missing, the old value stays.
     */
    private int accessibilityState = 0;
    /**
     * 80 dp in pixels, set during setup, e.g. 160 at density 2.0.
     */
    private int keyHeight = 0;
    /**
     * When null, views are looked up through the context cast to an Activity; otherwise they are
     * looked up inside this view.
     */
    private android.view.View rootView = null;
    /**
     * These listeners are created with the instance and shared by every key of their kind, so
     * rebinding reuses the same objects.
     */
    private android.view.View.OnClickListener digitClickListener = new DigitClickListener(this);
    private android.view.View.OnTouchListener digitTouchListener = new TouchListener(this);
    private android.view.View.OnTouchListener secureTouchListener = new SecondTouchListener(this);
    private android.view.View.OnLongClickListener longClickListener = new LongClickListener(this);
    private android.view.View.OnClickListener buttonClickListener = new ButtonClickListener(this);
    public MagicVKeypadView() {
    }

    /**
     * The static setters return the value they store.
     */
    public static int setSavedIndex(MagicVKeypadView x, int i) {
        return x.savedIndex = i;
    }

    public static int setTouchY(MagicVKeypadView x, int i) {
        return x.touchY = i;
    }

    public static int getTickCount(MagicVKeypadView x) {
        return x.tickCount;
    }

    public static int setTickCount(MagicVKeypadView x, int i) {
        return x.tickCount = i;
    }

    public static int getMaxLength(MagicVKeypadView x) {
        return x.maxLength;
    }

    public static int getTouchY(MagicVKeypadView x) {
        return x.touchY;
    }

    public static android.widget.ImageButton[] getButtons(MagicVKeypadView x) {
        return x.buttons;
    }

    public static android.os.Handler getHandler(MagicVKeypadView x) {
        return x.handler;
    }

    public static KeypadLayoutBuilder getLayoutBuilder(MagicVKeypadView x) {
        return x.layoutBuilder;
    }

    /**
     * Returns the stored array itself, not a copy, so writes to it change the keypad's data.
     */
    public static byte[] getEncryptedField(MagicVKeypadView x) {
        return x.encryptedData;
    }

    public static KeyCipher getCipher(MagicVKeypadView x) {
        return x.cipher;
    }

    public static String getInputText(MagicVKeypadView x) {
        return x.inputText;
    }

    public static String getPassword(MagicVKeypadView x) {
        return x.password;
    }

    public static MagicVKeypadResult getResult(MagicVKeypadView x) {
        return x.result;
    }

    public static MagicVKeypadOnClickInterface getClickListener(MagicVKeypadView x) {
        return x.clickListener;
    }

    public static ResourceIds getResourceIds(MagicVKeypadView x) {
        return x.resourceIds;
    }

    public static boolean isEncrypted(MagicVKeypadView x) {
        return x.encrypted;
    }

    public static NumericKeyboard getNumericKeyboard(MagicVKeypadView x) {
        return x.numericKeyboard;
    }

    public static int getKeyHeight(MagicVKeypadView x) {
        return x.keyHeight;
    }

    public static android.widget.LinearLayout getKeypadLayout(MagicVKeypadView x) {
        return x.keypadLayout;
    }

    public static android.content.Context getContext(MagicVKeypadView x) {
        return x.context;
    }

    public static Boolean getLayoutReady(MagicVKeypadView x) {
        return x.layoutReady;
    }

    public static Boolean getTouchEnabled(MagicVKeypadView x) {
        return x.touchEnabled;
    }

    /**
     * Returns a fresh copy made by copyEncryptedData, or null when nothing is stored.
     */
    public static byte[] getEncryptedData(MagicVKeypadView x) {
        return x.copyEncryptedData();
    }

    public static boolean isKeyboardEnabled(MagicVKeypadView x) {
        return x.layoutEnabled;
    }

    public static int getKeyboardHeight(MagicVKeypadView x) {
        return x.keyboardHeight;
    }

    public static boolean isRetrying(MagicVKeypadView x) {
        return x.retrying;
    }

    public static android.view.ViewTreeObserver.OnGlobalLayoutListener clearLayoutListener(MagicVKeypadView x, android.view.ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        return x.layoutListener = null;
    }

    public static android.widget.LinearLayout getSecondLayout(MagicVKeypadView x) {
        return x.secondLayout;
    }

    public static int setKeyboardHeight(MagicVKeypadView x, int i) {
        return x.keyboardHeight = i;
    }

    private void loadAccessibilityState() {
        try {
            accessibilityState = android.provider.Settings.Secure.getInt(context.getContentResolver(), "accessibility_enabled");
        } catch (android.provider.Settings.SettingNotFoundException e) {}
    }

    /**
     * Creates four handlers on the main looper plus a fresh state, result, cipher and helpers,
     * then finds the two layouts. When rootView is null the context must be an Activity, or the
     * cast throws.
     */
    private void initViews() {
        handler = new android.os.Handler(android.os.Looper.getMainLooper());
        hideHandler = new android.os.Handler(android.os.Looper.getMainLooper());
        layoutHandler = new android.os.Handler(android.os.Looper.getMainLooper());
        showHandler = new android.os.Handler(android.os.Looper.getMainLooper());
        state = new KeypadState();
        result = new MagicVKeypadResult();
        cipher = new KeyCipher();
        layoutBuilder = new KeypadLayoutBuilder(context);
        numericKeyboard = new NumericKeyboard(context);
        resourceIds = new ResourceIds(context);
        ResourceIds ids = resourceIds;

        if (rootView == null) {
            keypadLayout = (android.widget.LinearLayout)((android.app.Activity)context).findViewById(ids.getResourceId(ids.keypadLayoutId));
            secondLayout = (android.widget.LinearLayout)((android.app.Activity)context).findViewById(resourceIds.getResourceId(resourceIds.secondLayoutId));
        } else {
            keypadLayout = (android.widget.LinearLayout)rootView.findViewById(ids.getResourceId(ids.keypadLayoutId));
            secondLayout = (android.widget.LinearLayout)rootView.findViewById(resourceIds.getResourceId(resourceIds.secondLayoutId));
        }

        keyHeight = (int)layoutBuilder.dpToPx(80);
    }

    /**
     * The primary and secondary buttons share one click listener, and only the primary gets the
     * long-click listener. Each digit then receives a click or touch listener according to the
     * mode.
     */
    private void bindKeys() {
        android.widget.ImageButton primary;
        android.widget.ImageButton secondary;

        if (rootView == null) {
            primary = (android.widget.ImageButton)((android.app.Activity)context).findViewById(resourceIds.getResourceId(resourceIds.primaryButtonId));
            secondary = (android.widget.ImageButton)((android.app.Activity)context).findViewById(resourceIds.getResourceId(resourceIds.secondaryButtonId));
        } else {
            primary = (android.widget.ImageButton)rootView.findViewById(resourceIds.getResourceId(resourceIds.primaryButtonId));
            secondary = (android.widget.ImageButton)rootView.findViewById(resourceIds.getResourceId(resourceIds.secondaryButtonId));
        }

        if (rootView == null) {
            buttons = layoutBuilder.findDigitButtons(buttons);
        } else {
            buttons = layoutBuilder.findDigitButtonsIn(buttons, rootView);
        }

        android.view.View.OnClickListener listener = buttonClickListener;
        primary.setOnClickListener(listener);
        secondary.setOnClickListener(listener);
        primary.setOnLongClickListener(longClickListener);

        // With accessibility on, digits react to clicks instead of raw touches
        int i;
        if (accessibilityState == 1) {
            for (i = 0; i < buttons.length; i++) {
                buttons[i].setOnClickListener(digitClickListener);
            }
        } else if (!touchDisabled) {
            for (i = 0; i < buttons.length; i++) {
                buttons[i].setOnTouchListener(digitTouchListener);
            }
        } else {
            for (i = 0; i < buttons.length; i++) {
                buttons[i].setOnTouchListener(secureTouchListener);
            }
        }
    }

    /**
     * Zeroes keyboardHeight at once and leaves the rest to ResetLayoutRunnable, which runs later
     * on the main looper even when called from the main thread.
     */
    private void resetLayout() {
        keyboardHeight = 0;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new ResetLayoutRunnable(this));
    }

    private String getText() {
        return inputText;
    }

    /**
     * Without E2E, returns a clone, so a caller that wipes it leaves the stored bytes intact. With
     * E2E, the stored data is decrypted, converted by toE2EData and cloned. A null conversion or
     * any exception gives null, and the exception message is logged.
     */
    private byte[] copyEncryptedData() {
        if (encryptedData == null) {
            return null;
        }
        byte[] mixed = null;
        byte[] encrypted = null;

        if (DSVirtualKeyPad.isE2EEnabled()) {
            // The intermediate buffer is wiped on every path
            try {
                mixed = cipher.decrypt(encryptedData, null);
                encrypted = cipher.toE2EData(mixed);
                if (encrypted == null) {
                    return null;
                }
                return encrypted.clone();
            } catch (Exception error) {
                KeypadLogger.log("MagicVKeypad", "getE2EEncData Error :" + error.getMessage());
                return null;
            } finally {
                ByteWiper.wipe(mixed);
            }
        }

        return encryptedData.clone();
    }

    /**
     * Acts only when layoutEnabled is off: it pins the layout to the parent's bottom with height
     * keyboardHeight and marks it clickable. refreshLayout does the same for a given instance.
     */
    private void updateLayout() {
        if (!layoutEnabled) {
            android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)keypadLayout.getLayoutParams();
            params.addRule(12);
            params.height = keyboardHeight;
            keypadLayout.setLayoutParams(params);
            android.widget.LinearLayout layout = keypadLayout;
            layout.setClickable(true);
            layout.invalidate();
        }
    }

    /**
     * Needs setup first, since hideHandler is created there. Pending messages with code 0 on
     * layoutHandler are dropped before ShowLayoutTask is posted on hideHandler. showing turns true
     * at once, before the task runs.
     */
    public final void show() {
        if (null != layoutHandler) {
            layoutHandler.removeMessages(0);
        }

        hideHandler.post(new ShowLayoutTask(this));
        showing = true;
    }

    public static Boolean setTouchEnabled(MagicVKeypadView x, Boolean bool) {
        return x.touchEnabled = bool;
    }

    public static Boolean setLayoutReady(MagicVKeypadView x, Boolean bool) {
        return x.layoutReady = bool;
    }

    /**
     * Drops messages with code 0 on the other two handlers and posts HideLayoutTask on
     * layoutHandler. layoutReady goes back to true, so the next setup rebuilds everything.
     */
    public final void hide() {
        handler.removeMessages(0);
        hideHandler.removeMessages(0);
        layoutHandler.post(new HideLayoutTask(this));
        showing = false;
        layoutReady = true;
    }

    public static String setInputText(MagicVKeypadView x, String str) {
        return x.inputText = str;
    }

    public static boolean clearRetrying(MagicVKeypadView x, boolean retrying) {
        return x.retrying = false;
    }

    public static boolean setEncrypted(MagicVKeypadView x, boolean encrypted) {
        return x.encrypted = encrypted;
    }

    public final boolean isShowing() {
        return showing;
    }

    public static byte[] setEncryptedData(MagicVKeypadView x, byte[] bytes) {
        return x.encryptedData = bytes;
    }

    // Picks three distinct key positions, none equal to excludeIndex
    public static int[] shuffleKeys(MagicVKeypadView x, int excludeIndex) {
        int[] indexes = new int[3];
        java.security.SecureRandom random = new java.security.SecureRandom();
        int i = 0;
        // nextInt(10) yields 0 to 9, one value per key. A draw equal to excludeIndex or to an
        // earlier pick steps i back so the same slot is drawn again. For example, with 4 and 7
        // chosen, a third draw of 7 is repeated. An excludeIndex outside 0 to 9 excludes nothing.
        while (i < 3) {
            indexes[i] = random.nextInt(10);
            if (indexes[i] == excludeIndex) {
                i--;
            }
            for (int j = 0; j < i; j++) {
                if (indexes[i] == indexes[j]) {
                    i--;
                }
            }
            i++;
        }
        return indexes;
    }

    /**
     * disableTouch selects the second touch listener, and a non-null view is searched instead of
     * the Activity. password, when given, becomes the result's message.
     */
    public final void setup(android.content.Context context, MagicVKeypadOnClickInterface listener, String password, int maxLength, boolean disableTouch, android.view.View view) {
        this.context = context;
        clickListener = listener;

        try {
            // Read before the binding below, so the listener choice follows the current setting.
            accessibilityState = android.provider.Settings.Secure.getInt(context.getContentResolver(), "accessibility_enabled");
        } catch (android.provider.Settings.SettingNotFoundException e) {}

        rootView = view;
        touchDisabled = disableTouch;
        this.maxLength = maxLength;
        // The old result is cleared first; it is then replaced when layoutReady is set, or kept
        // otherwise.
        MagicVKeypadResult result = this.result;
        if (result != null) result.clear();
        // When layoutReady is false, only the steps after this block run: the digits are
        // reshuffled, the limit and password are applied, and the tasks are posted, all with the
        // existing handlers and bindings.
        if (layoutReady) {
            handler = new android.os.Handler(android.os.Looper.getMainLooper());
            hideHandler = new android.os.Handler(android.os.Looper.getMainLooper());
            layoutHandler = new android.os.Handler(android.os.Looper.getMainLooper());
            showHandler = new android.os.Handler(android.os.Looper.getMainLooper());
            state = new KeypadState();
            result = new MagicVKeypadResult();
            this.result = result;
            cipher = new KeyCipher();
            layoutBuilder = new KeypadLayoutBuilder(this.context);
            numericKeyboard = new NumericKeyboard(this.context);
            resourceIds = new ResourceIds(this.context);
            ResourceIds ids = this.resourceIds;
            // A null rootView requires the context to be an Activity, as in initViews.
            if (rootView == null) {
                keypadLayout = (android.widget.LinearLayout)((android.app.Activity)this.context).findViewById(ids.getResourceId(ids.keypadLayoutId));
                secondLayout = (android.widget.LinearLayout)((android.app.Activity)this.context).findViewById(resourceIds.getResourceId(resourceIds.secondLayoutId));
            } else {
                keypadLayout = (android.widget.LinearLayout)rootView.findViewById(ids.getResourceId(ids.keypadLayoutId));
                secondLayout = (android.widget.LinearLayout)rootView.findViewById(resourceIds.getResourceId(resourceIds.secondLayoutId));
            }
            keyHeight = (int)layoutBuilder.dpToPx(80);
            View view4 = rootView;
            if (view4 == null) {
                buttons = layoutBuilder.findDigitButtons(buttons);
            } else {
                buttons = layoutBuilder.findDigitButtonsIn(buttons, rootView);
            }
            android.widget.ImageButton primary;
            android.widget.ImageButton secondary;
            if (rootView == null) {
                primary = (android.widget.ImageButton)((android.app.Activity)this.context).findViewById(resourceIds.getResourceId(resourceIds.primaryButtonId));
                secondary = (android.widget.ImageButton)((android.app.Activity)this.context).findViewById(resourceIds.getResourceId(resourceIds.secondaryButtonId));
            } else {
                primary = (android.widget.ImageButton)rootView.findViewById(resourceIds.getResourceId(resourceIds.primaryButtonId));
                secondary = (android.widget.ImageButton)rootView.findViewById(resourceIds.getResourceId(resourceIds.secondaryButtonId));
            }
            if (rootView == null) {
                buttons = layoutBuilder.findDigitButtons(buttons);
            } else {
                buttons = layoutBuilder.findDigitButtonsIn(buttons, rootView);
            }
            // Only the primary button gets the long-click listener.
            android.view.View.OnClickListener buttonListener = buttonClickListener;
            primary.setOnClickListener(buttonListener);
            secondary.setOnClickListener(buttonListener);
            primary.setOnLongClickListener(longClickListener);
            if (accessibilityState == 1) {
                for (int i = 0; i < buttons.length; i++) {
                    buttons[i].setOnClickListener(digitClickListener);
                }
            } else if (!touchDisabled) {
                for (int i = 0; i < buttons.length; i++) {
                    buttons[i].setOnTouchListener(digitTouchListener);
                }
            } else {
                for (int i = 0; i < buttons.length; i++) {
                    buttons[i].setOnTouchListener(secureTouchListener);
                }
            }
        }
        keyboardHeight = 0;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new ResetLayoutRunnable(this));
        // The digits are dealt again in a new random order on every setup, whether or not the
        // views were rebuilt.
        layoutBuilder.setDigits(buttons, KeypadLayoutBuilder.shuffleDigits());
        if (DSVirtualKeyPad.isE2EEnabled()) {
            int lim = this.maxLength;
            // For example, -1 or 200 becomes 120, while 6 stays 6.
            if (lim == -1 || lim > 120) {
                this.maxLength = 120;
            }
        }
        // A null password leaves the earlier password and message as they were.
        if (password != null) {
            this.password = password;
            this.result.setMessage(password);
        }
        if (!layoutEnabled) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new ApplyLayoutTask(this));
        }
        // Stored here but not posted.
        pendingRunnable = new RefreshLayoutTask(this);
        // Posts ClearInputTask with false on the main looper.
        updateVisibility(false);
    }

    /**
     * Uses the same drawing as shuffleKeys but needs no instance; an excluded value outside 0 to 9
     * excludes nothing.
     */
    private static int[] randomIndexes(int excluded) {
        int[] indexes = new int[3];
        java.security.SecureRandom random = new java.security.SecureRandom();
        int i = 0;
        while (i < 3) {
            indexes[i] = random.nextInt(10);
            if (indexes[i] == excluded) {
                i--;
            }
            for (int j = 0; j < i; j++) {
                if (indexes[i] == indexes[j]) {
                    i--;
                }
            }
            i++;
        }
        return indexes;
    }

    /**
     * Sets event code 12, unlike the 10 sent for done, together with the given bytes and display
     * text.
     */
    private void recordResult(byte[] bytes, String text) {
        MagicVKeypadResult result = this.result;
        result.setEventCode(12);
        result.setEncryptData(bytes);
        result.setDisplayText(text);
    }

    /**
     * Always posts through a new main-looper Handler, so ClearInputTask runs later even when
     * called on the main thread.
     */
    public final void updateVisibility(boolean visible) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new ClearInputTask(this, visible));
    }

    /**
     * Public entry to copyEncryptedData. The caller owns the returned copy and may wipe it.
     */
    public final byte[] getEncryptedValue() {
        return copyEncryptedData();
    }

    /**
     * For example, 80 dp at density 3.0 gives 240 px.
     */
    private float dpToPx(float dp) {
        return android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The listener is made once and reused; each call registers it on the given view's observer.
     */
    private void attachLayoutListener(android.view.View view) {
        if (null == layoutListener) {
            layoutListener = new AttachLayoutListener(this, view);
        }

        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Static form of updateLayout, run by ApplyLayoutTask.
     */
    public static void refreshLayout(MagicVKeypadView x) {
        if (!x.layoutEnabled) {
            android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)x.keypadLayout.getLayoutParams();
            params.addRule(12);
            params.height = x.keyboardHeight;
            x.keypadLayout.setLayoutParams(params);
            android.widget.LinearLayout layout = x.keypadLayout;
            layout.setClickable(true);
            layout.invalidate();
        }
    }

    /**
     * Static form of recordResult for the package's other classes; it sets the same code 12.
     */
    public static void recordResult(MagicVKeypadView x, byte[] bytes, String text) {
        MagicVKeypadResult result = x.result;
        result.setEventCode(12);
        result.setEncryptData(bytes);
        result.setDisplayText(text);
    }
}
