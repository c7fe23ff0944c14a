/*
 * Passes each window-closing event, together with its frame, to
 * HTMLEditorAddingToolbarButton.handleWindowClosing. The other window events fall to
 * WindowAdapter's empty methods.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ToolbarWindowListener extends WindowAdapter {
    private final HTMLEditorAddingToolbarButton owner;

    ToolbarWindowListener(HTMLEditorAddingToolbarButton owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        HTMLEditorAddingToolbarButton.handleWindowClosing(owner, e);
    }
}
