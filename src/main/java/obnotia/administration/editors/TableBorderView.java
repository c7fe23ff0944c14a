/*
 * Paints and measures the borders of an HTML table inside a Swing text component, working
 * alongside the table's BoxView, which it receives at construction. Each paint walks the table's
 * TR rows and their TD or TH cells and resolves each side's CSS border width and colour. It
 * records every cell's allocation in two hashtables, one keyed by view and one keyed by element,
 * shifted by a row offset kept from earlier paints. paintBorders then draws per-side lines with
 * strokes from createBorderStroke, using the border width that the last paint parsed, so paint
 * must run first. The view claims no layout space and hands hit-testing to the wrapped table view.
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
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * A View over a table element that takes zero span and forwards model/view mapping to the wrapped
 * table view, so it only adds border painting and cell bookkeeping on top of the table.
 */
public class TableBorderView extends View {

  BoxView tableView;
  /**
   * Translucent version of the system text-highlight colour, set once at construction and used for
   * cells found in the document's selected-elements vector.
   */
  Color selectionColor;
  /**
   * Y of the first row at the last paint where the row count had not changed; the row offset is
   * measured from it.
   */
  int prevRowY = 0;
  /**
   * Holds the table's child-view count from the previous paint, not a margin; -1 means no paint
   * has happened yet.
   */
  int marginTop = -1;
  int viewCount = -1;
  /**
   * Vertical shift accumulated across paints; it is subtracted from stored cell rectangles, from
   * the shared bounds and from every line paintBorders draws.
   */
  int rowOffset = 0;
  int pendingOffset = 0;
  boolean enabled = true;
  boolean includeEmptyCells ;
  static float[] dotPattern = new float[] {2f};
  /**
   * Shared one-pixel stroke whose dash array {2} gives 2 units drawn and 2 skipped.
   */
  static BasicStroke dashedStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, dotPattern, 0f);
  boolean flagged = false;
  /**
   * Reused across paints and overwritten each time from the paint shape, with the table view's
   * height instead of the shape's height.
   */
  Rectangle bounds = new Rectangle(0, 0 ,0 ,0);
  /**
   * Table border width parsed in paint and read by paintBorders; if the attribute is absent or
   * fails to parse, it keeps the value from the previous paint.
   */
  int borderAttribute = 0;
  /**
   * Both tables are cleared at the start of each paint and then refilled with one rectangle per TD
   * or TH cell; the first is keyed by cell view, the second by cell element.
   */
  Hashtable viewAllocations = new Hashtable();
  Hashtable elementAllocations = new Hashtable();

  /**
   * Dash arrays for createBorderStroke: BasicStroke repeats a one-entry array, so {7} draws 7 and
   * skips 7, while {2} draws 2 and skips 2.
   */
  float[] dottedPattern = new float[] {2f};
  float[] dashedPattern = new float[] {7f};

  /**
   * The view argument must be a BoxView or the cast throws; includeEmptyCells is stored for later
   * checks during paint.
   */
  public TableBorderView(Element element, View view, boolean includeEmptyCells) {

    super(element);

    tableView = (BoxView) view;

    int r = SystemColor.textHighlight.getRed() ;
    int g = SystemColor.textHighlight.getGreen() ;
    int b = SystemColor.textHighlight.getBlue() ;

    // Alpha 125 out of 255 leaves the highlight about half transparent, so cell content stays
    // visible under it.
    this.selectionColor =  new Color(r, g, b, 125);
    this.includeEmptyCells = includeEmptyCells;

  }

  public View getTableView() {
    return tableView;
  }

  /**
   * Refreshes the cell allocation tables and the row offset for the current layout; it exits early
   * on a null shape or null graphics, and any Throwable is printed rather than thrown.
   */
  public void paint(Graphics graphics, Shape shape) {

    try{
      if(shape == null)
        return;

      if(graphics == null)
        return;

      boolean paintBorderAttribute = false;

      AbstractDocument.AbstractElement elem = (AbstractDocument.AbstractElement) getElement();
      elem.getAttribute(HTML.Attribute.BORDER);
      Object borderWidth = elem.getAttribute(decodeString(""));
      // Clearing first means the tables hold only cells found in this paint, so rows removed since
      // the last paint leave no stale entries.
      viewAllocations.clear();
      elementAllocations.clear();
      // A clone is used so that changing bounds never touches the caller's shape; the cast
      // requires the shape to be a Rectangle.
      Rectangle bound = (Rectangle) ((Rectangle)shape).clone();

      {
        bounds.x = bound.x;
        bounds.y = bound.y;
        bounds.width = bound.width;
        bounds.height = tableView.getHeight();
      }

      // The border width text comes from the value read just above; a non-numeric value is
      // silently ignored.
      if(borderWidth != null) {
        try {
          borderAttribute = Integer.parseInt((String) borderWidth);

          if(borderAttribute > 0) {
            ((EditorDocument2) getDocument()).elements.size();
          }
        }
        catch(Exception ex) { }
      }


      // Row and cell traversal runs only for Graphics2D; with a plain Graphics, only bounds is
      // refreshed and shifted by the existing rowOffset.
      if(graphics instanceof Graphics2D) {
        Graphics2D g2d = (Graphics2D) graphics;
        Stroke oldStroke = g2d.getStroke();
        double topMargin = 0;
        double leftMargin = 0;
        double bottomMargin = 0;
        double rightMargin = 0;
        try {
          AttributeSet attr = tableView.getAttributes();
          // Each margin lookup sits in its own try block, so a missing or unparsable margin leaves
          // that margin at 0 without stopping the rest of paint.
          CSS.Attribute attrib = CSS.Attribute.MARGIN_TOP;

          if(attr.getAttribute(attrib) != null) {
            attr = tableView.getAttributes();
            if(attr.isDefined(attrib)) {
              // The parsed length is cast to int, so a fractional margin is truncated before it is
              // subtracted from cell positions.
              topMargin = (int) UiScaling.parseLength(tableView.getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP).toString());
            }
          }
        }
        catch(Throwable th) {

        }

        try {
          ((HTMLDocument) getElement().getDocument()).getStyleSheet().getBoxPainter(elem.getAttributes()).getInset(View.BOTTOM, getTableView());
        }
        catch(Throwable th) {

        }


        try {
          AttributeSet attr = tableView.getAttributes();
          CSS.Attribute attrib = CSS.Attribute.MARGIN_LEFT;
          if(attr.getAttribute(attrib) != null) {
            attr = tableView.getAttributes();
            if(attr.isDefined(attrib)) {
              leftMargin = (int) UiScaling.parseLength(tableView.getAttributes().getAttribute(CSS.Attribute.MARGIN_LEFT).toString());
            }
          }
        }
        catch(Throwable th) {

        }

        try {
          ((HTMLDocument) getElement().getDocument()).getStyleSheet().getBoxPainter(elem.getAttributes()).getInset(View.RIGHT, getTableView());
        }
        catch(Throwable th) {

        }

        // On the first paint the current child count becomes the baseline, so a first paint never
        // counts as a change.
        if(marginTop == -1) {
          marginTop = tableView.getViewCount();
        }

        viewCount = tableView.getViewCount();

        // A change in child count since the last paint sets paintBorderAttribute, which makes the
        // first row's movement get added to rowOffset below.
        if(marginTop == viewCount) {

          marginTop = viewCount;
        }
        else if(marginTop != viewCount)
          paintBorderAttribute = true;

        // Only children tagged TR are handled; other children of the table view are skipped.
        for(int i = 0; i < tableView.getViewCount(); i++) {

          View rowView = tableView.getView(i);
          AbstractDocument.AbstractElement rowElem = (AbstractDocument.AbstractElement) rowView.getElement();

          if(rowElem.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TR)) {

            // Row allocations are computed against the shared bounds, so their y values are in the
            // same coordinates as prevRowY.
            Shape rowRect = tableView.getChildAllocation(i, bounds);
            Rectangle rowBounds = (Rectangle) rowRect;

            // when the row count changed, shift the offset by how far the first row moved
            if(paintBorderAttribute && i == 0) {
              // For example, if prevRowY is 10 and the first row now lies at 30, rowOffset grows
              // by 20, and the stored count is then updated so the next paint sees no change.
              rowOffset = rowOffset + rowBounds.y - prevRowY;
              marginTop = viewCount;
            }
            // The baseline is refreshed only on paints with an unchanged count, so after a change
            // it stays at the old position until a later steady paint.
            if(i == 0 && !paintBorderAttribute) {
              prevRowY = rowBounds.y;
            }

            for(int j = 0; j < rowView.getViewCount(); j++) {

              boolean isCell = false;
              View cellView = rowView.getView(j);
              AbstractDocument.AbstractElement cellElem = (AbstractDocument.AbstractElement) cellView.getElement();
              // A cell counts if its tag is TD or, failing that, TH; other row children get no
              // allocation entry.
              isCell = cellElem.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TD);
              if(!isCell) {

                isCell = cellElem.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TH);

              }
              if(isCell) {
                // The cell allocation is based on the row's allocation, and the cast requires a
                // Rectangle.
                Shape cellRect = rowView.getChildAllocation(j, rowRect);
                Rectangle cellBounds = (Rectangle) cellRect;
                // Moving the cell up and left by the table's top and left margins puts the stored
                // rectangle in the same origin as the table box.
                cellBounds.x -= (int) leftMargin;
                cellBounds.y -= (int) topMargin;

                graphics.setColor(Color.lightGray);

                int tw = borderAttribute;

                if(tw == 0 && includeEmptyCells) {
                }

                // Each side's width is resolved from the cell element's CSS; a side with width 0
                // or less is skipped, and a positive width sets that side's colour and stroke and
                // then restores the saved stroke.
                tw = getBottomBorderWidth(cellElem.getAttributes(),
                cellView.getElement());
                if(tw > 0) {

                  Stroke savedStroke = ((Graphics2D) graphics).getStroke();

                  graphics.setColor(getBottomBorderColor(cellView.getAttributes()));
                  ((Graphics2D) graphics).setStroke(new BasicStroke(tw));

                  ((Graphics2D) graphics).setStroke(savedStroke);
                }

                tw = getTopBorderWidth(cellView.getAttributes(),
                cellView.getElement());
                if(tw > 0) {

                  Stroke savedStroke = ((Graphics2D) graphics).getStroke();

                  graphics.setColor(getTopBorderColor(cellView.getAttributes()));
                  ((Graphics2D) graphics).setStroke(new BasicStroke(tw));

                  ((Graphics2D) graphics).setStroke(savedStroke);
                }

                tw = getRightBorderWidth(cellView.getAttributes(),
                cellView.getElement());
                if(tw > 0) {

                  Stroke savedStroke = ((Graphics2D) graphics).getStroke();

                  graphics.setColor(getRightBorderColor(cellView.getAttributes()));
                  ((Graphics2D) graphics).setStroke(new BasicStroke(tw));

                  ((Graphics2D) graphics).setStroke(savedStroke);
                }

                tw = getLeftBorderWidth(cellView.getAttributes(),
                cellView.getElement());
                if(tw > 0) {

                  Stroke savedStroke = ((Graphics2D) graphics).getStroke();

                  graphics.setColor(getLeftBorderColor(cellView.getAttributes()));
                  ((Graphics2D) graphics).setStroke(new BasicStroke(tw));

                  ((Graphics2D) graphics).setStroke(savedStroke);
                }


                // Requires the document to be an EditorDocument2; any other document type throws
                // here, and the outer catch prints the exception.
                Vector elements = ((EditorDocument2) getDocument()).elements;

                // Membership is tested by object identity or equals on the element, so only cells
                // whose exact element is in the vector get the highlight colour.
                if(elements.contains(cellElem)) {
                  graphics.setColor(selectionColor);
                  graphics.setPaintMode();
                }

                // Subtracting the accumulated offset last means both stored copies carry the same
                // shifted y.
                cellBounds.y = cellBounds.y - rowOffset;
                // Separate clones go into each table so that later changes to cellBounds, or to a
                // rectangle the row view hands out again, don't reach the stored entries.
                viewAllocations.put(cellView, cellBounds.clone());
                elementAllocations.put(cellElem, cellBounds.clone());

              }
            }
          }
        }
      }

      // Shifting the shared bounds keeps it aligned with the shifted cell rectangles recorded
      // above.
      bounds.y = bounds.y - rowOffset;

    }

    catch (Throwable ex) {
      ex.printStackTrace();
    }

  }


  /**
   * Walks a table-like view's TR rows and hands each cell's allocation to paintChildren; any
   * Throwable ends the walk silently, so one bad row stops the rows after it.
   */
  void paintCells(View view, Shape shape, Graphics graphics) {
    try {
      for(int i = 0; i < view.getViewCount(); i++) {
        View rowView = view.getView(i);
        AbstractDocument.AbstractElement rowElem =
        (AbstractDocument.AbstractElement) rowView.getElement();
        // The row allocation is computed before the tag check, so it is also worked out for
        // children that are then skipped.
        Shape rowRect = view.getChildAllocation(i, shape);

        if(rowElem.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TR)) {
          for(int j = 0; j < rowView.getViewCount(); j++) {
            View rowCellView = rowView.getView(j);
            Shape rowCellRect = rowView.getChildAllocation(j, rowRect);
            paintChildren(rowCellView, graphics, rowCellRect);
          }
        }
      }
    }
    catch(Throwable th) {

    }
  }

  /**
   * For each child of a cell, paints the style-sheet box background in the child's rectangle and
   * then the child itself, but only when two string checks pass: a prefix test on
   * HTMLEditor.productCode and a match on the child's runtime class name.
   */
  void paintChildren(View view, Graphics graphics, Shape shape) {
    for(int i = 0; i < view.getViewCount(); i++) {
      View childView = view.getView(i);
      Rectangle childRect = (Rectangle) view.getChildAllocation(i, shape);

      if(HTMLEditor.productCode.startsWith(decodeString(""))) {

        if(childView.getClass().getName().equals(decodeString(""))) {
          ((HTMLDocument) getDocument()).getStyleSheet().
              getBoxPainter(childView.getAttributes()).
              paint(graphics, childRect.x, childRect.y, childRect.width, childRect.height, this);

          childView.paint(graphics, childRect);
        }
      }

    }
  }

  /**
   * Draws borders around the given rectangle for the given view, which must be a BoxView; it
   * changes the caller's rectangle in place, replacing its width and adjusting width and height by
   * padding and margin before drawing.
   */
  public void paintBorders(View view, Rectangle rectangle, Graphics graphics) {
    // Uses the width parsed during the last paint, so calling this before any paint sees the
    // initial 0.
    int borderWidth = this.borderAttribute;
    String borderStyle = "";

    if(tableView.getAttributes().getAttribute(CSS.Attribute.BORDER_STYLE) != null)
      tableView.getAttributes().getAttribute(CSS.Attribute.BORDER_STYLE).toString();

    borderStyle = decodeString("");

    Border border = null;
    // Starting from the view's own width means the caller's width is ignored. For example, with
    // width 100 and padding-left 4, the next step gives 100 + 4 + 1 = 105.
    rectangle.width = ((BoxView) view).getWidth();

    Object cellSpacingAttr = view.getAttributes().getAttribute(CSS.Attribute.PADDING_LEFT);

    if((cellSpacingAttr != null) && (view.getAttributes().isDefined(CSS.Attribute.PADDING_LEFT))) {
      rectangle.width = rectangle.width + (int) UiScaling.parseLength(
      view.getAttributes().getAttribute
      (CSS.Attribute.PADDING_LEFT).toString()) + 1;
    }

    cellSpacingAttr = view.getAttributes().getAttribute(CSS.Attribute.PADDING_RIGHT);

    if((cellSpacingAttr != null) && (view.getAttributes().isDefined(CSS.Attribute.PADDING_RIGHT))) {
      rectangle.width = rectangle.width + (int) UiScaling.parseLength(
      view.getAttributes().getAttribute
      (CSS.Attribute.PADDING_RIGHT).toString()) + 1;

    }

    cellSpacingAttr = view.getAttributes().getAttribute(CSS.Attribute.PADDING_TOP);

    if((cellSpacingAttr != null) && (view.getAttributes().isDefined(CSS.Attribute.PADDING_TOP)))

      UiScaling.parseLength(
      view.getAttributes().getAttribute(CSS.Attribute.PADDING_TOP).toString());

    cellSpacingAttr = view.getAttributes().getAttribute(CSS.Attribute.PADDING_BOTTOM);

    if((cellSpacingAttr != null) && (view.getAttributes().isDefined(CSS.Attribute.PADDING_BOTTOM)))

      UiScaling.parseLength(
      view.getAttributes().getAttribute(CSS.Attribute.PADDING_BOTTOM).toString());

    cellSpacingAttr = view.getAttributes().getAttribute(CSS.Attribute.MARGIN_BOTTOM);

    // A bottom margin adds to the height, while the top and left margins below subtract from their
    // extent; each adjustment also adds 1.
    if((cellSpacingAttr != null) && (view.getAttributes().isDefined(CSS.Attribute.MARGIN_BOTTOM)))

      rectangle.height = rectangle.height + (int) UiScaling.parseLength(
      view.getAttributes().getAttribute(CSS.Attribute.MARGIN_BOTTOM).toString()) + 1;

    cellSpacingAttr = view.getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP);

    if((cellSpacingAttr !=null) && (view.getAttributes().isDefined(CSS.Attribute.MARGIN_TOP)))

      rectangle.height = rectangle.height - (int) UiScaling.parseLength(
      view.getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP).toString()) + 1;

    cellSpacingAttr = view.getAttributes().getAttribute(CSS.Attribute.MARGIN_LEFT);

    if((cellSpacingAttr != null) && (view.getAttributes().isDefined(CSS.Attribute.MARGIN_LEFT)))

      rectangle.width = rectangle.width - (int) UiScaling.parseLength(
      view.getAttributes().getAttribute(CSS.Attribute.MARGIN_LEFT).toString()) + 1;

    // With a positive table border, one Swing border is chosen by matching the style text in
    // order, painted one pixel taller than the rectangle, and the method returns, so the per-side
    // drawing below runs only when the table border is 0 or less.
    if(borderWidth > 0) {
      if(borderStyle.equals(decodeString(""))) {
        // This branch takes its base colour from UiScaling's top-border lookup on the table
        // element, while the other two branches use getBorderColor; brighter and darker shades
        // form the etched edges.
        Color borderColor = UiScaling.getTopBorderColor(tableView.getElement(), tableView.getAttributes());
        border = new EtchedBorder(EtchedBorder.LOWERED, borderColor.brighter(),
        borderColor.darker());
        border.paintBorder(null, graphics, rectangle.x, rectangle.y,
        rectangle.width, rectangle.height + 1);
        return;
      }
      else if(borderStyle.equals(decodeString(""))) {
        Color borderColor = getBorderColor(tableView.getAttributes());
        border = new EtchedBorder(EtchedBorder.RAISED, borderColor.brighter(),
        borderColor.darker());
        border.paintBorder(null, graphics, rectangle.x, rectangle.y,
        rectangle.width, rectangle.height + 1);
        return;
      }
      else if(borderStyle.equals(decodeString(""))) {
        Color borderColor = getBorderColor(tableView.getAttributes());
        border = new LineBorder(borderColor);
      }
      border.paintBorder(null, graphics, rectangle.x, rectangle.y,
      rectangle.width, rectangle.height + 1);

      return;
    }

    borderWidth = 0;


    int cellSpacing = (int) ((HTMLDocument) getElement().getDocument()).getStyleSheet().getBoxPainter(tableView.getElement().getAttributes()).getInset(BOTTOM, getTableView());

    int cellPaddingV = 0;
    int cellPaddingH = 0;

    cellPaddingV = (int) ((HTMLDocument) getElement().getDocument()).getStyleSheet().getBoxPainter(tableView.getElement().getAttributes()).getInset(TOP, getTableView());

    // Each side is drawn only when its width is positive, with the colour from UiScaling, a stroke
    // built from the side's style, and the previous stroke restored afterwards so later painting
    // is unaffected.
    int tw = getBottomBorderWidth(view.getAttributes(), view.getElement());
    if(tw > 0) {

      Graphics2D g2d = ((Graphics2D) graphics);
      Stroke oldStroke = g2d.getStroke();

      graphics.setColor(UiScaling.getBottomBorderColor(view.getElement(),
      view.getAttributes()));

      String style = getBottomBorderStyle(view.getAttributes());
      // The bottom line is drawn at y - rowOffset + height and runs tw past each end. For example,
      // with x=10, y=50, width=100, height=20, rowOffset=5 and tw=1, it goes from (9,65) to
      // (111,65).
      Stroke newStroke = createBorderStroke(oldStroke, tw, style);

      ((Graphics2D) graphics).setStroke(newStroke);
      ((Graphics2D) graphics).drawLine(rectangle.x - tw, rectangle.y - rowOffset + rectangle.height,
      rectangle.x + rectangle.width + tw, rectangle.y - rowOffset + rectangle.height);

      // For one particular style value, a second parallel line is drawn 2 * tw further out, below
      // the bottom edge here and outward on the other sides.
      if(style.equals(decodeString(""))) {
        ((Graphics2D) graphics).drawLine(rectangle.x,
        rectangle.y - rowOffset + rectangle.height + 2 * tw,
        rectangle.x + rectangle.width,
        rectangle.y - rowOffset + rectangle.height + 2 * tw);
      }

      ((Graphics2D) graphics).setStroke(oldStroke);

    }

    // The top line is drawn at y - rowOffset, which keeps it aligned with the cell rectangles
    // recorded in paint.
    tw = getTopBorderWidth(view.getAttributes(), view.getElement());
    if(tw > 0) {

      Graphics2D g2d = ((Graphics2D) graphics);
      Stroke oldStroke = g2d.getStroke();

      graphics.setColor(UiScaling.getTopBorderColor(view.getElement(),
      view.getAttributes()));

      String style = getTopBorderStyle(view.getAttributes());
      Stroke newStroke = createBorderStroke(oldStroke, tw, style);

      ((Graphics2D) graphics).setStroke(newStroke);
      ((Graphics2D) graphics).drawLine(rectangle.x - tw, rectangle.y - rowOffset, rectangle.x + rectangle.width + tw, rectangle.y - rowOffset);

      if(style.equals(decodeString(""))) {
        ((Graphics2D) graphics).drawLine(rectangle.x,
        rectangle.y - rowOffset - 2 * tw,
        rectangle.x + rectangle.width,
        rectangle.y - rowOffset - 2 * tw);
      }

      ((Graphics2D) graphics).setStroke(oldStroke);

    }


    // The right edge sits tw outside the rectangle's right side and covers the full shifted
    // height.
    tw = getRightBorderWidth(view.getAttributes(), view.getElement());
    if(tw > 0) {

      Graphics2D g2d = ((Graphics2D) graphics);
      Stroke oldStroke = g2d.getStroke();

      graphics.setColor(UiScaling.getRightBorderColor(view.getElement(),
      view.getAttributes()));

      String style = getRightBorderStyle(view.getAttributes());
      Stroke newStroke = createBorderStroke(oldStroke, tw, style);

      ((Graphics2D) graphics).setStroke(newStroke);
      ((Graphics2D) graphics).drawLine(rectangle.x + rectangle.width + tw, rectangle.y - rowOffset, rectangle.x + rectangle.width + tw, rectangle.y - rowOffset + rectangle.height);

      if(style.equals(decodeString(""))) {
        ((Graphics2D) graphics).drawLine(rectangle.x + rectangle.width + 2 * tw,
        rectangle.y - rowOffset,
        rectangle.x + rectangle.width + 2 * tw,
        rectangle.y - rowOffset + rectangle.height);
      }

      ((Graphics2D) graphics).setStroke(oldStroke);

    }

    // The left edge sits tw outside the rectangle's left side; unlike the other sides, its style
    // is read before the colour is set.
    tw = getLeftBorderWidth(view.getAttributes(), view.getElement());
    if(tw > 0) {

      String style = getLeftBorderStyle(view.getAttributes());

      Graphics2D g2d = ((Graphics2D) graphics);
      Stroke oldStroke = g2d.getStroke();

      graphics.setColor(UiScaling.getLeftBorderColor(view.getElement(),
      view.getAttributes()));

      Stroke newStroke = createBorderStroke(oldStroke, tw, style);

      ((Graphics2D) graphics).setStroke(newStroke);
      ((Graphics2D) graphics).drawLine(rectangle.x - tw, rectangle.y - rowOffset, rectangle.x - tw, rectangle.y - rowOffset + rectangle.height);

      if(style.equals(decodeString(""))) {
        ((Graphics2D) graphics).drawLine(rectangle.x - 2 * tw,
        rectangle.y - rowOffset,
        rectangle.x - 2 * tw,
        rectangle.y - rowOffset + rectangle.height);
      }

      ((Graphics2D) graphics).setStroke(oldStroke);

    }


  }


  /**
   * Returns a dashed stroke using the 7-unit array or a dotted one using the 2-unit array when the
   * style text matches; any other style gives a plain solid stroke of the given width. Butt caps
   * keep dashes from growing past their length.
   */
  public Stroke createBorderStroke(Stroke oldStroke, int width, String style) {
    BasicStroke newStroke = null;

    if(style.equals(decodeString(""))) {
      newStroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, dashedPattern, 0f);
      return newStroke;
    }
    else if(style.equals(decodeString(""))) {
      newStroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, dottedPattern, 0f);
      return newStroke;
    }
    newStroke = new BasicStroke(width);
    return newStroke;

  }


  /**
   * Uses BORDER_COLOR unless it is missing or equals a reserved value (ignoring case); otherwise
   * it parses a colour out of the BORDER shorthand, and gray comes back when that is missing too.
   */
  public Color getBorderColor(AttributeSet attributes) {
    Object borderValue = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);

    if((borderValue != null) &&
    (!attributes.getAttribute(CSS.Attribute.BORDER_COLOR).
    toString().equalsIgnoreCase(decodeString(""))))
      return parseColor(attributes, CSS.Attribute.BORDER_COLOR);

    Object obj = attributes.getAttribute(CSS.Attribute.BORDER);
    // Both arms of this conditional pick BORDER, so the shorthand is always the fallback key.
    obj = (obj != null)?CSS.Attribute.BORDER:CSS.Attribute.BORDER;
    return parseColor(attributes, obj);
  }

  /**
   * Checks sources in order: the BORDER_TOP shorthand, then BORDER_COLOR, then BORDER. The same
   * three-step order is used for the bottom, right and left lookups below.
   */
  public Color getTopBorderColor(AttributeSet attributes) {
    Object borderValue = attributes.getAttribute(CSS.Attribute.BORDER_TOP);
    if(borderValue != null) {
      Color color = parseColor(attributes, CSS.Attribute.BORDER_TOP);
      // The test is by reference: the Color.gray constant that parseColor returns for a missing or
      // unmatched value falls through to the next source, while a gray parsed by the style sheet
      // is a separate object and is kept.
      if(color != Color.gray)
        return color;
    }

    borderValue = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
    if((borderValue != null) &&
    (!attributes.getAttribute(CSS.Attribute.BORDER_COLOR).
    toString().equalsIgnoreCase(decodeString(""))))
      return parseColor(attributes, CSS.Attribute.BORDER_COLOR);

    Object obj = attributes.getAttribute(CSS.Attribute.BORDER);
    obj = (obj != null)?CSS.Attribute.BORDER:CSS.Attribute.BORDER;

    return parseColor(attributes, obj);
  }

  public Color getBottomBorderColor(AttributeSet attributes) {
    Object borderValue = attributes.getAttribute(CSS.Attribute.BORDER_BOTTOM);
    if(borderValue != null) {
      Color color = parseColor(attributes, CSS.Attribute.BORDER_BOTTOM);
      if(color != Color.gray)
        return color;
    }

    borderValue = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
    if((borderValue != null) &&
    (!attributes.getAttribute(CSS.Attribute.BORDER_COLOR).
    toString().equalsIgnoreCase(decodeString(""))))
      return parseColor(attributes, CSS.Attribute.BORDER_COLOR);

    Object obj = attributes.getAttribute(CSS.Attribute.BORDER);
    obj = (obj != null)?CSS.Attribute.BORDER:CSS.Attribute.BORDER;
    return parseColor(attributes, obj);
  }

  public Color getRightBorderColor(AttributeSet attributes) {
    Object borderValue = attributes.getAttribute(CSS.Attribute.BORDER_RIGHT);
    if(borderValue != null) {
      Color color = parseColor(attributes, CSS.Attribute.BORDER_RIGHT);
      if(color != Color.gray)
        return color;
    }

    borderValue = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
    if((borderValue != null) &&
    (!attributes.getAttribute(CSS.Attribute.BORDER_COLOR).
    toString().equalsIgnoreCase(decodeString(""))))
      return parseColor(attributes, CSS.Attribute.BORDER_COLOR);

    Object obj = attributes.getAttribute(CSS.Attribute.BORDER);
    obj = (obj != null)?CSS.Attribute.BORDER:CSS.Attribute.BORDER;
    return parseColor(attributes, obj);
  }

  public Color getLeftBorderColor(AttributeSet attributes) {
    Object borderValue = attributes.getAttribute(CSS.Attribute.BORDER_LEFT);
    if(borderValue != null) {
      Color color = parseColor(attributes, CSS.Attribute.BORDER_LEFT);
      if(color != Color.gray)
        return color;
    }

    borderValue = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
    if((borderValue != null) &&
    (!attributes.getAttribute(CSS.Attribute.BORDER_COLOR).
    toString().equalsIgnoreCase(decodeString(""))))
      return parseColor(attributes, CSS.Attribute.BORDER_COLOR);

    Object obj = attributes.getAttribute(CSS.Attribute.BORDER);
    obj = (obj != null)?CSS.Attribute.BORDER:CSS.Attribute.BORDER;

    return parseColor(attributes, obj);
  }

  /**
   * Gets a Color from one attribute: BORDER_COLOR is passed whole to the style sheet's
   * stringToColor, and a shorthand is either scanned token by token or cut at a marker substring;
   * gray is returned when the attribute is absent.
   */
  public Color parseColor(AttributeSet attributes, Object object) {
    Object attrib = attributes.getAttribute(object);
    if (attrib == null) {
      return Color.gray;
    }
    String value = attributes.getAttribute(object).toString();
    if (object == CSS.Attribute.BORDER_COLOR) {
      return ((HTMLDocument) tableView.getElement().getDocument()).
          getStyleSheet().stringToColor(value);
    }
    else {

      // The presence of one marker in the value decides between scanning tokens and cutting the
      // value at that marker.
      int i = value.indexOf(decodeString(""));
      if (i == -1) {
        StringTokenizer st = new StringTokenizer(value, decodeString(""));
        // Tokens are tested in order and the first match returns its colour through stringToColor,
        // so an earlier token takes priority over a later one.
        while (st.hasMoreTokens()) {
          String token = st.nextToken();
          if(token.startsWith(""))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(token);
          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
            getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));

          if(token.equalsIgnoreCase(decodeString("")))
              return ((HTMLDocument) tableView.getElement().
          getDocument()).getStyleSheet().stringToColor(decodeString(""));
        }

        // When no token matches, this gray is the same constant that the side-colour methods treat
        // as not found.
        return Color.gray;
      }
      else {
        // The slice starting at the marker goes to stringToColor, which decides whether it names a
        // colour.
        int start = value.indexOf(decodeString(""));
        int end = value.indexOf("", start);
        return ((HTMLDocument) tableView.getElement().
        getDocument()).getStyleSheet().stringToColor(value.substring(start, end + 1));
      }
    }
  }

  /**
   * A value under one specially named key takes priority; otherwise the style comes from
   * BORDER_TOP if present, else from the BORDER shorthand. The bottom, left and right versions
   * below follow the same order.
   */
  public String getTopBorderStyle(AttributeSet attributes) {
    Object obj = attributes.getAttribute(decodeString(""));

    if(obj != null)
      return getBorderStyle(attributes, decodeString(""));

    obj = attributes.
    getAttribute(CSS.Attribute.BORDER_TOP);
    obj = (obj != null)?CSS.Attribute.BORDER_TOP:CSS.Attribute.BORDER;

    return getBorderStyle(attributes, obj);
  }

  public String getBottomBorderStyle(AttributeSet attributes) {
    Object obj = attributes.getAttribute(decodeString(""));

    if(obj != null)
      return getBorderStyle(attributes, decodeString(""));

    obj = attributes.
    getAttribute(CSS.Attribute.BORDER_BOTTOM);

    obj = (obj != null)?CSS.Attribute.BORDER_BOTTOM:CSS.Attribute.BORDER;

    return getBorderStyle(attributes, obj);
  }

  public String getLeftBorderStyle(AttributeSet attributes) {
    Object obj = attributes.getAttribute(decodeString(""));

    if(obj != null)
      return getBorderStyle(attributes, decodeString(""));

    obj = attributes.getAttribute(CSS.Attribute.BORDER_LEFT);
    obj = (obj != null)?CSS.Attribute.BORDER_LEFT:CSS.Attribute.BORDER;

    return getBorderStyle(attributes, obj);
  }

  public String getRightBorderStyle(AttributeSet attributes) {
    Object obj = attributes.getAttribute(decodeString(""));

    if(obj != null)
      return getBorderStyle(attributes, decodeString(""));

    obj = attributes.
    getAttribute(CSS.Attribute.BORDER_RIGHT);
    obj = (obj != null)?CSS.Attribute.BORDER_RIGHT:CSS.Attribute.BORDER;

    return getBorderStyle(attributes, obj);
  }

  /**
   * Turns a border attribute into a style name by searching its text for known substrings in a
   * fixed order, so if the text contains several of them the first one tested wins.
   */
  public String getBorderStyle(AttributeSet attributes, Object object) {
    Object attrib = attributes.getAttribute(object);
    // A missing attribute returns a fixed default instead of null, so callers can call equals on
    // the result without a null check.
    if(attrib == null)
      return decodeString("");
    String value = attributes.
    getAttribute(object).toString();
    if (value.indexOf(decodeString("")) != -1) {
      return decodeString("");
    }
    else if (value.indexOf(decodeString("")) != -1) {
      return decodeString("");
    }
    else if (value.indexOf(decodeString("")) != -1) {
      return decodeString("");
    }
    else if (value.indexOf(decodeString("")) != -1) {
      return decodeString("");
    }
    else if (value.indexOf(decodeString("")) != -1) {
      return decodeString("");
    }
    else if (value.indexOf(decodeString("")) != -1) {
      return decodeString("");
    }
    else if (value.indexOf(decodeString("")) != -1) {
      return decodeString("");
    }
    else if (value.indexOf(decodeString("")) != -1) {
      return decodeString("");
    }
    else if (value.indexOf(decodeString("")) != -1) {
      return decodeString("");
    }
    else if (value.indexOf(decodeString("")) != -1) {
      return decodeString("");
    }
    else {
      return decodeString("");
    }
  }

  /**
   * Width precedence: border-top-width, then the border-top shorthand, then border-width, then
   * border. Values are looked up on the element through UiScaling, and the same order is used for
   * the other sides.
   */
  public int getTopBorderWidth(AttributeSet attrSet, Element e) {
    Object obj = UiScaling.getAttributeValue(e, CSS.Attribute.BORDER_TOP_WIDTH);
    if(obj != null)
      return parseBorderWidth(attrSet, CSS.Attribute.BORDER_TOP_WIDTH, e);
    obj = UiScaling.getAttributeValue(e, CSS.Attribute.BORDER_TOP);
    if(obj != null)
      return parseBorderWidth(attrSet, CSS.Attribute.BORDER_TOP, e);
    obj = UiScaling.getAttributeValue(e, CSS.Attribute.BORDER_WIDTH);
    // When even border-width is absent, the border shorthand is parsed, which yields 0 if that is
    // missing too.
    obj = (obj != null)?CSS.Attribute.BORDER_WIDTH:CSS.Attribute.BORDER;

    return parseBorderWidth(attrSet, obj, e);
  }

  public int getRightBorderWidth(AttributeSet attrSet, Element e) {
    Object obj = UiScaling.getAttributeValue(e, CSS.Attribute.BORDER_RIGHT_WIDTH);
    if(obj != null)
      return parseBorderWidth(attrSet, CSS.Attribute.BORDER_RIGHT_WIDTH, e);
    obj = UiScaling.getAttributeValue(e, CSS.Attribute.BORDER_RIGHT);
    if(obj != null)
      return parseBorderWidth(attrSet, CSS.Attribute.BORDER_RIGHT, e);
    obj = UiScaling.getAttributeValue(e, CSS.Attribute.BORDER_WIDTH);
    obj = (obj != null)?CSS.Attribute.BORDER_WIDTH:CSS.Attribute.BORDER;
    return parseBorderWidth(attrSet, obj, e);
  }

  public int getLeftBorderWidth(AttributeSet attrSet, Element e) {
    Object obj = UiScaling.getAttributeValue(e, CSS.Attribute.BORDER_LEFT_WIDTH);
    if(obj != null)
      return parseBorderWidth(attrSet, CSS.Attribute.BORDER_LEFT_WIDTH, e);
    obj = UiScaling.getAttributeValue(e, CSS.Attribute.BORDER_LEFT);
    if(obj != null)
      return parseBorderWidth(attrSet, CSS.Attribute.BORDER_LEFT, e);
    obj = UiScaling.getAttributeValue(e, CSS.Attribute.BORDER_WIDTH);
    obj = (obj != null)?CSS.Attribute.BORDER_WIDTH:CSS.Attribute.BORDER;
    return parseBorderWidth(attrSet, obj, e);
  }

  /**
   * Turns a border value into whole pixels: text ending at either of two unit markers is cut
   * there, keyword matches give fixed widths, and anything else is parsed as a plain integer, with
   * 0 for a missing or unparsable value. attrSet is not consulted.
   */
  public int parseBorderWidth(AttributeSet attrSet, Object attribObj, Element e) {
    int width = 0;
    Object obj = UiScaling.getAttributeValue(e, (CSS.Attribute) attribObj);

    if (obj == null) {
      return width;
    }

    String valueStr = obj.toString();

    // Text before the marker is trimmed and, if it has spaces, reduced to its last word. For
    // example, a prefix of "solid 3" becomes "3" and returns 3, while a non-numeric last word
    // returns 0.
    if (valueStr.indexOf(decodeString("")) != -1) {
      valueStr = valueStr.substring
      (0, valueStr.indexOf(decodeString(""))).
      trim();
      int spaceIndex = valueStr.indexOf(" ");
      if (spaceIndex != -1) {
        valueStr = valueStr.substring(valueStr.lastIndexOf(" ")).trim();

      }
      try {
        width = Integer.parseInt(valueStr);
        return width;
      }
      catch(Throwable th) {
        return 0;
      }
    }

    if (valueStr.indexOf(decodeString("")) != -1) {
      valueStr = valueStr.substring
      (0, valueStr.indexOf(decodeString(""))).
      trim();
      int spaceIndex = valueStr.indexOf(" ");
      if (spaceIndex != -1) {
        valueStr = valueStr.substring(valueStr.lastIndexOf(" ")).trim();

      }
      try {
        width = Integer.parseInt(valueStr);
        return width;
      }
      catch(Throwable th) {
        return 0;
      }
    }

    // The keyword checks run only when neither unit marker is found, and each returns its own
    // fixed width.
    if (valueStr.indexOf(decodeString("")) != -1) {
      return 2;
    }

    if (valueStr.indexOf(decodeString("")) != -1) {
      return 5;
    }

    if (valueStr.indexOf(decodeString("")) != -1) {
      return 10;
    }

    if (valueStr.indexOf(decodeString("")) != -1) {
      return 4;
    }

    // A bare integer such as "2" gives 2; text with units or words left in it fails to parse and
    // gives 0.
    try {
      width = Integer.parseInt(valueStr);
      return width;
    }
    catch(Throwable th) {
      return 0;
    }

  }

  public int getBottomBorderWidth(AttributeSet attrSet, Element e) {

    Object obj = UiScaling.getAttributeValue(e, CSS.Attribute.BORDER_BOTTOM_WIDTH);
    if(obj != null)
      return parseBorderWidth(attrSet, CSS.Attribute.BORDER_BOTTOM_WIDTH, e);
    obj = UiScaling.getAttributeValue(e, CSS.Attribute.BORDER_BOTTOM);
    if(obj != null)
      return parseBorderWidth(attrSet, CSS.Attribute.BORDER_BOTTOM, e);
    obj = UiScaling.getAttributeValue(e, CSS.Attribute.BORDER_WIDTH);
    obj = (obj != null)?CSS.Attribute.BORDER_WIDTH:CSS.Attribute.BORDER;

    return parseBorderWidth(attrSet, obj, e);
  }

  /**
   * Both spacing queries report 0 whatever the table attributes say.
   */
  public int getBorderSpacing() {
    return 0;

  }

  public int getCellSpacing() {
    return 0;
  }

  /**
   * Zero spans on every axis mean that a layout containing this view gives it no space.
   */
  public float getMaximumSpan(int axis) {
    return 0f;
  }

  public float getMinimumSpan(int axis) {
    return 0f;
  }

  public float getPreferredSpan(int axis) {
    return 0f;
  }

  /**
   * Positions are delegated to the wrapped table view using the allocation passed in, so this view
   * and the table map offsets the same way.
   */
  public Shape modelToView(int pos, Shape shape, Position.Bias b) throws BadLocationException {
    return tableView.modelToView(pos, shape, b);

  }


  public float getAlignment(int axis) { return 0f;}

  /**
   * Hit-testing is handed to the table's second-to-last child view, using the allocation passed
   * in; the table must have at least two child views, or the index is negative.
   */
  public int viewToModel(float x, float y, Shape shape, Position.Bias[] biasReturn) {
    int sz = tableView.getViewCount() - 2;
    View tempView = tableView.getView(sz);
    Shape shp = tableView.getChildAllocation(sz, shape);

    return tempView.viewToModel(x, y, shape, biasReturn);
  }

  // strings are stored XOR-ed with a repeating five-character key
  private static String decodeString(String s) {
    // Works on a character copy, so the argument is not changed, and the returned string has the
    // same length as the input.
    char[] c = s.toCharArray();
    int i = c.length;
    int j = 0;
    while (j < i) {
      c[j] = (char) (c[j] ^ "d\21\35;=".charAt(j % 5));
      j++;
    }
    return new String(c);
  }


}
