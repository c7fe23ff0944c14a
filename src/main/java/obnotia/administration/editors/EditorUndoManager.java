/*
 * Undo manager for an HTMLEditor. It makes the protected UndoManager lookups of the next edit to
 * undo or redo public, so that actions can inspect that edit.
 */
package obnotia.administration.editors;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class EditorUndoManager extends UndoManager {
    private final HTMLEditor editor;

    public EditorUndoManager(HTMLEditor editor) {
        super();
        this.editor = editor;
    }

    public UndoableEdit editToBeRedone() {
        return super.editToBeRedone();
    }

    public UndoableEdit editToBeUndone() {
        return super.editToBeUndone();
    }

}
