/*
 * Forwards every state change of the radio button it is added to, together with its dialog, to
 * FindReplaceDialog.handleForwardChanged.
 */
package obnotia.administration.find;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ForwardRadioChangeListener implements ChangeListener {
    private final FindReplaceDialog owner;

    ForwardRadioChangeListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        FindReplaceDialog.handleForwardChanged(owner, e);
    }
}
