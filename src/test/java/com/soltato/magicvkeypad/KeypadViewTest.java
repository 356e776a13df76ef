/*
 * Drives the character keypad in a bare Activity that shows keypad_char. Keys are found among the
 * four row containers by their content description and touched with a down and up; function keys
 * are clicked by id. The callback records each event code and keeps the latest result, and typed()
 * decrypts that result with the keypad's cipher. setUp uses display mode 0 and a 13-key limit;
 * some tests re-init or re-run setUp to change them.
 */
package com.soltato.magicvkeypad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltato.certmanager.R;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The character keypad as a host drives it: keys are touched, function keys clicked. */
@RunWith(RobolectricTestRunner.class)
public class KeypadViewTest {
    private Activity activity;
    private KeypadView keypad;
    private final List<Integer> events = new ArrayList<>();
    /**
     * The latest callback result; typed() and the display-text checks read it.
     */
    private MagicVKeypadResult result;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.keypad_char);
        keypad = new KeypadView();
        // Display mode 0 shows the typed text on screen; at most 13 characters.
        keypad.init(activity, r -> { events.add(r.getEventCode()); result = r; }, null, 0, 13, true, null);
        keypad.onAttached();
    }

    /** Touches the visible key whose description names each character (letters also carry their Hangul). */
    private void type(String text) {
        for (char c : text.toCharArray()) {
            touch(key(activity, c));
        }
    }

    static void touch(View key) {
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static View key(Activity activity, char c) {
        for (View key : keys(activity)) {
            // Only visible keys are searched, because blanks are hidden. The description is split
            // on spaces, and a key matches if any word equals the character.
            if (key.getVisibility() == View.VISIBLE && Arrays.asList(key.getContentDescription().toString().split(" ")).contains(String.valueOf(c))) {
                return key;
            }
        }
        throw new AssertionError("no key shows " + c);
    }

    private static List<View> keys(Activity activity) {
        List<View> keys = new ArrayList<>();
        // Rows are read in order; blankPositions() and refreshMovesTheBlankKeys index into this
        // same list.
        for (int row : new int[] {R.id.keypad_char_row_1, R.id.keypad_char_row_2, R.id.keypad_char_row_3, R.id.keypad_char_row_4}) {
            ViewGroup group = activity.findViewById(row);
            for (int i = 0; i < group.getChildCount(); i++) {
                keys.add(group.getChildAt(i));
            }
        }
        return keys;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String typed() {
        // A null plaintext, such as after a clear, reads as an empty string.
        byte[] plain = KeypadView.cipher(keypad).decrypt(result.getEncryptData(), null);
        return plain == null ? "" : new String(plain, StandardCharsets.US_ASCII);
    }

    @Test
    public void lettersReportKeyEventsWithTheTextEncrypted() {
        type("ab1");
        assertEquals(Arrays.asList(12, 12, 12), events);
        assertEquals("ab1", typed());
        // The host gets only masks, while the on-screen display in mode 0 shows "ab1" in clear.
        assertEquals("\u25cf\u25cf\u25cf", result.getDisplayText());
        assertArrayEquals(result.getEncryptData(), keypad.getEncryptedDataCopy());
        assertEquals("ab1", ((TextView) activity.findViewById(R.id.keypad_char_display)).getText().toString());
    }

    @Test
    public void maskedDisplayShowsTheNewestKeyForASecond() {
        // Re-init with mode 1 and no limit: the newest key shows in clear and the older ones are
        // masked.
        keypad.init(activity, r -> result = r, null, 1, -1, true, null);
        type("ab");
        TextView display = activity.findViewById(R.id.keypad_char_display);
        assertEquals("\u25cfb", display.getText().toString());
        // Advancing the main looper clock by one second lets the newest key turn into a mask too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("\u25cf\u25cf", display.getText().toString());
        assertEquals("ab", typed());
    }

    @Test
    public void underAccessibilityKeysTypeOnClick() {
        // Re-running setUp builds a fresh keypad, so it reads the accessibility setting that is
        // now on; keys then type on click rather than touch.
        Settings.Secure.putInt(activity.getContentResolver(), "accessibility_enabled", 1);
        setUp();
        key(activity, 'k').performClick();
        assertEquals("k", typed());
    }

    @Test
    public void shiftGivesUppercaseForOneKey() {
        // Shift holds for one key only: "A" is uppercase and "b" is not.
        click(R.id.keypad_char_shift);
        type("Ab");
        assertEquals("Ab", typed());
    }

    @Test
    public void langSwitchesBetweenSymbolsAndLetters() {
        // The first toggle moves to symbols and the second back to letters; the text keeps both.
        click(R.id.keypad_char_lang);
        type("@~");
        click(R.id.keypad_char_lang);
        type("c");
        assertEquals("@~c", typed());
    }

    @Test
    public void spaceDeleteAndLongPressClear() {
        type("a");
        click(R.id.keypad_char_space);
        assertEquals("a ", typed());
        click(R.id.keypad_char_back);
        assertEquals("a", typed());
        assertEquals("\u25cf", result.getDisplayText());
        activity.findViewById(R.id.keypad_char_back).performLongClick();
        // "a", space, back and the long press each report 12. The long press leaves null data.
        assertEquals(Arrays.asList(12, 12, 12, 12), events);
        assertNull(result.getEncryptData());
        assertNull(keypad.getEncryptedDataCopy());
    }

    @Test
    public void theLengthLimitReports13() {
        // Thirteen keys fill the limit. After that, both a letter and a space are refused with 13
        // and the data stays the same.
        type("qwertyuiopasd");
        events.clear();
        type("f");
        click(R.id.keypad_char_space);
        assertEquals(Arrays.asList(13, 13), events);
        assertEquals("qwertyuiopasd", typed());
    }

    @Test
    public void okEnterCancelAndHide() {
        type("z");
        click(R.id.keypad_char_ok);
        click(R.id.keypad_char_enter);
        click(R.id.keypad_char_cancel);
        // ok and enter both report 10 and cancel reports 11.
        assertEquals(Arrays.asList(12, 10, 10, 11), events);
        click(R.id.keypad_char_hide);
        assertFalse(keypad.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.keypad_char_layout).getVisibility());
    }

    @Test
    public void refreshMovesTheBlankKeys() {
        List<Integer> before = blankPositions();
        click(R.id.keypad_char_refresh);
        List<Integer> after = blankPositions();
        assertNotEquals(before, after);
        // Refresh moves ten blank keys to new places. Every letter and digit must still be
        // reachable, and touching a blank reports nothing.
        assertEquals(10, after.size());
        for (char c : "qazwsxedcrfvtgbyhnujmikolp1234567890".toCharArray()) {
            key(activity, c);
        }
        touch(keys(activity).get(after.get(0)));
        touch(keys(activity).get(after.get(9)));
        assertEquals(0, events.size());
    }

    private List<Integer> blankPositions() {
        List<Integer> blanks = new ArrayList<>();
        List<View> keys = keys(activity);
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).getVisibility() != View.VISIBLE) {
                blanks.add(i);
            }
        }
        return blanks;
    }
}
