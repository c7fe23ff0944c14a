/*
 * Forwards each window-closing event, together with the example frame it belongs to, to
 * InternationalizationExample.forwardWindowClosing. The other window events fall to
 * WindowAdapter's empty methods.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InternationalizationExampleWindowListener extends WindowAdapter {
    private final InternationalizationExample owner;

    InternationalizationExampleWindowListener(InternationalizationExample owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        InternationalizationExample.forwardWindowClosing(owner, e);
    }
}
