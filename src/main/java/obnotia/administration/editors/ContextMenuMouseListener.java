/*
 * Forwards only mouse-release events, together with the event itself, to the bound
 * BorderEditorPanel's editor_leftColorLabelMouseClicked; MouseAdapter ignores all other mouse
 * events.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ContextMenuMouseListener extends MouseAdapter {
    private final BorderEditorPanel menu;
    ContextMenuMouseListener(BorderEditorPanel m) { this.menu = m; }
    @Override public void mouseReleased(MouseEvent e) { menu.editor_leftColorLabelMouseClicked(e); }
}
