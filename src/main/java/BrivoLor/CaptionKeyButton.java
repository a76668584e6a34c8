package BrivoLor;

import java.awt.event.MouseEvent;
import java.io.File;

//************************************************************************************
// caption class used for the POS key window
public class CaptionKeyButton extends KeyButton{

	protected String caption = "";


	//-------------------------------------------
	public CaptionKeyButton(PrankConfigMain config,
			                      File normalIcon,
								  File pressedIcon,
								  int keyCode,
								  String keyLabel,
								  String caption){
		// The final true makes KeyButton register this button as its own mouse listener, so the
		// overrides below receive the events.
		super(config, normalIcon, pressedIcon, keyCode, null, null, 26, 24,true);
		
		this.caption = caption;
		// Replaces the label that setup() took from config.keyNames with the caller's label.
		this.keyLabel = keyLabel;
		this.keyCode = (byte) keyCode;
		this.baseCode = this.keyCode;

	}

	//-------------------------------------------
	protected String getCaption(){
		return caption;
	}

	// handle the key, then give the focus back to the main window
	public void mousePressed(MouseEvent evt){
	    super.mousePressed(evt);
	    config.requestFocus();
	}
  
	// handle the key, then give the focus back to the main window
	public void mouseReleased(MouseEvent evt){
	    super.mouseReleased(evt);
	    config.requestFocus();
	}

} // CaptionKeyButton
