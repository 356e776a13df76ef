package com.soltato.magicvkeypad;

import android.app.Activity;
import android.os.Bundle;

import com.soltato.certmanager.R;

/**
 * Example host of the character keypad: it shows the keypad layout, starts the keypad and prints
 * what each callback reports. KeypadExample runs it.
 */
public class CharKeypadExampleActivity extends Activity implements MagicVKeypadOnClickInterface {
    final KeypadView keypad = new KeypadView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keypad_char);
        // message, display mode 0 (typed text shown), at most 13 keys, display panel, hosted in this Activity
        keypad.init(this, this, "ID", 0, 13, true, null);
        keypad.onAttached();
    }

    @Override
    public void onMagicVKeypadClick(MagicVKeypadResult result) {
        byte[] data = result.getEncryptData();
        System.out.println("character keypad event " + result.getEventCode() + ", text \"" + result.getDisplayText() + "\", "
                + (data == null ? 0 : data.length) + " encrypted bytes");
    }
}
