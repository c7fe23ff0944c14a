/*
 * Action listener that sends each action event to TableCellDialog2.accessBrowsePicture, passing
 * the dialog it was built for and the event.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding events to {@link TableCellDialog2}.
 */
final class BrowsePictureListener implements ActionListener {

    private final TableCellDialog2 owner;

    BrowsePictureListener(TableCellDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        TableCellDialog2.accessBrowsePicture(owner, event);
    }
}
