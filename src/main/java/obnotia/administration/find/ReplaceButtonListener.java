/*
 * Sends each button action, together with the owning dialog, to FindReplaceDialog.handleReplace.
 * It keeps no state beyond that dialog.
 */
package obnotia.administration.find;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplaceButtonListener implements ActionListener {
    private final FindReplaceDialog owner;

    ReplaceButtonListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        FindReplaceDialog.handleReplace(owner, e);
    }
}
