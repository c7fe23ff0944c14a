/*
 * Passes a closing window's event to the static dispatchWindowClosing of either InputDialog or
 * InputElementDialog, whichever the constructor was given.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener forwarding the window closing to {@link InputDialog} or {@link InputElementDialog}.
 */
final class InputDialogWindowListener extends WindowAdapter {

    private final InputDialog inputDialog;
    private final InputElementDialog elementDialog;

    InputDialogWindowListener(InputDialog owner) {
        this.inputDialog = owner;
        this.elementDialog = null;
    }

    InputDialogWindowListener(InputElementDialog owner) {
        this.inputDialog = null;
        this.elementDialog = owner;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // Each constructor sets one owner and nulls the other, so a null inputDialog means the
        // listener belongs to an InputElementDialog.
        if (inputDialog != null) {
            InputDialog.dispatchWindowClosing(inputDialog, event);
        } else {
            InputElementDialog.dispatchWindowClosing(elementDialog, event);
        }
    }
}
