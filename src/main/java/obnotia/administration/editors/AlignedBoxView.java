/*
 * Lays out an element's child views along the vertical axis and paints them with a CSS-style
 * background, a dashed outline, an overlay and a translucent selection fill. The span methods
 * adjust the box's sizes. On X, a cached width plus print insets can replace the computed width
 * when element or view attributes match decoded constants. On Y, a product-edition check can raise
 * spans to the sum of the children's minimums. The align methods run the superclass layout and
 * then shift every child offset to honor a valign or vertical-align value. getAttributes caches
 * the style sheet's view attributes and rebuilds them only on change; paint and the span methods
 * read through that cache.
 */
package obnotia.administration.editors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.awt.geom.AffineTransform;

import javax.swing.SizeRequirements;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

public class AlignedBoxView extends AlignedBlockView {
    /**
     * Cached result of the style sheet's view attributes, reused by getAttributes until it detects
     * a change or the dirty flag is set.
     */
    AttributeSet viewAttributes;
    StyleSheet styleSheet2;
    /**
     * Snapshot of the element's own attributes taken at the last rebuild, compared by equals with
     * the live set to notice edits.
     */
    AttributeSet elementAttributesCopy;
    /**
     * Snapshot of the grandparent element's attributes, because view attributes can inherit from
     * it and must be rebuilt when it changes.
     */
    AttributeSet parentAttributesCopy;
    /**
     * When true, paint draws a light gray dashed rectangle around the box. The exception is an
     * EditorContainer that reports print mode.
     */
    boolean outlined = true;
    /**
     * Holds the bounds of the last paint call; it is filled in place after the first call so paint
     * does not allocate a new rectangle each time.
     */
    Rectangle allocation;
    /**
     * Background painter, kept across paints and rebuilt only when its attributes no longer equal
     * getAttributes().
     */
    CssBackgroundPainter painter;
    static float dashPattern[] = { 2f};
     /**
      * One-pixel butt-capped stroke with a dash pattern of 2, meaning two pixels drawn then two
      * skipped, starting at phase 0; shared by every instance.
      */
     static BasicStroke dashStroke = new BasicStroke(1f,
                                            BasicStroke.CAP_BUTT,
                                            BasicStroke.JOIN_MITER,
                                            1f,
                                            dashPattern,
                                            0f);

    /**
     * Channels of the system text-highlight color, read once when the class loads, so later system
     * color changes are not picked up.
     */
    static int highlightRed = SystemColor.textHighlight.getRed();
    static int highlightGreen = SystemColor.textHighlight.getGreen();
    static int highlightBlue = SystemColor.textHighlight.getBlue();
    /**
     * Highlight color with alpha 125 out of 255, about half opaque, so selected content stays
     * visible under the fill.
     */
    static Color selectionColor = new Color(highlightRed, highlightGreen, highlightBlue, 125);

    /**
     * Left inset is the print left inset plus the top padding, each cast to short before summing;
     * the sum is cast to short again.
     */
    public short getLeftInset() {
        int i = (short)getPrintLeftInset()+(int)(short)getPaddingTop();
        return (short)i;
    }

    /**
     * Right, top and bottom insets pass the matching print inset through, only narrowed by the
     * short cast.
     */
    public short getRightInset() {
        int i = (short)getPrintRightInset();
        return (short)i;
    }

    public short getTopInset() {
        int i = (short)getPrintTopInset();
        return (short)i;
    }

    public short getBottomInset() {
        int i = (short)getPrintBottomInset();
        return (short)i;
    }



    public void layout(int width, int height) {
          super.layout(width, height);
    }

