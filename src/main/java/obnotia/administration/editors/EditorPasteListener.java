/*
 * Holds one SourceEditor fixed at construction and forwards every action event, with that editor,
 * to the static SourceEditor.dispatchPaste.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorPasteListener implements ActionListener {
    private final SourceEditor target;
    EditorPasteListener(SourceEditor t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) {
        SourceEditor.dispatchPaste(target, e);
    }
}
