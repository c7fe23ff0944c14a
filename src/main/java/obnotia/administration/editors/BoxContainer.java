package obnotia.administration.editors;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.ParagraphView;

/**
 * The editor's paragraph view (p, h1-h6, dt and implied paragraphs). Its parent block reads its margins
 * and the floating views on its lines, so that the next blocks can flow beside them.
 */
public class BoxContainer extends ParagraphView {

    /** The bounds of the views on its lines that float left (right), in this view's coordinates. */
    Vector leftFloats = new Vector();
    Vector rightFloats = new Vector();
    /** How far the left (right) floats reach into the paragraph from its left (right) edge. */
    int leftFloatWidth;
    int rightFloatWidth;
    boolean containsFloats;
    /** The indent and the width taken off by the parent to make room for earlier floats. */
    int appliedIndent;
    int trimmedWidth;
    /** Painted even when it lies outside the clip (its floats may reach into the painted area). */
    boolean paintOutsideClip;

    public BoxContainer(Element elem) {
        super(elem);
    }

    public int getOffset(int axis, int childIndex) {
        return super.getOffset(axis, childIndex);
    }

    public int getSpan(int axis, int childIndex) {
        return super.getSpan(axis, childIndex);
    }

    public short getLeftInset() {
        return super.getLeftInset();
    }

    public short getRightInset() {
        return super.getRightInset();
    }

    /** The padding above and below the lines. */
    int getPadding() {
        return getTopInset() + getBottomInset();
    }

    int getMarginTop() {
        return UiScaling.marginTop(this);
    }

    int getCollapsibleTopMargin() {
        return getMarginTop();
    }

    int getCollapsibleBottomMargin() {
        return UiScaling.marginBottom(this);
    }

    int getTrailingMargin() {
        return UiScaling.marginRight(this);
    }

    /** Where the paragraph starts in its parent block. */
    int getVerticalOffset() {
        View parent = getParent();
        int index = UiScaling.childIndexOf(this);
        return parent instanceof AlignedBlockView && index >= 0 ? ((AlignedBlockView) parent).getOffset(Y_AXIS, index) : 0;
    }

    /**
     * Collects the views on its lines that float, before the parent places the next blocks beside them.
     */
    void prepareLayout() {
        leftFloats.removeAllElements();
        rightFloats.removeAllElements();
        leftFloatWidth = 0;
        rightFloatWidth = 0;
        Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
        for (int i = 0; i < getViewCount(); i++) {
            View line = getView(i);
            Rectangle lineBounds = getChildAllocation(i, bounds) == null ? null : getChildAllocation(i, bounds).getBounds();
            for (int j = 0; lineBounds != null && j < line.getViewCount(); j++) {
                boolean left = UiScaling.hasFloatLeft(line.getView(j).getAttributes(), null);
                if (left || UiScaling.hasFloatRight(line.getView(j).getAttributes(), null)) {
                    Rectangle area = line.getChildAllocation(j, lineBounds).getBounds();
                    if (left) {
                        leftFloats.addElement(area);
                        leftFloatWidth = Math.max(leftFloatWidth, area.x + area.width);
                    } else {
                        rightFloats.addElement(area);
                        rightFloatWidth = Math.max(rightFloatWidth, bounds.width - area.x);
                    }
                }
            }
        }
        containsFloats = !leftFloats.isEmpty() || !rightFloats.isEmpty();
    }
}
