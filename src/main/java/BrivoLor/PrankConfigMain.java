package BrivoLor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// *****************************************************************
// The main window: it creates the program's objects and joins them,
// holds the configuration the panels share and the profile.
// *****************************************************************
public class PrankConfigMain extends JFrame {

   // the native system (keyboard driver)
   protected PrankSystem keyboardDriver            = new PrankSystem(this);

   // key number -> name shown in sequences and on buttons
   protected String[] keyNames = {
      null, "`", "1", "2", "3", "4", "5", "6",                                            //   0
      "7", "8", "9", "0", "-", "=", null, "Backspace",                                    //   8
      "Tab", "Q", "W", "E", "R", "T", "Y", "U",                                           //  16
      "I", "O", "P", "[", "]", null, "Caps Lock", "A",                                    //  24
      "S", "D", "F", "G", "H", "J", "K", "L",                                             //  32
      ";", "'", "\\", "Enter", "Left Shift", "ISO <>", "Z", "X",                          //  40
      "C", "V", "B", "N", "M", ",", ".", "/",                                             //  48
      "ABNT /", "Right Shift", "Left Ctrl", null, "Left Alt", "Space", "Right Alt", null,  //  56
      "Right Ctrl", "Left Win", null, "Right Win", "Menu", "Virtual Key 1", "Virtual Key 2", null, //  64
      null, null, null, "Insert", "Delete", null, null, "Left Arrow",                      //  72
      "Home", "End", null, "Up Arrow", "Down Arrow", "Page Up", "Page Down", null,          //  80
      null, "Right Arrow", "Num Lock", "Keypad 7", "Keypad 4", "Keypad 1", null, "Keypad /", //  88
      "Keypad 8", "Keypad 5", "Keypad 2", "Keypad 0", "Keypad *", "Keypad 9", "Keypad 6", "Keypad 3", //  96
      "Keypad .", "Keypad -", "Keypad +", null, "Keypad Enter", null, "Esc", null,         // 104
      "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8",                                     // 112
      "F9", "F10", "F11", "F12", "Print Screen", "Scroll Lock", "Pause", null             // 120
   };

   // PC set-1 make code -> key number, -1 where the key may not be used in a definition
   protected int[] scanCodeTable = {
      -1, 110, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16,                  // 0x00
      17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 43, 58, 31, 32,           // 0x10
      33, 34, 35, 36, 37, 38, 39, 40, 41, 1, 44, 42, 46, 47, 48, 49,            // 0x20
      50, 51, 52, 53, 54, 55, 57, 100, 60, 61, 30, 112, 113, 114, 115, 116,     // 0x30
      117, 118, 119, 120, 121, 90, 125, 91, 96, 101, 105, 92, 97, 102, 106, 93, // 0x40
      98, 103, 99, 104, -1, -1, 45, 122, 123, -1, -1, -1, -1, -1, -1, -1,       // 0x50
      -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,           // 0x60
      -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1            // 0x70
   };

