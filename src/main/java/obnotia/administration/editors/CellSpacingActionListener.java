/*
 * Passes each action event, as received, to the static TableCellDialog3.callCellSpacingAction
 * along with the dialog given to the constructor.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding events to {@link TableCellDialog3}.
 */
final class CellSpacingActionListener implements ActionListener {

    /**
     * Fixed for the listener's life; every event goes to this dialog.
     */
    private final TableCellDialog3 owner;

    CellSpacingActionListener(TableCellDialog3 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        TableCellDialog3.callCellSpacingAction(owner, event);
    }
}
