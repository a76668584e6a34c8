/*
 * Builds and at once shows a non-modal dialog that lists every POS key from the main configuration
 * window next to its caption, two keys per row, inside a scroll pane. Both constructors pass their
 * owner to JDialog and then share init. init reads config.posKeys, makes one caption label per key
 * at the same index, and hands the two parallel arrays to layoutPairs. When the dialog gains
 * focus, it passes focus straight back to the main window.
 */
package BrivoLor;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

public class KeyInputDialog  extends JDialog implements  FocusListener {

  
  protected SequenceEditorPanel    keyModel = null;
	protected PrankConfigMain              config = null;
	
	protected Container                      container = null;
	
	protected JTextComponent                 inputField = null;
	
	protected KeySequenceTarget keyPad = null;
	
	protected SequenceEditorPanel                 keySpec = null;
	protected CaptionKeyButton[]             keySlots = null;
	protected JLabel[]                       keyLabels = null;
	protected JButton                        okButton = null;
	protected JButton                        cancelButton = null;
	protected JButton                        clearButton = null;
  
	protected int                            columns = 0;

	
	public KeyInputDialog( PrankConfigMain main, JDialog dialog, JTextComponent component, KeySequenceTarget target ) {
		super( dialog, "POS Key Input Panel", false );
		init( main, component, target);
	}
	
	public KeyInputDialog( PrankConfigMain main, JTextComponent component, KeySequenceTarget target ) {
		super( main, "POS Key Input Panel", false );
		init( main, component, target);
		
	}
	
	public void init( PrankConfigMain main, JTextComponent component, KeySequenceTarget target)  {
		config = main;
		
		Container pane = getContentPane();
		
		// Parallel to config.posKeys: labels[i] holds the caption of posKeys[i], and layoutPairs
		// depends on that pairing.
		JLabel[] labels = new JLabel[ config.posKeys.length ];
		
		for ( int i = 0; i < config.posKeys.length ; i++ ) {
			labels[ i ] = new JLabel( config.posKeys[ i ].getCaption() );
		}
		
		JPanel keyPanel = new JPanel();
		GridBagLayout gridBag = new GridBagLayout();
		keyPanel.setLayout( gridBag );
		
		layoutPairs( config.posKeys, labels, gridBag, keyPanel );
		
 		pane.add( new JScrollPane( keyPanel ) );
		setBounds( 500,100,800,600 );
		// pack resizes the dialog to its preferred size, so only the 500,100 position from
		// setBounds remains in effect.
		pack();
		setVisible( true );
	}
	
	// lays the components out two per row, each next to its label
	private void layoutPairs( JComponent components[], JComponent labels[], GridBagLayout layout, Container target ) {

		// One constraints object is reused for every box; setConstraints stores a copy, so
		// changing it for the next box leaves earlier boxes unaffected.
		GridBagConstraints  constraints = new GridBagConstraints();

		constraints.anchor  = GridBagConstraints.CENTER;
		constraints.insets  = new Insets( 1, 6, 0, 0 );
		
		for ( int i = 0; i < components.length; i++ ) {

			constraints.anchor  	= GridBagConstraints.EAST;
			// RELATIVE makes the left box the next-to-last cell of its row, and REMAINDER below
			// closes the row, which gives two boxes per row.
			constraints.gridwidth  = GridBagConstraints.RELATIVE;
			constraints.fill 	    = GridBagConstraints.HORIZONTAL;
			constraints.weightx	  = 0;

			Box leftBox = new Box( BoxLayout.X_AXIS );

			leftBox.add( components[ i ] );
			leftBox.add( labels[ i ] );

			layout.setConstraints( leftBox, constraints );
			target.add( leftBox );

			// Each pass consumes two entries, so components needs an even length and labels needs
			// at least as many entries as components.
			i++;

			constraints.anchor  		= GridBagConstraints.WEST;
			constraints.gridwidth  = GridBagConstraints.REMAINDER;	
			constraints.fill 	    	= GridBagConstraints.HORIZONTAL;
			constraints.weightx    	= 0;

			Box rightBox = new Box( BoxLayout.X_AXIS );

			rightBox.add( components[ i ] );
			rightBox.add( labels[ i ] );

			layout.setConstraints( rightBox, constraints );
			target.add( rightBox );

		}
	}
  
	public void focusGained(FocusEvent e) {
        config.requestFocus();
    }
	
	public void focusLost(FocusEvent e) {
        
    }

}
