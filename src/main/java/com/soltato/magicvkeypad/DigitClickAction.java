package com.soltato.magicvkeypad;

import android.view.View;

import java.util.Arrays;

/**
 * Types the value of a pressed number key: it is appended to the encrypted buffer, and the display
 * and the listener are updated (event 12). At the length limit only event 13 is reported.
 */
public final class DigitClickAction implements View.OnClickListener {
    private final KeypadController keypad;

    public DigitClickAction(KeypadController keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View view) {
        int index = Arrays.asList(KeypadController.getNumberButtons(keypad)).indexOf(view);
        if (index < 0) {
            index = Arrays.asList(KeypadController.getSecondNumberButtons(keypad)).indexOf(view);
        }
        int limit = KeypadController.getMaxLength(keypad);
        if (limit != -1 && KeypadController.getCount(keypad) >= limit) {
            KeypadController.getResult(keypad).setEventCode(13);
            KeypadController.getClickListener(keypad).onMagicVKeypadClick(KeypadController.getResult(keypad));
            return;
        }
        // A pending re-mask of the previous key is dropped; the new key schedules its own.
        KeypadController.getClearHandler(keypad).removeMessages(0);
        KeypadController.setEncryptedData(keypad, KeypadController.getCipher(keypad).keyProcTouchGeneratePadEncryptMsg2(index, KeypadController.getLayoutBuilder(keypad).getCurrentValues(), KeypadController.getCipherBytes(keypad)));
        KeypadController.setCount(keypad, KeypadController.getCount(keypad) + 1);
        KeypadController.handleKeyAction(keypad);
    }
}
