/*
 * Passes each action event and the stored frame to
 * ReferencingDocumentElements.dispatchGetElementById, which runs the frame's single-element lookup
 * and logging.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GetElementByIdListener implements ActionListener {
    private final ReferencingDocumentElements owner;

    GetElementByIdListener(ReferencingDocumentElements owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ReferencingDocumentElements.dispatchGetElementById(owner, e);
    }
}
