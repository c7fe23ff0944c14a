/*
 * Hands each list selection change, along with the style dialog given at construction, to the
 * static handleFontFamilySelected of StyleEditorDialog.
 */
package obnotia.administration.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener forwarding events to {@link StyleEditorDialog}.
 */
final class FontFamilySelectionListener implements ListSelectionListener {

    private final StyleEditorDialog owner;

    FontFamilySelectionListener(StyleEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        StyleEditorDialog.handleFontFamilySelected(owner, event);
    }
}
