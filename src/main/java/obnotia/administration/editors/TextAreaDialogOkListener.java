/*
 * Each action event is handed, with the dialog given at construction, to TextAreaDialog's static
 * dispatchOk; the listener keeps only that dialog.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding action events to {@link TextAreaDialog}.
 */
final class TextAreaDialogOkListener implements ActionListener {

    private final TextAreaDialog owner;

    TextAreaDialogOkListener(TextAreaDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        TextAreaDialog.dispatchOk(owner, event);
    }
}
