package BrivoLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Test;

public class MainWindowTest {

   @Test
   public void startsWithItsMenusAndOpensEveryPanelAndTestWindow() throws Exception {
      PrankConfigMain main = Gui.start(2);
      JMenuBar bar = main.getJMenuBar();
      assertEquals(4, bar.getMenuCount());
      assertEquals("File Keyboard Configure Test",
                   bar.getMenu(0).getText() + " " + bar.getMenu(1).getText() + " "
                   + bar.getMenu(2).getText() + " " + bar.getMenu(3).getText());
      assertTrue(main.shownPanel instanceof LayoutSelectionPanel);
      assertFalse(main.firmwareItem.isEnabled());
      assertFalse(main.versionItem.isEnabled());

      Class<?>[] panels = { PrankKeyPanel.class, LayoutSelectionPanel.class, KeyboardLayer.class, KeylockPanel.class,
                            MsrConfigPanel.class, MsrTrackPanel.class, KeyDelayPanel.class };
      JMenu configure = bar.getMenu(2);
      for(int i = 0; i < panels.length; i++) {
         final int item = i;
         Gui.onEdt(() -> configure.getItem(item).doClick());
         assertTrue(panels[i].getSimpleName(), panels[i].isInstance(main.shownPanel));
         assertTrue(main.shownPanel.isShowing());
      }

      JMenu test = bar.getMenu(3);
      Gui.onEdt(() -> test.getItem(0).doClick());
      assertTrue(main.pfKeyTestDialog.isShowing());
      Gui.onEdt(() -> test.getItem(1).doClick());
      assertTrue(main.legacyReadDialog.isShowing());
   }
}
