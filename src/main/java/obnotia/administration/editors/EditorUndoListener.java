/*
 * Holds one SourceEditor fixed at construction and forwards every action event, with that editor,
 * to the static SourceEditor.dispatchUndo.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorUndoListener implements ActionListener {
    private final SourceEditor target;
    EditorUndoListener(SourceEditor t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) {
        SourceEditor.dispatchUndo(target, e);
    }
}
