/*
 * Forwards each window-closing event, together with the example frame it belongs to, to
 * ReferencingDocumentElements.dispatchWindowClosing. The other window events fall to
 * WindowAdapter's empty methods.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ReferencingDocumentElementsWindowAdapter extends WindowAdapter {
    private final ReferencingDocumentElements owner;

    ReferencingDocumentElementsWindowAdapter(ReferencingDocumentElements owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        ReferencingDocumentElements.dispatchWindowClosing(owner, e);
    }
}
