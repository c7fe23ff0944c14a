package obnotia.administration.editors;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

public class AlignedBlockView extends BlockView implements MarginView {
    boolean dirty = false;
    boolean floatsDirty = false;
    boolean adjustedForParagraph = false;
    AttributeSet cachedAttributes;
    StyleSheet styleSheet;
    boolean needsRelayout = false;
    int marginTop = 0;
    int marginBottom = 0;
    int marginLeft = 0;
    int printTopInset = 0;
    int printBottomInset = 0;
    boolean relative;
    boolean positioned;
    boolean resized = false;
    boolean printing;
    boolean wrapped;
    int defaultWidth = 0;
    int defaultHeight = 0;
    Vector leftFloats = new Vector<>();
    Vector rightFloats = new Vector<>();
    int[] minorOffsets = new int[0];
    int[] lastOffsets = new int[0];
    int[] minorSpans = new int[0];
    int[] lastSpans = new int[0];
    int maxWidth = 0;
    boolean keepFlag = false;
    float contentHeight = 0.0F;
    boolean anyMoved;
    boolean hasFloat = false;
    int leftFloatWidth = 0;
    int rowIndex = 0;
    int lineHeight = 0;
    boolean fitFlag = false;
    boolean flowing = false;

    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        contentHeight = 0.0F;
        hasFloat = false;
        anyMoved = false;
        leftFloatWidth = rowIndex = lineHeight = 0;
        flowing = false;
        fitFlag = true;
        keepFlag = false;

        int lastEnd = 0;
        int lineSpanSum = 0;
        // Stays set for the remaining children once a floating child has been met
        boolean startNew = false;

