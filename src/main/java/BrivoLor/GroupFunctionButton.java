/*
 * A fixed-size, bevelled icon button that paints the keyboard layer's current drag rectangles on
 * top of its own face, shifted into its own coordinates. setKeyLayout must run before the first
 * paint, because paintKeyLabel reads the layer's drag fields and keyBox without a null check.
 */
package BrivoLor;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class GroupFunctionButton extends JButton {

	protected int                            marginTop = 10;
	protected int                            marginLeft = 10;
	protected int                            marginBottom = 10;
	protected int                            marginRight = 10;
	protected int                            iconWidth    = 12;
	protected int                            iconHeight   = 12;
	protected int                            pressOffset = 0;
	private int keyIndex = 0;
	
	protected SequenceEditorPanel                 keyModel = null;
	protected KeyboardLayer                  painter = null;
	private Graphics               g = null;
	
	private int								 fontSize = 0;

	private JPanel                           parentPanel = null;
	
	private boolean pressed = false;
	private boolean armed = false;
	private PfKeyButton[] subKeys = null;
	
	private KeyboardLayer keyLayout = null;

	public GroupFunctionButton( Icon icon, int keyIndex ) {
		super( icon );
		initKey(keyIndex);
	}
	private void initKey(int index) {
		this.keyIndex = index;
		// The same 38x32 size is set as preferred, minimum and maximum, so layout managers can
		// neither stretch nor shrink the key.
		applySize( new Dimension(38, 32) );
		setBorder(BorderFactory.createRaisedBevelBorder());
	}
	protected void applySize(Dimension size) {
		setPreferredSize(size);
		setMaximumSize(size);
		setMinimumSize(size);
	}
	
	public void setKeyLayout(KeyboardLayer layer) {
		this.keyLayout = layer;
		subKeys = keyLayout.keys;
		
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintKeyLabel(g);
		
	}
	
	protected void paintKeyLabel(Graphics g) {
		// drag position translated into this button's coordinates
		int x = keyLayout.dragX -( getLocation().x ) - (keyLayout.keyBox.getLocation().x);
		int y = keyLayout.dragY -( getLocation().y ) - (keyLayout.keyBox.getLocation().y);
		KeyboardLayer.drawRectangles(g, x, y, keyLayout.dragWidth ,keyLayout.dragHeight, keyLayout.highlightWidth);
	}
	
}
