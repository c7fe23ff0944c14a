/*
 * Relays each item state change to StyleEditorDialog's static handleUnderlineChanged, together
 * with the dialog this listener was built for.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener forwarding events to {@link StyleEditorDialog}.
 */
final class UnderlineItemListener implements ItemListener {

    private final StyleEditorDialog owner;

    UnderlineItemListener(StyleEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // Owner and event pass through unchanged.
        StyleEditorDialog.handleUnderlineChanged(owner, event);
    }
}
