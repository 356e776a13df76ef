/*
 * Drives a numeric virtual keypad. init finds the keypad's views either in the host activity or
 * under a given parent view, wires the digit and action listeners, sizes the layout for the
 * current orientation and lays the digits out in fixed or shuffled order. Key presses are held as
 * encrypted bytes in encryptedData. handleKeyPress turns them into display text according to
 * displayMode, stores that in a MagicVKeypadResult and passes it to the registered callback.
 * onAttached and onDetached post show and hide tasks on main-looper Handlers, and
 * onConfigurationChanged switches between the portrait popup body and the landscape body. The many
 * static accessors that take the instance let helper tasks and listeners read and write the same
 * fields, and init must run first because the other entry points use the handlers, views and
 * listener it creates.
 */
package com.soltato.magicvkeypad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Holds one keypad session's state. The static accessors below expose each field to the helper
 * task and listener classes, which receive this instance in their constructors.
 */
public final class KeypadController {

    private ImageButton shuffleButton;
    private ImageButton bodyShuffleButton;
    /**
     * Set to a new LayoutUpdateRunnable at the end of every init. onConfigurationChanged reposts
     * it 500 ms after returning to portrait, so it stays null until init has run once.
     */
    private Runnable showRunnable;
    /**
     * Encrypted bytes of the keys typed so far. handleKeyPress decrypts either the last character
     * or the whole buffer from here. getEncryptedData hands out clones, while getCipherBytes
     * returns this array as stored.
     */
    private byte[] encryptedData;
    /**
     * Sized for ten digits. The layout builder's finder methods receive these arrays and return
     * the arrays that are then kept. bindButtons indexes both arrays up to numberButtons.length,
     * so the second array must be at least as long as the first.
     */
    private ImageButton[] numberButtons = new ImageButton[10];
    private ImageButton[] secondNumberButtons = new ImageButton[10];
    /**
     * Text buffer behind both displays. In modes 1, 2 and 3 it ends up holding one mask character
     * per key. In mode 0 it holds the full decrypted text.
     */
    private String inputText = "";
    private String inputKey = "";
    private boolean ready = false;
    /**
     * -1 means no limit. init caps it at 120 in E2E mode.
     */
    private int maxLength = -1;
    /**
     * Read only by handleKeyPress, which handles the values 0 to 3. Any other value leaves the
     * displays unchanged but still stores the result and calls the callback. init keeps the
     * previous value when it is passed -1.
     */
    private int displayMode = 2;
    /**
     * decorWidth, screenHeight and decorHeight are filled by computeMetrics. In portrait with an
     * activity host, the decor view's height goes into decorWidth and the metrics width into
     * screenHeight, so these fields follow landscape naming.
     */
    private int decorWidth = 0;
    private int screenHeight = 0;
    private int decorHeight = 0;
    /**
     * When false, init posts a CallbackRunnable and adjustPopupLayout anchors the keypad layout at
     * the bottom with keypadHeight. When true, adjustPopupLayout does nothing.
     */
    private boolean popupMode = true;
    private boolean visible = false;
    /**
     * Only used when accessibility is off. It then picks secureTouchListener instead of
     * digitTouchListener for the digit keys.
     */
    private boolean useSecureTouch = false;
    private Context context = null;
    private LinearLayout keypadLayout = null;
    private View keypadView = null;
    private TextView inputDisplay = null;
    private TextView secondaryDisplay = null;
    private MagicVKeypadOnClickInterface clickListener = null;
    private LinearLayout topLayout = null;
    private LinearLayout sideLayout = null;
    /**
     * All four handlers run on the main looper. Keeping them separate lets removeMessages cancel
     * one kind of pending task (clear, show, hide or layout) without touching the others.
     */
    private Handler clearHandler = null;
    private Handler showHandler = null;
    private Handler hideHandler = null;
    private KeypadLayoutBuilder layoutBuilder = null;
    private ResourceIds resourceIds = null;
    private MagicVKeypadResult result = null;
    private String message = null;
    /**
     * Boxed flag, updated from init's primitive argument after the keys are arranged.
     */
    private Boolean randomized = true;
    private int heightOffset = 0;
    private LinearLayout.LayoutParams popupParams = null;
    private LinearLayout bottomLayout = null;
    /**
     * Boxed, and unboxed by computeMetrics and onConfigurationChanged, so init must receive a
     * non-null value.
     */
    private Boolean showExtras = true;
    /**
     * Written and read only through the static accessors in this class.
     */
    private int lastHeight = 0;
    private KeyCipher cipher = null;
    /**
     * Starts true so that the first init builds the helpers and resolves every view. onDetached
     * sets it back to TRUE, which makes the next init do it again.
     */
    private Boolean needsReset = true;
    private int popupHeight = 0;
    private ImageButton doneButton = null;
    private ImageButton secondDoneButton = null;
    private Handler layoutHandler = null;
    private Boolean layoutReady = true;
    /**
     * Its isTablet answer decides whether updateLayout sets heightOffset, and which paddings and
     * sizes onConfigurationChanged applies in landscape.
     */
    private NumericKeyboard tabletDetector = null;
    private boolean initialized = false;
    /**
     * Body height. updateLayout copies decorWidth into it, and adjustPopupLayout applies it to the
     * keypad layout.
     */
    private int keypadHeight = 0;
    /**
     * Created once and reused by onAttached and attachLayoutListener. Once clearLayoutListener
     * nulls it, the next registration builds a new DecorLayoutListener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;
    /**
     * Value of the accessibility_enabled secure setting. A value of 1 switches bindButtons to
     * click listeners. If the setting is absent, the previous value is kept, which is 0 at first.
     */
    private int accessibilityEnabled = 0;
    private boolean rightAligned = false;
    /**
     * The three paddings are pixel values converted from 130, 200 and 60 dp whenever the views are
     * resolved. onConfigurationChanged uses them for tablet margins and right-aligned insets.
     */
    private int mediumPadding = 0;
    private int largePadding = 0;
    private int smallPadding = 0;
    /**
     * Null means the keypad lives in the host activity, and then context is cast to Activity
     * wherever views are looked up.
     */
    private View parentView = null;
    /**
     * Number of keys typed; the encrypted buffer holds as many bytes.
     */
    private int count = 0;
    /**
     * Each listener is built once, bound to this controller, and attached to the buttons in
     * bindButtons.
     */
    private View.OnClickListener digitClickListener = new DigitClickAction(this);
    private View.OnTouchListener digitTouchListener = new DigitTouchAction(this);
    private View.OnTouchListener secureTouchListener = new SecureTouchAction(this);
    private View.OnLongClickListener longClickListener = new KeypadLongClickListener(this);
    private View.OnClickListener actionClickListener = new KeypadClickListener(this);

    /**
     * Returns the number of keys typed.
     */
    public static int getCount(KeypadController instance) {
        return instance.count;
    }

