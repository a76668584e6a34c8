/*
 * Builds a Swing form where the user picks one keyboard layout from thirteen mutually exclusive
 * radio buttons and then presses Continue. Each button's listener passes a numeric layout id,
 * together with config.layoutState, to config.setKeyboardLayout, so the chosen layout is kept in
 * the shared PrankConfigMain instance rather than in this panel. During construction the panel
 * reads config.keyboardLayout to preselect the matching button and to point config.keyImagePath at
 * that layout's image folder. Continue hands control back through config.showPanel(0) and moves
 * focus to the editor's keyboard when one exists.
 */
package BrivoLor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * All wiring happens in the constructor, which dereferences the passed config at once, so a null
 * config fails before any component is built.
 */
class LayoutSelectionPanel extends JPanel{

	// Parent Instance.
	protected PrankConfigMain config = null;

	// Panels Contained
	protected JPanel radioPanel  = new JPanel();
	/**
	 * Holds only the Continue button, centred by FlowLayout below the titled radio list.
	 */
	protected JPanel buttonPanel = new JPanel();
	protected JPanel extraPanel  = new JPanel();

	private JRadioButton brazilButton    = null;
	private JRadioButton americanButton  = null;
	private JRadioButton unknownButton   = null;
	private JRadioButton ukButton        = null;
	private JRadioButton danishButton    = null;
	private JRadioButton swedishButton   = null;
	private JRadioButton frenchButton    = null;
	private JRadioButton germanButton    = null;
	private JRadioButton spanishButton   = null;
	private JRadioButton canadianButton  = null;
	private JRadioButton turkishButton   = null;
	private JRadioButton finnishButton   = null;
	private JRadioButton norwegianButton = null;

	private JButton continueButton = new JButton("Continue");
	private JButton cancelButton   = new JButton("Cancel");

