/*
 * Passes each action event, together with the dialog fixed at construction, to a static dispatch
 * method of the dialog class.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener delegating action events to
 * {@link BookmarkPropertiesDialog#dispatchOk(BookmarkPropertiesDialog, ActionEvent)}.
 */
class BookmarkPropertiesOkListener implements ActionListener {

	private final BookmarkPropertiesDialog dialog;

	BookmarkPropertiesOkListener(BookmarkPropertiesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// dispatchOk is static, so the dialog instance must be passed explicitly; a null dialog is
		// passed through unchecked.
		BookmarkPropertiesDialog.dispatchOk(dialog, e);
	}
}
