/*
 * Hands each action of the button it is added to, together with the owning dialog, to
 * FindDialog.dispatchFindButton.
 */
package obnotia.administration.find2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindButtonListener implements ActionListener {
    private final FindDialog owner;

    FindButtonListener(FindDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        FindDialog.dispatchFindButton(owner, e);
    }
}