        for (int i = 0; i < offsets.length; i++) {
            View v = getView(i);
            if (EditorFlags.isFloating(v)) {
                offsets[i] = spans[i] = 0;
                continue;
            }

            View previous = EditorFlags.unwrapFloat(v);
            boolean prevLeft = false;
            boolean prevRight = false;
            int prevIdx = 0;
            spans[i] = (int) v.getPreferredSpan(axis);
            offsets[i] = lastEnd;

            boolean toLeft = EditorFlags.isLeftFloat(v, getStyleSheet());
            boolean toRight = EditorFlags.isRightFloat(v, getStyleSheet());
            boolean breakBefore = EditorFlags.isBreakBefore(v, getStyleSheet());
            if (toLeft || toRight) {
                startNew = true;
            }

            if (v instanceof FillComponentView) {
                // Stretch the component over the visible height of the editor
                offsets[i] = 0;
                spans[i] = targetSpan;
                Container container = getContainer();
                if (container == null) {
                    return;
                }
                JComponent component = (JComponent) getContainer();
                if (spans[i] >= component.getVisibleRect().height) {
                    return;
                }
                spans[i] = component.getVisibleRect().height - component.getInsets().top
                        - component.getInsets().bottom - getMarginTop() - getPrintBottomInset()
                        - getPrintTopInset() - getPrintBottomInset();
                return;
            }

            if (EditorFlags.isBreakAfter(v, getStyleSheet())) {
                offsets[i] = spans[i] = 0;
                continue;
            }

            if (v instanceof MarginView) {
                if (((MarginView) v).isPositioned()) {
                    if (EditorFlags.hasExplicitWidth(v)) {
                        offsets[i] = ((MarginView) v).getOffsetTop() + ((MarginView) v).getMarginTop();
                    }
                    continue;
                }
            }

            if (EditorFlags.hasTag(v.getElement(), HTML.Tag.BODY) && v instanceof AlignedBlockView) {
                offsets[i] = ((AlignedBlockView) v).getMarginTop();
            }

            v.getAttributes();
            v.getElement().getAttributes();

            if (startNew) {
                if (previous != null) {
                    prevLeft = EditorFlags.isLeftFloat(previous, getStyleSheet());
                    prevRight = EditorFlags.isRightFloat(previous, getStyleSheet());
                    prevIdx = EditorFlags.indexOf(previous);
                }

                if (i > 0 && previous != null) {
                    if (prevRight) {
                        if (minorOffsets[i] + minorSpans[i] <= minorOffsets[prevIdx]
                                && minorSpans[i] + minorSpans[prevIdx] <= maxWidth) {
                            offsets[i] = offsets[prevIdx];
                            lineHeight -= spans[prevIdx];
                        }
                    } else if (prevLeft) {
                        if (!EditorFlags.isFloatBoth(previous.getAttributes(), getStyleSheet())
                                && minorOffsets[i] >= minorOffsets[prevIdx] + minorSpans[prevIdx]
                                && minorSpans[i] + minorSpans[prevIdx] <= maxWidth) {
                            offsets[i] = offsets[prevIdx];
                        }
                    } else {
                        View floatSibling = EditorFlags.findFloatSibling(v);
                        if (floatSibling != null) {
                            int siblingIdx = EditorFlags.indexOf(floatSibling);
                            boolean siblingWider = floatSibling.getPreferredSpan(Y_AXIS) > EditorFlags.spanAt(i, siblingIdx, this);
                            if (siblingWider) {
                                boolean needsSeparateRow = EditorFlags.isClearingLeft(v, getStyleSheet())
                                        || EditorFlags.isClearingRight(v, getStyleSheet());
                                if (!needsSeparateRow) {
                                    offsets[i] = offsets[prevIdx] + spans[prevIdx];
                                }
                            }
                        }
                    }
                }
            }

            lastSpans = spans;
            lastOffsets = offsets;
            int rawEnd = offsets[i];

            if (startNew && i > 0) {
                if (toRight) {
                    offsets[i] = flowFloatsBelow(leftFloats, i, spans, offsets, offsets[i]);
                    lastOffsets[i] = offsets[i];
                } else if (toLeft) {
                    if (breakBefore && previous != null
                            && previous.getElement().getName().equals(decode(""))
                            && minorSpans[prevIdx] + minorSpans[i] < maxWidth
                            && previous.getViewCount() > 0) {
                        // Continue below the last row of the previous float
                        int c = previous.getViewCount();
                        ((BoxContainer) previous).getOffset(Y_AXIS, c - 1);
                        int spanForPrev = ((BoxContainer) previous).getSpan(Y_AXIS, c - 1);
                        offsets[i] = offsets[prevIdx] + spanForPrev;
                    } else {
                        offsets[i] = flowFloatsBelow(rightFloats, i, spans, offsets, offsets[i]);
                        if (!prevLeft && !prevRight) {
                            offsets[i] += ((MarginView) v).getMarginTop();
                        } else if (previous == null) {
                            offsets[i] += ((MarginView) v).getMarginTop();
                        }
                    }
                    lastOffsets[i] = offsets[i];
                } else {
                    ((MarginView) v).getMarginTop();
                    if (EditorFlags.isFloatBoth(v.getAttributes(), getStyleSheet())) {
                        offsets[i] = flowFloatsBelow(leftFloats, i, spans, offsets, offsets[i]);
                        offsets[i] = flowFloatsBelow(rightFloats, i, spans, offsets, offsets[i]);
                    } else if (EditorFlags.isFloatRight(v.getAttributes(), getStyleSheet())) {
                        offsets[i] = flowFloatsBelow(leftFloats, i, spans, offsets, offsets[i]);
                    } else if (EditorFlags.isFloatLeft(v.getAttributes(), getStyleSheet())) {
                        offsets[i] = flowFloatsBelow(rightFloats, i, spans, offsets, offsets[i]);
                    } else {
                        View used = EditorFlags.childAt(i, this);
                        if (used != null && used.isVisible()) {
                            int xl = EditorFlags.indexOf(used);
                            float lg = 0.0F;
                            float rg = 0.0F;
                            if (used instanceof MarginView) {
                                lg = ((MarginView) used).getMarginBottom();
                            }
                            if (v instanceof MarginView) {
                                rg = ((MarginView) v).getMarginTop();
                            }
                            // Collapse the bottom margin above with the top margin of this view
                            if (rg == lg) {
                                rawEnd = offsets[xl] + spans[xl] + (int) lg;
                            } else if (lg == 0.0F && rg < 0.0F) {
                                rawEnd = offsets[xl] + spans[xl] + (int) rg;
                            } else if (lg < 0.0F && rg == 0.0F) {
                                rawEnd = offsets[xl] + spans[xl] + (int) lg;
                            } else if (lg >= 0.0F && rg >= 0.0F) {
                                rawEnd = offsets[xl] + spans[xl] + (int) (lg > rg ? lg : rg);
                            }
                            offsets[i] = rawEnd;
                            offsets[i] = flowFloatsBelow(leftFloats, i, spans, offsets, offsets[i]);
                            offsets[i] = flowFloatsBelow(rightFloats, i, spans, offsets, offsets[i]);
                        } else {
                            float g = ((MarginView) v).getMarginTop();
                            offsets[i] = addFloatSpace(i, spans, offsets);
                            offsets[i] = (int) (offsets[i] + g);
                        }
                    }
                }
                lastSpans = spans;
                lastOffsets = offsets;
                if (rawEnd > lineHeight) {
                    lineHeight = rawEnd;
                }
            } else if (i > 0) {
                View used = EditorFlags.childAt(i, this);
                if (used != null && used.isVisible()) {
                    int xl = EditorFlags.indexOf(used);
                    float lg = 0.0F;
                    float rg = 0.0F;
                    if (used instanceof MarginView) {
                        lg = ((MarginView) used).getMarginBottom();
                    }
                    if (v instanceof MarginView) {
                        rg = ((MarginView) v).getMarginTop();
                    }
                    // Collapse the bottom margin above with the top margin of this view
                    if (rg == lg) {
                        rawEnd = offsets[xl] + spans[xl] + (int) lg;
                    } else if (lg == 0.0F && rg < 0.0F) {
                        rawEnd = offsets[xl] + spans[xl] + (int) rg;
                    } else if (lg < 0.0F && rg == 0.0F) {
                        rawEnd = offsets[xl] + spans[xl] + (int) lg;
                    } else if (lg >= 0.0F && rg >= 0.0F) {
                        rawEnd = offsets[xl] + spans[xl] + (int) (lg > rg ? lg : rg);
                    }
                    offsets[i] = rawEnd;
                    offsets[i] = flowFloatsBelow(leftFloats, i, spans, offsets, offsets[i]);
                    offsets[i] = flowFloatsBelow(rightFloats, i, spans, offsets, offsets[i]);
                } else if (v instanceof MarginView) {
                    int g = ((MarginView) v).getMarginTop();
                    offsets[i] = (int) ((float) offsets[i] + g);
                }
            } else {
                offsets[i] += v instanceof MarginView ? ((MarginView) v).getMarginTop() : 0;
            }

            lastSpans = spans;
            lastOffsets = offsets;

            if (v == null) {
                if (i > 0 && !toLeft && !toRight && previous != null && !prevLeft && !prevRight) {
                    try {
                        int topGap = 0;
                        int bottomGap = 0;
                        if (getView(i) instanceof MarginView) {
                            topGap = ((MarginView) getView(i)).getMarginTop();
                        }
                        if (i > 0 && previous instanceof MarginView) {
                            bottomGap = ((MarginView) previous).getMarginBottom();
                        }
                        if (bottomGap >= topGap) {
                            if (i > 0) {
                                offsets[i] += bottomGap;
                            }
                        } else if (i > 0) {
                            offsets[i] += topGap;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else if (i == 0) {
                    try {
                        int topGap = 0;
                        if (getView(i) instanceof InnerBlockView) {
                            topGap = ((InnerBlockView) getView(i)).getMarginTop();
                        } else if (getView(i) instanceof BoxContainer) {
                            topGap = ((BoxContainer) getView(i)).getMarginTop();
                        }
                        offsets[i] += topGap;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            if (previous instanceof MarginView) {
                if (((MarginView) previous).isRelative()) {
                    offsets[i] -= EditorFlags.marginOf(previous);
                }
            }
            if (v instanceof MarginView) {
                if (((MarginView) v).isRelative()) {
                    offsets[i] += EditorFlags.marginOf(v);
                }
            }

            lastEnd = offsets[i] + spans[i];
            if (offsets[i] + spans[i] > contentHeight) {
                contentHeight = offsets[i] + spans[i];
                if (v instanceof MarginView) {
                    contentHeight += (float) ((MarginView) v).getMarginBottom();
                }
            }

            lineSpanSum += offsets[i] + spans[i];
        }

        contentHeight += (float) (getPrintBottomInset() + getPrintTopInset());

        String name = getElement().getName();
        if (!name.equals(decode("")) && !name.equals(decode(""))) {
            lastSpans = spans;
            lastOffsets = offsets;
            floatsDirty = true;
            return;
        }

        // Vertical alignment of the content inside the available span
        float used = lineSpanSum;
        float shift = 0.0F;
        if (used < targetSpan && used > 0.0F) {
            String vAlign = (String) getElement().getAttributes().getAttribute(HTML.Attribute.VALIGN);
            if (vAlign == null) {
                vAlign = (String) getElement().getParentElement().getAttributes().getAttribute(HTML.Attribute.VALIGN);
                if (vAlign == null) {
                    Object alignCSS = getAttributes().getAttribute(CSS.Attribute.VERTICAL_ALIGN);
                    if (alignCSS != null)
                        vAlign = alignCSS.toString();
                }
            }
            if (vAlign == null || vAlign.equals(decode("")))
                shift = (targetSpan - used) / 2.0F;
            else if (vAlign.equals(decode("")))
                shift = targetSpan - used;
            else if (vAlign.equals(decode("")))
                shift = 0.0F;
        }

        if (shift <= 0.0F) {
            lastSpans = spans;
            lastOffsets = offsets;
            floatsDirty = true;
            return;
        }

        for (int i = 0; i < getViewCount(); i++) {
            if (offsets[i] + spans[i] + shift < targetSpan)
                offsets[i] = (int) (offsets[i] + shift);
        }
        lastSpans = spans;
        lastOffsets = offsets;
        floatsDirty = true;
    }
}
