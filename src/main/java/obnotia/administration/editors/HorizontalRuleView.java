package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.HTML;

/**
 * The view of a horizontal rule (HR): a line of its own, as wide as the line or its WIDTH,
 * SIZE pixels high, aligned by ALIGN, drawn sunken unless NOSHADE is given.
 */
public class HorizontalRuleView extends View {

    /** The space above and below the rule. */
    static final int MARGIN = 6;

    public HorizontalRuleView(Element elem) {
        super(elem);
    }

    int getRuleSize() {
        Object size = getElement().getAttributes().getAttribute(HTML.Attribute.SIZE);
        float value = size == null ? -1 : UiScaling.parseLength(size.toString());
        return value < 1 ? 2 : Math.round(value);
    }

    public float getPreferredSpan(int axis) {
        return axis == X_AXIS ? 1 : getRuleSize() + 2 * MARGIN;
    }

    public float getMaximumSpan(int axis) {
        return axis == X_AXIS ? Integer.MAX_VALUE : getPreferredSpan(axis);
    }

    public int getResizeWeight(int axis) {
        return axis == X_AXIS ? 1 : 0;
    }

    /** The line breaks before and after the rule. */
    public int getBreakWeight(int axis, float pos, float len) {
        return axis == X_AXIS ? ForcedBreakWeight : BadBreakWeight;
    }

    public View breakView(int axis, int offset, float pos, float len) {
        return this;
    }

    public void paint(Graphics g, Shape a) {
        Rectangle r = a.getBounds();
        AttributeSet attributes = getElement().getAttributes();
        int width = r.width;
        Object widthValue = attributes.getAttribute(HTML.Attribute.WIDTH);
        if (widthValue != null) {
            float length = UiScaling.parseLength(widthValue.toString());
            if (length > 0) {
                width = Math.min(r.width, widthValue.toString().trim().endsWith("%") ? Math.round(r.width * length / 100) : Math.round(length));
            }
        }
        Object align = attributes.getAttribute(HTML.Attribute.ALIGN);
        int x = r.x;
        if ("right".equals(align)) {
            x += r.width - width;
        } else if (!"left".equals(align)) {
            x += (r.width - width) / 2;
        }
        int size = getRuleSize();
        int y = r.y + (r.height - size) / 2;
        if (attributes.isDefined(HTML.Attribute.NOSHADE)) {
            g.setColor(Color.darkGray);
            g.fillRect(x, y, width, size);
            return;
        }
        g.setColor(Color.gray);
        g.drawLine(x, y, x + width - 1, y);
        g.drawLine(x, y, x, y + size - 1);
        g.setColor(Color.white);
        g.drawLine(x, y + size - 1, x + width - 1, y + size - 1);
        g.drawLine(x + width - 1, y, x + width - 1, y + size - 1);
    }

    /** A position before the rule is at its left edge, the one after it at its right edge. */
    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
        Rectangle r = a.getBounds();
        return new Rectangle(pos > getStartOffset() ? r.x + r.width : r.x, r.y, 0, r.height);
    }

    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
        bias[0] = Position.Bias.Forward;
        return getStartOffset();
    }
}
