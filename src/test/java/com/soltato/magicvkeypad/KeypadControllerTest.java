/*
 * Drives the number keypad through KeypadExampleActivity as a user would and checks what the host
 * hears: 12 for each accepted key, 10 for done and 13 for a key past the length limit. It also
 * checks the masked host text, the on-screen display and the encrypted data, which it decrypts
 * with the keypad's own cipher. Digit keys are found by the image they show, because shuffling
 * moves digits between buttons. restart() re-inits the same controller with new settings and
 * clears the recorded events. The static server key is cleared after each test so later tests
 * encrypt the default way.
 */
package com.soltato.magicvkeypad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

/**
 * The number keypad as a host uses it: KeypadExampleActivity shows the keypad layout and hears
 * the events; keys are touched, clicked and long-pressed as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadControllerTest {
    private KeypadExampleActivity activity;
    private KeypadController keypad;

    @Before
    public void setUp() {
        // With accessibility off, keys type on touch, which tap() relies on.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "accessibility_enabled", 0);
        activity = Robolectric.buildActivity(KeypadExampleActivity.class).setup().get();
        keypad = activity.keypad;
        // Runs the layout and attach work the keypad posted to the main looper before any key is
        // touched.
        idle();
    }

    @After
    public void tearDown() {
        // The server key is static and would otherwise carry into later tests.
        DSVirtualKeyPad.setServerPublicKey(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down and an up at (0,0), then idles so the posted key handling and callback run
     * before the caller asserts.
     */
    static void tap(View key) {
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** The name of the image a key shows. */
    static String image(ImageButton key) {
        // Maps the drawable back to its resource entry name, for example "keypad_digit_5", so a
        // key's role does not depend on its position.
        return key.getResources().getResourceEntryName(shadowOf(key.getDrawable()).getCreatedFromResId());
    }

    /** The portrait key that shows the digit. */
    static ImageButton key(Activity activity, char digit) {
        return key(KeypadController.getNumberButtons(((KeypadExampleActivity) activity).keypad), digit);
    }

    /** The one of keys that shows the digit. */
    static ImageButton key(ImageButton[] keys, char digit) {
        // Linear search by image name; a shuffled layout still finds the right button.
        for (ImageButton key : keys) {
            if (image(key).equals("keypad_digit_" + digit)) {
                return key;
            }
        }
        throw new AssertionError("no key shows " + digit);
    }

    private View view(String name) {
        return activity.findViewById(new ResourceIds(activity).getId(name));
    }

    private void type(String digits) {
        for (char digit : digits.toCharArray()) {
            tap(key(activity, digit));
        }
    }

    private String plain(byte[] data) {
        // Decrypts with the keypad's own cipher; a null plaintext maps to null rather than an
        // empty string.
        byte[] plain = KeypadController.getCipher(keypad).decrypt(data, null);
        return plain == null ? null : new String(plain, StandardCharsets.US_ASCII);
    }

    private String shown() {
        return ((TextView) view("keypad_display")).getText().toString();
    }

    /**
     * Detaches, re-inits with display mode 2, the given length limit (-1 for none) and the
     * secure-touch flag, then re-attaches and idles. Events are cleared last so the assertions see
     * only later keys.
     */
    private void restart(int maxLength, boolean secureTouch) {
        keypad.onDetached();
        keypad.init(activity, activity, null, 2, maxLength, true, true, secureTouch, false, null);
        keypad.onAttached();
        idle();
        activity.events.clear();
    }

    @Test
    public void typingReportsMaskedTextAndEncryptedDigits() {
        type("2580");
        // Each digit reports 12. The host text is fully masked, while the on-screen display (mode
        // 2) keeps the last key in clear: "●●●0".
        assertEquals(Arrays.asList(12, 12, 12, 12), activity.events);
        assertEquals("\u25cf\u25cf\u25cf\u25cf", activity.text);
        assertEquals("\u25cf\u25cf\u25cf0", shown());
        assertEquals("2580", plain(activity.data));
        assertEquals("2580", plain(keypad.getEncryptedDataCopy()));
        assertEquals(View.VISIBLE, view("keypad_done").getVisibility());
    }

    @Test
    public void deleteDropsTheLastKeyAndLongPressClearsAll() {
        type("123");
        // Delete drops only the last key, from both the data and the display.
        view("keypad_delete").performClick();
        assertEquals("12", plain(activity.data));
        assertEquals("\u25cf\u25cf", activity.text);
        assertEquals("\u25cf\u25cf", shown());
        // Long press clears everything and reports one more 12, with null data and empty text.
        view("keypad_delete").performLongClick();
        idle();
        assertEquals(Arrays.asList(12, 12, 12, 12, 12), activity.events);
        assertNull(activity.data);
        assertEquals("", activity.text);
        assertEquals("", shown());
        assertNull(keypad.getEncryptedDataCopy());
        // Delete on empty input reports nothing, so the count stays at 5.
        view("keypad_delete").performClick();
        assertEquals(5, activity.events.size());
    }

    @Test
    public void doneReportsTen() {
        type("7");
        view("keypad_done").performClick();
        assertEquals(Arrays.asList(12, 10), activity.events);
        assertEquals("7", plain(activity.data));
    }

    @Test
    public void keysPastTheLengthLimitReportThirteen() {
        // With a limit of 2, the third key is refused with 13 and the data stays "12".
        restart(2, false);
        type("123");
        assertEquals(Arrays.asList(12, 12, 13), activity.events);
        assertEquals("12", plain(keypad.getEncryptedDataCopy()));
    }

    @Test
    public void shuffleReordersTheDigitsAndKeepsBlankKeysBlank() {
        List<String> before = images(KeypadController.getNumberButtons(keypad));
        List<String> after = before;
        // Up to five shuffles, since a single shuffle can yield the same order; the test fails
        // only if all five leave it unchanged.
        for (int i = 0; i < 5 && after.equals(before); i++) {
            view("keypad_shuffle").performClick();
            idle();
            after = images(KeypadController.getNumberButtons(keypad));
        }
        assertNotEquals(before, after);
        // Sorted, the images must be the ten digits once each: nothing lost or doubled.
        List<String> sorted = new ArrayList<>(after);
        sorted.sort(null);
        assertEquals(Arrays.asList("keypad_digit_0", "keypad_digit_1", "keypad_digit_2", "keypad_digit_3", "keypad_digit_4",
                "keypad_digit_5", "keypad_digit_6", "keypad_digit_7", "keypad_digit_8", "keypad_digit_9"), sorted);
        // The landscape button set shows the same order as the portrait set.
        assertEquals(after, images(KeypadController.getSecondNumberButtons(keypad)));
        assertEquals("keypad_blank", image((ImageButton) view("keypad_blank_1")));
        assertEquals("keypad_blank", image((ImageButton) view("keypad_blank_2")));
        // Typing after a shuffle encrypts the digits shown, not the button positions.
        type("39");
        assertEquals("39", plain(activity.data));
    }

    @Test
    public void landscapeBodiesDeleteShuffleAndFinish() {
        for (boolean rightAligned : new boolean[] {false, true}) {
            // false selects the "keypad_land_" body and true the "keypad_right_" one; each body's
            // buttons use that prefix.
            String body = rightAligned ? "keypad_right_" : "keypad_land_";
            keypad.onDetached();
            keypad.init(activity, activity, "PIN", 2, 4, true, true, false, rightAligned, null);
            keypad.onAttached();
            idle();
            Configuration landscape = new Configuration(activity.getResources().getConfiguration());
            landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
            // Rotation is simulated through onConfigurationChanged, after which the second
            // (landscape) button set takes input.
            keypad.onConfigurationChanged(landscape);
            activity.events.clear();
            ImageButton[] keys = KeypadController.getSecondNumberButtons(keypad);
            tap(key(keys, '3'));
            tap(key(keys, '8'));
            view(body + "delete").performClick();
            assertEquals(body, "3", plain(activity.data));
            List<String> before = images(keys);
            for (int i = 0; i < 5 && images(keys).equals(before); i++) {
                view(body + "shuffle").performClick();
                idle();
            }
            assertNotEquals(body, before, images(keys));
            view(body + "done").performClick();
            // Keys 3 and 8 and the delete each report 12, and done reports 10; the data is "3".
            assertEquals(body, Arrays.asList(12, 12, 12, 10), activity.events);
            assertEquals(body, "3", plain(activity.data));
        }
    }

    private static List<String> images(ImageButton[] keys) {
        List<String> images = new ArrayList<>();
        for (ImageButton key : keys) {
            images.add(image(key));
        }
        return images;
    }

    @Test
    public void secureTouchPressesThreeDecoyKeysWithTheTouchedOne() {
        // Without secure touch only the touched key looks pressed; with it, three others press too
        // (4 in all). All release on up, and one key event is reported.
        assertEquals(1, pressedOnTouch());
        restart(-1, true);
        assertEquals(4, pressedOnTouch());
        assertEquals(0, pressed());
        assertEquals(Arrays.asList(12), activity.events);
    }

    private int pressedOnTouch() {
        View key = key(activity, '5');
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Pressed state is read between down and up, while the decoys are showing.
        int pressed = pressed();
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        return pressed;
    }

    private int pressed() {
        int pressed = 0;
        for (ImageButton key : KeypadController.getNumberButtons(keypad)) {
            pressed += key.isPressed() ? 1 : 0;
        }
        return pressed;
    }

    @Test
    public void e2eFormDecryptsWithTheServerKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair server = generator.generateKeyPair();
        DSVirtualKeyPad.setServerPublicKey(server.getPublic());
        restart(-1, false);
        type("4096");
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.DECRYPT_MODE, server.getPrivate(),
                new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        assertEquals("4096", new String(cipher.doFinal(keypad.getEncryptedDataCopy()), StandardCharsets.US_ASCII));
    }

    @Test
    public void parentViewHostWorksWithoutAnActivityContext() {
        // A second controller inits with the application context and the content view as its
        // parent, unshuffled, so its first button is "1". Its events go to the activity, which is
        // the listener here.
        KeypadController hosted = new KeypadController();
        hosted.init(activity.getApplicationContext(), activity, null, 2, -1, true, false, false, false,
                activity.findViewById(android.R.id.content));
        hosted.onAttached();
        idle();
        tap(KeypadController.getNumberButtons(hosted)[0]);
        assertEquals("1", new String(KeypadController.getCipher(hosted).decrypt(activity.data, null), StandardCharsets.US_ASCII));
    }
}
