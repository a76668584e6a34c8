package BrivoLor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.junit.Before;
import org.junit.Test;

// layout, defining PF keys by clicking and typing, key windows, grouping
public class PfKeyJobsTest {

   private PrankConfigMain main;

   @Before
   public void start() throws Exception {
      main = Gui.start(2);
   }

   private SequenceEditorPanel editor() {
      return main.editorPanel.keyboard;
   }

   private String display() throws Exception {
      return Gui.onEdt(() -> editor().textArea.getText());
   }

   private JPanel simulator(String style) {
      return Gui.find(main, JPanel.class, p -> p.getBorder() instanceof TitledBorder
            && ((TitledBorder) p.getBorder()).getTitle().equals("  " + style + " Style Keyboard Simulator Panel"));
   }

   private void pfKeyPanel() throws Exception {
      Gui.click(Gui.button(main, "Continue"));
   }

   @Test
   public void layoutChoiceBuildsTheSimulatorInThatStyle() throws Exception {
      Gui.onEdt(() -> Gui.button(main, "French Style Keyboard").doClick());
      pfKeyPanel();
      assertNotNull(simulator("French"));
      assertTrue(main.keyButtons[45].isShowing());

      Gui.onEdt(() -> main.getJMenuBar().getMenu(2).getItem(1).doClick());
      Gui.onEdt(() -> Gui.button(main, "American (US) Style Keyboard").doClick());
      // Continue from the keyboard
      Gui.onEdt(() -> Gui.button(main, "Continue").doClick());
      assertNull(main.keyButtons[45]);
      assertNotNull(simulator("US"));

      Gui.onEdt(() -> main.getJMenuBar().getMenu(2).getItem(1).doClick());
      Gui.onEdt(() -> Gui.button(main, "Keyboard Style Not Known").doClick());
      assertEquals("Unknown Keyboard Style", main.statusLine.getText());
   }

   @Test
   public void clickingSimulatorKeysDefinesAPfKey() throws Exception {
      pfKeyPanel();
      PfKeyButton pf2 = main.pfKeys[1];
      Gui.click(pf2);
      Gui.click(main.leftShiftKey);
      Gui.click(main.keyButtons[31]);
      Gui.click(main.leftShiftKey);
      assertEquals("   Left Shift   A   ^A   ^Left Shift", display());
      Gui.onEdt(() -> editor().makeBreakCheckBox.doClick());
      assertEquals("   Left Shift   A", display());
      Gui.onEdt(() -> editor().makeBreakCheckBox.doClick());

      Gui.click(editor().saveButton);
      assertArrayEquals(PrankConfigMain.sequence(44, 31, 0x9F, 0xAC), pf2.getSequence());
      assertEquals("Content of PF2 is saved", main.statusLine.getText());

      Gui.click(editor().clearLastButton);
      assertEquals("   Left Shift   ^Left Shift", display());
      Gui.click(editor().clearAllButton);
      assertEquals("/* empty */", display());
      assertArrayEquals(PrankConfigMain.sequence(44, 31, 0x9F, 0xAC), pf2.getSequence());

      // Caps Lock is a plain key: make and break on each click
      Gui.click(main.keyButtons[30]);
      Gui.click(main.keyButtons[30]);
      assertEquals("   Caps Lock   ^Caps Lock   Caps Lock   ^Caps Lock", display());
   }

   @Test
   public void anUnbalancedSequenceIsNotSaved() throws Exception {
      pfKeyPanel();
      PfKeyButton pf2 = main.pfKeys[1];
      Gui.click(pf2);
      Gui.click(main.leftShiftKey);
      Gui.clickLater(editor().saveButton);
      Gui.answer("Incomplete key make/break key pair", "OK");
      assertArrayEquals(new byte[32], pf2.getSequence());
   }

   @Test
   public void changingThePfKeyAsksToSaveTheChange() throws Exception {
      pfKeyPanel();
      Gui.click(main.pfKeys[1]);
      Gui.click(main.keyButtons[31]);
      Gui.clickLater(main.pfKeys[2]);
      Gui.answer("PF2's content is changed", "Yes");
      Gui.waitFor("PF3 selected", () -> main.selectedKey == main.pfKeys[2]);
      assertArrayEquals(PrankConfigMain.sequence(31, 0x9F), main.pfKeys[1].getSequence());
      assertEquals("/* empty */", display());
   }

   @Test
   public void aFullSequenceTakesNoMoreKeys() throws Exception {
      pfKeyPanel();
      Gui.click(main.pfKeys[1]);
      for(int i = 0; i < 16; i++) {
         Gui.click(main.keyButtons[17]);
      }
      assertEquals(32, editor().keyEntry.getLength());
      Gui.click(main.keyButtons[18]);
      assertEquals(32, editor().keyEntry.getLength());
      assertFalse(display().contains("W"));
      assertTrue(main.statusLine.getText().endsWith("defining sequence is full"));
   }

