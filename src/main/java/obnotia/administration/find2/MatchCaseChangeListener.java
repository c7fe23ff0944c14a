/*
 * Forwards every state change of the check box it is added to, together with its dialog, to
 * FindDialog.dispatchMatchCase.
 */
package obnotia.administration.find2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MatchCaseChangeListener implements ChangeListener {
    private final FindDialog owner;

    MatchCaseChangeListener(FindDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        FindDialog.dispatchMatchCase(owner, e);
    }
}
