/*
 * Passes each action event, with the FontCharacterMapDialog given at construction, to the static
 * FontCharacterMapDialog.dispatchInsertClicked. The owner reference never changes.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding events to {@link FontCharacterMapDialog}.
 */
final class InsertButtonListener implements ActionListener {

    private final FontCharacterMapDialog owner;

    InsertButtonListener(FontCharacterMapDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        FontCharacterMapDialog.dispatchInsertClicked(owner, event);
    }
}
