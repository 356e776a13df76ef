/*
 * Drives MagicVKeypadView under Robolectric the way a host would. A bare Activity shows the number
 * keypad layout, and start calls setup with a callback and then show. The tests then press keys
 * through touch events and clicks. The callback records each result as event code, display text
 * and the typed input decrypted with the keypad's own cipher, so assertions read plain digits.
 * Because the keys are shuffled, the helpers find a digit's key from the drawable resource each
 * ImageButton was created from. tearDown clears the static server public key that the end-to-end
 * test sets.
 */
package com.soltato.magicvkeypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.soltato.certmanager.R;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.MGF1ParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MagicVKeypadView as a host drives it: its layout in an Activity, setup, show and key presses. */
@RunWith(RobolectricTestRunner.class)
public class MagicVKeypadViewTest {
    /**
     * Key ids in the order shown() reads them, so index i names the same button in key(i) and in
     * shown().charAt(i).
     */
    private static final int[] KEYS = {R.id.vkeypad_key_1, R.id.vkeypad_key_2, R.id.vkeypad_key_3, R.id.vkeypad_key_4,
            R.id.vkeypad_key_5, R.id.vkeypad_key_6, R.id.vkeypad_key_7, R.id.vkeypad_key_8, R.id.vkeypad_key_9, R.id.vkeypad_key_0};
    /**
     * JUnit 4 makes a new instance of the test class for each test, so each test gets a fresh
     * keypad and an empty events list.
     */
    private final MagicVKeypadView keypad = new MagicVKeypadView();
    /** Each event as "code text plain", the plain input decrypted with the keypad's own cipher. */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, so the layout set next can
        // be searched with findViewById.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.vkeypad_number);
    }

    @After
    public void tearDown() {
        // The server key is static, so without this it would stay set for tests that run after the
        // end-to-end one.
        DSVirtualKeyPad.setServerPublicKey(null);
    }

    private void start(int maxLength, boolean disableTouch) {
        // Each result becomes "code display plain". The tests pass -1 as maxLength when they want
        // no limit, and four digits go through with it in the end-to-end test.
        keypad.setup(activity, result -> events.add(result.getEventCode() + " " + result.getDisplayText() + " " + plain(result.getEncryptData())),
                "pw", maxLength, disableTouch, null);
        keypad.show();
        // Robolectric's main looper is paused, so work the keypad posts while showing runs only
        // here, before the tests check visibility.
        idle();
    }

    private String plain(byte[] data) {
        // Null data gives an empty plain part instead of a decrypt call, so the event string still
        // has three space-separated fields.
        return data == null ? "" : new String(MagicVKeypadView.getCipher(keypad).decrypt(data, null), StandardCharsets.US_ASCII);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ImageButton key(int index) {
        return activity.findViewById(KEYS[index]);
    }

    /** The digits the keys show, in key order. */
    private String shown() {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < KEYS.length; i++) {
            // The digit is the last character of the resource entry name of the drawable the key
            // was created from; a name ending in 7 puts 7 at that key's position.
            String name = activity.getResources().getResourceEntryName(shadowOf(key(i).getDrawable()).getCreatedFromResId());
            digits.append(name.substring(name.length() - 1));
        }
        return digits.toString();
    }

    private static void touch(View view, int action) {
        // Down time, event time, x, y and meta state are all 0; only the action varies between
        // calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Presses the keys that show the given digits. */
    private void type(String digits) {
        for (char digit : digits.toCharArray()) {
            // shown() is read again for each digit, so each lookup uses the key images as they are
            // at that press.
            ImageButton button = key(shown().indexOf(digit));
            // A down and an up touch event make one press; the maxLength test relies on a down
            // alone pressing keys and the pair typing a digit.
            touch(button, MotionEvent.ACTION_DOWN);
            touch(button, MotionEvent.ACTION_UP);
        }
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    @Test
    public void shuffledKeysTypeMaskedEncryptedDigitsBetweenShowAndHide() {
        start(-1, false);
        assertTrue(keypad.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.keypad_layout).getVisibility());
        char[] digits = shown().toCharArray();
        Arrays.sort(digits);
        assertEquals("0123456789", new String(digits));
        // Sorting showed the ten keys are a permutation of 0-9; this checks they are not in the
        // order of the key ids, which a shuffle could in rare cases still produce.
        assertNotEquals("1234567890", shown());

        type("509");
        // Each typed digit adds one mask character, and the decrypted input holds everything typed
        // so far: 5, then 50, then 509.
        assertEquals(Arrays.asList("12 \u25cf 5", "12 \u25cf\u25cf 50", "12 \u25cf\u25cf\u25cf 509"), events);
        keypad.hide();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.keypad_layout).getVisibility());
    }

    @Test
    public void deleteLongPressClearAndDone() {
        start(-1, false);
        type("12");
        View delete = activity.findViewById(R.id.vkeypad_delete);
        delete.performClick();
        assertEquals("12 \u25cf 1", last());
        // A long click clears the whole input. The test idles the looper before reading the event,
        // which then has code 12, empty display text and empty input.
        delete.performLongClick();
        idle();
        assertEquals("12  ", last());
        type("3");
        activity.findViewById(R.id.vkeypad_done).performClick();
        // Done reports code 10 with the input typed since the clear, here the single digit 3.
        assertEquals("10 \u25cf 3", last());
    }

    @Test
    public void maxLengthStopsTypingAndSecureTouchPressesDecoys() {
        start(2, true);
        ImageButton button = key(4);
        touch(button, MotionEvent.ACTION_DOWN);
        int pressed = 0;
        for (int i = 0; i < KEYS.length; i++) {
            pressed += key(i).isPressed() ? 1 : 0;
        }
        // With disableTouch set, one down presses the touched key and three others, four pressed
        // keys in all.
        assertEquals(4, pressed);
        touch(button, MotionEvent.ACTION_UP);
        assertFalse(button.isPressed());

        type("78");
        String typed = shown().charAt(4) + "7";
        // The earlier down and up on key 4 already typed that key's digit, so with maxLength 2 the
        // 7 fills the input and the 8 is not added. If key 4 shows 3, the last event is 13, two
        // mask characters and 37.
        assertEquals("13 \u25cf\u25cf " + typed, last());
    }

    @Test
    public void e2eValueDecryptsWithTheServerKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair server = generator.generateKeyPair();
        // Set before start, and cleared in tearDown.
        DSVirtualKeyPad.setServerPublicKey(server.getPublic());
        start(-1, false);
        type("2468");

        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        // The SHA-256 OAEP spec is given explicitly because OAEPPadding alone defaults to SHA-1 in
        // the JDK provider; the keypad's value must decrypt under SHA-256 with MGF1-SHA-256 for
        // this assertion to pass.
        cipher.init(Cipher.DECRYPT_MODE, server.getPrivate(),
                new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        assertEquals("2468", new String(cipher.doFinal(keypad.getEncryptedValue()), StandardCharsets.US_ASCII));
    }
}
