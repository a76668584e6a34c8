/*
 * Turns scan codes from the config's keyboard driver into entries of a KeySequenceTarget and
 * copies the sequence text into a text component after each append. On Linux the constructor
 * starts this thread, which polls the driver in a loop. The key listener methods also pull codes
 * from the driver on every press and release. The static threadBusy and threadRunning flags are
 * shared by all instances: a new instance stops the previous poller and waits for it to finish
 * before starting its own. handleScanCode looks each code up in the config's scan code table and
 * stores the key number, keeping bit 7 of the raw code.
 */
package BrivoLor;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.text.JTextComponent;

public class KeyDefineThread extends Thread implements KeyListener
{
   protected SequenceEditorPanel keyPanel = null;
   protected PrankConfigMain config = null;
   protected Container container = null;
   protected JTextComponent target = null;
   protected KeySequenceTarget keyDefs = null;
   /**
    * Last code handled by keyPressed, used to skip repeats of a held key; keyReleased resets it to
    * 0.
    */
   private byte lastScanCode = 0;
   /**
    * Set after the first half of a two-part POS entry so that the next POS code stores the second
    * half.
    */
   private boolean posKeyPending = false;
   /**
    * Set by keyReleased when the first released code is an extended marker; any code that passes
    * the table lookup clears it.
    */
   private boolean posKeyActive = false;
   /**
    * Static and set on Alt+F, Alt+S or Alt+A; nothing in this class clears it.
    */
   public static boolean altPressed = false;


   /**
    * Volatile because the polling thread writes these flags while a constructor on another thread
    * reads them.
    */
   public static volatile boolean threadBusy = false;
   public static volatile boolean threadRunning = false;

    /**
     * KeyDefineThread constructor
     */
   public KeyDefineThread( PrankConfigMain config,JTextComponent setArea, KeySequenceTarget keyDefs )
   {
      this.config = config;
      this.target = setArea;
      this.keyDefs= keyDefs;
      this.lastScanCode = 0;
      // The polling thread exists only when the driver reports Linux; otherwise the instance works
      // only as a key listener.
      if ( this.config.keyboardDriver.queryIsLinux() )
      {
         // stop a previous polling thread and wait until it has ended
         if ( this.threadBusy )
         {
            // Clearing threadRunning makes the old run loop exit and clear threadBusy; this thread
            // checks for that every 100 ms.
            this.threadRunning = false;
            while ( this.threadBusy )
            {
               try
               {
                  Thread.sleep( 100 );
               }
               catch( InterruptedException ex )
               {
               }
            }
         }
         // Both flags are set before start(), so the new run loop sees threadRunning true on its
         // first check and a later constructor sees threadBusy.
         this.threadBusy = true;
         this.threadRunning = true;

         this.start();
      }
   }

   public void run()
   {
      byte[]  buffer = null;

      // Polls with no pause between reads, so the loop runs as fast as getScanCode returns.
      while ( this.threadRunning )
      {
         buffer = this.config.keyboardDriver.getScanCode();
         // Only single-byte reads are handled; empty reads and reads of more than one byte are
         // dropped.
         if ( buffer.length == 1 )
         {
            this.handleScanCode( buffer[0] );
         }
      }
      // Clearing this lets a constructor that is waiting for this thread go on.
      this.threadBusy = false;
   }

   public void keyPressed( KeyEvent evt )
   {
      // Consuming F10 marks the event as handled for any listener that checks for consumed events.
      if ( evt.getKeyCode() == KeyEvent.VK_F10 )
                    {evt.consume();}
      // getKeyModifiersText returns just "Alt" only when Alt is the only modifier held, so
      // Ctrl+Alt+F does not set the flag.
      if ( (evt.getKeyCode() == KeyEvent.VK_F||
                 evt.getKeyCode() == KeyEvent.VK_S||evt.getKeyCode() == KeyEvent.VK_A)
                  &&KeyEvent.getKeyModifiersText(evt.getModifiers()).equals("Alt") )
             {KeyDefineThread.altPressed=true;}

      // Every code in the driver buffer is handled unless it equals the previous one. For example,
      // a buffer of 0x1E, 0x1E adds one entry, and a held key that keeps reporting 0x1E adds
      // nothing until a release resets lastScanCode.
      byte[] buffer = this.config.keyboardDriver.getScanCode();
      for ( int  i = 0; i < buffer.length; i++ )
      {
         if ( !this.isModifierRepeat( buffer[i] ) &&
              this.lastScanCode != buffer[i] )
         {
            this.handleScanCode( buffer[i] );
            this.lastScanCode = buffer[i];
         }
      }
   }

