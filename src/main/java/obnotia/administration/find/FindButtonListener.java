/*
 * Passes each action event, with the dialog given at construction, to
 * FindReplaceDialog.handleFindButtonAction; it keeps no state of its own.
 */
package obnotia.administration.find;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindButtonListener implements ActionListener {
    private final FindReplaceDialog owner;

    FindButtonListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        FindReplaceDialog.handleFindButtonAction(owner, e);
    }
}
