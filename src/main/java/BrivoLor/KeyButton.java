/*
 * Defines an image button that turns mouse presses and releases into key bytes for a key sequence
 * being edited. Each constructor loads a normal and a pressed icon, from file paths or from class
 * resources. It then calls setup, which sets the key code, looks up its label in config.keyNames
 * and registers the button in config.keyButtons under that code. A left press sends the code as it
 * is and a left release sends it with bit 0x80 set. sendKey appends that byte to sequenceTarget
 * and rewrites targetField with the whole sequence text, and bindTarget can later point a button
 * at another editor.
 */
package BrivoLor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.text.JTextComponent;

public class KeyButton extends JButton implements MouseListener{

	protected JTextComponent targetField = null;
	protected KeySequenceTarget sequenceTarget = null;
	protected byte baseCode = (byte)(0x00);
	protected byte keyCode = (byte)(0x00);
	protected String keyLabel = "";
	protected String imagePath = null;
	protected String pressedImagePath = null;
	protected ImageIcon normalIcon = null;
	protected ImageIcon pressedIcon = null;
	protected SequenceEditorPanel focusTarget = null;
	
	protected PrankConfigMain config = null;
	
  //------------------------------ Constructor -------------------------------
	public KeyButton(PrankConfigMain config,
									  File keyIcon,
									  File pressedKeyIcon,
				                      int keyCode,
									  JTextComponent target,
									  KeySequenceTarget sequenceTarget,
									  int width,
									  int height,
									  boolean addlistener){
	    this.config = config;
		if(keyIcon != null){
			imagePath = keyIcon.getPath();
		}else{
			// Without a normal icon file, this blank key image is used; as a plain file name it is
			// resolved against the working directory.
			imagePath = "./BrivoLor/KeyImage/common/blank-1.gif";
		}
		normalIcon = new ImageIcon(imagePath);
		if(pressedKeyIcon != null){
			pressedImagePath = pressedKeyIcon.getPath();
			pressedIcon = new ImageIcon(pressedImagePath);
		}else{
			// With no pressed icon, the button keeps the same image while pressed.
			pressedIcon = normalIcon;
		}
		setup(keyCode, target,sequenceTarget,width,height,addlistener);
	}

	 
	// ---------- Constructor -- default size 26 x 24 ---------
	public KeyButton(PrankConfigMain config,
									  String imageBase,
				                      int keyCode,
									  JTextComponent target,
									  KeySequenceTarget sequenceTarget){
		this(config,imageBase,keyCode,target,sequenceTarget,26,24,true);
	}


	// ---------- Constructor -- with mouse listener ---------
	public KeyButton(PrankConfigMain config,
									  String imageBase,
				                      int keyCode,
									  JTextComponent target,
									  KeySequenceTarget sequenceTarget,
									  int width,
									  int height){
		this(config,imageBase,keyCode,target,sequenceTarget,width,height,true);
	}
	 
	 // ---------- Constructor -- icons loaded from resources ---------
	public KeyButton(PrankConfigMain config,
									  String imageBase,
				    	              int keyCode,
									  JTextComponent target,
									  KeySequenceTarget sequenceTarget,
									  int width,
									  int height,
									  boolean addlistener){
		this.config = config;
		// Resource names are built by suffix: imageBase "/img/a" loads "/img/a-1.gif" as the
		// normal image and "/img/a-2.gif" as the pressed one.
		normalIcon = new ImageIcon(this.getClass().
								    getResource(imageBase+"-1.gif"));
		pressedIcon = new ImageIcon(this.getClass().
								    getResource(imageBase+"-2.gif"));
		imagePath = imageBase+"-1.gif";
		pressedImagePath = imageBase+"-2.gif";
		setup(keyCode, target, sequenceTarget,width,height,addlistener);

	}
	// called from various constructors
	private void setup(int keyCode,
									  JTextComponent target,
									  KeySequenceTarget sequenceTarget,
									  int width,
									  int height,
									  boolean addlistener){

		setIcon(normalIcon);
		setPressedIcon(pressedIcon);
		this.keyCode = (byte) keyCode;
		// keyCode must lie in 0..127, because the byte cast turns 128..255 negative and the array
		// lookup would then throw. The same index is used for config.keyButtons below, so a later
		// button with the same code replaces the earlier one there.
		this.keyLabel = config.keyNames[this.keyCode];
    
		setBorderPainted(true);
		targetField = target;
		this.sequenceTarget = sequenceTarget;
		setPreferredSize(new Dimension(width,height));
		setMargin(new Insets(0,0,0,0));
    
		config.keyButtons[this.keyCode] = this;
    
		// Subclasses that register their own listener pass false, so events are not handled twice.
		if(addlistener)  addMouseListener(this); 
	}

	//--------------------------------------------------------------------------
	protected void setFixedSize(Dimension d){
		setPreferredSize(d);
		setMaximumSize(d);
		setMinimumSize(d);
	}

	//--------------------------------------------------------------------------
	protected void setKeySize(int w, int h ){
		// setSize applies at once; fixing the preferred, minimum and maximum sizes keeps layout
		// managers from resizing the key later.
		setSize(w,h);
		setFixedSize(new Dimension(w,h));
	}
	//--------------------------------------------------------------------------
	protected void bindTarget(SequenceEditorPanel sep,
									  JTextComponent target,
									  KeySequenceTarget sequenceTarget){
		targetField = target;
		this.sequenceTarget = sequenceTarget;
	    focusTarget = sep;
	}
	// --------------------------------------------------------------
 	public void mouseClicked(MouseEvent evt){
      	// focusTarget is set only by bindTarget, so a click before bindTarget has run meets a null
      	// field.
      	focusTarget.requestFocus();
	}
  
	public void mouseEntered(MouseEvent evt){

	}

	public void mouseExited(MouseEvent evt){

	}

	public void mouseReleased(MouseEvent evt){
		// Only the left button produces key events; other buttons are ignored.
		if (evt.getButton() != MouseEvent.BUTTON1) {
		    return;
		}
		sendKey(0x80); //0x80 marks the key release
	}

	public void mousePressed(MouseEvent evt){
		if (evt.getButton() != MouseEvent.BUTTON1) {
		    return;
		}
		sendKey(0x00);
	}


	// called from mouse listener, sendKey() sends the key value to target field
	// whose ID is determined by variable targetField
	public void sendKey(int mode){
		// The key byte is mode OR keyCode: for keyCode 0x1C a press sends 0x1C and a release sends
		// 0x9C. With no sequenceTarget the call does nothing.
		byte fmode = (byte) mode;
		if(sequenceTarget != null){
			int currentLength = sequenceTarget.getLength();

			// A key is appended only while the sequence is shorter than its maximum; at the limit
			// a red message is shown instead.
			if(currentLength < sequenceTarget.getMaxLength()){
				sequenceTarget.appendKey(keyLabel, (byte)(fmode | keyCode));

				// The field is redrawn from the full sequence text rather than appended to, so it
				// mirrors the target.
				targetField.setText(sequenceTarget.getSequenceText());
			}else{
				config.showMessage(Color.red, sequenceTarget.getName() +" defining sequence is full");
			}
		}
	}
  
}  // KeyButton
