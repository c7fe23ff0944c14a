/*
 * Hands each action of the button it is added to, together with the owning dialog, to
 * FindDialog.dispatchCancel.
 */
package obnotia.administration.find2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
    private final FindDialog owner;

    CancelButtonListener(FindDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        FindDialog.dispatchCancel(owner, e);
    }
}
