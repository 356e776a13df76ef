package com.soltato.magicvkeypad;

/**
 * Handles the delete, clear and shuffle buttons; other ids only go through the key check at the
 * top.
 */
public final class KeypadClickListener implements android.view.View.OnClickListener {
    private KeypadHost keypad;
    public KeypadClickListener(KeypadHost keypad) {
        this.keypad = keypad;
    }

    @Override
    public final void onClick(android.view.View view) {
        int id = view.getId();

        if (KeypadHost.getInputKey(keypad) != null && KeypadHost.getInputKey(keypad).equalsIgnoreCase("")) {
            KeypadHost.getKeypadView(keypad).appendKey(KeypadHost.getInputKey(keypad));
        }

        if (id == KeypadHost.getResourceIds(keypad).getResourceId(KeypadHost.getResourceIds(keypad).deleteButtonId)) {
            // Delete with no keys counted does nothing. When the count is above zero the text must
            // be non-empty, since its last character is cut off.
            if (KeypadHost.getCount(keypad) <= 0) {
            } else {
                KeypadHost.setKeyBuffer(keypad, KeypadHost.getKeyCipher(keypad).decryptKey(KeypadHost.getKeyBuffer(keypad), KeypadHost.getCount(keypad)));
                KeypadHost.setInputText(keypad, KeypadHost.getInputText(keypad).substring(0, KeypadHost.getInputText(keypad).length() - 1));
                KeypadHost.storeResult(keypad, KeypadHost.getKeyBuffer(keypad), KeypadHost.getInputText(keypad));
                KeypadHost.getClickListener(keypad).onMagicVKeypadClick(KeypadHost.getKeypadView(keypad));
                // The count drops only after the listener ran, so the listener sees the count from
                // before the delete.
                KeypadHost.setCount(keypad, KeypadHost.getCount(keypad) - 1);
            }
        } else if (id == KeypadHost.getResourceIds(keypad).getResourceId(KeypadHost.getResourceIds(keypad).clearButtonId)) {
            KeypadHost.getKeypadView(keypad).addKey(KeypadHost.getPendingKey(keypad));
            KeypadHost.getKeypadView(keypad).addKey(10);
            KeypadHost.getClickListener(keypad).onMagicVKeypadClick(KeypadHost.getKeypadView(keypad));
        } else if (id == KeypadHost.getResourceIds(keypad).getResourceId(KeypadHost.getResourceIds(keypad).shuffleButtonId)) {
            ByteWiper.wipe(KeypadHost.getKeyCipher(keypad).encrypt(KeypadHost.getKeypadView(keypad).getEncryptData(), null));
            // The key count is replaced by whatever buildShuffledList returns.
            KeypadHost.setCount(keypad, KeypadHost.getLayoutBuilder(keypad).buildShuffledList());
            // Buttons are redrawn so the shown images match the new order.
            KeypadHost.getLayoutBuilder(keypad).refreshKeys(KeypadHost.getLayoutButtons(keypad), KeypadHost.getLayoutIds(keypad));
        }
    }
}
