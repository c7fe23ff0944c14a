/*
 * Hands each action event, with the dialog it was built for, to MathMLDialog's static okPressed
 * and does nothing else itself.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding action events to {@link MathMLDialog}.
 */
final class MathMLOkListener implements ActionListener {

    private final MathMLDialog owner;

    MathMLOkListener(MathMLDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MathMLDialog.okPressed(owner, e);
    }
}
