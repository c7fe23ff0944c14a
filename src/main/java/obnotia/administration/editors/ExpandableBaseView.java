package obnotia.administration.editors;

import javax.swing.text.Element;

/**
 * The editor's block view (html, body, div, li, table cells and the like): a CSS box whose height
 * follows its children as {@link AlignedBlockView} lays them out, margins collapsed and floats placed.
 */
public class ExpandableBaseView extends AlignedBlockView {

    public ExpandableBaseView(Element elem, int axis) {
        super(elem, axis);
    }

    /** The margins this block shares with the blocks above and below it (the larger of two adjoining ones is kept). */
    int getCollapsibleTopMargin() {
        return getMarginTop();
    }

    int getCollapsibleBottomMargin() {
        return getMarginBottom();
    }

    /** The margin after the box along the line (its right margin). */
    int getTrailingMargin() {
        return getMarginRight();
    }

    /**
     * The height of the children laid out at the given offsets and spans, with this box's insets.
     */
    int computeCollapsedHeight(int axis, int count, int[] offsets, int[] spans) {
        return computeTotalSpan(0, count, offsets, spans);
    }

    /**
     * Along the axis of its children, the box is as high as its laid-out children: they are placed
     * as the layout places them (margins collapsed, floats beside the flow) and measured.
     */
    public float getPreferredSpan(int axis) {
        if (axis != getAxis()) {
            return super.getPreferredSpan(axis);
        }
        int count = getViewCount();
        int[] offsets = new int[count];
        int[] spans = new int[count];
        try {
            layoutMajorAxis(0, axis, offsets, spans);
        } catch (RuntimeException e) {
            // floats placed against a stale line layout: measure what was placed
        }
        return computeCollapsedHeight(axis, count, offsets, spans);
    }

    public float getMinimumSpan(int axis) {
        return axis == getAxis() ? getPreferredSpan(axis) : super.getMinimumSpan(axis);
    }

    public float getMaximumSpan(int axis) {
        return axis == getAxis() ? getPreferredSpan(axis) : super.getMaximumSpan(axis);
    }
}
