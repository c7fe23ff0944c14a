/*
 * Sends each button action, together with the owning dialog, to
 * FindReplaceDialog.handleReplaceAll. The listener does no work of its own.
 */
package obnotia.administration.find;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplaceAllButtonListener implements ActionListener {
    private final FindReplaceDialog owner;

    ReplaceAllButtonListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        FindReplaceDialog.handleReplaceAll(owner, e);
    }
}
