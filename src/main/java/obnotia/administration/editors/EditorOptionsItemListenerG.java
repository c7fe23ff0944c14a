/*
 * Forwards every item event to the panel's editor_bottomStyleChanged, using the panel fixed at
 * construction.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener forwarding item events to {@link BorderEditorPanel}.
 */
final class EditorOptionsItemListenerG implements ItemListener {

    private final BorderEditorPanel owner;

    EditorOptionsItemListenerG(BorderEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // Both SELECTED and DESELECTED events reach the panel, because getStateChange is not
        // checked here.
        owner.editor_bottomStyleChanged(event);
    }
}
