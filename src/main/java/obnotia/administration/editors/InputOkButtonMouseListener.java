/*
 * Passes each mouse press, with the InputElementDialog given at construction, to the static
 * InputElementDialog.dispatchOkButtonMouse. Releases, clicks and moves fall to MouseAdapter's
 * empty methods.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener forwarding mouse presses to {@link InputElementDialog}.
 */
final class InputOkButtonMouseListener extends MouseAdapter {

    private final InputElementDialog owner;

    InputOkButtonMouseListener(InputElementDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        InputElementDialog.dispatchOkButtonMouse(owner, event);
    }
}
