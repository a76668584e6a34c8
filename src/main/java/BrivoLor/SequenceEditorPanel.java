/*
 * Builds a Swing panel for editing one key sequence: a simulated keyboard made from key buttons
 * shared through the config object, plus a display and control area. The constructor picks a
 * keyboard layout from config.keyboardLayout, lets the layout method adjust a few shared keys,
 * builds the keyboard, and then binds every key button in config.keyButtons, plus the QWERTY-row
 * end key, to this panel's text area and key buffer. Edits go into a KeyBuffer built from the
 * target item, and the text area shows that buffer's text. Save checks that make and break codes
 * balance, then writes the buffer back to the item and to the target text component. Focus gain
 * hooks the shared keyboard driver and focus loss unhooks it. The helper dialogs, the active
 * sequence target and the modified flag all live in config, so other code sees the same state.
 */
package BrivoLor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * Key sequence editor panel. It has a control sub-panel and the keyboard simulator panel.
 */
@SuppressWarnings("serial")
public class SequenceEditorPanel extends JPanel implements FocusListener {

	// data
	protected PrankConfigMain config = null;
	protected UndoAction undoAction = null;
	protected RedoAction redoAction = null;
	protected UndoManager undoManager = null;
	protected Hashtable keyTable = null;
	/**
	 * Read-only display of the buffer's sequence text. Its background is set to white while the
	 * panel has focus and to light gray when focus is lost.
	 */
	protected JTextArea textArea = null;
	protected JButton clearAllButton = null;
	protected JButton clearLastButton = null;
	protected JButton saveButton = null;
	protected JCheckBox virtualKeysCheckBox = null;
	protected JCheckBox extraCheckBox = null;
	/**
	 * Item that Save writes to. It may be null, and then keyEntry is null too, so Save, Clear All
	 * and Clear Last all return at once.
	 */
	protected KeySequenceTarget keyItem = null;
	/**
	 * Used as the parent of the helper dialogs when it is a JDialog. closeKeyWindows casts it to
	 * JDialog without a check.
	 */
	protected Object owner = null;
	/**
	 * Working buffer that the key buttons, the key listener and the helper dialogs all write into.
	 * It exists only when keyItem is non-null.
	 */
	protected KeyBuffer keyEntry = null;
	/**
	 * Component that receives the saved sequence text. In mode 1 it is the panel's own text area,
	 * so Save refreshes the display itself.
	 */
	protected JTextComponent textTarget = null;
	/**
	 * Selects both the save target and what happens after a save: mode 1 copies the sequence to a
	 * linked PF key, and mode 2 closes the editor's windows.
	 */
	protected int displayMode = 0;
	protected JPanel controlPanel = null;
	protected JLabel titleLabel = null;
	protected KeyDefineThread keyListener = null;
	/**
	 * A single listener instance, added to the text area, to each container panel and to this
	 * panel.
	 */
	protected FocusOnClickListener mouseHandler = null;
	/**
	 * These container panels are fields because the constructor gives them the mouse handler first
	 * and createKeyboardPanel fills them later. That method adds into them rather than creating
	 * new ones.
	 */
	protected JPanel topRowPanel = null;
	protected JPanel secondRowPanel = null;
	protected JPanel thirdRowPanel = null;
	protected JPanel mainKeysPanel = null;
	protected JPanel topKeypadPanel = null;
	protected JPanel leftColumnPanel = null;
	protected JPanel rightColumnPanel = null;
	protected JPanel middleRowPanel = null;
	protected JPanel lowerLeftPanel = null;
	protected JPanel lowerRightPanel = null;
	protected JPanel lowerRowPanel = null;
	protected JPanel sideKeysPanel = null;
	protected JPanel keypadColumnPanel = null;
	protected JPanel keyboardRowPanel = null;
	protected JPanel outerPanel = null;
	/**
	 * Its state is copied to and from config.showMakeBreak, so the setting is shared with other
	 * code that reads config.
	 */
	protected JCheckBox makeBreakCheckBox = null;
	protected JCheckBox posKeysCheckBox = null;

