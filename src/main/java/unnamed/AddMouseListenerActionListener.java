/*
 * Forwards every action event, with the stored ReferencingDocumentElements frame, to that class's
 * static dispatcher, which starts its mouse-listener attach step.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddMouseListenerActionListener implements ActionListener {
    private final ReferencingDocumentElements owner;

    AddMouseListenerActionListener(ReferencingDocumentElements owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ReferencingDocumentElements.dispatchAddMouseListener(owner, e);
    }
}
