/*
 * Forwards each window-closing event, together with its frame, to
 * HtmlEditorMenuBarFrame.dispatchWindowClosing. The other window events fall to WindowAdapter's
 * empty methods.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HtmlEditorMenuBarFrameWindowAdapter extends WindowAdapter {
    private final HtmlEditorMenuBarFrame owner;

    HtmlEditorMenuBarFrameWindowAdapter(HtmlEditorMenuBarFrame owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        HtmlEditorMenuBarFrame.dispatchWindowClosing(owner, e);
    }
}
