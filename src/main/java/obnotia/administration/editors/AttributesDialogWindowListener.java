/*
 * Window listener that passes a closing window's event to AttributesDialog.dispatchCloseDialog for
 * its dialog; the other window events keep the adapter's empty handlers.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener forwarding events to {@link AttributesDialog}.
 */
final class AttributesDialogWindowListener extends WindowAdapter {

    private final AttributesDialog owner;

    AttributesDialogWindowListener(AttributesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        AttributesDialog.dispatchCloseDialog(owner, event);
    }
}
