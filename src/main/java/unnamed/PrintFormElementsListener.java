/*
 * Passes each action event and the stored frame to
 * ReferencingDocumentElements.dispatchPrintFormElements, which logs form elements from the frame's
 * editor document.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintFormElementsListener implements ActionListener {
    private final ReferencingDocumentElements owner;

    PrintFormElementsListener(ReferencingDocumentElements owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ReferencingDocumentElements.dispatchPrintFormElements(owner, e);
    }
}
