package BrivoLor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

/**
 * レイアウト操作をするためのレイアウト枠操作のパネル<br>
 * グループ化<br>
 * グループ化解除<br>
 * もろもろな判定
 */
@SuppressWarnings("serial")
public class KeyboardLayer extends JPanel {

	// ---------------------------------------------------------------
	protected GroupFunctionButton addHorizontalButton = null;
	protected GroupFunctionButton addVerticalButton = null;
	protected GroupFunctionButton removeHorizontalButton = null;
	protected GroupFunctionButton removeVerticalButton = null;

	protected int keyIndexOne = 0;
	protected int keyIndexTwo = 0;

	protected int groupIndexOne = 0;
	protected int groupIndexTwo = 0;

	protected int dragX = 0;
	protected int dragY = 0;
	protected int dragWidth = 0;
	protected int dragHeight = 0;

	protected int pressX = 0;
	protected int currentX = 0;
	protected int pressY = 0;
	protected int currentY = 0;

	protected int leftOffset = 0;
	protected int topOffset = 0;

	protected int dragOffsetX = 4;
	protected int dragOffsetY = 19;

	protected int spareCountU = 0;
	protected int spareCountV = 0;

	protected int highlightWidth = 4; // selection-drawing margin 4 pixels..
	protected int spareIndex = 0;

	protected SequenceEditorPanel keyLayout = null;
	protected PrankConfigMain config = null;

	private Graphics graphicsContext = null;
	private int actionMode = 0;

	private boolean spareFlagO = false;
	private boolean dragging = false;
	private boolean groupDragging = false;

	protected PfKeyButton activeKey = null;
	protected PfKeyButton dragSourceKey = null;
	protected PfKeyButton dropTargetKey = null;
	protected PfKeyButton menuKey = null;

	protected PfKeyButton[] keys = null;

	protected Box keyBox = null;
	protected JLayeredPane keyDiagramPane = null;

	private JPanel auxPanel = null;

	protected String title = "";

	protected JPopupMenu popupMenu = new JPopupMenu();
	protected JMenuItem degroupItem = new JMenuItem("Degroup", KeyEvent.VK_D);
	protected JMenuItem cancelItem = new JMenuItem("Cancel", KeyEvent.VK_C);

	// ---------------------------------------------------------------

