/*
 * Every item state change, selected or deselected alike, goes with the owning dialog to
 * StyleEditorDialog's static handleSubscriptChanged without any filtering here.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener forwarding events to {@link StyleEditorDialog}.
 */
final class SubscriptItemListener implements ItemListener {

    private final StyleEditorDialog owner;

    SubscriptItemListener(StyleEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        StyleEditorDialog.handleSubscriptChanged(owner, event);
    }
}
