package com.soltato.magicvkeypad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the example host: types 1, 2, 3, deletes one key and presses done; then a key and done on
 * the simple keypad.
 * mvn -q -B -o test -Dtest=KeypadExample
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadExample {
    @Test
    public void run() {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "accessibility_enabled", 0);
        KeypadExampleActivity activity = Robolectric.buildActivity(KeypadExampleActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (char digit : "123".toCharArray()) {
            KeypadControllerTest.tap(KeypadControllerTest.key(activity, digit));
        }
        activity.findViewById(new ResourceIds(activity).getId("keypad_delete")).performClick();
        activity.findViewById(new ResourceIds(activity).getId("keypad_done")).performClick();
        // The simple keypad: its first key, then done
        KeypadControllerTest.tap(MagicVKeypadView.getButtons(activity.simpleKeypad)[0]);
        activity.simpleView.findViewById(new ResourceIds(activity).getId("vkeypad_done")).performClick();
    }

    /** Runs the character keypad's example host: shift, H, i, 1, a space, a delete, then ok. */
    @Test
    public void runCharacterKeypad() {
        CharKeypadExampleActivity activity = Robolectric.buildActivity(CharKeypadExampleActivity.class).setup().get();
        ResourceIds ids = new ResourceIds(activity);
        activity.findViewById(ids.getId(ids.shiftKey)).performClick();
        for (char c : "Hi1".toCharArray()) {
            KeypadViewTest.touch(KeypadViewTest.key(activity, c));
        }
        activity.findViewById(ids.getId(ids.spaceKey)).performClick();
        activity.findViewById(ids.getId(ids.backKey)).performClick();
        activity.findViewById(ids.getId(ids.okKey)).performClick();
    }
}