    /**
     * Sets the number of keys typed.
     */
    public static int setCount(KeypadController instance, int count) {
        // Returns the value it was given, so a caller can assign and use the count in one
        // expression.
        instance.count = count;
        return count;
    }

    /**
     * Returns the popup height value.
     */
    public static int getPopupHeight(KeypadController instance) {
        return instance.popupHeight;
    }

    /**
     * Returns the showExtras flag (side label/button area visibility).
     */
    public static Boolean getShowExtras(KeypadController instance) {
        return instance.showExtras;
    }

    /**
     * Returns the keypad view (the container view for keys).
     */
    public static View getKeypadView(KeypadController instance) {
        return instance.keypadView;
    }

    /**
     * Returns the medium padding value.
     */
    public static int getMediumPadding(KeypadController instance) {
        return instance.mediumPadding;
    }

    /**
     * Returns the top layout.
     */
    public static LinearLayout getTopLayout(KeypadController instance) {
        return instance.topLayout;
    }

    /**
     * Indicates right-aligned layout mode.
     */
    public static boolean isRightAligned(KeypadController instance) {
        return instance.rightAligned;
    }

    /**
     * Returns the large padding value.
     */
    public static int getLargePadding(KeypadController instance) {
        return instance.largePadding;
    }

    /**
     * Returns the parent view, or null when hosted directly in an activity.
     */
    public static View getParentView(KeypadController instance) {
        return instance.parentView;
    }

    /**
     * Returns the host screen height captured during layout calculation.
     */
    public static int getScreenHeight(KeypadController instance) {
        return instance.screenHeight;
    }

    /**
     * Returns the small padding value.
     */
    public static int getSmallPadding(KeypadController instance) {
        return instance.smallPadding;
    }

    /**
     * Returns the popup layout params.
     */
    public static LinearLayout.LayoutParams getPopupParams(KeypadController instance) {
        return instance.popupParams;
    }

    /**
     * Returns the side layout.
     */
    public static LinearLayout getSideLayout(KeypadController instance) {
        return instance.sideLayout;
    }

    /**
     * Returns the primary input display.
     */
    public static TextView getInputDisplay(KeypadController instance) {
        return instance.inputDisplay;
    }

    /**
     * Returns the secondary input display.
     */
    public static TextView getSecondaryDisplay(KeypadController instance) {
        return instance.secondaryDisplay;
    }

    /**
     * Returns the left landscape body's done key, or the portrait popup's when right-aligned.
     */
    public static ImageButton getSecondDoneButton(KeypadController instance) {
        return instance.secondDoneButton;
    }

    /**
     * Returns the portrait popup's done key, or the right body's when right-aligned.
     */
    public static ImageButton getDoneButton(KeypadController instance) {
        return instance.doneButton;
    }

    /**
     * Indicates whether internal state must be fully reinitialized on next init().
     */
    public static Boolean getNeedsReset(KeypadController instance) {
        return instance.needsReset;
    }

    /**
     * Indicates whether view bounds are measured and layout can be applied.
     */
    public static Boolean getLayoutReady(KeypadController instance) {
        return instance.layoutReady;
    }

    /**
     * Returns the accumulated input text buffer.
     */
    public static String getInputText(KeypadController instance) {
        return instance.inputText;
    }

    /**
     * Returns the current encrypted data; converted for E2E in E2E mode.
     */
    public static byte[] getEncryptedDataOf(KeypadController instance) {
        // Unlike getCipherBytes, this goes through getEncryptedData, so in E2E mode it returns
        // converted bytes, and otherwise a clone of the buffer.
        return instance.getEncryptedData();
    }

    /**
     * Indicates whether the keypad digit order was randomized.
     */
    public static Boolean getRandomized(KeypadController instance) {
        return instance.randomized;
    }

    /**
     * Forces the keypad layout to be recalculated and reapplied.
     */
    public static void updateKeyLayout(KeypadController instance) {
        // Runs computeMetrics first, then posts a LayoutSizeTask, so the new sizes land on a later
        // main-looper pass.
        instance.updateLayout();
    }

    /**
     * Indicates popup body layout mode.
     */
    public static boolean isPopupMode(KeypadController instance) {
        return instance.popupMode;
    }

    /**
     * Returns the computed keypad body height.
     */
    public static int getKeypadHeight(KeypadController instance) {
        return instance.keypadHeight;
    }

    /**
     * Indicates whether a configuration change has been handled.
     */
    public static boolean isInitialized(KeypadController instance) {
        return instance.initialized;
    }

    /**
     * Sets the popup height value.
     */
    public static int setPopupHeight(KeypadController instance, int popupHeight) {
        instance.popupHeight = popupHeight;
        return popupHeight;
    }

    /**
     * Sets the last known container height.
     */
    public static int setLastHeight(KeypadController instance, int lastHeight) {
        instance.lastHeight = lastHeight;
        return lastHeight;
    }

    /**
     * Returns the resource-id lookup helper.
     */
    public static ResourceIds getResourceIds(KeypadController instance) {
        return instance.resourceIds;
    }

    /**
     * Sets the vertical offset used to derive the keypad body height.
     */
    public static int setHeightOffset(KeypadController instance, int heightOffset) {
        instance.heightOffset = heightOffset;
        return heightOffset;
    }

    /**
     * Sets the computed keypad body height.
     */
    public static int setKeypadHeight(KeypadController instance, int keypadHeight) {
        instance.keypadHeight = keypadHeight;
        return keypadHeight;
    }

