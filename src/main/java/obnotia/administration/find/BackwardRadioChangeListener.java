/*
 * Passes each change event, with the dialog given at construction, to
 * FindReplaceDialog.handleBackwardChanged; it keeps no state of its own.
 */
package obnotia.administration.find;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BackwardRadioChangeListener implements ChangeListener {
    private final FindReplaceDialog owner;

    BackwardRadioChangeListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        FindReplaceDialog.handleBackwardChanged(owner, e);
    }
}
