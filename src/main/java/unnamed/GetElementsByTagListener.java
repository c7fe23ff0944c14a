/*
 * Passes each action event and the stored frame to
 * ReferencingDocumentElements.dispatchGetElementsByTag, which runs the frame's tag lookup and logs
 * each match.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GetElementsByTagListener implements ActionListener {
    private final ReferencingDocumentElements owner;

    GetElementsByTagListener(ReferencingDocumentElements owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ReferencingDocumentElements.dispatchGetElementsByTag(owner, e);
    }
}
