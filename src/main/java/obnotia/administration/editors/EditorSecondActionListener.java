/*
 * Passes each action event, with the controller given at construction, to the static
 * DialogController.handleSecondAction, in the same way EditorActionListener routes to
 * handleAction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to its dialog controller.
 */
class EditorSecondActionListener implements ActionListener {

	EditorSecondActionListener(DialogController editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent ev) {
		DialogController.handleSecondAction(editor, ev);
	}

	private final DialogController editor;
}