    /**
     * The style sheet is fetched once and kept for every later call.
     */
    public AttributeSet getAttributes() {
        if (styleSheet2==null)
            styleSheet2 = getStyleSheet();

        // Rebuild when dirty, on the first call, or when the element's or grandparent's attributes
        // no longer equal their snapshots. The null test runs first, so the snapshots are never
        // dereferenced before they exist. The element must have a grandparent element, or the
        // chained getParentElement calls throw.
        if (dirty || viewAttributes== null || !elementAttributesCopy.equals(getElement().getAttributes()) || !parentAttributesCopy.equals(getElement().getParentElement().getParentElement().getAttributes())) {
            viewAttributes = styleSheet2.getViewAttributes(this);
            // copyAttributes takes detached copies, so a later change to the live sets makes the
            // equals checks fail and triggers a rebuild.
            elementAttributesCopy = getElement().getAttributes().copyAttributes();
            parentAttributesCopy = getElement().getParentElement().getParentElement().getAttributes().copyAttributes();
            // Cleared only after both snapshots are refreshed, so the next call reuses the cache
            // unless attributes change again.
            dirty = false;
        }
        return viewAttributes;
    }


    public void paint(Graphics g, Shape allocation) {
        // Clip and a clone of the transform are saved here and restored at the end, undoing the
        // rotation and any clip changes made while drawing.
        Shape oldClip = g.getClip();
        Rectangle a = (Rectangle)allocation;
        AffineTransform oldTransform = (AffineTransform)((Graphics2D)g).getTransform().clone();
        // Rotation is applied before any drawing, so background, children, outline, overlay and
        // selection all draw in the rotated space.
        applyRotation(g, a);

        if (this.allocation==null) {
            this.allocation = new Rectangle(a.x,a.y,a.width,a.height);
        }else {
            this.allocation.x=a.x;
            this.allocation.y=a.y;
            this.allocation.width=a.width;
            this.allocation.height=a.height;
        }

       boolean customPaint = false;
        // The grandparent is tested first by its element attributes, then by its view attributes.
        // A match against the decoded constants selects the custom path, which refreshes
        // background insets instead of shrinking the rectangle.
        AttributeSet parentAttributes = getParent().getParent().getElement().getAttributes();
                AttributeSet parentAttributes2 = getParent().getParent().getAttributes();
        if (parentAttributes.getAttribute(decode(""))!= null &&  parentAttributes.getAttribute(decode("")).toString().equals(decode(""))) {
            customPaint = true;
            EditorViewUtilities.updateBackgroundInsets(getAttributes(), getElement());
        }else if (parentAttributes2.getAttribute(decode(""))!= null &&  parentAttributes2.getAttribute(decode("")).toString().equals(decode(""))) {
            customPaint = true;
            EditorViewUtilities.updateBackgroundInsets(getAttributes(), getElement());
        }else {
                  // Shrinks the box: x by top padding, y by right margin, width by left margin,
                  // height by bottom margin. Example: (10,20,100,50) with 4, 3, 6 and 5 becomes
                  // (14,23,94,45).
                  a  = new Rectangle(a.x + getPaddingTop(),a.y + getMarginRight(), a.width -  getMarginLeft(), a.height -  getMarginBottom());
                   }
        // Painter is reused while its attributes still equal the current view attributes;
        // otherwise a new one is built from them.
        if (painter != null && painter.attributes.equals(getAttributes())) {
        } else {
          painter = new CssBackgroundPainter(getAttributes(), getStyleSheet(), this);
        }

if (customPaint){
     painter.paint(g, a.x , a.y , a.width, a.height, this);

}  else
        painter.paint(g, a.x , a.y , a.width, a.height, this);
        // Children are placed from the allocation parameter, which shadows the field and is never
        // shrunk. Only background, outline, overlay and selection use the adjusted rectangle a.
        int n = getViewCount();

        try {
            for (int i = 0; i < n; i++) {
                View v = getView(i);
                v.paint(g, getChildAllocation(i, allocation));
            }
        } catch (Throwable e) {

        }
        // printMode starts true but is read only for an EditorContainer. Any other container gets
        // the outline whenever outlined is set.
        boolean printMode = true;
        if (getContainer() instanceof EditorContainer) {
           printMode = ((EditorContainer) getContainer()).isPrintMode();
           if (!printMode)
                if (outlined) {
                    g.setColor(Color.lightGray);
                    Stroke oldStroke = ((Graphics2D)g).getStroke();
                    ((Graphics2D)g).setStroke(dashStroke);
                    // Width and height are reduced by one so the one-pixel outline falls inside
                    // the box's bounds.
                    g.drawRect(a.x, a.y, a.width - 1, a.height - 1);
                    ((Graphics2D)g).setStroke(oldStroke);
                }
        }else {
            if (outlined) {
                    g.setColor(Color.lightGray);
                    Stroke oldStroke = ((Graphics2D)g).getStroke();
                    ((Graphics2D)g).setStroke(dashStroke);
                    g.drawRect(a.x, a.y, a.width - 1, a.height - 1);
                    ((Graphics2D)g).setStroke(oldStroke);
                }
        }
 try {
    // Custom path grows the overlay up and left by the insets while widening it by only one inset.
    // Example: a=(14,23,94,45) with horizontal 5 and vertical 2 gives (9,21,99,47), so the right
    // and bottom edges stay at 108 and 68.
    if (customPaint)
       EditorViewUtilities.paintOverlay(this, new Rectangle(a.x - EditorViewUtilities.getHorizontalInset(getAttributes(), getElement()),a.y - EditorViewUtilities.getVerticalInset(getAttributes(), getElement()) ,a.width + EditorViewUtilities.getHorizontalInset(getAttributes(), getElement()), a.height + EditorViewUtilities.getVerticalInset(getAttributes(), getElement())), g);
    else
        EditorViewUtilities.paintOverlay(this, a, g);
        } catch (Throwable e) {
            e.printStackTrace();
        }

// Selection fill is drawn last, so it tints children and overlay too. The document must be an
// EditorDocument2, or the cast throws.
if (((EditorDocument2)getDocument()).selectedElements.contains(getElement())) {
  g.setColor(selectionColor);
  g.fillRect(a.x, a.y, a.width, a.height);
  // Restores overwrite painting mode before the transform and clip are put back.
  g.setPaintMode();
}
        ((Graphics2D)g).setTransform(oldTransform);
        g.setClip(oldClip);


    }

