/*
 * Routes each action of the field it is added to, together with its dialog, to
 * FindReplaceDialog.handleFindNextAction rather than to a replace handler.
 */
package obnotia.administration.find;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplaceFieldListener implements ActionListener {
    private final FindReplaceDialog owner;

    ReplaceFieldListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        FindReplaceDialog.handleFindNextAction(owner, e);
    }
}
