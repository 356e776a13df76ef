/*
 * Runs MagicVKeypadView.refreshLayout for one view. When layoutEnabled is off, setup posts it to
 * the main looper.
 */
package com.soltato.magicvkeypad;

public final class ApplyLayoutTask implements java.lang.Runnable {
    private MagicVKeypadView view;

    public ApplyLayoutTask(MagicVKeypadView view) {
        this.view = view;
    }


    @Override
    public final void run() {
        MagicVKeypadView.refreshLayout(view);
    }
}
