/*
 * Only window closing is overridden; it goes, with the dialog, to
 * StyleEditorDialog.handleWindowClosing, and other window events do nothing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener forwarding events to {@link StyleEditorDialog}.
 */
final class DialogWindowCloseListener extends WindowAdapter {

    private final StyleEditorDialog owner;

    DialogWindowCloseListener(StyleEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        StyleEditorDialog.handleWindowClosing(owner, event);
    }
}
