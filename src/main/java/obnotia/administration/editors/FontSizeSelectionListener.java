/*
 * Hands each list selection change, along with the style dialog given at construction, to the
 * static handleFontSizeSelected of StyleEditorDialog.
 */
package obnotia.administration.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener forwarding events to {@link StyleEditorDialog}.
 */
final class FontSizeSelectionListener implements ListSelectionListener {

    private final StyleEditorDialog owner;

    FontSizeSelectionListener(StyleEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        StyleEditorDialog.handleFontSizeSelected(owner, event);
    }
}
