/*
 * Handles touches on character and control keys in two phases. Before the action is examined,
 * panel visibility is set from orientation, data mode and tablet detection. ACTION_DOWN marks the
 * key pressed, hands its screen location, view and index to setZoomProperties and shows the
 * preview. ACTION_UP unpresses it and runs the same input steps as a click: read the key's value,
 * extend the encrypted entry through the cipher, then grow the mask and accessCount, or set event
 * type 13 at the length limit. Other actions change only the panels.
 */
package com.soltato.magicvkeypad;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.accessibility.AccessibilityEvent;

/**
 * Android Native Key Touch Handler
 */
public final class KeyTouchHandler implements OnTouchListener {


	private KeypadView keypad;
	
	/**
	 * KeyTouchHandler 생성자
	 * 
	 * @param keypad 현재 키패드객체
	 */
	public KeyTouchHandler(KeypadView keypad) {
		this.keypad = keypad;
		
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
    {
		// Control values equal to this boxed 0 leave enableFlag false, so the release adds
		// nothing.
		Byte isBlankNum = (byte)0;
		
		// The panel rules match the click path. In landscape the enlarge panel shows only in data
		// mode, portrait outside data mode hides both, and portrait in data mode leaves them
		// unchanged.
		if( KeypadView.datamode(keypad) || KeypadView.context(keypad).getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT )
		{
			if( KeypadView.context(keypad).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
			{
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

		// Filled by the key lookup below and passed to setZoomProperties on ACTION_DOWN.
		int[] location = new int[2];
		
		int findKeyIdx = -1;
		boolean keytype = false;

		// Controls are searched after buttons, so a control with the same id as a button wins.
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

		//KeyEvent
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			
			// Hidden first unless keepPreview, then shown again after the zoom setup below.
			if (!KeypadView.keepPreview(keypad)) {
				KeypadView.preview(keypad).setVisibility(View.GONE);
			}

			if (keytype == true) {
				KeypadView.buttons(keypad)[findKeyIdx].setPressed(true);
				// The key's screen position, its view, whether it is a character key and its index
				// go to setZoomProperties.
				KeypadView.setZoomProperties(keypad,
						location[0], location[1],
						KeypadView.buttons(keypad)[findKeyIdx],
						Boolean.valueOf(keytype), findKeyIdx
						);
			} else {
				KeypadView.controls(keypad)[findKeyIdx].setPressed(true);
				KeypadView.setZoomProperties(keypad,
						location[0], location[1],
						KeypadView.controls(keypad)[findKeyIdx],
						Boolean.valueOf(keytype), findKeyIdx
						);
			}

			// The display button is always visible after a press, whatever keepPreview says.
			KeypadView.preview(keypad).setVisibility(View.VISIBLE);
			KeypadView.setZoomed(keypad, Boolean.FALSE);

			break;

		// Release is where input is taken, so a press that ends in another action adds nothing.
		case MotionEvent.ACTION_UP:

			if (!KeypadView.keepPreview(keypad)) {
				KeypadView.preview(keypad).setVisibility(View.GONE);
			}

			if (keytype == true) {
				KeypadView.buttons(keypad)[findKeyIdx].setPressed(false);
				KeypadView.enableFlag(keypad, Boolean.TRUE);
				
				// A maxLength of -1 means unlimited. At or past the limit this block is skipped,
				// but enableFlag stays true.
				if( (KeypadView.maxLength(keypad) == -1) || (KeypadView.accessCount(keypad) < KeypadView.maxLength(keypad)) ) {
					KeypadView.handler(keypad).removeMessages(0);
					
					// Outside letter mode the display values give the key's value; in letter mode
					// the current values do. A value of 0 clears enableFlag and leaves encData
					// untouched.
					if( !KeypadView.letterMode(keypad) && (((Byte)KeypadView.kmat(keypad).getDisplayValues().get(findKeyIdx)).byteValue() != 0) )
					{
						KeypadView.setEncData(keypad, KeypadView.cipher(keypad).keyProcTouchGeneratePadEncryptMsg2(findKeyIdx, KeypadView.kmat(keypad).getDisplayValues(), KeypadView.encData(keypad)));
					}
					else if ( KeypadView.letterMode(keypad) && (((Byte)KeypadView.kmat(keypad).getCurrentValues().get(findKeyIdx)).byteValue() != 0))
					{
						KeypadView.setEncData(keypad, KeypadView.cipher(keypad).keyProcTouchGeneratePadEncryptMsg2(findKeyIdx, KeypadView.kmat(keypad).getCurrentValues(), KeypadView.encData(keypad)));
					}
					else 
					{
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
					if ((KeypadView.letterMode(keypad) && !((Byte)KeypadView.kmat(keypad).getDisplayValues().get(findKeyIdx)).equals(isBlankNum)) ||
							(!KeypadView.letterMode(keypad) && !((Byte)KeypadView.kmat(keypad).getDisplayValues().get(findKeyIdx+12)).equals(isBlankNum))) {
						if (!KeypadView.letterMode(keypad)) {
							// Example: outside letter mode, control 3 reads display value 15; in
							// letter mode it reads index 3.
							KeypadView.setEncData(keypad, KeypadView.cipher(keypad).keyProcTouchGeneratePadEncryptMsg2(findKeyIdx+12, KeypadView.kmat(keypad).getDisplayValues(), KeypadView.encData(keypad)));
						} else {
							KeypadView.setEncData(keypad, KeypadView.cipher(keypad).keyProcTouchGeneratePadEncryptMsg2(findKeyIdx, KeypadView.kmat(keypad).getDisplayValues(), KeypadView.encData(keypad)));
						}
						KeypadView.enableFlag(keypad, Boolean.TRUE);
					} else {
						KeypadView.enableFlag(keypad, Boolean.FALSE);
					}
					KeypadView.controls(keypad)[findKeyIdx].sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
				}
			}

			// Example: with maxLength 4 and accessCount 4, the release skips the block above but
			// keeps enableFlag true. Here the stored entry is decrypted and wiped and code 13 is
			// set, with no mask character added.
			if(KeypadView.enableFlag(keypad)) {
				if((KeypadView.maxLength(keypad) != -1) && (KeypadView.accessCount(keypad) >= KeypadView.maxLength(keypad)) ) {
					// Max Length Over Flag
					ByteWiper.wipe(KeypadView.cipher(keypad).decrypt(KeypadView.getKeypadEvent(keypad).getEncryptData(), null));

					KeypadView.getKeypadEvent(keypad).setEventCode(13);
				} else {
					// accessCount is increased before updateDisplay and storeResult, which therefore see
					// the new length.
					KeypadView.setMaskedText(keypad, KeypadView.maskedText(keypad) + KeypadView.mask(keypad).nextChar());
				   	
					//데이터 입력시, 입력카운팅 업데이트
					KeypadView.accessCount(keypad, KeypadView.accessCount(keypad) + 1);
					
					KeypadView.updateDisplay(keypad);
					KeypadView.storeResult(keypad, KeypadView.encData(keypad), KeypadView.maskedText(keypad));
				}
				// The listener is notified only when enableFlag is true, so a zero-valued key
				// sends no event.
				KeypadView.clickListener(keypad).onMagicVKeypadClick(KeypadView.getKeypadEvent(keypad));
			}

			// Unlike the click path, both panels are hidden here in portrait outside data mode.
			if (!KeypadView.datamode(keypad) && KeypadView.context(keypad).getResources().getConfiguration().orientation ==
					Configuration.ORIENTATION_PORTRAIT) 
			{
				KeypadView.remapPanel(keypad).setVisibility(View.INVISIBLE);
				KeypadView.enlargePanel(keypad).setVisibility(View.INVISIBLE);
			}
			
			// A single shift lasts for one release: the keys return to lowercase and the state to
			// 0, even when nothing was entered.
			if(KeypadView.shiftState(keypad) == 1) {
	        	//Transit Keypad
	        	KeypadView.kmat(keypad).showLowercaseKeys(KeypadView.buttons(keypad), KeypadView.controls(keypad));
	        	KeypadView.setLowercase(keypad, Boolean.TRUE);
	        	KeypadView.setLetterMode(keypad, Boolean.TRUE);
	        	KeypadView.setShiftState(keypad, 0);
	        }  	
		
			break;
		}
		// Returning true consumes every touch, so the view's own touch handling does not run for
		// it.
		return true;
	}
}
