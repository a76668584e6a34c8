/*
 * Builds the keylock configuration tab: a Default / User Defined radio pair beside previews of the
 * keylock header and trailer, each with Edit and Default buttons. The panel reads and edits the
 * header and trailer KeyBuffers held by main.keylockButton and stores the chosen mode in the
 * static DefinitionMode.selectedType, 0 for default and 1 for user defined, so the choice outlives
 * this panel. Selecting Default disables editing and shows a placeholder; selecting User Defined
 * enables the Edit buttons and renders both buffers. Edit opens a modal SequenceEditorDialog that
 * writes into the chosen buffer and its preview area.
 */
package BrivoLor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

// *****************************************************************
// GUI for keylock definition panel
//
// *****************************************************************
public class KeylockPanel extends JPanel implements ItemListener {

   protected final int slotCount          = 3;
   protected final int keyBufferSize      = 32;

   protected JButton spareButton          = null;
   protected JButton headerEditButton     = null;
   protected JButton headerDefaultButton  = null;
   protected JButton trailerEditButton    = null;
   protected JButton trailerDefaultButton = null;

   protected JButton spareButton2         = null;
   protected JCheckBox checkBoxOne        = null;
   protected JCheckBox checkBoxTwo        = null;
   protected JCheckBox checkBoxThree      = null;
   protected JCheckBox checkBoxFour       = null;
   protected JCheckBox checkBoxFive       = null;
   protected JCheckBox checkBoxSix        = null;
   protected JCheckBox checkBoxSeven      = null;

   protected JPanel buttonPanel           = null;
   protected JPanel flowPanel             = null;
   protected PrankConfigMain main         = null;

   private KeylockRadioButton keylockConfig = null;

   // These text areas show the preview of the
   // sequence of headers and trailers.
   protected JTextArea headerArea         = null;
   protected JTextArea trailerArea        = null;
   // Radio buttons to choose between the default and the
   // user defined header and trailer.
   private JRadioButton defaultRadio      = null;
   private JRadioButton userDefinedRadio  = null;

   // Editor dialog for the header and trailer
   private SequenceEditorDialog editorDialog = null;