  /**
   * Children stack along Y_AXIS, so the vertical axis is the major axis.
   */
  public AlignedBoxView(Element elem) {
    super(elem, Y_AXIS);
  }


  /**
   * After the superclass layout, finds the furthest child end. If that end falls short of
   * targetSpan, every child is shifted. The value is looked up in order: element VALIGN, parent
   * element VALIGN, then CSS vertical-align from the view attributes.
   */
  protected void alignMajorAxis(int targetSpan, int axis, int[] offsets,
                          int[] spans) {
    super.layoutMajorAxis(targetSpan, axis, offsets, spans);


    if (offsets == null)
        return;
    int span = 0;
    // Null or empty offsets end the method before any shift, so empty boxes are left as laid out.
    if (offsets.length == 0)
        return;

        int n = spans.length;
    // span becomes the largest offset plus span. Example: offsets {0,30} and spans {30,20} give
    // 50.
    for (int i = 0; i < n; i++) {
        if (spans[i]+offsets[i] > span) {
            span = offsets[i]+spans[i];
        }
    }
     int valignShift = 0;
            if (span < targetSpan) {
                String valignAttr = (String)getElement().getAttributes().getAttribute(HTML.Attribute.VALIGN);
                if (valignAttr==null)
                    valignAttr = (String)getElement().getParentElement().getAttributes().getAttribute(HTML.Attribute.VALIGN);
                if (valignAttr==null) {
                      Object verticalAlign = getAttributes().getAttribute(CSS.Attribute.VERTICAL_ALIGN);
                      if (verticalAlign != null)
                          valignAttr = verticalAlign.toString();
                }
          // No value or the first constant centers. With target 80 and span 50, the shift is 15.
          // The second constant shifts by the full 30. The third keeps a shift of 0 and forces the
          // first offset to 0.
          if (valignAttr==null || valignAttr.equals(decode(""))) {
                          valignShift = (targetSpan - span)/2;
          }else
           if (valignAttr.equals(decode(""))) {
                          valignShift = targetSpan - span;
          }else
           if (valignAttr.equals(decode(""))) {
                          valignShift = 0;
                          offsets[0] = 0;
          }
            }
    // When span reaches targetSpan the shift stays 0, and a non-positive shift leaves offsets
    // unchanged.
    if (valignShift  <= 0)   return;
    for (int i = 0; i < n; i++) {
            offsets[i] = valignShift + offsets[i];
    }
  }
  /**
   * Aligns like alignMajorAxis, but its measured span also counts the margins between adjacent
   * children. It then records targetSpan to detect height changes between calls.
   */
  protected void alignMinorAxis(int targetSpan, int axis, int[] offsets,
                          int[] spans) {
    super.layoutMajorAxis(targetSpan, axis, offsets, spans);

            if (offsets == null)
        return;
    int span = 0;
    if (offsets.length == 0)
        return;

        int n = spans.length;
    int valignShift = 0;
    for (int i = 0; i < n; i++) {
        if (spans[i]+offsets[i] > span) {
            span = offsets[i]+spans[i];
        }
        // Add the vertical margins between adjacent child blocks
        if (i > 0) {
            View child = getView(i);
            AttributeSet childAttributes = child.getAttributes();
            AttributeSet childAttributes2 = child.getElement().getAttributes();
            View otherChild = getView(i - 1);
            AttributeSet otherChildAttributes = otherChild.getAttributes();
            AttributeSet otherChildAttributes2 = otherChild.getElement().getAttributes();


            if (i > 0) {
                // If any of the eight checks on the view or element attributes of the current or
                // previous child is true, margins for this pair are not counted.
                boolean section = EditorViewUtilities.blocksMarginCollapse(childAttributes, getStyleSheet()) || EditorViewUtilities.blocksMarginCollapse(childAttributes2, getStyleSheet()) || EditorViewUtilities.blocksMarginSpacing(childAttributes, getStyleSheet()) || EditorViewUtilities.blocksMarginSpacing(childAttributes2, getStyleSheet()) || EditorViewUtilities.blocksMarginCollapse(otherChildAttributes, getStyleSheet()) || EditorViewUtilities.blocksMarginCollapse(otherChildAttributes2, getStyleSheet()) || EditorViewUtilities.blocksMarginSpacing(otherChildAttributes, getStyleSheet()) || EditorViewUtilities.blocksMarginSpacing(otherChildAttributes2, getStyleSheet());
                if (!section) {
                    int currentGap = 0;
                    int spanBefore = 0;
                    int spanAfter = 0;

                    // Top margin goes into spanAfter and bottom margin into spanBefore, only for
                    // ExpandableBaseView or BoxContainer children; other views contribute 0.
                    if (child instanceof ExpandableBaseView) {
                        spanAfter =
                                ((ExpandableBaseView) child).getCollapsibleTopMargin();
                        spanBefore =
                                ((ExpandableBaseView) child).getCollapsibleBottomMargin();
                    } else if (child instanceof BoxContainer) {
                        spanAfter =
                                ((BoxContainer) child).getCollapsibleTopMargin();
                        spanBefore =
                                ((BoxContainer) child).getCollapsibleBottomMargin();
                    }
                    if (i > 0) {
                        // The previous child's bottom margin is the gap. The BoxContainer test
                        // runs second, so it overrides when both types apply.
                        if (getView(i - 1) instanceof ExpandableBaseView) {
                            currentGap =
                                    ((ExpandableBaseView) getView(i - 1)).getCollapsibleBottomMargin();
                        }
                    }
                    if (i > 0) {
                        if (getView(i - 1) instanceof BoxContainer) {
                            currentGap =
                                    ((BoxContainer) getView(i - 1)).getCollapsibleBottomMargin();
                        }
                    }
                    // Only the larger of the previous bottom margin and the current top margin is
                    // added. Example: a bottom margin of 12 and a top margin of 8 add 12, not 20.
                    if (currentGap >= spanAfter && i > 0) {
                        span += currentGap;
                    } else if (i > 0) {
                        span += spanAfter;
                    }
                    // The last child's own bottom margin is added once, closing the measured span.
                    if (i == n - 1) {
                        span += spanBefore;
                    }
                }
            }
        }
    }

            if (span < targetSpan) {
                String valignAttr = (String)getElement().getAttributes().getAttribute(HTML.Attribute.VALIGN);
                if (valignAttr==null)
                    valignAttr = (String)getElement().getParentElement().getAttributes().getAttribute(HTML.Attribute.VALIGN);
                if (valignAttr==null) {
                      Object verticalAlign = getAttributes().getAttribute(CSS.Attribute.VERTICAL_ALIGN);
                      if (verticalAlign != null)
                          valignAttr = verticalAlign.toString();
                }
          if (valignAttr==null || valignAttr.equals(decode(""))) {
                          valignShift = (targetSpan - span)/2;
          }else
           if (valignAttr.equals(decode(""))) {
                          valignShift = targetSpan - span;
          }else
           if (valignAttr.equals(decode(""))) {
                          valignShift = 0;
                          offsets[0] = 0;
          }
            }
    if (valignShift  > 0)
    for (int i = 0; i < n; i++) {
            offsets[i] = valignShift + offsets[i];
    }
    // -1 marks no earlier call, so the first layout never invalidates. Later, a different
    // targetSpan asks the parent to recompute height.
    if (lastSpan != -1)
        if (lastSpan !=targetSpan)
            invalidateHeight();
    lastSpan = targetSpan;
  }
    /**
     * Target span from the previous alignMinorAxis call, or -1 before the first.
     */
    int lastSpan = -1;

