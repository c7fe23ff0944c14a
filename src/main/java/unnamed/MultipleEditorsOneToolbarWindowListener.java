/*
 * Forwards each window-closing event, together with the example frame it belongs to, to
 * MultipleEditorsOneToolbar.forwardWindowClosing. The other window events fall to WindowAdapter's
 * empty methods.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MultipleEditorsOneToolbarWindowListener extends WindowAdapter {
    private final MultipleEditorsOneToolbar owner;

    MultipleEditorsOneToolbarWindowListener(MultipleEditorsOneToolbar owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        MultipleEditorsOneToolbar.forwardWindowClosing(owner, e);
    }
}
