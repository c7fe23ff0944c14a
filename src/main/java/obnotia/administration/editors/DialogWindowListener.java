/*
 * Passes only the window-closing event, with its dialog, to
 * AttributeEditDialog.dispatchWindowClosing; WindowAdapter leaves every other window event doing
 * nothing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener forwarding the window closing to {@link AttributeEditDialog}.
 */
final class DialogWindowListener extends WindowAdapter {

    private final AttributeEditDialog owner;

    DialogWindowListener(AttributeEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        AttributeEditDialog.dispatchWindowClosing(owner, event);
    }
}
