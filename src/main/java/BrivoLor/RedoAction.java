/*
 * Redoes the last undone edit of a shared UndoManager, then refreshes its own and the paired
 * UndoAction's enabled state and label; both fields must be set before the first action.
 */
package BrivoLor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

public class RedoAction extends AbstractAction {

   UndoManager undoManager ;
   UndoAction undoAction ;

   public void actionPerformed(ActionEvent e) {
      try {
            undoManager.redo();
      } catch(CannotRedoException ex) {
            System.out.println("Unable to redo:" + ex);
            ex.printStackTrace();
      }
      updateState();
      undoAction.updateState();
   }

   /**
    * Shows the manager's redo presentation name while a redo is possible.
    */
   protected void updateState() {
      if (undoManager.canRedo()) {
            setEnabled(true);
            putValue(Action.NAME, undoManager.getRedoPresentationName());
      } else {
            setEnabled(false);
            putValue(Action.NAME, "Redo");
      }
   }
}
