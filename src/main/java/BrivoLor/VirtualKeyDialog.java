/*
 * Shows a non-modal dialog that lists each virtual key button from config.virtualKeys beside a
 * label with its caption. Both constructors call initialize, which builds the labels, lays out one
 * key and label per row in a scrolled grid-bag panel, sizes the dialog and shows it. When the
 * dialog gains focus, it hands focus on to config.
 */
package BrivoLor;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

public class VirtualKeyDialog extends JDialog implements FocusListener {
	protected SequenceEditorPanel focusTarget = null;

	protected PrankConfigMain config = null;
	protected Container contentPane = null;
	protected JTextComponent textField = null;
	protected KeySequenceTarget target = null;
	protected SequenceEditorPanel lastFocus = null; 
    protected AlphaCaptionKeyButton[] keyButtons = null;
	protected JLabel[] keyLabels = null;
	protected JButton firstButton = null;
	protected JButton secondButton = null;
	protected JButton thirdButton  = null;
    protected int selectedIndex = 0;

  
	//-----------------------------------------------------------
	public VirtualKeyDialog(PrankConfigMain config,
							                   JDialog dialog,
							                   JTextComponent textComponent,
							                   KeySequenceTarget target) {
		super(dialog,"Virtual Key Input Panel",false);
		this.initialize(config,textComponent,target);    

	}


	public VirtualKeyDialog(PrankConfigMain config,
							                   JTextComponent textComponent,
							                   KeySequenceTarget target) {
		super(config,"Virtual Key Input Panel",false);
		this.initialize(config,textComponent,target);    
	}

	//-----------------------------------------------------------
	public void initialize(PrankConfigMain config,
							                  JTextComponent textComponent,
							                  KeySequenceTarget target) {

		this.config = config;
		// contentPane and keyLabels are local variables here; the fields with the same names are
		// not assigned.
		Container contentPane = this.getContentPane();
		JLabel[] keyLabels = new JLabel[this.config.virtualKeys.length];
		for(int i =0; i< this.config.virtualKeys.length; i++){
			keyLabels[i] = new JLabel(this.config.virtualKeys[i].getCaption());
		}	

		JPanel keyPanel = new JPanel();               
		GridBagLayout gbl = new GridBagLayout();
		keyPanel.setLayout(gbl);

		layoutLabelPairs(this.config.virtualKeys,keyLabels,gbl,keyPanel);				
		// Adding the shared key buttons to this panel takes them out of any container that held
		// them before, since a Swing component has only one parent.
		contentPane.add(new JScrollPane(keyPanel));
		setBounds(500,100,800,600);
		// pack resizes the dialog to its preferred size, so the 800 by 600 size set just above is
		// replaced, while the location 500, 100 stays.
		pack();
		setVisible(true);
	}

	//--------------------------------------------------------------------------
	private void layoutLabelPairs(JComponent[] keys, JComponent[] labels,
		GridBagLayout gbl, Container container) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(1, 6, 0, 0);
		for (int i = 0; i < keys.length; i++) {
			gbc.anchor = GridBagConstraints.EAST;
			// RELATIVE makes the key the next-to-last cell and REMAINDER makes the label end the
			// row, so each index gets its own row with the key right-aligned and the label
			// left-aligned. labels needs at least as many entries as keys.
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0.0;
			gbl.setConstraints(keys[i], gbc);
			container.add(keys[i]);
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0.0;
			gbl.setConstraints(labels[i], gbc);
			container.add(labels[i]);
		}
	}

  
	//--------------------------------------------------------------------------
	public void focusGained(FocusEvent evt){

	    config.requestFocus();
	}

	public void focusLost(FocusEvent evt){

	}

}
