/*
 * Action listener that sends each action event to AttributeEditDialog.dispatchCancel, passing the
 * dialog it was built for and the event.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding action events to {@link AttributeEditDialog}.
 */
final class CancelButtonListener implements ActionListener {

    private final AttributeEditDialog owner;

    CancelButtonListener(AttributeEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        AttributeEditDialog.dispatchCancel(owner, event);
    }
}
