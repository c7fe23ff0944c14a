/*
 * Forwards window-closing events, together with the owning frame, to
 * TransparencyExample.dispatchWindowClosing. The other window events fall to WindowAdapter's empty
 * methods.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TransparencyExampleWindowAdapter extends WindowAdapter {
    private final TransparencyExample owner;

    TransparencyExampleWindowAdapter(TransparencyExample owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        TransparencyExample.dispatchWindowClosing(owner, e);
    }
}
