package BrivoLor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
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

/**
 * MSR definition panel for magnetic stripe reader
 */

public class MsrConfigPanel extends JPanel implements ItemListener {

    /** Maximum number of tracks track processing, fixed to 3 */
    final protected int 	trackCount = 3;
    /** Maximum record length on each track, it's fixed */
    final protected int 	maxRecordLength = 32;

	// Buttons
	/** Reserved buttons, not used by this panel */
	protected JButton		reserveButtonA = null;
	protected JButton		reserveButtonB = null;
	
    /** Edit Button to open editor for header sequence */
    protected JButton		headerEditButton = null;
    /** Default Button to load default header sequence */
    protected JButton		headerDefaultButton = null;
    /** Edit Button to open editor for trailer sequence */
    protected JButton		trailerEditButton = null;
    /** Default Button to load default trailer sequence */
    protected JButton		trailerDefaultButton = null;
    /** button to send the track enable/disable setting to the reader */
    protected JButton		setTrackButton = null;
	
	// checkbox buttons
	/** Checkbox button to enable/disable symbol stop checking error */
	protected JCheckBox		stopCharCheckBox = null;
	/** Checkbox button to enable/disable LRC char checking error */
	protected JCheckBox		lrcCheckBox = null;
	/** Checkbox button to enable/disable track char show immediately */
	protected JCheckBox		showImmediatelyCheckBox = null;
	/** Checkbox to enable/disable the tracks */
	protected JCheckBox		trackEnabledCheckBox = null;
	/** Checkbox to enable/disable header sequence */
	protected JCheckBox		headerEnabledCheckBox = null;
	/** Checkbox to enable/disable trailer sequence */
	protected JCheckBox		terminatorEnabledCheckBox = null;
	/** Checkbox to enable/disable show upcodes */
	protected JCheckBox		showUpcodesCheckBox = null;
	
	// Panels
	/** Unused section panel */
	protected JPanel		unusedPanel = null;
	/** Panel with flow layout, not added to this panel */
	protected JPanel		flowPanel = null;
	
	/** Reference to PrankConfigMain main panel */
	protected PrankConfigMain		config = null;
	/** Reference to PrankSystem for configuration i/o */
	protected PrankSystem			prankSystem = null;
	/** Track select radio buttons to activate each track, 3 in total */
	private FormatRadioButton[]	trackButtons = null;
		
	/** Textfield to store/show header sequence */
	protected JTextArea      headerText = null;
	/** Textfield to store/show trailer sequence */
	protected JTextArea      trailerText = null;
	
	/** Selected track */
	private FormatRadioButton				currentTrack = null;
	/** Header/Trailer sequence definition frame */
	private SequenceEditorDialog			headerTrailerEditor = null;
	
	/** Track enable/disable setting byte */
	private byte	trackSettingBits = 0;
	
	// radio buttons for reader and track setting selection
	/** Adds 0x10 to the track setting if selected */
	private JRadioButton option16RadioButton = null;
	/** Spare, not used */
	private JRadioButton spareRadioButton = null;
	/** JIS-II reader, adds 0x08 to the track setting if selected */
	private JRadioButton jisIIRadioButton = null;
	/** ISO reader */
	private JRadioButton isoRadioButton = null;
	/** Adds 0x01 to the track setting if selected */
	private JRadioButton option1RadioButton = null;
	/** Spare, not used */
	private JRadioButton spareRadioButton2 = null;
	/** Adds 0x02 to the track setting if selected */
	private JRadioButton option2RadioButton = null;
	/** Spare, not used */
	private JRadioButton spareRadioButton3 = null;
	/** Adds 0x04 to the track setting if selected, unless JIS-II is selected */
	private JRadioButton option4RadioButton = null;
	/** Spare, not used */
	private JRadioButton spareRadioButton4 = null;

	// -------------------------- Constructor and Method -------------------
	
