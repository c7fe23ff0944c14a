/*
 * Hands each action event, along with the dialog given at construction, to the static
 * handleFieldTypeAction of InputElementDialog2; the listener keeps no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding action events to {@link InputElementDialog2}.
 */
final class FieldTypeActionListener implements ActionListener {

    private final InputElementDialog2 owner;

    FieldTypeActionListener(InputElementDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        InputElementDialog2.handleFieldTypeAction(owner, event);
    }
}
