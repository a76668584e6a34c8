package BrivoLor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// Test helper: the program as PrankSystem.main starts it, driven as a user drives it
final class Gui {

   interface Action {
      void run() throws Exception;
   }

   // the keyboard stand-in's device folder (PKBD_DEVICE, set by the build for the tests)
   static final File device = new File(System.getenv("PKBD_DEVICE"));

   // starts the program with an empty keyboard of the given type and returns its main window
   static PrankConfigMain start(int keyboardType) throws Exception {
      for(Window w : Window.getWindows()) {
         w.dispose();
      }
      device.mkdirs();
      for(File f : device.listFiles()) {
         f.delete();
      }
      deviceFile("type", "" + keyboardType);
      DefinitionMode.setKeyboardType(2);
      DefinitionMode.selectedType = 0;
      DefinitionMode.readerType = 0;
      onEdt(() -> PrankSystem.main(new String[0]));
      for(Frame f : Frame.getFrames()) {
         if(f instanceof PrankConfigMain && f.isShowing()) {
            return (PrankConfigMain) f;
         }
      }
      throw new AssertionError("no main window");
   }

   // written beside and moved in, so that the stand-in never reads half a file
   static void deviceFile(String name, String content) throws Exception {
      File part = new File(device, name + ".part");
      Files.writeString(part.toPath(), content);
      Files.move(part.toPath(), new File(device, name).toPath(), StandardCopyOption.ATOMIC_MOVE,
                 StandardCopyOption.REPLACE_EXISTING);
   }

   static String deviceFile(String name) throws Exception {
      return Files.readString(new File(device, name).toPath());
   }

   static void onEdt(Action action) throws Exception {
      AtomicReference<Exception> failure = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         try {
            action.run();
         } catch(Exception e) {
            failure.set(e);
         }
      });
      if(failure.get() != null) {
         throw failure.get();
      }
   }

   static <T> T onEdt(Callable<T> call) throws Exception {
      AtomicReference<T> result = new AtomicReference<>();
      onEdt(() -> result.set(call.call()));
      return result.get();
   }

   // a left click: press, release and click, as the mouse gives them
   static void click(Component c) throws Exception {
      onEdt(() -> press(c, MouseEvent.BUTTON1));
   }

   // a click whose handler opens a modal dialog: returns at once
   static void clickLater(Component c) {
      SwingUtilities.invokeLater(() -> press(c, MouseEvent.BUTTON1));
   }

   static void press(Component c, int button) {
      long now = System.currentTimeMillis();
      int mask = button == MouseEvent.BUTTON1 ? MouseEvent.BUTTON1_DOWN_MASK : MouseEvent.BUTTON3_DOWN_MASK;
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, mask, 2, 2, 1, false, button));
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, 2, 2, 1, false, button));
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, 0, 2, 2, 1, false, button));
   }

   // a real click on the screen, which gives the window the keyboard; returns the robot for typing
   static Robot clickOnScreen(Component c) throws Exception {
      Robot robot = new Robot();
      robot.setAutoDelay(80);
      Point p = onEdt(() -> c.getLocationOnScreen());
      robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
      robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
      robot.waitForIdle();
      return robot;
   }

   static void waitFor(String what, BooleanSupplier condition) throws Exception {
      long end = System.currentTimeMillis() + 20000;
      while(!onEdt(condition::getAsBoolean)) {
         if(System.currentTimeMillis() > end) {
            throw new AssertionError("timed out waiting for " + what);
         }
         Thread.sleep(50);
      }
   }

   @SuppressWarnings("unchecked")
   static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
      for(Component c : root.getComponents()) {
         if(type.isInstance(c) && test.test((T) c)) {
            return (T) c;
         }
         if(c instanceof Container) {
            T found = find((Container) c, type, test);
            if(found != null) {
               return found;
            }
         }
      }
      return null;
   }

   static AbstractButton button(Container root, String text) {
      return find(root, AbstractButton.class, b -> text.equals(b.getText()));
   }

   // the showing dialog whose option pane says the text
   static JDialog messageDialog(String text) {
      for(Window w : Window.getWindows()) {
         if(w instanceof JDialog && w.isShowing()) {
            JOptionPane pane = find((JDialog) w, JOptionPane.class,
                                    p -> String.valueOf(p.getMessage()).contains(text));
            if(pane != null) {
               return (JDialog) w;
            }
         }
      }
      return null;
   }

   // a menu item whose handler opens a modal dialog: returns at once
   static void menuLater(PrankConfigMain main, int menu, int item) {
      SwingUtilities.invokeLater(() -> main.getJMenuBar().getMenu(menu).getItem(item).doClick());
   }

   // waits for the file chooser and chooses the file in it
   static void chooseFile(File file) throws Exception {
      waitFor("file chooser", () -> fileChooser() != null);
      onEdt(() -> {
         JFileChooser chooser = fileChooser();
         chooser.setSelectedFile(file);
         chooser.approveSelection();
      });
   }

   static JFileChooser fileChooser() {
      for(Window w : Window.getWindows()) {
         if(w instanceof JDialog && w.isShowing()) {
            JFileChooser chooser = find((JDialog) w, JFileChooser.class, c -> true);
            if(chooser != null) {
               return chooser;
            }
         }
      }
      return null;
   }

   // waits for the message and answers it with the button
   static void answer(String text, String buttonText) throws Exception {
      waitFor("message \"" + text + "\"", () -> messageDialog(text) != null);
      // the option pane clears its value when its dialog has been shown: answer after that
      Thread.sleep(300);
      onEdt(() -> button(messageDialog(text), buttonText).doClick());
   }
}
