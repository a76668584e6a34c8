package BrivoLor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

// the rules of KeyBuffer, PfKeyButton and KeyDefineThread that defining a PF key rests on
public class PfKeyRulesTest {

   private static PrankConfigMain main;

   @BeforeClass
   public static void start() throws Exception {
      main = Gui.start(2);
   }

   private static KeyBuffer buffer(int... codes) {
      KeyBuffer b = new KeyBuffer(main, 32, "Test");
      b.setSequence(PrankConfigMain.sequence(codes));
      return b;
   }

   @Test
   public void plainKeysPairThemselvesAndSpecialKeysWaitForTheirBreak() {
      KeyBuffer b = buffer();
      b.appendKey("A", (byte) 31);
      b.appendKey("A", (byte) (31 | 0x80));
      b.appendKey("Left Ctrl", (byte) 58);
      b.appendKey("Left Win", (byte) 0x41);
      b.appendKey("Left Win", (byte) 0xC1);
      b.appendKey("Left Ctrl", (byte) (58 | 0x80));
      assertArrayEquals(PrankConfigMain.sequence(31, 0x9F, 58, 0x41, 0xC1, 0xBA), b.getSequence());
      assertEquals(6, b.getLength());
   }

   @Test
   public void clearLastRemovesTheLastMakeBreakPair() {
      KeyBuffer b = buffer(44, 31, 0x9F, 0xAC);
      b.removeLastSequence();
      assertArrayEquals(PrankConfigMain.sequence(44, 0xAC), b.getSequence());
      b.removeLastSequence();
      assertArrayEquals(PrankConfigMain.sequence(), b.getSequence());
      assertEquals(0, b.getLength());

      // no adjacent pair: the last break goes with its own make
      b = buffer(44, 58, 0xAC, 0xBA);
      b.removeLastSequence();
      assertArrayEquals(PrankConfigMain.sequence(44, 0xAC), b.getSequence());

      b = buffer();
      b.removeLastSequence();
      assertEquals("No content can be removed", main.statusLine.getText());
   }

   @Test
   public void aFullBufferTakesNoMoreAndKeepsRoomForTheOpenBreaks() {
      KeyBuffer b = buffer();
      for(int i = 0; i < 16; i++) {
         b.appendKey("Q", (byte) 17);
      }
      b.appendKey("W", (byte) 18);
      assertEquals(32, b.getLength());
      assertEquals(Color.red, main.statusLine.getForeground());
      assertEquals("Test 16 key defining is full", main.statusLine.getText());

      // 31 bytes with Shift still down: Q would need 2 more, the Shift break 1
      int[] codes = new int[31];
      codes[0] = 44;
      for(int i = 1; i < 31; i += 2) {
         codes[i] = 17;
         codes[i + 1] = 0x91;
      }
      b = buffer(codes);
      b.appendKey("Q", (byte) 17);
      assertEquals(31, b.getLength());
      b.appendKey("Left Shift", (byte) 0xAC);
      assertEquals(32, b.getLength());
   }

   @Test
   public void pfKeyTextShowsBreaksOnlyWithMakeBreakOnAndSequencesEndAtTheFirstZero() throws Exception {
      PfKeyButton key = main.pfKeys[5];
      key.setSequence(PrankConfigMain.sequence(44, 31, 0x9F, 0xAC));
      assertEquals(4, key.getLength());
      main.showMakeBreak = true;
      assertEquals("   Left Shift   A   ^A   ^Left Shift", key.getSequenceText());
      main.showMakeBreak = false;
      assertEquals("   Left Shift   A", key.getSequenceText());
      main.showMakeBreak = true;
      key.setSequence(PrankConfigMain.sequence());
      assertEquals("/* empty */", key.getSequenceText());
   }

   @Test
   public void scanCodesBecomeKeyNumbersAndIllegalKeysAreRefused() throws Exception {
      KeyBuffer b = buffer();
      JTextArea area = new JTextArea();
      KeyDefineThread keys = new KeyDefineThread(main, area, b);
      keys.handleScanCode((byte) 0x2A);         // left Shift make
      keys.handleScanCode((byte) 0x1E);         // A make
      keys.handleScanCode((byte) 0x9E);         // A break
      keys.handleScanCode((byte) 0xAA);         // left Shift break
      keys.handleScanCode((byte) 0x1C);         // Enter
      assertArrayEquals(PrankConfigMain.sequence(44, 31, 0x9F, 0xAC, 43, 0xAB), b.getSequence());
      assertEquals("   Left Shift   A   ^A   ^Left Shift   Enter   ^Enter", area.getText());

      keys.handleScanCode((byte) 0x54);         // no key of the table
      assertEquals(" pressed key is NOT a legal definning key", main.statusLine.getText());
      assertEquals(6, b.getLength());
   }
}
