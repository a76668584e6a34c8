/*
 * Undoes the last edit held by undoManager; a failed undo is only printed, and both actions are
 * still refreshed. undoManager and redoAction must be set before the first action.
 */
package BrivoLor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

// Undo action; keeps the paired redo action's state in step.
public class UndoAction extends AbstractAction {

	UndoManager undoManager;
	RedoAction redoAction;
	
    public void actionPerformed(ActionEvent e) {
	try {
	    undoManager.undo();
	} catch (CannotUndoException ex) {
	    System.out.println("Unable to undo:"+ex);
	    ex.printStackTrace();
	}
	updateState();

	redoAction.updateState();
    }

    /**
     * When an undo is possible, the name becomes the manager's presentation name; otherwise it is
     * plain "Undo".
     */
    protected void updateState() {
	if (undoManager.canUndo()) {
	    setEnabled(true);
	    putValue(Action.NAME,undoManager.getUndoPresentationName());
	} else {
	    setEnabled(false);
	    putValue(Action.NAME,"Undo");
	}
    }
}
