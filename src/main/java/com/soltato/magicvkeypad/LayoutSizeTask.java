/*
 * Sizes the controller's keypad views. The outer layout is pinned to the parent's bottom and given
 * a height derived from the keypad height. The inner keypad view then gets its alignment, width,
 * height, padding and background, depending on tablet mode and the isRightAligned flag. Finally
 * the top and side layouts share one LinearLayout.LayoutParams whose height is the height offset.
 * All controller fields are read and written through its static accessors. The task changes view
 * layout params, so it has to run on the UI thread.
 */
package com.soltato.magicvkeypad;

public final class LayoutSizeTask implements java.lang.Runnable {
    private KeypadController keypad;
    private int keyHeight;

    public LayoutSizeTask(KeypadController keypad, int keyHeight) {
        this.keypad = keypad;
        this.keyHeight = keyHeight;
    }


    @Override
    public final void run() {
        android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) KeypadController.getKeypadLayout(keypad).getLayoutParams();
        // 12 is RelativeLayout.ALIGN_PARENT_BOTTOM.
        layoutParams.addRule(12);
        KeypadController controller = keypad;
        // The height offset is an eighth of the keypad height, e.g. 800 gives 100; later steps add
        // it to heights.
        KeypadController.setHeightOffset(controller,KeypadController.getKeypadHeight(controller)/8);
        // Integer math: with keypad height 800 and decor width 1000, 800/4*3 = 600 exceeds 500.
        // The height is then (800/5 << 1) + 100 = 320 + 100 = 420; otherwise it would be 600.
        if (KeypadController.getKeypadHeight(keypad)/4*3 > KeypadController.getDecorWidth(keypad)/2) {
            layoutParams.height = (KeypadController.getKeypadHeight(keypad)/5 << 1)+ KeypadController.getHeightOffset(keypad);
        } else {
            layoutParams.height = KeypadController.getKeypadHeight(keypad) /4*3;
        }
        // When extras are hidden, a non-zero popup height overrides both cases above, still plus
        // the offset.
        if (KeypadController.getPopupHeight(keypad) != 0 && !KeypadController.getShowExtras(keypad)) {
            layoutParams.height = KeypadController.getPopupHeight(keypad) + KeypadController.getHeightOffset(keypad);
        }
        KeypadController.getKeypadLayout(keypad).setLayoutParams(layoutParams);
        KeypadController.getKeypadLayout(keypad).invalidate();
        android.widget.RelativeLayout.LayoutParams keypadViewParams = (android.widget.RelativeLayout.LayoutParams) KeypadController.getKeypadView(keypad).getLayoutParams();
        if(KeypadController.getTabletDetector(keypad).isTablet()) {
            KeypadController.getBottomLayout(keypad).setPadding(KeypadController.getMediumPadding(keypad), 0, KeypadController.getMediumPadding(keypad), 0);
            KeypadController.getTopLayout(keypad).setPadding(KeypadController.getMediumPadding(keypad), 0, KeypadController.getMediumPadding(keypad), 0);
            // The local flag is the inverse of isRightAligned. When isRightAligned is false, the
            // keypad view is pinned to the bottom; otherwise it goes to the right, since rule 11
            // is RelativeLayout.ALIGN_PARENT_RIGHT.
            boolean isRight = !KeypadController.isRightAligned(keypad);
            if (isRight) {
                keypadViewParams.addRule(12);
                KeypadController.getKeypadView(keypad).setBackgroundColor(android.graphics.Color.parseColor("#cbd3da"));
                KeypadController.getKeypadView(keypad).setPadding(KeypadController.getLargePadding(keypad), 0, KeypadController.getLargePadding(keypad), 0);
            } else {
                keypadViewParams.addRule(11);
                if(KeypadController.getParentView(keypad) == null) {
                    // Width comes from the screen height: 1000 gives 1000/5 << 2 = 800 with no
                    // parent view, or 1000/5 << 1 = 400 with one.
                    keypadViewParams.width = KeypadController.getScreenHeight(keypad)/5 << 2;
                } else {
                    keypadViewParams.width = KeypadController.getScreenHeight(keypad)/5 << 1;
                }
                keypadViewParams.height = keyHeight;
                KeypadController.getKeypadView(keypad).setPadding(0, KeypadController.getSmallPadding(keypad), 0, KeypadController.getSmallPadding(keypad));
                KeypadController.getKeypadView(keypad).setBackgroundColor(android.graphics.Color.parseColor("#cbd3da"));
            }
        } else {
            KeypadController.getBottomLayout(keypad).setPadding(0, 0, 0, 0);
            boolean isRightAligned = !KeypadController.isRightAligned(keypad);
            if (isRightAligned) {
                keypadViewParams.addRule(12);
                // On phones with the flag set, the height is half the screen plus the offset, e.g.
                // 1000/2 + 100 = 600.
                keypadViewParams.height = (KeypadController.getScreenHeight(keypad)/2) + KeypadController.getHeightOffset(keypad);
                KeypadController.getKeypadView(keypad).setPadding(0, 0, 0, 0);

            } else {
                keypadViewParams.addRule(11);
                if(KeypadController.getParentView(keypad) == null) {
                    keypadViewParams.width = KeypadController.getScreenHeight(keypad)/5 << 2;
                } else {
                    keypadViewParams.width = KeypadController.getScreenHeight(keypad)/5 << 1;
                }
                keypadViewParams.height = keyHeight;
                KeypadController.getKeypadView(keypad).setPadding(0, KeypadController.getSmallPadding(keypad), 0, KeypadController.getSmallPadding(keypad));
                KeypadController.getKeypadView(keypad).setBackgroundColor(android.graphics.Color.parseColor("#cbd3da"));
            }
        }
        KeypadController.getKeypadView(keypad).setLayoutParams(keypadViewParams);
        KeypadController.getKeypadView(keypad).invalidate();
        // One params object is set on both the top and the side layout, so any later change to it
        // affects both.
        KeypadController.setPopupParams(keypad,new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, KeypadController.getHeightOffset(keypad)));
        KeypadController.getPopupParams(keypad).height = KeypadController.getHeightOffset(keypad);
        KeypadController.getTopLayout(keypad).setLayoutParams(KeypadController.getPopupParams(keypad));
        KeypadController.getSideLayout(keypad).setLayoutParams(KeypadController.getPopupParams(keypad));
    }
}
