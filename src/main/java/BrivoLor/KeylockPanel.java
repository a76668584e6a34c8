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
      Dimension btnSize = new Dimension(80, 28), smallBtnSize = new Dimension(80, 28);

      keylockConfig = main.keylockButton;
      keylockConfig.setPanel(this);
      main.keylockButton.setSelected(true);

      // Add the radio group to select a proper definition for
      // the headers and trailers.
      JPanel radioPanel = new JPanel();
      Dimension radioSize = new Dimension(120, 90);
      radioPanel.setPreferredSize(radioSize);
      radioPanel.setMaximumSize(radioSize);
      radioPanel.setMinimumSize(radioSize);
      radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.Y_AXIS));
      radioPanel.setBorder(BorderFactory.createTitledBorder("Type selection"));
      defaultRadio = new JRadioButton("Default");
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
            headerArea.setText(KeylockPanel.this.main.keylockButton.getHeader().getSequenceText());
            trailerArea.setText(KeylockPanel.this.main.keylockButton.getTrailer().getSequenceText());
            DefinitionMode.selectedType = 1;
         }
      });
      radioPanel.add(defaultRadio);

      radioPanel.add(userDefinedRadio);
      ButtonGroup rbg = new ButtonGroup();
      rbg.add(defaultRadio);
      rbg.add(userDefinedRadio);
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
      headerArea.setEditable(false);
      headerArea.setBackground(Color.lightGray);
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

      JPanel headerBp = new JPanel();
      headerBp.setLayout(new BoxLayout(headerBp, BoxLayout.X_AXIS));
      JScrollPane tfPane1 = new JScrollPane(headerArea);
      headerBp.add(Box.createRigidArea(new Dimension(5, 5)));
      headerBp.add(tfPane1);
      headerBp.add(Box.createRigidArea(new Dimension(5, 5)));
      Box headerButtonPanel = new Box(BoxLayout.Y_AXIS);
      headerButtonPanel.add(Box.createVerticalGlue());
      headerButtonPanel.add(headerEditButton);
      headerButtonPanel.add(Box.createRigidArea(new Dimension(5, 5)));
      headerButtonPanel.add(headerDefaultButton);
      headerButtonPanel.add(Box.createVerticalGlue());
      headerBp.add(headerButtonPanel);
      headerBp.add(Box.createRigidArea(new Dimension(5, 5)));

      JPanel trailerBp = new JPanel();
      trailerBp.setLayout(new BoxLayout(trailerBp, BoxLayout.X_AXIS));
      JScrollPane tfPane2 = new JScrollPane(trailerArea);
      trailerBp.add(Box.createRigidArea(new Dimension(5, 5)));
      trailerBp.add(tfPane2);
      trailerBp.add(Box.createRigidArea(new Dimension(5, 5)));
      Box trailerButtonPanel = new Box(BoxLayout.Y_AXIS);
      trailerButtonPanel.add(Box.createVerticalGlue());
      trailerButtonPanel.add(trailerEditButton);
      trailerButtonPanel.add(Box.createRigidArea(new Dimension(5, 5)));
      trailerButtonPanel.add(trailerDefaultButton);
      trailerButtonPanel.add(Box.createVerticalGlue());
      trailerBp.add(trailerButtonPanel);
      trailerBp.add(Box.createRigidArea(new Dimension(5, 5)));

      JPanel headerBpWrapper = new JPanel();
      headerBpWrapper.setLayout(new BoxLayout(headerBpWrapper, BoxLayout.Y_AXIS));
      headerBpWrapper.add(headerBp);
      headerBpWrapper.add(Box.createRigidArea(new Dimension(10, 5)));
      headerBpWrapper.add(trailerBp);
      headerBpWrapper.add(Box.createRigidArea(new Dimension(5, 5)));

      JPanel curScanPanel = new JPanel();
      curScanPanel.setLayout(new BoxLayout(curScanPanel, BoxLayout.X_AXIS));
      curScanPanel.setBorder(BorderFactory.createTitledBorder("Header and Trailer Setup Panel"));
      curScanPanel.setMaximumSize(new Dimension(630, 300));
      curScanPanel.add(Box.createRigidArea(new Dimension(20, 10)));
      curScanPanel.add(headerBpWrapper);
      curScanPanel.add(Box.createRigidArea(new Dimension(20, 10)));

      curScanPanel.setAlignmentX(Component.CENTER_ALIGNMENT);

      JPanel profileRbPanel = new JPanel();
      profileRbPanel.setLayout(new BoxLayout(profileRbPanel, BoxLayout.X_AXIS));
      profileRbPanel.setBorder(BorderFactory.createTitledBorder("The Keylock Configuration Panel"));
      profileRbPanel.add(Box.createRigidArea(new Dimension(10, 10)));
      profileRbPanel.add(radioPanel);
      profileRbPanel.add(curScanPanel);
      profileRbPanel.add(Box.createRigidArea(new Dimension(10, 10)));
      profileRbPanel.add(Box.createVerticalGlue());
      flowPanel = new JPanel();
      flowPanel.setLayout(new FlowLayout());
      this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      this.add(profileRbPanel);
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
      if(e.getSource() == defaultRadio) {
         headerEditButton.setEnabled(false);
         trailerEditButton.setEnabled(false);
         headerArea.setText("/* Default */");
         trailerArea.setText("/* Default */");
         DefinitionMode.selectedType = 0;
      }
      if(e.getSource() == userDefinedRadio) {
         headerEditButton.setEnabled(true);
         trailerEditButton.setEnabled(true);
         headerArea.setText(main.keylockButton.header.getSequenceText());
         trailerArea.setText(main.keylockButton.trailer.getSequenceText());
         DefinitionMode.selectedType = 1;
      }
   }
}
