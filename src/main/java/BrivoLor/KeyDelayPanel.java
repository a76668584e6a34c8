/*
 * Builds a panel where a 0..255 slider chooses the key-to-key delay stored in config.keyDelay.
 * Moving the slider only updates pendingDelay, shows it in a read-only field and enables Apply.
 * Apply copies pendingDelay into appliedDelay and config.keyDelay, reports it and disables itself
 * again. The slider, the value line and the button are stacked in a titled panel that glue keeps
 * centred both ways.
 */
package BrivoLor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// keyboard delay panel

public class KeyDelayPanel extends JPanel{

	protected JButton applyButton = null;
	protected Dimension buttonSize = null;
	protected JPanel delayPanel = null;
	protected JPanel buttonPanel = null;

	protected PrankConfigMain config = null;
	protected String prefixText = null;
	protected String suffixText = null;
	protected JLabel statusLabel = new JLabel();
	protected int appliedDelay = 0;
	protected int pendingDelay = 0;
	protected JTextField delayField = null;
	
  // ---------------------- Constructor ------------------------
	public KeyDelayPanel(PrankConfigMain config){
		this.config = config;
		prefixText = "Key to key delay is set to: ";
		suffixText = " ms (millisecond)";
		// delay slide bar panel
		this.appliedDelay = this.config.keyDelay;
		this.pendingDelay = appliedDelay;
		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		JSlider slider = new JSlider(SwingConstants.HORIZONTAL,0,255,appliedDelay);
		slider.addChangeListener(new ChangeListener(){
			// delayField and applyButton are created further down; this works because no value
			// change fires before they exist.
			public void stateChanged(ChangeEvent evt){
				JSlider slider = (JSlider)evt.getSource();
				//set the delay time
				pendingDelay = slider.getValue();
				// The padded text, for example " 42 ", is trimmed before it is parsed on Apply.
				delayField.setText(" " + pendingDelay + " ");
				applyButton.setEnabled(true);
			}
		});
		// Over 0..255, labels fall on multiples of 32 (0, 32 up to 224) and minor ticks every 16;
		// 255 itself gets no label.
		slider.setMajorTickSpacing(32);
		slider.setMinorTickSpacing(16);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		Dimension dim1 = new Dimension(360,80);
		slider.setPreferredSize(dim1);
		slider.setMaximumSize(dim1);
		slider.setMinimumSize(dim1);
		slider.setBorder(BorderFactory.createTitledBorder(
							BorderFactory.createLineBorder(Color.blue,0),
							"Output Rate for PF Keys data  (and MSR if available)"));
  
	  JPanel gluePanel = new JPanel();
	  gluePanel.setLayout(new BoxLayout(gluePanel,BoxLayout.X_AXIS));
	  // Smaller delays send keys faster, so Fast sits next to the 0 end.
	  gluePanel.add(new JLabel("Fast"));
	  gluePanel.add(slider);
	  gluePanel.add(new JLabel("Slow"));

		delayPanel = new JPanel();
		delayPanel.setLayout(new BoxLayout(delayPanel,BoxLayout.Y_AXIS));
		delayPanel.add(Box.createRigidArea(new Dimension(10,50)));
		delayPanel.add(gluePanel);

	
		// message display panel
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout());

		panel.add(new JLabel(prefixText));
	  delayField = new JTextField(4);
	  delayField.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	  // Read-only, so the slider is the only way to change the value and the text always holds an
	  // integer from 0 to 255.
	  delayField.setEditable(false);
	  delayField.setHorizontalAlignment(JTextField.RIGHT);
	  panel.add(delayField);
	  panel.add(new JLabel(suffixText));
	  delayField.setText(" " + pendingDelay + " ");
		
		// button panel
		buttonSize = new Dimension(80,30);
		Border raisedBorder = BorderFactory.createRaisedBevelBorder();
		applyButton = new JButton("Apply");
		applyButton.setEnabled(false);
		applyButton.setPreferredSize(buttonSize);
		applyButton.setMaximumSize(buttonSize);
		applyButton.setMinimumSize(buttonSize);
		applyButton.setBorder(raisedBorder);
		applyButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// The parsed value only drives the range messages and the field text; the value
				// stored below is pendingDelay.
				String str = delayField.getText().trim();
				try {
					int value = Integer.parseInt(str);
					if(value > 255){
						value = 255;
						delayField.setText(String.valueOf(value));
						config.showMessage("Acceptable delay time range is between 0 and 255");
					}
					if(value < 0){
						delayField.setText(String.valueOf(0));
						config.showMessage("Acceptable delay time range is between 0 and 255");
					}
				}catch(NumberFormatException e){
					JOptionPane.showMessageDialog(KeyDelayPanel.this, "Input delay time is not legal number");
				}
				// save to config
				appliedDelay = pendingDelay;
				config.keyDelay = appliedDelay;
				config.showMessage("Delay time Apply");
				// Apply stays disabled until the slider moves again.
				applyButton.setEnabled(false);
			}
		});	 
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
		buttonPanel.add(applyButton);
	// merge all together
		JPanel keyPanel = new JPanel();
		keyPanel.setLayout(new BoxLayout(keyPanel,BoxLayout.Y_AXIS));
		keyPanel.setBorder(BorderFactory.createTitledBorder("Upload Delay Setup Panel "));
		keyPanel.add(delayPanel);
		keyPanel.add(Box.createRigidArea(new Dimension(10,10)));
		keyPanel.add(panel);
		keyPanel.add(buttonPanel);
		keyPanel.add(Box.createVerticalGlue());

		Box hp = new Box(BoxLayout.X_AXIS);
		hp.add(Box.createHorizontalGlue());
		hp.add(keyPanel);
		hp.add(Box.createHorizontalGlue());
		
		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		this.add(Box.createVerticalGlue());
		this.add(hp);
		this.add(Box.createVerticalGlue());
	}

}
