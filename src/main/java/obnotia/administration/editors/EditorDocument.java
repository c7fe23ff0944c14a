package obnotia.administration.editors;

import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.GapContent;
import javax.swing.undo.UndoableEdit;

/**
 * The text storage of a document, with access to the positions an undo must restore.
 */
public class EditorDocument extends GapContent
{
    /** Its undo removes the text again, its redo puts it back. */
    public UndoableEdit insertString(int where, String str) throws BadLocationException
    {
        super.insertString(where, str);
        return new RemoveTextEdit(this, where, str.length());
    }

    static Vector savePositions(EditorDocument content, Vector positions, int offset, int length)
    {
        return content.getPositionsInRange(positions, offset, length);
    }

    static void restorePositions(EditorDocument content, Vector positions, int offset, int length)
    {
        content.updateUndoPositions(positions, offset, length);
    }
}