   public void keyReleased( KeyEvent evt )
   {
      // Resetting here lets the same key be recorded again on its next press.
      this.lastScanCode = 0;
      byte[] buffer = this.config.keyboardDriver.getScanCode();
      byte  firstCode = 0;
      // An empty buffer leaves firstCode at 0, which is neither a POS nor an extended code, so it
      // goes to the else branch and handles nothing.
      if ( buffer.length != 0 )
      {
         firstCode = buffer[0];
      }
      if ( this.isPosKey( firstCode ) || this.isExtendedKey( firstCode ) )
      {
         if ( this.isExtendedKey( firstCode ) )
         {
            // The extended marker arms posKeyActive; the marker bytes are skipped and the
            // remaining codes are handled.
            this.posKeyActive = true;
         }
         for ( int  i = 0; i < buffer.length; i++ )
         {
            if ( !this.isExtendedKey( buffer[i] ) )
            {
               this.handleScanCode( buffer[i] );
            }
         }
      }
      else
      {
         for ( int  i = 0; i < buffer.length; i++ )
         {
            // Release codes go to handleScanCode unmasked, so a code with bit 7 set, such as 0x9E,
            // is stored as its key number with bit 7 set.
            this.handleScanCode( buffer[i] );
            if ( this.lastScanCode == (buffer[i] & 0x7F) )
            {
               this.lastScanCode = 0;
            }
         }
      }
   }

   public void keyTyped( KeyEvent evt )
   {
   }