	/**
	 * Constructor for MsrConfigPanel class
	 * @param config - Reference to PrankConfigMain
	 */	
	public MsrConfigPanel(PrankConfigMain config) {
		
        Border insideBorder = null;
		this.config = config;
		prankSystem = new PrankSystem(this.config);
        
        // define common components size
        Dimension ButtonSize = new Dimension(80, 28);
		Dimension ButtonMaximumSize = new Dimension(80, 28);
        
		// set reference to MSR track button groups
		trackButtons = this.config.trackButtons;
		// attach each track button to this panel
		for (int i=0; i<trackButtons.length; i++) {
			// The track buttons belong to config and are shared with it. Each button is attached
			// to this panel before the panel uses it.
			trackButtons[i].setPanel(this);
		}

		// create border for text areas and buttons group
        Border loweredbevel = BorderFactory.createLoweredBevelBorder(); 
        Border raisedbevel = BorderFactory.createRaisedBevelBorder(); 
		ButtonGroup buttonGroup = new ButtonGroup();
		
		// add track selection radio buttons to group
		for (int i=0; i<trackCount; i++) {
			// Grouping the track buttons makes their selection exclusive. Only the first
			// trackCount buttons are grouped, so config.trackButtons must hold at least 3 entries.
			buttonGroup.add(trackButtons[i]);
		}
		
		// default will select track 1 radio button
		config.selectedTrack = trackButtons[0];
		// Track 1 must be selected before the header and trailer text areas are filled below.
		// Those areas read config.selectedTrack and would fail if it were still unset.
		config.selectedTrack.setSelected(true);
		
		// create option check boxes, all disabled
		this.stopCharCheckBox = new JCheckBox("Stop Characters Check Enabled");
		// The common option check boxes are created disabled, so they show settings without
		// letting the user change them.
		stopCharCheckBox.setEnabled(false);
		this.lrcCheckBox = new JCheckBox("LRC Char Check Enabled");
		lrcCheckBox.setEnabled(false);
		this.showImmediatelyCheckBox = new JCheckBox("Show Immeidately");
		this.showImmediatelyCheckBox.setEnabled(false);
		this.trackEnabledCheckBox = new JCheckBox("Track Enabled");
		this.trackEnabledCheckBox.setEnabled(false);
		this.headerEnabledCheckBox = new JCheckBox("Header Enabled");
		this.headerEnabledCheckBox.setEnabled(false);
		this.terminatorEnabledCheckBox = new JCheckBox("Terminator Enabled");
		this.terminatorEnabledCheckBox.setEnabled(false);
		this.showUpcodesCheckBox = new JCheckBox("Show Upcodes");
		this.showUpcodesCheckBox.setEnabled(false);
		
		// add commands buttons
		headerEditButton = new JButton("Edit");
		headerEditButton.setBorder(raisedbevel);
		// Giving preferred, maximum and minimum the same value stops BoxLayout from stretching or
		// shrinking the button. The same pattern pins the sizes of the panels and text areas
		// below.
		headerEditButton.setPreferredSize(ButtonSize);
		headerEditButton.setMaximumSize(ButtonMaximumSize);
		headerEditButton.setMinimumSize(ButtonMaximumSize);
		headerEditButton.addActionListener(new  ActionListener() {    
			public void actionPerformed( ActionEvent event ) {
				// The listener reads config.selectedTrack when the button is clicked, not when the
				// panel is built. The dialog therefore always edits the sequence of the track
				// selected at that moment.
				headerTrailerEditor = new SequenceEditorDialog(config, headerText, config.selectedTrack.header, 
						config.selectedTrack.getText() + " Header and Trailer Defining Panel");
			}
		});
		trailerEditButton = new JButton("Edit");
		trailerEditButton.setBorder(raisedbevel);
		trailerEditButton.setPreferredSize(ButtonSize);
		trailerEditButton.setMaximumSize(ButtonMaximumSize);
		trailerEditButton.setMinimumSize(ButtonMaximumSize);
		trailerEditButton.addActionListener(new  ActionListener() {    
			public void actionPerformed( ActionEvent event ) {
				headerTrailerEditor = new SequenceEditorDialog(config, trailerText, config.selectedTrack.trailer, 
						config.selectedTrack.getText() + " Header and Trailer Defining Panel");
			}
		});
		headerDefaultButton = new JButton("Default");
		headerDefaultButton.setBorder(raisedbevel);
		headerDefaultButton.setPreferredSize(ButtonSize);
		headerDefaultButton.setMaximumSize(ButtonMaximumSize);
		headerDefaultButton.setMinimumSize(ButtonMaximumSize);
		headerDefaultButton.addActionListener(new  ActionListener() {    
			public void actionPerformed( ActionEvent event ) {
				// The track's default bytes are reloaded first and then shown. Reversing these two
				// steps would show the old sequence.
				config.selectedTrack.loadHeaderBytes();
				headerText.setText(config.selectedTrack.header.getSequenceText());
			}
		});
		trailerDefaultButton = new JButton("Default");
		trailerDefaultButton.setBorder(raisedbevel);
		trailerDefaultButton.setPreferredSize(ButtonSize);
		trailerDefaultButton.setMaximumSize(ButtonMaximumSize);
		trailerDefaultButton.setMinimumSize(ButtonMaximumSize);
		trailerDefaultButton.addActionListener(new  ActionListener() {    
			public void actionPerformed( ActionEvent event ) {
				config.selectedTrack.loadTrailerBytes();
				trailerText.setText(config.selectedTrack.trailer.getSequenceText());
			}
		});
		setTrackButton = new JButton("Set");
		setTrackButton.setBorder(raisedbevel);
		setTrackButton.setPreferredSize(ButtonSize);
		setTrackButton.setMaximumSize(ButtonMaximumSize);
		setTrackButton.setMinimumSize(ButtonMaximumSize);
		// The setting byte is sent when the mouse is pressed on the Set button. It is rebuilt from
		// zero on every press, so bits from an earlier press never carry over.
		setTrackButton.addMouseListener(new  MouseAdapter() {    
			public void mousePressed( MouseEvent event ) {
				// add selected bits and send MSR enable/disable and format setting
				// command to reader
				trackSettingBits = 0;
				// Each option owns its own bit, so adding them works like a bitwise OR and can
				// never carry into another bit. The largest value is 0x1F (31), which fits the
				// byte. For example, option 1, option 2 and JIS-II give 0x01 + 0x02 + 0x08 = 0x0B.
				if (option1RadioButton.isSelected()) {
					trackSettingBits += 0x01;
				}
				if (option2RadioButton.isSelected()) {
					trackSettingBits += 0x02;
				}
				// Option 4 counts only when JIS-II is not selected. With JIS-II, options 1, 2 and
				// 4 still give 0x0B, while ISO with options 1 and 4 gives 0x05.
				if (option4RadioButton.isSelected()) {
					if (jisIIRadioButton.isSelected()) {
						trackSettingBits += 0x00;
					} else {
						trackSettingBits += 0x04;
					}
				}
				if (jisIIRadioButton.isSelected()) {
					trackSettingBits += 0x08;
				}
				if (option16RadioButton.isSelected()) {
					trackSettingBits += 0x10;
				}				
				// Only the finished byte goes to the reader, and the status message is shown after
				// the call.
				prankSystem.setMSRTrack(trackSettingBits);
				config.showMessage("MSR Track enable/disable setting");
			}
		});

		// create panel for select track buttons and commands buttons
		Dimension RButtonSize = new Dimension(120, 110);
		// add radio buttons and command buttons
		JPanel TrackSelectCBPanel = new JPanel();
		TrackSelectCBPanel.setLayout(new BoxLayout(TrackSelectCBPanel, BoxLayout.Y_AXIS));
		TrackSelectCBPanel.setPreferredSize(RButtonSize);
		TrackSelectCBPanel.setMaximumSize(RButtonSize);
		TrackSelectCBPanel.setMinimumSize(RButtonSize);
        // insideBorder is always null here. With a null border, the titled border falls back to
        // the look and feel's default border.
        TrackSelectCBPanel.setBorder(BorderFactory.createTitledBorder(insideBorder, "Track Selection"));
        for (int i=0; i<trackCount; i++) {
        	TrackSelectCBPanel.add(trackButtons[i]);
        }
		
        // add common checkbox to check panel
		JPanel CommonOptionPanel = new JPanel();
		CommonOptionPanel.setLayout(new BoxLayout(CommonOptionPanel, BoxLayout.Y_AXIS));
		CommonOptionPanel.setPreferredSize(RButtonSize);
		CommonOptionPanel.setMaximumSize(RButtonSize);
		CommonOptionPanel.setMinimumSize(RButtonSize);
        CommonOptionPanel.setBorder(BorderFactory.createTitledBorder("Common Options"));
        stopCharCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        lrcCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        showImmediatelyCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        CommonOptionPanel.add(stopCharCheckBox);
        CommonOptionPanel.add(lrcCheckBox);
        CommonOptionPanel.add(showImmediatelyCheckBox);
        
        // add text format area, check buttons, and command buttons for 
        // selected track
		Dimension TextAreaSize = new Dimension(280, 100);
		JScrollPane scrollPane = null;
		
		// add track option panel
		JPanel CheckButtonPanel = new JPanel();
		CheckButtonPanel.setLayout(new GridLayout(1,1));
		CheckButtonPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        CheckButtonPanel.setBorder(BorderFactory.createTitledBorder("Track Option"));
        CheckButtonPanel.add(trackEnabledCheckBox);
		
		// add header sequence option
		headerText = new JTextArea();    
		// The text areas are read-only and only change through the Edit dialog or a Default
		// button. That keeps the shown text in step with the track's stored sequence.
		headerText.setPreferredSize(TextAreaSize);
		headerText.setMaximumSize(TextAreaSize);
		headerText.setMinimumSize(TextAreaSize);
		headerText.setFont( new Font( "Serif", Font.BOLD | Font.ITALIC, 14 ));
        headerText.setLineWrap(true);
 		headerText.setWrapStyleWord(true);
        headerText.setBorder(loweredbevel);
        headerText.setEditable(false);
        headerText.setBackground(Color.lightGray);
        // This shows the sequence of the track selected above, which is track 1 when the panel
        // opens.
        headerText.setText(config.selectedTrack.getHeader().getSequenceText());
		
        // add trailer sequence option
		trailerText = new JTextArea();    
		trailerText.setPreferredSize(TextAreaSize);
		trailerText.setMaximumSize(TextAreaSize);
		trailerText.setMinimumSize(TextAreaSize);
		trailerText.setFont( new Font( "Serif", Font.BOLD | Font.ITALIC, 14 ));
		trailerText.setLineWrap(true);
 		trailerText.setWrapStyleWord(true);
        trailerText.setBorder(loweredbevel);
        trailerText.setEditable(false);
        trailerText.setBackground(Color.lightGray);
        trailerText.setText(config.selectedTrack.getTrailer().getSequenceText());
        
		JPanel headerRowPanel = new JPanel();
        headerRowPanel.setLayout(new BoxLayout(headerRowPanel,BoxLayout.X_AXIS));

        // The scrollPane variable is reused; each row keeps its own pane once it has been added.
        scrollPane = new JScrollPane(headerText);
        headerRowPanel.add(Box.createRigidArea(new Dimension(5, 5)));
        headerRowPanel.add(scrollPane);
        headerRowPanel.add(Box.createRigidArea(new Dimension(5, 5)));
        
        Box headerButtonBox = new Box(BoxLayout.Y_AXIS);
        // Glue above and below the buttons centres them vertically beside the text area.
        headerButtonBox.add(Box.createVerticalGlue());
        headerButtonBox.add(headerEditButton);
        headerButtonBox.add(Box.createRigidArea(new Dimension(5, 5)));
        headerButtonBox.add(headerDefaultButton);
        headerButtonBox.add(Box.createVerticalGlue());
        headerRowPanel.add(headerButtonBox);
        headerRowPanel.add(Box.createRigidArea(new Dimension(5, 5)));

        JPanel trailerRowPanel = new JPanel();
        trailerRowPanel.setLayout(new BoxLayout(trailerRowPanel,BoxLayout.X_AXIS));
        
        scrollPane = new JScrollPane(trailerText);
        trailerRowPanel.add(Box.createRigidArea(new Dimension(5, 5)));
        trailerRowPanel.add(scrollPane);
        trailerRowPanel.add(Box.createRigidArea(new Dimension(5, 5)));
        
        Box trailerButtonBox = new Box(BoxLayout.Y_AXIS);
        trailerButtonBox.add(Box.createVerticalGlue());
        trailerButtonBox.add(trailerEditButton);
        trailerButtonBox.add(Box.createRigidArea(new Dimension(5, 5)));
        trailerButtonBox.add(trailerDefaultButton);
        trailerButtonBox.add(Box.createVerticalGlue());
        trailerRowPanel.add(trailerButtonBox);
        trailerRowPanel.add(Box.createRigidArea(new Dimension(5, 5)));
        
        JPanel readerPanel = new JPanel();
        readerPanel.setPreferredSize(new Dimension(120,90));
        readerPanel.setMaximumSize(new Dimension(120,90));
        readerPanel.setMinimumSize(new Dimension(120,90));
		readerPanel.setLayout(new BoxLayout(readerPanel, BoxLayout.Y_AXIS));
        readerPanel.setBorder(BorderFactory.createTitledBorder("Reader Selection"));
        
        isoRadioButton = new JRadioButton("ISO");
        isoRadioButton.addActionListener(new  ActionListener() {    
			public void actionPerformed( ActionEvent event ) {
				// Index 2 is track 3, which only the ISO reader can use. All sequences are
				// reloaded before track 1 is clicked, so the click works with fresh data. The
				// reader type is stored last.
				trackButtons[2].setEnabled(true);
				for (int i=0; i<trackCount; i++) {
					trackButtons[i].loadHeaderBytes();
					trackButtons[i].loadTrailerBytes();
				}
				// Unlike setSelected, doClick fires the track button's own listeners, just as a
				// user click would.
				trackButtons[0].doClick();
				DefinitionMode.readerType = 0;
			}
		});
        jisIIRadioButton = new JRadioButton("JIS-II");
        jisIIRadioButton.addActionListener(new  ActionListener() {    
			public void actionPerformed( ActionEvent event ) {
				// JIS-II turns track 3 off and forces selection back to track 1. This means track
				// 3 can never stay selected under JIS-II.
				trackButtons[2].setEnabled(false);
				for (int i=0; i<trackCount; i++) {
					trackButtons[i].loadHeaderBytes();
					trackButtons[i].loadTrailerBytes();
				}
				trackButtons[0].doClick();
				DefinitionMode.readerType = 1;
			}
		});
        readerPanel.add(isoRadioButton);
        readerPanel.add(jisIIRadioButton);
        
        ButtonGroup group = new ButtonGroup();
        group.add(jisIIRadioButton);
        group.add(isoRadioButton);
        
		// add MSR Setup panel
		JPanel MSRSetupPanel = new JPanel();
		MSRSetupPanel.setLayout(new BoxLayout(MSRSetupPanel, BoxLayout.X_AXIS));
		MSRSetupPanel.setBorder(
				BorderFactory.createTitledBorder(insideBorder, 
        		"Header and Trailer Setup Panel"));
		MSRSetupPanel.setMaximumSize(new Dimension(630,300));
		
		headerEnabledCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		headerRowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		terminatorEnabledCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		trailerRowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		showUpcodesCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		
        JPanel sequencePanel = new JPanel();
        sequencePanel.setLayout(new BoxLayout(sequencePanel,BoxLayout.Y_AXIS));
        sequencePanel.add(headerRowPanel);
        sequencePanel.add(Box.createRigidArea(new Dimension(5, 5)));
        sequencePanel.add(trailerRowPanel);
        sequencePanel.add(Box.createRigidArea(new Dimension(5, 5)));
        MSRSetupPanel.add(Box.createRigidArea(new Dimension(10, 10)));
        MSRSetupPanel.add(sequencePanel);
        MSRSetupPanel.add(Box.createRigidArea(new Dimension(10, 10)));
        
        Dimension separateSize = new Dimension(10, 10);
        Box verticalBox = new Box(BoxLayout.Y_AXIS);
        
        JPanel selectionPanel = new JPanel();
        selectionPanel.setLayout(new BoxLayout(selectionPanel,BoxLayout.Y_AXIS));
        selectionPanel.add(Box.createVerticalGlue());
        selectionPanel.add(readerPanel);
        selectionPanel.add(Box.createRigidArea(separateSize));
        selectionPanel.add(TrackSelectCBPanel);
        selectionPanel.add(Box.createVerticalGlue());
        
		MSRSetupPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        JPanel setupColumnPanel = new JPanel();
        setupColumnPanel.setLayout(new BoxLayout(setupColumnPanel,BoxLayout.Y_AXIS));
        setupColumnPanel.add(MSRSetupPanel);
        
		JPanel configurationPanel = new JPanel();
		configurationPanel.setLayout(new BoxLayout(configurationPanel,BoxLayout.Y_AXIS));
		configurationPanel.setBorder(BorderFactory.createTitledBorder(insideBorder, "The MSR Configuration Panel"));
		JPanel columnsPanel = new JPanel();
		columnsPanel.setLayout(new BoxLayout(columnsPanel,BoxLayout.X_AXIS));
		columnsPanel.add(Box.createRigidArea(new Dimension(10, 10)));
		columnsPanel.add(selectionPanel);
		columnsPanel.add(Box.createRigidArea(new Dimension(10, 10)));
		columnsPanel.add(setupColumnPanel);
		columnsPanel.add(Box.createRigidArea(new Dimension(10, 10)));
		configurationPanel.add(Box.createVerticalGlue());
		configurationPanel.add(columnsPanel);
		configurationPanel.add(Box.createVerticalGlue());
        flowPanel = new JPanel();
        flowPanel.setLayout(new FlowLayout());
        this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        this.add(configurationPanel);
        // show the stored reader without reloading the sequences it keeps
        if (DefinitionMode.readerType == 0) {
        	isoRadioButton.setSelected(true);
        } else {
        	jisIIRadioButton.setSelected(true);
        }
        // Track 3 is enabled only when the stored reader type is 0 (ISO).
        trackButtons[2].setEnabled(DefinitionMode.readerType == 0);
 	}

	public void itemStateChanged(ItemEvent e) {
		// enable track 3 only for the ISO reader and reload all sequences
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (e.getSource() == jisIIRadioButton) {
				trackButtons[2].setEnabled(false);
			} 
			if (e.getSource() == isoRadioButton) {
				trackButtons[2].setEnabled(true);
			}
			for (int i=0; i<trackCount; i++) {
				trackButtons[i].loadHeaderBytes();
				trackButtons[i].loadTrailerBytes();
			}
			// setSelected changes track 1's state without firing its action listeners, unlike the
			// doClick calls in the reader button listeners.
			trackButtons[0].setSelected(true);
		}
	}

}
