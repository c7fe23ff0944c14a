/*
 * Overrides only windowClosing of the adapter, so closing the window calls
 * MathMLDialog.windowClosing with the owning dialog; other window events do nothing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener forwarding window events to {@link MathMLDialog}.
 */
final class MathMLWindowListener extends WindowAdapter {

    private final MathMLDialog owner;

    MathMLWindowListener(MathMLDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        MathMLDialog.windowClosing(owner, e);
    }
}
