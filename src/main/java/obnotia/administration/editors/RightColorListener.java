/*
 * On mouse release, not click, calls the panel's editor_rightColorLabelMouseClicked with the
 * event; the adapter's other mouse methods are left empty.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener forwarding events to {@link BorderEditorPanel}.
 */
final class RightColorListener extends MouseAdapter {

    private final BorderEditorPanel owner;

    RightColorListener(BorderEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        owner.editor_rightColorLabelMouseClicked(event);
    }
}
