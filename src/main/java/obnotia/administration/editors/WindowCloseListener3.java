/*
 * Routes window-closing events to TableCellDialog3's static callAcceptAndClose with the dialog
 * stored at construction; other window events keep WindowAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.WindowEvent;
import java.awt.event.WindowAdapter;

/**
 * Listener forwarding events to {@link TableCellDialog3}.
 */
final class WindowCloseListener3 extends WindowAdapter {

    private final TableCellDialog3 owner;

    WindowCloseListener3(TableCellDialog3 owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // Closing the window goes through the same accept-and-close handler.
        TableCellDialog3.callAcceptAndClose(owner, event);
    }
}
