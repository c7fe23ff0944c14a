/*
 * Forwards every state change of the component it is added to, together with its dialog, to
 * FindDialog.dispatchForward.
 */
package obnotia.administration.find2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ForwardChangeListener implements ChangeListener {
    private final FindDialog owner;

    ForwardChangeListener(FindDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        FindDialog.dispatchForward(owner, e);
    }
}
