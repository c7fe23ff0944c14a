/*
 * Passes each action event, together with its dialog, to FindDialog.dispatchOptions. The matching
 * state changes go through BackwardChangeListener.
 */
package obnotia.administration.find2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackwardActionListener implements ActionListener {
    private final FindDialog owner;

    BackwardActionListener(FindDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        FindDialog.dispatchOptions(owner, e);
    }
}
