/*
 * Passes each window-closing event, together with the dialog it was built for, to
 * FindReplaceDialog.handleWindowClosing. The other window events fall to WindowAdapter's empty
 * methods.
 */
package obnotia.administration.find;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FindReplaceWindowListener extends WindowAdapter {
    private final FindReplaceDialog owner;

    FindReplaceWindowListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        FindReplaceDialog.handleWindowClosing(owner, e);
    }
}
