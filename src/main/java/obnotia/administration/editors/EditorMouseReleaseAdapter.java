/*
 * Passes each mouse release to editor_bottomColorLabelMouseClicked on the owning
 * BorderEditorPanel. Every other mouse event falls to MouseAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class EditorMouseReleaseAdapter extends MouseAdapter {
    private final BorderEditorPanel owner;

    EditorMouseReleaseAdapter(BorderEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        owner.editor_bottomColorLabelMouseClicked(event);
    }
}
