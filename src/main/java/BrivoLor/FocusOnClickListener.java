package BrivoLor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// It is just used to assign a component's focus
// when some other component gets clicked

class FocusOnClickListener extends MouseAdapter {

	Component target = null;
	
	//------------------------------------------
	FocusOnClickListener(Component c) {

		target = c;
	}

	//---------------------------------------------
	public void mouseClicked(MouseEvent e) {

		// With a null target, clicks do nothing instead of throwing.
		if (target != null) {
			target.requestFocus();
		}

	}
}
