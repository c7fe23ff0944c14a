/*
 * Holds one SourceEditor fixed at construction and forwards every action event, with that editor,
 * to the static SourceEditor.dispatchCut.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorCutListener implements ActionListener {
    private final SourceEditor target;
    EditorCutListener(SourceEditor t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) {
        SourceEditor.dispatchCut(target, e);
    }
}
