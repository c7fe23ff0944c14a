/*
 * Only windowClosing is overridden; it calls TextAreaDialog.dispatchWindowClosing with the owning
 * dialog, and every other window event falls to the adapter's empty methods.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener forwarding the window closing to {@link TextAreaDialog}.
 */
final class TextAreaDialogWindowListener extends WindowAdapter {

    private final TextAreaDialog owner;

    TextAreaDialogWindowListener(TextAreaDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        TextAreaDialog.dispatchWindowClosing(owner, event);
    }
}
