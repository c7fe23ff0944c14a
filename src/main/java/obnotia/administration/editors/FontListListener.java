/*
 * Routes selection changes to FontDialog's family or size handler by comparing the event source
 * with the dialog's fontList and sizeList; events from any other source are ignored.
 */
package obnotia.administration.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener of the family and size lists of {@link FontDialog}.
 */
final class FontListListener implements ListSelectionListener {

    private final FontDialog owner;

    FontListListener(FontDialog owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        if (event.getSource() == owner.fontList) {
            owner.onFamilySelected(event);
        } else if (event.getSource() == owner.sizeList) {
            owner.onSizeSelected(event);
        }
    }
}