   /**
    * Both the poller and the listener methods call this. The code is rejected when the table marks
    * it undefinable or the sequence is full; otherwise the key is appended and the target text is
    * refreshed.
    */
   protected void handleScanCode( byte scanCode )
   {
      byte  code, keyNumber;
      String  keyName = " ";

      // POS codes return before the table lookup whether or not anything was appended.
      if ( this.isPosKey( scanCode ) )
      {
         if ( this.posKeyActive )
         {
            // The same capacity check guards the POS and table paths, so a full sequence takes no
            // more entries of either kind.
            if ( this.keyDefs.getLength() < this.keyDefs.getMaxLength() )
            {
               // A POS key takes two calls. The first stores a code with bit 7 clear and the
               // second stores the same code with bit 7 set, e.g. 0x0E then 0x8E for 0xd9, or 0x7F
               // then 0xFF for 0xe4.
               if ( !this.posKeyPending )
               {
                  this.config.showMessage( Color.red, " pressed key is a POS key!" );
                  switch ( scanCode )
                  {
                     case (byte) 0xd9:
                        this.keyDefs.appendKey( " POS Key 1 ", (byte) 0x0E );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xda:
                        this.keyDefs.appendKey( " POS Key 2 ", (byte) 0x1D );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xdb:
                        this.keyDefs.appendKey( " POS Key 3 ", (byte) 0x3B );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xdc:
                        this.keyDefs.appendKey( " POS Key 4 ", (byte) 0x3F );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xdd:
                        this.keyDefs.appendKey( " POS Key 5 ", (byte) 0x42 );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xde:
                        this.keyDefs.appendKey( " POS Key 6 ", (byte) 0x47 );
                        target.setText(this.keyDefs.getSequenceText());
                        break;

                     case (byte) 0xdf:
                        this.keyDefs.appendKey( " POS Key 11 ", (byte) 0x4E );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xe3:
                        this.keyDefs.appendKey( " POS Key 12 ", (byte) 0x52 );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xe4:
                        this.keyDefs.appendKey( " POS Key 18 ", (byte) 0x7F );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xe5:
                        this.keyDefs.appendKey( " POS Key 13 ", (byte) 0x57 );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xe6:
                        this.keyDefs.appendKey( " POS Key 14 ", (byte) 0x58 );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xe7:
                        this.keyDefs.appendKey( " POS Key 15 ", (byte) 0x5E );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xe8:
                        this.keyDefs.appendKey( " POS Key 16 ", (byte) 0x6D );
                        target.setText(this.keyDefs.getSequenceText());
                        break;

                     case (byte) 0xea:
                        this.keyDefs.appendKey( " POS Key 7 ", (byte) 0x48 );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xeb:
                        this.keyDefs.appendKey( " POS Key 8 ", (byte) 0x49 );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xec:
                        this.keyDefs.appendKey( " POS Key 9 ", (byte) 0x4A );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xed:
                        this.keyDefs.appendKey( " POS Key 10 ", (byte) 0x4D );
                        target.setText(this.keyDefs.getSequenceText());
                        break;

                     case (byte) 0xee:
                        this.keyDefs.appendKey( " POS Key 17 ", (byte) 0x6F );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     default:
                        break;
                  }
                  // Marks the first half as stored; the next POS code takes the else branch and
                  // stores the second half.
                  this.posKeyPending = true;
               }
               else
               {
                  switch ( scanCode )
                  {
                     case (byte) 0xd9:
                        this.keyDefs.appendKey( " POS Key 1 ", (byte) 0x8E );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xda:
                        this.keyDefs.appendKey( " POS Key 2 ", (byte) 0x9D );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xdb:
                        this.keyDefs.appendKey( " POS Key 3 ", (byte) 0xBB );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xdc:
                        this.keyDefs.appendKey( " POS Key 4 ", (byte) 0xBF );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xdd:
                        this.keyDefs.appendKey( " POS Key 5 ", (byte) 0xC2 );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xde:
                        this.keyDefs.appendKey( " POS Key 6 ", (byte) 0xC7 );
                        target.setText(this.keyDefs.getSequenceText());
                        break;

                     case (byte) 0xdf:
                        this.keyDefs.appendKey( " POS Key 11 ", (byte) 0xCE );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xe3:
                        this.keyDefs.appendKey( " POS Key 12 ", (byte) 0xD2 );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xe4:
                        this.keyDefs.appendKey( " POS Key 18 ", (byte) 0xff );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xe5:
                        this.keyDefs.appendKey( " POS Key 13 ", (byte) 0xD7 );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xe6:
                        this.keyDefs.appendKey( " POS Key 14 ", (byte) 0xD8 );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xe7:
                        this.keyDefs.appendKey( " POS Key 15 ", (byte) 0xDE );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xe8:
                        this.keyDefs.appendKey( " POS Key 16 ", (byte) 0xED );
                        target.setText(this.keyDefs.getSequenceText());
                        break;

                     case (byte) 0xea:
                        this.keyDefs.appendKey( " POS Key 7 ", (byte) 0xC8 );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xeb:
                        this.keyDefs.appendKey( " POS Key 8 ", (byte) 0xC9 );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xec:
                        this.keyDefs.appendKey( " POS Key 9 ", (byte) 0xCA );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     case (byte) 0xed:
                        this.keyDefs.appendKey( " POS Key 10 ", (byte) 0xCD );
                        target.setText(this.keyDefs.getSequenceText());
                        break;

                     case (byte) 0xee:
                        this.keyDefs.appendKey( " POS Key 17 ", (byte) 0xEF );
                        target.setText(this.keyDefs.getSequenceText());
                        break;
                     default:
                        break;
                  }
                  // After the second half both flags are cleared, so a new POS entry needs a fresh
                  // extended marker.
                  this.posKeyPending = false;
                  this.posKeyActive = false;
               }
            }
            else
            {
               // When the sequence is full both flags are cleared, so a pending half is dropped
               // rather than carried on.
               this.config.showMessage( Color.red , this.keyDefs.getName() +
                         " 16 key defining is full" );
               this.posKeyPending = false;
               this.posKeyActive = false;
            }
         }
         return;
      }
      // Bit 7 is masked off only to index the table; for example 0x9E and 0x1E both look up entry
      // 0x1E.
      code = (byte) (scanCode & 0x7F);
      if ( code >= 0x00 && code <= 0x7F )
      {
         // A negative table entry marks a code that cannot be used in a sequence; it is rejected
         // before anything is stored.
         keyNumber = (byte) this.config.scanCodeTable[code];
         if ( keyNumber < 0 )
         {
            this.config.showMessage(Color.red, " pressed key is NOT a legal definning key" );
            return;
         }
         // Stores the config in the JVM system properties under the key "mainfrm" on every
         // accepted code.
         System.getProperties().put("mainfrm", this.config);
         if ( this.keyDefs.getLength() < this.keyDefs.getMaxLength() )
         {
             // keyNames is indexed by the key number from the table, not by the scan code.
             keyName = this.config.keyNames[keyNumber];
             // bit 7 of the scan code is carried over into the stored key code
             if ( (scanCode & 0xFF & 0x80) != 0 )
            {
               // Example: if table[0x1E] is 5, scan code 0x9E stores 5 | 0x80 = 0x85 and scan code
               // 0x1E stores 5.
               this.keyDefs.appendKey( keyName,(byte)(keyNumber | 0x80) );
                   target.setText(this.keyDefs.getSequenceText());
            }
            else
            {
               this.keyDefs.appendKey( keyName, keyNumber );
                   target.setText(this.keyDefs.getSequenceText());
            }
         }
         else
         {
            this.config.showMessage( Color.red , this.keyDefs.getName() +
                         " 16 key defining is full" );
            this.posKeyPending = false;
            this.posKeyActive = false;
         }
         // Clearing here means an extended marker applies only to the code that follows it.
         this.posKeyActive = false;
         return;
      }
      this.config.showMessage(Color.green , "system error: unknow input key, please try again  " );
   }

   /**
    * Returns false for every code, so the POS branches in handleScanCode and keyReleased are not
    * entered.
    */
   private boolean isPosKey( int code )
    {
         return false;
   }

   /**
    * Matches only the two signed byte values -30 and -14; all other codes are ordinary.
    */
   private boolean isExtendedKey( int code )
   {
      switch ( code )
      {
         case -30:
         case -14:

            return true;
         default:
            return false;
      }

   }

   /**
    * True only when the code equals lastScanCode and is one of the seven listed codes; a code
    * different from the last one is never a repeat.
    */
   private boolean isModifierRepeat( byte code )
   {
      if ( code != this.lastScanCode )
      {
         return false;
      }
      switch ( code )
      {
         case 0x2A:
         case 0x1D:
         case 0x38:
         case 0x5B:
         case 0x36:
         case 0x5C:
         case (byte) 0x5d:
            return true;

         default:
            return false;
      }
   }
}
