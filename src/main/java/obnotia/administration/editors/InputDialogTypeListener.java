/*
 * Passes each action event, with the InputDialog given at construction, to the static
 * InputDialog.dispatchFieldTypeChanged. One instance serves one dialog for its whole life.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding action events to {@link InputDialog}.
 */
final class InputDialogTypeListener implements ActionListener {

    private final InputDialog owner;

    InputDialogTypeListener(InputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        InputDialog.dispatchFieldTypeChanged(owner, event);
    }
}
