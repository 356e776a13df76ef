/*
 * Builds and refreshes an on-screen keypad whose rows hold randomly placed hidden blank keys. It
 * creates the extra ImageButtons for each row, picks random sorted slot positions per row, and
 * assigns drawables, layout weights and content descriptions. It also gathers button references
 * from a given root view or from the hosting Activity. The show*Keys methods record a mode and
 * call updateKeyboard, which fills the rows through fillKeyRow or inline placeholder insertion and
 * then writes descriptions; refreshKeys reshuffles the slots and redraws that mode. State shared
 * across calls lives in displayValues, currentValues, keyIndex and the four group index lists,
 * which getKeyImageId and collectAllButtons read back. setupLayout should run first: it sets
 * rowCount, which shuffleGroups sizes the index lists from, and it creates the keyButtons whose
 * ids collectNumberRow and collectAllButtons look up.
 */
package com.soltato.magicvkeypad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class KeypadLayoutBuilder {

    /**
     * Tag passed to KeypadLogger.log by buildShuffledList.
     */
    private final String logTag = KeypadLayoutBuilder.class.getSimpleName();

    private Context context = null;
    private ResourceIds resolver = null;

    /**
     * Four rows of buttons created by setupLayout; row index 2 holds twice as many buttons as the
     * others.
     */
    private ImageButton[][] keyButtons = null;
    private LinearLayout.LayoutParams buttonLayoutParams = null;

    /**
     * Holds whatever list the caller hands to setDigits, updateDigits or setKeys with caseKey
     * true, so later changes by the caller show through here.
     */
    private ArrayList selectedDigits = null;
    /**
     * Sorted positions of hidden slots; group1 is the top row, groups 2 to 4 are the three lower
     * rows in order.
     */
    private ArrayList group1Indices = null;
    private ArrayList group2Indices = new ArrayList();
    private ArrayList group3Indices = new ArrayList();
    private ArrayList group4Indices = new ArrayList();

    /**
     * Number of extra buttons per row and of hidden slots per row; it is 2 until setupLayout
     * replaces it.
     */
    private int rowCount = 2;
    /**
     * Running image number carried across consecutive fillKeyRow calls; updateKeyboard resets it
     * to 1 and only visible keys advance it.
     */
    private int keyIndex;

    private static ArrayList digits;
    private ArrayList letters = null;
    private ArrayList symbols = null;
    /**
     * Values of the lower rows, and of the top row as well in symbol mode, with (byte)0
     * placeholders at hidden slots.
     */
    private ArrayList displayValues = null;
    /**
     * Values of the top row in digit and letter modes; fillKeyRow inserts (byte)0 at its hidden
     * slots.
     */
    private ArrayList currentValues = null;

    /**
     * Stays -1 until a show*Keys method runs; refreshKeys redraws nothing while it is -1.
     */
    private int mode = -1;

    private float lastX = 0;
    private float lastY = 0;

    // 버튼 검색용 rootView(Activity용은 null)
    private View rootView = null;

    /**
     * Without a root view, every lookup casts context to Activity, so context has to be an
     * Activity for those methods.
     */
    public KeypadLayoutBuilder(Context context) {
        this.context = context;
        this.resolver = new ResourceIds(context);

        letters = new ArrayList(Arrays.asList(new Byte[]{113, 119, 101, 114, 116, 121, 117, 105, 111, 112, 97, 115, 100, 102, 103, 104, 106, 107, 108, 122, 120, 99, 118, 98, 110, 109}));
        symbols = new ArrayList(Arrays.asList(new Byte[]{33, 64, 35, 36, 37, 94, 38, 42, 40, 41, 45, 61, 43, 123, 125, 91, 93, 92, 58, 59, 34, 39, 60, 62, 44, 46, 47, 63, 124, 126, 96, 95, 36, 35, 64, 33}));
        // digits is static, so this assignment replaces the list seen by every instance and by the
        // static helpers; shuffleDigits throws NullPointerException until some constructor has
        // run.
        digits	= new ArrayList<>(Arrays.asList(new Byte[]{49, 50, 51, 52, 53, 54, 55, 56, 57, 48}));

        selectedDigits = new ArrayList();
        group1Indices = new ArrayList();
        displayValues = new ArrayList();
        currentValues = new ArrayList();
    }

    /**
     * With a root view, findView, setupLayout and the collect methods search under it;
     * findLetterButtons, findDigitButtons and findBottomButtons still go through the Activity.
     */
    public KeypadLayoutBuilder(Context context, View rootView) {
        this.context = context;
        this.resolver = new ResourceIds(context);

        letters = new ArrayList(Arrays.asList(new Byte[]{113, 119, 101, 114, 116, 121, 117, 105, 111, 112, 97, 115, 100, 102, 103, 104, 106, 107, 108, 122, 120, 99, 118, 98, 110, 109}));
        symbols = new ArrayList(Arrays.asList(new Byte[]{33, 64, 35, 36, 37, 94, 38, 42, 40, 41, 45, 61, 43, 123, 125, 91, 93, 92, 58, 59, 34, 39, 60, 62, 44, 46, 47, 63, 124, 126, 96, 95, 36, 35, 64, 33}));
        digits	= new ArrayList<>(Arrays.asList(new Byte[]{49, 50, 51, 52, 53, 54, 55, 56, 57, 48}));

        selectedDigits = new ArrayList();
        group1Indices = new ArrayList();
        displayValues = new ArrayList();
        currentValues = new ArrayList();

        this.rootView = rootView;
    }

    /**
     * Draws from [0, max) and redraws while the value is below min, so the result lies in [min,
     * max); with min 0 one draw is enough. max must be positive or nextInt throws.
     */
    public static int randomInRange(int min, int max) {
        SecureRandom sr = new SecureRandom();
        int i;
        do {
            i = sr.nextInt(max);
        } while(i < min);

        return i;
    }

    /**
     * Fills the result by rejection sampling: a random index into digits is kept only if its value
     * is not already present, so the loop ends once all ten distinct entries of digits have been
     * taken.
     */
    public static ArrayList shuffleDigits() {
        ArrayList shuffledDigits = new ArrayList();
        for(int x = 0; x < 10; x++) {
            int r = randomInRange(0, 10);
            if(!shuffledDigits.contains(digits.get(r))) {
                shuffledDigits.add(digits.get(r));
            } else {
                // Undoes the increment so a duplicate draw costs a retry instead of a slot.
                x--;
            }
        }
        return shuffledDigits;
    }

    /**
     * Returns count distinct values from [0, max), sorted ascending; min is not read. count must
     * not exceed max, or no further distinct value can be found and the loop never ends.
     */
    private static ArrayList randomSortedIndices(int count, int max, int min) {
        ArrayList resultList = new ArrayList();
        for(int x = 0; x < count; x++) {
            int r = randomInRange(0, max);
            if(!resultList.contains(r)) {
                resultList.add(r);
            } else {
                x--;
            }
        }
        // Ascending order lets fillKeyRow match slots by walking the list with a single cursor,
        // and lets updateKeyboard insert placeholders front to back at their final positions.
        Collections.sort(resultList);
        return resultList;
    }

    /**
     * Each max equals the full length of its row, fixed keys plus hidden slots, so every index
     * lands inside the row. With rowCount 2: top 10+2, second 10+2, third 9+4, fourth 7+2 slots.
     */
    public final void shuffleGroups() {
        group1Indices.clear();

        group1Indices	= randomSortedIndices(rowCount, rowCount + 10, 0);
        group2Indices	= randomSortedIndices(rowCount, rowCount + 10, 0);
        group3Indices	= randomSortedIndices(rowCount << 1, (rowCount << 1) + 9, 0);
        group4Indices	= randomSortedIndices(rowCount, rowCount + 7, 0);
    }

    /**
     * Appends to the existing lists without clearing them; it reads integers[0..3][0..1] plus
     * integers[2][2..3], so rows 0, 1 and 3 need two entries and row 2 needs four.
     */
    public final void loadRandomGroups(Integer[][] integers) {
        for(int x = 0; x < 2; x++) {
            group1Indices.add(integers[0][x]);
            group2Indices.add(integers[1][x]);
            group3Indices.add(integers[2][x]);
            group4Indices.add(integers[3][x]);
        }

        for(int x = 2; x < 4; x++)
            group3Indices.add(integers[2][x]);
    }

    /**
     * currentValues is a shallow clone, so inserting placeholders into it leaves the caller's list
     * untouched.
     */
    public final void setDigits(ImageButton[] keys, ArrayList digits) {
        selectedDigits = digits;
        currentValues = (ArrayList) selectedDigits.clone();

        // The posted task runs later on the main thread, while the descriptions below are set
        // right away on the calling thread from currentValues.
        new Handler(Looper.getMainLooper()).post(new DigitsUpdateTask(this, keys));

        setDigitDescriptions(keys);
    }

    /**
     * Same flow as setDigits, but it posts a DigitsRefreshTask instead.
     */
    public final void updateDigits(ImageButton[] keys, ArrayList digits) {
        selectedDigits = digits;
        currentValues = (ArrayList) digits.clone();

        new Handler(Looper.getMainLooper()).post(new DigitsRefreshTask(this, keys));

        setDigitDescriptions(keys);
    }

    /**
     * Width 0 with a weight makes the parent LinearLayout split the row width by weight; a new
     * params object is made for every button, plus a 2dp right margin.
     */
    private void setButtonWeight(ImageButton btn, int weight) {
        buttonLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
        buttonLayoutParams.rightMargin = (int) dpToPx(2);
        btn.setLayoutParams(buttonLayoutParams);
    }

    /**
     * Draws one row of count fixed keys plus the row's hidden slots, starting at keys[startIndex],
     * and returns the index after the last key drawn so the next row can continue in the same
     * array.
     */
    private int fillKeyRow(ImageButton[] keys, ArrayList groupIndices, int count, int startIndex, String prefix) {
        ArrayList indicesList = groupIndices;
        // With rowCount 0 no slots are hidden and the loop covers only count keys.
        if(rowCount == 0) indicesList = new ArrayList();

        int listIndex = 0;
        int i = startIndex;

        for(int x = 0; x < count + indicesList.size(); x++) {
            String imageName = "";
            // Symbol images are numbered by keyIndex: up to 10 they use symbolImagePrefix +
            // keyIndex, 11 to 19 use extraSymbolImagePrefix + "0" + (keyIndex-10), e.g. 13 gives
            // "03", and from 20 on, e.g. 25 gives extraSymbolImagePrefix + "15".
            if(prefix.contains(resolver.symbolImagePrefix))
                imageName = keyIndex <= 10 ? resolver.symbolImagePrefix + keyIndex : keyIndex < 20 ? resolver.extraSymbolImagePrefix + "0" + (keyIndex - 10) : resolver.extraSymbolImagePrefix + (keyIndex - 10);
            else imageName = prefix + keyIndex % 10;

            // The image is set before the hidden check, so a hidden key gets the same number as
            // the visible key after it, because keyIndex does not advance on hidden keys.
            keys[i].setImageResource(resolver.getDrawableId(imageName));
            keys[i].setVisibility(View.VISIBLE);

            // Works only because indicesList is sorted: listIndex steps forward once per matched
            // slot. With indices [3,7] and count 10, x runs 0..11 and keys 3 and 7 are hidden.
            if(listIndex < indicesList.size() && x == (int) indicesList.get(listIndex)) {
                keys[i].setVisibility(View.INVISIBLE);

                // Placeholder zeros keep the value lists aligned with button positions; lower-row
                // positions are shifted past the 10+rowCount top-row entries.
                if(prefix.equals(resolver.symbolImagePrefix))
                    if(indicesList == group1Indices)
                        displayValues.add(i, (byte)0);
                    else displayValues.add(i + 10 + rowCount, (byte)0);
                else if(indicesList == group1Indices) currentValues.add(i, (byte)0);

                listIndex++;

                setButtonWeight(keys[i], 1);
            } else {
                // Visible keys get weight 2 and hidden ones weight 1 when rowCount is 2 or more,
                // so blanks take half the width of a real key.
                if(rowCount >= 2) setButtonWeight(keys[i], 2);
                else setButtonWeight(keys[i], 1);
                keyIndex++;
            }

            i++;
        }
        // The returned index lets updateKeyboard chain the second, third and fourth rows into one
        // lowerkeys array.
        return i;
    }

    /**
     * Subtracts 32 from the byte value; updateKeyboard uses it to build the uppercase list from
     * letters.
     */
    private static Byte toUpperByte(Byte b) {
        return ((byte) (b - 32));
    }

    public static String byteToString(byte b) {
        return Character.toString((char) b);
    }

    /**
     * Top-row text comes from displayValues in symbol mode (204) and from currentValues otherwise.
     * Lower-row text is the raw value in symbol mode, or in the letter modes the value plus a
     * Korean label and the mapper's result, with a further Korean prefix in mode 202.
     */
    private void setDescriptions(ImageButton[] keys, ImageButton[] lowerkeys, int keyType) {
        HangulKeyMapper mapper = new HangulKeyMapper();	// 한글 매핑용

        for(int i = 0; i < keys.length; i++) {
            String s =
                    keyType == 204 ?
                            byteToString(((byte) displayValues.get(i))) :
                            byteToString(((byte) currentValues.get(i)));

            keys[i].setContentDescription(s);
        }

        for(int i = 0; i < lowerkeys.length; i++) {
            String s;

            if(keyType == 204) {
                // Skips the first 12 entries, which belong to the top row when rowCount is 2.
                String c = byteToString(((byte) displayValues.get(i + 12)));
                s = c;
            } else {
                String c = byteToString(((byte)displayValues.get(i)));
                String hangul = mapper.translate(c);
                // When translate returns null for the character, it retries with the lowercased
                // form.
                if(hangul == null) {
                    String cCase = c.toLowerCase();
                    hangul = mapper.translate(cCase);
                }
                s = c + " 한글 " + hangul;
                if(keyType == 202) {
                    s = "대문자 " + s;
                }
            }

            lowerkeys[i].setContentDescription(s);
        }
    }

    /**
     * Uses the same index for both arrays, so lowerkeys must be at least as long as numberKeys.
     */
    private void applyDescriptionsBoth(ImageButton[] numberKeys, ImageButton[] lowerkeys) {
        for(int i = 0; i < numberKeys.length; i++) {
            String s = byteToString(((byte) currentValues.get(i)));
            numberKeys[i].setContentDescription(s);
            lowerkeys[i].setContentDescription(s);
        }
    }

    private void setDigitDescriptions(ImageButton[] imageButtons) {
        for(int i = 0; i < imageButtons.length; i++) {
            String s = byteToString(((byte) currentValues.get(i)));
            imageButtons[i].setContentDescription(s);
        }
    }

    /**
     * Performs the same loop as setDigitDescriptions.
     */
    private void setDigitDescriptionsAgain(ImageButton[] imageButtons) {
        for(int i = 0; i < imageButtons.length; i++) {
            String s = byteToString(((byte) currentValues.get(i)));
            imageButtons[i].setContentDescription(s);
        }
    }

    /**
     * Resets keyIndex, loads fresh clones of the base value lists, draws the top row, then draws
     * the lower rows either through fillKeyRow (symbols) or by inserting placeholders into the
     * letter list (letters), and finally writes descriptions.
     */
    private void updateKeyboard(ImageButton[] keys, ImageButton[] lowerkeys, String top, String bottom) {
        keyIndex = 1;

        String imageName = "";

        boolean topIsSymbol = top.equals(resolver.symbolImagePrefix);

        int skeyType = 0;
        if(topIsSymbol) {
            displayValues = (ArrayList) symbols.clone();
            skeyType = 204;
        }
        // The top row restarts from the static digits, not from selectedDigits.
        currentValues = (ArrayList)digits.clone();

        fillKeyRow(keys, group1Indices, 10, 0, top);

        if(top.equals(resolver.symbolImagePrefix)) {
            // The three lower rows run 10, 9 and 7 fixed keys, each continuing where the previous
            // one stopped in lowerkeys.
            int nextIndex = fillKeyRow(lowerkeys, group2Indices, 10, 0, bottom);
            nextIndex = fillKeyRow(lowerkeys, group3Indices, 9, nextIndex, bottom);
            fillKeyRow(lowerkeys, group4Indices, 7, nextIndex, bottom);
        } else {
            // Case: Uppercase and Lowercase buttons

            displayValues.clear();

            byte displayValue;

            // displayValues has just been emptied, so the uppercase branch fills it from scratch
            // by index while the lowercase branch replaces it with a clone.
            if(bottom.equals(resolver.lowerLetterImagePrefix)) {
                displayValues = (ArrayList) letters.clone();
                skeyType = 201;
            } else {
                for(int i = 0; i != letters.size(); i++) {
                    displayValue = toUpperByte((byte)letters.get(i));
                    displayValues.add(i, displayValue);
                }
                skeyType = 202;
            }

            // Placeholders go in front to back with row offsets. With rowCount 2, group2 [1,5]
            // gives zeros at 1 and 5; offset 12 puts group3 [0,4,8,12] at 12,16,20,24; offset 25
            // puts group4 [3,6] at 28,31, giving 34 entries.
            for(int i = 0; i < group2Indices.size(); i++)
                displayValues.add((int)group2Indices.get(i), (byte) 0);

            int offset = Integer.valueOf(10 + group2Indices.size());

            for(int i = 0; i < group3Indices.size(); i++)
                displayValues.add((int)group3Indices.get(i) + offset, (byte) 0);

            offset = Integer.valueOf(offset + 9 + group3Indices.size());

            for(int i = 0; i < group4Indices.size(); i++)
                displayValues.add((int)group4Indices.get(i) + offset, (byte) 0);

            // lowerkeys must not be longer than displayValues, which holds 26 letters plus all the
            // inserted placeholders.
            for(int i = 0; i < lowerkeys.length; i++) {
                String c = byteToString(((byte) displayValues.get(i)));
                String cCase = c;

                // Uppercase drawables are named by the lowercased character after
                // upperLetterImagePrefix.
                if(bottom.equals(resolver.upperLetterImagePrefix))
                    cCase = cCase.toLowerCase();

                imageName = bottom + cCase;

                int imageId = resolver.getDrawableId(imageName);
                lowerkeys[i].setImageResource(imageId);
                lowerkeys[i].setVisibility(View.VISIBLE);

                // A zero entry marks a hidden slot; it keeps weight 1, while real keys get weight
                // 2 when rowCount is 2 or more.
                if ((byte)displayValues.get(i) == 0) {
                    lowerkeys[i].setVisibility(View.INVISIBLE);
                    setButtonWeight(lowerkeys[i], 1);
                }
                // case of long key
                else if (((rowCount) >= 2)) {
                    setButtonWeight(lowerkeys[i], 2);
                }
                else setButtonWeight(lowerkeys[i], 1);
            }
        }

        setDescriptions(keys, lowerkeys, skeyType);
    }

    /**
     * Each show method records mode so refreshKeys can redraw the same layout after reshuffling.
     */
    public final void showSymbolKeys(ImageButton[] keys, ImageButton[] lowerkeys) {
        mode = 204;
        updateKeyboard(keys, lowerkeys, resolver.symbolImagePrefix, resolver.symbolImagePrefix);
    }

    public final void showLowercaseKeys(ImageButton[] keys, ImageButton[] lowerkeys) {
        mode = 201;
        updateKeyboard(keys, lowerkeys, resolver.digitImagePrefix, resolver.lowerLetterImagePrefix);
    }

    public final void showUppercaseKeys(ImageButton[] keys, ImageButton[] lowerkeys) {
        mode = 202;
        updateKeyboard(keys, lowerkeys, resolver.digitImagePrefix, resolver.upperLetterImagePrefix);
    }

    /**
     * Returns to the base digit order from the static list; the buttons' images are not touched
     * here, only their descriptions.
     */
    public final void resetDigits(ImageButton[] keys) {
        selectedDigits = (ArrayList)digits.clone();
        currentValues = (ArrayList)selectedDigits.clone();

        for(int i = 0; i < keys.length; i++) {
            String s = byteToString(((byte) currentValues.get(i)));
            keys[i].setContentDescription(s);
        }
    }

    /**
     * Finds the four row containers, then creates row buttons and appends them: row buttons per
     * row, except row index 2, which gets twice as many.
     */
    public final void setupLayout(int row) {
        LinearLayout group1, group2, group3, group4;

        if (rootView != null) {
            group1 = (LinearLayout) rootView.findViewById(resolver.getViewId(resolver.firstRowLayout));
            group2 = (LinearLayout) rootView.findViewById(resolver.getViewId(resolver.secondRowLayout));
            group3 = (LinearLayout) rootView.findViewById(resolver.getViewId(resolver.thirdRowLayout));
            group4 = (LinearLayout) rootView.findViewById(resolver.getViewId(resolver.fourthRowLayout));
        } else {
            group1 = (LinearLayout)((Activity)context).findViewById(resolver.getViewId(resolver.firstRowLayout));
            group2 = (LinearLayout)((Activity)context).findViewById(resolver.getViewId(resolver.secondRowLayout));
            group3 = (LinearLayout)((Activity)context).findViewById(resolver.getViewId(resolver.thirdRowLayout));
            group4 = (LinearLayout)((Activity)context).findViewById(resolver.getViewId(resolver.fourthRowLayout));
        }

        rowCount = row;
        keyButtons = new ImageButton[4][];

        for(int groupNumber = 0; groupNumber < 4; groupNumber++) {
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            buttonParams.rightMargin = (int) dpToPx(2);

            // rowCount is overwritten per row and ends equal to row after the last row, which the
            // other methods rely on.
            if(groupNumber == 2) rowCount = (row << 1);
            else rowCount = row;

            keyButtons[groupNumber] = new ImageButton[rowCount];

            for(int keyNumber = 0; keyNumber < rowCount; keyNumber++) {
                keyButtons[groupNumber][keyNumber] = new ImageButton(context);

                if (groupNumber == 0) keyButtons[groupNumber][keyNumber].setBackgroundResource(resolver.getDrawableId(resolver.firstRowKeyBackground));
                else keyButtons[groupNumber][keyNumber].setBackgroundResource(resolver.getDrawableId(resolver.keyBackground));

                // All buttons in one row share the same LayoutParams instance until
                // setButtonWeight replaces it.
                keyButtons[groupNumber][keyNumber].setLayoutParams(buttonParams);
                keyButtons[groupNumber][keyNumber].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                keyButtons[groupNumber][keyNumber].setPadding(0, 0, 0, 0);

                // Ids are row*10 + position, e.g. row 2, key 3 gets 23; collectNumberRow and
                // collectAllButtons look buttons up by these ids.
                keyButtons[groupNumber][keyNumber].setId((groupNumber * 10) + keyNumber);

                switch (groupNumber) {
                    case 0:
                        group1.addView(keyButtons[groupNumber][keyNumber]);
                        break;
                    case 1:
                        group2.addView(keyButtons[groupNumber][keyNumber]);
                        break;
                    case 2:
                        group3.addView(keyButtons[groupNumber][keyNumber]);
                        break;
                    case 3:
                        group4.addView(keyButtons[groupNumber][keyNumber]);
                        break;
                    default:
                        break;
                }

                keyButtons[groupNumber][keyNumber].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When caseKey is true the caller's list is used as is; otherwise a fresh clone of the static
     * digits is used. A null caseKey throws NullPointerException on unboxing.
     */
    public final void setKeys(ImageButton[] keys, ImageButton[] lowerkeys, Boolean caseKey, ArrayList digits) {
        if(caseKey) selectedDigits = digits;
        else selectedDigits = (ArrayList)KeypadLayoutBuilder.digits.clone();

        currentValues = (ArrayList)selectedDigits.clone();

        new Handler(Looper.getMainLooper()).post(new KeysUpdateTask(this, keys, lowerkeys));

        applyDescriptionsBoth(keys, lowerkeys);
    }

    /**
     * Looks a view up under rootView when there is one, otherwise in the Activity.
     */
    private View findView(int id) {
        return rootView != null ? rootView.findViewById(id) : ((Activity) context).findViewById(id);
    }

    /**
     * Reads length-1 buttons from consecutive ids starting at numberKeyStart, so those view ids
     * must be consecutive; the last slot comes from numberKeyLast.
     */
    public final ImageButton[] findNumberButtons(ImageButton[] buttonArray) {
        int startIndex = resolver.getViewId(resolver.numberKeyStart);

        for(int i = 0; i < buttonArray.length - 1; i++) {
            buttonArray[i] = (ImageButton) findView(startIndex + i);
        }
        buttonArray[buttonArray.length - 1] =
                (ImageButton) findView(resolver.getViewId(resolver.numberKeyLast));
        return buttonArray;
    }

    /**
     * Always searches the Activity, even when rootView is set; the array needs at least 12 slots.
     */
    public final ImageButton[] findLetterButtons(ImageButton[] buttonArray) {
        buttonArray[0] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.letterKey1));
        buttonArray[1] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.letterKey2));
        buttonArray[2] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.letterKey3));
        buttonArray[3] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.letterKey4));
        buttonArray[4] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.letterKey5));
        buttonArray[5] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.letterKey6));
        buttonArray[6] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.letterKey7));
        buttonArray[7] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.letterKey8));
        buttonArray[8] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.letterKey9));
        buttonArray[9] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.letterKey10));
        buttonArray[10] =   (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.letterKey11));
        buttonArray[11] =   (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.letterKey12));
        return buttonArray;
    }

    /**
     * Always searches the Activity; the array needs at least 10 slots, and slot 9 gets digitKey0.
     */
    public final ImageButton[] findDigitButtons(ImageButton[] buttonArray) {
        buttonArray[0] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.digitKey1));
        buttonArray[1] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.digitKey2));
        buttonArray[2] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.digitKey3));
        buttonArray[3] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.digitKey4));
        buttonArray[4] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.digitKey5));
        buttonArray[5] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.digitKey6));
        buttonArray[6] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.digitKey7));
        buttonArray[7] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.digitKey8));
        buttonArray[8] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.digitKey9));
        buttonArray[9] =    (ImageButton) ((Activity) context).findViewById(resolver.getViewId(resolver.digitKey0));
        return buttonArray;
    }

    /**
     * Always searches the Activity; the array needs at least 12 slots.
     */
    public final ImageButton[] findBottomButtons(ImageButton[] buttonArray) {
        buttonArray[0] =	(ImageButton)((Activity) context).findViewById(resolver.getViewId(resolver.bottomKey1));
        buttonArray[1] =	(ImageButton)((Activity) context).findViewById(resolver.getViewId(resolver.bottomKey2));
        buttonArray[2] =	(ImageButton)((Activity) context).findViewById(resolver.getViewId(resolver.bottomKey3));
        buttonArray[3] =	(ImageButton)((Activity) context).findViewById(resolver.getViewId(resolver.bottomKey4));
        buttonArray[4] =	(ImageButton)((Activity) context).findViewById(resolver.getViewId(resolver.bottomKey5));
        buttonArray[5] =	(ImageButton)((Activity) context).findViewById(resolver.getViewId(resolver.bottomKey6));
        buttonArray[6] =	(ImageButton)((Activity) context).findViewById(resolver.getViewId(resolver.bottomKey7));
        buttonArray[7] =	(ImageButton)((Activity) context).findViewById(resolver.getViewId(resolver.bottomKey8));
        buttonArray[8] =	(ImageButton)((Activity) context).findViewById(resolver.getViewId(resolver.bottomKey9));
        buttonArray[9] =	(ImageButton)((Activity) context).findViewById(resolver.getViewId(resolver.bottomKey10));
        buttonArray[10] =	(ImageButton)((Activity) context).findViewById(resolver.getViewId(resolver.bottomKey11));
        buttonArray[11] =	(ImageButton)((Activity) context).findViewById(resolver.getViewId(resolver.bottomKey12));
        return buttonArray;
    }

    /**
     * Walks consecutive ids from firstRowKeyStart, reusing the slot (i--) whenever the id equals
     * the skip or last id, then overwrites the final slot with firstRowKeyLast. Example: length 4,
     * start 100, skip 101: ids 100, 102, 103, 104 fill slots 0 to 3, then slot 3 becomes the last
     * id.
     */
    public final ImageButton[] findFirstRowButtons(ImageButton[] buttonArray) {
        int startIndex = resolver.getViewId(resolver.firstRowKeyStart);
        int index = 0;

        for (int i = 0; i < buttonArray.length; i++) {
            int id = startIndex + index;
            if (id == resolver.getViewId(resolver.firstRowKeySkip)) {
                i--;
            }
            else if (id == resolver.getViewId(resolver.firstRowKeyLast)) {
                i--;
            }
            else {
                buttonArray[i] = (ImageButton) findView(id);
            }
            index++;
        }

        buttonArray[buttonArray.length - 1] =
                (ImageButton) findView(resolver.getViewId(resolver.firstRowKeyLast));

        return buttonArray;
    }

    /**
     * Same walk as findFirstRowButtons, using the second-row start, skip and last ids.
     */
    public final ImageButton[] findSecondRowButtons(ImageButton[] buttonArray) {
        int startIndex = resolver.getViewId(resolver.secondRowKeyStart);
        int index = 0;

        for (int i = 0; i < buttonArray.length; i++) {
            int id = startIndex + index;

            if (id == resolver.getViewId(resolver.secondRowKeySkip)) {
                i--;
            }
            else if (id == resolver.getViewId(resolver.secondRowKeyLast)) {
                i--;
            }
            else {
                buttonArray[i] = (ImageButton) findView(startIndex + index);
            }
            index++;
        }

        buttonArray[buttonArray.length - 1] =
                (ImageButton) findView(resolver.getViewId(resolver.secondRowKeyLast));

        return buttonArray;
    }

    /**
     * Looks up the twelve bottomKey ids inside the given layout.
     */
    public final ImageButton[] findNumberButtonsIn(ImageButton[] buttonArray, View layout) {
        buttonArray[0] =	(ImageButton)layout.findViewById(resolver.getViewId(resolver.bottomKey1));
        buttonArray[1] =	(ImageButton)layout.findViewById(resolver.getViewId(resolver.bottomKey2));
        buttonArray[2] =	(ImageButton)layout.findViewById(resolver.getViewId(resolver.bottomKey3));
        buttonArray[3] =	(ImageButton)layout.findViewById(resolver.getViewId(resolver.bottomKey4));
        buttonArray[4] =	(ImageButton)layout.findViewById(resolver.getViewId(resolver.bottomKey5));
        buttonArray[5] =	(ImageButton)layout.findViewById(resolver.getViewId(resolver.bottomKey6));
        buttonArray[6] =	(ImageButton)layout.findViewById(resolver.getViewId(resolver.bottomKey7));
        buttonArray[7] =	(ImageButton)layout.findViewById(resolver.getViewId(resolver.bottomKey8));
        buttonArray[8] =	(ImageButton)layout.findViewById(resolver.getViewId(resolver.bottomKey9));
        buttonArray[9] =	(ImageButton)layout.findViewById(resolver.getViewId(resolver.bottomKey10));
        buttonArray[10] =	(ImageButton)layout.findViewById(resolver.getViewId(resolver.bottomKey11));
        buttonArray[11] =	(ImageButton)layout.findViewById(resolver.getViewId(resolver.bottomKey12));
        return buttonArray;
    }

    public final ImageButton[] findLetterButtonsIn(ImageButton[] buttonArray, View layout) {
        buttonArray[0] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.letterKey1));
        buttonArray[1] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.letterKey2));
        buttonArray[2] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.letterKey3));
        buttonArray[3] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.letterKey4));
        buttonArray[4] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.letterKey5));
        buttonArray[5] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.letterKey6));
        buttonArray[6] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.letterKey7));
        buttonArray[7] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.letterKey8));
        buttonArray[8] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.letterKey9));
        buttonArray[9] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.letterKey10));
        buttonArray[10] =   (ImageButton) layout.findViewById(resolver.getViewId(resolver.letterKey11));
        buttonArray[11] =   (ImageButton) layout.findViewById(resolver.getViewId(resolver.letterKey12));
        return buttonArray;
    }

    public final ImageButton[] findDigitButtonsIn(ImageButton[] buttonArray, View layout) {
        buttonArray[0] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.digitKey1));
        buttonArray[1] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.digitKey2));
        buttonArray[2] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.digitKey3));
        buttonArray[3] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.digitKey4));
        buttonArray[4] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.digitKey5));
        buttonArray[5] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.digitKey6));
        buttonArray[6] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.digitKey7));
        buttonArray[7] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.digitKey8));
        buttonArray[8] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.digitKey9));
        buttonArray[9] =    (ImageButton) layout.findViewById(resolver.getViewId(resolver.digitKey0));
        return buttonArray;
    }

    /**
     * Returns the live list, so callers see and cause later changes.
     */
    public final ArrayList getDisplayValues() {
        return displayValues;
    }

    /*
        숫자 목록에 두 값을 서로 다른 줄(4칸 단위)에 무작위로 삽입한다.
    */
    public final ArrayList buildShuffledList() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < 10; i++) {
            list.add(digits.get(i));
        }

        // randomInRange(0, 11) yields 0..10, every valid insert position in the ten-element list;
        // e.g. i = 5 gives layer n = 1.
        int i = randomInRange(0, 11);
        list.add(i, (byte) 10);     // 1차 (10 삽입)
        KeypadLogger.log(logTag, "first rand : " + i);
        int n = i / 4;
        KeypadLogger.log(logTag, "layer : " + n);

        // Redraws over the eleven-element list (0..11) until the position falls in a different
        // group of four; with n = 1, any of 4..7 is rejected. The result always has 12 entries.
        for (;;) {
            i = randomInRange(0, 12);
            if (n != i / 4) break;
        }

        list.add(i, (byte) 59); // 2차 (';' 삽입)
        KeypadLogger.log(logTag, "second rand : " + i);

        return list;
    }

    /**
     * Builds rowCount+10 buttons: the first ten from keyViewPrefix + 1..10, the rest from the
     * top-row buttons made by setupLayout. With rowCount 2, slots 10 and 11 take keyButtons[0][0]
     * and [0][1].
     */
    public final ImageButton[] collectNumberRow() {
        ImageButton[] numberButtons = new ImageButton[rowCount + 10];

        for(int i = 1, keyNumber = 0; keyNumber < numberButtons.length; keyNumber++) {
            if(keyNumber < numberButtons.length - rowCount) {
                String keyResourceName = resolver.keyViewPrefix + i;
                if (rootView != null) {
                    numberButtons[keyNumber] = (ImageButton) rootView.findViewById(resolver.getViewId(keyResourceName));
                } else {
                    numberButtons[keyNumber] = (ImageButton) ((Activity) context).findViewById(resolver.getViewId(keyResourceName));
                }
                i++;
            } else {
                if (rootView != null) {
                    numberButtons[keyNumber] = (ImageButton) rootView.findViewById(keyButtons[0][keyNumber - 10].getId());
                } else {
                    numberButtons[keyNumber] = (ImageButton) ((Activity) context).findViewById(keyButtons[0][keyNumber - 10].getId());
                }
            }
        }

        return numberButtons;
    }

    /*
        번호(1~4)에 해당하는 랜덤 정렬 인덱스 목록을 반환한다.
    */
    public final ArrayList getRandomList(int listNumber) {
        // Returns the live list for 1 to 4; any other number logs an error and returns null.
        ArrayList randomList = null;

        switch(listNumber) {
            case 1:
                randomList = group1Indices;
                break;
            case 2:
                randomList = group2Indices;
                break;
            case 3:
                randomList = group3Indices;
                break;
            case 4:
                randomList = group4Indices;
                break;
            default:
                KeypadLogger.log("MagicVKeypad", " getRandomList Error");
                break;
        }

        return randomList;
    }

    /*
       전체 키 버튼을 순서대로 모은다.
    */
    public final ImageButton[] collectAllButtons() {

        ImageButton[] ret;

        int groupsLength = 0;

        if (rowCount != 0) {
            groupsLength = group2Indices.size() + group3Indices.size() + group4Indices.size();
        }

        // 26 fixed keys (10 + 9 + 7) plus one created button per hidden slot in rows 2 to 4; with
        // rowCount 2 that is 26 + 2 + 4 + 2 = 34.
        groupsLength += 26;

        ret = new ImageButton[groupsLength];

        // Order: keys 11..20, row-1 created buttons, keys 21..29, row-2 created buttons, keys
        // 30..36, row-3 created buttons. With rowCount 2 these occupy 0-9, 10-11, 12-20, 21-24,
        // 25-31 and 32-33.
        for(int i = 0; i < 10; i++) {
            String keyName = resolver.keyViewPrefix + String.valueOf(i + 11);
            if (rootView != null) {
                ret[i] = (ImageButton) rootView.findViewById(resolver.getViewId(keyName));
            } else {
                ret[i] = (ImageButton) ((Activity) context).findViewById(resolver.getViewId(keyName));
            }
        }

        for (int i = 0, offset = 10; i < group2Indices.size(); i++, offset++) {
            if (rootView != null) {
                ret[offset] = (ImageButton) rootView.findViewById(keyButtons[1][i].getId());
            } else {
                ret[offset] = (ImageButton) ((Activity) context).findViewById(keyButtons[1][i].getId());
            }
        }

        for (int i = 0, offset = 10 + group2Indices.size(); i < 9; i++, offset++) {
            String keyName = resolver.keyViewPrefix + String.valueOf(i + 21);
            if (rootView != null) {
                ret[offset] = (ImageButton) rootView.findViewById(resolver.getViewId(keyName));
            } else {
                ret[offset] = (ImageButton) ((Activity) context).findViewById(resolver.getViewId(keyName));
            }
        }

        for (int i = 0, offset = 10 + group2Indices.size() + 9; i < group3Indices.size(); i++, offset++) {
            if (rootView != null) {
                ret[offset] = (ImageButton) rootView.findViewById(keyButtons[2][i].getId());
            } else {
                ret[offset] = (ImageButton) ((Activity) context).findViewById(keyButtons[2][i].getId());
            }
        }

        for (int i = 0, offset = 10 + group2Indices.size() + 9 + group3Indices.size(); i < 7; i++, offset++) {
            String keyName = resolver.keyViewPrefix + String.valueOf(i + 30);
            if (rootView != null) {
                ret[offset] = (ImageButton) rootView.findViewById(resolver.getViewId(keyName));
            } else {
                ret[offset] = (ImageButton) ((Activity) context).findViewById(resolver.getViewId(keyName));
            }
        }

        for (int i = 0, offset = 10 + group2Indices.size() + 9 + group3Indices.size() + 7; i < group4Indices.size(); i++, offset++) {
            if (rootView != null) {
                ret[offset] = (ImageButton) rootView.findViewById(keyButtons[3][i].getId());
            } else {
                ret[offset] = (ImageButton) ((Activity) context).findViewById(keyButtons[3][i].getId());
            }
        }

        return ret;
    }

    /**
     * Type codes match the mode values: 201 lowercase, 202 uppercase, 204 symbols; 203 reads the
     * top-row digit list. Any other type leaves imageName null before it is passed on.
     */
    public final int getKeyImageId(int type, int key_index) {
        String imageName = null;

        if(type == 203) {
            String s = byteToString((byte)currentValues.get(key_index));
            imageName = resolver.digitImagePrefix + s;
        }
        else if (type == 201){
            String s = byteToString((byte) displayValues.get(key_index));
            imageName = resolver.lowerLetterImagePrefix + s;
        }
        else if (type == 202) {
            String s = byteToString((byte)displayValues.get(key_index));
            s = s.toLowerCase();
            imageName = resolver.upperLetterImagePrefix + s;
        }
        else if (type == 204){
            // Maps a value back to its position in symbols: top-row keys use position+1 with
            // symbolImagePrefix, e.g. position 0 gives "1".
            if(key_index < 12)
                imageName = resolver.symbolImagePrefix + String.valueOf(symbols.indexOf(displayValues.get(key_index)) + 1);
            else if(key_index >= 12 && key_index < 24) {
                // For keys 12 to 23 the number is position minus 9, zero-padded unless it is "10";
                // e.g. position 12 gives "03".
                final String number = String.valueOf(symbols.indexOf(displayValues.get(key_index)) - 9);
                imageName = number.equals("10") ?
                        resolver.extraSymbolImagePrefix + number:
                        resolver.extraSymbolImagePrefix + "0" + number;
            }
            else imageName = resolver.extraSymbolImagePrefix + String.valueOf(symbols.lastIndexOf(displayValues.get(key_index)) - 9);
        }

        int ret = resolver.getDrawableId(imageName);

        return ret;
    }

    /**
     * Uses the display density, e.g. 2dp at density 2.0 gives 4.0; callers cast to int, which
     * truncates any fraction.
     */
    public final double dpToPx(int dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return px;
    }
    /*
        현재 걸려있는 모드 리프레시(랜덤블럭 리프레시) 메소드
    */
    public final void refreshKeys(ImageButton[] keys, ImageButton[] lowerkeys) {
        // Reshuffles first so the redraw places blanks at new positions; with mode -1 it only
        // reshuffles.
        shuffleGroups();

        switch(mode) {
            case 202 :
                showUppercaseKeys(keys, lowerkeys);
                break;
            case 201 :
                showLowercaseKeys(keys, lowerkeys);
                break;
            case 204 :
                showSymbolKeys(keys, lowerkeys);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the live list, so later placeholder inserts and reassignments affect what callers
     * see only until the next reassignment.
     */
    public final ArrayList getCurrentValues() {
        return currentValues;
    }

    /**
     * Static access to another instance's selectedDigits, which may be the caller-owned list
     * stored by setDigits.
     */
    public static ArrayList getSelectedDigits(KeypadLayoutBuilder keypad) { return keypad.selectedDigits; }

    public static ResourceIds getResolver(KeypadLayoutBuilder keypad) {
        return keypad.resolver;
    }
}
