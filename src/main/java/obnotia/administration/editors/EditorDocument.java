package obnotia.administration.editors;

import java.util.Vector;

import javax.swing.text.GapContent;

/**
 * The text storage of a document, with access to the positions an undo must restore.
 */
public class EditorDocument extends GapContent
{
    static Vector savePositions(EditorDocument content, Vector positions, int offset, int length)
    {
        return content.getPositionsInRange(positions, offset, length);
    }

    static void restorePositions(EditorDocument content, Vector positions, int offset, int length)
    {
        content.updateUndoPositions(positions, offset, length);
    }
}
