/*
 * Passes each change event, with the dialog given at construction, to
 * FindReplaceDialog.handleCaseChanged; it keeps no state of its own.
 */
package obnotia.administration.find;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CaseSensitiveChangeListener implements ChangeListener {
    private final FindReplaceDialog owner;

    CaseSensitiveChangeListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        FindReplaceDialog.handleCaseChanged(owner, e);
    }
}
