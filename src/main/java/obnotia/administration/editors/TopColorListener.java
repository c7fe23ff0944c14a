/*
 * On mouse release, not click, calls the panel's editor_topColorLabelMouseClicked with the event;
 * the adapter's other mouse methods do nothing.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener forwarding events to {@link BorderEditorPanel}.
 */
final class TopColorListener extends MouseAdapter {

    private final BorderEditorPanel owner;

    TopColorListener(BorderEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        owner.editor_topColorLabelMouseClicked(event);
    }
}
