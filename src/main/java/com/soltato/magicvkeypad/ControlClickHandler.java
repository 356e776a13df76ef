/*
 * Handles clicks on the keypad's control keys by comparing the clicked view's id with each
 * control's resource id and running the matching branch on state kept in the KeypadView. Language,
 * shift and refresh change which key set kmat shows. Backspace and space change the encrypted
 * entry, the masked text and accessCount together, call storeResult and then notify the listener.
 * OK, enter and cancel report the entry to the click listener with an event code, and most
 * branches end by setting enableFlag.
 */
package com.soltato.magicvkeypad;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Android Native Control Click Handler
 */
public final class ControlClickHandler implements OnClickListener {

	/**
	 * Set once in the constructor; every branch reads and writes its state through KeypadView's
	 * static accessors.
	 */
	private KeypadView keypad;
	
	public ControlClickHandler(KeypadView keypad) {
		this.keypad = keypad;
	}

	@Override
	public final void onClick(View v) {
		
		// The language key toggles between symbol keys and lowercase letter keys and clears the
		// shift key's selection either way. A switch back to letters always starts in lowercase.
		if (v.getId() == KeypadView.resIds(keypad).getId(KeypadView.resIds(keypad).langKey)) {

			KeypadView.shiftKey(keypad).setSelected(false);
			if (KeypadView.letterMode(keypad)) {
				KeypadView.kmat(keypad).showSymbolKeys(KeypadView.buttons(keypad), KeypadView.controls(keypad));
				KeypadView.setLetterMode(keypad, Boolean.FALSE);
			} else {
				KeypadView.kmat(keypad).showLowercaseKeys(KeypadView.buttons(keypad), KeypadView.controls(keypad));
				KeypadView.setLowercase(keypad, Boolean.TRUE);
				KeypadView.setLetterMode(keypad, Boolean.TRUE);
			}
			KeypadView.enableFlag(keypad, Boolean.TRUE);
		} else if (v.getId() == KeypadView.resIds(keypad).getId(KeypadView.resIds(keypad).okKey)) {
			
			// OK and enter both report event type 10 with resultHandler attached.
			KeypadView.getKeypadEvent(keypad).setHandler(KeypadView.resultHandler(keypad));
			KeypadView.getKeypadEvent(keypad).setEventCode(10);
			KeypadView.clickListener(keypad).onMagicVKeypadClick(KeypadView.getKeypadEvent(keypad));
			
			KeypadView.enableFlag(keypad, Boolean.FALSE);
		} else if (v.getId() == KeypadView.resIds(keypad).getId(KeypadView.resIds(keypad).refreshKey)) {
			// Refresh decrypts the event's current encrypted data and wipes the plaintext at once,
			// then has kmat lay the keys out again. encData and accessCount are left as they are.
			ByteWiper.wipe(KeypadView.cipher(keypad).decrypt(KeypadView.getKeypadEvent(keypad).getEncryptData(), null));

			KeypadView.kmat(keypad).refreshKeys(KeypadView.buttons(keypad), KeypadView.controls(keypad));
		} else if (v.getId() == KeypadView.resIds(keypad).getId(KeypadView.resIds(keypad).shiftKey)) {
		
			// Each press moves 0 to 1 to 2 and back to 0. At 1 without isLowercase, the else branch
			// resets the state to 0. Outside letter mode nothing changes.
			if (KeypadView.letterMode(keypad)) {
				// 1: shifted for the next key, 2: shift locked
				KeypadView.setShiftState(keypad, KeypadView.shiftState(keypad) + 1);
				
				// Example in letter mode, starting lowercase at state 0: the first press gives 1
				// and uppercase keys. The second gives 2 and selects the shift key. The third
				// gives 3, which falls to the else branch and returns to lowercase at 0.
				if (KeypadView.shiftState(keypad) == 1 && KeypadView.isLowercase(keypad)) {
					KeypadView.kmat(keypad).showUppercaseKeys(KeypadView.buttons(keypad), KeypadView.controls(keypad));
					KeypadView.setLowercase(keypad, Boolean.FALSE);
					KeypadView.setLetterMode(keypad, Boolean.TRUE);
				} else if (KeypadView.shiftState(keypad) == 2) {
					KeypadView.shiftKey(keypad).setSelected(true);
				} else {
					KeypadView.setShiftState(keypad, 0);
					KeypadView.shiftKey(keypad).setSelected(false);
					KeypadView.kmat(keypad).showLowercaseKeys(KeypadView.buttons(keypad), KeypadView.controls(keypad));
					KeypadView.setLowercase(keypad, Boolean.TRUE);
					KeypadView.setLetterMode(keypad, Boolean.TRUE);
				}
			}
			KeypadView.enableFlag(keypad, Boolean.FALSE);
		} else if (v.getId() == KeypadView.resIds(keypad).getId(KeypadView.resIds(keypad).backKey)) {
		    //Backspace btn Selected
			if (KeypadView.accessCount(keypad) > 0) //Defence From Too Much BackSpaces
			{
				// removeLast receives the count before it is decremented. The masked text loses one
				// character to match.
				KeypadView.setEncData(keypad, KeypadView.cipher(keypad).removeLast(KeypadView.encData(keypad), KeypadView.accessCount(keypad)));
				// In these handlers each raise of accessCount adds one mask character, so with a
				// count above zero there is one to drop.
				KeypadView.setMaskedText(keypad, KeypadView.maskedText(keypad).substring(0, KeypadView.maskedText(keypad).length() - 1));
				KeypadView.storeResult(keypad, KeypadView.encData(keypad), KeypadView.maskedText(keypad));

				// In display mode 0 the shown text is rebuilt by decrypting the shortened entry;
				// in other modes the last shown character is cut off.
				if(KeypadView.displayMode(keypad) == 0) {
					// A count of 1 means this press empties the entry, so nothing is decrypted and
					// the text becomes empty.
					if (KeypadView.accessCount(keypad) == 1) {   	
						KeypadView.setDisplayText(keypad, "");
					} else {
						// The plaintext bytes are wiped, and the string cache is cleared, once
						// displayText holds the text.
						byte[] bData2 = KeypadView.cipher(keypad).decrypt(KeypadView.encData(keypad), null);
						
						KeypadView.setDisplayText(keypad, ByteStrings.toText(bData2));
						ByteWiper.wipe(bData2);
						ByteStrings.cachedText = "";
					}
				} else {
					KeypadView.setDisplayText(keypad, KeypadView.displayText(keypad).substring(0, KeypadView.displayText(keypad).length() - 1));
				}
				KeypadView.display(keypad).setText(KeypadView.displayText(keypad));
				// The event goes out without an event code being set in this branch.
				KeypadView.clickListener(keypad).onMagicVKeypadClick(KeypadView.getKeypadEvent(keypad));
				
				// removeLast, the display update and the listener all saw the old count. Example:
				// with 3 entered, removeLast gets 3 and the count ends at 2.
				KeypadView.accessCount(keypad, KeypadView.accessCount(keypad) - 1);

				// Once the entry is empty the OK key is hidden.
				if (KeypadView.accessCount(keypad) == 0) {
			        	KeypadView.okKey(keypad).setVisibility(View.GONE);
			        }
			}
			KeypadView.enableFlag(keypad, Boolean.FALSE);

		} else if (v.getId() == KeypadView.resIds(keypad).getId(KeypadView.resIds(keypad).hideKey)) {
			KeypadView.hide(keypad, true);
			KeypadView.enableFlag(keypad, Boolean.FALSE);
		} else if( v.getId() == KeypadView.resIds(keypad).getId(KeypadView.resIds(keypad).enterKey) ) {
			
			KeypadView.getKeypadEvent(keypad).setHandler(KeypadView.resultHandler(keypad));
			KeypadView.getKeypadEvent(keypad).setEventCode(10);
			KeypadView.clickListener(keypad).onMagicVKeypadClick(KeypadView.getKeypadEvent(keypad));
			KeypadView.enableFlag(keypad, Boolean.FALSE);
		} else if (v.getId() == KeypadView.resIds(keypad).getId(KeypadView.resIds(keypad).cancelKey)) {
			
			// Cancel decrypts the current encrypted data only when there is any, wipes the result
			// and reports event type 11. The entry and accessCount stay unchanged.
			byte[] nonEncryptData;

			if (KeypadView.getKeypadEvent(keypad).getEncryptData() != null) {
				nonEncryptData = KeypadView.cipher(keypad).decrypt(KeypadView.getKeypadEvent(keypad).getEncryptData(), null);
			} else {
				nonEncryptData = null;
			}
			ByteWiper.wipe(nonEncryptData);
			KeypadView.getKeypadEvent(keypad).setEventCode(11);
			KeypadView.clickListener(keypad).onMagicVKeypadClick(KeypadView.getKeypadEvent(keypad));

			KeypadView.enableFlag(keypad, Boolean.FALSE);
		} else if( v.getId() == KeypadView.resIds(keypad).getId(KeypadView.resIds(keypad).spaceKey) ) {
			
			// At the limit a space is refused and event type 13 is reported. Below the limit, or
			// with maxLength -1 meaning no limit, a blank is appended to the encrypted entry with
			// one more mask character.
			if ((KeypadView.maxLength(keypad) != -1) && (KeypadView.accessCount(keypad) >= KeypadView.maxLength(keypad))) {
				if ((KeypadView.maxLength(keypad) == -1) || (KeypadView.accessCount(keypad) >= KeypadView.maxLength(keypad))) {
					KeypadView.getKeypadEvent(keypad).setEventCode(13);
					KeypadView.clickListener(keypad).onMagicVKeypadClick(KeypadView.getKeypadEvent(keypad));
				}
			} else {
				KeypadView.setEncData(keypad, KeypadView.cipher(keypad).appendBlank(KeypadView.encData(keypad)));
				KeypadView.setMaskedText(keypad, KeypadView.maskedText(keypad) + KeypadView.mask(keypad).nextChar());
				KeypadView.storeResult(keypad, KeypadView.encData(keypad), KeypadView.maskedText(keypad));
				// Unlike a key press, storeResult runs here before accessCount is raised.
				KeypadView.accessCount(keypad, KeypadView.accessCount(keypad) + 1);
				// The flag is set and the display refreshed before the listener hears of the new
				// character.
				KeypadView.enableFlag(keypad, Boolean.TRUE);
				KeypadView.updateDisplay(keypad);
				KeypadView.clickListener(keypad).onMagicVKeypadClick(KeypadView.getKeypadEvent(keypad));
			}
		}
	}
}
