package com.soltato.magicvkeypad;

/**
 * Wipes the typed-key buffer and text, then tells the click listener if notifyClick is set.
 */
public final class ClearAndNotifyTask implements java.lang.Runnable {
    private KeypadHost keypad;
    private boolean notifyClick;
    public ClearAndNotifyTask(KeypadHost keypad, boolean notifyClick) {
        this.keypad = keypad;
        this.notifyClick = notifyClick;
    }


    @Override
    public final void run() {
        // The array is zeroed in place before the reference is dropped, so any other holder of the
        // same array also sees zeros.
        if (KeypadHost.getKeyBuffer(keypad) != null && KeypadHost.getKeyBuffer(keypad).length > 0) {
            for (int i = 0; i < KeypadHost.getKeyBuffer(keypad).length; i = i + 1) {
                KeypadHost.getKeyBuffer(keypad)[i] = 0;
            }
        }
        KeypadHost.setKeyBuffer(keypad, null);

        KeypadHost.setCount(keypad, 0);
        KeypadHost.setInputText(keypad, "");
        ByteWiper.wipe(null);
        if (notifyClick) {
            // The buffer is null and the text empty here, so the stored result and the listener
            // both see a cleared entry.
            KeypadHost.storeResult(keypad, KeypadHost.getKeyBuffer(keypad), KeypadHost.getInputText(keypad));
            KeypadHost.getClickListener(keypad).onMagicVKeypadClick(KeypadHost.getKeypadView(keypad));
        }
    }
}
