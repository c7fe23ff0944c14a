/*
 * Sends every state change of its check box, together with the dialog, to
 * FindDialog.dispatchSearchAsType, not to a highlight handler.
 */
package obnotia.administration.find2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class HighlightCheckListener implements ChangeListener {
    private final FindDialog owner;

    HighlightCheckListener(FindDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        FindDialog.dispatchSearchAsType(owner, e);
    }
}
