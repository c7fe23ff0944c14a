/*
 * Hands each action of the button it is added to, together with its dialog, to
 * CustomHyperlinkDialog.handleCancel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    private final CustomHyperlinkDialog owner;

    CancelListener(CustomHyperlinkDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        CustomHyperlinkDialog.handleCancel(owner, e);
    }
}
