/*
 * Passes each window-closing event, together with the frame it belongs to, to
 * HtmlEditorBrowsingFrame.dispatchWindowClosing. The other window events fall to WindowAdapter's
 * empty methods.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HtmlEditorBrowsingFrameWindowAdapter extends WindowAdapter {
    private final HtmlEditorBrowsingFrame owner;

    HtmlEditorBrowsingFrameWindowAdapter(HtmlEditorBrowsingFrame owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        HtmlEditorBrowsingFrame.dispatchWindowClosing(owner, e);
    }
}