    /**
     * Maximum is left unbounded. On Y, when the product edition starts with a decoded constant,
     * the minimum becomes the sum of the children's minimum spans.
     */
    protected SizeRequirements calculateMajorAxisRequirements(int axis, SizeRequirements r) {
      r = super.calculateMajorAxisRequirements(axis, r);
      r.maximum = Integer.MAX_VALUE;
      if (axis == Y_AXIS && HTMLEditor.productEdition.startsWith(decode(""))) {
        int sp = 0;
        for (int i = 0; i < getViewCount(); i++) {
          sp += getView(i).getMinimumSpan(axis);
        }
        r.minimum = sp;
      }
      return r;
    }
    /**
     * A null child with only the height flag set reports that this view's own height preference
     * changed.
     */
    private void invalidateHeight() {
      preferenceChanged(null, false, true);
    }

    private void invalidateWidth() {
      preferenceChanged(null, true, false);
    }
    public float getMaximumSpan(int axis) {
        return computeMaximumSpan(axis);
    }
    /**
     * Since && binds tighter than ||, the X test passes if either the whole group of
     * element-attribute checks holds or the view attribute matches. Then the cached width plus
     * print insets is returned.
     */
    public float computeMaximumSpan(int axis) {
        float maximumSpan = 0f;

        if (axis == View.X_AXIS) {
          Object styleSheetWidth = getElement().getAttributes().getAttribute(decode(""));
          if (styleSheetWidth != null && getElement().getAttributes().getAttribute(decode("")).equals(decode("")) &&
           getElement().getAttributes().isDefined(decode("")) &&
          getElement().getAttributes().containsAttribute(decode(""),
          getElement().getAttributes().getAttribute(decode(""))) ||
          getAttributes().getAttribute(decode("")) !=null && getAttributes().getAttribute(decode("")).equals(decode("")))  {
        
            maximumSpan = getCachedWidth();
            // -1 from getCachedWidth means no width is cached, so the superclass maximum is used
            // instead.
            if (maximumSpan != -1) {
              maximumSpan+=getPrintLeftInset()+getPrintRightInset();
              if (maximumSpan != -1) {
                return maximumSpan;
              }
            }
          }
        }
        maximumSpan = super.getMaximumSpan(axis);
        // On Y with the matching edition, the maximum is raised to at least the minimum span, so
        // the maximum is never smaller than the minimum.
        if (axis==View.Y_AXIS) {
          if (HTMLEditor.productEdition.startsWith(decode(""))) {
            float min = getMinimumSpan(axis);
            if (maximumSpan < min) {
              maximumSpan = min;
            }
          }
        }
      return maximumSpan;

    }
   
