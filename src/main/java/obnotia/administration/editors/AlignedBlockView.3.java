package obnotia.administration.editors;

import java.awt.Container;
import java.util.Vector;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

/**
 * Yet another, more customized block view which re-implements HTML content
 * layout management.
 */
public class AlignedBlockView extends BlockView implements MarginView {
    boolean initialized = false;
    boolean floatsDirty = false;
    boolean dirty = false;
    StyleSheet styleSheet;
    boolean needsRelayout = false;
    int topInset = 0;
    int leftInset = 0;
    int accumulatedOffset = 0;
    int bottomInset = 0;
    int bottomInset2 = 0;
    boolean painted;
    boolean sized;
    boolean widthFixed = false;
    boolean selected;
    boolean editable;
    boolean printing;
    boolean heightFixed = false;
    int preferredWidth = 0;
    int preferredHeight = 0;
    boolean floatsPresent;
    Vector rightFloats = new Vector<>();
    Vector leftFloats = new Vector<>();
    int lastWrapIndex = -1;
    int[] cachedOffsets = new int[0];
    int[] cachedSpans = new int[0];
    int cachedEnd = 0;
    float scale = 0.0F;
    boolean hasFloat;
    boolean anyMoved = false;
    int lineOffset = 0;
    boolean wrapped = false;

    protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        leftFloats.removeAllElements();
        rightFloats.removeAllElements();
        anyMoved = false;
        hasFloat = false;
        wrapped = false;
        // scale the available span down by the container's scale factor
        if (getContainer() != null && getElement().getName().equals(decode(""))) {
            double scaleFactor = ((EditorContainer) getContainer()).scaleFactor;
            if (scaleFactor > 1.0) {
                targetSpan = Math.round((float) (targetSpan / ((EditorContainer) getContainer()).scaleFactor));
            }
        }
        floatsPresent = false;
        int leftFloatWidth = 0;
        int rightFloatWidth = 0;
        int rightFloatHeight = 0;
        int flowHeight = 0;
        int lastLeftFloat = -1;
        int lastRightFloat = -1;
        int leftFloatBottom = 0;
        int rightFloatBottom = 0;
        int flowBottom = 0;
        boolean hasFloats = false;
        try {
            for (int index = 0; index < offsets.length; index++) {
                boolean floatLeft = false;
                boolean floatRight = false;
                boolean inlineBlock = false;
                View view = getView(index);
                if (ViewLayoutUtils.isHidden(view)) {
                    offsets[index] = 0;
                    spans[index] = 0;
                    continue;
                }
                if (ViewLayoutUtils.isNotDisplayed(view, getStyleSheet())) {
                    offsets[index] = 0;
                    spans[index] = 0;
                    continue;
                }
                if (ViewLayoutUtils.isInlineBlock(view, getStyleSheet())) {
                    inlineBlock = true;
                }
                if (ViewLayoutUtils.isFloatLeft(view, getStyleSheet())) {
                    floatLeft = true;
                    hasFloats = true;
                } else if (ViewLayoutUtils.isFloatRight(view, getStyleSheet())) {
                    floatRight = true;
                    hasFloats = true;
                }
                View previous = ViewLayoutUtils.getPreviousSibling(view);
                AttributeSet attributes = view.getAttributes();
                int minSpan = (int) view.getMinimumSpan(axis);
                int maxSpan = (int) view.getMaximumSpan(axis);
                Object widthAttribute = attributes.getAttribute(CSS.Attribute.WIDTH);
                if (widthAttribute == null)
                    widthAttribute = attributes.getAttribute(CssAttributeValue.WIDTH);
                if (widthAttribute != null && widthAttribute.toString().trim().endsWith("")) {
                    String widthString = widthAttribute.toString().trim()
                            .substring(0, widthAttribute.toString().trim().indexOf(""));
                    float percent = Float.parseFloat(widthString);
                    minSpan = (int) (percent / 100.0F * targetSpan);
                    if (minSpan > targetSpan - leftFloatWidth - rightFloatWidth)
                        minSpan = (int) (percent / 100.0F * (targetSpan - leftFloatWidth - rightFloatWidth));
                    if (view instanceof AlignedBlockView) {
                        maxSpan = (int) ((AlignedBlockView) view).resolveCssWidth();
                        if (maxSpan == -1)
                            maxSpan = minSpan;
                    } else if (view instanceof ListView) {
                        maxSpan = (int) ((ListView) view).getSpecifiedWidth();
                        if (maxSpan == -1)
                            maxSpan = minSpan;
                    } else
                        maxSpan = minSpan;
                    if (view instanceof AlignedBlockView && ViewLayoutUtils.isContentBox(view))
                        maxSpan = maxSpan + (((AlignedBlockView) view).getPrintLeftInset()
                                + ((AlignedBlockView) view).getPrintRightInset());
                } else {
                    float length = resolveLength(view, targetSpan);
                    if (length != -1.0F) {
                        if (maxSpan > length)
                            maxSpan = (int) length;
                    }
                }
                if (maxSpan < targetSpan) {
                    offsets[index] = (int) ((targetSpan - maxSpan) * view.getAlignment(axis));
                    spans[index] = maxSpan;
                } else {
                    offsets[index] = 0;
                    spans[index] = Math.max(minSpan, targetSpan);
                }
                if (view instanceof FullWidthView) {
                    offsets[index] = 0;
                    spans[index] = targetSpan;
                }
                if (view instanceof MarginView && ((MarginView) view).isPositioned()) {
                    if (ViewLayoutUtils.hasLeftPosition(view))
                        offsets[index] = ((MarginView) view).getPositionLeft() + ((MarginView) view).getLeftMargin();
                    continue;
                }
                if (!ViewLayoutUtils.clearsLeft(view, getStyleSheet())
                        && !ViewLayoutUtils.clearsBoth(view, getStyleSheet()))
                    offsets[index] = leftFloatWidth;
                if (getContainer() != null && ((EditorContainer) getContainer()).isWidthClamped()) {
                    if (getElement().getName().equalsIgnoreCase(decode(""))) {
                        if (offsets[index] + spans[index] >= targetSpan)
                            spans[index] = targetSpan - offsets[index];
                    }
                }
                Element element = getElement();
                AttributeSet elementAttributes = element.getAttributes();
                AttributeSet viewAttributes = getAttributes();
                Object attribute = elementAttributes.getAttribute(decode(""));
                if (attribute != null
                        && elementAttributes.getAttribute(decode("")).equals(decode(""))
                        && elementAttributes.isDefined(decode(""))
                        && elementAttributes.containsAttribute(decode(""), elementAttributes.getAttribute(decode("")))) {
                    if (offsets[index] + spans[index] >= targetSpan)
                        spans[index] = targetSpan - offsets[index];
                } else {
                    attribute = viewAttributes.getAttribute(decode(""));
                    if (attribute != null && viewAttributes.getAttribute(decode("")).equals(decode(""))) {
                        if (offsets[index] + spans[index] >= targetSpan)
                            spans[index] = targetSpan - offsets[index];
                    }
                }
                Container container = getContainer();
                if (container != null && ((EditorContainer) getContainer()).isPageClamped()
                        && getElement().getName().equalsIgnoreCase(decode(""))) {
                    if (offsets[index] + spans[index] >= targetSpan)
                        spans[index] = targetSpan - offsets[index];
                }
                if (hasFloats) {
                    if (floatLeft) {
                        leftFloats.addElement(new Integer(index));
                        lastLeftFloat = index;
                        if (view instanceof MarginView) {
                            if (!ViewLayoutUtils.clearsLeft(view, getStyleSheet())
                                    && !ViewLayoutUtils.clearsBoth(view, getStyleSheet()))
                                leftFloatBottom = flowBottom + (int) view.getPreferredSpan(1)
                                        + ((MarginView) view).getTopMargin() + ((MarginView) view).getBottomMargin();
                            else
                                leftFloatBottom = (int) (leftFloatBottom + (view.getPreferredSpan(1)
                                        + ((MarginView) view).getTopMargin() + ((MarginView) view).getBottomMargin()));
                        }
                        // continue after the last laid out child of a preceding inline block
                        if (index > 0 && previous != null
                                && !ViewLayoutUtils.isFloatRight(previous, getStyleSheet())
                                && previous.getElement().getName().equals(decode(""))
                                && inlineBlock) {
                            int previousIndex = ViewLayoutUtils.indexInParent(previous);
                            int viewCount = previous.getViewCount();
                            if (viewCount <= 0) {
                                offsets[index] = offsets[previousIndex] + spans[previousIndex];
                            } else {
                                int lastOffset = ((BoxContainer) previous).getOffset(0, viewCount - 1);
                                int lastSpan = ((BoxContainer) previous).getSpan(0, viewCount - 1);
                                offsets[index] = offsets[previousIndex] + lastOffset + lastSpan;
                            }
                        }
                        if (offsets[index] + spans[index] > targetSpan
                                && !ViewLayoutUtils.clearsLeft(view, getStyleSheet())
                                && !ViewLayoutUtils.clearsBoth(view, getStyleSheet())) {
                            if (targetSpan - offsets[index] >= minSpan && index > 0 && previous != null
                                    && !ViewLayoutUtils.clearsRight(previous, getStyleSheet())
                                    && !ViewLayoutUtils.clearsBoth(previous, getStyleSheet())
                                    && minSpan != 0)
                                spans[index] = targetSpan - offsets[index];
                            leftFloatWidth += spans[index];
                        } else if (!ViewLayoutUtils.clearsLeft(view, getStyleSheet())
                                && !ViewLayoutUtils.clearsBoth(view, getStyleSheet())) {
                            leftFloatWidth += spans[index];
                        } else {
                            leftFloatWidth = spans[index];
                        }
                        if (leftFloatWidth == targetSpan) {
                            offsets[index] = leftFloatWidth - spans[index];
                            leftFloatWidth = 0;
                        } else if (leftFloatWidth > targetSpan) {
                            try {
                                leftFloatWidth = floatStartOffset(lastWrapIndex, index, spans, offsets, spans[index],
                                        targetSpan);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            offsets[index] = leftFloatWidth;
                            lastWrapIndex = index;
                            leftFloatWidth += spans[index];
                        }
                        if (view instanceof MarginView)
                            leftFloatWidth += ((MarginView) view).getRightMargin();
                    } else if (floatRight) {
                        rightFloats.addElement(new Integer(index));
                        lastRightFloat = index;
                        if (view instanceof MarginView) {
                            if (!ViewLayoutUtils.clearsRight(view, getStyleSheet())
                                    && !ViewLayoutUtils.clearsBoth(view, getStyleSheet()))
                                rightFloatBottom = flowBottom + (int) view.getPreferredSpan(1)
                                        + ((MarginView) view).getTopMargin() + ((MarginView) view).getBottomMargin();
                            else
                                rightFloatBottom = (int) (rightFloatBottom + (view.getPreferredSpan(1)
                                        + ((MarginView) view).getTopMargin() + ((MarginView) view).getBottomMargin()));
                        }
                        boolean widthUnchanged = true;
                        if (index > 0) {
                            if (!ViewLayoutUtils.clearsRight(view, getStyleSheet())
                                    && !ViewLayoutUtils.clearsBoth(view, getStyleSheet())) {
                                if (spans[index] + rightFloatWidth > targetSpan)
                                    rightFloatWidth = findFloatIndex(index, rightFloatWidth, targetSpan, spans);
                                offsets[index] = targetSpan - spans[index] - rightFloatWidth;
                                rightFloatWidth += spans[index];
                                widthUnchanged = false;
                            } else {
                                offsets[index] = targetSpan - spans[index];
                                if (spans[index] > rightFloatWidth) {
                                    rightFloatWidth = spans[index];
                                    widthUnchanged = false;
                                }
                            }
                            if (rightFloatWidth > targetSpan) {
                                offsets[index] = targetSpan - spans[index];
                                rightFloatWidth = targetSpan - spans[index];
                            }
                        } else {
                            offsets[index] = targetSpan - spans[index];
                            rightFloatWidth = spans[index];
                            widthUnchanged = false;
                        }
                        if (rightFloatWidth + leftFloatWidth >= targetSpan)
                            rightFloatWidth = 0;
                        rightFloatHeight = getSpan(index, 1);
                        if (!widthUnchanged && view instanceof MarginView)
                            rightFloatWidth = rightFloatWidth
                                    + (((MarginView) view).getLeftMargin() + ((MarginView) view).getRightMargin());
                    } else if (!floatLeft && !floatRight) {
                        if (ViewLayoutUtils.clearsBoth(view, getStyleSheet())) {
                            leftFloatWidth = 0;
                            rightFloatWidth = 0;
                        } else if (ViewLayoutUtils.clearsLeft(view, getStyleSheet())) {
                            leftFloatWidth = 0;
                        } else if (ViewLayoutUtils.clearsRight(view, getStyleSheet())) {
                            rightFloatWidth = 0;
                        } else {
                            if (previous != null && ViewLayoutUtils.isInlineBlock(previous, getStyleSheet()))
                                leftFloatWidth = 0;
                            // floats that ended above the flow no longer take room
                            if (lastLeftFloat >= 0 && flowBottom > leftFloatBottom)
                                leftFloatWidth = 0;
                            if (lastRightFloat >= 0 && flowBottom > rightFloatBottom)
                                rightFloatWidth = 0;
                            offsets[index] = leftFloatWidth;
                            if (offsets[index] + spans[index] > targetSpan) {
                                if (minSpan <= spans[index] - (offsets[index] + spans[index] - targetSpan))
                                    spans[index] -= offsets[index] + spans[index] - targetSpan;
                                else
                                    leftFloatWidth = 0;
                            }
                            if (offsets[index] + spans[index] > targetSpan - rightFloatWidth
                                    && minSpan <= spans[index]
                                            - (offsets[index] + spans[index] - (targetSpan - rightFloatWidth))) {
                                spans[index] -= offsets[index] + spans[index] - (targetSpan - rightFloatWidth);
                            } else if (offsets[index] + spans[index] > targetSpan
                                    && minSpan > spans[index]
                                            - (offsets[index] + spans[index] - (targetSpan - rightFloatWidth))) {
                                leftFloatWidth = 0;
                            }
                            if (view instanceof MarginView)
                                flowBottom = (int) (flowBottom + (view.getPreferredSpan(1)
                                        + ((MarginView) view).getTopMargin() + ((MarginView) view).getBottomMargin()));
                            if (leftFloatWidth == 0)
                                leftFloatBottom = flowBottom;
                            if (rightFloatWidth == 0)
                                rightFloatBottom = flowBottom;
                        }
                    } else {
                        layout: {
                            if (index > 0 && previous != null
                                    && ViewLayoutUtils.isFloatRight(previous, getStyleSheet())) {
                                if (!ViewLayoutUtils.clearsRight(view, getStyleSheet())
                                        && !ViewLayoutUtils.clearsBoth(view, getStyleSheet())) {
                                    if (spans[index] > targetSpan - rightFloatWidth
                                            && spans[index] - rightFloatWidth >= minSpan) {
                                        spans[index] -= rightFloatWidth;
                                        offsets[index] -= rightFloatWidth;
                                        flowHeight = flowHeight + getSpan(index, 1);
                                    }
                                } else {
                                    rightFloatWidth = 0;
                                    lineOffset = 0;
                                }
                            } else if (index > 0 && previous != null
                                    && ViewLayoutUtils.isFloatLeft(previous, getStyleSheet())
                                    && !ViewLayoutUtils.isInlineBlock(previous, getStyleSheet())) {
                                if (!ViewLayoutUtils.clearsLeft(view, getStyleSheet())
                                        && !ViewLayoutUtils.clearsBoth(view, getStyleSheet())) {
                                    if (previous instanceof MarginView && (lineOffset > 0 || leftFloatWidth > 0)) {
                                        offsets[index] += ((MarginView) previous).getRightMargin();
                                        lineOffset += ((MarginView) previous).getRightMargin();
                                    }
                                } else {
                                    leftFloatWidth = 0;
                                    lineOffset = 0;
                                }
                            }
                            if (previous != null && ViewLayoutUtils.isInlineBlock(previous, getStyleSheet())) {
                                offsets[index] = 0;
                                leftFloatWidth = 0;
                                break layout;
                            }
                            if (rightFloatWidth + leftFloatWidth + spans[index] > targetSpan) {
                                if (targetSpan - leftFloatWidth - rightFloatWidth >= minSpan) {
                                    flowHeight += getSpan(index, 1);
                                    if (rightFloatHeight >= flowHeight) {
                                        spans[index] = targetSpan - leftFloatWidth - rightFloatWidth;
                                    } else {
                                        rightFloatHeight = 0;
                                        rightFloatWidth = 0;
                                        flowHeight = 0;
                                    }
                                } else {
                                    offsets[index] = leftFloatWidth - spans[index];
                                    leftFloatWidth = spans[index];
                                    lineOffset = spans[index];
                                }
                            }
                            leftFloatWidth = spans[index];
                            lineOffset += spans[index];
                            if (leftFloatWidth < targetSpan) {
                                offsets[index] = leftFloatWidth - spans[index];
                                leftFloatWidth -= spans[index];
                            } else if (leftFloatWidth == targetSpan) {
                                offsets[index] = leftFloatWidth - spans[index];
                                leftFloatWidth = 0;
                            } else if (leftFloatWidth > targetSpan) {
                                offsets[index] = 0;
                                lastWrapIndex = index;
                                leftFloatWidth = spans[index];
                            }
                            View precedingFloat = ViewLayoutUtils.getPrecedingFloat(view);
                            if (precedingFloat != null) {
                                int floatIndex = ViewLayoutUtils.indexInParent(precedingFloat);
                                if (precedingFloat.getPreferredSpan(1) > ViewLayoutUtils.spanBetween(index, floatIndex, this)
                                        && ViewLayoutUtils.isFloatLeft(precedingFloat, getStyleSheet())
                                        && !ViewLayoutUtils.clearsLeft(view, getStyleSheet())
                                        && !ViewLayoutUtils.clearsBoth(view, getStyleSheet())) {
                                    if (offsets[floatIndex] + spans[floatIndex] + spans[index] - offsets[floatIndex]
                                            - spans[floatIndex] > targetSpan)
                                        break layout;
                                    float remaining = spans[index] - offsets[floatIndex] - spans[floatIndex];
                                    if (remaining <= view.getMinimumSpan(0))
                                        break layout;
                                    offsets[index] = offsets[floatIndex] + spans[floatIndex];
                                    if (precedingFloat instanceof MarginView && (lineOffset > 0 || leftFloatWidth > 0)) {
                                        offsets[index] += ((MarginView) precedingFloat).getRightMargin();
                                        lineOffset += ((MarginView) precedingFloat).getRightMargin();
                                    }
                                    if (spans[index] + offsets[floatIndex] + spans[floatIndex] > targetSpan)
                                        spans[index] = spans[index] - offsets[floatIndex] - spans[floatIndex];
                                    leftFloatWidth = offsets[index] + spans[index];
                                    lineOffset = offsets[index] + spans[index];
                                }
                            }
                        }
                    }
                }
                AttributeSet viewElementAttributes = view.getElement().getAttributes();
                int leftBefore = leftFloatWidth;
                if (view instanceof MarginView) {
                    int leftMargin = ((MarginView) view).getLeftMargin();
                    try {
                        String marginString = null;
                        Object marginAttribute = attributes.getAttribute(CssAttributeValue.MARGIN_LEFT);
                        if (marginAttribute != null
                                && attributes.getAttribute(CssAttributeValue.MARGIN_LEFT).toString().indexOf("") != -1
                                && viewElementAttributes.isDefined(CssAttributeValue.MARGIN_LEFT)) {
                            marginString = attributes.getAttribute(CssAttributeValue.MARGIN_LEFT).toString().trim();
                        } else {
                            marginAttribute = viewElementAttributes.getAttribute(CssAttributeValue.MARGIN_LEFT);
                            if (marginAttribute != null
                                    && viewElementAttributes.getAttribute(CssAttributeValue.MARGIN_LEFT).toString()
                                            .indexOf("") != -1
                                    && viewElementAttributes.isDefined(CssAttributeValue.MARGIN_LEFT))
                                marginString = viewElementAttributes.getAttribute(CssAttributeValue.MARGIN_LEFT)
                                        .toString().trim();
                        }
                        if (marginString != null) {
                            // percentage margin
                            int percent = (int) Float.parseFloat(marginString.substring(0, marginString.indexOf("")));
                            if (!floatLeft && !floatRight) {
                                if (percent * targetSpan / 100 > leftBefore) {
                                    offsets[index] = percent * targetSpan / 100;
                                    lineOffset += percent * targetSpan / 100;
                                } else if (leftBefore + spans[index] < targetSpan) {
                                    offsets[index] = leftBefore;
                                }
                            } else if (!floatRight) {
                                offsets[index] += percent * targetSpan / 100;
                                leftFloatWidth = leftFloatWidth + leftMargin;
                            }
                        } else if (leftMargin != 0 && leftMargin != -1) {
                            if (!floatLeft && !floatRight) {
                                if (leftMargin > leftBefore) {
                                    offsets[index] = leftMargin;
                                    if (spans[index] < leftMargin
                                            && offsets[index] + spans[index] > targetSpan - rightFloatWidth)
                                        spans[index] -= targetSpan - (offsets[index] + spans[index]);
                                    else if (offsets[index] + spans[index] > targetSpan - rightFloatWidth)
                                        spans[index] = spans[index] - leftMargin;
                                }
                            } else if (!floatRight) {
                                offsets[index] += leftMargin;
                                leftFloatWidth = leftFloatWidth + leftMargin;
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (offsets[index] + spans[index] > targetSpan && targetSpan - offsets[index] >= minSpan
                            && (previous == null || floatLeft || floatRight
                                    || !ViewLayoutUtils.isInlineBlock(previous, getStyleSheet())))
                        spans[index] = targetSpan - offsets[index];
                }
                if (ViewLayoutUtils.hasHorizontalAlignment(view)) {
                    if (ViewLayoutUtils.isCenterAligned(view)) {
                        if (targetSpan > spans[index])
                            offsets[index] = (int) ((targetSpan - spans[index]) * 0.5);
                    } else if (view instanceof MarginView) {
                        int rightMargin = ((MarginView) view).getRightMargin();
                        if (targetSpan > spans[index] && rightMargin != -1)
                            offsets[index] = targetSpan - spans[index] - rightMargin;
                    }
                } else if (ViewLayoutUtils.isCentered(viewElementAttributes, getStyleSheet())
                        || ViewLayoutUtils.isCentered(attributes, getStyleSheet())
                        || ViewLayoutUtils.isCentered(view.getParent().getElement().getAttributes(), getStyleSheet())
                        || ViewLayoutUtils.isCentered(view.getParent().getAttributes(), getStyleSheet())) {
                    if ((ViewLayoutUtils.hasTag(viewElementAttributes, HTML.Tag.TABLE)
                            || ViewLayoutUtils.isCentered(getElement().getAttributes(), getStyleSheet())
                            || ViewLayoutUtils.isCentered(getAttributes(), getStyleSheet()))
                            && ((!floatLeft && !floatRight) || ViewLayoutUtils.isInlineBlock(view, getStyleSheet()))
                            && targetSpan > spans[index]) {
                        if (ViewLayoutUtils.isInlineBlock(view, getStyleSheet())) {
                            offsets[index] = (int) ((targetSpan - spans[index]) * 0.5);
                            // center the whole row of preceding inline blocks that fit on the line
                            View sibling = view;
                            int rowWidth = spans[index];
                            if (view instanceof MarginView)
                                rowWidth += ((MarginView) view).getLeftMargin() + ((MarginView) view).getRightMargin();
                            Vector row = new Vector<>();
                            row.addElement(view);
                            while ((sibling = ViewLayoutUtils.getPreviousSibling(sibling)) != null
                                    && ViewLayoutUtils.isInlineBlock(sibling, getStyleSheet())) {
                                rowWidth += spans[ViewLayoutUtils.indexInParent(sibling)]
                                        + ((MarginView) sibling).getLeftMargin() + ((MarginView) sibling).getRightMargin();
                                if (rowWidth > targetSpan)
                                    break;
                                row.addElement(sibling);
                            }
                            int position = 0;
                            int start = (int) (targetSpan * 0.5 - rowWidth * 0.5);
                            if (start <= 0 || targetSpan <= start + rowWidth) {
                                offsets[index] = (int) ((targetSpan - spans[index]) * 0.5);
                            } else {
                                for (int rowPosition = row.size() - 1; rowPosition >= 0; rowPosition--) {
                                    View rowView = (View) row.elementAt(rowPosition);
                                    int rowIndex = ViewLayoutUtils.indexInParent(rowView);
                                    float rowLeftMargin = 0.0F;
                                    float rowRightMargin = 0.0F;
                                    if (rowView instanceof MarginView) {
                                        rowLeftMargin = ((MarginView) rowView).getLeftMargin();
                                        rowRightMargin = ((MarginView) rowView).getRightMargin();
                                    }
                                    offsets[rowIndex] = (int) (start + position + rowLeftMargin);
                                    position = (int) (position + (spans[rowIndex] + rowLeftMargin + rowRightMargin));
                                }
                            }
                        } else {
                            offsets[index] = (int) ((targetSpan + leftFloatWidth - spans[index]) * 0.5);
                        }
                    }
                }
                if (view instanceof BoxContainer)
                    ((BoxContainer) view).prepareLayout();
                if (floatsPresent) {
                    placeFloat(this, index, targetSpan, offsets, spans, view);
                    if (offsets[index] + spans[index] > targetSpan) {
                        if (targetSpan - offsets[index] >= minSpan)
                            spans[index] = targetSpan - offsets[index];
                    }
                }
                if (view instanceof BoxContainer) {
                    if (((BoxContainer) view).containsFloats)
                        floatsPresent = true;
                }
                if (view instanceof MarginView) {
                    if (((MarginView) view).isRelative())
                        offsets[index] += ViewLayoutUtils.getRelativeOffset(view);
                    else
                        ((MarginView) view).isPositioned();
                }
                if (view instanceof ExpandableBaseView) {
                    if (offsets[index] + spans[index] + ((ExpandableBaseView) view).getTrailingMargin() > targetSpan) {
                        if (((ExpandableBaseView) view).getTrailingMargin() > 0)
                            spans[index] += targetSpan - offsets[index] - spans[index]
                                    - ((ExpandableBaseView) view).getTrailingMargin();
                    }
                }
                if (view instanceof BoxContainer) {
                    if (offsets[index] + spans[index] + ((BoxContainer) view).getTrailingMargin() > targetSpan) {
                        if (((BoxContainer) view).getTrailingMargin() > 0)
                            spans[index] += targetSpan - offsets[index] - spans[index]
                                    - ((BoxContainer) view).getTrailingMargin();
                    }
                }
            }
        } catch (Throwable e) {
            // a failed layout keeps the offsets and spans computed so far
        }
        cachedSpans = spans;
        cachedOffsets = offsets;
        cachedEnd = targetSpan;
    }

}
