package obnotia.administration.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.View;
import javax.swing.text.html.CSS;

/**
 * A view with a CSS box (margins, borders) that may float beside its siblings,
 * as its parent block reads it while laying out its children.
 */
public interface MarginView
{
    AttributeSet getAttributes();

    default boolean isFloating()
    {
        Object value = getAttributes().getAttribute(CSS.Attribute.FLOAT);
        return value != null && !value.toString().trim().equalsIgnoreCase("none");
    }

    int getTopMargin();

    int getBottomMargin();

    int getLeftMargin();

    int getRightMargin();

    default int getMarginTop()
    {
        return getTopMargin();
    }

    default int getMarginBottom()
    {
        return getBottomMargin();
    }

    default int getMarginRight()
    {
        return getRightMargin();
    }

    default int getPaddingTop()
    {
        return UiScaling.paddingTopOf(getAttributes(), null);
    }

    /** Whether the box is taken out of the flow (absolute or fixed position). */
    default boolean isPositioned()
    {
        return UiScaling.isPositioned((View) this, null);
    }

    default boolean isOutOfFlow()
    {
        return isPositioned();
    }

    default boolean isRelative()
    {
        return "relative".equalsIgnoreCase(String.valueOf(UiScaling.findAttribute("position", getAttributes())).trim());
    }

    default int getPositionLeft()
    {
        return UiScaling.getRelativeOffset((View) this);
    }

    default int getPositionTop()
    {
        return UiScaling.getRelativeTop((View) this);
    }

    default int getOffsetTop()
    {
        return getPositionTop();
    }

    /** Whether the view was laid out for the paragraph adjustment of its document. */
    default boolean isAdjusted()
    {
        return false;
    }

    /** Whether the box is rotated to run vertically; such a box is placed by its rotation shifts. */
    default boolean isVertical()
    {
        return false;
    }

    default int getRotationShift()
    {
        return 0;
    }

    default int computeRotatedHeight()
    {
        return 0;
    }
}