	/**
	 * 
	 * @param mainconfig
	 *            PrankConfigMain configuration object
	 */
	public KeyboardLayer(PrankConfigMain mainconfig) {
		int ix = 0;

		this.config = mainconfig;
		this.keys = this.config.pfKeys;

		// -------------------------------------------------------------
		this.degroupItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				int ix = KeyboardLayer.this.menuKey.getIndex();

				if (KeyboardLayer.this.keys[ix].getPosition() == 1) {
					KeyboardLayer.this.activeKey = KeyboardLayer.this.menuKey;
					KeyboardLayer.this.actionMode = 3;
				} else if (KeyboardLayer.this.keys[ix].getPosition() == 2) {
					KeyboardLayer.this.activeKey = KeyboardLayer.this.keys[KeyboardLayer.this.keys[ix].nextOn2];
					KeyboardLayer.this.actionMode = 3;
				} else if (KeyboardLayer.this.keys[ix].getPosition() == 16) {
					KeyboardLayer.this.activeKey = KeyboardLayer.this.menuKey;
					KeyboardLayer.this.actionMode = 4;
				} else if (KeyboardLayer.this.keys[ix].getPosition() == 32) {
					KeyboardLayer.this.activeKey = KeyboardLayer.this.keys[KeyboardLayer.this.keys[ix].nextOn32];
					KeyboardLayer.this.actionMode = 4;
				}

				if (KeyboardLayer.this.activeKey != null) {
					KeyboardLayer.this.activeKey.setPressed(false);
					KeyboardLayer.this.applyAction();
					KeyboardLayer.this.highlightWidth = 0;
					KeyboardLayer.this.repaint();
				} // end if ()
			} // end actionPerformed()
		});// end ActionListener()
		// -------------------------------------------------------------

		this.popupMenu.add(this.degroupItem);
		this.popupMenu.add(this.cancelItem);

		KeyMouseHandler keyMouseHandler = new KeyMouseHandler();
		MouseListener[] mouseListeners = null;

		for (ix = 0; ix < this.keys.length; ix++) {
			this.keys[ix].setOwner(this);

			mouseListeners = this.keys[ix].getListeners(MouseListener.class);

			for (int jx = 0; jx < mouseListeners.length; jx++) {
				this.keys[ix].removeMouseListener(mouseListeners[jx]);
			} // end for jx()

			this.keys[ix].addMouseListener(keyMouseHandler);
			this.keys[ix].addMouseMotionListener(keyMouseHandler);

			this.keys[ix].refresh();
		} // end for ix()

		ButtonMouseHandler buttonMouseHandler = new ButtonMouseHandler();

		ImageIcon buttonIcon = null;

		String imageFilePath = "/BrivoLor/KeyImage/common/";

		/*
		 * ADD_H_DOUBLE
		 */
		buttonIcon = new ImageIcon(this.getClass().getResource(
				imageFilePath + "add_h_double.jpg"));

		this.addHorizontalButton = new GroupFunctionButton(buttonIcon, 1);
		this.addHorizontalButton.setToolTipText("make horizontal double-key");
		this.addHorizontalButton.setKeyLayout(this);
		this.addHorizontalButton.addMouseListener(buttonMouseHandler);
		this.addHorizontalButton.addMouseMotionListener(buttonMouseHandler);

		/*
		 * ADD_V_DOUBLE
		 */
		buttonIcon = new ImageIcon(this.getClass().getResource(
				imageFilePath + "add_v_double.jpg"));

		this.addVerticalButton = new GroupFunctionButton(buttonIcon, 2);
		this.addVerticalButton.setToolTipText("make vertical double-key");
		this.addVerticalButton.setKeyLayout(this);
		this.addVerticalButton.addMouseListener(buttonMouseHandler);
		this.addVerticalButton.addMouseMotionListener(buttonMouseHandler);

		/*
		 * REMOVE_H_DOUBLE
		 */
		buttonIcon = new ImageIcon(this.getClass().getResource(
				imageFilePath + "remove_h_double.jpg"));

		this.removeHorizontalButton = new GroupFunctionButton(buttonIcon, 3);
		this.removeHorizontalButton
				.setToolTipText("remove horizontal double-key");
		this.removeHorizontalButton.setKeyLayout(this);
		this.removeHorizontalButton.addMouseListener(buttonMouseHandler);
		this.removeHorizontalButton.addMouseMotionListener(buttonMouseHandler);

		/*
		 * REMOVE_V_DOUBLE
		 */
		buttonIcon = new ImageIcon(this.getClass().getResource(
				imageFilePath + "remove_v_double.jpg"));

		this.removeVerticalButton = new GroupFunctionButton(buttonIcon, 4);
		this.removeVerticalButton.setToolTipText("remove vertical double-key");
		this.removeVerticalButton.setKeyLayout(this);
		this.removeVerticalButton.addMouseListener(buttonMouseHandler);
		this.removeVerticalButton.addMouseMotionListener(buttonMouseHandler);

		this.keyBox = new Box(BoxLayout.X_AXIS);

		this.keyBox.add(this.addHorizontalButton);
		this.keyBox.add(Box.createRigidArea(new Dimension(30, 10)));
		this.keyBox.add(this.addVerticalButton);
		this.keyBox.add(Box.createRigidArea(new Dimension(30, 10)));
		this.keyBox.add(this.removeHorizontalButton);
		this.keyBox.add(Box.createRigidArea(new Dimension(30, 10)));
		this.keyBox.add(this.removeVerticalButton);

		this.setLayout(null);

		this.layoutPanels();
	}// end KeyboardLayer()

	// -------------------------------------------------------------------------
	private void layoutPanels() {
		this.keyDiagramPane = new KeyboardPanel(this.config).buildPane();

		if (DefinitionMode.keyboardType == 0) {
			this.keyDiagramPane.setBounds(130, 50, 670, 160);
		} else if (DefinitionMode.keyboardType == 1) {
			this.keyDiagramPane.setBounds(40, 30, 670, 180);
		} else if (DefinitionMode.keyboardType == 2) {
			this.keyDiagramPane.setBounds(120, 30, 670, 180);
		}
		this.add(this.keyDiagramPane);

		Box guideBox = new Box(BoxLayout.X_AXIS);
		Box guideRowBox = new Box(BoxLayout.Y_AXIS);

		JLabel label = new JLabel(
				"Drag over two Keys and Drop to Group, Right Click a Key to Degroup,");
		JLabel label2 = new JLabel(
				"or Drag a Function below to above and Drop to Group or Degroup.");

		label.setForeground(Color.blue);
		label.setBackground(Color.black);
		label2.setForeground(Color.blue);
		label2.setBackground(Color.black);

		guideBox.setBounds(130, 220, 670, 50);
		this.keyBox.setBounds(190, 270, 670, 100);

		guideRowBox.add(label);
		guideRowBox.add(label2);

		guideBox.add(guideRowBox);

		this.add(guideBox);
		this.add(this.keyBox);

		this.validate();
		this.setVisible(true);
	}// end layoutPanels()

	// ---------------------------------------------------------------
	/**
	 * Groups or degroups the active key according to the current action mode
	 * and rebuilds the layout.
	 */
	protected void applyAction() {
		int ix = 0;

		if (this.activeKey != null) {
			ix = this.activeKey.getIndex();

			switch (this.actionMode) {
			case 1:

				if (this.activeKey.nextOn1 == -1) {
					return;
				} // end if ()

				if (this.keys[ix].getPosition() == 0
						&& this.keys[this.keys[ix].nextOn1].getPosition() == 0) {

					this.config.modified = true;

					// group
					this.keys[ix].setPosition(1);
					this.keys[ix].setEnabled(true);

					this.keys[this.keys[ix].nextOn1].setPosition(2);
					this.keys[this.keys[ix].nextOn1].setEnabled(true);

					this.keys[this.keys[ix].nextOn1].setSequence(this.keys[ix]
							.getSequence());

					this.keys[ix].refresh();
					this.keys[this.keys[ix].nextOn1].refresh();

					this.config.showMessage("create horizontal double key");
				} else {
					return;
				} // end if/else ()

				break;
			case 2:

				if (this.activeKey.nextOn16 == -1) {
					return;
				} // end if ()

				if (this.keys[ix].getPosition() == 0
						&& this.keys[this.keys[ix].nextOn16].getPosition() == 0) {

					this.config.modified = true;

					// group
					this.keys[ix].setPosition(16);
					this.keys[ix].setEnabled(true);

					this.keys[this.keys[ix].nextOn16].setPosition(32);
					this.keys[this.keys[ix].nextOn16].setEnabled(true);

					this.keys[this.keys[ix].nextOn16].setSequence(this.keys[ix]
							.getSequence());

					this.keys[ix].refresh();
					this.keys[this.keys[ix].nextOn16].refresh();
					this.config.showMessage("create vertical double key");

				} else {
					return;
				} // end if/else ()

				break;
			case 3:

				if (this.activeKey.nextOn1 == -1) {
					return;
				} // end if ()

				if (this.keys[ix].getPosition() == 1
						&& this.keys[this.keys[ix].nextOn1].getPosition() == 2) {

					this.config.modified = true;

					// degroup

					this.keys[ix].setPosition(0);
					this.keys[ix].setEnabled(true);

					this.keys[this.keys[ix].nextOn1].setPosition(0);
					this.keys[this.keys[ix].nextOn1].setEnabled(true);
					this.keys[this.keys[ix].nextOn1].setVisible(true);

					this.keys[ix].refresh();
					this.keys[this.keys[ix].nextOn1].refresh();
					this.config.showMessage("remove horizontal double key");
				} else {
					return;
				} // end if/else ()

				break;
			case 4:

				if (this.activeKey.nextOn16 == -1) {
					return;
				} // end if ()

				if (this.keys[ix].getPosition() == 16
						&& this.keys[this.keys[ix].nextOn16].getPosition() == 32) {

					this.config.modified = true;

					// degroup

					this.keys[ix].setPosition(0);
					this.keys[ix].setEnabled(true);

					this.keys[this.keys[ix].nextOn16].setPosition(0);
					this.keys[this.keys[ix].nextOn16].setEnabled(true);
					this.keys[this.keys[ix].nextOn16].setVisible(true);

					this.keys[ix].refresh();
					this.keys[this.keys[ix].nextOn16].refresh();
					this.config.showMessage("remove vertical double key");
				} else {
					return;
				} // end if/else ()

				break;

			}// end switch ()

			// rebuild keyboard layout pane
			//
			if (isAncestorOf(this.keyDiagramPane)) {
				removeAll();
			} // end if ()
			this.layoutPanels();

		} // end if ()
	} // end applyAction()

	//
	// ---------------------------------------------------------------
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		drawSelection(g);
	}// end paintComponent()

	public void drawSelection(Graphics g) {
		drawRectangles(g, this.dragX, this.dragY, this.dragWidth,
				this.dragHeight, this.highlightWidth);
	}// end drawSelection()

	static protected void drawRectangles(Graphics g, int x, int y, int w, int h,
			int rcount) {
		for (int ix = 0; ix < rcount; ix++) {
			g.drawRect(x + ix, y + ix, w - 8 - 2 * ix, h - 8 - 2 * ix);
		} // end for ix()
	}// end drawRectangles()

	protected int computeLeftOffset() {
		if (DefinitionMode.keyboardType == 0) {
			this.leftOffset = 130;
		} else if (DefinitionMode.keyboardType == 1) {
			this.leftOffset = 40;
		} else if (DefinitionMode.keyboardType == 2) {
			this.leftOffset = 120;
		}
		return leftOffset;
	}// end computeLeftOffset()

	protected int computeTopOffset() {
		if (DefinitionMode.keyboardType == 0) {
			this.topOffset = 50;
		} else if (DefinitionMode.keyboardType == 1) {
			this.topOffset = 30;
		} else if (DefinitionMode.keyboardType == 2) {
			this.topOffset = 30;
		}
		return topOffset;

	}// end computeTopOffset()

	// =============================================================
	// MouseMotionListener inner class : ButtonMouseHandler
	//
	class ButtonMouseHandler implements MouseMotionListener, MouseListener {

		@Override
		public void mouseClicked(MouseEvent e) {

		}// end mouseClicked()

		@Override
		public void mouseEntered(MouseEvent e) {
			KeyboardLayer.this.repaint();
		}// end mouseEntered()

		@Override
		public void mouseExited(MouseEvent e) {

		}// end mouseExited()

		@Override
		public void mouseMoved(MouseEvent e) {

		}// end mouseMoved()

		@Override
		public void mouseDragged(MouseEvent e) {
			KeyboardLayer.this.repaint();

			KeyboardLayer.this.dragX = e.getX()
					+ ((JButton) e.getSource()).getLocation().x
					+ KeyboardLayer.this.keyBox.getLocation().x
					- KeyboardLayer.this.dragOffsetX;

			KeyboardLayer.this.dragY = e.getY()
					+ ((JButton) e.getSource()).getLocation().y
					+ KeyboardLayer.this.keyBox.getLocation().y
					- 24
					+ KeyboardLayer.this.dragOffsetY;

		}// end mouseDragged()

		@Override
		public void mousePressed(MouseEvent me) {
			if (me.getButton() != MouseEvent.BUTTON1) {
				return;
			}

			KeyboardLayer.this.activeKey = null;
			KeyboardLayer.this.dragging = true;
			KeyboardLayer.this.repaint();
			KeyboardLayer.this.highlightWidth = 4;

			if (me.getSource() == KeyboardLayer.this.addHorizontalButton) {
				KeyboardLayer.this.actionMode = 1;
				KeyboardLayer.this.dragWidth = 48;
				KeyboardLayer.this.dragHeight = 24;
			} else if (me.getSource() == KeyboardLayer.this.addVerticalButton) {
				KeyboardLayer.this.actionMode = 2;
				KeyboardLayer.this.dragWidth = 24;
				KeyboardLayer.this.dragHeight = 48;
			} else if (me.getSource() == KeyboardLayer.this.removeHorizontalButton) {
				KeyboardLayer.this.actionMode = 3;
				KeyboardLayer.this.dragWidth = 48;
				KeyboardLayer.this.dragHeight = 24;

			} else if (me.getSource() == KeyboardLayer.this.removeVerticalButton) {
				KeyboardLayer.this.actionMode = 4;
				KeyboardLayer.this.dragWidth = 24;
				KeyboardLayer.this.dragHeight = 48;
			} // end if/else if ()

			KeyboardLayer.this.dragX = me.getX()
					+ ((JButton) me.getSource()).getLocation().x
					+ KeyboardLayer.this.keyBox.getLocation().x
					- KeyboardLayer.this.dragOffsetX;

			KeyboardLayer.this.dragY = me.getY()
					+ ((JButton) me.getSource()).getLocation().y
					+ KeyboardLayer.this.keyBox.getLocation().y
					- 24
					+ KeyboardLayer.this.dragOffsetY;

		}// end mousePressed()

		@Override
		public void mouseReleased(MouseEvent me) {
			if (me.getButton() != MouseEvent.BUTTON1) {
				return;
			}

			KeyboardLayer.this.dragging = false;
			KeyboardLayer.this.applyAction();
			KeyboardLayer.this.highlightWidth = 0;
			KeyboardLayer.this.repaint();

		}// end mouseReleased()

	}// end class ButtonMouseHandler

	//
	// =============================================================
	// MouseMotionListener inner class : KeyMouseHandler
	//
	class KeyMouseHandler extends MouseInputAdapter implements
			MouseMotionListener {

		public KeyMouseHandler() {
			super();
		}// end KeyMouseHandler()

		@Override
		public void mouseMoved(MouseEvent e) {

		}// end mouseMoved()

		@Override
		public void mouseEntered(MouseEvent e) {
			KeyboardLayer.this.repaint();

			if (KeyboardLayer.this.dragging) {
				KeyboardLayer.this.activeKey = (PfKeyButton) e.getSource();
				KeyboardLayer.this.activeKey.setPressed(true);
			} // end if()

			if (KeyboardLayer.this.groupDragging) {
				KeyboardLayer.this.dropTargetKey = (PfKeyButton) e.getSource();
			} // end if()

		}// end mouseEntered()

		@Override
		public void mouseExited(MouseEvent e) {
			if (KeyboardLayer.this.dragging
					&& KeyboardLayer.this.activeKey != null) {
				KeyboardLayer.this.activeKey.setPressed(false);
				KeyboardLayer.this.activeKey = null;
				KeyboardLayer.this.repaint();
			} // end if ()

			if (KeyboardLayer.this.groupDragging) {
				KeyboardLayer.this.dropTargetKey = null;
			} // end if()

		}// end mouseExited()

		@Override
		public void mousePressed(MouseEvent me) {
			if (me.getButton() == MouseEvent.BUTTON3) {
				KeyboardLayer.this.menuKey = (PfKeyButton) me.getSource();

				KeyboardLayer.this.popupMenu.show(KeyboardLayer.this,
						me.getX() + ((JButton) me.getSource()).getLocation().x
								+ ((JButton) me.getSource()).getParent()
										.getLocation().x, me.getY()
								+ ((JButton) me.getSource()).getLocation().y
								+ ((JButton) me.getSource()).getParent()
										.getLocation().y);

				return;
			} // end if()

			if (me.getButton() != MouseEvent.BUTTON1) {
				return;
			}

			KeyboardLayer.this.activeKey = null;
			KeyboardLayer.this.groupDragging = true;
			KeyboardLayer.this.dragSourceKey = (PfKeyButton) me.getSource();
			KeyboardLayer.this.highlightWidth = 4;

			KeyboardLayer.this.pressX = me.getX()
					+ ((JButton) me.getSource()).getLocation().x
					+ ((JButton) me.getSource()).getParent().getLocation().x;

			KeyboardLayer.this.pressY = me.getY()
					+ ((JButton) me.getSource()).getLocation().y
					+ ((JButton) me.getSource()).getParent().getLocation().y;

		}// end mousePressed()

		@Override
		public void mouseReleased(MouseEvent me) {
			if (me.getButton() != MouseEvent.BUTTON1) {
				return;
			}

			int ix, iy, ax, ay, mx, my;

			ix = 0;
			iy = 0;

			ax = 0;
			ay = 0;
			mx = 0;
			my = 0;

			if (KeyboardLayer.this.groupDragging) {

				if (KeyboardLayer.this.dragSourceKey != null
						&& KeyboardLayer.this.dropTargetKey != null) {

					ax = KeyboardLayer.this.dragSourceKey.getIndex();
					ay = KeyboardLayer.this.dropTargetKey.getIndex();

					ix = KeyboardLayer.this.keys[ax].nextOn1;
					iy = KeyboardLayer.this.keys[ay].nextOn1;
					mx = KeyboardLayer.this.keys[ax].nextOn16;
					my = KeyboardLayer.this.keys[ay].nextOn16;

					if (ax < ay) {
						KeyboardLayer.this.activeKey = KeyboardLayer.this.dragSourceKey;
						if (mx == ay) {
							KeyboardLayer.this.actionMode = 2;
						} else if (ix == ay) {
							KeyboardLayer.this.actionMode = 1;
						} else {
							KeyboardLayer.this.activeKey = null;
						}// end if/else if/else ()

					} else {
						KeyboardLayer.this.activeKey = KeyboardLayer.this.dropTargetKey;
						if (my == ax) {
							KeyboardLayer.this.actionMode = 2;
						} else if (iy == ax) {
							KeyboardLayer.this.actionMode = 1;
						} else {
							KeyboardLayer.this.activeKey = null;
						} // end if/else if/else ()

					} // end if/else ()

				} // end if ()

				if (KeyboardLayer.this.activeKey != null) {
					KeyboardLayer.this.activeKey.setPressed(false);
					KeyboardLayer.this.applyAction();
					KeyboardLayer.this.highlightWidth = 0;
					KeyboardLayer.this.repaint();
				} // end if()

			} // end if()

			KeyboardLayer.this.groupDragging = false;
			KeyboardLayer.this.dragSourceKey = null;
			KeyboardLayer.this.dropTargetKey = null;

			if (KeyboardLayer.this.dragging
					&& KeyboardLayer.this.activeKey != null) {
				KeyboardLayer.this.activeKey.setPressed(false);
				KeyboardLayer.this.applyAction();
				KeyboardLayer.this.repaint();
			} // end if ()

			KeyboardLayer.this.highlightWidth = 0;
			KeyboardLayer.this.repaint();

		}// end mouseReleased()

		@Override
		public void mouseDragged(MouseEvent me) {
			KeyboardLayer.this.currentX = me.getX()
					+ ((JButton) me.getSource()).getLocation().x
					+ KeyboardLayer.this.computeLeftOffset();

			KeyboardLayer.this.currentY = me.getY()
					+ ((JButton) me.getSource()).getLocation().y
					+ KeyboardLayer.this.computeTopOffset();

			if (KeyboardLayer.this.pressX <= KeyboardLayer.this.currentX) {
				KeyboardLayer.this.dragX = KeyboardLayer.this.pressX;
				KeyboardLayer.this.dragWidth = KeyboardLayer.this.currentX
						- KeyboardLayer.this.pressX
						+ KeyboardLayer.this.highlightWidth * 2;
			} else {
				KeyboardLayer.this.dragX = KeyboardLayer.this.currentX;
				KeyboardLayer.this.dragWidth = KeyboardLayer.this.pressX
						- KeyboardLayer.this.currentX
						+ KeyboardLayer.this.highlightWidth * 2;
			} // end if/else()

			if (KeyboardLayer.this.pressY <= KeyboardLayer.this.currentY) {
				KeyboardLayer.this.dragY = KeyboardLayer.this.pressY;
				KeyboardLayer.this.dragHeight = KeyboardLayer.this.currentY
						- KeyboardLayer.this.pressY
						+ KeyboardLayer.this.highlightWidth * 2;
			} else {
				KeyboardLayer.this.dragY = KeyboardLayer.this.currentY;
				KeyboardLayer.this.dragHeight = KeyboardLayer.this.pressY
						- KeyboardLayer.this.currentY
						+ KeyboardLayer.this.highlightWidth * 2;
			} // end if/else ()

			KeyboardLayer.this.repaint();

		}// end mouseDragged()

	}// end class KeyMouseHandler

} // end class KeyboardLayer