	/**
	 * Layout ids used below: 0 unknown, 1 US, 2 French, 3 Brazilian, 4 German, 5 Spanish, 7 UK, 8
	 * Canadian, 9 Danish, 10 Swedish, 11 Turkish, 12 Finnish, 13 Norwegian; no button sends 6.
	 */
	public LayoutSelectionPanel(PrankConfigMain config){
		super();

		this.config = config;
		// Clearing selection on every construction means no earlier value of config.selection
		// carries into this screen.
		this.config.selection=null;

		// Main panel layout.
		this.setLayout (new BoxLayout(this, BoxLayout.Y_AXIS));
		// Now for the sub panels.
		radioPanel.setLayout(new BoxLayout(radioPanel,BoxLayout.Y_AXIS));
		buttonPanel.setLayout(new FlowLayout());

		// Create the radio buttons and setup an anonymous listener for it as well.
		// Also set the action command to be used and the mnemonic for keyboard
		// navigation
		
		brazilButton = new JRadioButton("Brazilian Style Keyboard");
		// The mnemonic is Z because B already belongs to the British button; all thirteen mnemonic
		// letters here differ, so each Alt+letter picks exactly one layout.
		brazilButton.setMnemonic(KeyEvent.VK_Z);
		brazilButton.setActionCommand("Brazilian Style Keyboard");
		brazilButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				// The id 3 sent here must match case 3 of the switch below, which maps it back to
				// this button and the Brazil image folder; changing only one side breaks
				// preselection on the next construction.
				config.setKeyboardLayout (config.layoutState, 3);
			}
		});

		canadianButton = new JRadioButton("Canadian Style Keyboard");
		canadianButton.setMnemonic(KeyEvent.VK_C);
		canadianButton.setActionCommand("Canadian Style Keyboard");
		canadianButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				config.setKeyboardLayout(config.layoutState, 8);
			}
		});
		
		frenchButton = new JRadioButton("French Style Keyboard");
		frenchButton.setMnemonic(KeyEvent.VK_R);
		frenchButton.setActionCommand("French Style Keyboard");
		frenchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				config.setKeyboardLayout(config.layoutState, 2);
			}
		});
		
	    germanButton = new JRadioButton("German Style Keyboard");
	    germanButton.setMnemonic(KeyEvent.VK_G);
	    germanButton.setActionCommand("German Style Keyboard");
	    germanButton.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent e){
	    		config.setKeyboardLayout(config.layoutState, 4);
	    	}
	    });
	    
	    spanishButton = new JRadioButton("Spanish Style Keyboard");
	    spanishButton.setMnemonic(KeyEvent.VK_P);
	    spanishButton.setActionCommand("Spanish Style Keyboard");
	    spanishButton.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent e){
	    		config.setKeyboardLayout(config.layoutState, 5);
	    	}
	    });
	    
	    turkishButton = new JRadioButton("Turkish Style Keyboard");
	    turkishButton.setMnemonic(KeyEvent.VK_T);
	    turkishButton.setActionCommand("Turkish Style Keyboard");
	    turkishButton.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent e){
	    		config.setKeyboardLayout(config.layoutState, 11);
	    	}
	    });
	    
	    finnishButton = new JRadioButton("Finnish Style Keyboard");
	    finnishButton.setMnemonic(KeyEvent.VK_I);
	    finnishButton.setActionCommand("Finnish Style Keyboard");
	    finnishButton.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent e){
	    		config.setKeyboardLayout(config.layoutState, 12);
	    	}
	    });
	    
	    norwegianButton = new JRadioButton("Norwegian Style Keyboard");
	    norwegianButton.setMnemonic(KeyEvent.VK_O);
	    norwegianButton.setActionCommand("Norwegian Style Keyboard");
	    norwegianButton.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent e){
	    		config.setKeyboardLayout(config.layoutState, 13);
	    	}
	    });
		
	    ukButton = new JRadioButton("British (UK) Style Keyboard");
		ukButton.setMnemonic(KeyEvent.VK_B);
		ukButton.setActionCommand("British (UK) Style Keyboard");
		ukButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				config.setKeyboardLayout(config.layoutState, 7);
			}
		});
		
		danishButton = new JRadioButton("Danish Style Keyboard");
	    danishButton.setMnemonic(KeyEvent.VK_D);
	    danishButton.setActionCommand("Danish Style Keyboard");
	    danishButton.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent e){
	    		config.setKeyboardLayout(config.layoutState, 9);
	    	}
	    });
	    
	    swedishButton = new JRadioButton("Swedish Style Keyboard");
	    swedishButton.setMnemonic(KeyEvent.VK_W);
	    swedishButton.setActionCommand("Swedish Style Keyboard");
	    swedishButton.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent e){
	    		config.setKeyboardLayout(config.layoutState, 10);
	    	}
	    });
	    
		unknownButton = new JRadioButton("Keyboard Style Not Known");
		unknownButton.setMnemonic(KeyEvent.VK_K);
		unknownButton.setActionCommand("Keyboard Style Not Known");
		// Starts unselected; no switch case handles 0, so this button is never preselected.
		unknownButton.setSelected(false);
		unknownButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Sends id 0. When config.keyboardLayout holds 0 on the next construction, the
				// switch falls to default, so no button is preselected and keyImagePath stays
				// unchanged.
				config.showMessage("Unknown Keyboard Style");
				// Layout id 0 marks an unknown keyboard.
				config.setKeyboardLayout(config.layoutState, 0);
			}
		});

		americanButton = new JRadioButton("American (US) Style Keyboard");
		americanButton.setMnemonic(KeyEvent.VK_M);
		americanButton.setActionCommand("American (US) Style Keyboard");
		// Starts unselected; case 1 of the switch below may select it.
		americanButton.setSelected(false);
		americanButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				config.setKeyboardLayout(config.layoutState, 1);
			}
		});
		
		americanButton.requestFocus();
		
	    // Runs only after every button exists, because each case dereferences one of them.
	    // Example: keyboardLayout 9 selects the Danish button and sets keyImagePath to
	    // "/BrivoLor/KeyImage/Danish/". Values 0, 6 or any other unlisted id reach default,
	    // leaving all buttons unselected and keyImagePath as it was. keyImagePath is written here
	    // only; the listeners above pass the id and do not set the path themselves.
	    switch(this.config.keyboardLayout){
	    	case 1:
	    		americanButton.setSelected(true);
	    		config.keyImagePath = "/BrivoLor/KeyImage/US/";	
	    		break;
	    	case 2:
	    		frenchButton.setSelected(true);
	    		config.keyImagePath = "/BrivoLor/KeyImage/French/";	
	    		break;
	    	case 3:
	    		brazilButton.setSelected(true);
	    		config.keyImagePath = "/BrivoLor/KeyImage/Brazil/";	
	    		break;
	    	case 4:
	    		germanButton.setSelected(true);
	    		config.keyImagePath = "/BrivoLor/KeyImage/German/";	
	    		break;
	    	case 5:
	    		spanishButton.setSelected(true);
	    		config.keyImagePath = "/BrivoLor/KeyImage/Spanish/";	
	    		break;
	    	case 7:
	    		ukButton.setSelected(true);
	    		config.keyImagePath = "/BrivoLor/KeyImage/UK/";	
	    		break;
	    	case 8:
	    		canadianButton.setSelected(true);
	    		config.keyImagePath = "/BrivoLor/KeyImage/Canadian/";	
	    		break;
	    	case 9:
	    		danishButton.setSelected(true);
	    		config.keyImagePath = "/BrivoLor/KeyImage/Danish/";	
	    		break;
	    	case 10:
	    		swedishButton.setSelected(true);
	    		config.keyImagePath = "/BrivoLor/KeyImage/Swedish/";	
	    		break;
	    	case 11:
	    		turkishButton.setSelected(true);
	    		config.keyImagePath = "/BrivoLor/KeyImage/Turkish/";	
	    		break;
	    	case 12:
	    		finnishButton.setSelected(true);
	    		config.keyImagePath = "/BrivoLor/KeyImage/Finnish/";	
	    		break;
	    	case 13:
	    		norwegianButton.setSelected(true);
	    		config.keyImagePath = "/BrivoLor/KeyImage/Norwegian/";	
	    		break;
	    	default:
	    		break;
	    }

	    // The rigid areas add 20-pixel gaps above and below the list. BoxLayout stacks children in
	    // the order they are added, so this sequence, not the layout ids, sets the on-screen
	    // order, and the BorderLayout.CENTER argument has no effect on placement.
	    radioPanel.add(Box.createRigidArea(new Dimension(10,20)));		
		radioPanel.add(brazilButton,BorderLayout.CENTER);
		radioPanel.add(canadianButton,BorderLayout.CENTER);
		radioPanel.add(norwegianButton,BorderLayout.CENTER);
		radioPanel.add(danishButton,BorderLayout.CENTER);
		radioPanel.add(frenchButton,BorderLayout.CENTER);
		radioPanel.add(germanButton,BorderLayout.CENTER);
		radioPanel.add(spanishButton,BorderLayout.CENTER);
		radioPanel.add(turkishButton,BorderLayout.CENTER);
		radioPanel.add(swedishButton,BorderLayout.CENTER);
		radioPanel.add(finnishButton,BorderLayout.CENTER);
		
		radioPanel.add(ukButton,BorderLayout.CENTER);
		radioPanel.add(americanButton,BorderLayout.CENTER);
		radioPanel.add(unknownButton,BorderLayout.CENTER);
		radioPanel.add(Box.createRigidArea(new Dimension(10,20)));
		
		// The group lets only one button be selected: picking any one deselects the rest. A button
		// left out of the group could stay selected alongside another.
		ButtonGroup group = new ButtonGroup();
		group.add(brazilButton);
		group.add(americanButton);
		group.add(ukButton);
		group.add(norwegianButton);
		group.add(danishButton);
		group.add(swedishButton);
		group.add(finnishButton);
		group.add(canadianButton);
		group.add(frenchButton);
		group.add(germanButton);
		group.add(spanishButton);
		group.add(turkishButton);		
		group.add(unknownButton);
		
		// Now for the buttons.
		Dimension buttonSize = new Dimension(100,25);
		
		// Fixes the preferred size at 100x25, and the raised bevel border replaces the
		// look-and-feel's default button border.
		continueButton.setPreferredSize(buttonSize);
		continueButton.setBorder (BorderFactory.createRaisedBevelBorder());
		continueButton.addActionListener (new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Switches the parent to panel 0. The editor's keyboard can be null at this point,
				// and calling requestFocus on null would throw, so focus moves only when the
				// keyboard exists, letting typing reach it at once.
				config.showPanel(0);
				if (config.editorPanel.keyboard != null)
					config.editorPanel.keyboard.requestFocus();
			}
		});
		buttonPanel.add(continueButton);
				
		// Lays out horizontally so the 50-pixel rigid areas pad the radio list on both sides
		// inside the titled border.
		JPanel maxPanel = new JPanel();
		maxPanel.setLayout (new BoxLayout(maxPanel, BoxLayout.X_AXIS));
		maxPanel.add(Box.createRigidArea (new Dimension(50,30)));
		maxPanel.add (radioPanel);
		maxPanel.add(Box.createRigidArea (new Dimension(50,30)));		
		maxPanel.setBorder(BorderFactory.createTitledBorder("Keyboard Layout (Language) Selection Panel"));

		
		// The vertical glue here and at the end shares spare height equally above and below the
		// form, keeping it vertically centred as the window grows.
		add(Box.createVerticalGlue());
		add(Box.createHorizontalGlue());
		add(maxPanel);
		// Puts a 20-pixel vertical gap between the titled layout list and the Continue button row.
		add(Box.createRigidArea (new Dimension(10,20)));		
		add(buttonPanel);
		add(Box.createVerticalGlue());
		add(Box.createHorizontalGlue());
		
	} // End Constructor

} // End Class