	/** 
	 * Constructor.
	 * @param config An instance configuration manager.
	 * @param mode Display mode.
	 * @param textComp The text component of which the sequence is to be input.
	 * @param keyItem A key object the configuration data of which is to be edited. It may be null.
	 * @param owner The owner of this window.
	 */
	public SequenceEditorPanel(PrankConfigMain config, int mode, JTextComponent textComp, KeySequenceTarget keyItem, Object owner) {
		this.config = config;
		// Default target. The mode switch below may replace it with the text area.
		textTarget = textComp;
		this.owner = owner;
		undoManager = new UndoManager();
		keyTable = new Hashtable();
		textArea = new JTextArea();

		displayMode = mode;

		// Must exist before the panels are created, because each panel gets this same handler just
		// below.
		mouseHandler = new FocusOnClickListener(this);
		textArea.addMouseListener(mouseHandler);

		// Mode 1 saves into the local text area. Mode 2 and any other value keep textComp as the
		// target.
		switch(displayMode) {
		    // text field mode
		case 1:
			textTarget = textArea;
			break;

		    // text component mode
		case 2:
			textTarget = textComp;
			break;

		default:
			break;
		}

		this.keyItem = keyItem;

		// With a null item no buffer is made, and the null is later passed on to the key listener,
		// the key buttons and config.sequenceTarget.
		if(keyItem != null) {
			keyEntry = new KeyBuffer(keyItem);
		}
		else {
			keyEntry = null;
		}

		JPanel keyboardPanel = null;    // main key panel

		topRowPanel = new JPanel();
		secondRowPanel = new JPanel();
		thirdRowPanel = new JPanel();

		mainKeysPanel = new JPanel();
		topKeypadPanel = new JPanel();
		leftColumnPanel = new JPanel();
		rightColumnPanel = new JPanel();
		middleRowPanel = new JPanel();
		lowerLeftPanel = new JPanel();
		lowerRightPanel = new JPanel();
		lowerRowPanel = new JPanel();
		sideKeysPanel = new JPanel();
		keypadColumnPanel = new JPanel();
		keyboardRowPanel = new JPanel();
		outerPanel = new JPanel();

		// Adding the handler to every container lets a press on empty space inside the keyboard
		// reach it as well as a press on the text area.
		topRowPanel.addMouseListener(mouseHandler);
		secondRowPanel.addMouseListener(mouseHandler);
		thirdRowPanel.addMouseListener(mouseHandler);

		mainKeysPanel.addMouseListener(mouseHandler);
		topKeypadPanel.addMouseListener(mouseHandler);
		leftColumnPanel.addMouseListener(mouseHandler);
		rightColumnPanel.addMouseListener(mouseHandler);
		middleRowPanel.addMouseListener(mouseHandler);
		lowerLeftPanel.addMouseListener(mouseHandler);
		lowerRightPanel.addMouseListener(mouseHandler);
		lowerRowPanel.addMouseListener(mouseHandler);
		sideKeysPanel.addMouseListener(mouseHandler);
		keypadColumnPanel.addMouseListener(mouseHandler);

		keyboardRowPanel.addMouseListener(mouseHandler);
		outerPanel.addMouseListener(mouseHandler);

		// A vertical BoxLayout ignores the BorderLayout constraints used in the add calls below,
		// so the order of the adds sets placement: the keyboard goes on top and the control panel
		// below it.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Each layout method can change shared keys in config before building. For example, layout
		// 3 fills slots 45 and 56, while layout 1 and any unknown value build the US panel.
		switch(config.keyboardLayout) {
		case 1: // USA
			keyboardPanel = createUSPanel("US");
			break;

		case 2: // France
			keyboardPanel = createFrenchPanel("French");
			break;

		case 3: // Brazil
			
			keyboardPanel = createBrazilianPanel("Brazilian");
			break;

		case 4: // Germany
			keyboardPanel = createGermanPanel("German");
			break;

		case 5: // Spain
			keyboardPanel = createSpanishPanel("Spanish");
			break;

		case 6: // Italy
			keyboardPanel = createItalianPanel("Italian");
			break;

		case 7: // UK
			keyboardPanel = createUKPanel("UK");
			break;

		case 8: // Canada
			keyboardPanel = createCanadianPanel("Canadian");
			break;

		case 9: // Denmark
			keyboardPanel = createDanishPanel("Danish");
			break;

		case 10: // Sweden
			keyboardPanel = createSwedishPanel("Swedish");
			break;

		case 11: // Turkey
			keyboardPanel = createTurkishPanel("Turkish");
			break;

		case 12: // Finland
			keyboardPanel = createFinnishPanel("Finnish");
			break;

		case 13: // Norway
			keyboardPanel = createNorwegianPanel("Norwegian");
			break;

		default:
			keyboardPanel = createUSPanel("US");
		}
		// Must run after the layout method, because that method can put new KeyButton objects into
		// slots 45 and 56. Binding earlier would leave those new buttons unbound.
		applyKeyFilters();

		// control panel with display and buttons
		controlPanel = createControlPanel();
		controlPanel.addMouseListener(mouseHandler);

		// Keyboard first, then the control panel, which gives the top-to-bottom order in the
		// vertical box.
		add(keyboardPanel, BorderLayout.NORTH);
		add(controlPanel, BorderLayout.CENTER);

		// The key listener writes into the same text area and buffer as the on-screen buttons, so
		// physical and simulated input end up in one sequence.
		keyListener = new KeyDefineThread(config, textArea, keyEntry);
		addKeyListener(keyListener);
		addMouseListener(mouseHandler);
		addFocusListener(this);

		// Shows the item's existing sequence. With no item the text area stays empty until a key
		// is entered.
		if(keyEntry != null) {
			textArea.setText(keyEntry.getSequenceText());
		}
		
		// Publishes the buffer, or null when there is no item, as the current target through the
		// shared config.
		config.sequenceTarget = keyEntry;
		requestDefaultFocus();
	}

	/**
	 * Applies key filters to this keyboard simulator.
	 */
	protected void applyKeyFilters() {
		// Null slots are skipped. These are keys that the chosen layout does not use, such as 14,
		// 29, 45 or 56.
		for(int i = 0; i < config.keyButtons.length; i++) {
			if(config.keyButtons[i] != null) {
				config.keyButtons[i].bindTarget(this, textArea, keyEntry);
			}
		}
		// The QWERTY-row end key is bound by its own call, next to the array loop.
		config.qwertyRowEndKey.bindTarget(this, textArea, keyEntry);
	}

