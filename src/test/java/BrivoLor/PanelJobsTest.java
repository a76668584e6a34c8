package BrivoLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JRadioButton;

import org.junit.Before;
import org.junit.Test;

// keylock, MSR setup and tracks, legacy MSR read, PF key test
public class PanelJobsTest {

   private PrankConfigMain main;

   @Before
   public void start() throws Exception {
      main = Gui.start(2);
   }

   private void showPanel(int item) throws Exception {
      Gui.onEdt(() -> main.getJMenuBar().getMenu(2).getItem(item).doClick());
   }

   private JRadioButton radio(String text) {
      return Gui.find(main, JRadioButton.class, b -> text.equals(b.getText()));
   }

   // opens a sequence editor dialog with the button, clicks the key in it and saves
   private void editWithDialog(javax.swing.JButton edit, KeyButton key) throws Exception {
      Gui.clickLater(edit);
      Gui.waitFor("sequence editor", () -> editorDialog() != null);
      SequenceEditorDialog dialog = editorDialog();
      Gui.click(key);
      Gui.click(dialog.panel.saveButton);
      Gui.waitFor("editor closed", () -> !dialog.isShowing());
   }

   private static SequenceEditorDialog editorDialog() {
      for(Window w : Window.getWindows()) {
         if(w instanceof SequenceEditorDialog && w.isShowing()) {
            return (SequenceEditorDialog) w;
         }
      }
      return null;
   }

   @Test
   public void keylockHeaderIsUserDefinedOrDefault() throws Exception {
      showPanel(3);
      KeylockPanel panel = (KeylockPanel) main.shownPanel;
      assertFalse(panel.headerEditButton.isEnabled());
      assertEquals("/* Default */", panel.headerArea.getText());
      Gui.click(radio("User Defined"));
      assertEquals(1, DefinitionMode.selectedType);
      assertTrue(panel.headerEditButton.isEnabled());

      editWithDialog(panel.headerEditButton, main.keyButtons[17]);
      assertEquals("   Q   ^Q", panel.headerArea.getText());
      assertEquals("   Q   ^Q", main.keylockButton.header.getSequenceText());

      Gui.click(panel.headerDefaultButton);
      assertEquals("   Left Ctrl   K   ^K   ^Left Ctrl", panel.headerArea.getText());
      Gui.click(radio("Default"));
      assertEquals("/* Default */", panel.headerArea.getText());
      assertEquals(0, DefinitionMode.selectedType);
      // the keyboard selects with no mouse event
      Gui.onEdt(() -> radio("User Defined").doClick());
      assertEquals(1, DefinitionMode.selectedType);
      assertTrue(panel.headerEditButton.isEnabled());
   }

   @Test
   public void eachMsrTrackKeepsItsOwnHeaderAndTrailer() throws Exception {
      // as a JIS-II profile leaves it: no track 3, its sequences kept
      DefinitionMode.readerType = 1;
      main.trackButtons[0].header.setSequence(PrankConfigMain.sequence(31, 0x9F));
      showPanel(4);
      MsrConfigPanel panel = (MsrConfigPanel) main.shownPanel;
      assertTrue(radio("JIS-II").isSelected());
      assertFalse(main.trackButtons[2].isEnabled());
      assertEquals("   A   ^A", panel.headerText.getText());
      Gui.onEdt(() -> main.trackButtons[1].doClick());
      assertSame(main.trackButtons[1], main.selectedTrack);

      editWithDialog(panel.trailerEditButton, main.keyButtons[31]);
      assertEquals("   A   ^A", panel.trailerText.getText());
      assertEquals("   A   ^A", main.trackButtons[1].trailer.getSequenceText());
      assertEquals("/* empty */", main.trackButtons[0].trailer.getSequenceText());

      Gui.onEdt(() -> main.trackButtons[0].doClick());
      assertEquals("/* empty */", panel.trailerText.getText());
      Gui.onEdt(() -> main.trackButtons[1].doClick());
      assertEquals("   A   ^A", panel.trailerText.getText());

      Gui.click(panel.headerDefaultButton);
      assertEquals("   ;   ^;", panel.headerText.getText());

      Gui.click(radio("JIS-II"));
      assertFalse(main.trackButtons[2].isEnabled());
      assertEquals(1, DefinitionMode.readerType);
      Gui.click(radio("ISO"));
      assertTrue(main.trackButtons[2].isEnabled());
      assertEquals(0, DefinitionMode.readerType);
   }

