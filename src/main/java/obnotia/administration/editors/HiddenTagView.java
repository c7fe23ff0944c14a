package obnotia.administration.editors;

import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Element;
import javax.swing.text.Position;

/**
 * The view of an element that is not shown (title, meta, style, script, comments, unknown tags):
 * it takes no room, and a position in it maps to the place where it stands.
 */
public class HiddenTagView extends EmptyView {

    public HiddenTagView(Element elem) {
        super(elem);
    }

    public Shape modelToView(int pos, Shape a, Position.Bias b) {
        Rectangle r = a.getBounds();
        return new Rectangle(r.x, r.y, 0, r.height);
    }

    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
        bias[0] = Position.Bias.Forward;
        return getStartOffset();
    }
}
