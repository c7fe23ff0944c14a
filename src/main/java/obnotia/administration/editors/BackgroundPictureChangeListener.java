/*
 * Change listener that passes each state change, such as a toggled control, to
 * TableCellDialog2.accessBackgroundPictureChanged together with its owning dialog.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener forwarding events to {@link TableCellDialog2}.
 */
final class BackgroundPictureChangeListener implements ChangeListener {

    private final TableCellDialog2 owner;

    BackgroundPictureChangeListener(TableCellDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        TableCellDialog2.accessBackgroundPictureChanged(owner, event);
    }
}