   public KeylockPanel(PrankConfigMain main) {
      super();
      this.main = main;
      Dimension btnSize = new Dimension(80, 28);

      // Registers this panel with the keylock button and selects that button before any other
      // control is built.
      keylockConfig = main.keylockButton;
      keylockConfig.setPanel(this);
      main.keylockButton.setSelected(true);

      // Add the radio group to select a proper definition for
      // the headers and trailers.
      JPanel radioPanel = new JPanel();
      // Preferred, maximum and minimum sizes are set equal so the BoxLayout parents can neither
      // stretch nor shrink the radio box; the buttons and text areas below are pinned the same
      // way.
      Dimension radioSize = new Dimension(120, 90);
      radioPanel.setPreferredSize(radioSize);
      radioPanel.setMaximumSize(radioSize);
      radioPanel.setMinimumSize(radioSize);
      radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.Y_AXIS));
      radioPanel.setBorder(BorderFactory.createTitledBorder("Type selection"));
      defaultRadio = new JRadioButton("Default");
      // Repeats the Default branch of itemStateChanged on mouse press; both paths set the same
      // values, so running both is harmless.
      defaultRadio.addMouseListener(new MouseAdapter() {

         public void mousePressed(MouseEvent e) {
            headerEditButton.setEnabled(false);
            trailerEditButton.setEnabled(false);
            headerArea.setText("/* Default */");
            trailerArea.setText("/* Default */");
            DefinitionMode.selectedType = 0;
         }
      });
      userDefinedRadio = new JRadioButton("User Defined");
      userDefinedRadio.addMouseListener(new MouseAdapter() {

         public void mousePressed(MouseEvent e) {
            headerEditButton.setEnabled(true);
            trailerEditButton.setEnabled(true);
            // Reads the buffers through getHeader and getTrailer, while itemStateChanged reads the
            // header and trailer fields directly.
            headerArea.setText(KeylockPanel.this.main.keylockButton.getHeader().getSequenceText());
            trailerArea.setText(KeylockPanel.this.main.keylockButton.getTrailer().getSequenceText());
            DefinitionMode.selectedType = 1;
         }
      });
      radioPanel.add(defaultRadio);

      radioPanel.add(userDefinedRadio);
      // The group keeps at most one of the two radios selected, so a change of choice fires
      // SELECTED for the new button and DESELECTED for the old.
      ButtonGroup typeGroup = new ButtonGroup();
      typeGroup.add(defaultRadio);
      typeGroup.add(userDefinedRadio);
      // The item listener is what applies the stored mode at the end of the constructor, because
      // doClick drives the button model rather than sending mouse events.
      defaultRadio.addItemListener(this);
      userDefinedRadio.addItemListener(this);

      // Set up buttons for the Panel
      Border loweredBevel = BorderFactory.createLoweredBevelBorder();
      Border raisedBevel = BorderFactory.createRaisedBevelBorder();

      headerEditButton = new JButton("Edit");
      headerEditButton.setBorder(raisedBevel);
      headerEditButton.setPreferredSize(btnSize);
      headerEditButton.setMaximumSize(btnSize);
      headerEditButton.setMinimumSize(btnSize);
      headerEditButton.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            // The dialog is modal and shows itself in its constructor, so this handler blocks
            // until it closes; it edits keylockButton.header and refreshes headerArea.
            editorDialog = new SequenceEditorDialog(KeylockPanel.this.main, headerArea, KeylockPanel.this.main.keylockButton.header,
                  "Keylock Header and Trailer Defining Panel");

         }
      });
      trailerEditButton = new JButton("Edit");
      trailerEditButton.setBorder(raisedBevel);
      trailerEditButton.setPreferredSize(btnSize);
      trailerEditButton.setMaximumSize(btnSize);
      trailerEditButton.setMinimumSize(btnSize);
      trailerEditButton.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            // Same as the header editor but bound to the trailer buffer and trailerArea; both
            // dialogs share one title.
            editorDialog = new SequenceEditorDialog(KeylockPanel.this.main, trailerArea,
                  KeylockPanel.this.main.keylockButton.trailer,
                  "Keylock Header and Trailer Defining Panel");

         }
      });

      headerDefaultButton = new JButton("Default");
      headerDefaultButton.setBorder(raisedBevel);
      headerDefaultButton.setPreferredSize(btnSize);
      headerDefaultButton.setMaximumSize(btnSize);
      headerDefaultButton.setMinimumSize(btnSize);
      headerDefaultButton.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            // Calls loadHeader on the keylock button, then re-renders the header buffer so the
            // preview matches it.
            KeylockPanel.this.main.keylockButton.loadHeader();
            headerArea.setText(KeylockPanel.this.main.keylockButton.header.getSequenceText());
         }
      });
      trailerDefaultButton = new JButton("Default");
      trailerDefaultButton.setBorder(raisedBevel);
      trailerDefaultButton.setPreferredSize(btnSize);
      trailerDefaultButton.setMaximumSize(btnSize);
      trailerDefaultButton.setMinimumSize(btnSize);
      trailerDefaultButton.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            // Trailer counterpart of the header Default button.
            KeylockPanel.this.main.keylockButton.loadTrailer();
            trailerArea.setText(KeylockPanel.this.main.keylockButton.trailer.getSequenceText());
         }
      });

      // Set up the current header and trailer text area
      Dimension tfSize = new Dimension(280, 100);
      headerArea = new JTextArea();
      headerArea.setPreferredSize(tfSize);
      headerArea.setMaximumSize(tfSize);
      headerArea.setMinimumSize(tfSize);
      headerArea.setFont(new Font("Serif", Font.BOLD | Font.ITALIC, 14));
      headerArea.setLineWrap(true);
      headerArea.setWrapStyleWord(true);
      headerArea.setBorder(loweredBevel);
      // Read-only, so the preview changes only through the radio buttons, the Default buttons and
      // the editor dialog.
      headerArea.setEditable(false);
      headerArea.setBackground(Color.lightGray);
      // Starts with the rendered header; the doClick at the end of the constructor replaces it
      // with the placeholder when the stored mode is 0.
      headerArea.setText(main.keylockButton.getHeader().getSequenceText());

      // Set up the trailer area
      trailerArea = new JTextArea();
      trailerArea.setPreferredSize(tfSize);
      trailerArea.setMaximumSize(tfSize);
      trailerArea.setMinimumSize(tfSize);
      trailerArea.setFont(new Font("Serif", Font.BOLD | Font.ITALIC, 14));
      trailerArea.setLineWrap(true);
      trailerArea.setWrapStyleWord(true);
      trailerArea.setBorder(loweredBevel);
      trailerArea.setEditable(false);
      trailerArea.setBackground(Color.lightGray);
      trailerArea.setText(main.keylockButton.getTrailer().getSequenceText());

      // Each row puts the preview in a scroll pane with 5-pixel gaps, then a button column whose
      // vertical glue above and below centres Edit and Default against the area.
      JPanel headerRowPanel = new JPanel();
      headerRowPanel.setLayout(new BoxLayout(headerRowPanel, BoxLayout.X_AXIS));
      JScrollPane headerScrollPane = new JScrollPane(headerArea);
      headerRowPanel.add(Box.createRigidArea(new Dimension(5, 5)));
      headerRowPanel.add(headerScrollPane);
      headerRowPanel.add(Box.createRigidArea(new Dimension(5, 5)));
      Box headerButtonPanel = new Box(BoxLayout.Y_AXIS);
      headerButtonPanel.add(Box.createVerticalGlue());
      headerButtonPanel.add(headerEditButton);
      headerButtonPanel.add(Box.createRigidArea(new Dimension(5, 5)));
      headerButtonPanel.add(headerDefaultButton);
      headerButtonPanel.add(Box.createVerticalGlue());
      headerRowPanel.add(headerButtonPanel);
      headerRowPanel.add(Box.createRigidArea(new Dimension(5, 5)));

      JPanel trailerRowPanel = new JPanel();
      trailerRowPanel.setLayout(new BoxLayout(trailerRowPanel, BoxLayout.X_AXIS));
      JScrollPane trailerScrollPane = new JScrollPane(trailerArea);
      trailerRowPanel.add(Box.createRigidArea(new Dimension(5, 5)));
      trailerRowPanel.add(trailerScrollPane);
      trailerRowPanel.add(Box.createRigidArea(new Dimension(5, 5)));
      Box trailerButtonPanel = new Box(BoxLayout.Y_AXIS);
      trailerButtonPanel.add(Box.createVerticalGlue());
      trailerButtonPanel.add(trailerEditButton);
      trailerButtonPanel.add(Box.createRigidArea(new Dimension(5, 5)));
      trailerButtonPanel.add(trailerDefaultButton);
      trailerButtonPanel.add(Box.createVerticalGlue());
      trailerRowPanel.add(trailerButtonPanel);
      trailerRowPanel.add(Box.createRigidArea(new Dimension(5, 5)));

      // Stacks the header row over the trailer row; setupPanel then adds 20-pixel side margins and
      // a titled border capped at 630 by 300.
      JPanel sequencePanel = new JPanel();
      sequencePanel.setLayout(new BoxLayout(sequencePanel, BoxLayout.Y_AXIS));
      sequencePanel.add(headerRowPanel);
      sequencePanel.add(Box.createRigidArea(new Dimension(10, 5)));
      sequencePanel.add(trailerRowPanel);
      sequencePanel.add(Box.createRigidArea(new Dimension(5, 5)));

      JPanel setupPanel = new JPanel();
      setupPanel.setLayout(new BoxLayout(setupPanel, BoxLayout.X_AXIS));
      setupPanel.setBorder(BorderFactory.createTitledBorder("Header and Trailer Setup Panel"));
      setupPanel.setMaximumSize(new Dimension(630, 300));
      setupPanel.add(Box.createRigidArea(new Dimension(20, 10)));
      setupPanel.add(sequencePanel);
      setupPanel.add(Box.createRigidArea(new Dimension(20, 10)));

      setupPanel.setAlignmentX(Component.CENTER_ALIGNMENT);

      // Places the fixed-size radio box to the left of the setup panel inside the outer titled
      // border.
      JPanel configurationPanel = new JPanel();
      configurationPanel.setLayout(new BoxLayout(configurationPanel, BoxLayout.X_AXIS));
      configurationPanel.setBorder(BorderFactory.createTitledBorder("The Keylock Configuration Panel"));
      configurationPanel.add(Box.createRigidArea(new Dimension(10, 10)));
      configurationPanel.add(radioPanel);
      configurationPanel.add(setupPanel);
      configurationPanel.add(Box.createRigidArea(new Dimension(10, 10)));
      configurationPanel.add(Box.createVerticalGlue());
      flowPanel = new JPanel();
      flowPanel.setLayout(new FlowLayout());
      this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      this.add(configurationPanel);
      // select the stored type once the buttons and areas it sets exist
      if(DefinitionMode.selectedType == 0) {
         defaultRadio.doClick();
      } else {
         userDefinedRadio.doClick();
      }
   }

   // Implement the item state change listener
   public void itemStateChanged(ItemEvent e) {
      if(e.getStateChange() != ItemEvent.SELECTED) {
         return;
      }
      // Default mode: Edit buttons off, placeholders shown, mode 0 stored; the buffers themselves
      // are left unchanged.
      if(e.getSource() == defaultRadio) {
         headerEditButton.setEnabled(false);
         trailerEditButton.setEnabled(false);
         headerArea.setText("/* Default */");
         trailerArea.setText("/* Default */");
         DefinitionMode.selectedType = 0;
      }
      // User Defined mode: Edit buttons on, both previews re-rendered from the current buffers,
      // mode 1 stored.
      if(e.getSource() == userDefinedRadio) {
         headerEditButton.setEnabled(true);
         trailerEditButton.setEnabled(true);
         headerArea.setText(main.keylockButton.header.getSequenceText());
         trailerArea.setText(main.keylockButton.trailer.getSequenceText());
         DefinitionMode.selectedType = 1;
      }
   }
}
