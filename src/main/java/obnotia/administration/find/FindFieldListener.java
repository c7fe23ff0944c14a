/*
 * Passes each action event, with the dialog given at construction, to
 * FindReplaceDialog.handleFindFieldAction; it keeps no state of its own.
 */
package obnotia.administration.find;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindFieldListener implements ActionListener {
    private final FindReplaceDialog owner;

    FindFieldListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        FindReplaceDialog.handleFindFieldAction(owner, e);
    }
}
