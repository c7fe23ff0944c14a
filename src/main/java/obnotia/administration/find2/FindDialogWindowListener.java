/*
 * Passes window-closing events, together with the dialog, to FindDialog.dispatchWindowClosing. The
 * other window events fall to WindowAdapter's empty methods.
 */
package obnotia.administration.find2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FindDialogWindowListener extends WindowAdapter {
    private final FindDialog owner;

    FindDialogWindowListener(FindDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        FindDialog.dispatchWindowClosing(owner, e);
    }
}
