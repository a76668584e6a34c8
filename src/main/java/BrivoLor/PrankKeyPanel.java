/*
 * Builds the key-editing view. A keyboard image pane from KeyboardPanel sits on top and a
 * SequenceEditorPanel for the selected PF key sits below it, both placed with absolute bounds. The
 * constructor takes the shared pfKeys from the config, makes this panel their owner, makes each
 * key the only mouse listener on itself and refreshes it. The first PF key then becomes
 * config.selectedKey and gets an icon chosen by its position.
 */
package BrivoLor;

import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.undo.UndoManager;

/**
 * <p>Title: Key-editing and key-mapping Panel</p>
 *
 * <p>Description: It consists of two panes</p>
 *
 */

public class PrankKeyPanel extends JPanel
{
   protected static Dimension  keySize      = new Dimension( 26, 24 );
   protected PrankConfigMain config       = null;
   protected UndoAction        undoAction   = null;
   protected RedoAction        redoAction   = null;
   protected UndoManager       undoManager  = new UndoManager();
   protected Hashtable         bindings     = new Hashtable();
   protected PfKeyButton[]     keys         = null;
   protected SequenceEditorPanel keyboard   = null;
   protected JPanel            layerPane    = null;
   protected byte[]            buffer       = new byte[32];



    public PrankKeyPanel( PrankConfigMain config, int mode )
    {
        this.config = config;
        this.keys = this.config.pfKeys;
        // re-attach each key as its own and only mouse listener
        for ( int i = 0; i < keys.length; i++ )
        {
            keys[i].setOwner( this );
            // Removing every listener first keeps a key that was already listening to itself from
            // getting each event twice when the panel is built again.
            MouseListener[] mouseListeners = keys[i].getListeners( MouseListener.class );
            for ( int j = 0; j < mouseListeners.length; j++ )
            {
                keys[i].removeMouseListener( mouseListeners[j] );
            }
            keys[i].addMouseListener( keys[i] );
            keys[i].refresh();
        }

        KeyboardPanel keyboardPanel=new KeyboardPanel(this.config);
        JLayeredPane keyPane=keyboardPanel.buildPane();


        // Bounds depend on keyboardType 0, 1 or 2; any other value leaves the pane at its default
        // bounds.
        if( DefinitionMode.keyboardType==0) {keyPane.setBounds(30, 30, 640, 150);}
        else if(DefinitionMode.keyboardType==1) {keyPane.setBounds(0, 0, 670, 180);}
        else if(DefinitionMode.keyboardType==2) {keyPane.setBounds(10, 5, 660, 175);}

        if ( keyboard == null )
        {
            keyboard = new SequenceEditorPanel( this.config,1,null,this.config.pfKeys[0],this );
            this.add( keyboard );

            this.config.selectedKey=this.config.pfKeys[0];
            // Positions 0 and 1 get the same icon and position 16 gets a different one; other
            // positions keep their current icon.
            if(this.config.pfKeys[0].getPosition()==0)
            {this.config.pfKeys[0].setIcon(new ImageIcon(this.getClass().getResource("/BrivoLor/KeyImage/common/PF01w-2.gif")));}
            else if(this.config.pfKeys[0].getPosition()==1)
            {this.config.pfKeys[0].setIcon(new ImageIcon(this.getClass().getResource("/BrivoLor/KeyImage/common/PF01w-2.gif")));}
            else if(this.config.pfKeys[0].getPosition()==16)
            {this.config.pfKeys[0].setIcon(new ImageIcon(this.getClass().getResource("/BrivoLor/KeyImage/common/PF01h-2.gif")));}
        }

        // The editor starts at y = 180, just below the tallest key pane bounds (0 + 180).
        keyboard.setBounds(0, 180,670, 285);


        // With a null layout the setBounds calls above decide where the children appear.
        this.setLayout(null);
        this.add( keyPane);
        this.add( keyboard);

        this.requestFocus();

        this.validate();

        this.addMouseListener(new FocusOnClickListener(this.keyboard));

    }


}
