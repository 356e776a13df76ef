package com.soltato.magicvkeypad;

import android.view.View;

import java.util.Arrays;

/**
 * Types the value of a pressed digit key: it is appended to the encrypted buffer, a mask character
 * to the text, and the listener is told (event 12). At maxLength only event 13 is reported.
 */
public final class DigitClickListener implements View.OnClickListener {
    private final MagicVKeypadView keypad;

    public DigitClickListener(MagicVKeypadView keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View view) {
        int index = Arrays.asList(MagicVKeypadView.getButtons(keypad)).indexOf(view);
        int limit = MagicVKeypadView.getMaxLength(keypad);
        if (limit != -1 && MagicVKeypadView.getTickCount(keypad) >= limit) {
            MagicVKeypadView.getResult(keypad).setEventCode(13);
            MagicVKeypadView.getClickListener(keypad).onMagicVKeypadClick(MagicVKeypadView.getResult(keypad));
            return;
        }
        MagicVKeypadView.setEncryptedData(keypad, MagicVKeypadView.getCipher(keypad).keyProcTouchGeneratePadEncryptMsg2(index, MagicVKeypadView.getLayoutBuilder(keypad).getCurrentValues(), MagicVKeypadView.getEncryptedField(keypad)));
        MagicVKeypadView.setTickCount(keypad, MagicVKeypadView.getTickCount(keypad) + 1);
        MagicVKeypadView.setInputText(keypad, MagicVKeypadView.getInputText(keypad) + "\u25cf");
        MagicVKeypadView.recordResult(keypad, MagicVKeypadView.getEncryptedField(keypad), MagicVKeypadView.getInputText(keypad));
        MagicVKeypadView.getClickListener(keypad).onMagicVKeypadClick(MagicVKeypadView.getResult(keypad));
    }
}
