package com.soltato.magicvkeypad;

/**
 * Copies the current engData into bigkey when run.
 */
public final class DisplayUpdater implements Runnable {
	private KeypadView keypad;

	public DisplayUpdater(KeypadView keypad) {
		this.keypad = keypad;
	}

	@Override
	public final void run() {

		KeypadView.bigkey(keypad).setText(KeypadView.engData(keypad));
	}
}