    /**
     * Creates the helpers and locates the child views from either the activity
     * content hierarchy or the explicit parent view hierarchy.
     */
    private void initViews() {
        // Same setup as init's reset branch, except that the layout builder here gets only the
        // context and no buttons are bound.
        this.clearHandler = new Handler(Looper.getMainLooper());
        this.showHandler = new Handler(Looper.getMainLooper());
        this.hideHandler = new Handler(Looper.getMainLooper());
        this.layoutHandler = new Handler(Looper.getMainLooper());
        this.result = new MagicVKeypadResult();
        this.cipher = new KeyCipher();
        this.layoutBuilder = new KeypadLayoutBuilder(this.context);
        this.tabletDetector = new NumericKeyboard(this.context);
        this.resourceIds = new ResourceIds(this.context);
        // With no parent view, the context must be an Activity, or the cast throws
        // ClassCastException.
        if (this.parentView == null) {
            Activity activity = (Activity) this.context;
            this.secondaryDisplay = (TextView) activity.findViewById(this.resourceIds.getId(this.resourceIds.secondaryDisplayId));
            this.keypadLayout = (LinearLayout) activity.findViewById(this.resourceIds.getId(this.resourceIds.keypadLayoutId));
            // Right alignment swaps in the right-side input display, keypad view and side layout.
            // The secondary display, keypad layout and top and bottom layouts are shared by both
            // alignments.
            if (!this.rightAligned) {
                this.inputDisplay = (TextView) activity.findViewById(this.resourceIds.getId(this.resourceIds.inputDisplayId));
                this.keypadView = activity.findViewById(this.resourceIds.getId(this.resourceIds.keypadViewId));
                this.sideLayout = (LinearLayout) activity.findViewById(this.resourceIds.getId(this.resourceIds.sideLayoutId));
            } else {
                this.inputDisplay = (TextView) activity.findViewById(this.resourceIds.getId(this.resourceIds.rightInputDisplayId));
                this.keypadView = activity.findViewById(this.resourceIds.getId(this.resourceIds.rightKeypadViewId));
                this.sideLayout = (LinearLayout) activity.findViewById(this.resourceIds.getId(this.resourceIds.rightSideLayoutId));
            }

            this.topLayout = (LinearLayout) activity.findViewById(this.resourceIds.getId(this.resourceIds.topLayoutId));
            this.bottomLayout = (LinearLayout) activity.findViewById(this.resourceIds.getId(this.resourceIds.bottomLayoutId));
        } else {
            View parent = this.parentView;
            this.secondaryDisplay = (TextView) parent.findViewById(this.resourceIds.getId(this.resourceIds.secondaryDisplayId));
            this.keypadLayout = (LinearLayout) parent.findViewById(this.resourceIds.getId(this.resourceIds.keypadLayoutId));
            if (!this.rightAligned) {
                this.inputDisplay = (TextView) parent.findViewById(this.resourceIds.getId(this.resourceIds.inputDisplayId));
                this.keypadView = parent.findViewById(this.resourceIds.getId(this.resourceIds.keypadViewId));
                this.sideLayout = (LinearLayout) parent.findViewById(this.resourceIds.getId(this.resourceIds.sideLayoutId));
            } else {
                this.inputDisplay = (TextView) parent.findViewById(this.resourceIds.getId(this.resourceIds.rightInputDisplayId));
                this.keypadView = parent.findViewById(this.resourceIds.getId(this.resourceIds.rightKeypadViewId));
                this.sideLayout = (LinearLayout) parent.findViewById(this.resourceIds.getId(this.resourceIds.rightSideLayoutId));
            }

            this.topLayout = (LinearLayout) parent.findViewById(this.resourceIds.getId(this.resourceIds.topLayoutId));
            this.bottomLayout = (LinearLayout) parent.findViewById(this.resourceIds.getId(this.resourceIds.bottomLayoutId));
        }

        // dpToPx scales by display density. At density 2.0, for example, 200, 130 and 60 dp become
        // 400, 260 and 120 px.
        this.largePadding = (int) this.layoutBuilder.dpToPx(200);
        this.mediumPadding = (int) this.layoutBuilder.dpToPx(130);
        this.smallPadding = (int) this.layoutBuilder.dpToPx(60);
    }

    /**
     * Returns the bottom layout.
     */
    public static LinearLayout getBottomLayout(KeypadController instance) {
        return instance.bottomLayout;
    }

    /**
     * Returns the input length limit.
     */
    public static int getMaxLength(KeypadController instance) {
        return instance.maxLength;
    }

    /**
     * Returns the last known container height.
     */
    public static int getLastHeight(KeypadController instance) {
        return instance.lastHeight;
    }

    /**
     * Returns the caller Context.
     */
    public static Context getContext(KeypadController instance) {
        return instance.context;
    }

    /**
     * Returns the number button array.
     */
    public static ImageButton[] getNumberButtons(KeypadController instance) {
        return instance.numberButtons;
    }

    /**
     * Returns the alternate number button array.
     */
    public static ImageButton[] getSecondNumberButtons(KeypadController instance) {
        return instance.secondNumberButtons;
    }

    /**
     * Returns the Handler used to schedule buffer clears.
     */
    public static Handler getClearHandler(KeypadController instance) {
        return instance.clearHandler;
    }

    /**
     * Returns the helper that measures and lays out keypad buttons.
     */
    public static KeypadLayoutBuilder getLayoutBuilder(KeypadController instance) {
        return instance.layoutBuilder;
    }

    /**
     * Returns the current encrypted data as stored.
     */
    public static byte[] getCipherBytes(KeypadController instance) {
        return instance.encryptedData;
    }

    /**
     * Returns the key cipher helper.
     */
    public static KeyCipher getCipher(KeypadController instance) {
        return instance.cipher;
    }

    /**
     * Returns the stored key string.
     */
    public static String getInputKey(KeypadController instance) {
        return instance.inputKey;
    }

    /**
     * Returns the configured message text.
     */
    public static String getMessage(KeypadController instance) {
        return instance.message;
    }

    /**
     * Returns the result object used for callback delivery.
     */
    public static MagicVKeypadResult getResult(KeypadController instance) {
        return instance.result;
    }

    /**
     * Updates the input display for a key press and notifies the click listener.
     */
    public static void handleKeyAction(KeypadController instance) {
        instance.handleKeyPress();
    }

    /**
     * Returns the registered callback interface.
     */
    public static MagicVKeypadOnClickInterface getClickListener(KeypadController instance) {
        return instance.clickListener;
    }

    /**
     * Indicates whether the keypad is ready for key entry.
     */
    public static boolean isReady(KeypadController instance) {
        return instance.ready;
    }

    /**
     * Returns the keypad layout.
     */
    public static LinearLayout getKeypadLayout(KeypadController instance) {
        return instance.keypadLayout;
    }

    /**
     * Returns the stored decor height.
     */
    public static int getDecorHeight(KeypadController instance) {
        return instance.decorHeight;
    }

    /**
     * Returns the stored decor width.
     */
    public static int getDecorWidth(KeypadController instance) {
        return instance.decorWidth;
    }

    /**
     * Returns the vertical offset applied to keypad body height.
     */
    public static int getHeightOffset(KeypadController instance) {
        return instance.heightOffset;
    }

    /**
     * Sets the view that represents the keypad body.
     */
    public static View setKeypadView(KeypadController instance, View keypadView) {
        instance.keypadView = keypadView;
        return keypadView;
    }

    /**
     * Returns the landscape body's shuffle key.
     */
    public static ImageButton getBodyShuffleButton(KeypadController instance) {
        return instance.bodyShuffleButton;
    }

    /**
     * Returns the tablet detector.
     */
    public static NumericKeyboard getTabletDetector(KeypadController instance) {
        return instance.tabletDetector;
    }

