/*
 * Passes each action event, together with the dialog fixed at construction, to a static dispatch
 * method of the dialog class.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener delegating action events to
 * {@link BookmarkPropertiesDialog#dispatchCancel(BookmarkPropertiesDialog, ActionEvent)}.
 */
class BookmarkPropertiesCancelListener implements ActionListener {

	private final BookmarkPropertiesDialog dialog;

	BookmarkPropertiesCancelListener(BookmarkPropertiesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// dispatchCancel is static, so the dialog instance must be passed explicitly; a null
		// dialog is passed through unchecked.
		BookmarkPropertiesDialog.dispatchCancel(dialog, e);
	}

}
