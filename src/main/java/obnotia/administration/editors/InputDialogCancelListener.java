/*
 * Passes each action event, with the InputDialog given at construction, to the static
 * InputDialog.dispatchCancel. One instance serves one dialog for its whole life.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding action events to {@link InputDialog}.
 */
final class InputDialogCancelListener implements ActionListener {

    private final InputDialog owner;

    InputDialogCancelListener(InputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        InputDialog.dispatchCancel(owner, event);
    }
}
