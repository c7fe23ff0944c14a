/*
 * Passes each action event, with the controller given at construction, to the static
 * DialogController.handleAction, so a plain listener object can route events into that controller.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to its dialog controller.
 */
class EditorActionListener implements ActionListener {

	EditorActionListener(DialogController editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent ev) {
		DialogController.handleAction(editor, ev);
	}

	private final DialogController editor;
}
