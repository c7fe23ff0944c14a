/*
 * Forwards each action of the field it is added to, such as Enter, together with its dialog, to
 * FindDialog.dispatchFindField.
 */
package obnotia.administration.find2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindFieldActionListener implements ActionListener {
    private final FindDialog owner;

    FindFieldActionListener(FindDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        FindDialog.dispatchFindField(owner, e);
    }
}
