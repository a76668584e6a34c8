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
		
		JLabel[] lab = new JLabel[ config.keyComponents.length ];
		
		for ( int i = 0; i < config.keyComponents.length ; i++ ) {
			lab[ i ] = new JLabel( config.keyComponents[ i ].getCaption() );
		}
		
		JPanel p1 = new JPanel();
		GridBagLayout gbag = new GridBagLayout();
		p1.setLayout( gbag );
		
		layoutPairs( config.keyComponents, lab, gbag, p1 );
		
 		pane.add( new JScrollPane( p1 ) );
		setBounds( 500,100,800,600 );
		pack();
		setVisible( true );
	}
	
	// lays the components out two per row, each next to its label
	private void layoutPairs( JComponent components[], JComponent labels[], GridBagLayout layout, Container target ) {

		GridBagConstraints  bs = new GridBagConstraints();

		bs.anchor  = GridBagConstraints.CENTER;
		bs.insets  = new Insets( 1, 6, 0, 0 );
		
		for ( int i = 0; i < components.length; i++ ) {

			bs.anchor  	= GridBagConstraints.EAST;
			bs.gridwidth  = GridBagConstraints.RELATIVE;
			bs.fill 	    = GridBagConstraints.HORIZONTAL;
			bs.weightx	  = 0;

			Box bx1 = new Box( BoxLayout.X_AXIS );

			bx1.add( components[ i ] );
			bx1.add( labels[ i ] );

			layout.setConstraints( bx1, bs );
			target.add( bx1 );

			i++;

			bs.anchor  		= GridBagConstraints.WEST;
			bs.gridwidth  = GridBagConstraints.REMAINDER;	
			bs.fill 	    	= GridBagConstraints.HORIZONTAL;
			bs.weightx    	= 0;

			Box bx2 = new Box( BoxLayout.X_AXIS );

			bx2.add( components[ i ] );
			bx2.add( labels[ i ] );

			layout.setConstraints( bx2, bs );
			target.add( bx2 );

		}
	}
  
	public void focusGained(FocusEvent e) {
        config.requestFocus();
    }
	
	public void focusLost(FocusEvent e) {
        
    }

}
