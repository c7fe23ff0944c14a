/*
 * Forwards every state change of the check box it is added to, together with its dialog, to
 * FindDialog.dispatchWholeWord.
 */
package obnotia.administration.find2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WholeWordChangeListener implements ChangeListener {
    private final FindDialog owner;

    WholeWordChangeListener(FindDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        FindDialog.dispatchWholeWord(owner, e);
    }
}
