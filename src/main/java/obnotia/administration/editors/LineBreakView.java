package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.InlineView;

/**
 * The view of a line break (BR): the line always ends after it.
 */
public class LineBreakView extends InlineView {

    public LineBreakView(Element elem) {
        super(elem);
    }

    public int getBreakWeight(int axis, float pos, float len) {
        return axis == View.X_AXIS ? View.ForcedBreakWeight : super.getBreakWeight(axis, pos, len);
    }
}
