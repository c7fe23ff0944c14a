/*
 * Passes each window-closing event, together with the frame it belongs to, to
 * HtmlEditorMenuItemsFrame.dispatchWindowClosing. The other window events fall to WindowAdapter's
 * empty methods.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HtmlEditorMenuItemsFrameWindowAdapter extends WindowAdapter {
    private final HtmlEditorMenuItemsFrame owner;

    HtmlEditorMenuItemsFrameWindowAdapter(HtmlEditorMenuItemsFrame owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        HtmlEditorMenuItemsFrame.dispatchWindowClosing(owner, e);
    }
}
