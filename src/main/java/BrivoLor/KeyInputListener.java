/*
 * Echoes keyboard input into the input area of the PF-key test dialog. Function keys F1 to F12 are
 * written as their names when pressed. On release, the raw scan codes from config.keyboardDriver
 * go through a small state machine. An 0xE2 byte sets posActive, the first listed POS code after
 * that appends its POS key label and sets posPending, and the next listed code clears both flags.
 * The flags live in fields, so a pair split across two release events is still matched.
 */
package BrivoLor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.text.JTextComponent;

public class KeyInputListener implements KeyListener {

	protected PrankConfigMain config = null;
	protected JTextComponent inputField = null;
	private boolean posPending = false;
	private boolean posActive = false;

	// ------------------------------------------------------------------------

	public KeyInputListener(PrankConfigMain c) {
		config = c;
		// The input area is captured once here, so pfKeyTestDialog and its inputArea must exist
		// before this listener is created.
		inputField = this.config.pfKeyTestDialog.inputArea;
	}

	//---------------------------------------------------------------
	public void keyTyped(KeyEvent evt) {

	}

	//---------------------------------------------------------------
	public void keyPressed(KeyEvent evt) {

		config.keyboardDriver.getScanCode();

		// Each F key appends its name padded with spaces: pressing F1 then F3 leaves " F1  F3 ".
		// Other keys add nothing.
		switch (evt.getKeyCode()) {
			case KeyEvent.VK_F1:
				inputField.setText(inputField.getText() + " F1 "); 
				break;
			case KeyEvent.VK_F2:
				inputField.setText(inputField.getText() + " F2 "); 
				break;
			case KeyEvent.VK_F3:
				inputField.setText(inputField.getText() + " F3 "); 
				break;
			case KeyEvent.VK_F4:
				inputField.setText(inputField.getText() + " F4 "); 
				break;
			case KeyEvent.VK_F5:
				inputField.setText(inputField.getText() + " F5 "); 
				break;
	        case KeyEvent.VK_F6:
	            inputField.setText(inputField.getText()+" F6 " ); 
	            break;
	        case KeyEvent.VK_F7:
	            inputField.setText(inputField.getText()+" F7 " ); 
	            break;
	        case KeyEvent.VK_F8:
	            inputField.setText(inputField.getText()+" F8 " ); 
	            break;
	        case KeyEvent.VK_F9:
	            inputField.setText(inputField.getText()+" F9 " ); 
	            break;
	        case KeyEvent.VK_F10:
	            inputField.setText(inputField.getText()+" F10 " ); 
	            break;
	        case KeyEvent.VK_F11:
	            inputField.setText(inputField.getText()+" F11 " ); 
	            break;
	        case KeyEvent.VK_F12:
	            inputField.setText(inputField.getText()+" F12 " ); 
	            break;
		}
	}

	//---------------------------------------------------------------
	// posPending is a flag for storing whether we are waiting for the 2.nd scan code
	// posActive = false means, the last valid received code was not 0xe2
	public void keyReleased(KeyEvent evt) {
		
		byte[] codeArray = config.keyboardDriver.getScanCode();
		// Java bytes are signed, so each constant is cast with (byte) to compare equal, e.g. 0xE2
		// becomes -30.
		for (int i = 0; i < codeArray.length; i++) {
			byte code = codeArray[i];

			// check for received 0xe2 (0xf2 is ignored)
			if (code == (byte) 0xF2 || code == (byte) 0xE2) {
				// 0xF2 leaves both flags unchanged; 0xE2 only sets posActive and does not reset
				// posPending.
				if (code == (byte) 0xE2 && !posActive)
					posActive = true;

			}
			// get second byte of a POS key
			else if ((code == (byte) 0xd9) || (code == (byte) 0xda) || (code == (byte) 0xdb)
					|| (code == (byte) 0xdc) || (code == (byte) 0xdd) || (code == (byte) 0xde)
					|| (code == (byte) 0xea) || (code == (byte) 0xeb) || (code == (byte) 0xec)
					|| (code == (byte) 0xed) || (code == (byte) 0xdf) || (code == (byte) 0xe3)
					|| (code == (byte) 0xe5) || (code == (byte) 0xe6) || (code == (byte) 0xe7)
					|| (code == (byte) 0xe8) || (code == (byte) 0xee) || (code == (byte) 0xe4)) {
				
				if (posActive) {
					if (!posPending) {
						
						// Labels do not follow byte order: 0xDF and 0xE3 give keys 11 and 12, 0xE4
						// gives 18, and 0xEA to 0xED give 7 to 10.
						switch (code) {
						case (byte) 0xd9:
							inputField.setText(inputField.getText() + "' POS Key 1 '"); 
							break;
						case (byte) 0xda:
							inputField.setText(inputField.getText() + "' POS Key 2 '"); 
							break;
						case (byte) 0xdb:
							inputField.setText(inputField.getText() + "' POS Key 3 '"); 
							break;
						case (byte) 0xdc:
							inputField.setText(inputField.getText() + "' POS Key 4 '"); 
							break;
						case (byte) 0xdd:
							inputField.setText(inputField.getText() + "' POS Key 5 '"); 
							break;
						case (byte) 0xde:
							inputField.setText(inputField.getText() + "' POS Key 6 '"); 
							break;
						case (byte) 0xdf:
							inputField.setText(inputField.getText() + "' POS Key 11 '"); 
							break;
						case (byte) 0xe3:
							inputField.setText(inputField.getText() + "' POS Key 12 '"); 
							break;
						case (byte) 0xe4:
							inputField.setText(inputField.getText() + "' POS Key 18 '"); 
							break;
						case (byte) 0xe5:
							inputField.setText(inputField.getText() + "' POS Key 13 '"); 
							break;
						case (byte) 0xe6:
							inputField.setText(inputField.getText() + "' POS Key 14 '"); 
							break;
						case (byte) 0xe7:
							inputField.setText(inputField.getText() + "' POS Key 15 '"); 
							break;
						case (byte) 0xe8:
							inputField.setText(inputField.getText() + "' POS Key 16 '"); 
							break;
						case (byte) 0xea:
							inputField.setText(inputField.getText() + "' POS Key 7 '"); 
							break;
						case (byte) 0xeb:
							inputField.setText(inputField.getText() + "' POS Key 8 '"); 
							break;
						case (byte) 0xec:
							inputField.setText(inputField.getText() + "' POS Key 9 '"); 
							break;
						case (byte) 0xed:
							inputField.setText(inputField.getText() + "' POS Key 10 '"); 
							break;
						case (byte) 0xee:
							inputField.setText(inputField.getText() + "' POS Key 17 '"); 
							break;
						}
						// Trace for the bytes E2, D9, F2, D9: E2 sets posActive, the first D9
						// appends ' POS Key 1 ' and sets posPending, F2 is skipped, and the second
						// D9 clears both flags, so one label is written.
						posPending = true;
					} else { // it is the second scan code
						posPending = false;
						posActive = false;
					}
				}
			}

		}
	}
}
