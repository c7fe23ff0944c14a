/*
 * Passes each action event, with the dialog given at construction, to
 * FindReplaceDialog.handleIgnoredAction; it keeps no state of its own.
 */
package obnotia.administration.find;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackwardRadioActionListener implements ActionListener {
    private final FindReplaceDialog owner;

    BackwardRadioActionListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        FindReplaceDialog.handleIgnoredAction(owner, e);
    }
}
