/*
 * Toggles an armed state on each click. The first click shows the pressed icon, sends the key with
 * 0 and prompts the user to finish the key. The second click restores the normal icon, sends the
 * key with 128 and blanks the message line. Mouse presses, releases and clicks all hand focus back
 * to focusTarget so that key entry stays there.
 */
package BrivoLor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.text.JTextComponent;

public class AlphaKeyButton extends KeyButton implements MouseListener
{
    private final boolean       enabled = true;
    private final boolean       locked = false;
    private boolean   armed = false;

    public AlphaKeyButton( PrankConfigMain main, String text, int scanCode,
                       JTextComponent targetArea,KeySequenceTarget target,
                       int length, int coding )
    {
        super( main, text, scanCode, targetArea, target, length, coding,false );
        this.armed = false;
        this.addMouseListener( this );
    }


    public AlphaKeyButton( PrankConfigMain main, File iconfile, File sIcon,int scanCode,
                       JTextComponent targetArea,KeySequenceTarget target,
                       int length, int coding )
    {
        super( main, iconfile, sIcon, scanCode, targetArea, target, length, coding,false );
        this.armed = false;
        this.addMouseListener( this );
    }


    public void mouseClicked( MouseEvent evt )
      {
          // The armed flag pairs the clicks: odd clicks send 0 and even clicks send 128, so one
          // full press and release takes two clicks.
          if ( this.armed == false )
          {
         this.armed = true;
         this.setIcon( this.pressedIcon );
             super.sendKey( 0 );

             this.config.showMessage( "Enter alpha key or Save, "+
                                  "For complete the key programming, please re-enter the marked keys again");
          }
          else
          {
         this.armed = false;
         this.setIcon( this.normalIcon );
             super.sendKey( 128 );
             this.config.showMessage( "          " );

          }
      // Focus goes back after both branches, so the click never leaves keyboard focus on the
      // button.
      this.focusTarget.requestFocus();


      }

      public void mousePressed( MouseEvent evt )
      {
           this.focusTarget.requestFocus();
      }

      public void mouseReleased( MouseEvent evt )
      {
           this.focusTarget.requestFocus();
      }

      public void mouseEntered( MouseEvent evt )
      {

      }

      public void mouseExited( MouseEvent evt )
      {

      }

      /**
       * Returns to the unarmed look without sending the closing 128 code, so the next click starts
       * a new pair with 0.
       */
      public void release()
      {
         this.armed = false;
         this.setIcon( this.normalIcon );
      }

}
