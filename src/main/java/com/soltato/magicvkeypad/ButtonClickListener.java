/*
 * Handles the two function buttons of a MagicVKeypadView by matching the clicked view's id against
 * the resolved primary and secondary ids. Clicks from any other view are ignored. All keypad state
 * is read and written through MagicVKeypadView's static accessors.
 */
package com.soltato.magicvkeypad;

import android.view.View;

/**
 * The primary button deletes the last key (event 12); the secondary one reports done (event 10).
 */
public final class ButtonClickListener implements View.OnClickListener {
    private final MagicVKeypadView keypad;

    public ButtonClickListener(MagicVKeypadView keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View view) {
        ResourceIds ids = MagicVKeypadView.getResourceIds(keypad);
        int count = MagicVKeypadView.getTickCount(keypad);
        if (view.getId() == ids.getResourceId(ids.primaryButtonId)) {
            // Delete with no keys typed does nothing.
            if (count > 0) {
                // Runs before the count drops, because removeLast needs the old count. For
                // example, count 3 keeps 2 bytes, and count 1 leaves an empty buffer, which seal
                // turns into null.
                MagicVKeypadView.setEncryptedData(keypad, MagicVKeypadView.getCipher(keypad).removeLast(MagicVKeypadView.getEncryptedField(keypad), count));
                MagicVKeypadView.setTickCount(keypad, count - 1);
                // This assumes one mask character per typed key, as DigitClickListener appends, so
                // "●●●" becomes "●●".
                MagicVKeypadView.setInputText(keypad, MagicVKeypadView.getInputText(keypad).substring(0, count - 1));
                MagicVKeypadView.recordResult(keypad, MagicVKeypadView.getEncryptedField(keypad), MagicVKeypadView.getInputText(keypad));
                MagicVKeypadView.getClickListener(keypad).onMagicVKeypadClick(MagicVKeypadView.getResult(keypad));
            }
        } else if (view.getId() == ids.getResourceId(ids.secondaryButtonId)) {
            // Only the event code is changed here before the same result object is reported.
            MagicVKeypadView.getResult(keypad).setEventCode(10);
            MagicVKeypadView.getClickListener(keypad).onMagicVKeypadClick(MagicVKeypadView.getResult(keypad));
        }
    }
}
