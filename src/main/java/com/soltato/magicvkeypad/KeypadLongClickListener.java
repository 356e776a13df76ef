/*
 * Long-pressing any of the three delete buttons (portrait and both landscape) calls postShow(true)
 * on the controller.
 */
package com.soltato.magicvkeypad;

public final class KeypadLongClickListener implements android.view.View.OnLongClickListener {
    private KeypadController keypad;

    public KeypadLongClickListener(KeypadController keypad) {
        this.keypad = keypad;
    }

    @Override
    public final boolean onLongClick(android.view.View view) {
        if (view.getId() == KeypadController.getResourceIds(keypad).getResourceId(KeypadController.getResourceIds(keypad).deleteButtonId) ||
                view.getId() == KeypadController.getResourceIds(keypad).getResourceId(KeypadController.getResourceIds(keypad).landDeleteButtonId) ||
                view.getId() == KeypadController.getResourceIds(keypad).getResourceId(KeypadController.getResourceIds(keypad).rightDeleteButtonId)) {
            keypad.postShow(true);
        }
        // Returns true for every view, delete button or not, so the long press is consumed and no
        // normal click follows it.
        return true;
    }
}
