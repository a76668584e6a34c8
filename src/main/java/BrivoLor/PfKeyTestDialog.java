/*
 * Opens a non-modal, centred test window with a text area where the user types to try out the
 * defined PF keys, plus Clear and Close buttons. The owner keeps a reference to it in
 * pfKeyTestDialog, which Close resets after disposing the window.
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

// *****************************************************************
// To test the PF keys definition with a test panel
// The built-in F10 functional key is disabled in the test area.
// It will be closed either by clicking on the close button or
// closing the window via the 'x' icon.
// *****************************************************************
public class PfKeyTestDialog extends JDialog {

   protected SequenceEditorPanel keyPanel = null;
   protected PrankConfigMain owner        = null;
   protected Container contentPane        = null;
   protected JTextArea inputArea          = null;
   protected JButton clearButton          = new JButton("Clear");
   protected JButton closeButton          = new JButton("Close");

   public PfKeyTestDialog(PrankConfigMain main) {
      super(main, "PF Keys Definition Test Panel", false);
      this.owner = main;
      Container contentPane = getContentPane();

      inputArea = new JTextArea();

      // Change the keyboard default function of the built-in function F10
      KeyStroke f10 = KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0);
      inputArea.registerKeyboardAction(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
         }
      }, f10, JComponent.WHEN_FOCUSED);

      inputArea.setFont(new Font("Courier", Font.BOLD, 15));

      inputArea.setForeground(Color.blue);
      inputArea.setBackground(Color.lightGray);
      inputArea.setLineWrap(true);
      inputArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      contentPane.add(new JScrollPane(inputArea), BorderLayout.CENTER);

      Border raisedBevel = BorderFactory.createRaisedBevelBorder();
      Dimension bSize = new Dimension(60, 26);

      clearButton.addMouseListener(new MouseAdapter() {

         // Empties the area and returns focus to it so typing can resume at once.
         public void mouseReleased(MouseEvent mh) {
            inputArea.setText("");
            inputArea.requestFocus();
         }
      });
      clearButton.setBorder(raisedBevel);
      clearButton.setPreferredSize(bSize);

      closeButton.addMouseListener(new MouseAdapter() {

         public void mouseReleased(MouseEvent mh) {
            // Disposes first, then clears the owner's reference so the owner can create a fresh
            // dialog next time.
            PfKeyTestDialog.this.dispose();
            owner.pfKeyTestDialog = null;
         }
      });
      closeButton.setBorder(raisedBevel);
      closeButton.setPreferredSize(bSize);

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout());
      buttonPanel.add(clearButton);
      buttonPanel.add(closeButton);

      contentPane.add(buttonPanel, BorderLayout.SOUTH);

      // Size is set before the bounds are read, so centring uses 420 by 360; on a 1920 by 1080
      // screen the dialog lands at 750, 360.
      setSize(420, 360);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Rectangle frameSize = this.getBounds();
      setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      // Being non-modal, the dialog appears and the constructor returns at once.
      setVisible(true);
   }

   /**
    * Redirects focus requests for the dialog to the input area.
    */
   public void requestFocus() {
      inputArea.requestFocus();
   }
}