    /**
     * Finds the action and number buttons and wires their listeners.
     */
    private void bindButtons() {
        ImageButton deleteButton;
        ImageButton blankButton1;
        ImageButton blankButton2;
        // First pass finds the portrait popup's action keys. secondDoneButton is set here to the
        // landscape done key and is replaced below when right-aligned.
        if (this.parentView == null) {
            Activity activity = (Activity) this.context;
            deleteButton = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.deleteButtonId));
            blankButton1 = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.blankButton1Id));
            blankButton2 = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.blankButton2Id));
            this.shuffleButton = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.shuffleButtonId));
            this.secondDoneButton = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.landDoneButtonId));
        } else {
            View parent = this.parentView;
            deleteButton = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.deleteButtonId));
            blankButton1 = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.blankButton1Id));
            blankButton2 = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.blankButton2Id));
            this.shuffleButton = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.shuffleButtonId));
            this.secondDoneButton = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.landDoneButtonId));
        }

        ImageButton bodyBlankButton1;
        ImageButton bodyDeleteButton;
        ImageButton bodyBlankButton2;
        if (this.parentView == null) {
            Activity activity = (Activity) this.context;
            // Second pass finds the landscape body's keys on the left or the right variant. Right
            // alignment also takes the second digit row from findSecondRowButtons instead of
            // findFirstRowButtons.
            if (!this.rightAligned) {
                bodyDeleteButton = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.landDeleteButtonId));
                bodyBlankButton1 = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.landBlankButton1Id));
                bodyBlankButton2 = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.landBlankButton2Id));
                this.doneButton = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.doneButtonId));
                this.bodyShuffleButton = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.landShuffleButtonId));
                this.secondNumberButtons = this.layoutBuilder.findFirstRowButtons(this.secondNumberButtons);
            } else {
                bodyDeleteButton = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.rightDeleteButtonId));
                bodyBlankButton1 = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.rightBlankButton1Id));
                bodyBlankButton2 = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.rightBlankButton2Id));
                this.doneButton = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.rightDoneButtonId));
                // The right body's done key is doneButton here, so the portrait popup's done key takes
                // the place of the left body's.
                this.secondDoneButton = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.doneButtonId));
                this.bodyShuffleButton = (ImageButton) activity.findViewById(this.resourceIds.getId(this.resourceIds.rightShuffleButtonId));
                this.secondNumberButtons = this.layoutBuilder.findSecondRowButtons(this.secondNumberButtons);
            }
        } else if (!this.rightAligned) {
            View parent = this.parentView;
            bodyDeleteButton = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.landDeleteButtonId));
            bodyBlankButton1 = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.landBlankButton1Id));
            bodyBlankButton2 = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.landBlankButton2Id));
            this.doneButton = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.doneButtonId));
            this.bodyShuffleButton = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.landShuffleButtonId));
            this.secondNumberButtons = this.layoutBuilder.findFirstRowButtons(this.secondNumberButtons);
        } else {
            View parent = this.parentView;
            bodyDeleteButton = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.rightDeleteButtonId));
            bodyBlankButton1 = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.rightBlankButton1Id));
            bodyBlankButton2 = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.rightBlankButton2Id));
            this.doneButton = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.rightDoneButtonId));
            this.secondDoneButton = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.doneButtonId));
            this.bodyShuffleButton = (ImageButton) parent.findViewById(this.resourceIds.getId(this.resourceIds.rightShuffleButtonId));
            this.secondNumberButtons = this.layoutBuilder.findSecondRowButtons(this.secondNumberButtons);
        }

        // Replaces the main digit array after the body row is chosen, so both arrays are set
        // before listeners are attached.
        this.numberButtons = this.layoutBuilder.findNumberButtons(this.numberButtons);
        // Every action key, including both done keys, shares actionClickListener, so that listener
        // decides what each key does.
        deleteButton.setOnClickListener(this.actionClickListener);
        this.shuffleButton.setOnClickListener(this.actionClickListener);
        blankButton1.setOnClickListener(this.actionClickListener);
        blankButton2.setOnClickListener(this.actionClickListener);
        bodyDeleteButton.setOnClickListener(this.actionClickListener);
        bodyBlankButton1.setOnClickListener(this.actionClickListener);
        bodyBlankButton2.setOnClickListener(this.actionClickListener);
        this.bodyShuffleButton.setOnClickListener(this.actionClickListener);
        this.secondDoneButton.setOnClickListener(this.actionClickListener);
        this.doneButton.setOnClickListener(this.actionClickListener);
        // Only the two delete keys respond to long presses.
        deleteButton.setOnLongClickListener(this.longClickListener);
        bodyDeleteButton.setOnLongClickListener(this.longClickListener);
        this.secondDoneButton.setOnClickListener(this.actionClickListener);
        this.doneButton.setOnClickListener(this.actionClickListener);
        // Accessibility services deliver clicks rather than raw touch events, so with
        // accessibility_enabled equal to 1 the digits get click listeners. Otherwise they get
        // touch listeners, the secure variant when useSecureTouch is set.
        if (this.accessibilityEnabled == 1) {
            // With accessibility on, digits respond to clicks instead of raw touches
            for (int index = 0; index < this.numberButtons.length; index++) {
                this.numberButtons[index].setOnClickListener(this.digitClickListener);
                this.secondNumberButtons[index].setOnClickListener(this.digitClickListener);
            }
        } else if (this.useSecureTouch) {
            for (int index = 0; index < this.numberButtons.length; index++) {
                this.numberButtons[index].setOnTouchListener(this.secureTouchListener);
                this.secondNumberButtons[index].setOnTouchListener(this.secureTouchListener);
            }
        } else {
            for (int index = 0; index < this.numberButtons.length; index++) {
                this.numberButtons[index].setOnTouchListener(this.digitTouchListener);
                this.secondNumberButtons[index].setOnTouchListener(this.digitTouchListener);
            }
        }
    }

    /**
     * Captures host dimensions for the current orientation and hides the
     * side or top area when extras are off.
     *
     * @return the context's display metrics.
     */
    private DisplayMetrics computeMetrics() {
        // The metrics come from the context's resources, not from the window, so they are the
        // whole display's size.
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();

        if (this.parentView == null) {
            // Activity host in landscape: decor width and height go to the matching fields, and
            // screenHeight takes the display height.
            if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.decorWidth = ((Activity) this.context).getWindow().getDecorView().getWidth();
                this.screenHeight = metrics.heightPixels;
                this.decorHeight = ((Activity) this.context).getWindow().getDecorView().getHeight();
                // With extras off, landscape hides the side area while portrait hides the top
                // area.
                if (!this.showExtras) {
                    this.sideLayout.setVisibility(View.GONE);
                }
            } else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Activity host in portrait: decor height and width are stored crosswise, and
                // screenHeight takes the display width. For example, a 1080 by 2340 decor view
                // gives decorWidth 2340 and decorHeight 1080.
                this.decorWidth = ((Activity) this.context).getWindow().getDecorView().getHeight();
                this.screenHeight = metrics.widthPixels;
                this.decorHeight = ((Activity) this.context).getWindow().getDecorView().getWidth();
                if (!this.showExtras) {
                    this.topLayout.setVisibility(View.GONE);
                }
            }
        } else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.decorWidth = this.parentView.getHeight();
            this.screenHeight = this.parentView.getWidth();
            this.decorHeight = this.parentView.getWidth();
            if (!this.showExtras) {
                this.sideLayout.setVisibility(View.GONE);
            }
        } else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.decorWidth = this.parentView.getHeight();
            this.screenHeight = this.parentView.getWidth();
            this.decorHeight = this.parentView.getWidth();
            if (!this.showExtras) {
                this.topLayout.setVisibility(View.GONE);
            }
        }

        return metrics;
    }

    /**
     * Recomputes the keypad height and, on tablets, the height offset, then
     * posts the layout task with the current screen width.
     */
    private void updateLayout() {
        DisplayMetrics metrics = this.computeMetrics();
        // The body height is taken from decorWidth, so it depends on which crosswise assignment
        // computeMetrics made.
        this.keypadHeight = this.decorWidth;
        // On tablets the offset shrinks relative to width on large screens. For example, 2560
        // gives 2560 / 20 = 128, exactly 2048 gives 2048 / 15 = 136, and 1600 gives 106.
        if (this.tabletDetector.isTablet()) {
            int width = this.decorWidth;
            if (width > 2048) {
                this.heightOffset = width / 20;
            } else {
                this.heightOffset = width / 15;
            }
        }

        // The display width is captured now and passed to the task, which uses it after the post
        // runs.
        int widthPixels = metrics.widthPixels;
        new Handler(Looper.getMainLooper()).post(new LayoutSizeTask(this, widthPixels));
    }

    /**
     * Returns the stored key string.
     */
    private String getKeyString() {
        return this.inputKey;
    }

    /**
     * Returns the encrypted input. In E2E mode the data is decrypted, converted
     * for E2E and the intermediate plain bytes are wiped.
     */
    private byte[] getEncryptedData() {
        // No key typed yet leaves the buffer null, and callers get null too.
        if (this.encryptedData == null) {
            return null;
        }
        if (DSVirtualKeyPad.isE2EEnabled()) {
            byte[] plain = null;
            try {
                // Decrypts the whole buffer, then converts the plain bytes with toE2EData. A null
                // conversion or any exception yields null instead of partial data.
                plain = this.cipher.decrypt(this.encryptedData, null);
                byte[] e2eData = this.cipher.toE2EData(plain);
                if (e2eData == null) {
                    return null;
                }
                // Returns a clone so that the caller owns its own array.
                return e2eData.clone();
            } catch (Exception e) {
                KeypadLogger.log("MagicVKeypad", "getE2EEncData Error :" + e.getMessage());
                return null;
            } finally {
                // The finally block wipes the plain bytes on every exit path, including the null
                // and exception returns. plain stays null if decrypt itself threw.
                ByteWiper.wipe(plain);
            }
        }
        // Outside E2E mode, the result's stored bytes are decrypted and wiped straight away, and
        // the caller receives a clone of encryptedData.
        ByteWiper.wipe(this.cipher.decrypt(this.result.getEncryptData(), null));
        return this.encryptedData.clone();
    }

    /**
     * Updates the input display according to the display mode and notifies
     * the click listener.
     */
    private void handleKeyPress() {
        // Any key press makes both done keys visible.
        this.secondDoneButton.setVisibility(View.VISIBLE);
        this.doneButton.setVisibility(View.VISIBLE);
        int mode = this.displayMode;
        if (mode == 3) {
            // The newest key is shown in clear and then masked in the buffer. For example, with
            // inputText "●●" and a new digit "7", both displays show "●●7", and inputText becomes
            // "●●●" for the next press.
            this.inputText = this.inputText + KeypadLayoutBuilder.byteToString(this.cipher.decryptLastChar(this.encryptedData));
            this.inputDisplay.setText(this.inputText);
            this.secondaryDisplay.setText(this.inputText);
            this.inputText = this.inputText.substring(0, this.inputText.length() - 1);
            this.inputText = this.inputText + "\u25cf";
            // Mode 3 also queues a ClearDelayTask one second later on clearHandler. onDetached
            // cancels it along with other messages whose what is 0.
            this.clearHandler.postDelayed(new ClearDelayTask(this), 1000L);
        } else if (mode == 0) {
            // Mode 0 decrypts and shows the whole input, wipes the plain bytes, and resets
            // ByteStrings.cachedText to an empty string after use.
            byte[] plain = this.cipher.decrypt(this.encryptedData, null);
            this.inputText = ByteStrings.toText(plain);
            ByteWiper.wipe(plain);
            this.inputDisplay.setText(this.inputText);
            this.secondaryDisplay.setText(this.inputText);
            ByteStrings.cachedText = "";
        } else if (mode == 1) {
            // Mode 1 never decrypts anything and only appends a mask character for each press.
            this.inputText = this.inputText + "\u25cf";
            this.inputDisplay.setText(this.inputText);
            this.secondaryDisplay.setText(this.inputText);
        } else if (mode == 2) {
            // Same as mode 3 but without the delayed clear, so the last digit stays visible until
            // the next press.
            this.inputText = this.inputText + KeypadLayoutBuilder.byteToString(this.cipher.decryptLastChar(this.encryptedData));
            this.inputDisplay.setText(this.inputText);
            this.secondaryDisplay.setText(this.inputText);
            this.inputText = this.inputText.substring(0, this.inputText.length() - 1);
            this.inputText = this.inputText + "\u25cf";
        }

        // Event code 12, the data and the shown text are stored before the callback.
        // clickListener is assumed non-null, as set by init.
        this.storeResult(this.encryptedData, this.inputText);
        // The callback receives the shared result object itself, which later calls overwrite.
        this.clickListener.onMagicVKeypadClick(this.result);
    }

    /**
     * Anchors the keypad layout to the parent bottom with the keypad height
     * when not in popup mode.
     */
    private void adjustPopupLayout() {
        if (!this.popupMode) {
            // The cast requires the keypad layout to sit inside a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.keypadLayout.getLayoutParams();
            // Rule 12 is the same bottom-anchoring rule used for the keypad view elsewhere in this
            // class, which keeps the body at the bottom of its parent.
            layoutParams.addRule(12);
            layoutParams.height = this.keypadHeight;
            this.keypadLayout.setLayoutParams(layoutParams);
            this.keypadLayout.setClickable(true);
            this.keypadLayout.invalidate();
        }
    }

    /**
     * Updates the number row height and makes the keypad view clickable with
     * a semi-transparent backdrop.
     */
    private void resizeRowNumKeyboard() {
        // The digit row's id depends only on right alignment. The lookup goes through the activity
        // or through the parent view.
        LinearLayout row;
        if (this.parentView == null) {
            if (this.rightAligned) {
                row = (LinearLayout) ((Activity) this.context).findViewById(this.resourceIds.getId("right_rowNumkeyboard"));
            } else {
                row = (LinearLayout) ((Activity) this.context).findViewById(this.resourceIds.getId("rowNumkeyboard"));
            }
        } else if (this.rightAligned) {
            row = (LinearLayout) this.parentView.findViewById(this.resourceIds.getId("right_rowNumkeyboard"));
        } else {
            row = (LinearLayout) this.parentView.findViewById(this.resourceIds.getId("rowNumkeyboard"));
        }

        LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) row.getLayoutParams();
        // The row takes half of screenHeight minus heightOffset. For example, screenHeight 1080
        // and offset 90 give 540 - 90 = 450 px.
        rowParams.height = this.screenHeight / 2 - this.heightOffset;
        row.setLayoutParams(rowParams);
        // The keypad view spans the full screenHeight and is bottom-anchored. Making it clickable
        // keeps touches from reaching views underneath.
        RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) this.keypadView.getLayoutParams();
        viewParams.addRule(12);
        viewParams.height = this.screenHeight;
        this.keypadView.setLayoutParams(viewParams);
        this.keypadView.setClickable(true);
        // The Paint only serves to build the colour: black with alpha 70 out of 255, a translucent
        // dark backdrop.
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(70);
        this.keypadView.setBackgroundColor(paint.getColor());
        this.keypadView.invalidate();
    }

    /**
     * Marks the keypad visible, posts the attach task and, when hosted in an
     * activity, registers the layout listener on the decor view.
     */
    public final void onAttached() {
        // On Android, removeMessages(0) also drops runnables queued with post, since those carry
        // what 0. This cancels a pending hide task, and the null check covers an attach before any
        // init built the handler.
        if (this.hideHandler != null) {
            this.hideHandler.removeMessages(0);
        }

        // showHandler is not null-checked, so init must have run before attaching.
        this.showHandler.post(new ShowKeypadTask(this));
        this.visible = true;
        // Only an activity host watches global layout, through the window's decor view. A
        // parent-view host registers nothing here.
        if (this.parentView == null) {
            View decorView = ((Activity) this.context).getWindow().getDecorView();
            // The listener is built once and reused. Each attach adds it to the current view tree
            // observer again.
            if (this.layoutListener == null) {
                this.layoutListener = new DecorLayoutListener(this, decorView);
            }
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        }
    }

    /**
     * Cancels pending messages, posts the hide task and marks internal state
     * for reset on next init.
     */
    public final void onDetached() {
        // Cancels pending clear and show runnables before queuing the hide, so a delayed mask or a
        // late show cannot run after detaching.
        this.clearHandler.removeMessages(0);
        this.showHandler.removeMessages(0);
        this.hideHandler.post(new HideKeypadTask(this));
        this.visible = false;
        // Forces the next init to rebuild the helpers and resolve the views again.
        this.needsReset = Boolean.TRUE;
    }

    /**
     * Clears the stored global layout listener; the argument is ignored.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener clearLayoutListener(KeypadController instance, ViewTreeObserver.OnGlobalLayoutListener listener) {
        instance.layoutListener = null;
        // Returns null whatever listener is passed in.
        return null;
    }

    /**
     * Sets whether a full state reset happens on next init.
     */
    public static Boolean setNeedsReset(KeypadController instance, Boolean needsReset) {
        instance.needsReset = needsReset;
        return needsReset;
    }

    /**
     * Reloads the system accessibility state (accessibility_enabled setting).
     */
    private void readAccessibilityState() {
        try {
            // If the setting is absent, the exception is printed and accessibilityEnabled keeps
            // its previous value.
            this.accessibilityEnabled = Settings.Secure.getInt(this.context.getContentResolver(), "accessibility_enabled");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the portrait popup's shuffle key.
     */
    public static ImageButton getShuffleButton(KeypadController instance) {
        return instance.shuffleButton;
    }

    /**
     * Sets the current input text buffer directly.
     */
    public static String setInputText(KeypadController instance, String inputText) {
        instance.inputText = inputText;
        return inputText;
    }

    /**
     * Replaces the popup layout parameters.
     */
    public static LinearLayout.LayoutParams setPopupParams(KeypadController instance, LinearLayout.LayoutParams params) {
        instance.popupParams = params;
        return params;
    }

    /**
     * Clears the initialized flag; the argument is ignored.
     */
    public static boolean clearInitialized(KeypadController instance, boolean value) {
        instance.initialized = false;
        // Always stores and returns false, whatever value is passed in.
        return false;
    }

    /**
     * Sets the layout readiness flag.
     */
    public static Boolean setLayoutReady(KeypadController instance, Boolean layoutReady) {
        instance.layoutReady = layoutReady;
        return layoutReady;
    }

    /**
     * Returns whether the keypad is currently visible.
     */
    public final boolean isShowing() {
        return this.visible;
    }

    /**
     * Sets the stored key string.
     */
    public static String setInputKey(KeypadController instance, String inputKey) {
        instance.inputKey = inputKey;
        return inputKey;
    }

    /**
     * Applies the bottom-anchored keypad layout if not in popup mode.
     */
    public static void adjustPopupLayoutStatic(KeypadController instance) {
        instance.adjustPopupLayout();
    }

    /**
     * Sets the readiness flag for input acceptance.
     */
    public static boolean setReady(KeypadController instance, boolean ready) {
        instance.ready = ready;
        return ready;
    }

    /**
     * Sets the current encrypted data.
     */
    public static byte[] setEncryptedData(KeypadController instance, byte[] encryptedData) {
        instance.encryptedData = encryptedData;
        return encryptedData;
    }

    /**
     * Sets up the keypad with all runtime parameters: resolves views on first
     * use or after a reset, lays out and arranges the keys, applies display
     * mode, length limit and message, then posts the prepare task.
     */
    public final void init(Context context, MagicVKeypadOnClickInterface clickListener, String message, int displayMode, int maxLength, Boolean showExtras, boolean randomized, boolean useSecureTouch, boolean rightAligned, View parentView) {
        this.context = context;
        this.clickListener = clickListener;
        try {
            // The accessibility state is read before reset, so the bindButtons call below already
            // sees the current value.
            this.accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), "accessibility_enabled");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        this.useSecureTouch = useSecureTouch;
        this.rightAligned = rightAligned;
        this.showExtras = showExtras;
        this.parentView = parentView;
        // The previous result is cleared before it may be replaced, so nothing from the last
        // session stays in it.
        MagicVKeypadResult previousResult = this.result;
        if (previousResult != null) {
            previousResult.clear();
        }

        // Unboxes needsReset. The full rebuild runs on the first init and after every onDetached.
        if (this.needsReset) {
            this.clearHandler = new Handler(Looper.getMainLooper());
            this.showHandler = new Handler(Looper.getMainLooper());
            this.hideHandler = new Handler(Looper.getMainLooper());
            this.layoutHandler = new Handler(Looper.getMainLooper());
            this.result = new MagicVKeypadResult();
            this.cipher = new KeyCipher();
            // Unlike initViews, the layout builder here also receives the parent view, which it
            // presumably uses for its own button lookups.
            this.layoutBuilder = new KeypadLayoutBuilder(this.context, this.parentView);
            this.tabletDetector = new NumericKeyboard(this.context);
            this.resourceIds = new ResourceIds(this.context);
            if (this.parentView == null) {
                Activity activity = (Activity) this.context;
                this.secondaryDisplay = (TextView) activity.findViewById(this.resourceIds.getId(this.resourceIds.secondaryDisplayId));
                this.keypadLayout = (LinearLayout) activity.findViewById(this.resourceIds.getId(this.resourceIds.keypadLayoutId));
                if (!this.rightAligned) {
                    this.inputDisplay = (TextView) activity.findViewById(this.resourceIds.getId(this.resourceIds.inputDisplayId));
                    this.keypadView = activity.findViewById(this.resourceIds.getId(this.resourceIds.keypadViewId));
                    this.sideLayout = (LinearLayout) activity.findViewById(this.resourceIds.getId(this.resourceIds.sideLayoutId));
                } else {
                    this.inputDisplay = (TextView) activity.findViewById(this.resourceIds.getId(this.resourceIds.rightInputDisplayId));
                    this.keypadView = activity.findViewById(this.resourceIds.getId(this.resourceIds.rightKeypadViewId));
                    this.sideLayout = (LinearLayout) activity.findViewById(this.resourceIds.getId(this.resourceIds.rightSideLayoutId));
                }

                this.topLayout = (LinearLayout) activity.findViewById(this.resourceIds.getId(this.resourceIds.topLayoutId));
                this.bottomLayout = (LinearLayout) activity.findViewById(this.resourceIds.getId(this.resourceIds.bottomLayoutId));
            } else {
                View parent = this.parentView;
                this.secondaryDisplay = (TextView) parent.findViewById(this.resourceIds.getId(this.resourceIds.secondaryDisplayId));
                this.keypadLayout = (LinearLayout) parent.findViewById(this.resourceIds.getId(this.resourceIds.keypadLayoutId));
                if (!this.rightAligned) {
                    this.inputDisplay = (TextView) parent.findViewById(this.resourceIds.getId(this.resourceIds.inputDisplayId));
                    this.keypadView = parent.findViewById(this.resourceIds.getId(this.resourceIds.keypadViewId));
                    this.sideLayout = (LinearLayout) parent.findViewById(this.resourceIds.getId(this.resourceIds.sideLayoutId));
                } else {
                    this.inputDisplay = (TextView) parent.findViewById(this.resourceIds.getId(this.resourceIds.rightInputDisplayId));
                    this.keypadView = parent.findViewById(this.resourceIds.getId(this.resourceIds.rightKeypadViewId));
                    this.sideLayout = (LinearLayout) parent.findViewById(this.resourceIds.getId(this.resourceIds.rightSideLayoutId));
                }

                this.topLayout = (LinearLayout) parent.findViewById(this.resourceIds.getId(this.resourceIds.topLayoutId));
                this.bottomLayout = (LinearLayout) parent.findViewById(this.resourceIds.getId(this.resourceIds.bottomLayoutId));
            }

            this.largePadding = (int) this.layoutBuilder.dpToPx(200);
            this.mediumPadding = (int) this.layoutBuilder.dpToPx(130);
            this.smallPadding = (int) this.layoutBuilder.dpToPx(60);
            // These lookups run before bindButtons, which takes the second digit row again from
            // the finder that matches the alignment.
            this.secondNumberButtons = this.layoutBuilder.findFirstRowButtons(this.secondNumberButtons);
            this.numberButtons = this.layoutBuilder.findNumberButtons(this.numberButtons);
            this.bindButtons();
        }

        // Sizing through updateLayout runs only for an activity host. A parent-view host is sized
        // in onConfigurationChanged instead.
        if (this.parentView == null) {
            this.updateLayout();
        }

        // A shuffled digit order is generated on every call and passed along with the randomized
        // flag, even when the order stays fixed.
        this.layoutBuilder.setKeys(this.numberButtons, this.secondNumberButtons, Boolean.valueOf(randomized), KeypadLayoutBuilder.shuffleDigits());
        this.randomized = randomized;
        // The key-face update runs on a later main-looper pass, as a static or a random
        // arrangement.
        if (!randomized) {
            new Handler(Looper.getMainLooper()).post(new StaticKeysRunnable(this));
        } else {
            new Handler(Looper.getMainLooper()).post(new RandomKeysRunnable(this));
        }

        // A displayMode of -1 keeps the mode from the previous init.
        if (displayMode != -1) {
            this.displayMode = displayMode;
        }

        this.maxLength = maxLength;
        // In E2E mode the limit is capped at 120. Both -1 and anything above 120 become 120, so
        // no E2E session runs without a limit.
        if (DSVirtualKeyPad.isE2EEnabled()) {
            if (this.maxLength == -1 || this.maxLength > 120) {
                this.maxLength = 120;
            }
        }

        // A null message keeps the previous message in the field, but the result was cleared
        // above.
        if (message != null) {
            this.message = message;
            this.result.setMessage(message);
        }

        if (!this.popupMode) {
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this));
        }

        // A new layout runnable is created on each init, so the 500 ms repost in
        // onConfigurationChanged uses this session's runnable.
        this.showRunnable = new LayoutUpdateRunnable(this);
        // Always passes false to the prepare task on this path.
        this.postShow(false);
    }

    /**
     * Generates three random distinct digits, none equal to the excluded one.
     */
    public static int[] randomKeysExcept(KeypadController instance, int excluded) {
        return generateRandomKeys(excluded);
    }

    /**
     * Updates the number row height and the keypad view backdrop.
     */
    public static void resizeNumKeyboard(KeypadController instance) {
        instance.resizeRowNumKeyboard();
    }

    /**
     * Three distinct digits from 0 to 9, none equal to excluded. Nine candidates remain, so the
     * loop always ends. An excluded value outside 0 to 9 excludes nothing.
     */
    private static int[] generateRandomKeys(int excluded) {
        int[] keys = new int[3];
        Random random = new Random();
        for (int index = 0; index < 3; index++) {
            keys[index] = random.nextInt(10);
            // Redraw this slot when it hits the excluded digit or repeats an earlier one
            if (keys[index] == excluded) {
                // Stepping the index back makes the for-loop increment return to the same slot for
                // a fresh draw. For example, drawing 4 with excluded 4 at slot 0 moves the index
                // to -1, and the increment brings it back to 0.
                index--;
            }
            // A match with any earlier slot also steps back once. Earlier slots are already
            // distinct, so at most one match occurs per draw.
            for (int previous = 0; previous < index; previous++) {
                if (keys[index] == keys[previous]) {
                    index--;
                }
            }
        }
        return keys;
    }

    /**
     * Stores the final input result (encrypted data + text).
     */
    public static void storeResultOf(KeypadController instance, byte[] bytes, String text) {
        // Same three writes as storeResult, reachable from helper classes. Event code 12 marks the
        // stored data.
        instance.result.setEventCode(12);
        instance.result.setEncryptData(bytes);
        instance.result.setDisplayText(text);
    }

    private void storeResult(byte[] bytes, String text) {
        this.result.setEventCode(12);
        this.result.setEncryptData(bytes);
        this.result.setDisplayText(text);
    }

    /**
     * Posts the prepare task on the main thread.
     */
    public final void postShow(boolean flag) {
        // Each call builds a new Handler on the main looper and queues a ClearAndNotifyTask with
        // the given flag. The task runs after the current message finishes.
        new Handler(Looper.getMainLooper()).post(new ClearAndNotifyTask(this, flag));
    }

    /**
     * Returns the current encrypted input.
     */
    public final byte[] getEncryptedDataCopy() {
        return this.getEncryptedData();
    }

    /**
     * Converts density-independent pixels to raw pixels using the current display density.
     */
    private float toPixels(float value) {
        // Converts dp to px with the current density. For example, 48 dp at density 3.0 gives 144
        // px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, this.context.getResources().getDisplayMetrics());
    }

    /**
     * Handles device orientation changes while the keypad is visible:
     * adjusts layouts, visibility, paddings and backgrounds for portrait
     * vs. landscape.
     */
    public final void onConfigurationChanged(Configuration configuration) {
        int orientation = configuration.orientation;
        // Only landscape and portrait change anything. Any other orientation value just sets
        // initialized.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE && this.visible) {
                DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
                // In landscape, screenHeight takes the display height, and width keeps the display
                // width for sizing the body.
                this.screenHeight = metrics.heightPixels;
                int width = metrics.widthPixels;

                // Both branches reduce to the same rule: the side area is visible exactly when
                // showExtras is true, on tablets and phones alike.
                if (!this.tabletDetector.isTablet() || showExtras) {
                    if (this.tabletDetector.isTablet() && showExtras) {
                        this.sideLayout.setVisibility(View.VISIBLE);
                    } else if (showExtras) {
                        this.sideLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.sideLayout.setVisibility(View.GONE);
                    }
                } else {
                    this.sideLayout.setVisibility(View.GONE);
                }

                // The cast requires the keypad view to sit in a RelativeLayout. The params are
                // changed in place.
                RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) keypadView.getLayoutParams();
                // Body size and padding are adjusted only for an activity host. A parent-view host
                // only toggles visibility below.
                if (parentView == null) {
                    if (tabletDetector.isTablet()) {
                        // Tablets inset the top and bottom areas by mediumPadding on both sides,
                        // and the left body by largePadding.
                        bottomLayout.setPadding(mediumPadding, 0, mediumPadding, 0);
                        topLayout.setPadding(mediumPadding, 0, mediumPadding, 0);
                        if (!rightAligned) {
                            // The left-aligned tablet body takes half of screenHeight, the full
                            // display width, and bottom anchoring.
                            viewParams.height = screenHeight / 2;
                            viewParams.width = width;
                            viewParams.addRule(12);
                            keypadView.setBackgroundColor(Color.parseColor("#cbd3da"));
                            keypadView.setPadding(largePadding, 0, largePadding, 0);
                        } else {
                            // Rule 11 places the right-aligned body, whose width comes from
                            // screenHeight and whose height comes from the display width.
                            viewParams.addRule(11);
                            if (parentView == null) {
                                // Shifting left by 2 multiplies by 4, so the width is four fifths
                                // of screenHeight. For example, 1080 gives 216 << 2 = 864 px.
                                viewParams.width = (screenHeight / 5) << 2;
                            } else {
                                viewParams.width = (screenHeight / 5) << 1;
                            }

                            viewParams.height = width;
                            keypadView.setPadding(0, smallPadding, 0, smallPadding);
                            keypadView.setBackgroundColor(Color.parseColor("#cbd3da"));
                        }
                    } else {
                        bottomLayout.setPadding(0, 0, 0, 0);
                        if (!rightAligned) {
                            viewParams.addRule(12);
                            // Phone landscape body height adds heightOffset to half of
                            // screenHeight. For example, 1080 / 2 + 0 = 540 when updateLayout set
                            // no offset.
                            viewParams.height = (screenHeight / 2) + heightOffset;
                            viewParams.width = width;
                            keypadView.setPadding(0, 0, 0, 0);
                        } else {
                            viewParams.addRule(11);
                            if (parentView == null) {
                                viewParams.width = (screenHeight / 5) << 2;
                            } else {
                                viewParams.width = (screenHeight / 5) << 1;
                            }

                            viewParams.height = width;
                            keypadView.setPadding(0, smallPadding, 0, smallPadding);
                            keypadView.setBackgroundColor(Color.parseColor("#cbd3da"));
                        }
                    }
                }

                // Landscape shows the keypad view body and hides the portrait keypad layout.
                // Portrait does the reverse below.
                keypadLayout.setVisibility(View.GONE);
                keypadView.setVisibility(View.VISIBLE);
                keypadView.invalidate();
            }
        } else if (this.visible) {
            // Portrait stores the display width as screenHeight, matching computeMetrics'
            // crosswise naming.
            this.screenHeight = this.context.getResources().getDisplayMetrics().widthPixels;
            if (this.parentView == null) {
                if (this.showExtras) {
                    this.topLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.keypadLayout.getLayoutParams();
                    layoutParams.addRule(12);
                    // A popupHeight of 0 means no measured popup height yet, and the layout keeps
                    // its current height. Otherwise, for example, 600 + 60 gives 660 px.
                    if (this.popupHeight != 0 && this.showExtras) {
                        layoutParams.height = this.popupHeight + this.heightOffset;
                    }
                    this.keypadLayout.setLayoutParams(layoutParams);
                } else {
                    this.topLayout.setVisibility(View.GONE);
                }
            } else if (this.showExtras) {
                // A parent-view host derives heightOffset as one eighth of the parent width. For
                // example, 720 gives 90.
                this.heightOffset = this.parentView.getWidth() / 8;
                this.topLayout.setVisibility(View.VISIBLE);
            } else {
                this.topLayout.setVisibility(View.GONE);
            }

            this.keypadView.setVisibility(View.GONE);
            this.keypadLayout.setVisibility(View.VISIBLE);
            this.keypadLayout.invalidate();
            // The layout runnable is delayed 500 ms after the switch. showRunnable comes from
            // init, so init must have run.
            this.layoutHandler.postDelayed(this.showRunnable, 500L);
        }

        // Set on every call, even when the keypad is hidden or the orientation is neither
        // landscape nor portrait.
        this.initialized = true;
    }

    /**
     * Registers the layout listener on the given view, creating it on first use.
     */
    private void attachLayoutListener(View view) {
        // Reuses the existing listener if there is one, so a listener built for an earlier view
        // stays bound to that view.
        if (this.layoutListener == null) {
            this.layoutListener = new DecorLayoutListener(this, view);
        }

        view.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }
}
