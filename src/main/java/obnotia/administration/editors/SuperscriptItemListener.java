/*
 * Every item state change, selected or deselected alike, goes with the owning dialog to
 * StyleEditorDialog's static handleSuperscriptChanged without any filtering here.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener forwarding events to {@link StyleEditorDialog}.
 */
final class SuperscriptItemListener implements ItemListener {

    private final StyleEditorDialog owner;

    SuperscriptItemListener(StyleEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        StyleEditorDialog.handleSuperscriptChanged(owner, event);
    }
}
