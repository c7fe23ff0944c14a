/*
 * Overrides only window closing, which goes with its dialog to TableCellDialog2.accessCloseDialog;
 * other window events reach WindowAdapter's empty methods.
 */
package obnotia.administration.editors;

import java.awt.event.WindowEvent;
import java.awt.event.WindowAdapter;

/**
 * Listener forwarding events to {@link TableCellDialog2}.
 */
final class DialogWindowListener3 extends WindowAdapter {

    private final TableCellDialog2 owner;

    DialogWindowListener3(TableCellDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        TableCellDialog2.accessCloseDialog(owner, event);
    }
}
