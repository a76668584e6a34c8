package BrivoLor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JSlider;

import org.junit.Before;
import org.junit.Test;

// key delay, query, download, upload, firmware, profile files
public class TransferJobsTest {

   private PrankConfigMain main;

   @Before
   public void start() throws Exception {
      main = Gui.start(2);
      Gui.deviceFile("version", "2.7");
   }

   // two PF keys (one of them a double-width key), a keylock trailer, a track header and a delay
   private void defineSettings() {
      main.pfKeys[0].setSequence(PrankConfigMain.sequence(31, 0x9F));
      main.pfKeys[4].setPosition(1);
      main.pfKeys[4].setSequence(PrankConfigMain.sequence(44, 17, 0x91, 0xAC));
      main.pfKeys[5].setPosition(2);
      main.pfKeys[5].setSequence(PrankConfigMain.sequence(44, 17, 0x91, 0xAC));
      main.keylockButton.trailer.setSequence(PrankConfigMain.sequence(43, 0xAB));
      main.trackButtons[1].header.setSequence(PrankConfigMain.sequence(40, 0xA8));
      main.keyDelay = 100;
      DefinitionMode.selectedType = 1;
      DefinitionMode.readerType = 1;
   }

   private void clearSettings() {
      for(PfKeyButton key : main.pfKeys) {
         key.setPosition(0);
         key.setSequence(PrankConfigMain.sequence());
      }
      main.keylockButton.trailer.setSequence(PrankConfigMain.sequence());
      main.trackButtons[1].header.setSequence(PrankConfigMain.sequence());
      main.keyDelay = 0;
      DefinitionMode.selectedType = 0;
      DefinitionMode.readerType = 0;
   }

   private void assertSettings() {
      assertEquals("   A   ^A", main.pfKeys[0].getSequenceText());
      assertEquals(1, main.pfKeys[4].getPosition());
      assertEquals(2, main.pfKeys[5].getPosition());
      assertEquals("   Left Shift   Q   ^Q   ^Left Shift", main.pfKeys[4].getSequenceText());
      assertEquals("   Enter   ^Enter", main.keylockButton.trailer.getSequenceText());
      assertEquals("   ;   ^;", main.trackButtons[1].header.getSequenceText());
      assertEquals("/* empty */", main.trackButtons[0].header.getSequenceText());
      assertEquals(100, main.keyDelay);
      assertEquals(1, DefinitionMode.selectedType);
      assertEquals(1, DefinitionMode.readerType);
   }

   private void query() throws Exception {
      Gui.onEdt(() -> main.getJMenuBar().getMenu(1).getItem(0).doClick());
      Gui.answer("Start Keyboard Communications", "Ok");
   }

   private void waitForThe32KeyLayout() throws Exception {
      Gui.waitFor("the 32 key layout", () -> main.shownPanel.isShowing()
                  && ((PrankKeyPanel) main.shownPanel).isAncestorOf(main.pfKeys[31])
                  && !((PrankKeyPanel) main.shownPanel).isAncestorOf(main.pfKeys[32]));
   }

   @Test
   public void queryNamesTheKeyboardAndItsFirmwareAndTakesItsLayout() throws Exception {
      Gui.onEdt(() -> main.getJMenuBar().getMenu(2).getItem(0).doClick());
      Gui.deviceFile("type", "0");
      query();
      Gui.answer("CANPOS Keyboard\nApplication Firmware v2.7", "OK");
      assertTrue(main.firmwareItem.isEnabled());
      assertTrue(main.versionItem.isEnabled());
      assertEquals(0, DefinitionMode.keyboardType);
      waitForThe32KeyLayout();

      Gui.menuLater(main, 1, 4);
      Gui.answer("Application Firmware v2.7", "OK");
   }

   @Test
   public void queryAsksBeforeALoadedConfigurationChangesTypeAndReportsNoKeyboard() throws Exception {
      Gui.onEdt(() -> main.getJMenuBar().getMenu(2).getItem(0).doClick());
      main.configurationLoaded = true;
      // PF5 grouped over PF6, a grouping of the 67 key layout
      main.pfKeys[4].setPosition(1);
      main.pfKeys[5].setPosition(2);
      main.pfKeys[4].setSequence(PrankConfigMain.sequence(31, 0x9F));
      main.pfKeys[5].setSequence(PrankConfigMain.sequence(31, 0x9F));
      Gui.deviceFile("type", "0");
      query();
      Gui.answer("New Keyboard Type detected", "Ok");
      Gui.answer("CANPOS Keyboard", "OK");
      assertEquals(0, DefinitionMode.keyboardType);
      waitForThe32KeyLayout();
      for(PfKeyButton key : main.pfKeys) {
         assertEquals(0, key.getPosition());
      }

      Gui.deviceFile("type", "3");
      query();
      Gui.answer("No supported keyboard was found.", "OK");
      assertEquals(0, DefinitionMode.keyboardType);
   }

   @Test
   public void keyDelayIsAppliedAndGoesIntoTheProfile() throws Exception {
      Gui.onEdt(() -> main.getJMenuBar().getMenu(2).getItem(6).doClick());
      JSlider slider = Gui.find(main, JSlider.class, s -> true);
      Gui.onEdt(() -> slider.getModel().setRangeProperties(100, 0, 0, 255, true));
      Gui.click(Gui.button(main, "Apply"));
      assertEquals(100, main.keyDelay);
      assertEquals(100, main.buildProfile()[4]);
      assertEquals("Delay time Apply", main.statusLine.getText());
      // an arrow key sets the value without adjusting; Apply from the keyboard
      Gui.onEdt(() -> slider.setValue(50));
      Gui.onEdt(() -> Gui.button(main, "Apply").doClick());
      assertEquals(50, main.keyDelay);
   }

