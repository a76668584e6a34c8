package BrivoLor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/**
 * Radio button for a conversion format holding its header and trailer
 * sequences.
 */
@SuppressWarnings("serial")
class FormatRadioButton extends JRadioButton {

	protected KeyBuffer header = null;
	protected KeyBuffer trailer = null;

	protected PrankConfigMain config = null;
	protected MsrConfigPanel trackPanel = null;

	private JTextArea headerArea = null;
	private JTextArea trailerArea = null;

	private byte[] headerBytes;
	private byte[] trailerBytes;

	/**
	 * 
	 * @param mconfig
	 *            PrankConfigMain configuration object
	 * 
	 * @param text
	 *            String RadioButton text
	 * 
	 * @param hb
	 *            byte[] Header byte
	 * 
	 * @param tb
	 *            byte[] Trailer byte
	 */
	FormatRadioButton(PrankConfigMain mconfig, String text, byte[] hb,
			byte[] tb) {
		super(text);

		this.config = mconfig;

		this.header = new KeyBuffer(this.config, 32, text + " Header");
		this.trailer = new KeyBuffer(this.config, 32, text + " Trailer");

		this.headerBytes = hb;
		this.trailerBytes = tb;

		this.setActionCommand(text);

		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				FormatRadioButton.this.config.selectedTrack = FormatRadioButton.this;

				FormatRadioButton.this.trackPanel.headerText
						.setText(FormatRadioButton.this.header
								.getSequenceText());

				FormatRadioButton.this.trackPanel.trailerText
						.setText(FormatRadioButton.this.trailer
								.getSequenceText());

			}
		});// end ActionListener()
	}// end FormatRadioButton()

	protected void setPanel(MsrConfigPanel panel) {
		this.trackPanel = panel;
	}// end setPanel()

	protected KeyBuffer getHeader() {
		return this.header;
	}// end getHeader()

	protected KeyBuffer getTrailer() {
		return this.trailer;
	}// end getTrailer()

	protected void loadHeaderBytes() {
		this.header.setSequence(this.headerBytes);
	}// end loadHeaderBytes()

	protected void loadTrailerBytes() {
		this.trailer.setSequence(this.trailerBytes);
	}// end loadTrailerBytes()

} // end FormatRadioButton