	/**
	 * Creates control panel including display backed by text area.
	 * @return A reference to created panel.
	 */
	private JPanel createControlPanel() {

		// One border object is shared by the three buttons.
		Border border = BorderFactory.createRaisedBevelBorder();
		// Preferred, minimum and maximum sizes are all set to the same value, so box layouts
		// cannot stretch or shrink the buttons.
		Dimension dim = new Dimension(75, 20);
		clearAllButton = new JButton("Clear All");
		clearAllButton.setBorder(border);
		clearAllButton.setPreferredSize(dim);
		clearAllButton.setMinimumSize(dim);
		clearAllButton.setMaximumSize(dim);

		// Acts on a mouse press of the left button only, not on an action event, so keyboard
		// activation of the button does nothing here.
		clearAllButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if(e.getButton() != MouseEvent.BUTTON1 || keyEntry == null) {
					return;
				}
				keyEntry.clear();
				textArea.setText("/* empty */");
				config.showMessage("Content of " + keyEntry.getName() + " is removed");
				// After the buffer is emptied, release is called on every modifier key and on each
				// entry of config.toggleKeys.
				config.leftShiftKey.release();
				config.rightShiftKey.release();
				config.leftCtrlKey.release();
				config.leftWinKey.release();
				config.leftAltKey.release();
				config.rightAltKey.release();
				config.rightWinKey.release();
				config.menuKey.release();
				config.rightCtrlKey.release();

				// release all toggle keys
				for(int i = 0; i < config.toggleKeys.length; i++) {
					config.toggleKeys[i].release();
				}
			}
		});

		clearLastButton = new JButton("Clear Last");
		clearLastButton.setBorder(border);
		clearLastButton.setPreferredSize(dim);
		clearLastButton.setMinimumSize(dim);
		clearLastButton.setMaximumSize(dim);

		clearLastButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if(e.getButton() != MouseEvent.BUTTON1 || keyEntry == null) {
					return;
				}
				// Drops the last entry from the buffer and redraws the text from what remains.
				keyEntry.removeLastSequence();
				textArea.setText(keyEntry.getSequenceText());
				config.showMessage("Last input of " + keyEntry.getName() + " is removed");
			}
		});

		Dimension dim2 = new Dimension(150, 20);
		saveButton = new JButton("Save");
		saveButton.setBorder(border);
		saveButton.setPreferredSize(dim2);
		saveButton.setMinimumSize(dim2);
		saveButton.setMaximumSize(dim2);

		saveButton.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				if(e.getButton() != MouseEvent.BUTTON1 || keyEntry == null) {
					return;
				}

				// every key code with the high bit set must pair with one without it
				byte[] seq = keyEntry.getSequence();
				// Counts key codes with a nonzero sign: a byte with the high bit set counts -1,
				// any other nonzero byte counts +1, and zero bytes are skipped. Masking with 0x80
				// gives 128 or 0 after int promotion, so the test works on signed bytes. For
				// example, {0x2A, 0x1E, 0x9E} sums to +1 and is rejected, while {0x1E, 0x9E} sums
				// to 0. Only the totals are compared, so a break code placed before its make code
				// also sums to 0.
				int count = 0;
				for(int i = 0; i < seq.length; i++) {
					if(seq[i] == 0) {
						continue;
					}
					if((seq[i] & 0x80) > 0) {
						count--;
					}
					else {
						count++;
					}
				}
				if(count != 0) {
					JOptionPane.showMessageDialog(config, "Incomplete key make/break key pair", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

				// keyItem is non-null here, because keyEntry is only created when keyItem is
				// non-null and the handler has already returned on a null keyEntry.
				keyItem.setSequence(keyEntry.getSequence());
				textTarget.setText(keyEntry.getSequenceText());
				config.modified = true;
				// In mode 1 the item is cast to PfKeyButton. Positions 1, 2, 16 and 32 also copy
				// the sequence into the linked PF key, for example position 16 writes to
				// config.pfKeys[kitem.nextOn16]. Any other position copies nothing more.
				switch(displayMode) {
				case 1:
					PfKeyButton kitem = (PfKeyButton)keyItem;
					if(kitem.getPosition() == 1) {
						config.pfKeys[kitem.nextOn1].setSequence(keyEntry.getSequence());
					}
					else if(kitem.getPosition() == 2) {
						config.pfKeys[kitem.nextOn2].setSequence(keyEntry.getSequence());
					}
					else if(kitem.getPosition() == 16) {
						config.pfKeys[kitem.nextOn16].setSequence(keyEntry.getSequence());
					}
					else if(kitem.getPosition() == 32) {
						config.pfKeys[kitem.nextOn32].setSequence(keyEntry.getSequence());
					}
					break;

				// Closes both helper dialogs and the owner dialog, then clears
				// config.activeEditor.
				case 2:
					closeKeyWindows();
					break;
				}

				// The message is shown after the mode-specific work, and in mode 2 that work has
				// already disposed the owner dialog.
				config.showMessage("Content of " + keyItem.getName() + " is saved");
			}
		});

		// create check box for make/break support
		Dimension dim3 = new Dimension(180, 20);

		// create make/break
		makeBreakCheckBox = new JCheckBox("Show Make/Break");
		// Starts from the shared setting. Each change event writes the checkbox state back to
		// config and, when a buffer exists, reloads the text area from it.
		makeBreakCheckBox.setEnabled(true);
		makeBreakCheckBox.setSelected(config.showMakeBreak);
		makeBreakCheckBox.setBorder(BorderFactory.createLoweredBevelBorder());
		// Swing fires change events on rollover and press as well as on selection, so this handler
		// runs often. It only copies the state and redraws, which is harmless to repeat.
		makeBreakCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ev) {
				config.showMakeBreak = makeBreakCheckBox.isSelected();
				if (keyEntry != null) {
					textArea.setText(keyEntry.getSequenceText());
				}
			}
		});

		// create virtual keys window control
		virtualKeysCheckBox = new JCheckBox("Show Virtual Keys");
		virtualKeysCheckBox.setBorder(border);
		virtualKeysCheckBox.setPreferredSize(dim3);
		virtualKeysCheckBox.setMinimumSize(dim3);
		virtualKeysCheckBox.setMaximumSize(dim3);
		virtualKeysCheckBox.setBorder(BorderFactory.createLoweredBevelBorder());

		// Both branches test the current dialog field in config, so the extra change events from
		// hover or press neither open a second dialog nor close an already closed one.
		virtualKeysCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ev) {
				if(config.virtualKeyDialog != null && !virtualKeysCheckBox.isSelected()) {
					// hide virtual keypad dialog
					config.virtualKeyDialog.dispose();
					config.virtualKeyDialog = null;
				}
				// The dialog is stored in config, so closeKeyWindows and other code holding config
				// can dispose it later.
				if(virtualKeysCheckBox.isSelected() && config.virtualKeyDialog == null) {
					// show virtual keypad dialog
					if(owner instanceof JDialog) {
						config.virtualKeyDialog = new VirtualKeyDialog(config, (JDialog)owner, textArea, keyEntry);
					}
					else {
						config.virtualKeyDialog = new VirtualKeyDialog(config, textArea, keyEntry);
					}
					config.showMessage("Virtual key list window is open");
				}
			}
		});

		// create NANPOS/POS input key window control
		posKeysCheckBox = new JCheckBox("Show POS Keys");
		posKeysCheckBox.setBorder(border);
		posKeysCheckBox.setPreferredSize(dim3);
		posKeysCheckBox.setMinimumSize(dim3);
		posKeysCheckBox.setMaximumSize(dim3);
		posKeysCheckBox.setBorder(BorderFactory.createLoweredBevelBorder());

		// Same open and close pattern as the virtual keys box, but for config.posKeyDialog and
		// KeyInputDialog.
		posKeysCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if(config.posKeyDialog != null && !posKeysCheckBox.isSelected()) {
					// hide NANPOS/POS key panel
					config.posKeyDialog.dispose();
					config.posKeyDialog = null;
				}
				if(posKeysCheckBox.isSelected() && config.posKeyDialog == null) {
					// show NANPOS/POS key panel
					if(owner instanceof JDialog) {
						config.posKeyDialog = new KeyInputDialog(config, (JDialog)owner, textArea, keyEntry);
					}
					else {
						config.posKeyDialog = new KeyInputDialog(config, textArea, keyEntry);
					}
					config.showMessage("NANPOS key list window is open");
				}
			}
		});

		// create button panel
		JPanel buttonPanel = new JPanel();
		// Stacks three rows: Save alone, then Clear Last and Clear All side by side, then the
		// make/break checkbox.
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		
		Box box = new Box(BoxLayout.X_AXIS);
		box.add(saveButton);
		buttonPanel.add(box);

		box = new Box(BoxLayout.X_AXIS);
		box.add(clearLastButton);
		box.add(clearAllButton);
		buttonPanel.add(box);

		// add check boxes
		box = new Box(BoxLayout.X_AXIS);
		box.add(makeBreakCheckBox);
		buttonPanel.add(box);
		buttonPanel.setBorder(new EmptyBorder(new Insets(2, 2, 2, 2)));

		// Not editable, so text reaches the area only through setText calls driven by the key
		// buttons, the key listener and the control buttons.
		textArea.setFont(new Font("Serif", Font.BOLD | Font.ITALIC, 14));
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		Border b = BorderFactory.createLoweredBevelBorder();
		textArea.setBorder(b);
		textArea.setEditable(false);

		// The scroll pane is fixed at 60 px high. Because it sits in the BorderLayout center, it
		// takes all width left over by the 180 px button panel on the east, so the 10 px preferred
		// width has no effect.
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setPreferredSize(new Dimension(10, 60));
		scrollPane.setMaximumSize(new Dimension(10, 60));
		scrollPane.setMinimumSize(new Dimension(10, 60));
		scrollPane.setSize(new Dimension(10, 60));
		buttonPanel.setPreferredSize(new Dimension(180, 60));
		buttonPanel.setMaximumSize(new Dimension(180, 60));
		buttonPanel.setMinimumSize(new Dimension(180, 60));
		buttonPanel.setSize(new Dimension(180, 60));
		scrollPane.revalidate();
		scrollPane.repaint();
		buttonPanel.revalidate();
		buttonPanel.repaint();

		// Titled container: the display in the center, the buttons on the east and the two dialog
		// checkboxes along the south.
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Control and Display Panel"));
		panel.add(scrollPane, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.EAST);
		box = new Box(BoxLayout.X_AXIS);
		box.add(virtualKeysCheckBox);
		box.add(posKeysCheckBox);
		panel.add(box, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Closes the virtual keys window and POS key input window if they are active.
	 */
	protected void closeKeyWindows() {
		// Each dialog field is disposed and set to null only if it is set. The owner is then cast
		// to JDialog and disposed, so calling this method with any other kind of owner throws
		// ClassCastException.
		if(config.virtualKeyDialog != null) {
			config.virtualKeyDialog.dispose();
			config.virtualKeyDialog = null;
		}

		if(config.posKeyDialog != null) {
			config.posKeyDialog.dispose();
			config.posKeyDialog = null;
		}

		((JDialog)owner).dispose();
		// discard ownership
		config.activeEditor = null;
	}

	/**
	 * Puts new KeyButton objects into slots 45 and 56 and makes both Shift keys 39 px wide. These
	 * changes are written into the shared config and stay there after this panel is built.
	 */
	private JPanel createBrazilianPanel(String title) {
		// adjust minor keys to be brazilian style
		config.keyButtons[45] = new KeyButton(config, config.keyImagePath + "kbd_45", 45, null, null);
		config.keyButtons[56] = new KeyButton(config, config.keyImagePath + "kbd_56", 56, null, null);
		config.leftShiftKey.setKeySize(39, 24);
		config.rightShiftKey.setKeySize(39, 24);

		return createKeyboardPanel(title);
	}

	/**
	 * Fills slot 45 only, with a 39 px left Shift and a 65 px right Shift. The French, German,
	 * Spanish, Turkish, Finnish, Norwegian, UK, Danish and Swedish methods do the same.
	 */
	private JPanel createCanadianPanel(String title) {
		// adjust minor keys to be canadian style
		config.keyButtons[45] = new KeyButton(config, config.keyImagePath + "kbd_45", 45, null, null);
		config.leftShiftKey.setKeySize(39, 24);
		config.rightShiftKey.setKeySize(65, 24);

		return createKeyboardPanel(title);
	}

	private JPanel createFrenchPanel(String title) {
		// adjust minor keys to be french style
		config.keyButtons[45] = new KeyButton(config, config.keyImagePath + "kbd_45", 45, null, null);
		config.leftShiftKey.setKeySize(39, 24);
		config.rightShiftKey.setKeySize(65, 24);

		return createKeyboardPanel(title);
	}

	private JPanel createGermanPanel(String title) {
		// adjust minor keys to be German style
		config.keyButtons[45] = new KeyButton(config, config.keyImagePath + "kbd_45", 45, null, null);
		config.leftShiftKey.setKeySize(39, 24);
		config.rightShiftKey.setKeySize(65, 24);

		return createKeyboardPanel(title);
	}

	private JPanel createItalianPanel(String title) {
		// adjust minor keys to be Italian style
		config.keyButtons[45] = new KeyButton(config, config.keyImagePath + "kbd_45", 45, null, null);
		// Italian is the only layout here that fills slot 45 and also gives both Shift keys a
		// width of 65.
		config.leftShiftKey.setKeySize(65, 24);
		config.rightShiftKey.setKeySize(65, 24);

		return createKeyboardPanel(title);
	}

	private JPanel createSpanishPanel(String title) {
		// adjust minor keys to be Spanish style
		config.keyButtons[45] = new KeyButton(config, config.keyImagePath + "kbd_45", 45, null, null);
		config.leftShiftKey.setKeySize(39, 24);
		config.rightShiftKey.setKeySize(65, 24);

		return createKeyboardPanel(title);
	}

	private JPanel createTurkishPanel(String title) {
		// adjust minor keys to be Turkish style
		config.keyButtons[45] = new KeyButton(config, config.keyImagePath + "kbd_45", 45, null, null);
		config.leftShiftKey.setKeySize(39, 24);
		config.rightShiftKey.setKeySize(65, 24);

		return createKeyboardPanel(title);
	}

	private JPanel createFinnishPanel(String title) {
		// adjust minor keys to be Finnish style
		config.keyButtons[45] = new KeyButton(config, config.keyImagePath + "kbd_45", 45, null, null);
		config.leftShiftKey.setKeySize(39, 24);
		config.rightShiftKey.setKeySize(65, 24);

		return createKeyboardPanel(title);
	}

	private JPanel createNorwegianPanel(String title) {
		// adjust minor keys to be Norwegian style
		config.keyButtons[45] = new KeyButton(config, config.keyImagePath + "kbd_45", 45, null, null);
		config.leftShiftKey.setKeySize(39, 24);
		config.rightShiftKey.setKeySize(65, 24);

		return createKeyboardPanel(title);
	}

	private JPanel createUKPanel(String title) {
		// adjust minor keys to be UK style
		config.keyButtons[45] = new KeyButton(config, config.keyImagePath + "kbd_45", 45, null, null);
		config.leftShiftKey.setKeySize(39, 24);
		config.rightShiftKey.setKeySize(65, 24);

		return createKeyboardPanel(title);
	}

	private JPanel createDanishPanel(String title) {
		// adjust minor keys to be Danish style
		config.keyButtons[45] = new KeyButton(config, config.keyImagePath + "kbd_45", 45, null, null);
		config.leftShiftKey.setKeySize(39, 24);
		config.rightShiftKey.setKeySize(65, 24);

		return createKeyboardPanel(title);
	}

	private JPanel createSwedishPanel(String title) {
		// adjust minor keys to be Swedish style
		config.keyButtons[45] = new KeyButton(config, config.keyImagePath + "kbd_45", 45, null, null);
		config.leftShiftKey.setKeySize(39, 24);
		config.rightShiftKey.setKeySize(65, 24);

		return createKeyboardPanel(title);
	}

	/**
	 * Sets only the two Shift widths to 65. It does not clear slots 45 or 56, so whatever a
	 * previous layout put there remains in config.
	 */
	private JPanel createUSPanel(String title) {
		// adjust minor keys to be US style
		config.leftShiftKey.setKeySize(65, 24);
		config.rightShiftKey.setKeySize(65, 24);

		return createKeyboardPanel(title);
	}

	private JPanel createKeyboardPanel(String title) {
		JPanel panel = null;
		// Seven boxes are made here and then recreated twice more. Each keyboard section fills its
		// own fresh set, because a Swing component can only have one parent at a time.
		Box[] boxes = new Box[7];
		for(int i = 0; i < boxes.length; i++) {
			boxes[i] = new Box(BoxLayout.X_AXIS);
		}

		// main keys panel
		int row = 0;
		// Row 0 holds key 110 and F1 to F12 in groups of four, separated by fixed gaps of 18, 15
		// and 15 px. The trailing glue pushes the keys to the left.
		boxes[row].add(config.keyButtons[110]);
		boxes[row].add(Box.createRigidArea(new Dimension(18, 24)));
		boxes[row].add(config.f1Key);
		boxes[row].add(config.f2Key);
		boxes[row].add(config.f3Key);
		boxes[row].add(config.f4Key);
		boxes[row].add(Box.createRigidArea(new Dimension(15, 24)));
		boxes[row].add(config.f5Key);
		boxes[row].add(config.f6Key);
		boxes[row].add(config.f7Key);
		boxes[row].add(config.f8Key);
		boxes[row].add(Box.createRigidArea(new Dimension(15, 24)));
		boxes[row].add(config.f9Key);
		boxes[row].add(config.f10Key);
		boxes[row].add(config.f11Key);
		boxes[row].add(config.f12Key);
		boxes[row].add(Box.createHorizontalGlue());
		row++; // second row

		boxes[row].add(config.keyButtons[1]);
		boxes[row].add(config.keyButtons[2]);
		boxes[row].add(config.keyButtons[3]);
		boxes[row].add(config.keyButtons[4]);
		boxes[row].add(config.keyButtons[5]);
		boxes[row].add(config.keyButtons[6]);
		boxes[row].add(config.keyButtons[7]);
		boxes[row].add(config.keyButtons[8]);
		boxes[row].add(config.keyButtons[9]);
		boxes[row].add(config.keyButtons[10]);
		boxes[row].add(config.keyButtons[11]);
		boxes[row].add(config.keyButtons[12]);
		boxes[row].add(config.keyButtons[13]);
		// Optional slots are tested for null so that layouts without these keys still build.
		// Unconditional slots must be non-null, or Box.add throws.
		if(config.keyButtons[14] != null) { // key 14 exists only on some layouts
			boxes[row].add(config.keyButtons[14]);
		}
		boxes[row].add(config.keyButtons[15]);
		boxes[row].add(Box.createHorizontalGlue());
		row++; // third row

		boxes[row].add(config.keyButtons[16]);
		boxes[row].add(config.keyButtons[17]);
		boxes[row].add(config.keyButtons[18]);
		boxes[row].add(config.keyButtons[19]);
		boxes[row].add(config.keyButtons[20]);
		boxes[row].add(config.keyButtons[21]);
		boxes[row].add(config.keyButtons[22]);
		boxes[row].add(config.keyButtons[23]);
		boxes[row].add(config.keyButtons[24]);
		boxes[row].add(config.keyButtons[25]);
		boxes[row].add(config.keyButtons[26]);
		boxes[row].add(config.keyButtons[27]);
		boxes[row].add(config.keyButtons[28]);
		if(config.keyButtons[29] != null) {
			boxes[row].add(config.keyButtons[29]);
		}
		boxes[row].add(config.qwertyRowEndKey);
		boxes[row].add(Box.createHorizontalGlue());
		row++; // fourth row

		boxes[row].add(config.keyButtons[30]);
		boxes[row].add(config.keyButtons[31]);
		boxes[row].add(config.keyButtons[32]);
		boxes[row].add(config.keyButtons[33]);
		boxes[row].add(config.keyButtons[34]);
		boxes[row].add(config.keyButtons[35]);
		boxes[row].add(config.keyButtons[36]);
		boxes[row].add(config.keyButtons[37]);
		boxes[row].add(config.keyButtons[38]);
		boxes[row].add(config.keyButtons[39]);
		boxes[row].add(config.keyButtons[40]);
		boxes[row].add(config.keyButtons[41]);
		boxes[row].add(config.keyButtons[42]);
		boxes[row].add(config.homeRowEndKey);
		boxes[row].add(Box.createHorizontalGlue());
		row++; // fifth row

		boxes[row].add(config.leftShiftKey);
		// Slot 45 sits between the left Shift and the letters and is filled by every layout method
		// except the US one.
		if(config.keyButtons[45] != null) {
			boxes[row].add(config.keyButtons[45]);
		}
		boxes[row].add(config.keyButtons[46]);
		boxes[row].add(config.keyButtons[47]);
		boxes[row].add(config.keyButtons[48]);
		boxes[row].add(config.keyButtons[49]);
		boxes[row].add(config.keyButtons[50]);
		boxes[row].add(config.keyButtons[51]);
		boxes[row].add(config.keyButtons[52]);
		boxes[row].add(config.keyButtons[53]);
		boxes[row].add(config.keyButtons[54]);
		boxes[row].add(config.keyButtons[55]);
		if(config.keyButtons[56] != null) {
			boxes[row].add(config.keyButtons[56]);
		}
		boxes[row].add(config.rightShiftKey);
		boxes[row].add(Box.createHorizontalGlue());
		row++; // sixth row

		boxes[row].add(config.leftCtrlKey);
		boxes[row].add(config.leftWinKey);
		boxes[row].add(config.leftAltKey);
		boxes[row].add(config.keyButtons[61]);
		boxes[row].add(config.rightAltKey);
		boxes[row].add(config.rightWinKey);
		boxes[row].add(config.menuKey);
		boxes[row].add(config.rightCtrlKey);
		boxes[row].add(Box.createHorizontalGlue());

		BoxLayout boxLayout = new BoxLayout(mainKeysPanel, BoxLayout.Y_AXIS);
		mainKeysPanel.setLayout(boxLayout);
		// Adds rows 0 to 5 with a 6 px spacer after the function row and another at the bottom.
		// boxes[6] is not used in this section.
		for(int i = 0; i < 6; i++) {
			if(i == 1) {
				mainKeysPanel.add(Box.createRigidArea(new Dimension(26, 6)));
			}
			mainKeysPanel.add(boxes[i]);
		}
		mainKeysPanel.add(Box.createRigidArea(new Dimension(26, 6)));
		// The maximum size caps this section so the outer BoxLayout does not stretch it beyond 416
		// by 240.
		mainKeysPanel.setMaximumSize(new Dimension(416, 240));

		// side keys panel
		for(int i = 0; i < boxes.length; i++) {
			boxes[i] = new Box(BoxLayout.X_AXIS);
		}

		// Side section: a row of keys 124 to 126, a 6 px gap, two rows of three keys, a 24 px gap,
		// the up arrow, then the left, down and right arrows.
		boxLayout = new BoxLayout(sideKeysPanel, BoxLayout.Y_AXIS);
		sideKeysPanel.setLayout(boxLayout);

		// start side key box items
		// row 0
		boxes[0].add(config.keyButtons[124]);
		boxes[0].add(config.keyButtons[125]);
		boxes[0].add(config.keyButtons[126]);
		boxes[0].add(Box.createHorizontalGlue());

		// row 1
		boxes[1].add(config.keyButtons[75]);
		boxes[1].add(config.keyButtons[80]);
		boxes[1].add(config.keyButtons[85]);
		boxes[1].add(Box.createHorizontalGlue());

		// row 2
		boxes[2].add(config.keyButtons[76]);
		boxes[2].add(config.keyButtons[81]);
		boxes[2].add(config.keyButtons[86]);
		boxes[2].add(Box.createHorizontalGlue());

		// up arrow row
		Box gapBox = new Box(BoxLayout.X_AXIS);
		// The 26 px areas on each side of the up arrow place it over the middle of the three arrow
		// keys below it.
		gapBox.add(Box.createRigidArea(new Dimension(26, 24)));
		gapBox.add(config.upArrowKey);
		gapBox.add(Box.createRigidArea(new Dimension(26, 24)));
		gapBox.add(Box.createHorizontalGlue());

		// row 4
		Box arrowBox = new Box(BoxLayout.X_AXIS);
		arrowBox.add(config.leftArrowKey);
		arrowBox.add(config.downArrowKey);
		arrowBox.add(config.rightArrowKey);
		arrowBox.add(Box.createHorizontalGlue());

		sideKeysPanel.add(boxes[0]);
		sideKeysPanel.add(Box.createRigidArea(new Dimension(26, 6)));
		sideKeysPanel.add(boxes[1]);
		sideKeysPanel.add(boxes[2]);
		sideKeysPanel.add(Box.createRigidArea(new Dimension(26, 24)));
		sideKeysPanel.add(gapBox);
		sideKeysPanel.add(arrowBox);
		sideKeysPanel.add(Box.createRigidArea(new Dimension(26, 6)));
		sideKeysPanel.setMaximumSize(new Dimension(416, 240));

		// numeric keypad panel
		for(int i = 0; i < boxes.length; i++) {
			boxes[i] = new Box(BoxLayout.X_AXIS);
		}

		row = 0;
		// Keypad top row of four keys. Only boxes 2 to 6 are used in this section.
		boxes[2].add(config.keyButtons[90]);
		boxes[2].add(config.keyButtons[95]);
		boxes[2].add(config.keyButtons[100]);
		boxes[2].add(config.keyButtons[105]);
		boxes[2].add(Box.createHorizontalGlue());

		topKeypadPanel.setLayout(new BoxLayout(topKeypadPanel, BoxLayout.Y_AXIS));
		topKeypadPanel.add(boxes[2]);

		// Two rows of three keys form the left column. Key 106 forms the right column beside them,
		// and both columns sit in one horizontal panel.
		boxes[3].add(config.keyButtons[91]);
		boxes[3].add(config.keyButtons[96]);
		boxes[3].add(config.keyButtons[101]);

		boxes[4].add(config.keyButtons[92]);
		boxes[4].add(config.keyButtons[97]);
		boxes[4].add(config.keyButtons[102]);

		leftColumnPanel.setLayout(new BoxLayout(leftColumnPanel, BoxLayout.Y_AXIS));
		leftColumnPanel.add(boxes[3]);
		leftColumnPanel.add(boxes[4]);

		rightColumnPanel.setLayout(new BoxLayout(rightColumnPanel, BoxLayout.Y_AXIS));
		rightColumnPanel.add(config.keyButtons[106]);

		middleRowPanel.setLayout(new BoxLayout(middleRowPanel, BoxLayout.X_AXIS));
		middleRowPanel.add(leftColumnPanel);
		middleRowPanel.add(rightColumnPanel);
		middleRowPanel.add(Box.createHorizontalGlue());

		// lower part of the keypad
		boxes[5].add(config.keyButtons[93]);
		// The lower block works the same way: two rows (three keys, then two) on the left, and key
		// 108 alone on the right.
		boxes[5].add(config.keyButtons[98]);
		boxes[5].add(config.keyButtons[103]);

		boxes[6].add(config.keyButtons[99]);
		boxes[6].add(config.keyButtons[104]);

		lowerLeftPanel.setLayout(new BoxLayout(lowerLeftPanel, BoxLayout.Y_AXIS));
		lowerLeftPanel.add(boxes[5]);
		lowerLeftPanel.add(boxes[6]);

		lowerRightPanel.setLayout(new BoxLayout(lowerRightPanel, BoxLayout.Y_AXIS));
		lowerRightPanel.add(config.keyButtons[108]);

		lowerRowPanel.setLayout(new BoxLayout(lowerRowPanel, BoxLayout.X_AXIS));
		lowerRowPanel.add(lowerLeftPanel);
		lowerRowPanel.add(lowerRightPanel);
		lowerRowPanel.add(Box.createHorizontalGlue());

		// The keypad column starts with a 30 px rigid area, then stacks the top, middle and lower
		// parts, and ends with vertical glue.
		keypadColumnPanel.setLayout(new BoxLayout(keypadColumnPanel, BoxLayout.Y_AXIS));
		keypadColumnPanel.add(Box.createRigidArea(new Dimension(26, 30)));
		keypadColumnPanel.add(topKeypadPanel);
		keypadColumnPanel.add(middleRowPanel);
		keypadColumnPanel.add(lowerRowPanel);
		keypadColumnPanel.add(Box.createVerticalGlue());
		keypadColumnPanel.setMaximumSize(new Dimension(416, 240));

		// Main keys, side keys and keypad are placed left to right with 13 px gaps, and glue takes
		// up any extra width.
		keyboardRowPanel.setLayout(new BoxLayout(keyboardRowPanel, BoxLayout.X_AXIS));
		keyboardRowPanel.add(mainKeysPanel);
		keyboardRowPanel.add(Box.createRigidArea(new Dimension(13, 48)));
		keyboardRowPanel.add(sideKeysPanel);
		keyboardRowPanel.add(Box.createRigidArea(new Dimension(13, 48)));
		keyboardRowPanel.add(keypadColumnPanel);
		keyboardRowPanel.add(Box.createHorizontalGlue());

		// The title is padded with two spaces. For example, "US" gives "  US Style Keyboard
		// Simulator Panel".
		TitledBorder panelBorder = BorderFactory.createTitledBorder("  " + title + " Style Keyboard Simulator Panel");
		outerPanel.setBorder(panelBorder);
		outerPanel.setLayout(new BoxLayout(outerPanel, BoxLayout.Y_AXIS));
		outerPanel.add(keyboardRowPanel);

		// The same outerPanel field is filled and returned on every call, and the constructor
		// calls this method once.
		return outerPanel;
	}

	private boolean focusRequested = false;
	
	/**
	 * White marks the active editor. While the panel holds focus the shared keyboard driver is
	 * hooked, and focusLost unhooks it.
	 */
	public void focusGained(FocusEvent ev) {
		textArea.setBackground(Color.white);
		config.keyboardDriver.HookKeyboard();
	}

	/**
	 * Light gray marks the inactive state, and the driver is unhooked whenever focus leaves.
	 */
	public void focusLost(FocusEvent ev) {
		textArea.setBackground(Color.lightGray);
		config.keyboardDriver.unHookKeyboard();
        // recover ALT lock down
        if(KeyDefineThread.altPressed) {
            // If focus was lost while the shared static Alt flag was set, the flag is cleared and
            // focus is requested back once. A second loss with the flag already cleared does not
            // pull focus back.
            KeyDefineThread.altPressed = false;
            requestFocus();
        }
	}

	/**
	 * Swing treats a component returning true here as managing its own focus, so plain Tab and
	 * Shift+Tab are delivered to its key listeners instead of moving focus.
	 */
	@Override
	public boolean isManagingFocus() {
		return true;
	}
}
