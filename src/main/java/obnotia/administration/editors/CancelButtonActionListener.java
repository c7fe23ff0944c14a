/*
 * Action listener that sends each action event to InputElementDialog2.handleCancelAction, passing
 * the dialog it was built for and the event.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding action events to {@link InputElementDialog2}.
 */
final class CancelButtonActionListener implements ActionListener {

    private final InputElementDialog2 owner;

    CancelButtonActionListener(InputElementDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        InputElementDialog2.handleCancelAction(owner, event);
    }
}
