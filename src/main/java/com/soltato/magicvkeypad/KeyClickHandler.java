/*
 * Handles a click on a character key or a control key: it first sets the enlarge and remap panels
 * from orientation, data mode and tablet detection, then finds the clicked view's index in buttons
 * or controls. The value-table entry at that index goes through the cipher to extend the encrypted
 * entry. enableFlag carries whether the click counts. When it is true, the mask and accessCount
 * grow, or at the length limit event type 13 is set, and the listener is notified. A one-shot
 * shift is dropped back to lowercase after the click.
 */
package com.soltato.magicvkeypad;

import android.content.res.Configuration;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.accessibility.AccessibilityEvent;

/**
 * Android Native Key Click Handler
 */
public final class KeyClickHandler implements OnClickListener {

	private KeypadView keypad;
	
	/**
	 * KeyClickHandler 생성자
	 * 
	 * @param keypad KeyPad
	 */
	public KeyClickHandler(KeypadView keypad) {
		this.keypad = keypad;
	}
	
	@Override
	public final void onClick(View v) {
		
		// Control values are compared with this boxed 0 by equals. A value equal to it leaves
		// enableFlag false, so the click adds nothing.
		Byte isBlankNum = (byte)0;
		
		// In landscape the enlarge panel shows only in data mode and remap is hidden. In portrait
		// outside data mode both are hidden. Portrait in data mode, or an orientation that is
		// neither, leaves the panels unchanged.
		if( KeypadView.datamode(keypad) || KeypadView.context(keypad).getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT )
		{
			if( KeypadView.context(keypad).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
			{
				// Phones and tablets get the same panel settings here.
				if( !KeypadView.tabletDetector(keypad).isTablet() )
				{
					if( KeypadView.datamode(keypad) )
					{
						KeypadView.enlargePanel(keypad).setVisibility(View.VISIBLE);
						KeypadView.remapPanel(keypad).setVisibility(View.INVISIBLE);
					}
					else
					{
						KeypadView.enlargePanel(keypad).setVisibility(View.INVISIBLE);
						KeypadView.remapPanel(keypad).setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					if( KeypadView.tabletDetector(keypad).isTablet() )
					{
						if( KeypadView.datamode(keypad) )
						{
							KeypadView.enlargePanel(keypad).setVisibility(View.VISIBLE);
							KeypadView.remapPanel(keypad).setVisibility(View.INVISIBLE);
						}
						else
						{
							KeypadView.enlargePanel(keypad).setVisibility(View.INVISIBLE);
							KeypadView.remapPanel(keypad).setVisibility(View.INVISIBLE);							
						}
					}
				}
			}
		}
		else
		{
			KeypadView.enlargePanel(keypad).setVisibility(View.INVISIBLE);
			KeypadView.remapPanel(keypad).setVisibility(View.INVISIBLE);
		}

		int[] location = new int[2];
		
		// Both arrays are searched in turn, and controls is checked last, so a match there wins if
		// an id appears in both.
		int findKeyIdx = -1;
		boolean keytype = false;

		for(int i=0; i<KeypadView.buttons(keypad).length; i++) {
			if(v.getId() == KeypadView.buttons(keypad)[i].getId()) {
				findKeyIdx = i;
				keytype = true;

				KeypadView.buttons(keypad)[i].getLocationOnScreen(location);
			}
		}

		for(int i=0; i<KeypadView.controls(keypad).length; i++) {
			if(v.getId() == KeypadView.controls(keypad)[i].getId()) {
				findKeyIdx = i;
				keytype = false;

				KeypadView.controls(keypad)[i].getLocationOnScreen(location);
			}
		}

		if (!KeypadView.keepPreview(keypad)) {
			KeypadView.preview(keypad).setVisibility(View.GONE);
		}

		if(keytype == true) {
			KeypadView.buttons(keypad)[findKeyIdx].setPressed(false);
			KeypadView.enableFlag(keypad, Boolean.TRUE);
			
			// A maxLength of -1 means no length limit. Otherwise a key is only taken while
			// accessCount is below the limit.
			if((KeypadView.maxLength(keypad) == -1) || (KeypadView.accessCount(keypad) < KeypadView.maxLength(keypad)) ) {
				KeypadView.handler(keypad).removeMessages(0);
				
				// Outside letter mode the display values give the key's character; in letter mode
				// the current values do. An entry of 0 means the key enters nothing, so enableFlag
				// is cleared and encData is kept.
				if(!KeypadView.letterMode(keypad) && (((Byte)KeypadView.kmat(keypad).getDisplayValues().get(findKeyIdx)).byteValue() != 0))
				{
					// The cipher takes the index, the value table and the present encData and
					// returns the extended entry, which replaces encData.
					KeypadView.setEncData(keypad, KeypadView.cipher(keypad).keyProcTouchGeneratePadEncryptMsg2(findKeyIdx, KeypadView.kmat(keypad).getDisplayValues(), KeypadView.encData(keypad)));
				}
				else if( KeypadView.letterMode(keypad) && (((Byte)KeypadView.kmat(keypad).getCurrentValues().get(findKeyIdx)).byteValue() != 0)) 
				{
					KeypadView.setEncData(keypad, KeypadView.cipher(keypad).keyProcTouchGeneratePadEncryptMsg2(findKeyIdx, KeypadView.kmat(keypad).getCurrentValues(), KeypadView.encData(keypad)));
				}
				else {
					KeypadView.enableFlag(keypad, Boolean.FALSE);	
				}
				KeypadView.buttons(keypad)[findKeyIdx].sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
			}
		} else {
			KeypadView.controls(keypad)[findKeyIdx].setPressed(false);
			KeypadView.enableFlag(keypad, Boolean.TRUE);
			
			if((KeypadView.maxLength(keypad) == -1) || (KeypadView.accessCount(keypad) < KeypadView.maxLength(keypad)) ) {
				KeypadView.handler(keypad).removeMessages(0);
				
				// outside letter mode the control keys use the entries after the first 12
				if( (KeypadView.letterMode(keypad) && !((Byte)KeypadView.kmat(keypad).getDisplayValues().get(findKeyIdx)).equals(isBlankNum)) ||
						(!KeypadView.letterMode(keypad) && !((Byte)KeypadView.kmat(keypad).getDisplayValues().get(findKeyIdx+12)).equals(isBlankNum)) )
				{
					// Example: outside letter mode, control 2 reads display value 14; in letter
					// mode it reads index 2.
					if(!KeypadView.letterMode(keypad))
						KeypadView.setEncData(keypad, KeypadView.cipher(keypad).keyProcTouchGeneratePadEncryptMsg2(findKeyIdx+12, KeypadView.kmat(keypad).getDisplayValues(), KeypadView.encData(keypad)));	
					else
						KeypadView.setEncData(keypad, KeypadView.cipher(keypad).keyProcTouchGeneratePadEncryptMsg2(findKeyIdx, KeypadView.kmat(keypad).getDisplayValues(), KeypadView.encData(keypad)));
					KeypadView.enableFlag(keypad, Boolean.TRUE);
				}
				else {
					KeypadView.enableFlag(keypad, Boolean.FALSE);
				}
				KeypadView.controls(keypad)[findKeyIdx].sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
			}
		}

		// A key pressed at the limit skips the block above but keeps enableFlag true, so it lands
		// here. Example: with a maxLength of 6 and accessCount 6, the entry is decrypted and
		// wiped, and event type 13 is reported.
		if(KeypadView.enableFlag(keypad)) {
			if((KeypadView.maxLength(keypad) != -1) && (KeypadView.accessCount(keypad) >= KeypadView.maxLength(keypad)) ) {
				// Max Length Over Flag
				ByteWiper.wipe(KeypadView.cipher(keypad).decrypt(KeypadView.getKeypadEvent(keypad).getEncryptData(), null));

				KeypadView.getKeypadEvent(keypad).setEventCode(13);
			} else {
				// The count is raised before updateDisplay and storeResult, so both see the new length.
				KeypadView.setMaskedText(keypad, KeypadView.maskedText(keypad) + KeypadView.mask(keypad).nextChar());
				
				//데이터 입력시, 입력카운팅 업데이트
				KeypadView.accessCount(keypad, KeypadView.accessCount(keypad) + 1);
				
				KeypadView.updateDisplay(keypad);
				KeypadView.storeResult(keypad, KeypadView.encData(keypad), KeypadView.maskedText(keypad));
			}
			// The listener is told in both cases. At the limit the event carries code 13;
			// otherwise it keeps whatever code it already held.
			KeypadView.clickListener(keypad).onMagicVKeypadClick(KeypadView.getKeypadEvent(keypad));
		}

		// In portrait outside data mode the remap panel is hidden again after the click.
		if(!KeypadView.datamode(keypad) && KeypadView.context(keypad).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			KeypadView.remapPanel(keypad).setVisibility(View.INVISIBLE);
		}

		// A single shift (state 1) lasts for one click, even a click that added nothing. After it
		// the keys return to lowercase and the state to 0.
		if(KeypadView.shiftState(keypad) == 1) {
			//Transit Keypad
			KeypadView.kmat(keypad).showLowercaseKeys(KeypadView.buttons(keypad), KeypadView.controls(keypad));
			KeypadView.setLowercase(keypad, Boolean.TRUE);
			KeypadView.setLetterMode(keypad, Boolean.TRUE);
			KeypadView.setShiftState(keypad, 0);
		}
	}
}
