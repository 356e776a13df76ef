package com.soltato.magicvkeypad;

import android.content.Context;

/**
 * Looks the keypad's views and images up by name at run time, in the host app's package, since the
 * library's resources are built into the host. The fields are the names the keypads use.
 */
public final class ResourceIds {
    // KeypadController's number keypad: the portrait popup, then the landscape bodies (left or right)
    public final String keypadLayoutId = "keypad_layout";
    public final String topLayoutId = "keypad_top";
    public final String bottomLayoutId = "keypad_bottom";
    public final String secondaryDisplayId = "keypad_display";
    /** Keys 1 to 9 have consecutive ids from numberKeyStart; key 0 is numberKeyLast. */
    public final String numberKeyStart = "keypad_key_1";
    public final String numberKeyLast = "keypad_key_0";
    public final String deleteButtonId = "keypad_delete";
    public final String shuffleButtonId = "keypad_shuffle";
    /** The portrait popup's done key; each landscape body has its own (landDoneButtonId, rightDoneButtonId). */
    public final String doneButtonId = "keypad_done";
    public final String blankButton1Id = "keypad_blank_1";
    public final String blankButton2Id = "keypad_blank_2";
    public final String keypadViewId = "keypad_land";
    public final String sideLayoutId = "keypad_land_side";
    public final String inputDisplayId = "keypad_land_display";
    /** The landscape row: consecutive ids from the start, past the skip id, with key 0 last. */
    public final String firstRowKeyStart = "keypad_land_key_1";
    public final String firstRowKeySkip = "keypad_land_blank_1";
    public final String firstRowKeyLast = "keypad_land_key_0";
    public final String landDeleteButtonId = "keypad_land_delete";
    public final String landShuffleButtonId = "keypad_land_shuffle";
    public final String landDoneButtonId = "keypad_land_done";
    public final String landBlankButton1Id = "keypad_land_blank_1";
    public final String landBlankButton2Id = "keypad_land_blank_2";
    public final String rightKeypadViewId = "keypad_right";
    public final String rightSideLayoutId = "keypad_right_side";
    public final String rightInputDisplayId = "keypad_right_display";
    public final String secondRowKeyStart = "keypad_right_key_1";
    public final String secondRowKeySkip = "keypad_right_blank_1";
    public final String secondRowKeyLast = "keypad_right_key_0";
    public final String rightDeleteButtonId = "keypad_right_delete";
    public final String rightShuffleButtonId = "keypad_right_shuffle";
    public final String rightDoneButtonId = "keypad_right_done";
    public final String rightBlankButton1Id = "keypad_right_blank_1";
    public final String rightBlankButton2Id = "keypad_right_blank_2";

    // MagicVKeypadView's number keypad (its container is keypadLayoutId)
    public final String secondLayoutId = "vkeypad_second_layout";
    public final String primaryButtonId = "vkeypad_delete";
    public final String secondaryButtonId = "vkeypad_done";
    public final String digitKey1 = "vkeypad_key_1";
    public final String digitKey2 = "vkeypad_key_2";
    public final String digitKey3 = "vkeypad_key_3";
    public final String digitKey4 = "vkeypad_key_4";
    public final String digitKey5 = "vkeypad_key_5";
    public final String digitKey6 = "vkeypad_key_6";
    public final String digitKey7 = "vkeypad_key_7";
    public final String digitKey8 = "vkeypad_key_8";
    public final String digitKey9 = "vkeypad_key_9";
    public final String digitKey0 = "vkeypad_key_0";

    // The character keypad: its rows, keys (keyViewPrefix + 1..36) and function keys
    public final String firstRowLayout = "keypad_char_row_1";
    public final String secondRowLayout = "keypad_char_row_2";
    public final String thirdRowLayout = "keypad_char_row_3";
    public final String fourthRowLayout = "keypad_char_row_4";
    public final String keyViewPrefix = "keypad_char_key_";
    public final String langKey = "keypad_char_lang";
    public final String okKey = "keypad_char_ok";
    public final String refreshKey = "keypad_char_refresh";
    public final String shiftKey = "keypad_char_shift";
    public final String backKey = "keypad_char_back";
    public final String hideKey = "keypad_char_hide";
    public final String enterKey = "keypad_char_enter";
    public final String cancelKey = "keypad_char_cancel";
    public final String spaceKey = "keypad_char_space";
    // the character keypad's container, display panel and text, unused panel, and key preview
    public final String charLayoutId = "keypad_char_layout";
    public final String enlargePanelId = "keypad_char_enlarge";
    public final String charDisplayId = "keypad_char_display";
    public final String remapPanelId = "keypad_char_remap";
    public final String previewId = "keypad_char_preview";
    public final String letterKey1 = "keypad_letter_1";
    public final String letterKey2 = "keypad_letter_2";
    public final String letterKey3 = "keypad_letter_3";
    public final String letterKey4 = "keypad_letter_4";
    public final String letterKey5 = "keypad_letter_5";
    public final String letterKey6 = "keypad_letter_6";
    public final String letterKey7 = "keypad_letter_7";
    public final String letterKey8 = "keypad_letter_8";
    public final String letterKey9 = "keypad_letter_9";
    public final String letterKey10 = "keypad_letter_10";
    public final String letterKey11 = "keypad_letter_11";
    public final String letterKey12 = "keypad_letter_12";
    public final String bottomKey1 = "keypad_bottom_key_1";
    public final String bottomKey2 = "keypad_bottom_key_2";
    public final String bottomKey3 = "keypad_bottom_key_3";
    public final String bottomKey4 = "keypad_bottom_key_4";
    public final String bottomKey5 = "keypad_bottom_key_5";
    public final String bottomKey6 = "keypad_bottom_key_6";
    public final String bottomKey7 = "keypad_bottom_key_7";
    public final String bottomKey8 = "keypad_bottom_key_8";
    public final String bottomKey9 = "keypad_bottom_key_9";
    public final String bottomKey10 = "keypad_bottom_key_10";
    public final String bottomKey11 = "keypad_bottom_key_11";
    public final String bottomKey12 = "keypad_bottom_key_12";

    // Image names: a prefix plus the key's digit, letter or number
    public final String digitImagePrefix = "keypad_digit_";
    public final String lowerLetterImagePrefix = "keypad_lower_";
    public final String upperLetterImagePrefix = "keypad_upper_";
    public final String symbolImagePrefix = "keypad_symbol_";
    public final String extraSymbolImagePrefix = "keypad_extra_symbol_";
    public final String firstRowKeyBackground = "keypad_key_top_bg";
    public final String keyBackground = "keypad_key_bg";

    private final Context context;
    private final String packageName;

    public ResourceIds(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }

    /** Returns 0 when no resource has that "type/name". */
    private int lookup(String name) {
        return context.getResources().getIdentifier(name, null, packageName);
    }

    public int getId(String name) {
        return lookup("id/" + name);
    }

    /** getId under the name MagicVKeypadView and the click listeners use. */
    public int getResourceId(String name) {
        return getId(name);
    }

    /** getId under the name KeypadLayoutBuilder uses. */
    public int getViewId(String name) {
        return getId(name);
    }

    public int getDrawableId(String name) {
        return lookup("drawable/" + name);
    }
}
