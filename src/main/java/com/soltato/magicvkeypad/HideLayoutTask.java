/*
 * Sets the MagicVKeypadView's keypad layout to View.GONE; hide posts this task on the layout
 * handler.
 */
package com.soltato.magicvkeypad;

public final class HideLayoutTask implements java.lang.Runnable {
    private MagicVKeypadView view;



    public HideLayoutTask(MagicVKeypadView view) {
        this.view = view;
    }



    @Override
    public final void run() {
        MagicVKeypadView.getKeypadLayout(view).setVisibility(android.view.View.GONE);
    }
}
