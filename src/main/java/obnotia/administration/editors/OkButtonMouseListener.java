/*
 * Handles only mouse presses and exits: a press calls FieldPropertiesDialog.dispatchFocusOkButton
 * and an exit calls dispatchMouseExited, each with the owning dialog and the event, while clicks,
 * releases and entries fall to the adapter's empty methods.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener forwarding the mouse events of the OK button to {@link FieldPropertiesDialog}.
 */
final class OkButtonMouseListener extends MouseAdapter {

    private final FieldPropertiesDialog owner;

    OkButtonMouseListener(FieldPropertiesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        FieldPropertiesDialog.dispatchFocusOkButton(owner, event);
    }

    @Override
    public void mouseExited(MouseEvent event) {
        FieldPropertiesDialog.dispatchMouseExited(owner, event);
    }
}
