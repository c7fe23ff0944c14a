/*
 * Passes a closing window's event, with the InputElementDialog2 given at construction, to the
 * static InputElementDialog2.handleWindowEvent. Other window events fall to WindowAdapter's empty
 * methods.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener forwarding the window closing to {@link InputElementDialog2}.
 */
final class InputDialogWindowListener2 extends WindowAdapter {

    private final InputElementDialog2 owner;

    InputDialogWindowListener2(InputElementDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        InputElementDialog2.handleWindowEvent(owner, event);
    }
}
