package obnotia.administration.editors;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class EditorUndoManager extends UndoManager {
    private final HTMLEditor editor;

    public EditorUndoManager(HTMLEditor superA) {
        super();
        editor = superA;
    }

    public UndoableEdit editToBeRedone() {
        return super.editToBeRedone();
    }

    public UndoableEdit editToBeUndone() {
        return super.editToBeUndone();
    }

}
