/*
 * Hosts a SequenceEditorPanel in a modal dialog that edits one KeySequenceTarget and shows the
 * result in the given text component. Because the dialog is modal and made visible in its
 * constructor, creating it blocks the caller until the window closes.
 */
package BrivoLor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

// *****************************************************************
// GUI for editor dialog
// This class is responsible for setting up panels and buttons
// with proper layout to implement the multiple pf key definiton
// GUI.
// *****************************************************************
public class SequenceEditorDialog extends JDialog {
   protected SequenceEditorPanel panel = null;
   protected PrankConfigMain main      = null;
   protected Container contentPane     = null;
   protected JTextComponent textComponent = null;
   protected KeySequenceTarget keyBuffer = null;

   public SequenceEditorDialog(PrankConfigMain main, JTextComponent textComponent, KeySequenceTarget keyBuffer, String title) {
      super(main, title, true);
      this.main = main;
      this.textComponent = textComponent;
      this.keyBuffer = keyBuffer;
      contentPane = getContentPane();

      panel = new SequenceEditorPanel(this.main, 2, this.textComponent, this.keyBuffer, this);
      contentPane.add(panel);

      addWindowListener(new WindowAdapter() {
         // Gives the panel focus on opening so keystrokes go to the editor at once.
         public void windowOpened(WindowEvent w) {
            panel.requestDefaultFocus();
            panel.requestFocus();
         }

         public void windowClosing(WindowEvent w) {
            // Closing clears main.sequenceEditor and disposes any open main.popupWindow, so no
            // popup outlives the editor.
            SequenceEditorDialog.this.main.sequenceEditor = null;
            if(SequenceEditorDialog.this.main.popupWindow != null) {
               SequenceEditorDialog.this.main.popupWindow.dispose();
               SequenceEditorDialog.this.main.popupWindow = null;
            }
         }
      });

      int width      = 620;
      int height     = 380;

      // Centred after sizing: on a 1920 by 1080 screen the 620 by 380 window lands at 650, 350.
      setSize(width, height);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Rectangle frameSize = this.getBounds();
      setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      setVisible(true);
   }
}