   private String setTracks(String... choices) throws Exception {
      for(String choice : choices) {
         Gui.click(radio(choice));
      }
      Gui.click(((MsrTrackPanel) main.shownPanel).setButton);
      return Gui.deviceFile("msr_track");
   }

   @Test
   public void setSendsTheTrackMaskToTheReader() throws Exception {
      showPanel(5);
      assertEquals("0x13", setTracks("Standard", "ISO", "Track-1 Enable", "Track-2 Enable", "Track-3 Disable"));
      assertEquals("MSR Track enable/disable setting", main.statusLine.getText());
      Gui.click(radio("JIS-II"));
      assertFalse(radio("Track-3 Enable").isEnabled());
      assertFalse(radio("Track-3 Disable").isEnabled());
      Gui.click(radio("ISO"));
      assertTrue(radio("Track-3 Enable").isEnabled());
   }

   @Test
   public void trackMaskAddsModeCardTypeAndEnabledTracks() throws Exception {
      showPanel(5);
      // JIS-II has no track 3: its enable adds nothing
      assertEquals("0x1B", setTracks("Track-3 Enable", "JIS-II"));
      assertEquals("0x04", setTracks("Legacy", "ISO", "Track-1 Disable", "Track-2 Disable", "Track-3 Enable"));
      assertEquals("0x17", setTracks("Standard", "Track-1 Enable", "Track-2 Enable"));
   }

   @Test
   public void legacyReadShowsSwipedCardsAndTimesOut() throws Exception {
      Gui.onEdt(() -> main.getJMenuBar().getMenu(3).getItem(1).doClick());
      LegacyReadDialog dialog = main.legacyReadDialog;
      Gui.click(dialog.readButton);
      assertEquals("legacy", Gui.deviceFile("msr_mode"));
      assertEquals("MSR reader switched to Legacy mode", main.statusLine.getText());
      Gui.deviceFile("swipe", "%B4111111111111111^DOE/JOHN^2512?\n;4111111111111111=2512?\n");
      Gui.waitFor("two tracks", () -> dialog.textArea.getText()
                  .equals("%B4111111111111111^DOE/JOHN^2512?\n;4111111111111111=2512?\n"));

      Gui.click(dialog.clearButton);
      assertEquals("", dialog.textArea.getText());
      Gui.waitFor("time out", () -> dialog.statusLabel.getText().equals("Time out"));
      assertEquals("Read", dialog.readButton.getText());

      Gui.click(dialog.closeButton);
      assertFalse(dialog.isShowing());
      assertNull(main.legacyReadDialog);
   }

   @Test
   public void legacyReadTakesOneTwoOrThreeTracks() throws Exception {
      Gui.onEdt(() -> main.getJMenuBar().getMenu(3).getItem(1).doClick());
      LegacyReadDialog dialog = main.legacyReadDialog;
      Gui.click(dialog.readButton);
      Gui.deviceFile("swipe", ";1111=22?\n");
      Gui.waitFor("one track", () -> dialog.textArea.getText().equals(";1111=22?\n"));
      // 38, 35 and 51 characters: 129 bytes from the reader
      String tracks = "%" + "A".repeat(36) + "?\n;" + "3".repeat(33) + "?\n+" + "5".repeat(49) + "?\n";
      Gui.deviceFile("swipe", tracks);
      Gui.waitFor("three tracks", () -> dialog.textArea.getText().equals(";1111=22?\n" + tracks));
      Gui.click(dialog.closeButton);
   }

   @Test
   public void pfKeyTestShowsWhatTheKeyboardTypes() throws Exception {
      Gui.onEdt(() -> main.getJMenuBar().getMenu(3).getItem(0).doClick());
      PfKeyTestDialog dialog = main.pfKeyTestDialog;
      Robot robot = Gui.clickOnScreen(dialog.inputArea);
      Gui.waitFor("test area focus", () -> dialog.inputArea.isFocusOwner());
      for(int key : new int[] { KeyEvent.VK_A, KeyEvent.VK_B, KeyEvent.VK_F1, KeyEvent.VK_F5 }) {
         robot.keyPress(key);
         robot.keyRelease(key);
      }
      Gui.waitFor("typed text", () -> dialog.inputArea.getText().equals("ab F1  F5 "));

      Gui.click(dialog.clearButton);
      assertEquals("", dialog.inputArea.getText());
      Gui.click(dialog.closeButton);
      assertFalse(dialog.isShowing());
      assertNull(main.pfKeyTestDialog);
   }
}
