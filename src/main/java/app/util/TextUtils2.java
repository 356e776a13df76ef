/*
 * Static one-line helpers for float scaling, string concatenation, StringBuilder setup and putting
 * a boxed int into a Hashtable; they keep no state and do not call one another.
 */
package app.util;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Hashtable;

// Shared helpers for arithmetic and string building.
public class TextUtils2 {
    /**
     * Subtracts center, scales, then adds offset: value 5, center 2, scale 3, offset 1 gives (5 −
     * 2) × 3 + 1 = 10.
     */
    public static float scaleOffset(float value, float center, float scale, float offset) {
        return (value - center) * scale + offset;
    }

    /**
     * Appends to the caller's builder and returns its whole content, not just the view's text.
     */
    public static String appendViewText(RecyclerView view, StringBuilder builder) {
        builder.append(view.toString());
        return builder.toString();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatFragment(String left, Fragment fragment, String right) {
        return left + fragment + right;
    }

    public static String concat(String left, String right) {
        return left + right;
    }

    public static String concat3(String first, String middle, String last) {
        return first + middle + last;
    }

    public static String appendPair(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderWith(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * Hashtable throws NullPointerException for a null key; the raw type accepts keys and values
     * of any type.
     */
    public static void putInteger(int value, Hashtable target, String key) {
        target.put(key, new Integer(value));
    }
}
