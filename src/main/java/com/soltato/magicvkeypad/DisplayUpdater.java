package com.soltato.magicvkeypad;

/**
 * Copies the current displayText into the display when run.
 */
public final class DisplayUpdater implements Runnable {
	private KeypadView keypad;

	public DisplayUpdater(KeypadView keypad) {
		this.keypad = keypad;
	}

	@Override
	public final void run() {

		KeypadView.display(keypad).setText(KeypadView.displayText(keypad));
	}
}