   @Test
   public void typingOnTheKeyboardDefinesAPfKey() throws Exception {
      pfKeyPanel();
      Gui.click(main.pfKeys[1]);
      Robot robot = Gui.clickOnScreen(editor().textArea);
      Gui.waitFor("editor focus", () -> editor().isFocusOwner());
      // each key is held until the editor has read it: the keyboard state is read when the key event comes
      robot.keyPress(KeyEvent.VK_SHIFT);
      Gui.waitFor("Shift down", () -> editor().textArea.getText().equals("   Left Shift"));
      robot.keyPress(KeyEvent.VK_B);
      Gui.waitFor("B down", () -> editor().textArea.getText().equals("   Left Shift   B   ^B"));
      robot.keyRelease(KeyEvent.VK_B);
      robot.keyRelease(KeyEvent.VK_SHIFT);
      Gui.waitFor("Shift up", () -> editor().textArea.getText().equals("   Left Shift   B   ^B   ^Left Shift"));

      robot.keyPress(KeyEvent.VK_RIGHT);
      Gui.waitFor("refusal", () -> main.statusLine.getText().contains("NOT a legal definning key"));
      robot.keyRelease(KeyEvent.VK_RIGHT);
      assertEquals("   Left Shift   B   ^B   ^Left Shift", display());
   }

   @Test
   public void virtualAndPosKeyWindowsAppendTheirKeys() throws Exception {
      pfKeyPanel();
      Gui.click(main.pfKeys[1]);
      assertTrue(editor().virtualKeysCheckBox.isShowing());
      assertTrue(editor().posKeysCheckBox.isShowing());
      Gui.onEdt(() -> editor().virtualKeysCheckBox.doClick());
      assertTrue(main.virtualKeyDialog.isShowing());
      Gui.click(main.virtualKeys[0]);
      assertEquals("   Virtual Key 1", display());
      // Clear All releases the virtual key: the next click makes it again
      Gui.click(editor().clearAllButton);
      Gui.click(main.virtualKeys[0]);
      assertEquals("   Virtual Key 1", display());

      Gui.onEdt(() -> editor().posKeysCheckBox.doClick());
      assertTrue(main.posKeyDialog.isShowing());
      Gui.click(main.posKeys[0]);
      assertEquals("   Virtual Key 1   POS Key 1   ^POS Key 1", display());

      Gui.onEdt(() -> editor().virtualKeysCheckBox.doClick());
      Gui.onEdt(() -> editor().posKeysCheckBox.doClick());
      assertNull(main.virtualKeyDialog);
      assertNull(main.posKeyDialog);
   }

   // drags a function of the grouping panel onto a PF key and drops it
   private void dropFunction(GroupFunctionButton function, PfKeyButton key) throws Exception {
      Gui.onEdt(() -> {
         long now = System.currentTimeMillis();
         function.dispatchEvent(new MouseEvent(function, MouseEvent.MOUSE_PRESSED, now,
                                               MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
         key.dispatchEvent(new MouseEvent(key, MouseEvent.MOUSE_ENTERED, now, MouseEvent.BUTTON1_DOWN_MASK,
                                          5, 5, 0, false, MouseEvent.NOBUTTON));
         function.dispatchEvent(new MouseEvent(function, MouseEvent.MOUSE_RELEASED, now, 0, 5, 5, 1, false,
                                               MouseEvent.BUTTON1));
      });
   }

   @Test
   public void groupingAndDegroupingPfKeys() throws Exception {
      Gui.onEdt(() -> main.getJMenuBar().getMenu(2).getItem(2).doClick());
      KeyboardLayer layer = (KeyboardLayer) main.shownPanel;
      PfKeyButton[] keys = main.pfKeys;
      keys[0].setSequence(PrankConfigMain.sequence(31, 0x9F));

      dropFunction(layer.addHorizontalButton, keys[0]);
      assertEquals(1, keys[0].getPosition());
      assertEquals(2, keys[1].getPosition());
      assertArrayEquals(keys[0].getSequence(), keys[1].getSequence());

      Gui.onEdt(() -> Gui.press(keys[1], MouseEvent.BUTTON3));
      assertTrue(layer.popupMenu.isVisible());
      main.modified = false;
      Gui.onEdt(() -> layer.degroupItem.doClick());
      assertEquals(0, keys[0].getPosition());
      assertEquals(0, keys[1].getPosition());
      assertTrue(main.modified);

      dropFunction(layer.addVerticalButton, keys[0]);
      assertEquals(16, keys[0].getPosition());
      assertEquals(32, keys[3].getPosition());
      dropFunction(layer.removeVerticalButton, keys[0]);
      assertEquals(0, keys[0].getPosition());
      assertEquals(0, keys[3].getPosition());

      // the rightmost key of a row has no neighbour to group with
      dropFunction(layer.addHorizontalButton, keys[2]);
      assertEquals(0, keys[2].getPosition());

      // drag over two keys and drop
      Gui.onEdt(() -> {
         long now = System.currentTimeMillis();
         keys[4].dispatchEvent(new MouseEvent(keys[4], MouseEvent.MOUSE_PRESSED, now,
                                              MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
         keys[5].dispatchEvent(new MouseEvent(keys[5], MouseEvent.MOUSE_ENTERED, now,
                                              MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 0, false, MouseEvent.NOBUTTON));
         keys[4].dispatchEvent(new MouseEvent(keys[4], MouseEvent.MOUSE_RELEASED, now, 0, 5, 5, 1, false,
                                              MouseEvent.BUTTON1));
      });
      assertEquals(1, keys[4].getPosition());
      assertEquals(2, keys[5].getPosition());

      Gui.onEdt(() -> main.getJMenuBar().getMenu(2).getItem(0).doClick());
      assertEquals(2 * 32, keys[4].getWidth());
      assertFalse(keys[5].isVisible());
      assertTrue(main.editorPanel.isAncestorOf(keys[4]));
   }
}