   // the POS keys, codes as KeyDefineThread gives them (POS Key 1 ... POS Key 18)
   protected static final int[] posKeyCodes = { 0x0E, 0x1D, 0x3B, 0x3F, 0x42, 0x47, 0x48, 0x49, 0x4A,
                                                0x4D, 0x4E, 0x52, 0x57, 0x58, 0x5E, 0x6D, 0x6F, 0x7F };
   // the virtual keys: named keys without a simulator button
   protected static final int[] virtualKeyCodes = { 0x45, 0x46 };
   // plain keys of the keyboard simulator
   protected static final int[] plainKeyCodes = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16, 17, 18,
      19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 46, 47, 48, 49,
      50, 51, 52, 53, 54, 55, 61, 75, 76, 79, 80, 81, 83, 84, 85, 86, 89, 90, 91, 92, 93, 95, 96, 97, 98, 99, 100,
      101, 102, 103, 104, 105, 106, 108, 110, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126 };

   // image folders of the layouts, by keyboardLayout (0 unknown: US)
   protected static final String[] layoutFolders = { "US", "US", "French", "Brazil", "German", "Spanish", "US",
      "UK", "Canadian", "Danish", "Swedish", "Turkish", "Finnish", "Norwegian" };

   // keyboard simulator keys, by key code
   protected KeyButton[] keyButtons                = new KeyButton[128];
   protected KeyButton f1Key, f2Key, f3Key, f4Key, f5Key, f6Key, f7Key, f8Key, f9Key, f10Key, f11Key, f12Key;
   protected KeyButton upArrowKey, downArrowKey, leftArrowKey, rightArrowKey;
   protected AlphaKeyButton leftShiftKey, rightShiftKey, leftCtrlKey, rightCtrlKey, leftAltKey, rightAltKey;
   protected AlphaKeyButton leftWinKey, rightWinKey, menuKey;
   protected PairedKeyButton qwertyRowEndKey       = null;
   protected PairedKeyButton homeRowEndKey         = null;
   protected CaptionKeyButton[] posKeys            = new CaptionKeyButton[posKeyCodes.length];
   protected AlphaCaptionKeyButton[] virtualKeys   = new AlphaCaptionKeyButton[virtualKeyCodes.length];
   // the toggling keys that Clear All releases beside the modifiers: the virtual keys
   protected AlphaKeyButton[] toggleKeys           = virtualKeys;

   // the PF keys
   protected Vector keyButtonList                  = new Vector();
   protected PfKeyButton[] pfKeys                  = new PfKeyButton[67];

   // keylock and MSR tracks with their default header and trailer
   protected KeylockRadioButton keylockButton      = new KeylockRadioButton(this,
         sequence(58, 38, 0xA6, 0xBA), sequence(43, 0xAB));
   protected KeylockRadioButton selectedKeylock    = null;
   protected FormatRadioButton[] trackButtons      = {
      new FormatRadioButton(this, "Track 1", sequence(44, 6, 0x86, 0xAC), sequence(44, 55, 0xB7, 0xAC, 43, 0xAB)),
      new FormatRadioButton(this, "Track 2", sequence(40, 0xA8), sequence(44, 55, 0xB7, 0xAC, 43, 0xAB)),
      new FormatRadioButton(this, "Track 3", sequence(44, 13, 0x8D, 0xAC), sequence(44, 55, 0xB7, 0xAC, 43, 0xAB)) };
   protected FormatRadioButton selectedTrack       = null;

   // state the panels share
   protected boolean showMakeBreak                 = true;
   protected PfKeyButton selectedKey               = null;
   protected PfKeyButton pendingKey                = null;
   protected KeySequenceTarget sequenceTarget      = null;
   protected boolean modified                      = false;
   protected boolean configurationLoaded           = false;
   protected boolean firmwareKnown                 = false;
   protected int keyDelay                          = 0;
   protected int keyboardLayout                    = 1;
   protected String keyImagePath                   = "/BrivoLor/KeyImage/US/";
   protected int layoutState                       = 0;
   protected int msrMode                           = 0;
   protected PrankKeyPanel editorPanel             = null;
   protected VirtualKeyDialog virtualKeyDialog     = null;
   protected KeyInputDialog posKeyDialog           = null;
   protected PfKeyTestDialog pfKeyTestDialog       = null;
   protected LegacyReadDialog legacyReadDialog     = null;
   protected JDialog popupWindow                   = null;
   protected JDialog sequenceEditor                = null;
   protected JDialog activeEditor                  = null;
   protected Object selection                      = null;

   protected JMenuItem firmwareItem                = new JMenuItem("Update Firmware...");
   protected JMenuItem versionItem                 = new JMenuItem("Firmware Version");
   protected JLabel statusLine                     = new JLabel(" ");
   protected Component shownPanel                  = null;
   protected int shownPanelIndex                   = 1;

   /*
    * The profile: the bytes Download sends, Upload returns and Save / Open write and read.
    *    0   marker "PKBD" (4 bytes)
    *    4   key-to-key delay (0..255)
    *    5   keylock header/trailer type (DefinitionMode.selectedType)
    *    6   MSR reader type (DefinitionMode.readerType)
    *    7   keylock header, keylock trailer (32 bytes each)
    *   71   track 1 header, track 1 trailer, ... track 3 trailer (32 bytes each)
    *  263   67 PF keys: its position (0/1/2/16/32), then its 32 sequence bytes
    * 2474   end
    */
   protected static final byte[] profileMarker     = { 'P', 'K', 'B', 'D' };
   protected static final int profileSize          = 263 + 67 * 33;

   // panels of the menu, by showPanel's number
   protected static final String[] panelNames      = { "PF Keys", "Keyboard Layout", "Key Grouping", "Keylock",
                                                       "MSR Setup", "MSR Tracks", "Key Delay" };

   public PrankConfigMain() {
      super("BrivoLor - POS Keyboard Configuration Utility");

      createKeys();

      JMenuBar menuBar = new JMenuBar();
      JMenu menu = menuBar.add(new JMenu("File"));
      menu.add("Open Profile...").addActionListener(e -> openProfile());
      menu.add("Save Profile...").addActionListener(e -> saveProfile());
      menu.add("Exit").addActionListener(e -> System.exit(0));

      menu = menuBar.add(new JMenu("Keyboard"));
      menu.add("Query").addActionListener(e -> keyboardDriver.queryKeyboard());
      menu.add("Upload Profile").addActionListener(e -> keyboardDriver.uploadProfileTo(null));
      menu.add("Download Profile").addActionListener(e -> keyboardDriver.downloadProfileWithDialog(buildProfile()));
      menu.add(firmwareItem).addActionListener(e -> updateFirmware());
      menu.add(versionItem).addActionListener(e -> {
         byte[] version = keyboardDriver.version();
         JOptionPane.showMessageDialog(this, "Application Firmware v" + version[0] + "." + version[1]);
      });
      firmwareItem.setEnabled(false);
      versionItem.setEnabled(false);

      menu = menuBar.add(new JMenu("Configure"));
      for(int i = 0; i < panelNames.length; i++) {
         final int panel = i;
         menu.add(panelNames[i]).addActionListener(e -> showPanel(panel));
      }

      menu = menuBar.add(new JMenu("Test"));
      menu.add("PF Key Test").addActionListener(e -> {
         pfKeyTestDialog = new PfKeyTestDialog(this);
         pfKeyTestDialog.inputArea.addKeyListener(new KeyInputListener(this));
      });
      menu.add("Legacy MSR Read").addActionListener(e -> legacyReadDialog = new LegacyReadDialog(this));
      setJMenuBar(menuBar);

      statusLine.setBorder(BorderFactory.createLoweredBevelBorder());
      getContentPane().add(statusLine, BorderLayout.SOUTH);
      setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      showPanel(shownPanelIndex);
      setSize(700, 560);
      setVisible(true);
   }

   static byte[] sequence(int... codes) {
      byte[] seq = new byte[32];
      for(int i = 0; i < codes.length; i++) {
         seq[i] = (byte) codes[i];
      }
      return seq;
   }

   // every key registers itself in keyButtons by its code
   private void createKeys() {
      String image = keyImagePath + "kbd_";
      for(int code : plainKeyCodes) {
         new KeyButton(this, image + code, code, null, null);
      }
      f1Key = keyButtons[112]; f2Key = keyButtons[113]; f3Key = keyButtons[114]; f4Key = keyButtons[115];
      f5Key = keyButtons[116]; f6Key = keyButtons[117]; f7Key = keyButtons[118]; f8Key = keyButtons[119];
      f9Key = keyButtons[120]; f10Key = keyButtons[121]; f11Key = keyButtons[122]; f12Key = keyButtons[123];
      upArrowKey = keyButtons[83];
      downArrowKey = keyButtons[84];
      leftArrowKey = keyButtons[79];
      rightArrowKey = keyButtons[89];

      leftShiftKey = alphaKey(44);
      rightShiftKey = alphaKey(57);
      leftCtrlKey = alphaKey(58);
      leftAltKey = alphaKey(60);
      rightAltKey = alphaKey(62);
      rightCtrlKey = alphaKey(64);
      leftWinKey = alphaKey(0x41);
      rightWinKey = alphaKey(0x43);
      menuKey = alphaKey(0x44);

      qwertyRowEndKey = new PairedKeyButton(this, image + 43, 43, null, null, 26, 24);
      homeRowEndKey = new PairedKeyButton(this, image + 43, 43, null, null, 26, 24, qwertyRowEndKey);
      qwertyRowEndKey.setPairedButton(homeRowEndKey);

      for(int i = 0; i < posKeyCodes.length; i++) {
         keyNames[posKeyCodes[i]] = "POS Key " + (i + 1);
         posKeys[i] = new CaptionKeyButton(this, null, null, posKeyCodes[i], keyNames[posKeyCodes[i]],
                                                 keyNames[posKeyCodes[i]]);
      }
      for(int i = 0; i < virtualKeyCodes.length; i++) {
         virtualKeys[i] = new AlphaCaptionKeyButton(this, null, null, virtualKeyCodes[i],
                                                          keyNames[virtualKeyCodes[i]], keyNames[virtualKeyCodes[i]]);
      }
      for(int i = 0; i < pfKeys.length; i++) {
         pfKeys[i] = new PfKeyButton("/BrivoLor/KeyImage/common/PF", i, "PF" + (i + 1), this);
      }
   }

   private AlphaKeyButton alphaKey(int code) {
      return new AlphaKeyButton(this, keyImagePath + "kbd_" + code, code, null, null, 26, 24);
   }

   public void showMessage(String message) {
      showMessage(Color.black, message);
   }

   public void showMessage(Color color, String message) {
      statusLine.setForeground(color);
      statusLine.setText(message);
   }

   // records the layout and its image folder; the layout's own extra keys are made anew
   public void setKeyboardLayout(int state, int layout) {
      layoutState = state;
      keyboardLayout = layout;
      keyImagePath = "/BrivoLor/KeyImage/" + layoutFolders[layout] + "/";
      keyButtons[45] = null;
      keyButtons[56] = null;
   }

   // puts a panel in the window, built anew: the panels take the shared keys into themselves
   public void showPanel(int panel) {
      Component component;
      switch(panel) {
      case 0:
         component = editorPanel = new PrankKeyPanel(this, 0);
         break;
      case 1:
         component = new LayoutSelectionPanel(this);
         break;
      case 2:
         component = new KeyboardLayer(this);
         break;
      case 3:
         component = new KeylockPanel(this);
         break;
      case 4:
         component = new MsrConfigPanel(this);
         break;
      case 5:
         component = new MsrTrackPanel(this);
         break;
      default:
         component = new KeyDelayPanel(this);
      }
      if(shownPanel != null) {
         getContentPane().remove(shownPanel);
      }
      shownPanel = component;
      shownPanelIndex = panel;
      getContentPane().add(component, BorderLayout.CENTER);
      validate();
      repaint();
   }

   // the keyboard type or the configuration changed: rebuild the panel on show
   public void refreshKeyboard() {
      SwingUtilities.invokeLater(() -> showPanel(shownPanelIndex));
   }

   public void switchMode(int mode) {
      msrMode = mode;
      showMessage("MSR reader switched to " + (mode == DefinitionMode.legacyMode ? "Legacy" : "Standard") + " mode");
   }

   private KeyBuffer[] profileSequences() {
      return new KeyBuffer[] { keylockButton.header, keylockButton.trailer,
                               trackButtons[0].header, trackButtons[0].trailer, trackButtons[1].header,
                               trackButtons[1].trailer, trackButtons[2].header, trackButtons[2].trailer };
   }

   public byte[] buildProfile() {
      ByteBuffer profile = ByteBuffer.allocate(profileSize);
      profile.put(profileMarker);
      profile.put((byte) keyDelay).put((byte) DefinitionMode.selectedType).put((byte) DefinitionMode.readerType);
      for(KeyBuffer buffer : profileSequences()) {
         profile.put(buffer.getSequence());
      }
      for(PfKeyButton key : pfKeys) {
         profile.put((byte) key.getPosition()).put(key.getSequence());
      }
      return profile.array();
   }

   public boolean loadProfile(byte[] data) {
      if(data == null || data.length != profileSize || !Arrays.equals(data, 0, 4, profileMarker, 0, 4)) {
         return false;
      }
      ByteBuffer profile = ByteBuffer.wrap(data, 4, profileSize - 4);
      byte[] seq = new byte[32];
      keyDelay = profile.get() & 0xFF;
      DefinitionMode.selectedType = profile.get();
      DefinitionMode.readerType = profile.get();
      for(KeyBuffer buffer : profileSequences()) {
         profile.get(seq);
         buffer.setSequence(seq);
      }
      for(PfKeyButton key : pfKeys) {
         key.setPosition(profile.get());
         profile.get(seq);
         key.setSequence(seq);
      }
      configurationLoaded = true;
      refreshKeyboard();
      return true;
   }

   private File chooseFile(boolean save, String extension, String description) {
      ExtensionFileFilter filter = new ExtensionFileFilter();
      filter.addExtension(extension);
      filter.setDescription(description);
      JFileChooser chooser = new JFileChooser(".");
      chooser.setFileFilter(filter);
      int answer = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
      return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
   }

   private void openProfile() {
      File file = chooseFile(false, "prf", "Keyboard Profile");
      if(file == null) {
         return;
      }
      try {
         if(!loadProfile(Files.readAllBytes(file.toPath()))) {
            JOptionPane.showMessageDialog(this, file.getName() + " is not a keyboard profile", "Error",
                                          JOptionPane.ERROR_MESSAGE);
         } else {
            showMessage("Profile " + file.getName() + " is loaded");
         }
      } catch(IOException e) {
         JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
      }
   }

   private void saveProfile() {
      File file = chooseFile(true, "prf", "Keyboard Profile");
      if(file == null) {
         return;
      }
      if(!file.getName().toLowerCase().endsWith(".prf")) {
         file = new File(file.getPath() + ".prf");
      }
      try {
         Files.write(file.toPath(), buildProfile());
         showMessage("Profile is saved to " + file.getName());
      } catch(IOException e) {
         JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
      }
   }

   private void updateFirmware() {
      File file = chooseFile(false, "bin", "Keyboard Firmware");
      if(file == null) {
         return;
      }
      try {
         keyboardDriver.updateCodeWithDialog(Files.readAllBytes(file.toPath()));
      } catch(IOException e) {
         JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
      }
   }
}
