/*
 * Records the offset and length of inserted text, so that the text can be taken out and put back
 * together with its element structure.
 */
package obnotia.administration.editors;

import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable insertion: undo removes the inserted text, redo puts it back.
 */
class RemoveTextEdit extends AbstractUndoableEdit {
    protected int offset, length;
    protected String removedText;
    protected Vector savedElements;
    private final EditorDocument document;

    protected RemoveTextEdit(final EditorDocument document, final int offset, final int length) {
        super();
        this.document = document;
        this.offset = offset;
        this.length = length;
    }

    public void undo() throws CannotUndoException {
        super.undo();
        try {
            // Undo does nothing unless the whole range still lies inside the document; for
            // example, offset 10 and length 5 need a length of at least 15. The positions and text
            // are saved before removal because they can no longer be read afterwards.
            if (UiScaling.mode == 0 && offset + length <= document.length()) {
                savedElements = EditorDocument.savePositions(document, null, offset, length);
                removedText = document.getString(offset, length);
                document.remove(offset, length);
            }
        } catch (BadLocationException ble) {
        }
    }

    public void redo() throws CannotRedoException {
        super.redo();
        try {
            // The text goes back first so that restorePositions works on the reinserted range. If
            // no positions were saved, the method returns early.
            document.insertString(offset, removedText);
            removedText = null;
            if (UiScaling.mode == 0) {
                if (savedElements == null) {
                    return;
                }
                EditorDocument.restorePositions(document, savedElements, offset, length);
            }
            savedElements = null;
        } catch (BadLocationException ble) {
        }
    }
}