    public float getPreferredSpan(int axis) {
      return computePreferredSpan(axis);
    }
    /**
     * Uses the same X-axis attribute test and cached-width shortcut as computeMaximumSpan.
     */
    public float computePreferredSpan(int axis) {
        float preferredSpan = 0f;

        if (axis == View.X_AXIS) {
          Object styleSheetWidth = getElement().getAttributes().getAttribute(decode(""));
          if (styleSheetWidth != null && getElement().getAttributes().getAttribute(decode("")).equals(decode("")) &&
          getElement().getAttributes().isDefined(decode("")) &&
          getElement().getAttributes().containsAttribute(decode(""),
          getElement().getAttributes().getAttribute(decode(""))) ||
          getAttributes().getAttribute(decode("")) !=null && getAttributes().getAttribute(decode("")).equals(decode("")))  {
            preferredSpan = getCachedWidth();
            if (preferredSpan != -1) {
              preferredSpan+=getPrintLeftInset()+getPrintRightInset();
              if (preferredSpan != -1) {
                return preferredSpan;
              }
            }
          }
        }
        preferredSpan = super.getPreferredSpan(axis);
        if (axis==View.Y_AXIS) {
          if (HTMLEditor.productEdition.startsWith(decode(""))) {
            float min = getMinimumSpan(axis);
            if (preferredSpan < min) {
              preferredSpan = min;
            }
          }
        }
      // For Y, the result is the total span of every child from cellY and cellHeight plus the
      // right and bottom margins.
      if (axis != View.Y_AXIS)
        return preferredSpan;
      // The vertical span is the children's span plus the vertical margins
      return computeTotalSpan(0, getViewCount(), cellY, cellHeight) + getMarginRight() + getMarginBottom();
    }

