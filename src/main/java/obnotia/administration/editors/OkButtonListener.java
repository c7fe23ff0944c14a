/*
 * Each action event goes, together with the owning dialog, to AttributeEditDialog's static
 * dispatchOk; the listener keeps only that dialog reference.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding action events to {@link AttributeEditDialog}.
 */
final class OkButtonListener implements ActionListener {

    private final AttributeEditDialog owner;

    OkButtonListener(AttributeEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        AttributeEditDialog.dispatchOk(owner, event);
    }
}
