package com.soltato.magicvkeypad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.soltato.certmanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Example host of the number keypad: it shows the keypad layout, starts the keypad and prints
 * what each callback reports. KeypadExample runs it; the tests drive it.
 */
public class KeypadExampleActivity extends Activity implements MagicVKeypadOnClickInterface {
    final KeypadController keypad = new KeypadController();
    final MagicVKeypadView simpleKeypad = new MagicVKeypadView();
    View simpleView;
    final List<Integer> events = new ArrayList<>();
    String text;
    byte[] data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keypad_number);
        // message, display mode 2 (last key shown), no length limit, extras, shuffled digits,
        // plain touch, keypad along the bottom, hosted in this Activity
        keypad.init(this, this, "PIN", 2, -1, true, true, false, false, null);
        keypad.onAttached();
        // The simple number keypad in a view of its own (its container id repeats the other's):
        // no length limit, plain touch
        simpleView = getLayoutInflater().inflate(R.layout.vkeypad_number, null);
        addContentView(simpleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        simpleKeypad.setup(this, this, "PIN", -1, false, simpleView);
        simpleKeypad.show();
    }

    @Override
    public void onMagicVKeypadClick(MagicVKeypadResult result) {
        events.add(result.getEventCode());
        text = result.getDisplayText();
        data = result.getEncryptData();
        System.out.println("keypad event " + result.getEventCode() + ", text \"" + text + "\", "
                + (data == null ? 0 : data.length) + " encrypted bytes");
    }
}
