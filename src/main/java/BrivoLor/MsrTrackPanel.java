package BrivoLor;

import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

/**
 * Utility class for MSR I/II Cards Configuration
 */
@SuppressWarnings("serial")
public class MsrTrackPanel extends JPanel implements ItemListener {
	protected final int trackCount = 3;
	protected final int bufferSize = 32;

	protected JButton firstButton = null;
	protected JButton secondButton = null;
	protected JButton setButton = null;

	protected JPanel mainPanel = null;
	protected JPanel flowPanel = null;

	protected PrankConfigMain config = null;
	protected PrankSystem system = null;

	private byte msrTrackMask = 0;

	private JRadioButton standardModeButton = null;
	private JRadioButton legacyModeButton = null;

	private JRadioButton jis2Button = null;

	private JRadioButton isoButton = null;

	private JRadioButton track1EnableButton = null;
	private JRadioButton track1DisableButton = null;

	private JRadioButton track2EnableButton = null;
	private JRadioButton track2DisableButton = null;

	private JRadioButton track3EnableButton = null;
	private JRadioButton track3DisableButton = null;

	/**
	 * Constructor
	 * 
	 * @param mconfig
	 *            PrankConfigMain configuration object
	 */
	public MsrTrackPanel(PrankConfigMain mconfig) {
		this.config = mconfig;
		this.system = new PrankSystem(this.config);

		Dimension buttonSize = new Dimension(80, 28);
		Border raisedBorder = BorderFactory.createRaisedBevelBorder();

		this.setButton = new JButton("Set");
		this.setButton.setBorder(raisedBorder);
		this.setButton.setPreferredSize(buttonSize);
		this.setButton.setMaximumSize(buttonSize);
		this.setButton.setMinimumSize(buttonSize);
		this.setButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {

				MsrTrackPanel.this.msrTrackMask = 0;

				if (MsrTrackPanel.this.track1EnableButton.isSelected()) {
					MsrTrackPanel.this.msrTrackMask += 0x01;
				}
				if (MsrTrackPanel.this.track2EnableButton.isSelected()) {
					MsrTrackPanel.this.msrTrackMask += 0x02;
				}

				if (MsrTrackPanel.this.track3EnableButton.isSelected()) {
					if (MsrTrackPanel.this.jis2Button.isSelected()) {
						MsrTrackPanel.this.msrTrackMask += 0x00;
					} else {
						MsrTrackPanel.this.msrTrackMask += 0x04;
					}
				}
				if (MsrTrackPanel.this.jis2Button.isSelected()) {
					MsrTrackPanel.this.msrTrackMask += 0x08;
				}
				if (MsrTrackPanel.this.standardModeButton.isSelected()) {
					MsrTrackPanel.this.msrTrackMask += 0x10;
				}

				MsrTrackPanel.this.system
						.setMSRTrack(MsrTrackPanel.this.msrTrackMask);

				MsrTrackPanel.this.config
						.showMessage("MSR Track enable/disable setting");
			}// end actionPerformed
		});// end ActionListener

		JPanel msrTrackSetPanel = new JPanel();
		JPanel modeSelectPanel = new JPanel();
		JPanel typeSelectPanel = new JPanel();

		msrTrackSetPanel.setPreferredSize(new Dimension(630, 125));
		msrTrackSetPanel.setMaximumSize(new Dimension(630, 125));
		msrTrackSetPanel.setMinimumSize(new Dimension(630, 125));

		modeSelectPanel.setPreferredSize(new Dimension(90, 80));
		modeSelectPanel.setMaximumSize(new Dimension(90, 80));
		modeSelectPanel.setMinimumSize(new Dimension(90, 80));

		typeSelectPanel.setPreferredSize(new Dimension(90, 80));
		typeSelectPanel.setMaximumSize(new Dimension(90, 80));
		typeSelectPanel.setMinimumSize(new Dimension(90, 80));

		msrTrackSetPanel.setLayout(new BoxLayout(msrTrackSetPanel,
				BoxLayout.X_AXIS));
		msrTrackSetPanel.setBorder(BorderFactory
				.createTitledBorder("MSR Track Selectable"));

		modeSelectPanel
				.setLayout(new BoxLayout(modeSelectPanel, BoxLayout.Y_AXIS));
		modeSelectPanel.setBorder(BorderFactory.createTitledBorder(" MSR Mode"));

		typeSelectPanel.setLayout(new BoxLayout(typeSelectPanel,
				BoxLayout.Y_AXIS));

		typeSelectPanel.setBorder(BorderFactory.createTitledBorder("Card type"));

		ButtonGroup modeGroup = new ButtonGroup();
		ButtonGroup cardTypeGroup = new ButtonGroup();
		ButtonGroup track1Group = new ButtonGroup();
		ButtonGroup track2Group = new ButtonGroup();
		ButtonGroup track3Group = new ButtonGroup();

		this.standardModeButton = new JRadioButton("Standard", true);
		this.legacyModeButton = new JRadioButton("Legacy");

		this.isoButton = new JRadioButton("ISO", true);
		this.isoButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				MsrTrackPanel.this.track3EnableButton.setEnabled(true);
				MsrTrackPanel.this.track3DisableButton.setEnabled(true);
			}// end MousePressed
		});// end MouseAdapter

		this.jis2Button = new JRadioButton("JIS-II");
		this.jis2Button.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				MsrTrackPanel.this.track3EnableButton.setEnabled(false);
				MsrTrackPanel.this.track3DisableButton.setEnabled(false);
			}// end MousePressed
		});// end MouseAdapter

		this.track1EnableButton = new JRadioButton("Track-1 Enable", true);
		this.track1DisableButton = new JRadioButton("Track-1 Disable");

		this.track2EnableButton = new JRadioButton("Track-2 Enable", true);
		this.track2DisableButton = new JRadioButton("Track-2 Disable");

		this.track3EnableButton = new JRadioButton("Track-3 Enable", true);
		this.track3DisableButton = new JRadioButton("Track-3 Disable");

		modeSelectPanel.add(this.standardModeButton);
		modeSelectPanel.add(this.legacyModeButton);

		typeSelectPanel.add(this.isoButton);
		typeSelectPanel.add(this.jis2Button);

		JPanel enablePanel = new JPanel();
		enablePanel.setLayout(new BoxLayout(enablePanel, BoxLayout.Y_AXIS));
		enablePanel.add(this.track1EnableButton);
		enablePanel.add(this.track2EnableButton);
		enablePanel.add(this.track3EnableButton);

		JPanel disablePanel = new JPanel();
		disablePanel.setLayout(new BoxLayout(disablePanel, BoxLayout.Y_AXIS));
		disablePanel.add(this.track1DisableButton);
		disablePanel.add(this.track2DisableButton);
		disablePanel.add(this.track3DisableButton);

		msrTrackSetPanel.add(Box.createHorizontalGlue());
		msrTrackSetPanel.add(modeSelectPanel);
		msrTrackSetPanel.add(Box.createRigidArea(new Dimension(15, 10)));
		msrTrackSetPanel.add(typeSelectPanel);
		msrTrackSetPanel.add(Box.createRigidArea(new Dimension(20, 10)));
		msrTrackSetPanel.add(enablePanel);
		msrTrackSetPanel.add(Box.createRigidArea(new Dimension(5, 10)));
		msrTrackSetPanel.add(disablePanel);
		msrTrackSetPanel.add(Box.createRigidArea(new Dimension(25, 10)));
		msrTrackSetPanel.add(this.setButton);
		msrTrackSetPanel.add(Box.createHorizontalGlue());

		JPanel msrTrackSetPanelCage = new JPanel();
		msrTrackSetPanelCage.setLayout(new BoxLayout(msrTrackSetPanelCage,
				BoxLayout.X_AXIS));
		msrTrackSetPanelCage.add(Box.createHorizontalGlue());
		msrTrackSetPanelCage.add(msrTrackSetPanel);
		msrTrackSetPanelCage.add(Box.createHorizontalGlue());

		modeGroup.add(this.standardModeButton);
		modeGroup.add(this.legacyModeButton);

		cardTypeGroup.add(this.jis2Button);
		cardTypeGroup.add(this.isoButton);
		this.jis2Button.addItemListener(this);
		this.isoButton.addItemListener(this);

		track1Group.add(this.track1EnableButton);
		track1Group.add(this.track1DisableButton);

		track2Group.add(this.track2EnableButton);
		track2Group.add(this.track2DisableButton);

		track3Group.add(this.track3EnableButton);
		track3Group.add(this.track3DisableButton);

		JPanel innerPanel = new JPanel();
		innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));

		innerPanel.setBorder(BorderFactory.createTitledBorder(null,
				"Firmware Command Set Panel"));

		innerPanel.add(Box.createVerticalGlue());
		innerPanel.add(msrTrackSetPanelCage);
		innerPanel.add(Box.createVerticalGlue());

		this.flowPanel = new JPanel();
		this.flowPanel.setLayout(new FlowLayout());
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(innerPanel);

	}// end constructor

	// =============================================================
	/**
	 * Enables or disables the Track-3 buttons when the card type changes.
	 */
	@Override
	public void itemStateChanged(ItemEvent ie) {
		if (ie.getStateChange() == ItemEvent.SELECTED) {

			if (ie.getSource() == this.jis2Button) {
				this.track3EnableButton.setEnabled(false);
				this.track3DisableButton.setEnabled(false);
			}
			if (ie.getSource() == this.isoButton) {
				this.track3EnableButton.setEnabled(true);
				this.track3DisableButton.setEnabled(true);
			}

		}// end if ()

	}// end itemStateChanged ()
		// =============================================================

}// end MsrTrackPanel
