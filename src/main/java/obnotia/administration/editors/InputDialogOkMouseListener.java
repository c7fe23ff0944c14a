/*
 * Passes each mouse press, with the InputDialog given at construction, to the static
 * InputDialog.dispatchOkButtonMouse. Releases, clicks and moves fall to MouseAdapter's empty
 * methods.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener forwarding mouse presses to {@link InputDialog}.
 */
final class InputDialogOkMouseListener extends MouseAdapter {

    private final InputDialog owner;

    InputDialogOkMouseListener(InputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        InputDialog.dispatchOkButtonMouse(owner, event);
    }
}
