/*
 * Routes a click on one of the keypad's function buttons to the matching action on the shared
 * KeypadController state, then reports the result to the app's MagicVKeypadOnClickInterface. Each
 * candidate id name is resolved through ResourceIds and compared with the clicked view's id. This
 * covers the portrait button and both landscape variants.
 */
package com.soltato.magicvkeypad;

/**
 * Handles the delete, clear (done) and shuffle buttons of the portrait popup and of both landscape
 * bodies; other ids only go through the key check at the top.
 */
public final class KeypadClickListener implements android.view.View.OnClickListener {
    private KeypadController keypad;
    public KeypadClickListener(KeypadController keypad) {
        this.keypad = keypad;
    }

    @Override
    public final void onClick(android.view.View view) {
        int id = view.getId();

        // For every clicked id, any pending input key is appended to the result first, before the
        // buttons are told apart; a null or empty key is skipped.
        if (KeypadController.getInputKey(keypad) != null && !KeypadController.getInputKey(keypad).equalsIgnoreCase("")) {
            KeypadController.getResult(keypad).appendKey(KeypadController.getInputKey(keypad));
        }

        ResourceIds ids = KeypadController.getResourceIds(keypad);
        if (isOneOf(id, ids.deleteButtonId, ids.landDeleteButtonId, ids.rightDeleteButtonId)) {
            // Delete does nothing at count 0. Otherwise it drops the last cipher entry and the
            // last character, then stores and reports the shorter result. The count is lowered
            // only after that, so removeLast sees the count from before the delete, e.g. 3 when
            // going from three digits to two.
            if (KeypadController.getCount(keypad) > 0) {
                KeypadController.setEncryptedData(keypad, KeypadController.getCipher(keypad).removeLast(KeypadController.getCipherBytes(keypad), KeypadController.getCount(keypad)));
                KeypadController.setInputText(keypad, KeypadController.getInputText(keypad).substring(0, KeypadController.getInputText(keypad).length() - 1));
                KeypadController.storeResultOf(keypad, KeypadController.getCipherBytes(keypad), KeypadController.getInputText(keypad));
                new ClearDelayTask(keypad).run();
                KeypadController.getClickListener(keypad).onMagicVKeypadClick(KeypadController.getResult(keypad));
                KeypadController.setCount(keypad, KeypadController.getCount(keypad) - 1);
            }
        } else if (isOneOf(id, ids.doneButtonId, ids.landDoneButtonId, ids.rightDoneButtonId)) {
            // Done reports the stored message with event code 10 and leaves the entered input as
            // it is.
            KeypadController.getResult(keypad).setMessage(KeypadController.getMessage(keypad));
            KeypadController.getResult(keypad).setEventCode(10);
            KeypadController.getClickListener(keypad).onMagicVKeypadClick(KeypadController.getResult(keypad));
        } else if (isOneOf(id, ids.shuffleButtonId, ids.landShuffleButtonId, ids.rightShuffleButtonId)) {
            // The decrypted bytes are wiped at once and are not kept by this method.
            ByteWiper.wipe(KeypadController.getCipher(keypad).decrypt(KeypadController.getResult(keypad).getEncryptData(), null));
            // The digits are dealt to the keys again in a new random order.
            KeypadController.getLayoutBuilder(keypad).setKeys(KeypadController.getNumberButtons(keypad), KeypadController.getSecondNumberButtons(keypad), Boolean.TRUE, KeypadLayoutBuilder.shuffleDigits());
            KeypadController.getLayoutBuilder(keypad).refreshKeys(KeypadController.getNumberButtons(keypad), KeypadController.getSecondNumberButtons(keypad));
        }
    }

    /** Whether id is the view id of one of the named keys. */
    private boolean isOneOf(int id, String... names) {
        // Names are resolved through ResourceIds on every call rather than cached.
        for (String name : names) {
            if (id == KeypadController.getResourceIds(keypad).getResourceId(name)) {
                return true;
            }
        }
        return false;
    }
}
