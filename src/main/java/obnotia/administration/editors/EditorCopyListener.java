/*
 * Holds one SourceEditor fixed at construction and forwards every action event, with that editor,
 * to the static SourceEditor.dispatchCopy.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorCopyListener implements ActionListener {
    private final SourceEditor target;
    EditorCopyListener(SourceEditor t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) {
        SourceEditor.dispatchCopy(target, e);
    }
}
