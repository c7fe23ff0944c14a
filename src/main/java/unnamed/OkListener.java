/*
 * Hands each action of the button it is added to, together with its dialog, to
 * CustomHyperlinkDialog.handleOk.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    private final CustomHyperlinkDialog owner;

    OkListener(CustomHyperlinkDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        CustomHyperlinkDialog.handleOk(owner, e);
    }
}