      public float getMinimumSpan(int axis) {
        return computeMinimumSpan(axis);
  }

   /**
    * On X both paths end at the superclass minimum. On Y with the matching edition, the minimum is
    * the sum of every child's minimum.
    */
   public float computeMinimumSpan(int axis) {
    if (axis == View.X_AXIS) {
        if (getElement().getAttributes().getAttribute(decode(""))!=null && getElement().getAttributes().getAttribute(decode("")).equals(decode("")) && getElement().getAttributes().isDefined(decode("")) && getElement().getAttributes().containsAttribute(decode(""),  getElement().getAttributes().getAttribute(decode(""))) || getAttributes().getAttribute(decode(""))!=null && getAttributes().getAttribute(decode("")).equals(decode("")))
          return super.getMinimumSpan(axis);
    }
    if (axis == View.Y_AXIS && HTMLEditor.productEdition.startsWith(decode(""))) {
      float span = 0;
      for (int i = 0; i < getViewCount(); i++) {
          span += getView(i).getMinimumSpan(axis);
      }
      return span;
    }
    return super.getMinimumSpan(axis);
  }

    /**
     * Minor-axis minimum can only be lowered, to the largest child minimum. Example: 200 with
     * child minimums 80 and 120 becomes 120.
     */
    protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements r) {
      r = super.calculateMinorAxisRequirements(axis, r);
      int sp = 0;
      for (int i = 0; i < getViewCount(); i++) {
        sp = Math.max((int) getView(i).getMinimumSpan(axis), sp);
      }
      r.minimum = Math.min(r.minimum, sp);
      return r;
    }

    // Decodes an encoded string constant
    private static String decode(String s) {
      // Each character is XORed with one of five fixed keys chosen by its index mod 5. Because XOR
      // undoes itself, applying the method twice returns the input.
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 92;
            break;
          case 1:
            key = 26;
            break;
          case 2:
            key = 35;
            break;
          case 3:
            key = 96;
            break;
          default:
            key = 54;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
    }
}
