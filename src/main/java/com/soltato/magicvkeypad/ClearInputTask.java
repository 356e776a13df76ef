package com.soltato.magicvkeypad;

/**
 * Wipes the typed buffer and text, then tells the click listener if notifyClick is set.
 */
public final class ClearInputTask implements Runnable {
    private final MagicVKeypadView keypad;
    private final boolean notifyClick;

    public ClearInputTask(MagicVKeypadView keypad, boolean notifyClick) {
        this.keypad = keypad;
        this.notifyClick = notifyClick;
    }

    @Override
    public void run() {
        // Zeroed in place, so the result's reference to the same array sees zeros too.
        ByteWiper.wipe(MagicVKeypadView.getEncryptedField(keypad));
        MagicVKeypadView.setEncryptedData(keypad, null);
        MagicVKeypadView.setTickCount(keypad, 0);
        MagicVKeypadView.setInputText(keypad, "");
        if (notifyClick) {
            MagicVKeypadView.recordResult(keypad, null, "");
            MagicVKeypadView.getClickListener(keypad).onMagicVKeypadClick(MagicVKeypadView.getResult(keypad));
        }
    }
}
