/*
 * Handles only mouse presses; each calls StyleEditorDialog.handleOkButtonMouse with the dialog
 * given at construction, and the adapter's other mouse methods do nothing.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener forwarding events to {@link StyleEditorDialog}.
 */
final class OkButtonMouseListener2 extends MouseAdapter {

    private final StyleEditorDialog owner;

    OkButtonMouseListener2(StyleEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        StyleEditorDialog.handleOkButtonMouse(owner, event);
    }
}
