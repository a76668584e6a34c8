/*
 * A radio button that holds two 32-entry key buffers for a keylock header and trailer, filled from
 * the byte arrays given to the constructor when loadHeader and loadTrailer are called. Selecting
 * it records the button as the config's selected keylock and shows both buffers' text in the
 * panel's header and trailer areas. setPanel has to be called before the first selection, because
 * the listener reads panel.
 */
package BrivoLor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;
import javax.swing.JTextArea;

class  KeylockRadioButton extends JRadioButton
{
      protected KeyBuffer header = null;
      protected KeyBuffer trailer = null;
      protected PrankConfigMain config = null;
      protected KeylockPanel panel = null;
      private   JTextArea headerText = null;
      private   JTextArea trailerText = null;
      private   byte[]  headerBytes;
      private   byte[]  trailerBytes;


      KeylockRadioButton( PrankConfigMain config,byte[] headerBytes, byte[] trailerBytes )
      {
         this.config = config;
         // Each buffer gets a capacity of 32 and a name that KeyBuffer can use in its messages.
         this.header = new KeyBuffer(this.config,32,"Keylock Header");
         this.trailer = new KeyBuffer(this.config,32,"Keylock Trailer");
         this.headerBytes=headerBytes;
         this.trailerBytes=trailerBytes;
         this.addActionListener
         (
             new ActionListener()
             {
                public void actionPerformed( ActionEvent evt )
                {

                   // The config field is how other code finds the keylock whose buffers are being
                   // edited.
                   config.selectedKeylock = KeylockRadioButton.this;
                   panel.headerArea.setText( header.getSequenceText() );
                   panel.trailerArea.setText( trailer.getSequenceText() );
                }
              }
         );
      }

      protected void setPanel( KeylockPanel panel )
      {
         this.panel = panel;
      }

      protected KeyBuffer getHeader()
      {
         return this.header;
      }

      protected KeyBuffer getTrailer()
      {
         return this.trailer;
      }

      protected void loadHeader()
      {
         // Loads the stored header bytes into the buffer; until this runs the header shows
         // whatever a new KeyBuffer holds.
         this.header.setSequence( headerBytes );
      }

      protected void loadTrailer()
      {
         this.trailer.setSequence( trailerBytes );
      }
   }
