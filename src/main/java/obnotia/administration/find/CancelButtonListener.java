/*
 * Passes each action event, with the dialog given at construction, to
 * FindReplaceDialog.handleCancel; it keeps no state of its own.
 */
package obnotia.administration.find;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
    private final FindReplaceDialog owner;

    CancelButtonListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        FindReplaceDialog.handleCancel(owner, e);
    }
}
