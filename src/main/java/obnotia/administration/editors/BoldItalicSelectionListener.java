/*
 * List selection listener that passes each selection change to
 * StyleEditorDialog.handleStyleSelected together with its owning dialog and the event.
 */
package obnotia.administration.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener forwarding events to {@link StyleEditorDialog}.
 */
final class BoldItalicSelectionListener implements ListSelectionListener {

    private final StyleEditorDialog owner;

    BoldItalicSelectionListener(StyleEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        StyleEditorDialog.handleStyleSelected(owner, event);
    }
}
