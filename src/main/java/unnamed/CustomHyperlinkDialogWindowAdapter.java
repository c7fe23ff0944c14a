/*
 * Sends the window-closing event to CustomHyperlinkDialog.handleWindowClosing along with the
 * stored owner; the other window events keep WindowAdapter's empty defaults.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CustomHyperlinkDialogWindowAdapter extends WindowAdapter {
    private final CustomHyperlinkDialog owner;

    CustomHyperlinkDialogWindowAdapter(CustomHyperlinkDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        CustomHyperlinkDialog.handleWindowClosing(owner, e);
    }
}
