/*
 * Resets a KeypadController's input. It zeroes the cipher byte array in place, drops the encrypted
 * data, sets the count to 0 and the text to empty, then runs the clear-delay step. When
 * notifyClick is set, the just-reset values are stored as the result and the click listener
 * receives that result.
 */
package com.soltato.magicvkeypad;

public final class ClearAndNotifyTask implements java.lang.Runnable {
    private KeypadController keypad;
    private boolean notifyClick;
    public ClearAndNotifyTask(KeypadController keypad, boolean notifyClick) {
        this.keypad = keypad;
        this.notifyClick = notifyClick;
    }


    @Override
    public final void run() {
        if (KeypadController.getCipherBytes(keypad) != null && KeypadController.getCipherBytes(keypad).length > 0) {
            for (int i = 0; i < KeypadController.getCipherBytes(keypad).length; i = i + 1) {
                KeypadController.getCipherBytes(keypad)[i] = 0;
            }
        }
        KeypadController.setEncryptedData(keypad, null);

        KeypadController.setCount(keypad, 0);
        KeypadController.setInputText(keypad, "");
        // Called through run() directly rather than posted, so this step finishes on the current
        // thread before the notification below.
        new ClearDelayTask(keypad).run();
        if (notifyClick) {
            KeypadController.storeResultOf(keypad, KeypadController.getCipherBytes(keypad), KeypadController.getInputText(keypad));
            KeypadController.getClickListener(keypad).onMagicVKeypadClick(KeypadController.getResult(keypad));
        }
    }
}
