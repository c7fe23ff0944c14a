/*
 * Forwards every state change of the component it is added to, together with its dialog, to
 * FindDialog.dispatchBackward.
 */
package obnotia.administration.find2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BackwardChangeListener implements ChangeListener {
    private final FindDialog owner;

    BackwardChangeListener(FindDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        FindDialog.dispatchBackward(owner, e);
    }
}