   @Test
   public void downloadWritesTheProfileToTheKeyboardOfItsType() throws Exception {
      defineSettings();
      Gui.onEdt(() -> main.getJMenuBar().getMenu(1).getItem(2).doClick());
      Gui.answer("Download Complete !!", "OK");
      assertArrayEquals(main.buildProfile(), Files.readAllBytes(new File(Gui.device, "profile").toPath()));

      Gui.deviceFile("type", "0");
      Gui.onEdt(() -> main.getJMenuBar().getMenu(1).getItem(2).doClick());
      Gui.answer("Keyboard type not match !!", "OK");
      // the refused download does not keep the next transfer from starting
      query();
      Gui.answer("CANPOS Keyboard", "OK");
   }

   @Test
   public void uploadBringsBackWhatTheKeyboardHolds() throws Exception {
      Gui.onEdt(() -> main.getJMenuBar().getMenu(2).getItem(0).doClick());
      defineSettings();
      Files.write(new File(Gui.device, "profile").toPath(), main.buildProfile());
      clearSettings();
      Gui.onEdt(() -> main.getJMenuBar().getMenu(1).getItem(1).doClick());
      Gui.answer("Upload Complete !!", "OK");
      assertSettings();
      assertTrue(main.configurationLoaded);

      // a 32 key keyboard's profile with PF6 grouped over PF7, into the PF key panel of the 67 key layout
      clearSettings();
      main.pfKeys[5].setPosition(1);
      main.pfKeys[6].setPosition(2);
      main.pfKeys[5].setSequence(PrankConfigMain.sequence(31, 0x9F));
      main.pfKeys[6].setSequence(PrankConfigMain.sequence(31, 0x9F));
      Files.write(new File(Gui.device, "profile").toPath(), main.buildProfile());
      clearSettings();
      Gui.deviceFile("type", "0");
      Gui.onEdt(() -> main.getJMenuBar().getMenu(1).getItem(1).doClick());
      Gui.answer("New Keyboard Type detected", "Ok");
      Gui.answer("Upload Complete !!", "OK");
      waitForThe32KeyLayout();
      assertEquals(1, main.pfKeys[5].getPosition());
      assertEquals(2, main.pfKeys[6].getPosition());

      new File(Gui.device, "profile").delete();
      Gui.onEdt(() -> main.getJMenuBar().getMenu(1).getItem(1).doClick());
      Gui.answer("Upload Failed, Please Try Again !", "OK");
   }

   @Test
   public void firmwareUpdateWritesTheImageToTheKeyboard() throws Exception {
      query();
      Gui.answer("Application Firmware v2.7", "OK");
      File image = File.createTempFile("firmware", ".bin");
      image.deleteOnExit();
      byte[] firmware = { 1, 2, 3, (byte) 0xFE, 0, 7 };
      Files.write(image.toPath(), firmware);
      Gui.menuLater(main, 1, 3);
      Gui.chooseFile(image);
      Gui.answer("Update Complete !!", "OK");
      assertArrayEquals(firmware, Files.readAllBytes(new File(Gui.device, "firmware").toPath()));
   }

   @Test
   public void profileIsSavedToAFileAndOpenedAgain() throws Exception {
      defineSettings();
      File dir = Files.createTempDirectory("profiles").toFile();
      Gui.menuLater(main, 0, 1);
      Gui.chooseFile(new File(dir, "shop"));
      Gui.waitFor("saved profile", () -> new File(dir, "shop.prf").length() == PrankConfigMain.profileSize);
      assertArrayEquals(main.buildProfile(), Files.readAllBytes(new File(dir, "shop.prf").toPath()));

      clearSettings();
      Gui.menuLater(main, 0, 0);
      Gui.chooseFile(new File(dir, "shop.prf"));
      Gui.waitFor("loaded profile", () -> main.keyDelay == 100);
      assertSettings();
      assertEquals("Profile shop.prf is loaded", main.statusLine.getText());

      File other = new File(dir, "notes.prf");
      Files.writeString(other.toPath(), "not a profile");
      main.keyDelay = 7;
      Gui.menuLater(main, 0, 0);
      Gui.chooseFile(other);
      Gui.answer("notes.prf is not a keyboard profile", "OK");
      assertEquals(7, main.keyDelay);
   }

   @Test
   public void loadProfileRefusesOtherDataAndKeepsEverySetting() throws Exception {
      defineSettings();
      main.pfKeys[10].setPosition(16);
      main.pfKeys[13].setPosition(32);
      byte[] profile = main.buildProfile();
      clearSettings();

      byte[] wrongMarker = profile.clone();
      wrongMarker[0] = 'X';
      assertFalse(main.loadProfile(wrongMarker));
      byte[] longer = new byte[profile.length + 1];
      System.arraycopy(profile, 0, longer, 0, profile.length);
      assertFalse(main.loadProfile(longer));
      assertFalse(main.loadProfile(new byte[0]));
      assertEquals(0, main.keyDelay);
      assertEquals("/* empty */", main.pfKeys[0].getSequenceText());
      assertFalse(main.configurationLoaded);

      assertTrue(main.loadProfile(profile));
      assertSettings();
      assertEquals(16, main.pfKeys[10].getPosition());
      assertEquals(32, main.pfKeys[13].getPosition());
      assertArrayEquals(profile, main.buildProfile());
   }
}
