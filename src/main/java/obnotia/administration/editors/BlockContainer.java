/*
 * Builds the views of one table row. TD and TH children become AlignedBoxView cells that copy the
 * owning ListView's outlinedCells flag, and any other child gets the view the factory creates.
 */
package obnotia.administration.editors;

import java.util.ArrayList;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.TableView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;

/**
 * A row (TR) of a {@link ListView} table: its TD and TH children are {@link AlignedBoxView} cells.
 */
public class BlockContainer extends TableView.TableRow {

    /** Taken over by the cells (see {@link AlignedBlockView#setParent}). */
    boolean adjustedForParagraph;
    private final ListView table;

    BlockContainer(ListView table, Element elem) {
        table.super(elem);
        this.table = table;
        // True only when the row's document is an EditorDocument2 whose paragraphAdjustment is
        // set; rows of any other document leave it false.
        adjustedForParagraph = elem.getDocument() instanceof EditorDocument2 && ((EditorDocument2) elem.getDocument()).paragraphAdjustment;
    }

    protected void loadChildren(ViewFactory f) {
        ArrayList<View> views = new ArrayList<>();
        Element elem = getElement();
        for (int i = 0; i < elem.getElementCount(); i++) {
            Element child = elem.getElement(i);
            Object tag = child.getAttributes().getAttribute(StyleConstants.NameAttribute);
            if (tag == HTML.Tag.TD || tag == HTML.Tag.TH) {
                AlignedBoxView cell = new AlignedBoxView(child);
                // The flag is read once, when the cell is made, so a later change on the table
                // does not reach cells that already exist.
                cell.outlined = table.outlinedCells;
                views.add(cell);
            } else {
                views.add(f.create(child));
            }
        }
        // All child views are inserted in one call at index 0, in element order, so view i stands
        // for element i of the row.
        replace(0, 0, views.toArray(new View[0]));
    }
}
