/*
 * Matches each event's source by identity against FontDialog's OK, colour and Cancel button fields
 * and calls the method that belongs to that button.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener of the OK, colour and Cancel buttons of {@link FontDialog}.
 */
final class DialogButtonListener implements ActionListener {

    private final FontDialog owner;

    DialogButtonListener(FontDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Events from any other source match no branch and are ignored.
        if (event.getSource() == owner.OkButton) {
            owner.onOkClicked(event);
        } else if (event.getSource() == owner.ColorButton) {
            owner.pickColor(event);
        } else if (event.getSource() == owner.CancelButton) {
            owner.onCancelClicked(event);
        }
    }
}
