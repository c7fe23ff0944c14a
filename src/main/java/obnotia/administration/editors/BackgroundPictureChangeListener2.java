/*
 * Change listener that sends each state change to TableCellDialog3.callUpdatePictureFieldState,
 * passing the dialog it was built for and the event.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener forwarding events to {@link TableCellDialog3}.
 */
final class BackgroundPictureChangeListener2 implements ChangeListener {

    private final TableCellDialog3 owner;

    BackgroundPictureChangeListener2(TableCellDialog3 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        TableCellDialog3.callUpdatePictureFieldState(owner, event);
    }
}
