/*
 * Forwards every state change of the check box it is added to, together with its dialog, to
 * FindReplaceDialog.handleWholeWordChanged.
 */
package obnotia.administration.find;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WholeWordChangeListener implements ChangeListener {
    private final FindReplaceDialog owner;

    WholeWordChangeListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        FindReplaceDialog.handleWholeWordChanged(owner, e);
    }
}
