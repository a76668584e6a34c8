/*
 * A non-modal dialog that reads MSR data through a PrankSystem on a background thread and appends
 * it as text to a read-only area. The Read button toggles reading. Starting switches the system to
 * legacy and the config to legacyMode, then runs run() on a new thread. The loop polls every 2 ms,
 * parses up to three length-prefixed fields per read and counts down in the status label, stopping
 * 10 seconds after the last data. The volatile reading flag is shared between UI handlers and the
 * thread, and readThread ensures that only the newest thread keeps looping.
 */
package BrivoLor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class LegacyReadDialog extends JDialog implements Runnable
{
   protected SequenceEditorPanel keyPanel = null;
   protected PrankConfigMain config = null;
   protected PrankSystem system = null;
   protected Container contentPane = null;
   protected JTextArea textArea = null;
   protected JLabel statusLabel = new JLabel( "Ready" );
   protected JButton clearButton = new JButton( "Clear" );
   protected JButton closeButton = new JButton( "Close" );
   protected JButton readButton = new JButton( "Read" );
   /**
    * Volatile because UI handlers clear it while the read thread checks it on every pass.
    */
   protected volatile boolean reading = false;
   /**
    * Holds all text read since the last Clear; each field is appended and the whole string is
    * written back to the area.
    */
   protected String  text = "";
   /**
    * The loop runs only while this field names the running thread, so each startReading makes any
    * older thread exit on its next check.
    */
   private volatile Thread  readThread = null;



  public LegacyReadDialog( PrankConfigMain config )
  {
    // Passing false makes the dialog non-modal, so the main window stays usable while reading.
    super( config, "Legacy MSR data read Panel", false);
    this.system = new PrankSystem( config );
    this.config = config;

    Container pane = getContentPane();
    this.textArea = new JTextArea();
    // swallow F10 while the text area has focus
    this.textArea.registerKeyboardAction
       (
          new ActionListener()
          {
             public void actionPerformed( ActionEvent evt ){}
          },KeyStroke.getKeyStroke( KeyEvent.VK_F10, 0 ), JComponent.WHEN_FOCUSED
       );
    this.textArea.setFont( new Font( "Courier", Font.BOLD, 15 ) );
    this.textArea.setForeground( Color.blue );
    this.textArea.setBackground( Color.lightGray );
    this.textArea.setLineWrap( true );
    this.textArea.setEditable( false );
    this.textArea.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
    pane.add( new JScrollPane( this.textArea ), BorderLayout.CENTER );

          Border btnBorder = BorderFactory.createRaisedBevelBorder();
          Dimension btnSize = new Dimension( 60, 26 );
          this.readButton.addMouseListener
          (
             new MouseAdapter()
             {
                public void mouseReleased( MouseEvent evt ){
                   // Stopping only clears the flag; the thread leaves its loop on its next check,
                   // which happens at most a few milliseconds later.
                   if (reading)
                   {
                       reading=false;
                       readButton.setText( "Read" );
                       statusLabel.setText( "Stop" );
                    }
                   else
                   {
                    reading=true;
                    readButton.setText( "Stop" );
                    startReading();
                   }

                }
             }
          );
          this.readButton.setBorder( btnBorder );
          this.readButton.setPreferredSize( btnSize );
          this.clearButton.addMouseListener
          (
             new MouseAdapter()
             {
                public void mouseReleased( MouseEvent evt ){
                   // Resetting text as well as the area means later reads start a fresh display
                   // and are not appended to the cleared data.
                   text="";
                   textArea.setText( text );
                   textArea.requestFocus();
                }
             }
          );
          this.clearButton.setBorder( btnBorder );
          this.clearButton.setPreferredSize( btnSize );
          this.closeButton.addMouseListener
          (
             new MouseAdapter()
             {
                public void mouseReleased( MouseEvent evt ){
                   // Clearing the flag ends the thread's loop, and clearing
                   // config.legacyReadDialog drops the config's reference to this dialog.
                   reading = false;
                   dispose();
                   config.legacyReadDialog=null;
                }
             }
          );
          this.closeButton.setBorder( btnBorder );
          this.closeButton.setPreferredSize( btnSize );
          JPanel buttonPanel = new JPanel();
          buttonPanel.setLayout( new FlowLayout() );
          buttonPanel.add( this.readButton );
          buttonPanel.add( this.clearButton );
          buttonPanel.add( this.closeButton );
          this.statusLabel.setPreferredSize( new Dimension( 55, 22 ) );
          this.statusLabel.setMaximumSize( new Dimension( 55, 22 ) );
          this.statusLabel.setMinimumSize( new Dimension( 55, 22 ) );
          this.statusLabel.setForeground( Color.GRAY );
          this.statusLabel.setHorizontalAlignment( SwingConstants.CENTER );
          this.statusLabel.setBorder( BorderFactory.createLoweredBevelBorder() );
          buttonPanel.add( this.statusLabel );
          pane.add( buttonPanel, BorderLayout.SOUTH );
          // Size is set before getBounds, so the centering uses 420 x 360; for example, on a 1920
          // x 1080 screen the dialog lands at 750, 360.
          setSize( 420, 360 );
          Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
          Rectangle editorFrmBounds = getBounds();
          setLocation( (scrSize.width - editorFrmBounds.width) / 2,(scrSize.height - editorFrmBounds.height) / 2 );
          setVisible( true );
          addWindowListener( new WindowAdapter()
          {
            public void windowClosing( WindowEvent e )
            {
              reading = false;
              dispose();
            }
          }
          );

  }

  public void requestFocus()
  {
    this.textArea.requestFocus();
  }

  /**
   * Hardware and mode are switched before the thread starts, so its first getMSRData call sees
   * legacy mode.
   */
  public void startReading()
  {
   this.reading = true;
   this.system.setToLegacy();
   this.config.switchMode( DefinitionMode.legacyMode);
   this.readThread = new Thread( this );
   this.readThread.start();
  }

    public void run() {
        // A read larger than 300 bytes would not fit; the parser trusts the two length bytes at
        // the front of the buffer.
        byte[] buffer = new byte[300];
        int index = 0;
        long topTime = System.currentTimeMillis();
        long elapse = 0;
        while (reading && readThread == Thread.currentThread()) {
            try {
                if (this.system.getMSRData(buffer)) {
                    topTime = System.currentTimeMillis();
                    // two-byte total length, then up to three tracks, each prefixed by its length
                    int totalLength = (buffer[0] & 0xFF) * 256 + (buffer[1] & 0xFF);
                    // Example: a buffer starting 00 0A 03 'A' 'B' 'C' gives totalLength 10; i goes
                    // from 2 to 3, "ABC" and a newline are appended, and i ends at 6, ready for
                    // the next length byte.
                    int i = 2;
                    if (i < totalLength) {
                        // len is a signed byte, so a length byte of 0x80 or more is negative and
                        // that field is skipped without moving past its data.
                        int off, len = buffer[i++];
                        if (len > 0) {
                            off = i;
                            for (; i < (off + len); i++) {
                                // Each byte becomes one char with no charset decoding, so only
                                // single-byte ASCII data shows as written.
                                text += (char) buffer[i];
                            }
                            text += '\n';
                            textArea.setText(text);
                        }
                    }
                    // The second and third blocks repeat the first, each starting where the
                    // previous one left i.
                    if (i < totalLength) {
                        int off, len = buffer[i++];
                        if (len > 0) {
                            off = i;
                            for (; i < (off + len); i++) {
                                text += (char) buffer[i];
                            }
                            text += '\n';
                            textArea.setText(text);
                        }
                    }
                    if (i < totalLength) {
                        int off, len = buffer[i++];
                        if (len > 0) {
                            off = i;
                            for (; i < (off + len); i++) {
                                text += (char) buffer[i];
                            }
                            text += '\n';
                            textArea.setText(text);
                        }
                    }
                }
                this.textArea.requestFocus();
                Thread.sleep(2);
            } catch (InterruptedException expt) {
                reading = false;
                System.err.println(expt);
            }
            // topTime is reset on each successful read, so the timeout counts from the last data
            // and not from the start.
            elapse = System.currentTimeMillis() - topTime;
            if (reading)
                this.statusLabel.setText("" + (10 - (elapse / 1000)));
            // After 10 seconds with no data the loop stops and the button goes back to Read, so
            // the next click starts a new read.
            if (elapse >= 10000) {
                reading = false;
                readButton.setText("Read");
                statusLabel.setText("Time out");
                break;
            }
        }

    }


 }
