/*
 * Action listener that passes each action event to TableCellDialog2.accessChangeBorderColor,
 * together with the dialog it was created for.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding events to {@link TableCellDialog2}.
 */
final class BorderColorListener implements ActionListener {

    private final TableCellDialog2 owner;

    BorderColorListener(TableCellDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        TableCellDialog2.accessChangeBorderColor(owner, event);
    }
}
