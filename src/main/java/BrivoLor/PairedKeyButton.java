/*
 * A key button that, while held, also shows a linked partner button in its pressed image, so two
 * keys on screen look pressed together. It sends its own key byte on press (mode 0x00) and on
 * release (mode 0x80) through the inherited sendKey.
 */
package BrivoLor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.text.JTextComponent;

public class PairedKeyButton extends KeyButton implements MouseListener {
	private PairedKeyButton pairedButton = null;

	// ---------- part of constructor ----------
	public PairedKeyButton(PrankConfigMain config,
									  String imageBase,
				                      int keyCode,
									  JTextComponent target,
									  KeySequenceTarget sequenceTarget,
									  int width,
									  int height){
		this(config,imageBase,keyCode,target,sequenceTarget,width,height,null);
	}
    
	// ----------- part of constructor ----------
	public PairedKeyButton(PrankConfigMain config,
									  String imageBase,
				                      int keyCode,
									  JTextComponent target,
									  KeySequenceTarget sequenceTarget,
									  int width,
									  int height,
									  PairedKeyButton pb){
	
		// Passing false stops KeyButton from adding a listener; the single registration below
		// sends events to the overrides here.
		super(config,imageBase,keyCode,target,sequenceTarget,width,height,false);
		pairedButton = pb;
		setBorderPainted(false);
	    addMouseListener(this);
	}

		//--------------------------------------------------------------
		// ---- MouseListener ----------------------------
	public void mouseClicked(MouseEvent evt){
		
	}

	public void mouseEntered(MouseEvent evt){}
	public void mouseExited(MouseEvent evt){}

	/**
	 * Unlike KeyButton, any mouse button sends the key here. Only the partner's icon changes; its
	 * sendKey is not called.
	 */
	public void mousePressed(MouseEvent evt){
		if(pairedButton != null)
			pairedButton.setIcon(pairedButton.getPressedIcon());
		sendKey(0x00);

	}

	public void mouseReleased(MouseEvent evt){
		if(pairedButton != null)
			pairedButton.setIcon(pairedButton.getNormalIcon());
		sendKey(0x80);
	}


	//--------------------------------------------------------------
	// ---- user methods
	
	public void setPairedButton(PairedKeyButton pb){
		pairedButton = pb;
	}

	public ImageIcon getPressedIcon(){
		return pressedIcon;
	}

	public ImageIcon getNormalIcon(){
		return normalIcon;
	}
}
