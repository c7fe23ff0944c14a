/*
 * Lays out and paints one HTML block element inside a Swing styled-text editor, replacing
 * BlockView's box layout with its own float-aware placement of child views. layoutMinorAxis
 * computes horizontal offsets and spans into cachedOffsets and cachedSpans, and layoutMajorAxis
 * computes vertical ones into cellY and cellHeight. getOffset, getSpan, getViewAtPoint and the
 * float helpers all read those four arrays. Widths, heights, margins and insets are resolved from
 * CSS and HTML attributes through UiScaling and kept in fields guarded by boolean flags, which the
 * document update methods clear; the width and height caches are also cleared by each layout pass.
 * layout runs BoxView's layout first and then the axis passes that fitFlag and keepFlag request,
 * while painting draws the CSS background, the children, an optional rotation and label, and debug
 * outlines.
 */
package obnotia.administration.editors;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JViewport;
import javax.swing.SizeRequirements;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * Implements MarginView so that parent views of this kind can read its margins, insets,
 * positioning and rotation through the interface. Most fields below come in pairs: a cached value
 * and a boolean that marks it valid. A getter computes the value on first use and recomputes it
 * only after the flag has been cleared.
 */
public class AlignedBlockView extends BlockView implements MarginView {
    /**
     * True when the document's paragraphAdjustment flag was set at construction, or when setParent
     * copied it from an AlignedBlockView or BlockContainer parent. While it is true, loadChildren
     * hands child creation to a ChildLoadTask on the event queue, insertUpdate does nothing and
     * layout skips all work.
     */
    boolean adjustedForParagraph = false;
    boolean floatsDirty = false;
    /**
     * Set at the end of changedUpdate. The next getAttributes call then refetches the view
     * attributes from the style sheet and clears the flag.
     */
    boolean dirty = false;
    /**
     * View attribute set returned by getAttributes. It is fetched from the style sheet on first
     * use and refreshed after changedUpdate.
     */
    AttributeSet cachedAttributes2;
    StyleSheet styleSheet;
    boolean sizeDirty = false;
    /**
     * Left margin cached by getMarginLeft; valid while layoutPending is true.
     */
    int cachedSpan = 0;
    /**
     * Top inset cached by getPaddingTop; valid while hasFixedWidth is true. getPaddingTop adds the
     * rotation label width on top of it at each call.
     */
    int lastEnd = 0;
    /**
     * Right margin cached by getMarginRight; valid while marginCached is true.
     */
    int accumulatedOffset = 0;
    /**
     * Top margin cached by getMarginTop; valid while cachedWidthSet is true.
     */
    int bottomInset = 0;
    /**
     * Right inset plus right border width, cached by getPrintRightInset while borderRightCached is
     * true. Page margins are added to it at each call and are not stored.
     */
    int bottomInset2 = 0;
    /**
     * Left inset plus left border width, cached by getPrintLeftInset while borderLeftCached is
     * true.
     */
    int padding = 0;
    /**
     * Top inset plus top border width, cached by getPrintTopInset while borderTopCached is true.
     */
    int printTopInsetBase = 0;
    /**
     * Bottom inset plus bottom border width, cached by getPrintBottomInset while
     * borderBottomCached is true.
     */
    int printBottomInsetBase = 0;
    /**
     * Validity flags for the four inset caches above. changedUpdate clears all four, so a style
     * change recomputes the insets on their next use.
     */
    boolean borderLeftCached;
    boolean borderTopCached;
    boolean borderRightCached;
    boolean borderBottomCached = false;
    /**
     * Validity flags for the margin and top inset caches: hasFixedWidth guards lastEnd,
     * marginCached guards accumulatedOffset, layoutPending guards cachedSpan and cachedWidthSet
     * guards bottomInset. changedUpdate clears all of them.
     */
    boolean hasFixedWidth;
    boolean marginCached;
    boolean layoutPending;
    boolean cachedWidthSet = false;
    boolean floatLeft = false;
    boolean floatRight = false;
    int floatX = 0;
    int floatY = 0;
    int floatWidth = 0;
    int floatHeight = 0;
    int floatOffset = 0;
    boolean wrapped;
    Rectangle floatBounds = new Rectangle();
    /**
     * Indexes, as Integer objects, of the children that float left, rebuilt in child order by each
     * layoutMinorAxis pass. layoutMajorAxis passes this list to flowFloatsBelow, so that right
     * floats and clearing children move below any left float they overlap.
     */
    Vector leftFloats = new Vector<>();
    /**
     * Indexes of the children that float right, filled the same way. layoutMajorAxis uses this
     * list to push left floats and clearing children below any right float they overlap.
     */
    Vector rightFloats = new Vector<>();
    int rowIndex = -1;
    /** The offsets of the child views along the minor axis. */
    int[] cachedOffsets = new int[0];
    /** The offsets of the child views along the major axis. */
    int[] cellY = new int[0];
    /** The spans of the child views along the minor axis. */
    int[] cachedSpans = new int[0];
    /** The spans of the child views along the major axis. */
    int[] cellHeight = new int[0];
    int columnCount2 = 0;
    int columnIndex = 0;
    /**
     * Shared result of getInsideAllocation. The same Rectangle is returned to every caller and
     * overwritten by the next call, so a caller that keeps it across calls sees the newest value.
     */
    Rectangle contentBounds = new Rectangle();
    /**
     * Scratch rectangle for child bounds in paintBoxAndChildren. paint replaces it with the
     * allocation of each child it paints.
     */
    Rectangle childRect = new Rectangle();
    /**
     * When true, paint draws the element name in labels at the top-left and bottom-right corners
     * and outlines the block. The outline colour depends on UiScaling's style tests.
     */
    boolean dirtyBounds = false;
    float floatFraction = 0.0F;
    /**
     * Width resolved by resolveWidth and returned by getCachedWidth; -1 stands for no width given.
     */
    float cachedWidth = -1.0F;
    /**
     * Height resolved by resolveHeight and returned by getCachedHeight; -1 stands for no height
     * given.
     */
    float cachedHeight = -1.0F;
    /**
     * True once cachedWidth holds the resolved width.
     */
    boolean hasFloat;
    boolean hasFixedHeight = false;
    int leftFloatWidth = 0;
    int rightFloatWidth = 0;
    int floatRowHeight = 0;
    Rectangle cellBounds = new Rectangle();
    boolean boundsAdjusted = false;
    /**
     * Background painter reused across paint calls. paint builds a new one whenever the painter's
     * stored attributes no longer equal the view's current attributes.
     */
    CssBackgroundPainter boxPainter;
    /**
     * Rotation label text from getRotationValue. Once it is non-null, getRotationValue returns it
     * without reading the attributes again.
     */
    String cachedRotation;
    /**
     * Merged attribute set that resolveAttributes builds on its first call and returns unchanged
     * afterwards.
     */
    AttributeSet cachedAttributes;
    /**
     * Width in pixels of the rotation label, measured by computeTextWidth. getPaddingTop adds it
     * to the top inset, so a rotation label widens the space reserved before the content.
     */
    int borderExtent = 0;
    /**
     * Allocation passed to the latest paint call. isVisible compares it with the container's clip,
     * and getPaddingTop passes it to computeTextWidth. It stays null until the first paint.
     */
    Rectangle borderInsets;
    /**
     * Bold 11-point font for the debug labels that paint draws when dirtyBounds is set. Its family
     * name comes from xorDecrypt.
     */
    static Font debugFont = new Font(xorDecrypt(""), Font.BOLD, 11);
    boolean layoutValid = false;
    boolean paintValid = false;
    boolean printValid = false;
    float preferredSpan = -1.0F;
    float minimumSpan = -1.0F;
    float maximumSpan = -1.0F;
    /**
     * Requirements stored by calculateMajorAxisRequirements when a fixed height applies.
     */
    SizeRequirements majorRequirements;
    /**
     * Set by calculateMajorAxisRequirements on its fixed-size path and cleared by the document
     * update methods.
     */
    boolean bordersDirty = false;
    SizeRequirements minorRequirements;
    /**
     * Set each time calculateMinorAxisRequirements runs and cleared by the document update
     * methods.
     */
    boolean attrsDirty = false;
    /**
     * Set to -1 in the constructor. paint's child loop uses a local variable of the same name
     * instead.
     */
    int viewIndex;
    Object paintState;
    Object printState;

    /**
     * Creates the view along the given axis. The document must be an EditorDocument2, because its
     * paragraphAdjustment flag is read through a cast; any other document type fails here with a
     * ClassCastException.
     */
    public AlignedBlockView(Element elem, int axis) {
        super(elem, axis);
        this.viewIndex = -1;
        if (!((EditorDocument2) elem.getDocument()).paragraphAdjustment) {
            return;
        }
        this.adjustedForParagraph = true;
    }


    /**
     * Handles an attribute change in four steps. It drops this element's entries from the style
     * sheet's view attribute, inset and border caches, clears every lazily computed margin, inset
     * and size flag, lets BlockView rebuild its state, and finally marks the attribute set dirty
     * so the next getAttributes call refetches it.
     */
    public void changedUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
        // Both the document and its style sheet are cast to the editor's own types, so this method
        // works only inside an EditorDocument2 whose style sheet is an HtmlStyleSheet.
        final HashMap borderCache = ((HtmlStyleSheet) ((EditorDocument2) this.getDocument()).getStyleSheet()).borderCache;
        final HashMap insetCache = ((HtmlStyleSheet) ((EditorDocument2) this.getDocument()).getStyleSheet()).insetCache;
        ((HtmlStyleSheet) ((EditorDocument2) this.getDocument()).getStyleSheet()).viewAttributeCache.remove(this.getElement().hashCode() + "");
        // The caches are keyed by the element's hashCode written as a decimal string: an element
        // whose hashCode is 4711 is removed under the key 4711.
        insetCache.remove(this.getElement().hashCode() + "");
        borderCache.remove(this.getElement().hashCode() + "");


        // With these flags cleared, each margin and inset getter recomputes its value from the new
        // attributes on its next call. hasFloat is cleared so that the CSS width is resolved
        // again.
        this.borderBottomCached = false;
        this.borderRightCached = false;
        this.borderTopCached = false;
        this.borderLeftCached = false;
        this.cachedWidthSet = false;
        this.layoutPending = false;
        this.marginCached = false;
        this.marginsCached = false;
        this.hasFixedWidth = false;
        this.hasFixedHeight = false;
        this.hasFloat = false;

        this.attrsDirty = false;
        this.bordersDirty = false;

        // dirty is set only after the superclass update returns. getAttributes calls made during
        // that update still receive the earlier attribute set, and the refetch happens on the
        // first call after it.
        super.changedUpdate(changes, a, f);


        this.dirty = true;
    }


    protected void forwardUpdate(final DocumentEvent.ElementChange ec, final DocumentEvent e, final Shape a, final ViewFactory f) {
        super.forwardUpdate(ec, e, a, f);
    }

    /**
     * Returns the view attributes from the style sheet, fetched once and refetched only after
     * changedUpdate has set dirty. For the element whose tag is HTML, the first fetched set is
     * kept even after a change, though dirty is still cleared.
     */
    public AttributeSet getAttributes() {
        this.styleSheet = this.getStyleSheet();
        if (this.cachedAttributes2 == null) {
            this.cachedAttributes2 = this.styleSheet.getViewAttributes(this);
        }

        if (this.dirty) {
            if (!UiScaling.isTag(this.getElement(), HTML.Tag.HTML)) {
                this.cachedAttributes2 = this.styleSheet.getViewAttributes(this);
            }

            this.dirty = false;
        }
        return this.cachedAttributes2;
    }

    public StyleSheet getStyleSheet() {
        return super.getStyleSheet();
    }

    /**
     * A negative index yields null instead of reaching the superclass. An index beyond the child
     * count is still passed on to BoxView.
     */
    public View getView(final int index) {
        if (index < 0) {
            return null;
        }
        return super.getView(index);
    }


    /**
     * Answers from the custom layout arrays first. An X_AXIS request reads cachedOffsets when the
     * index is in range; any other request reads the vertical array cellY when it covers the
     * index. BoxView's own offset is used only when neither array covers the index, and an index
     * of -1 yields 0. Before the first layout all four arrays have length 0, so every request goes
     * to the superclass.
     */
    public int getOffset(final int axis, final int index) {
        if (axis == View.X_AXIS && this.cachedOffsets != null && index < this.cachedOffsets.length && index >= 0) {
            return this.cachedOffsets[index];
        }
        // any other request is answered from the vertical offsets when they cover the index
        if (this.cellY != null && index < this.cellY.length && index >= 0) {
            return this.cellY[index];
        }
        if (index < 0) {
            return 0;
        }
        // Any exception from the superclass, for example for an index past its own offset arrays,
        // becomes an offset of 0.
        try {
            return super.getOffset(axis, index);
        }
        catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Returns the span from cachedSpans for X_AXIS or from cellHeight for Y_AXIS when the index is
     * covered, 0 for a negative index, and BoxView's span otherwise. Unlike getOffset, this method
     * does not catch exceptions from the superclass.
     */
    public int getSpan(final int axis, final int index) {
        if (axis == View.X_AXIS && this.cachedSpans != null && index < this.cachedSpans.length && index >= 0) {
            return this.cachedSpans[index];
        }
        if (axis == View.Y_AXIS && this.cellHeight != null && index < this.cellHeight.length && index >= 0) {
            return this.cellHeight[index];
        }
        if (index < 0) {
            return 0;
        }
        return super.getSpan(axis, index);
    }

    /**
     * Computed once by UiScaling.marginLeft and kept in cachedSpan until changedUpdate clears
     * layoutPending.
     */
    public int getMarginLeft() {
        if (!this.layoutPending) {
            this.cachedSpan = UiScaling.marginLeft(this);
            this.layoutPending = true;
        }
        return this.cachedSpan;
    }

    /**
     * Returns the cached top inset plus the width of the rotation label. The inset part is
     * computed once. The label width is measured again on every call through computeTextWidth
     * whenever a rotation value exists. With a top inset of 4 and a label 30 pixels wide the
     * result is 34. Without a label, borderExtent keeps its last value, which starts at 0.
     */
    public int getPaddingTop() {
        if (!this.hasFixedWidth) {
            this.lastEnd = UiScaling.topInset(this);
            this.hasFixedWidth = true;
        }

        if (this.getRotationValue(this.getAttributes()) != null) {
            this.borderExtent = this.computeTextWidth(this.borderInsets, this.getAttributes());
        }

        return this.lastEnd + this.borderExtent;
    }

    /**
     * Computed once by UiScaling.marginRight and kept in accumulatedOffset until changedUpdate
     * clears marginCached.
     */
    public int getMarginRight() {
        if (!this.marginCached) {
            this.accumulatedOffset = UiScaling.marginRight(this);
            this.marginCached = true;
        }
        return this.accumulatedOffset;
    }

    /**
     * Computed once by UiScaling.marginTop and kept in bottomInset until changedUpdate clears
     * cachedWidthSet.
     */
    public int getMarginTop() {
        if (!this.cachedWidthSet) {
            this.bottomInset = UiScaling.marginTop(this);
            this.cachedWidthSet = true;
        }
        return this.bottomInset;
    }

    /**
     * Computed once by UiScaling.marginBottom and kept in marginBottom until changedUpdate clears
     * marginsCached.
     */
    public int getMarginBottom() {
        if (!this.marginsCached) {
            this.marginBottom = UiScaling.marginBottom(this);
            this.marginsCached = true;
        }
        return this.marginBottom;
    }

    /**
     * The four getters below supply the MarginView names and delegate to the cached margin getters
     * above.
     */
    public int getTopMargin() {
        return this.getMarginTop();
    }

    public int getBottomMargin() {
        return this.getMarginBottom();
    }

    public int getLeftMargin() {
        return this.getMarginLeft();
    }

    public int getRightMargin() {
        return this.getMarginRight();
    }

    /**
     * Right padding plus right border width, cached after the first call. The right page margin is
     * added to the cached value on each call under three conditions: the element's name equals the
     * fixed name from xorDecrypt, it is hosted by an EditorContainer, and the editor honours both
     * the page format and print margins. The page margin is not stored, so a changed page format
     * takes effect at once.
     */
    public int getPrintRightInset() {
        if (!this.borderRightCached) {
            this.bottomInset2 = UiScaling.rightInset(this) + UiScaling.rightBorderWidth(this.getAttributes(), this.getElement());
            this.borderRightCached = true;
        }
        // inside a page container the page format's margin is added to the cached inset
        if (this.getElement().getName().equals(xorDecrypt("")) && this.getContainer() != null && this.getContainer() instanceof EditorContainer) {
            final HTMLEditor editor = UiScaling.editorOf(this);
            if (editor != null && !editor.ignorePageFormat && !editor.ignorePrintMargins) {
                final PageFormat format = ((EditorContainer) this.getContainer()).getPageFormat();
                if (format != null) {
                    // The right page margin is the paper width less the imageable width and the
                    // imageable left edge. For a page 612 wide with imageableX 72 and imageable
                    // width 468, that is 72. The number is turned into text with a suffix from
                    // xorDecrypt appended, converted by UiScaling.parseLength, and the int cast
                    // drops the fraction.
                    final float margin = UiScaling.parseLength((format.getWidth() - format.getImageableWidth() - format.getImageableX()) + xorDecrypt(""));
                    return this.bottomInset2 + (int) margin;
                }
            }
        }
        return this.bottomInset2;
    }

    /**
     * Left padding plus left border width, cached after the first call. For the page element in an
     * EditorContainer that honours print margins, the page's imageable left edge is added on each
     * call.
     */
    public int getPrintLeftInset() {
        if (!this.borderLeftCached) {
            this.padding = UiScaling.leftInset(this) + UiScaling.leftBorderWidth(this.getAttributes(), this.getElement());
            this.borderLeftCached = true;
        }
        if (this.getElement().getName().equals(xorDecrypt("")) && this.getContainer() != null && this.getContainer() instanceof EditorContainer) {
            final HTMLEditor editor = UiScaling.editorOf(this);
            if (editor != null && !editor.ignorePageFormat && !editor.ignorePrintMargins) {
                final PageFormat format = ((EditorContainer) this.getContainer()).getPageFormat();
                if (format != null) {
                    // With imageableX 72, the returned inset is the cached value plus whatever
                    // UiScaling.parseLength makes of 72.0 followed by the suffix.
                    final float margin = UiScaling.parseLength(format.getImageableX() + xorDecrypt(""));
                    return this.padding + (int) margin;
                }
            }
        }
        return this.padding;
    }

    /**
     * Top padding plus top border width, cached after the first call. For the page element, the
     * imageable top edge is added on each call.
     */
    public int getPrintTopInset() {
        if (!this.borderTopCached) {
            this.printTopInsetBase = UiScaling.topInset(this) + UiScaling.topBorderWidth(this.getAttributes(), this.getElement());
            this.borderTopCached = true;
        }
        if (this.getElement().getName().equals(xorDecrypt("")) && this.getContainer() != null && this.getContainer() instanceof EditorContainer) {
            final HTMLEditor editor = UiScaling.editorOf(this);
            if (editor != null && !editor.ignorePageFormat && !editor.ignorePrintMargins) {
                final PageFormat format = ((EditorContainer) this.getContainer()).getPageFormat();
                if (format != null) {
                    final float margin = UiScaling.parseLength(format.getImageableY() + xorDecrypt(""));
                    return this.printTopInsetBase + (int) margin;
                }
            }
        }
        return this.printTopInsetBase;
    }

    /**
     * Bottom padding plus bottom border width, cached after the first call. For the page element,
     * the bottom page margin is added on each call.
     */
    public int getPrintBottomInset() {
        if (!this.borderBottomCached) {
            this.printBottomInsetBase = UiScaling.bottomInset(this) + UiScaling.bottomBorderWidth(this.getAttributes(), this.getElement());
            this.borderBottomCached = true;
        }
        if (this.getElement().getName().equals(xorDecrypt("")) && this.getContainer() != null && this.getContainer() instanceof EditorContainer) {
            final HTMLEditor editor = UiScaling.editorOf(this);
            if (editor != null && !editor.ignorePageFormat && !editor.ignorePrintMargins) {
                final PageFormat format = ((EditorContainer) this.getContainer()).getPageFormat();
                if (format != null) {
                    // Bottom page margin = paper height − imageable height − imageable top. For a
                    // page 792 high with imageableY 72 and imageable height 648, it is 72.
                    final float margin = UiScaling.parseLength((format.getHeight() - format.getImageableHeight() - format.getImageableY()) + xorDecrypt(""));
                    return this.printBottomInsetBase + (int) margin;
                }
            }
        }
        return this.printBottomInsetBase;
    }

    /**
     * Sums only the left and right border widths, without padding or page margins. It reads the
     * attributes anew on each call instead of using the cached insets.
     */
    public int getHorizontalInsets() {
        final AttributeSet attributes = this.getAttributes();
        return UiScaling.leftBorderWidth(attributes, this.getElement()) + UiScaling.rightBorderWidth(attributes, this.getElement());
    }

    /**
     * Same as getHorizontalInsets, for the top and bottom borders.
     */
    public int getVerticalInsets() {
        final AttributeSet attributes = this.getAttributes();
        return UiScaling.topBorderWidth(attributes, this.getElement()) + UiScaling.bottomBorderWidth(attributes, this.getElement());
    }

    /**
     * BoxView's layout, getInsideAllocation and painting read insets through these getters. The
     * cached CSS padding, borders and page margins therefore replace the values stored by
     * setInsets. The cast to short wraps any value above 32767.
     */
    public short getLeftInset() {
        return (short) this.getPrintLeftInset();
    }

    public short getRightInset() {
        return (short) this.getPrintRightInset();
    }

    public short getTopInset() {
        return (short) this.getPrintTopInset();
    }

    public short getBottomInset() {
        return (short) this.getPrintBottomInset();
    }

    /**
     * Stores the values in BoxView, but the inset getters above do not read them back.
     */
    public void setInsets(final short leftInset, final short rightInset, final short topInset, final short bottomInset) {
        super.setInsets(leftInset, rightInset, topInset, bottomInset);
    }

    /**
     * Finds this view's position among its parent's children by identity, scanning from the first
     * child. It returns -1 when the parent does not list the view. The view must already have a
     * parent.
     */
    public int getChildIndex() {
        final View parent = this.getParent();
        for (int viewCount = parent.getViewCount(), i = 0; i < viewCount; ++i) {
            final View view = parent.getView(i);
            if (view == this) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves the child at the given index until it no longer overlaps any earlier child.
     * Children floating right are packed leftwards from the right edge, the others
     * rightwards from the left edge; a child that does not fit moves down a row.
     */
    void placeView(final int width, final View view, final int index) {
        // The first child keeps the place layout gave it, since no earlier child can overlap it.
        if (index == 0) {
            return;
        }
        // The candidate rectangle comes from the four layout arrays, so each must already hold at
        // least index + 1 entries.
        final Rectangle value = new Rectangle();
        value.x = this.cachedOffsets[index];
        value.y = this.cellY[index];
        value.width = this.cachedSpans[index];
        value.height = this.cellHeight[index];
        if (view instanceof MarginView) {
            ((MarginView) view).isFloating();
        }
        // A right float starts flush with the right edge: with width 300 and a span of 100, the
        // first try is x = 200.
        if (UiScaling.isFloatRight(view, this.getStyleSheet())) {
            value.x = width - value.width;
            boolean moved = true;
            // Each move restarts the scan from the first child, so the loop ends only when no
            // earlier child overlaps. If an earlier child at x 200 with width 100 overlaps, x
            // moves to 100. When x minus the blocker's width would not stay above 0, the candidate
            // drops by the blocker's height and returns to the right edge instead.
            while (moved) {
                moved = false;
                for (int i = 0; i < index; ++i) {
                    this.getView(i);
                    final Rectangle rectangle = new Rectangle(this.cachedOffsets[i], this.cellY[i], this.cachedSpans[i], this.cellHeight[i]);
                    if (rectangle.intersects(value) || value.contains(rectangle) || rectangle.contains(value)) {
                        if (value.x - rectangle.width > 0) {
                            value.x -= rectangle.width;
                        }
                        else {
                            value.y += rectangle.height;
                            value.x = width - value.width;
                        }
                        moved = true;
                        break;
                    }
                }
            }
            // Only the position is written back; the child's spans stay as the layout computed
            // them.
            this.cachedOffsets[index] = value.x;
            this.cellY[index] = value.y;
            return;
        }
        // Any other child starts at the left edge and moves right past each blocker.
        value.x = 0;
        boolean moved = true;
        while (moved) {
            moved = false;
            for (int i = 0; i < index; ++i) {
                this.getView(i);
                final Rectangle rectangle = new Rectangle(this.cachedOffsets[i], this.cellY[i], this.cachedSpans[i], this.cellHeight[i]);
                if (rectangle.intersects(value) || value.contains(rectangle) || rectangle.contains(value)) {
                    // The candidate moves to the blocker's right edge when it still fits inside
                    // width. A blocker at x 0 with width 120 and a candidate 100 wide give 0 + 100
                    // + 120 = 220 ≤ 300, so x becomes 120. Otherwise the candidate drops below the
                    // blocker and restarts at x 0.
                    if (rectangle.x + value.width + rectangle.width <= width) {
                        value.x = rectangle.x + rectangle.width;
                    }
                    else {
                        value.y += rectangle.height;
                        value.x = 0;
                    }
                    moved = true;
                    break;
                }
            }
        }
        this.cachedOffsets[index] = value.x;
        this.cellY[index] = value.y;
    }

    int topInset = 0;
    
    /**
     * True once cachedHeight holds the resolved height.
     */
    boolean anyMoved = false;
    
    /**
     * Repositions every child after the first in the same way as placeView, with two differences.
     * A right-floating child only moves away from earlier right floats, and any other child only
     * from earlier left floats. totalLeftShift plays the part of the row width: right floats start
     * at totalLeftShift minus their span, and left-side children must end within it. The results
     * go back into cachedOffsets and cellY.
     */
    void arrangeFloats(int totalLeftShift) {
        Rectangle allocation = new Rectangle();
        
        for (int i = 1; i < getViewCount(); i++) {
            View child = getView(i);          

            allocation.x = cachedOffsets[i];
            allocation.y = cellY[i];
            allocation.width = cachedSpans[i];
            allocation.height = cellHeight[i];
            
            if (child instanceof MarginView && !((MarginView)child).isAdjusted()) {
                // the result does not affect the float test below
            }
            
            boolean isFloat = UiScaling.isFloatRight(child, getStyleSheet());
            
            if (isFloat) {
                // With totalLeftShift 400 and a span of 150, the first try is x = 250. An
                // overlapping earlier right float 150 wide moves it to 100.
                allocation.x = totalLeftShift - allocation.width;
                
                boolean mayOverlap = true;

                // After each move the scan starts over, until no earlier view overlaps
                while (mayOverlap) {
                    mayOverlap = false;

                    for (int j = 0; j < i; j++) {
                        View prev = getView(j);                        
                        Rectangle prevAllocation = new Rectangle(cachedOffsets[j], cellY[j], cachedSpans[j], cellHeight[j]);
                        boolean hasOverlappingRelation = UiScaling.isFloatRight(prev, getStyleSheet());
                            
                        if (hasOverlappingRelation) {
                            if (prevAllocation.intersects(allocation) 
                                || allocation.contains(prevAllocation)
                                || prevAllocation.contains(allocation)) {

                                if (allocation.x - prevAllocation.width > 0) {
                                    allocation.x -= prevAllocation.width;
                                    mayOverlap = true;
                                } else {
                                    allocation.y += prevAllocation.height;
                                    allocation.x = totalLeftShift - allocation.width;
                                    mayOverlap = true;                                
                                }
                                break;
                            }                            
                        }                            
                    }
                }
            } else {
                // A child that does not float right begins at x 0 and moves right of any earlier
                // left float that overlaps it.
                allocation.x = 0;

                boolean mayOverlap = true;

                // After each move the scan starts over, until no earlier view overlaps
                while (mayOverlap) {
                    mayOverlap = false;

                    for (int j = 0; j < i; j++) {
                        View prev = getView(j);                        
                        Rectangle prevAllocation = new Rectangle(cachedOffsets[j], cellY[j], cachedSpans[j], cellHeight[j]);
                        boolean hasOverlappingRelation = UiScaling.isFloatLeft(prev, getStyleSheet());
                            
                        if (hasOverlappingRelation) {
                            if (prevAllocation.intersects(allocation) 
                                || allocation.contains(prevAllocation)
                                || prevAllocation.contains(allocation)) {

                                // An overlapping left float at x 0 with width 200 and a child 150
                                // wide give 0 + 150 + 200 = 350 ≤ 400, so the child moves to x
                                // 200. With a child 250 wide, 450 exceeds 400, and the child drops
                                // by the float's height instead.
                                if (prevAllocation.x + allocation.width + prevAllocation.width <= totalLeftShift) {
                                    allocation.x = prevAllocation.x + prevAllocation.width;
                                    mayOverlap = true;
                                } else {
                                    allocation.y += prevAllocation.height;
                                    allocation.x = 0;
                                    mayOverlap = true;                                
                                }
                                break;
                            }
                        }
                    }
                }
            }
            
            cachedOffsets[i] = allocation.x;
            cellY[i] = allocation.y;
        }
        
    }
        
    /**
     * Tells the parent that both the preferred width and the preferred height of this view
     * changed.
     */
    private void invalidateLayout() {
        preferenceChanged(null, true, true);
    }
    
    /**
     * Signals a height change only. On the event dispatch thread it does so at once. From any
     * other thread the call goes into a PreferenceRefreshTask, which invokeLater runs afterwards
     * on the event dispatch thread.
     */
    private void invalidateLayoutSafely() {
        if (SwingUtilities.isEventDispatchThread()) {
            preferenceChanged(null, false, true);
        } else {
            SwingUtilities.invokeLater(new PreferenceRefreshTask(this));
        }       
    }
    
    /**
     * Creates one view per child element with the factory and hands each to insertChildViews at
     * its element index, replacing none. That method queues the insertion, so no child view exists
     * yet when this method returns; the views appear in element order once the queued tasks run. A
     * null factory, or an element without children, creates nothing.
     */
    protected void createChildViews(ViewFactory factory) {
        if (factory == null) {
            return;
        }

        if ((getElement().getElementCount() <= 0)) {
            return;
        }
        
        Element element = getElement();
        
        for(int i = 0; i < element.getElementCount(); i++) {
            insertChildViews(i, 0, new View[]{factory.create(element.getElement(i))});
        }
    }
    
    /**
     * Defers the insertion to a ChildInsertTask posted with SwingUtilities.invokeLater. The child
     * list therefore changes later, on the event dispatch thread.
     */
    protected void insertChildViews(int index, int count, View[] views) {
        SwingUtilities.invokeLater(new ChildInsertTask(this, index, count, views));
    }
    
    /**
     * Clears the width and height caches and then loads the children. With the paragraph
     * adjustment flag set, loading runs later in a ChildLoadTask on the event queue, and the view
     * has no children until that task runs. Otherwise BoxView loads them at once.
     */
    protected void loadChildren(ViewFactory f) {
        anyMoved = false;
        hasFloat = false;
        
        if (adjustedForParagraph) {
            SwingUtilities.invokeLater(new ChildLoadTask(this, f));
            return;
        }
        
        super.loadChildren(f);
    }
    
    /**
     * Shrinks the allocation by the overridden insets, which include CSS padding, borders and, for
     * the page element, the page margins. The allocation is only read: its bounds are copied into
     * contentBounds, which is returned. An allocation of (0, 0, 500, 400) with left and right
     * insets of 10 and top and bottom insets of 5 gives (10, 5, 480, 390). A null allocation
     * returns null.
     */
    protected Rectangle getInsideAllocation(Shape a) {
      if (a == null) {
        return null;
      } else {
          Rectangle rec;
          
          if (a instanceof Rectangle) {
              rec = (Rectangle)a;
          } else {
              rec = a.getBounds();
          }
          
          contentBounds.setBounds(rec);
          contentBounds.x += getLeftInset();
          contentBounds.y += getTopInset();
          contentBounds.width -= getLeftInset() + getRightInset();
          contentBounds.height -= getTopInset() + getBottomInset();
        
          return contentBounds;
      }
    }
    
    /**
     * Walks back from startIndex. For each child that floats right, it either stops or subtracts
     * that child's entry in the given array from offset. It stops as soon as offset plus the entry
     * at startIndex falls below endOffset. layoutMinorAxis passes the spans array, the width taken
     * by right floats and the row width. For example, with 250 taken, a new float 100 wide and a
     * row of 300, 350 does not fit, so that float's width is subtracted and the test repeats on
     * the next earlier right float.
     */
    int findFloatIndex(int startIndex, int offset, int endOffset, int[] cachedOffsets) {
        for (int i = startIndex; i >= 0; i--) {
            View child = UiScaling.getChildView(i, this);
            
            if ((child != null) && UiScaling.isFloatRight(child, getStyleSheet())) {
                if (offset + cachedOffsets[startIndex] < endOffset) {
                    break;
                }
                
                offset -= cachedOffsets[UiScaling.childIndexOf(child)];
            }
        }
        
        return offset;
    }

/**
 * Yet another, more customized block view which re-implements HTML content
 * layout management.
 */
    boolean initialized = false;
    boolean needsRelayout = false;
    int leftInset = 0;
    boolean painted;
    boolean sized;
    boolean widthFixed = false;
    boolean selected;
    boolean editable;
    boolean printing;
    boolean heightFixed = false;
    /**
     * Set during layoutMinorAxis once a BoxContainer child reports that it contains floats. From
     * then on in that pass, each later child goes through adjustChildForFloats.
     */
    boolean floatsPresent;
    /**
     * Index of the last left float that wrapped to a new row, or -1 before any has.
     * layoutMinorAxis resets it and passes it to floatStartOffset as the start of the current row.
     */
    int lastWrapIndex = -1;
    /**
     * Row width used by the latest layoutMinorAxis pass, after scaling. placeFloat and
     * layoutMajorAxis use it as the width a row of floats must fit in.
     */
    int cachedEnd = 0;
    float scale = 0.0F;
    /**
     * Running horizontal position on the current line; layoutMinorAxis advances it by percentage
     * left margins.
     */
    int lineOffset = 0;

    /**
     * Computes the horizontal offset and span of every child in one pass. Besides the usual width
     * and alignment, it tracks how much of the row the left and right floats take (leftFloatWidth,
     * rightFloatWidth) and how far down they reach compared with the normal flow (leftFloatBottom,
     * rightFloatBottom, flowBottom). Floats therefore sit side by side, with in-flow children
     * between them. Margins, centring, float adjustments of nested boxes, relative offsets and
     * trailing margins follow. The arrays passed in are kept as cachedOffsets and cachedSpans, and
     * an exception ends the pass with the values reached so far.
     */
    protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        leftFloats.removeAllElements();
        rightFloats.removeAllElements();
        anyMoved = false;
        hasFloat = false;
        wrapped = false;
        lastWrapIndex = -1;
        // scale the available span down by the container's scale factor
        if (getContainer() != null && getElement().getName().equals(xorDecrypt(""))) {
            double scaleFactor = ((EditorContainer) getContainer()).scaleFactor;
            if (scaleFactor > 1.0) {
                // A scale factor above 1 narrows the row: a span of 1000 with factor 1.25 is laid
                // out as 800.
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
                // Hidden children, and children matched by UiScaling.matchesStyleRule, get offset
                // and span 0 and take no part in the float bookkeeping.
                if (UiScaling.isHidden(view)) {
                    offsets[index] = 0;
                    spans[index] = 0;
                    continue;
                }
                if (UiScaling.matchesStyleRule(view, getStyleSheet())) {
                    offsets[index] = 0;
                    spans[index] = 0;
                    continue;
                }
                if (UiScaling.isInlineBlock(view, getStyleSheet())) {
                    inlineBlock = true;
                }
                if (UiScaling.isFloatLeft(view, getStyleSheet())) {
                    floatLeft = true;
                    hasFloats = true;
                } else if (UiScaling.isFloatRight(view, getStyleSheet())) {
                    floatRight = true;
                    hasFloats = true;
                }
                // The previous sibling decides how floats continue a row, so it is looked up once
                // per child.
                View previous = UiScaling.getPreviousSibling(view);
                AttributeSet attributes = view.getAttributes();
                // The child's own minimum and maximum spans are the starting bounds for its width.
                // A CSS width or resolveLength narrows them below.
                int minSpan = (int) view.getMinimumSpan(axis);
                int maxSpan = (int) view.getMaximumSpan(axis);
                Object widthAttribute = attributes.getAttribute(CSS.Attribute.WIDTH);
                if (widthAttribute == null)
                    widthAttribute = attributes.getAttribute(CssAttributeValue.width);
                // A width whose text carries the marker after the number is a percentage of the
                // row. With 50 and a row of 800, the minimum becomes 400. If floats already take
                // 500 of the row, 400 exceeds the 300 left, so the minimum is recomputed as 50 %
                // of 300, which is 150.
                if (widthAttribute != null && widthAttribute.toString().trim().indexOf("") > 0) {
                    String widthString = widthAttribute.toString().trim()
                            .substring(0, widthAttribute.toString().trim().indexOf(""));
                    float percent = Float.parseFloat(widthString);
                    minSpan = (int) (percent / 100.0F * targetSpan);
                    if (minSpan > targetSpan - leftFloatWidth - rightFloatWidth)
                        minSpan = (int) (percent / 100.0F * (targetSpan - leftFloatWidth - rightFloatWidth));
                    // The maximum comes from the child's own resolved CSS width or from ListView's
                    // specified width; when that is -1, the percentage value is used. A
                    // content-box child also gets its left and right insets added, since a
                    // content-box CSS width excludes them.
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
                    if (view instanceof AlignedBlockView && UiScaling.isContentBox(view))
                        maxSpan = maxSpan + (((AlignedBlockView) view).getPrintLeftInset()
                                + ((AlignedBlockView) view).getPrintRightInset());
                } else {
                    // Without a percentage width, a length resolved by resolveLength caps the
                    // maximum; -1 means no length was found.
                    float length = resolveLength(view, targetSpan);
                    if (length != -1.0F) {
                        if (maxSpan > length)
                            maxSpan = (int) length;
                    }
                }
                // A child narrower than the row is placed in the free room by its alignment: row
                // 800, maximum 200 and alignment 0.5 give offset 300 and span 200. A child at
                // least as wide as the row starts at 0 and spans the larger of its minimum and the
                // row.
                if (maxSpan < targetSpan) {
                    offsets[index] = (int) ((targetSpan - maxSpan) * view.getAlignment(axis));
                    spans[index] = maxSpan;
                } else {
                    offsets[index] = 0;
                    spans[index] = Math.max(minSpan, targetSpan);
                }
                // A FullWidthView child is given the whole row here, replacing the values above.
                if (view instanceof FullWidthView) {
                    offsets[index] = 0;
                    spans[index] = targetSpan;
                }
                // A positioned child gets its CSS left position plus its left margin, when it has
                // a left position. It then skips all float, margin and alignment handling in this
                // pass.
                if (view instanceof MarginView && ((MarginView) view).isPositioned()) {
                    if (UiScaling.hasLeftPosition(view))
                        offsets[index] = ((MarginView) view).getPositionLeft() + ((MarginView) view).getLeftMargin();
                    continue;
                }
                // A child that does not clear left starts right after the room already taken by
                // left floats on this row.
                if (!UiScaling.clearsLeft(view, getStyleSheet())
                        && !UiScaling.clearsBoth(view, getStyleSheet()))
                    offsets[index] = leftFloatWidth;
                // In an EditorContainer that clamps width, a child of the element with the fixed
                // name is cut so that it ends at the row edge. Offset 150 and span 700 in a row of
                // 800 give span 650.
                if (getContainer() instanceof EditorContainer && ((EditorContainer) getContainer()).isWidthClamped()) {
                    if (getElement().getName().equalsIgnoreCase(xorDecrypt(""))) {
                        if (offsets[index] + spans[index] >= targetSpan)
                            spans[index] = targetSpan - offsets[index];
                    }
                }
                Element element = getElement();
                AttributeSet elementAttributes = element.getAttributes();
                AttributeSet viewAttributes = getAttributes();
                // The same clamp applies when the element's attributes hold the fixed attribute
                // with the fixed value. Failing that, the view's attributes are checked for it.
                Object attribute = elementAttributes.getAttribute(xorDecrypt(""));
                if (attribute != null
                        && elementAttributes.getAttribute(xorDecrypt("")).equals(xorDecrypt(""))
                        && elementAttributes.isDefined(xorDecrypt(""))
                        && elementAttributes.containsAttribute(xorDecrypt(""), elementAttributes.getAttribute(xorDecrypt("")))) {
                    if (offsets[index] + spans[index] >= targetSpan)
                        spans[index] = targetSpan - offsets[index];
                } else {
                    attribute = viewAttributes.getAttribute(xorDecrypt(""));
                    if (attribute != null && viewAttributes.getAttribute(xorDecrypt("")).equals(xorDecrypt(""))) {
                        if (offsets[index] + spans[index] >= targetSpan)
                            spans[index] = targetSpan - offsets[index];
                    }
                }
                Container container = getContainer();
                // A page-clamped EditorContainer applies the same clamp to the named element.
                if (container instanceof EditorContainer && ((EditorContainer) getContainer()).isPageClamped()
                        && getElement().getName().equalsIgnoreCase(xorDecrypt(""))) {
                    if (offsets[index] + spans[index] >= targetSpan)
                        spans[index] = targetSpan - offsets[index];
                }
                // Float bookkeeping starts with the first float met. hasFloats stays set for the
                // rest of the loop, so every later child goes through it.
                if (hasFloats) {
                    if (floatLeft) {
                        // A left float is recorded in leftFloats. Its bottom is flowBottom plus
                        // its preferred height and vertical margins. A clearing float is stacked
                        // on the bottom of the previous left float instead.
                        leftFloats.addElement(new Integer(index));
                        lastLeftFloat = index;
                        if (view instanceof MarginView) {
                            if (!UiScaling.clearsLeft(view, getStyleSheet())
                                    && !UiScaling.clearsBoth(view, getStyleSheet()))
                                leftFloatBottom = flowBottom + (int) view.getPreferredSpan(View.Y_AXIS)
                                        + ((MarginView) view).getTopMargin() + ((MarginView) view).getBottomMargin();
                            else
                                leftFloatBottom = (int) (leftFloatBottom + (view.getPreferredSpan(View.Y_AXIS)
                                        + ((MarginView) view).getTopMargin() + ((MarginView) view).getBottomMargin()));
                        }
                        // continue after the last laid out child of a preceding inline block
                        if (index > 0 && previous != null
                                && !UiScaling.isFloatRight(previous, getStyleSheet())
                                && previous.getElement().getName().equals(xorDecrypt(""))
                                && inlineBlock) {
                            // The float starts at the previous inline block's offset plus the
                            // right edge of that block's last child, or right after the whole
                            // block when it has no children. The block must be a BoxContainer for
                            // the casts.
                            int previousIndex = UiScaling.childIndexOf(previous);
                            int viewCount = previous.getViewCount();
                            if (viewCount <= 0) {
                                offsets[index] = offsets[previousIndex] + spans[previousIndex];
                            } else {
                                int lastOffset = ((BoxContainer) previous).getOffset(View.X_AXIS, viewCount - 1);
                                int lastSpan = ((BoxContainer) previous).getSpan(View.X_AXIS, viewCount - 1);
                                offsets[index] = offsets[previousIndex] + lastOffset + lastSpan;
                            }
                        }
                        // A float that runs past the row is cut to the remaining room when four
                        // conditions hold: that room still meets its minimum, it has a previous
                        // sibling, that sibling does not clear, and its minimum is not 0. Either
                        // way, its span is added to the room taken on the left. A clearing float
                        // starts that count over with its own span.
                        if (offsets[index] + spans[index] > targetSpan
                                && !UiScaling.clearsLeft(view, getStyleSheet())
                                && !UiScaling.clearsBoth(view, getStyleSheet())) {
                            if (targetSpan - offsets[index] >= minSpan && index > 0 && previous != null
                                    && !UiScaling.clearsRight(previous, getStyleSheet())
                                    && !UiScaling.clearsBoth(previous, getStyleSheet())
                                    && minSpan != 0)
                                spans[index] = targetSpan - offsets[index];
                            leftFloatWidth += spans[index];
                        } else if (!UiScaling.clearsLeft(view, getStyleSheet())
                                && !UiScaling.clearsBoth(view, getStyleSheet())) {
                            leftFloatWidth += spans[index];
                        } else {
                            leftFloatWidth = spans[index];
                        }
                        // When the left floats fill the row exactly, this float goes at the end
                        // and the next row starts empty: in a row of 800 with 800 taken after
                        // adding a span of 300, the offset is 500 and the count resets to 0. When
                        // they overflow, floatStartOffset chooses where this float starts, and the
                        // float becomes the last wrap point.
                        if (leftFloatWidth == targetSpan) {
                            offsets[index] = leftFloatWidth - spans[index];
                            leftFloatWidth = 0;
                        } else if (leftFloatWidth > targetSpan) {
                            try {
                                // The spans array is passed where floatStartOffset expects
                                // offsets, so it sums the spans of the floats since the last wrap.
                                // With spans of 300, 300 and 300 before a new float 300 wide, in a
                                // row of 800, 900 + 300 exceeds 800. The float then starts at 0,
                                // and the taken width becomes 300.
                                leftFloatWidth = floatStartOffset(lastWrapIndex, index, spans, offsets, spans[index],
                                        targetSpan);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            offsets[index] = leftFloatWidth;
                            lastWrapIndex = index;
                            leftFloatWidth += spans[index];
                        }
                        // The right margin of a left float also counts as taken room, so the next
                        // float on the row starts past it.
                        if (view instanceof MarginView)
                            leftFloatWidth += ((MarginView) view).getRightMargin();
                    } else if (floatRight) {
                        // A right float is recorded in rightFloats, and its bottom is computed
                        // like a left float's. Right floats are placed from the right edge inward.
                        // In a row of 800 with 150 already taken, a float 200 wide gets offset 800
                        // − 200 − 150 = 450, and the taken width becomes 350.
                        rightFloats.addElement(new Integer(index));
                        lastRightFloat = index;
                        if (view instanceof MarginView) {
                            if (!UiScaling.clearsRight(view, getStyleSheet())
                                    && !UiScaling.clearsBoth(view, getStyleSheet()))
                                rightFloatBottom = flowBottom + (int) view.getPreferredSpan(View.Y_AXIS)
                                        + ((MarginView) view).getTopMargin() + ((MarginView) view).getBottomMargin();
                            else
                                rightFloatBottom = (int) (rightFloatBottom + (view.getPreferredSpan(View.Y_AXIS)
                                        + ((MarginView) view).getTopMargin() + ((MarginView) view).getBottomMargin()));
                        }
                        boolean widthUnchanged = true;
                        if (index > 0) {
                            if (!UiScaling.clearsRight(view, getStyleSheet())
                                    && !UiScaling.clearsBoth(view, getStyleSheet())) {
                                // When the new float does not fit beside the right floats already
                                // there, findFloatIndex reduces the taken width first.
                                if (spans[index] + rightFloatWidth > targetSpan)
                                    rightFloatWidth = findFloatIndex(index, rightFloatWidth, targetSpan, spans);
                                offsets[index] = targetSpan - spans[index] - rightFloatWidth;
                                rightFloatWidth += spans[index];
                                widthUnchanged = false;
                            } else {
                                // A clearing right float sits at the right edge. It widens the
                                // taken room only when it is wider than the room already taken.
                                offsets[index] = targetSpan - spans[index];
                                if (spans[index] > rightFloatWidth) {
                                    rightFloatWidth = spans[index];
                                    widthUnchanged = false;
                                }
                            }
                            // If the right floats still claim more than the row, this float goes
                            // to the right edge, and the taken room becomes the row width less its
                            // span.
                            if (rightFloatWidth > targetSpan) {
                                offsets[index] = targetSpan - spans[index];
                                rightFloatWidth = targetSpan - spans[index];
                            }
                        } else {
                            // A first child that floats right simply sits at the right edge.
                            offsets[index] = targetSpan - spans[index];
                            rightFloatWidth = spans[index];
                            widthUnchanged = false;
                        }
                        // Once the left and right floats together fill the row, the right side
                        // counts as empty again.
                        if (rightFloatWidth + leftFloatWidth >= targetSpan)
                            rightFloatWidth = 0;
                        // The float's height comes through getSpan. At this point that returns
                        // cellHeight from the previous vertical layout when it covers the index,
                        // or BoxView's span otherwise.
                        rightFloatHeight = getSpan(View.Y_AXIS, index);
                        // The float's side margins are added to the taken room only when this
                        // float changed it.
                        if (!widthUnchanged && view instanceof MarginView)
                            rightFloatWidth = rightFloatWidth
                                    + (((MarginView) view).getLeftMargin() + ((MarginView) view).getRightMargin());
                    } else if (!floatLeft && !floatRight) {
                        // An in-flow child that clears resets the taken room on each side it
                        // clears.
                        if (UiScaling.clearsBoth(view, getStyleSheet())) {
                            leftFloatWidth = 0;
                            rightFloatWidth = 0;
                        } else if (UiScaling.clearsLeft(view, getStyleSheet())) {
                            leftFloatWidth = 0;
                        } else if (UiScaling.clearsRight(view, getStyleSheet())) {
                            rightFloatWidth = 0;
                        } else {
                            // A child after an inline block starts a new line at the left, so no
                            // room is taken there.
                            if (previous != null && UiScaling.isInlineBlock(previous, getStyleSheet()))
                                leftFloatWidth = 0;
                            // floats that ended above the flow no longer take room
                            if (lastLeftFloat >= 0 && flowBottom > leftFloatBottom)
                                leftFloatWidth = 0;
                            if (lastRightFloat >= 0 && flowBottom > rightFloatBottom)
                                rightFloatWidth = 0;
                            // The child starts after the left floats and is cut where it would
                            // pass the row. Offset 300 and span 600 in a row of 800 overshoot by
                            // 100, so the span becomes 500 if the minimum allows. If it does not,
                            // the left room is reset for the following children while this child
                            // keeps its place.
                            offsets[index] = leftFloatWidth;
                            if (offsets[index] + spans[index] > targetSpan) {
                                if (minSpan <= spans[index] - (offsets[index] + spans[index] - targetSpan))
                                    spans[index] -= offsets[index] + spans[index] - targetSpan;
                                else
                                    leftFloatWidth = 0;
                            }
                            // The same cut keeps the child clear of the right floats, with the row
                            // less rightFloatWidth as its end. When even that cut would go below
                            // the minimum, the left room is reset.
                            if (offsets[index] + spans[index] > targetSpan - rightFloatWidth
                                    && minSpan <= spans[index]
                                            - (offsets[index] + spans[index] - (targetSpan - rightFloatWidth))) {
                                spans[index] -= offsets[index] + spans[index] - (targetSpan - rightFloatWidth);
                            } else if (offsets[index] + spans[index] > targetSpan
                                    && minSpan > spans[index]
                                            - (offsets[index] + spans[index] - (targetSpan - rightFloatWidth))) {
                                leftFloatWidth = 0;
                            }
                            // flowBottom advances by the child's preferred height and vertical
                            // margins; only MarginView children add to it. When a side has no
                            // floats left, its bottom catches up with the flow.
                            if (view instanceof MarginView)
                                flowBottom = (int) (flowBottom + (view.getPreferredSpan(View.Y_AXIS)
                                        + ((MarginView) view).getTopMargin() + ((MarginView) view).getBottomMargin()));
                            if (leftFloatWidth == 0)
                                leftFloatBottom = flowBottom;
                            if (rightFloatWidth == 0)
                                rightFloatBottom = flowBottom;
                        }
                    } else {
                        layout: {
                            if (index > 0 && previous != null
                                    && UiScaling.isFloatRight(previous, getStyleSheet())) {
                                if (!UiScaling.clearsRight(view, getStyleSheet())
                                        && !UiScaling.clearsBoth(view, getStyleSheet())) {
                                    if (spans[index] > targetSpan - rightFloatWidth
                                            && spans[index] - rightFloatWidth >= minSpan) {
                                        spans[index] -= rightFloatWidth;
                                        offsets[index] -= rightFloatWidth;
                                        flowHeight = flowHeight + getSpan(View.Y_AXIS, index);
                                    }
                                } else {
                                    rightFloatWidth = 0;
                                    lineOffset = 0;
                                }
                            } else if (index > 0 && previous != null
                                    && UiScaling.isFloatLeft(previous, getStyleSheet())
                                    && !UiScaling.isInlineBlock(previous, getStyleSheet())) {
                                if (!UiScaling.clearsLeft(view, getStyleSheet())
                                        && !UiScaling.clearsBoth(view, getStyleSheet())) {
                                    if (previous instanceof MarginView && (lineOffset > 0 || leftFloatWidth > 0)) {
                                        offsets[index] += ((MarginView) previous).getRightMargin();
                                        lineOffset += ((MarginView) previous).getRightMargin();
                                    }
                                } else {
                                    leftFloatWidth = 0;
                                    lineOffset = 0;
                                }
                            }
                            if (previous != null && UiScaling.isInlineBlock(previous, getStyleSheet())) {
                                offsets[index] = 0;
                                leftFloatWidth = 0;
                                break layout;
                            }
                            if (rightFloatWidth + leftFloatWidth + spans[index] > targetSpan) {
                                if (targetSpan - leftFloatWidth - rightFloatWidth >= minSpan) {
                                    flowHeight += getSpan(View.Y_AXIS, index);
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
                            View precedingFloat = UiScaling.getPrecedingFloat(view);
                            if (precedingFloat != null) {
                                int floatIndex = UiScaling.childIndexOf(precedingFloat);
                                if (precedingFloat.getPreferredSpan(View.Y_AXIS) > UiScaling.spanBetween(index, floatIndex, this)
                                        && UiScaling.isFloatLeft(precedingFloat, getStyleSheet())
                                        && !UiScaling.clearsLeft(view, getStyleSheet())
                                        && !UiScaling.clearsBoth(view, getStyleSheet())) {
                                    if (offsets[floatIndex] + spans[floatIndex] + spans[index] - offsets[floatIndex]
                                            - spans[floatIndex] > targetSpan)
                                        break layout;
                                    float remaining = spans[index] - offsets[floatIndex] - spans[floatIndex];
                                    if (remaining <= view.getMinimumSpan(View.X_AXIS))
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
                // Room taken by left floats before the margin is applied; the margin code below
                // compares against this value.
                int leftBefore = leftFloatWidth;
                if (view instanceof MarginView) {
                    int leftMargin = ((MarginView) view).getLeftMargin();
                    try {
                        String marginString = null;
                        // A percentage left margin is read from the view attributes when the
                        // element defines it there, and otherwise from the element's own
                        // attributes.
                        Object marginAttribute = attributes.getAttribute(CssAttributeValue.marginLeft);
                        if (marginAttribute != null
                                && attributes.getAttribute(CssAttributeValue.marginLeft).toString().indexOf("") > 0
                                && viewElementAttributes.isDefined(CssAttributeValue.marginLeft)) {
                            marginString = attributes.getAttribute(CssAttributeValue.marginLeft).toString().trim();
                        } else {
                            marginAttribute = viewElementAttributes.getAttribute(CssAttributeValue.marginLeft);
                            if (marginAttribute != null
                                    && viewElementAttributes.getAttribute(CssAttributeValue.marginLeft).toString()
                                            .indexOf("") > 0
                                    && viewElementAttributes.isDefined(CssAttributeValue.marginLeft))
                                marginString = viewElementAttributes.getAttribute(CssAttributeValue.marginLeft)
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
                    // After margins, a child that now passes the row is cut to fit. This requires
                    // the remaining room to meet its minimum, and an in-flow child must not follow
                    // an inline block.
                    if (offsets[index] + spans[index] > targetSpan && targetSpan - offsets[index] >= minSpan
                            && (previous == null || floatLeft || floatRight
                                    || !UiScaling.isInlineBlock(previous, getStyleSheet())))
                        spans[index] = targetSpan - offsets[index];
                }
                // An explicit horizontal alignment wins. Centred, a child 200 wide in a row of 800
                // gets offset 300. Otherwise a MarginView child is right-aligned against its right
                // margin, so a margin of 10 gives 800 − 200 − 10 = 590.
                if (UiScaling.hasHorizontalAlignment(view)) {
                    if (UiScaling.isCenterAligned(view)) {
                        if (targetSpan > spans[index])
                            offsets[index] = (int) ((targetSpan - spans[index]) * 0.5);
                    } else if (view instanceof MarginView) {
                        int rightMargin = ((MarginView) view).getRightMargin();
                        if (targetSpan > spans[index] && rightMargin != -1)
                            offsets[index] = targetSpan - spans[index] - rightMargin;
                    }
                } else if (UiScaling.isCentered(viewElementAttributes, getStyleSheet())
                        || UiScaling.isCentered(attributes, getStyleSheet())
                        || UiScaling.isCentered(view.getParent().getElement().getAttributes(), getStyleSheet())
                        || UiScaling.isCentered(view.getParent().getAttributes(), getStyleSheet())) {
                    // Centring inherited from the child, its element or its parent applies only
                    // when three conditions hold: the child is a table or this block is centred,
                    // the child is in the flow or an inline block, and the child is narrower than
                    // the row.
                    if ((UiScaling.isTag(viewElementAttributes, HTML.Tag.TABLE)
                            || UiScaling.isCentered(getElement().getAttributes(), getStyleSheet())
                            || UiScaling.isCentered(getAttributes(), getStyleSheet()))
                            && ((!floatLeft && !floatRight) || UiScaling.isInlineBlock(view, getStyleSheet()))
                            && targetSpan > spans[index]) {
                        if (UiScaling.isInlineBlock(view, getStyleSheet())) {
                            offsets[index] = (int) ((targetSpan - spans[index]) * 0.5);
                            // center the whole row of preceding inline blocks that fit on the line
                            View sibling = view;
                            // The row width counts this child and each earlier inline block, with
                            // their side margins. The walk stops at the first sibling that is not
                            // an inline block or would overflow the row. Each sibling on the walk
                            // is cast to MarginView.
                            int rowWidth = spans[index];
                            if (view instanceof MarginView)
                                rowWidth += ((MarginView) view).getLeftMargin() + ((MarginView) view).getRightMargin();
                            Vector row = new Vector<>();
                            row.addElement(view);
                            while ((sibling = UiScaling.getPreviousSibling(sibling)) != null
                                    && UiScaling.isInlineBlock(sibling, getStyleSheet())) {
                                rowWidth += spans[UiScaling.childIndexOf(sibling)]
                                        + ((MarginView) sibling).getLeftMargin() + ((MarginView) sibling).getRightMargin();
                                if (rowWidth > targetSpan)
                                    break;
                                row.addElement(sibling);
                            }
                            int position = 0;
                            // The row is centred as a whole. In a row of 800, two blocks 150 wide
                            // without margins give rowWidth 300 and start 250, so the earlier
                            // block goes to 250 and this one to 400. If the start is not positive
                            // or the row does not fit, only this child is centred.
                            int start = (int) (targetSpan * 0.5 - rowWidth * 0.5);
                            if (start <= 0 || targetSpan <= start + rowWidth) {
                                offsets[index] = (int) ((targetSpan - spans[index]) * 0.5);
                            } else {
                                // The row vector holds this child first and the earlier siblings
                                // after it, so iterating from the end places them left to right in
                                // document order.
                                for (int rowPosition = row.size() - 1; rowPosition >= 0; rowPosition--) {
                                    View rowView = (View) row.elementAt(rowPosition);
                                    int rowIndex = UiScaling.childIndexOf(rowView);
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
                            // A centred block is centred in the row shifted by the left floats:
                            // row 800, left room 200 and span 300 give (800 + 200 − 300) / 2 =
                            // 350.
                            offsets[index] = (int) ((targetSpan + leftFloatWidth - spans[index]) * 0.5);
                        }
                    }
                }
                // A BoxContainer child prepares its own layout here, before its float data is used
                // for the children after it.
                if (view instanceof BoxContainer)
                    ((BoxContainer) view).prepareLayout();
                // Once an earlier nested box has reported floats, adjustChildForFloats moves this
                // child beside them. The child is then cut to the row if its minimum allows.
                if (floatsPresent) {
                    adjustChildForFloats(this, index, targetSpan, offsets, spans, view);
                    if (offsets[index] + spans[index] > targetSpan) {
                        if (targetSpan - offsets[index] >= minSpan)
                            spans[index] = targetSpan - offsets[index];
                    }
                }
                // The flag is set after this child's own adjustment, so a box's floats affect only
                // the children after it.
                if (view instanceof BoxContainer) {
                    if (((BoxContainer) view).containsFloats)
                        floatsPresent = true;
                }
                // A relatively positioned child is shifted by its relative offset after everything
                // else, so the shift does not change the room it took.
                if (view instanceof MarginView) {
                    if (((MarginView) view).isRelative())
                        offsets[index] += UiScaling.getRelativeOffset(view);
                    else
                        ((MarginView) view).isPositioned();
                }
                // A positive trailing margin is kept inside the row by shrinking the span: offset
                // 0, span 800 and a trailing margin of 20 in a row of 800 give span 780.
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
        // The arrays are kept by reference. When BoxView runs this pass, they are BoxView's own
        // arrays, so its allocations agree with getOffset, getSpan, getViewAtPoint and the float
        // helpers. cachedEnd records the row width after scaling.
        cachedSpans = spans;
        cachedOffsets = offsets;
        cachedEnd = targetSpan;
    }

  boolean layoutInvalidated = false;
  
  boolean floatsPositioned = false;
  
  /**
   * adjustChildForFloats does nothing unless this is true.
   */
  boolean wrapsAroundFloats;
  
  /**
   * adjustChildForFloats checks only the length of this array.
   */
  int[] floatOffsets = new int[0];
  
  /**
   * Runs adjustChildForFloats for each BoxContainer child, passing the child both as the view to
   * move and as the subject of the clear tests.
   */
  protected void adjustForFloats(int targetSpan, int[] offsets, int[] spans) {
    BoxContainer box = null;
    for (int index = 0; index < getViewCount(); index++) {
      if (getView(index) instanceof BoxContainer) {
        box = (BoxContainer)getView(index);
        adjustChildForFloats(this, index, targetSpan, offsets, spans, box);
      } 
    } 
  }
  
  /**
   * Moves the child at index beside the floats declared by earlier BoxContainer siblings. Their
   * left and right float rectangles are collected and shifted down by each sibling's vertical
   * offset, and the indent from an earlier pass is removed. The child is then indented or narrowed
   * for each float area that leaves at least its minimum width to the area's right and reaches
   * down to its top. Nothing happens for the first child or when wrapsAroundFloats is false.
   * Exceptions are printed, not passed on.
   */
  protected void adjustChildForFloats(View parent, int index, int targetSpan, int[] offsets, int[] spans, View child) {
    if (!this.wrapsAroundFloats)
      return; 
    if (index == 0)
      return; 
    try {
      Vector<Rectangle> leftAreas = new Vector<>();
      Vector<Rectangle> rightAreas = new Vector<>();
      parent.getViewCount();
      float minimumSpan = child.getMinimumSpan(View.X_AXIS);
      // collect the float areas of the preceding siblings, moved to their vertical position
      for (int i = 0; i < index; i++) {
        View sibling = parent.getView(i);
        if (sibling instanceof BoxContainer) {
          BoxContainer box = (BoxContainer)sibling;
          int offsetY = box.getVerticalOffset();
          for (int k = 0; k < box.leftFloats.size(); k++) {
            Rectangle area = (Rectangle)box.leftFloats.elementAt(k);
            Rectangle shifted = new Rectangle(area.x, area.y, area.width, area.height);
            shifted.y += offsetY;
            leftAreas.addElement(shifted);
          } 
          for (int k = 0; k < box.rightFloats.size(); k++) {
            Rectangle area = (Rectangle)box.rightFloats.elementAt(k);
            Rectangle shifted = new Rectangle(area.x, area.y, area.width, area.height);
            shifted.y += offsetY;
            rightAreas.addElement(shifted);
          } 
        } 
      } 
      // undo the adjustment of the previous layout pass
      if (child instanceof BoxContainer) {
        BoxContainer box = (BoxContainer)child;
        // Removing the earlier indent turns offset 150 with an indent of 100 into 50, or into 0
        // when the indent is at least the offset. The span grows back by 100, so repeated passes
        // do not indent twice.
        if (offsets[index] > box.appliedIndent) {
          offsets[index] -= box.appliedIndent;
        } else {
          offsets[index] = 0;
        } 
        spans[index] += box.appliedIndent;
        box.appliedIndent = 0;
        box.trimmedWidth = 0;
      } 
      for (int i = 0; i < leftAreas.size(); i++) {
        int childY = (child instanceof BoxContainer) ? ((BoxContainer)child).getVerticalOffset() : getOffset(View.Y_AXIS, index);
        Rectangle area = leftAreas.elementAt(i);
        // A float area ending at 200 in a row of 800 leaves 600. The child moves only when 600 is
        // at least its minimum width and the area's bottom is at or below the child's top.
        if (area.x + area.width < targetSpan) {
          float room = (targetSpan - (area.x + area.width));
          if (!(room < minimumSpan) && area.y + area.height >= childY)
            if (parent.getView(index - 1) instanceof BoxContainer) {
              if (!UiScaling.clearsLeft(getView(index), getStyleSheet()) && !UiScaling.clearsBoth(getView(index), getStyleSheet())) {
                // After a BoxContainer sibling, the child starts at that sibling's offset plus its
                // left float width: offset 0 and width 200 give 200. A span of 700 in a row of 800
                // is then cut to 600, with trimmedWidth 100 recorded. The indent is stored in
                // appliedIndent so that the next pass can undo it.
                int indent = (int)((BoxContainer)parent.getView(index - 1)).leftFloatWidth;
                if (child instanceof BoxContainer)
                  ((BoxContainer)child).appliedIndent = offsets[index - 1] + indent; 
                offsets[index] = offsets[index - 1] + indent;
                if (offsets[index] + spans[index] > targetSpan) {
                  if (child instanceof BoxContainer)
                    ((BoxContainer)child).trimmedWidth = spans[index] - (targetSpan - offsets[index]); 
                  spans[index] = targetSpan - offsets[index];
                } 
              } 
            } else if (!UiScaling.clearsLeft(getView(index), getStyleSheet()) && !UiScaling.clearsBoth(getView(index), getStyleSheet())) {
              // After any other sibling, the child takes that sibling's offset.
              offsets[index] = offsets[index - 1];
              if (offsets[index] + spans[index] > targetSpan)
                spans[index] = targetSpan - offsets[index]; 
            }  
        } 
      } 
      for (int i = 0; i < rightAreas.size(); i++) {
        int childY = (child instanceof BoxContainer) ? ((BoxContainer)child).getVerticalOffset() : getOffset(View.Y_AXIS, index);
        Rectangle area = rightAreas.elementAt(i);
        if (area.x + area.width < targetSpan) {
          float room = (targetSpan - (area.x + area.width));
          if (!(room < minimumSpan) && area.y + area.height >= childY)
            if (parent.getView(index - 1) instanceof BoxContainer) {
              if (!UiScaling.clearsRight(getView(index), getStyleSheet()) && !UiScaling.clearsBoth(getView(index), getStyleSheet())) {
                int floatWidth = (int)((BoxContainer)parent.getView(index - 1)).rightFloatWidth;
                // Right floats narrow the child. A right float width of 150 cuts a child at 0 with
                // span 800 in a row of 800 to 650. Without one, a child that ends past the
                // previous sibling is cut back to end where the sibling ends.
                if (floatWidth > 0 && offsets[index] + spans[index] > targetSpan - floatWidth) {
                  spans[index] = targetSpan - floatWidth - offsets[index];
                } else if (offsets[index] + spans[index] > offsets[index - 1] + spans[index - 1]) {
                  spans[index] -= offsets[index] + spans[index] - (offsets[index - 1] + spans[index - 1]);
                } 
              } 
            } else if (!UiScaling.clearsRight(getView(index), getStyleSheet()) && !UiScaling.clearsBoth(getView(index), getStyleSheet())) {
              // After a sibling that is not a box, the child takes that sibling's span.
              spans[index] = spans[index - 1];
            }  
        } 
      } 
      if (!(child instanceof BoxContainer))
        return; 
      // the result of this check is not used
      if (this.floatOffsets.length > index)
        UiScaling.getEditionName().startsWith(xorDecrypt("")); 
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  /**
   * Sums offsets[start] to offsets[end − 1], with a start of -1 counting as 0; when start equals
   * end, offsets[start] alone is used. The sum is returned when adding extra stays within limit,
   * and 0 otherwise. With entries 200 and 300, extra 300 and limit 800, it returns 500. With extra
   * 400, 900 exceeds 800, and it returns 0.
   */
  int floatStartOffset(int start, int end, int[] offsets, int[] spans, int extra, int limit) {
    if (start >= offsets.length)
      return 0; 
    if (start == -1)
      start = 0; 
    int offset = 0;
    int upperBound = end;
    for (int i = start; i < upperBound && i <= offsets.length && i <= spans.length; i++)
      offset += offsets[i]; 
    if (start == upperBound)
      offset = offsets[start]; 
    if (offset + extra == limit)
      return offset; 
    if (offset + extra > limit)
      return 0; 
    return offset;
  }
  
  public int getResizeWeight(int axis) {
    return super.getResizeWeight(axis);
  }
  
  public float getAlignment(int axis) {
    return super.getAlignment(axis);
  }
  
  /**
   * Returns the bottom edge of the last counted child plus the top and bottom insets, or the
   * specified height when that is larger. Floated DIV children that do not clear are skipped. With
   * the last counted child at offset 300 with span 50 and insets of 10 each, the result is 370. A
   * cached height of 500 returns 500.
   */
  int preferredSpan(int start, int end, int[] offsets, int[] spans) {
    if (start >= offsets.length)
      return 0; 
    if (end > offsets.length)
      return 0; 
    if (start == -1)
      start = 0; 
    int span = 0;
    for (int i = start; i < end && i <= offsets.length && i <= spans.length; i++) {
      View view = getView(i);
      if (UiScaling.isTag(view.getElement(), HTML.Tag.DIV)) {
        AttributeSet attributeSet = view.getAttributes();
        // floated divs only count when they also clear
        if ((UiScaling.hasFloatLeft(attributeSet, getStyleSheet()) || UiScaling.hasFloatRight(attributeSet, getStyleSheet()))
            && !UiScaling.hasClearBoth(attributeSet, getStyleSheet())
            && !UiScaling.hasClearLeft(attributeSet, getStyleSheet())
            && !UiScaling.hasClearRight(attributeSet, getStyleSheet()))
          continue; 
      } 
      // The value is overwritten, not maximised, so the last counted child decides even when an
      // earlier one reaches further.
      span = offsets[i] + spans[i];
    } 
    span = span + getBottomInset() + getTopInset();
    float height = getCachedHeight();
    if (height != -1.0F && height > span)
      return (int)height; 
    return span;
  }
  
  /**
   * Estimates the height of the children with their margins. In-flow children add their offset
   * and, where two MarginView children meet, the larger of the bottom margin above and the top
   * margin below. The running value is raised to a child's far edge when that lies further. Floats
   * count only when their far edge plus both margins passes the running value. Positioned children
   * are skipped except inside the named element. The print insets are added, and for the named
   * element its own vertical margins too. A larger specified height wins.
   */
  int calculateSpanWithMargins(int start, int end, int[] offsets, int[] spans) {
    if (start >= offsets.length)
      return 0; 
    if (end > offsets.length)
      return 0; 
    if (start == -1)
      start = 0; 
    int span = 0;
    for (int i = start; i < end; i++) {
      View view = getView(i);
      if (i >= offsets.length || i >= spans.length)
        break; 
      if (!view.isVisible())
        continue; 
      if (!UiScaling.isFloatLeft(view, getStyleSheet()) && !UiScaling.isFloatRight(view, getStyleSheet())) {
        if (view instanceof MarginView && ((MarginView)view).isPositioned() && !getElement().getName().equals(xorDecrypt("")))
          continue; 
        span += offsets[i];
        if (view instanceof MarginView) {
          if (i == 0)
            span += ((MarginView)view).getTopMargin(); 
          // adjoining margins collapse to the larger one
          if (i > 0 && getView(i - 1) instanceof MarginView) {
            // A bottom margin of 20 above and a top margin of 12 add 20; with 12 above and 20
            // below, they also add 20.
            int previousBottom = ((MarginView)getView(i - 1)).getBottomMargin();
            int top = ((MarginView)view).getTopMargin();
            if (previousBottom > top) {
              span += previousBottom;
            } else {
              span += top;
            } 
          } 
          if (i == end - 1)
            span += ((MarginView)view).getBottomMargin(); 
        } 
        if (offsets[i] + spans[i] > span)
          span = offsets[i] + spans[i]; 
        continue;
      } 
      if (offsets[i] + spans[i] > span) {
        if (view instanceof MarginView && ((MarginView)view).isPositioned() && !getElement().getName().equals(xorDecrypt("")))
          continue; 
        span = offsets[i] + spans[i];
        if (view instanceof MarginView)
          span = span + ((MarginView)view).getTopMargin() + ((MarginView)view).getBottomMargin(); 
      } 
    } 
    // The print insets include page margins for the page element, so the total then covers the
    // page margins as well.
    int total = span + getPrintBottomInset() + getPrintTopInset();
    if (getElement().getName().equals(xorDecrypt("")))
      total = total + getBottomMargin() + getTopMargin(); 
    float height = getCachedHeight() + getPrintBottomInset() + getPrintTopInset();
    if (height != -1.0F && height > total)
      return (int)height; 
    return total;
  }

	int cachedTrailingInset = 0;
	int cachedLeadingInset = 0;

	/** Returns the specified span, or else the far edge of the last in-flow child along the y axis. */
	float preferredSpanOfChildren() {
		float width = getCachedHeight();
		if (width != -1.0F) {
			return width;
		}
		width = 0.0F;

		int n = getViewCount();
		for (int i = 0; i < n; i++) {
			View view = getView(i);
			if (UiScaling.matchesStyleRule(view, getStyleSheet())) {

			} else if (UiScaling.isPositioned(view, getStyleSheet())){

			} else {
				// The value is overwritten for each counted child, so the result is the bottom
				// edge of the last child that is neither rule-matched nor positioned. A last such
				// child at 200 with span 40 gives 240.
				width = getSpan(Y_AXIS, i) + getOffset(Y_AXIS, i);
			}
		}
		return width;
	}

	/**
	 * Returns the furthest far edge of the children plus the print insets, or the specified height
	 * plus insets when that is larger. A child that is out of flow counts only inside the named
	 * element. With offsets 0 and 100, spans 100 and 50 and insets of 4 each, the result is 150 +
	 * 8 = 158.
	 */
	int computeTotalSpan(int start, int end, int o[], int s[]) {
		if (start >= o.length) {return 0;}
		if (end > o.length) {return 0;}
		if (start == -1) {
			start = 0;
		}
		int maxEnd = 0;
		for (int i = start; i < end; i++) {
			View v = getView(i);
			if (i > o.length) {break;}
			if (i > s.length) {break;}
			int newEnd = o[i] + s[i];
			if (newEnd > maxEnd) {
				if (v instanceof MarginView && ((MarginView)v).isOutOfFlow()) {
					if (getElement().getName().equals(xorDecrypt(""))) {
						maxEnd = newEnd;
					}
				} else {
					maxEnd = newEnd;
				}
				if (v instanceof ExpandableBaseView) {
				}
				if (v instanceof BoxContainer) {
				}
			}
		}
		int span = maxEnd + getPrintTopInset() + getPrintBottomInset();
		// an explicitly specified span wins when it is larger
		float pspan = getCachedHeight() + getPrintTopInset()
				+ getPrintBottomInset();
		if (pspan != -1.0f) {
			if (pspan > span) {
				return (int)pspan;
			}
		}
		return span;
	}

	/**
	 * Largest entry of o from start (-1 counts as 0) up to end. It returns 0 when the range is
	 * empty or holds no positive entry.
	 */
	int maxValueIn(int start, int end, int o[]) {
		int maxVal = 0;
		if (start == -1) {
			start = 0;
		}
		for (int i = start; i < end; i++) {
			if (o[i] > maxVal) {
				maxVal = o[i];
			}
		}
		return maxVal;
	}

	/**
	 * Largest offset plus span in the range, starting from the given maxEnd. A seed of 0 with (10,
	 * 40) and (60, 20) gives 80. A seed above every edge is returned unchanged.
	 */
	int maxSumIn(int start, int end, int o[], int s[], int maxEnd) {
		if (start == -1) {
			start = 0;
		}
		for (int i = start; i < end; i++) {
			int newEnd = o[i] + s[i];
			if (newEnd > maxEnd) {
				maxEnd = o[i] + s[i];
			}
		}
		return maxEnd;
	}

	/**
	 * Pushes the child at end to the right past each earlier child it overlaps, narrowing its span
	 * by the same amount, and returns 0 when this succeeds. It gives up and returns the child's
	 * top when the child would become narrower than the blocker's minimum width or already passes
	 * cachedEnd. Changes made before giving up remain.
	 */
	int placeFloat(int start, int end) {
		Rectangle a = new Rectangle(cachedOffsets[end], cellY[end],
				cachedSpans[end], cellHeight[end]);
		for (int n = start; n < end; n++) {
			View v = getView(n);
			int newOffset = cachedOffsets[n];
			int adjustSpan = cellY[n];
			int newEnd = cachedSpans[n];
			int adjustIn = cellHeight[n];

			// When UiScaling reports a wrapped first or second grandchild, that nested view's
			// preferred size stands for the blocker's width and height instead of its cached
			// spans.
			if (UiScaling.hasWrappedFirstChild(v) == true) {
				newEnd = (int) v.getView(0).getView(0).getPreferredSpan(X_AXIS);
				adjustIn = (int) v.getView(0).getView(0).getPreferredSpan(Y_AXIS);
			} else if (UiScaling.hasWrappedSecondChild(v)) {

				newEnd = (int) v.getView(0).getView(1).getPreferredSpan(X_AXIS);
				adjustIn = (int) v.getView(0).getView(1).getPreferredSpan(Y_AXIS);
			}
			Rectangle r = new Rectangle(newOffset, adjustSpan, newEnd, adjustIn);
			if (r.intersects(a)) {
				// give up when the shifted view would become too narrow
				if (cachedSpans[end] - r.width < v.getMinimumSpan(X_AXIS)) {
					// With the child 300 wide, a blocker 200 wide and a minimum of 150, 300 − 200
					// = 100 is too narrow, so the child's top is returned.
					return cellY[end];
				}
				// The r.width terms cancel, so this tests whether the child's current right edge
				// already lies past cachedEnd.
				if (cachedOffsets[end] + r.width + cachedSpans[end] -
						r.width > cachedEnd) {
					return cellY[end];
				}
				// A child at 0 with span 500 and a blocker 200 wide moves to 200 with span 300.
				cachedOffsets[end] =
						cachedOffsets[end] + r.width;
				cachedSpans[end] =
						cachedSpans[end] - r.width;
			}
		}

		return 0;
	}

	/**
	 * Returns a y at or below currentY that clears every earlier in-flow child whose rectangle
	 * overlaps the child at end by more than 10 pixels horizontally. The rectangle of the child at
	 * end is placed at the starting currentY and stays there during the scan. Rectangles of zero
	 * width or height are skipped.
	 */
	int layoutFloatsBelow(int start, int end, int o[], int s[], int currentY) {
		if (start == -1) start = 0;
		floatBounds.x = cachedOffsets[end];
		floatBounds.y = currentY;
		floatBounds.width = cachedSpans[end];
		floatBounds.height = cellHeight[end];
		for (int i = start; i < end; i++) {
			// out-of-flow views are skipped
			if (getView(i) instanceof MarginView) {
				if (((MarginView)getView(i)).isOutOfFlow()) {
					continue;
				}
			}
			cellBounds.x = cachedOffsets[i];
			cellBounds.y = cellY[i];
			cellBounds.width = cachedSpans[i];
			cellBounds.height = cellHeight[i];
			if (cellBounds.height == 0) {
				continue;
			}
			if (cellBounds.width == 0) {
				continue;
			}
			if (floatBounds.width == 0) {
				continue;
			}
			if (floatBounds.height == 0) {
				continue;
			}
			Rectangle r = cellBounds.intersection(floatBounds);
			// A child at end at x 0 with width 200 and an earlier child at x 150 with width 300
			// that ends at y 120 overlap by 50 pixels, provided they also overlap vertically.
			// currentY then becomes 120, unless it is already lower.
			if (r.width > 10) {
				if (cellBounds.y + cellBounds.height >= currentY) {
					currentY = cellBounds.y + cellBounds.height;
				}
			}
		}
		return currentY;
	}

	/**
	 * Finds the y at which the child at end clears the earlier children. The scan runs backwards,
	 * and each child is grown by its bottom margin plus the top margin of the child at end. A
	 * child the rectangle does not meet sets the result to that child's top, and the scan
	 * continues. The first child it meets whose bottom is not above the result sets the result to
	 * that bottom and ends the scan. Each child that reaches the margin step, and the child at
	 * end, are cast to MarginView.
	 */
	int findFloatClearance(int end, int o[], int s[]) {
		if (end == 0) {
			// The first child returns s[0]. layoutMajorAxis passes its offsets as s, so that is
			// the first child's own offset.
			return s[0];
		}
		int clear = 0;
		floatBounds.x = cachedOffsets[end];
		// The child at end is tested as if placed at y 0. An earlier child at y 0 with height 40
		// and margins totalling 10 meets it, so the result is 50.
		floatBounds.y = clear;
		floatBounds.width = cachedSpans[end];
		floatBounds.height = cellHeight[end];
		for (int prevFloat = end - 1; prevFloat >= 0; prevFloat--) {
			if (prevFloat == end) {
				break;
			}
			if (getView(prevFloat) instanceof MarginView) {
				if (((MarginView)getView(prevFloat)).isOutOfFlow()) {
					continue;
				}
			}
			cellBounds.x = cachedOffsets[prevFloat];
			cellBounds.y = cellY[prevFloat];
			cellBounds.width = cachedSpans[prevFloat];
			cellBounds.height = cellHeight[prevFloat] +
					((MarginView)getView(prevFloat)).getBottomMargin() + ((MarginView)getView(end)).getTopMargin();
			if (cellBounds.height == 0) {
				continue;
			}
			if (cellBounds.width == 0) {
				continue;
			}
			if (floatBounds.width == 0) {
				continue;
			}
			if (floatBounds.height == 0) {
				continue;
			}
			Rectangle r = cellBounds.intersection(floatBounds);
			if (r.isEmpty()) {
				clear = cellBounds.y;
				continue;
			}
			if (cellBounds.y + cellBounds.height < clear) {
				continue;
			}
			clear = cellBounds.y + cellBounds.height;
			floatBounds.y = clear;
			break;
		}
		return clear;
	}

	/**
	 * Moves currentY below every listed view that overlaps
	 * the view at index end, margins included.
	 */
	int flowFloatsBelow(Vector floatsBelowList, int end, int o[],
	int s[], int currentY) {
		// The rectangle of the child at end is placed at currentY and moves down with it. Later
		// list entries are tested against the new position, so the list order matters.
		floatBounds.x = cachedOffsets[end];
		floatBounds.y = currentY;
		floatBounds.width = cachedSpans[end];
		floatBounds.height = cellHeight[end];

		for (int i = 0; i < floatsBelowList.size(); i++) {
			int mView = (Integer)floatsBelowList.elementAt(i);
			if (mView == end) {
				continue;
			}
			if (getView(mView) instanceof MarginView) {
				// Fixed and absolute out-of-flow children are skipped. Every other child in the
				// list must be a MarginView, as must the child at end, because of the margin casts
				// below.
				if (((MarginView)getView(mView)).isOutOfFlow() &&
						(UiScaling.isFixedPosition(getView(mView)) ||
						UiScaling.isAbsolutePosition(getView(mView)))) {
					continue;
				}
			}
			cellBounds.x = cachedOffsets[mView];
			cellBounds.y = cellY[mView];
			cellBounds.width = cachedSpans[mView];
			cellBounds.height = cellHeight[mView] +
					((MarginView)getView(mView)).getBottomMargin() + ((MarginView)getView(end)).getTopMargin();
			if (cellBounds.height == 0) {
				continue;
			}
			if (cellBounds.width == 0) {
				continue;
			}
			if (floatBounds.width == 0) {
				continue;
			}
			if (floatBounds.height == 0) {
				continue;
			}
			Rectangle r = cellBounds.intersection(floatBounds);
			// With currentY 100 and a listed float at y 80 with height 60 and no margins, the two
			// overlap, so currentY becomes 140.
			if (!r.isEmpty()) {
				if (cellBounds.y + cellBounds.height >= currentY) {
					currentY = cellBounds.y + cellBounds.height;
					floatBounds.y = currentY;
				}
			}
		}
		return currentY;
	}

	/**
	 * For each listed child that overlaps the child at end, narrows the child at end. With
	 * clipLeft, it starts at the listed child's right edge and loses the same amount of span;
	 * otherwise it loses the listed child's width. currentY is returned unchanged.
	 */
	int clipFloatsHorizontally(Vector floatsList, int end, int o[],
	int s[], int currentY, boolean clipLeft) {

		floatBounds.x = cachedOffsets[end];
		floatBounds.y = currentY;
		floatBounds.width = cachedSpans[end];
		floatBounds.height = cellHeight[end];

		for (int i = 0; i < floatsList.size(); i++) {
			int mView = (Integer)floatsList.elementAt(i);
			if (mView == end) {
				continue;
			}
			if (getView(mView) instanceof MarginView) {
				if (((MarginView)getView(mView)).isOutOfFlow() &&
						(UiScaling.isFixedPosition(getView(mView)) ||
						UiScaling.isAbsolutePosition(getView(mView)))) {
					continue;
				}
			}
			cellBounds.x = cachedOffsets[mView];
			cellBounds.y = cellY[mView];
			cellBounds.width = cachedSpans[mView];
			cellBounds.height = cellHeight[mView];
			if (cellBounds.height == 0) {
				continue;
			}
			if (cellBounds.width == 0) {
				continue;
			}
			if (floatBounds.width == 0) {
				continue;
			}
			if (floatBounds.height == 0) {
				continue;
			}
			Rectangle r = cellBounds.intersection(floatBounds);
			if (!r.isEmpty()) {
				if (clipLeft) {
					// A child at 0 with span 500 and a listed child at 0 with width 150 give span
					// 500 − 150 = 350 and offset 150.
					cachedSpans[end] = cachedSpans[end] -
							((cellBounds.x + cellBounds.width) -
							cachedOffsets[end]);
							cachedOffsets[end] = cellBounds.x + cellBounds.width;
				}
				else {
					cachedSpans[end] = cachedSpans[end] - cellBounds.width;
				}
			}
		}
		return currentY;
	}

	/**
	 * Largest top position plus height among absolutely positioned, out-of-flow MarginView
	 * children; 0 when there is none.
	 */
	int maxFloatExtent() {
		int clear = 0;
		for (int i = 0; i < getViewCount(); i++) {
			View v = getView(i);
			if (v instanceof MarginView) {
				if (((MarginView)v).isOutOfFlow()) {
					if (UiScaling.isAbsolutePosition(v)) {
						if (((MarginView)v).getPositionTop() +
								getSpan(Y_AXIS, i) > clear) {
									clear = ((MarginView)v).getPositionTop() +
											getSpan(Y_AXIS, i);
								}
					}
				}
			}
		}
		return clear;
	}

	/**
	 * Stores the child's preferred span along axis, and the given offset, at position i.
	 */
	protected void storeChildSpan(int fromView, int axis, int o[], int s[], int i, View v, int offs) {

		s[i] = (int) v.getPreferredSpan(axis);
		o[i] = offs;

	}

    int marginTop = 0;
    /**
     * Bottom margin cached by getMarginBottom; valid while marginsCached is true.
     */
    int marginBottom = 0;
    int marginLeft = 0;
    int printTopInset = 0;
    int printBottomInset = 0;
    boolean relative;
    boolean positioned;
    boolean resized = false;
    int defaultWidth = 0;
    int defaultHeight = 0;
    /**
     * When set, layout runs layoutMajorAxis again after the horizontal pass. setSize sets it;
     * layoutMajorAxis and layout clear it.
     */
    boolean keepFlag = false;
    /**
     * Bottom of the content after layoutMajorAxis: the lowest child edge plus that child's bottom
     * margin, plus the print insets.
     */
    float contentHeight = 0.0F;
    /**
     * Largest raw y reached by a float row in layoutMajorAxis. It is lowered when a child shares a
     * right float's row.
     */
    int lineHeight = 0;
    /**
     * When set, layout runs layoutMinorAxis. setSize and each layoutMajorAxis pass set it, and
     * layout clears it after the horizontal pass.
     */
    boolean fitFlag = false;
    boolean flowing = false;

    /**
     * Computes the vertical offset and span of each child. Each child starts at the bottom of the
     * one before, with collapsed margins. From the first float on, startNew switches to
     * float-aware placement, which uses the horizontal results of layoutMinorAxis and the helpers
     * flowFloatsBelow and findFloatClearance. Relative offsets are applied and contentHeight is
     * tracked. For the two named elements, the whole content is then shifted by its vertical
     * alignment. The arrays end up in cellY and cellHeight.
     */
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
            if (UiScaling.isHidden(v)) {
                offsets[i] = spans[i] = 0;
                continue;
            }

            View previous = UiScaling.getPreviousSibling(v);
            boolean prevLeft = false;
            boolean prevRight = false;
            int prevIdx = 0;
            // Each child starts with its preferred height, at the bottom edge of the last placed
            // child.
            spans[i] = (int) v.getPreferredSpan(axis);
            offsets[i] = lastEnd;

            boolean toLeft = UiScaling.isFloatLeft(v, getStyleSheet());
            boolean toRight = UiScaling.isFloatRight(v, getStyleSheet());
            boolean breakBefore = UiScaling.isInlineBlock(v, getStyleSheet());
            if (toLeft || toRight) {
                startNew = true;
            }

            if (v instanceof FullWidthView) {
                // Stretch the component over the visible height of the editor
                offsets[i] = 0;
                spans[i] = targetSpan;
                Container container = getContainer();
                if (container == null) {
                    return;
                }
                JComponent component = (JComponent) getContainer();
                // When the target height already reaches the visible height, the target is kept.
                if (spans[i] >= component.getVisibleRect().height) {
                    return;
                }
                // The method returns here, so children after a FullWidthView are not placed in
                // this pass and the arrays are not stored. The height is the visible height less
                // the component insets, this view's top margin and the print insets. 600 visible,
                // no component insets, a margin of 10 and print insets of 5 and 5 give 600 − 10 −
                // 5 − 5 − 5 = 575.
                spans[i] = component.getVisibleRect().height - component.getInsets().top
                        - component.getInsets().bottom - getMarginTop() - getPrintBottomInset()
                        - getPrintTopInset() - getPrintBottomInset();
                return;
            }

            if (UiScaling.matchesStyleRule(v, getStyleSheet())) {
                offsets[i] = spans[i] = 0;
                continue;
            }

            if (v instanceof MarginView) {
                // A positioned child takes its top position plus its top margin and is skipped
                // otherwise. lastEnd is not advanced, so the next child starts where it would have
                // started without it.
                if (((MarginView) v).isPositioned()) {
                    if (UiScaling.hasTopPosition(v)) {
                        offsets[i] = ((MarginView) v).getOffsetTop() + ((MarginView) v).getMarginTop();
                    }
                    continue;
                }
            }

            // A BODY child starts at its own top margin.
            if (UiScaling.isTag(v.getElement(), HTML.Tag.BODY) && v instanceof AlignedBlockView) {
                offsets[i] = ((AlignedBlockView) v).getMarginTop();
            }

            v.getAttributes();
            v.getElement().getAttributes();

            if (startNew) {
                if (previous != null) {
                    prevLeft = UiScaling.isFloatLeft(previous, getStyleSheet());
                    prevRight = UiScaling.isFloatRight(previous, getStyleSheet());
                    prevIdx = UiScaling.childIndexOf(previous);
                }

                // Next to a previous right float, a child shares the float's top when, in the
                // horizontal layout, it lies left of the float and both fit in a row of cachedEnd.
                // Widths of 300 and 200 fit in 800.
                if (i > 0 && previous != null) {
                    if (prevRight) {
                        if (cachedOffsets[i] + cachedSpans[i] <= cachedOffsets[prevIdx]
                                && cachedSpans[i] + cachedSpans[prevIdx] <= cachedEnd) {
                            offsets[i] = offsets[prevIdx];
                            lineHeight -= spans[prevIdx];
                        }
                    } else if (prevLeft) {
                        // Next to a previous left float, the child shares the float's top when
                        // three conditions hold: the float does not clear both sides, the child
                        // starts at or right of the float's right edge, and both fit in the row.
                        if (!UiScaling.hasClearBoth(previous.getAttributes(), getStyleSheet())
                                && cachedOffsets[i] >= cachedOffsets[prevIdx] + cachedSpans[prevIdx]
                                && cachedSpans[i] + cachedSpans[prevIdx] <= cachedEnd) {
                            offsets[i] = offsets[prevIdx];
                        }
                    } else {
                        // After a child that is not a float, a preceding float taller than the
                        // space between them places the child at the previous sibling's bottom,
                        // unless the child clears.
                        View floatSibling = UiScaling.getPrecedingFloat(v);
                        if (floatSibling != null) {
                            int siblingIdx = UiScaling.childIndexOf(floatSibling);
                            boolean siblingWider = floatSibling.getPreferredSpan(Y_AXIS) > UiScaling.spanBetween(i, siblingIdx, this);
                            if (siblingWider) {
                                boolean needsSeparateRow = UiScaling.clearsLeft(v, getStyleSheet())
                                        || UiScaling.clearsRight(v, getStyleSheet());
                                if (!needsSeparateRow) {
                                    offsets[i] = offsets[prevIdx] + spans[prevIdx];
                                }
                            }
                        }
                    }
                }
            }

            // cellY and cellHeight point to the working arrays before the float helpers run,
            // because those helpers read positions through cellY and cellHeight.
            cellHeight = spans;
            cellY = offsets;
            int rawEnd = offsets[i];

            if (startNew && i > 0) {
                if (toRight) {
                    // A right float moves below any left float it overlaps.
                    offsets[i] = flowFloatsBelow(leftFloats, i, spans, offsets, offsets[i]);
                    cellY[i] = offsets[i];
                } else if (toLeft) {
                    // A left float that follows an inline block of the named element, with room
                    // for both on the row, continues below the last row inside that block. The
                    // block must be a BoxContainer.
                    if (breakBefore && previous != null
                            && previous.getElement().getName().equals(xorDecrypt(""))
                            && cachedSpans[prevIdx] + cachedSpans[i] < cachedEnd
                            && previous.getViewCount() > 0) {
                        // Continue below the last row of the previous float
                        int c = previous.getViewCount();
                        ((BoxContainer) previous).getOffset(Y_AXIS, c - 1);
                        int spanForPrev = ((BoxContainer) previous).getSpan(Y_AXIS, c - 1);
                        offsets[i] = offsets[prevIdx] + spanForPrev;
                    } else {
                        // Any other left float moves below the right floats it overlaps. Its top
                        // margin is added when the previous sibling is not a float.
                        offsets[i] = flowFloatsBelow(rightFloats, i, spans, offsets, offsets[i]);
                        if (!prevLeft && !prevRight) {
                            offsets[i] += ((MarginView) v).getMarginTop();
                        } else if (previous == null) {
                            offsets[i] += ((MarginView) v).getMarginTop();
                        }
                    }
                    cellY[i] = offsets[i];
                } else {
                    if (v instanceof MarginView) ((MarginView) v).getMarginTop();
                    // A child that clears both sides moves below both float lists. Otherwise the
                    // float attribute tests choose which list applies.
                    if (UiScaling.hasClearBoth(v.getAttributes(), getStyleSheet())) {
                        offsets[i] = flowFloatsBelow(leftFloats, i, spans, offsets, offsets[i]);
                        offsets[i] = flowFloatsBelow(rightFloats, i, spans, offsets, offsets[i]);
                    } else if (UiScaling.hasFloatRight(v.getAttributes(), getStyleSheet())) {
                        offsets[i] = flowFloatsBelow(leftFloats, i, spans, offsets, offsets[i]);
                    } else if (UiScaling.hasFloatLeft(v.getAttributes(), getStyleSheet())) {
                        offsets[i] = flowFloatsBelow(rightFloats, i, spans, offsets, offsets[i]);
                    } else {
                        View used = UiScaling.childAt(i, this);
                        if (used != null && used.isVisible()) {
                            int usedIndex = UiScaling.childIndexOf(used);
                            // Equal margins count once. With a bottom margin of 20 and a top
                            // margin of 10, the larger, 20, separates the children. A negative top
                            // margin with no bottom margin pulls the child up, as does a negative
                            // bottom margin with no top margin.
                            float bottomAbove = 0.0F;
                            float topMargin = 0.0F;
                            if (used instanceof MarginView) {
                                bottomAbove = ((MarginView) used).getMarginBottom();
                            }
                            if (v instanceof MarginView) {
                                topMargin = ((MarginView) v).getMarginTop();
                            }
                            // Collapse the bottom margin above with the top margin of this view
                            if (topMargin == bottomAbove) {
                                rawEnd = offsets[usedIndex] + spans[usedIndex] + (int) bottomAbove;
                            } else if (bottomAbove == 0.0F && topMargin < 0.0F) {
                                rawEnd = offsets[usedIndex] + spans[usedIndex] + (int) topMargin;
                            } else if (bottomAbove < 0.0F && topMargin == 0.0F) {
                                rawEnd = offsets[usedIndex] + spans[usedIndex] + (int) bottomAbove;
                            } else if (bottomAbove >= 0.0F && topMargin >= 0.0F) {
                                rawEnd = offsets[usedIndex] + spans[usedIndex] + (int) (bottomAbove > topMargin ? bottomAbove : topMargin);
                            }
                            offsets[i] = rawEnd;
                            offsets[i] = flowFloatsBelow(leftFloats, i, spans, offsets, offsets[i]);
                            offsets[i] = flowFloatsBelow(rightFloats, i, spans, offsets, offsets[i]);
                        } else {
                            float topMargin = v instanceof MarginView ? ((MarginView) v).getMarginTop() : 0.0F;
                            // With no usable previous child, the top comes from findFloatClearance
                            // plus the child's top margin.
                            offsets[i] = findFloatClearance(i, spans, offsets);
                            offsets[i] = (int) (offsets[i] + topMargin);
                        }
                    }
                }
                cellHeight = spans;
                cellY = offsets;
                // lineHeight keeps the largest raw position met in float mode.
                if (rawEnd > lineHeight) {
                    lineHeight = rawEnd;
                }
            } else if (i > 0) {
                // Outside float mode the same margin collapse applies, and the child then moves
                // below any floats it overlaps.
                View used = UiScaling.childAt(i, this);
                if (used != null && used.isVisible()) {
                    int usedIndex = UiScaling.childIndexOf(used);
                    float bottomAbove = 0.0F;
                    float topMargin = 0.0F;
                    if (used instanceof MarginView) {
                        bottomAbove = ((MarginView) used).getMarginBottom();
                    }
                    if (v instanceof MarginView) {
                        topMargin = ((MarginView) v).getMarginTop();
                    }
                    // Collapse the bottom margin above with the top margin of this view
                    if (topMargin == bottomAbove) {
                        rawEnd = offsets[usedIndex] + spans[usedIndex] + (int) bottomAbove;
                    } else if (bottomAbove == 0.0F && topMargin < 0.0F) {
                        rawEnd = offsets[usedIndex] + spans[usedIndex] + (int) topMargin;
                    } else if (bottomAbove < 0.0F && topMargin == 0.0F) {
                        rawEnd = offsets[usedIndex] + spans[usedIndex] + (int) bottomAbove;
                    } else if (bottomAbove >= 0.0F && topMargin >= 0.0F) {
                        rawEnd = offsets[usedIndex] + spans[usedIndex] + (int) (bottomAbove > topMargin ? bottomAbove : topMargin);
                    }
                    offsets[i] = rawEnd;
                    offsets[i] = flowFloatsBelow(leftFloats, i, spans, offsets, offsets[i]);
                    offsets[i] = flowFloatsBelow(rightFloats, i, spans, offsets, offsets[i]);
                } else if (v instanceof MarginView) {
                    int topMargin = ((MarginView) v).getMarginTop();
                    // Without a usable previous child, only the top margin is added to the
                    // starting position.
                    offsets[i] = (int) ((float) offsets[i] + topMargin);
                }
            } else {
                // The first child starts at its top margin.
                offsets[i] += v instanceof MarginView ? ((MarginView) v).getMarginTop() : 0;
            }

            cellHeight = spans;
            cellY = offsets;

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
                        if (getView(i) instanceof ExpandableBaseView) {
                            topGap = ((ExpandableBaseView) getView(i)).getMarginTop();
                        } else if (getView(i) instanceof BoxContainer) {
                            topGap = ((BoxContainer) getView(i)).getMarginTop();
                        }
                        offsets[i] += topGap;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            // The previous sibling's relative top shift is taken back and this child's own shift
            // is applied, so a shift moves only its own view. A previous shift of 10 brings this
            // child's start 10 back up to the unshifted flow.
            if (previous instanceof MarginView) {
                if (((MarginView) previous).isRelative()) {
                    offsets[i] -= UiScaling.getRelativeTop(previous);
                }
            }
            if (v instanceof MarginView) {
                if (((MarginView) v).isRelative()) {
                    offsets[i] += UiScaling.getRelativeTop(v);
                }
            }

            // The next child starts at this child's bottom edge.
            lastEnd = offsets[i] + spans[i];
            // contentHeight follows the lowest bottom edge and adds that child's bottom margin.
            if (offsets[i] + spans[i] > contentHeight) {
                contentHeight = offsets[i] + spans[i];
                if (v instanceof MarginView) {
                    contentHeight += (float) ((MarginView) v).getMarginBottom();
                }
            }

            // lineSpanSum is the furthest bottom edge; the vertical alignment below uses it as the
            // content height.
            lineSpanSum = Math.max(lineSpanSum, offsets[i] + spans[i]);
        }

        contentHeight += (float) (getPrintBottomInset() + getPrintTopInset());

        String name = getElement().getName();
        // Vertical alignment applies only to the two named elements; for any other element the
        // pass ends here.
        if (!name.equals(xorDecrypt("")) && !name.equals(xorDecrypt(""))) {
            cellHeight = spans;
            cellY = offsets;
            floatsDirty = true;
            return;
        }

        // Vertical alignment of the content inside the available span
        float used = lineSpanSum;
        float shift = 0.0F;
        // Without a valign value, or with the first expected value, the content is centred: a
        // target of 600 and content of 400 give a shift of 100. The second value gives a shift of
        // 200, and the third gives 0.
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
            if (vAlign == null || vAlign.equals(xorDecrypt("")))
                shift = (targetSpan - used) / 2.0F;
            else if (vAlign.equals(xorDecrypt("")))
                shift = targetSpan - used;
            else if (vAlign.equals(xorDecrypt("")))
                shift = 0.0F;
        }

        // When the shift is not positive, the children keep their positions.
        if (shift <= 0.0F) {
            cellHeight = spans;
            cellY = offsets;
            floatsDirty = true;
            return;
        }

        for (int i = 0; i < getViewCount(); i++) {
            // A child is shifted only when its new bottom stays within the target height.
            if (offsets[i] + spans[i] + shift < targetSpan)
                offsets[i] = (int) (offsets[i] + shift);
        }
        cellHeight = spans;
        cellY = offsets;
        floatsDirty = true;
    }

/**
 * Block view that resolves its width and height from HTML and CSS attributes,
 * including font-relative and percentage values.
 */
	boolean cachedHeightSet = false;
	boolean parallelFilled;
	boolean sizeInvalidated = false;
	/**
	 * Set when a size was resolved relative to a font size.
	 */
	boolean blockFlag = false;
	int maxChildSpan = 0;

    /**
     * Resolves the element's height in pixels, or -1. A CSS HEIGHT value that
     * UiScaling.parseLength understands wins. Otherwise the height text is looked up in the
     * element attributes, then the view attributes, then as CssAttributeValue.height in both, and
     * it must be defined in one of the checked places. The text is then resolved as a multiple of
     * this view's font size, as a multiple of the root view's font size, or as a percentage of the
     * parent's height.
     */
    public float resolveHeight() {
    	
    	float surr = -1f;
		
		if (UiScaling.getCssAttribute(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT) != null) {
			surr = UiScaling.parseLength(
					UiScaling.getCssAttribute(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT).toString());
			if (surr != -1)
				return surr;
		}
    	
    	AttributeSet viewStyles = this.getElement().getAttributes();
       	String value = (String) viewStyles.getAttribute(xorDecrypt(""));
    	AttributeSet elementStyles = this.getAttributes();
		
		// the HTML marker is taken before the CSS marker
		if (value == null) {
			value = (String) elementStyles.getAttribute(xorDecrypt(""));
		}
    	if (value == null) {
           	value = (String) viewStyles.getAttribute(CssAttributeValue.height);
    	}
    	if (value == null) {
           	value = (String) elementStyles.getAttribute(CssAttributeValue.height);
    	}
		// When none of the checked definitions is present, -1 is returned.
		if (!((value != null && viewStyles.isDefined(xorDecrypt("")))
				|| elementStyles.isDefined(CssAttributeValue.height)
				|| viewStyles.isDefined(CssAttributeValue.height))) {
			return surr;
		}
		
		// size relative to the font of this view
    	if (value != null && value.indexOf(xorDecrypt("")) != -1 && value.indexOf(xorDecrypt("")) == -1) {
    		// A factor of 1.5 with a 12-point font gives 18. The int cast drops fractions, and
    		// blockFlag records that the size depends on a font.
    		float hVal = UiScaling.parseEmScale(value);
    		if (hVal != -1) {
    			// calculate the point size of this font
    			int size = (int) (getStyleSheet().getFont(getAttributes()).getSize() * hVal);
    			blockFlag = true;
    			return size;
    		}
    		return surr;
    	}
    	
    	// size relative to the font of the root view
    	if (value != null && value.indexOf(xorDecrypt("")) != -1) {
    		float hVal = UiScaling.parseEmScale(value);
    		if (hVal != -1) {
    			Container c = getContainer();
    			if (c != null) {
    				// The container is cast to JEditorPane to reach the root view, whose font size
    				// is the base here.
    				View p = ((JEditorPane) getContainer()).getUI().getRootView((JEditorPane) getContainer());
    				int size = (int) (getStyleSheet().getFont(p.getAttributes()).getSize() * hVal);
    				blockFlag = true;
    				return size;
    			}
    		}
    		return surr;
    	}
    	
    	if (value == null)
    		return surr;
    	if (value.indexOf("") == -1)
    		return surr;

    	// The two named elements never take a percentage height.
    	if (getElement().getName().equals(xorDecrypt("")))
    		return -1;
    	if (getElement().getName().equals(xorDecrypt("")))
    		return -1;

    	String number;
    	try {
    		number = value.substring(0, value.indexOf(""));
    	} catch (Throwable t) {
    		return surr;
    	}

        try {
        	float parsedHeight = Float.parseFloat(number);
        	if (parsedHeight == -1)
        		return surr;
        	// A percentage needs a BoxView parent, and an AlignedBlockView parent must have a
        	// resolved height of its own. A parent 400 high with 25 gives 100.
        	if (!(getParent() instanceof BoxView))
        		return surr;
        	getParent().getAttributes();
        	
    		// if the parent is an aligned view, its own height has to be resolved
    		if (getParent() instanceof AlignedBlockView) {
    			if (((AlignedBlockView) getParent()).getCachedHeight() == -1)
    				return surr;
    			return (int) (((BoxView) getParent()).getHeight() * parsedHeight / 100.0F);
    		} else {
    			return (int) (((BoxView) getParent()).getHeight() * parsedHeight / 100.0F);
    		}
        } catch (Throwable t) {
          return surr;
        }
    }
    
    public int getWidth() {
        return super.getWidth();
    }
    
    /**
     * Resolves the width on first use and keeps it until hasFloat is cleared. layout, both axis
     * passes and the document update methods clear it, so the width follows attribute changes.
     */
    public float getCachedWidth() {
		if (!hasFloat) {
			cachedWidth = resolveWidth();
			hasFloat = true;
		}
    		
		return cachedWidth;
	}
    
    /**
     * Same as getCachedWidth for the height, guarded by anyMoved.
     */
    public float getCachedHeight() {
		if (!anyMoved) {
			cachedHeight = resolveHeight();
			anyMoved = true;
		}
    		
		return cachedHeight;
	}
    
    /**
     * Resolves the element's width in pixels, or -1. UiScaling.explicitSpan comes first. Otherwise
     * the width text is looked up in the element attributes, the view attributes and as
     * CssAttributeValue.width in both, and it is resolved from a font size or as a percentage of
     * the parent.
     */
    public float resolveWidth() {
    	
    	float surr = UiScaling.explicitSpan(getStyleSheet(), this);
    	if (surr != -1) {
    		return surr;
    	}
    	
    	AttributeSet viewStyles = this.getElement().getAttributes();
    	String value = (String) viewStyles.getAttribute(xorDecrypt(""));
    	AttributeSet elementStyles = this.getAttributes();
		
		// the HTML marker is taken before the CSS marker
		if (value == null) value = (String) elementStyles.getAttribute(xorDecrypt(""));
    	if (value == null) value = (String) viewStyles.getAttribute(CssAttributeValue.width);
    	if (value == null) value = (String) elementStyles.getAttribute(CssAttributeValue.width);
		
    	boolean check = value != null & (viewStyles.isDefined(xorDecrypt(""))
			 || elementStyles.isDefined(xorDecrypt(""))
	         || elementStyles.isDefined(CssAttributeValue.width)
	         || viewStyles.isDefined(CssAttributeValue.width));
    	
		if (check) {
			// size relative to the font of this view
	    	if (value != null && value.indexOf(xorDecrypt("")) != -1 && value.indexOf(xorDecrypt("")) == -1) {
	    		float hVal = UiScaling.parseEmScale(value);
	    		if (hVal != -1) {
	    			// getSize2D keeps a fractional point size before the factor is applied; the
	    			// height resolution uses the integer size.
	    			int size = (int) (getStyleSheet().getFont(getAttributes()).getSize2D() * hVal);
	    			blockFlag = true;
	    			return size;
	    		}
	    		return surr;
	    	}
	    	
	    	// size relative to the font of the root view
	    	if (value != null && value.indexOf(xorDecrypt("")) != -1) {
	    		float hVal = UiScaling.parseEmScale(value);
	    		if (hVal != -1) {
	    			Container c = getContainer();
	    			if (c != null) {
	    				View p = ((JEditorPane) getContainer()).getUI().getRootView((JEditorPane) getContainer());
	    				int size = (int) (getStyleSheet().getFont(p.getAttributes()).getSize2D() * hVal);
	    				blockFlag = true;
	    				return size;
	    			}
	    		}
	    		return surr;
	    	}
	    	
	    	if (value == null)
	    		return surr;

	    	if (value.indexOf("") != -1) {
		        try {
		        	float parsedWidth = Float.parseFloat(value.substring(0, value.indexOf("")));
		        	if (parsedWidth == -1)
		        		return surr;
	        		
	        		// if the parent is an aligned view
	        		if (getParent() instanceof AlignedBlockView) {
	    	    		// Inside an AlignedBlockView, the percentage is of the parent's resolved
	    	    		// width, or of its actual width when none was given: 50 of 600 is 300. A
	    	    		// content-box element subtracts its own insets, the value of getPaddingTop
	    	    		// and its left margin. A content-box parent's insets are subtracted too. A
	    	    		// negative result becomes -1.
	    	    		float avail = ((AlignedBlockView) getParent()).getCachedWidth();
	    	    		if (avail == -1f)
	    	    			avail = ((AlignedBlockView) getParent()).getWidth();
	            		
	    	    		float result = avail * parsedWidth / 100;
	            		if (result > 0f) {
	            			// Strip out the inset.
	    					if (UiScaling.isContentBox(this)) 
	    						result = result - getPrintLeftInset() - getPrintRightInset()
	    						- getPaddingTop() - getMarginLeft();
	            		}
	            		if (UiScaling.isContentBox(getParent())) {
	            			result = result - ((AlignedBlockView) getParent()).getPrintLeftInset()
	            					- ((AlignedBlockView) getParent()).getPrintRightInset();
	            		}
	
	            		if (result < 0) {
	            			return -1f;
	            		}
	            		return result;
	        		}
	        		// Any other BoxView parent supplies its width directly; other parents leave
	        		// the width unresolved.
	        		if (!(getParent() instanceof BoxView))
	        			return surr;
	        		return (int) (((BoxView) getParent()).getWidth() * parsedWidth / 100.0F);
		        } catch (Throwable t) {
		          return surr;
		        }
	    	}
		}
    	return surr;
    }
    
    /**
     * Resolves a length attribute of child v against span, or -1. The text comes from v's element
     * attributes when defined there, and otherwise from v's view attributes; UiScaling.parseLength
     * is tried first. Font-relative values use this view's font or the root font. A percentage
     * needs this view's parent to be an AlignedBlockView and a positive span, and it subtracts
     * this view's and the parent's insets: 25 of 800 is 200 before the insets.
     */
    public float resolveLength(View v, float span) {
    	float result = -1f;
    	
    	AttributeSet viewStyles = v.getElement().getAttributes();
    	String value = null;
    	if (viewStyles.isDefined(xorDecrypt(""))
    			&& viewStyles.containsAttribute(xorDecrypt(""), viewStyles.getAttribute(xorDecrypt("")))) {
    		value = (String) viewStyles.getAttribute(xorDecrypt(""));
    	}
    	AttributeSet elementStyles = v.getAttributes();
		if (value == null)
			value = (String) elementStyles.getAttribute(xorDecrypt(""));
		
		if (value != null)
			result = UiScaling.parseLength(value.toString());
		
		if (result != -1)
			return result;

		if (value != null & (viewStyles.isDefined(xorDecrypt(""))
				|| elementStyles.isDefined(xorDecrypt("")))) {
			// size relative to the font of this view
			if (value != null && value.indexOf(xorDecrypt("")) != -1 && value.indexOf(xorDecrypt("")) == -1) {
				float hVal = UiScaling.parseEmScale(value);
				if (hVal != -1) {
					int size = (int) (getStyleSheet().getFont(getAttributes()).getSize() * hVal);
					blockFlag = true;
					return size;
				}
				return result;
			}
			
			// size relative to the font of the root view
			if (value != null && value.indexOf(xorDecrypt("")) != -1) {
				float hVal = UiScaling.parseEmScale(value);
				if (hVal != -1) {
					Container c = getContainer();
					if (c != null) {
						View p = ((JEditorPane) getContainer()).getUI().getRootView((JEditorPane) getContainer());
						int size = (int) (getStyleSheet().getFont(p.getAttributes()).getSize() * hVal);
						blockFlag = true;
						return size;
					}
				}
				return result;
			}
			
			if (value == null)
				return result;
			if (value.indexOf("") == -1)
				return result;
			
			try {
				float parsedValue = Float.parseFloat(value.substring(0, value.indexOf("")));
				if (parsedValue == -1)
					return result;
				
				// only resolved inside an aligned parent with a known span
				if (!(getParent() instanceof AlignedBlockView))
					return result;
				if (span == -1)
					return result;
				if (!(span > 0f))
					return result;
				
				int length = (int) (span * parsedValue / 100)
						- getPrintLeftInset() - getPrintRightInset()
						- getPaddingTop() - getMarginLeft()
						- ((AlignedBlockView) getParent()).getPrintLeftInset()
						- ((AlignedBlockView) getParent()).getPrintRightInset();
				if (length < 0)
					return -1;
				return length;
			} catch (Throwable t) {
				// an unparsable value leaves the length unresolved
			}
		}
    	
    	return result;
    }

    boolean widthChanged = false;
    boolean heightChanged = false;
    boolean sizeCached = false;
    boolean insetsCached = false;
    int cachedLeftInset = 0;
    int cachedRightInset = 0;
    int cachedTopInset = 0;
    boolean horizontalLayout;
    boolean verticalLayout;
    boolean sizedByEm = false;
    int cachedCellWidth = 0;
    int cachedCellHeight = 0;
    
    /**
     * Resolves the width that the parent's layoutMinorAxis uses as a child's maximum span. The
     * element attribute is used when defined and contained, and otherwise the view attribute.
     * UiScaling.parseLength is tried first, then font-relative factors, then a percentage of the
     * parent AlignedBlockView's width less both views' insets. A result below 0 becomes -1.
     */
    public float resolveCssWidth(){
        String value2 = null;
        String value = null;
        AttributeSet attrs = this.getElement().getAttributes();
        if(attrs.isDefined(xorDecrypt("")) && attrs.containsAttribute(xorDecrypt(""),attrs.getAttribute(xorDecrypt(""))))
            value = (String)attrs.getAttribute(xorDecrypt(""));
        AttributeSet attrs2 = this.getAttributes();
        if(value == null)
            value = (String)attrs2.getAttribute(xorDecrypt(""));
        value2 = value;
        float w;
        if(value2 != null){
            value2 = value2.toString();
            w  = UiScaling.parseLength(value2);
        }else
            w=-1;
        if(w == -1){
            if(value != null && (attrs.isDefined(xorDecrypt(""))|| attrs2.isDefined(xorDecrypt("")))){
                String asString;
                if(value != null){
                    if(value != null && (value.indexOf(xorDecrypt("")) != -1)){
                        asString = value;
                        if(asString.indexOf(xorDecrypt(""))==-1){
                            float factor = UiScaling.parseEmScale(value);
                            if(factor!=-1){
                                int size = (int)(this.getStyleSheet().getFont(getAttributes()).getSize()*factor);
                                sizedByEm=true;
                                return size;
                            }
                            return w;
                        }
                    }
                 if(value != null && (value.indexOf(xorDecrypt("")) != -1)){
                     float factor = UiScaling.parseEmScale(value);
                        if (factor != -1) {
                            Container container = this.getContainer();
                            if (container != null) {
                                View rootView = ((JEditorPane) this.getContainer()).getUI().getRootView((JEditorPane) this.getContainer());
                                int size = (int) (this.getStyleSheet().getFont(rootView.getAttributes()).getSize() * factor);
                                sizedByEm = true;
                                return size;
                            }
                        }
                        return w;
                    }
                    if(value==null)return w;
                    if(value.indexOf("")==-1)return w;
                    try{
                        String number = value.substring(0, value.indexOf(""));
                        float percent = Float.parseFloat(number);
                        if(percent==-1)return w;
                        Object parentObject = getParent();
                        if(!(parentObject instanceof AlignedBlockView))return w;
                        AlignedBlockView parent = (AlignedBlockView)getParent();
                        float parentCSSWidth = parent.getCachedWidth();
                        // A parent without a resolved width falls back to its actual width. A
                        // width that is not positive leaves the value unresolved.
                        if(parentCSSWidth==-1)parentCSSWidth=parent.getWidth();
                        if(parentCSSWidth==-1)return w;
                        if(parentCSSWidth<=0)return w;
                        int width = (int)( parentCSSWidth *percent/100 ) - this.getPrintLeftInset()-this.getPrintRightInset()-this.getPaddingTop() - this.getMarginLeft() - ((AlignedBlockView)getParent()).getPrintLeftInset() - ((AlignedBlockView)getParent()).getPrintRightInset();
                        if(width<0)return -1;
                        return width;
                    }catch(Throwable t){
                        return w;
                    }
                }
            }
            
        }else{
            return w;
        }
        return w;
    }
    
    /**
     * Resolves the height attribute in the same way as resolveCssWidth. A percentage is taken of
     * the parent's width, through getCachedWidth or getWidth. A plain BoxView parent gives the raw
     * percentage of its width, with no insets subtracted.
     */
    public float resolveCssHeight(){
        float w;
        String value2 = null;
        String value = null;
        AttributeSet attrs = this.getElement().getAttributes();
        if(attrs.isDefined(xorDecrypt("")) && attrs.containsAttribute(xorDecrypt(""),attrs.getAttribute(xorDecrypt(""))))
            value = (String)attrs.getAttribute(xorDecrypt(""));
        AttributeSet attrs2 = this.getAttributes();
        if(value == null)
            value = (String)attrs2.getAttribute(xorDecrypt(""));
        value2 = value;
        if(value2 != null){
            value2 = value2.toString();
            w  = UiScaling.parseLength(value2);
        }else
            w=-1;
        if(w == -1){
            if(value != null && (attrs.isDefined(xorDecrypt(""))|| attrs2.isDefined(xorDecrypt("")))){
                String asString;
                if(value != null){
                    if(value != null && (value.indexOf(xorDecrypt("")) != -1)){
                        asString = value;
                        if(asString.indexOf(xorDecrypt(""))==-1){
                            float factor = UiScaling.parseEmScale(value);
                            if(factor!=-1){
                                int size = (int)(this.getStyleSheet().getFont(getAttributes()).getSize()*factor);
                                sizedByEm=true;
                                return size;
                            }
                            return w;
                        }
                    }
                 if(value != null && (value.indexOf(xorDecrypt("")) != -1)){
                     float factor = UiScaling.parseEmScale(value);
                        if (factor != -1) {
                            Container container = this.getContainer();
                            if (container != null) {
                                View rootView = ((JEditorPane) this.getContainer()).getUI().getRootView((JEditorPane) this.getContainer());
                                int size = (int) (this.getStyleSheet().getFont(rootView.getAttributes()).getSize() * factor);
                                sizedByEm = true;
                                return size;
                            }
                        }
                        return w;
                    }
                    if(value==null)return w;
                    if(value.indexOf("")==-1)return w;
                    try{
                        String number = value.substring(0, value.indexOf(""));
                        float percent = Float.parseFloat(number);
                        if(percent==-1)return w;
                        if(!(getParent() instanceof AlignedBlockView)){
                            if(getParent() instanceof BoxView){
                                BoxView parent = (BoxView)getParent();
                                int parentWidth = parent.getWidth();
                                int width = (int)( parentWidth *percent/100 );
                                return width;
                            }else
                                return w;
                        }
                        AlignedBlockView parent = (AlignedBlockView)getParent();
                        float parentCSSWidth = parent.getCachedWidth();
                        int width = (int)( parentCSSWidth *percent/100 ) - this.getPrintLeftInset()-this.getPrintRightInset()-this.getPaddingTop() - this.getMarginLeft() - ((AlignedBlockView)getParent()).getPrintLeftInset() - ((AlignedBlockView)getParent()).getPrintRightInset();
                        if(width<0)return -1;
                        return width;
                    }catch(Throwable t){
                        return w;
                    }
                }
            }
            
        }else{
            return w;
        }
        return w;
    }
    
    // Sums the spans of the children that fit; returns -1 as soon as an inline child is positioned
    public float getCssPreferredSpan(int index_integer){
        // The limit is BoxView's maximum span, replaced by the resolved CSS width when that is
        // positive.
        float cache = super.getMaximumSpan(index_integer);
        float cw = getCachedWidth();
        if(cw >0){
            cache=cw;
        }
        float sum = 0;
        for(int i = 0;i<getViewCount();i++){
            View view = getView(i);
            AttributeSet attSet = view.getAttributes();
            if(UiScaling.isInline(attSet, getStyleSheet()) || UiScaling.isInlineBlock(attSet, getStyleSheet())){
                float interim = view.getPreferredSpan(index_integer);
                if(UiScaling.isAbsolute(attSet, getStyleSheet()) || UiScaling.isFixed(attSet, getStyleSheet()) || UiScaling.hasFloat(attSet, getStyleSheet())){
                    return -1;
                }
                // An inline child that would push the sum past the limit is skipped without ending
                // the loop, so later narrower children still count. With limit 300 and spans 200,
                // 150 and 80, the sum is 200 + 80 = 280.
                if(sum+interim > cache)
                    continue;
                sum+= interim;
                if(view instanceof ExpandableBaseView){
                    sum+= ((ExpandableBaseView)view).getLeftInset() + ((ExpandableBaseView)view).getRightInset();
                }
                continue;
            }
            // Any other child counts only when its content view is inline or inline-block.
            // Absolute, fixed or floated children of this kind are skipped instead of ending the
            // method.
            View realContent = UiScaling.getContentView(view);
            if(realContent == null || !(UiScaling.isInline(realContent, getStyleSheet()) || UiScaling.isInlineBlock(realContent, getStyleSheet())) ){
                continue;
            }
            float newVal = view.getPreferredSpan(index_integer);
            if(UiScaling.isAbsolute(attSet, getStyleSheet()) || UiScaling.isFixed(attSet, getStyleSheet()) || UiScaling.hasFloat(attSet, getStyleSheet())){
                continue;
            }
            sum+= newVal;
            if(view instanceof ExpandableBaseView){
                sum+= ((ExpandableBaseView)view).getLeftInset() + ((ExpandableBaseView)view).getRightInset();
            }
            
        }
        return sum;
    }
    
    /**
     * Hit-tests each child's cached rectangle relative to bounds, with strict comparisons, so a
     * point on an edge misses; a second test ignores bounds.x. On a hit, childAllocation narrows
     * bounds to that child and the child is returned; otherwise BoxView decides. Empty layout
     * arrays return null.
     */
    protected View getViewAtPoint(int x, int y, Rectangle bounds){
        Point p = new Point(x, y);
        if(cachedSpans.length==0)return null;
        if(cellHeight.length==0)return null;
        for(int i = 0;i<getViewCount();i++){
            int width = cachedSpans[i];
            int height = cellHeight[i];
            int cachedXOffset = cachedOffsets[i];
            int cachedYOffset = this.cellY[i];
            int index = -1;
            if(x>bounds.x+cachedXOffset && x<bounds.x+cachedXOffset+width && y>bounds.y+cachedYOffset && y<bounds.y+cachedYOffset+height)
                index=i;
            if(x>cachedXOffset && x<cachedXOffset+width && y>bounds.y+cachedYOffset && y<bounds.y+cachedYOffset+height)
                index=i;
            if(index!=-1){
                childAllocation(index, bounds);
                return getView(index);
            }
        }
        return super.getViewAtPoint(x,y,bounds);
        
    }
    
    /**
     * Returns this view's top within its parent. A BoxContainer or ExpandableBaseView parent
     * answers from its own layout. Otherwise the preferred heights of the earlier siblings are
     * added to a start of -1, so siblings of 20 and 30 give 49.
     */
    public int getOffsetInParent(){
        
        int index = -1;
        View parent = getParent();
        if(parent instanceof BoxContainer){
            index = ((BoxContainer)parent).getOffset(View.Y_AXIS, getChildIndex());
            return index;
        }else if(parent instanceof ExpandableBaseView){
            index = ((ExpandableBaseView)parent).getOffset(View.Y_AXIS, getChildIndex());
            return index;
        }
        int count = parent.getViewCount();
        for(int i = 0;i<count;i++){
            View view = parent.getView(i);;
            if(view==this)
                break;
            index+=view.getPreferredSpan(View.Y_AXIS);
        }
        return index;
    }

	/**
	 * Validity flag for marginBottom; changedUpdate clears it.
	 */
	boolean marginsCached = false;
	int baseOffset = 0;
	int columnCount = 0;
	int marginY = 0;

	// Looks the flag up in the element's attributes first, then in the view's, twice over.
	public boolean isVertical() {
		AttributeSet elementAttributes = getElement().getAttributes();
		AttributeSet viewAttributes = getAttributes();
		if (elementAttributes.getAttribute(xorDecrypt("")) != null
				&& elementAttributes.isDefined(xorDecrypt(""))
				&& elementAttributes.getAttribute(xorDecrypt("")).toString().trim().equals(xorDecrypt(""))) {
			return true;
		}
		if (viewAttributes.getAttribute(xorDecrypt("")) != null
				&& viewAttributes.isDefined(xorDecrypt(""))
				&& viewAttributes.getAttribute(xorDecrypt("")).toString().trim().equals(xorDecrypt(""))) {
			return true;
		}
		if (elementAttributes.getAttribute(xorDecrypt("")) != null
				&& elementAttributes.isDefined(xorDecrypt(""))
				&& elementAttributes.getAttribute(xorDecrypt("")).toString().trim().equals(xorDecrypt(""))) {
			return true;
		}
		return viewAttributes.getAttribute(xorDecrypt("")) != null
				&& viewAttributes.isDefined(xorDecrypt(""))
				&& viewAttributes.getAttribute(xorDecrypt("")).toString().trim().equals(xorDecrypt(""));
	}

	// Looks the flag up in the element's attributes first, then in the view's.
	public boolean isRotated() {
		AttributeSet elementAttributes = getElement().getAttributes();
		AttributeSet viewAttributes = getAttributes();
		if (elementAttributes.getAttribute(xorDecrypt("")) != null
				&& elementAttributes.isDefined(xorDecrypt(""))
				&& elementAttributes.getAttribute(xorDecrypt("")).toString().trim().equals(xorDecrypt(""))) {
			return true;
		}
		return viewAttributes.getAttribute(xorDecrypt("")) != null
				&& viewAttributes.isDefined(xorDecrypt(""))
				&& viewAttributes.getAttribute(xorDecrypt("")).toString().trim().equals(xorDecrypt(""));
	}

	/**
	 * MarginView name for getRotatedX.
	 */
	public int getRotationShift() {
		return getRotatedX();
	}

	/**
	 * Horizontal position of a vertical, positioned element. The enclosing row comes from
	 * UiScaling.enclosingRow. Outside the named element, the left margin is subtracted and the
	 * container width is the parent's span for that row; inside it, the container width is the
	 * editor's visible width. The first attribute found gives a distance from the start, and the
	 * second is measured back from the far edge. Any exception gives 0.
	 */
	public int getRotatedX() {
		int extra = 0;
		int container = 0;
		try {
			View owner = UiScaling.enclosingRow(this);
			if (isVertical()) {
				if (!owner.getElement().getName().equalsIgnoreCase(xorDecrypt(""))) {
					View parentView = owner.getParent();
					if (parentView != null && parentView instanceof AlignedBlockView) {
						extra -= UiScaling.marginLeft(this);

						AlignedBlockView parentBlock = (AlignedBlockView) parentView;
						container = parentBlock.getSpan(View.X_AXIS, UiScaling.childIndexOf(owner));
					}
				} else if (owner.getContainer() != null) {
					container = ((JEditorPane)owner.getContainer()).getVisibleRect().width;
				}
			}
			if (getElement().getAttributes().getAttribute(xorDecrypt("")) != null
					&& getElement().getAttributes().isDefined(xorDecrypt(""))) {
				return extra
						+(int) UiScaling.parseLength((String) getElement().getAttributes().getAttribute(xorDecrypt("")));
			}
			if (getElement().getAttributes().getAttribute(xorDecrypt("")) != null
					&& getElement().getAttributes().isDefined(xorDecrypt(""))) {
				// Measured from the far edge, a container of 600, an own span of 100 and a value
				// of 50 give 450, plus the margin adjustment. The parent must be an
				// AlignedBlockView.
				return extra + container
						-((AlignedBlockView)getParent()).getSpan(View.X_AXIS, UiScaling.childIndexOf(this))
						-(int) UiScaling.parseLength((String) getElement().getAttributes().getAttribute(xorDecrypt("")));
			}
			if (getAttributes().getAttribute(xorDecrypt("")) != null
					&& getAttributes().isDefined(xorDecrypt(""))) {
				return extra + (int) UiScaling.parseLength((String) getAttributes().getAttribute(xorDecrypt("")));
			}
			if (getAttributes().getAttribute(xorDecrypt("")) == null) return 0;
			return getAttributes().isDefined(xorDecrypt("")) ? extra + container
					-((AlignedBlockView)getParent()).getSpan(View.X_AXIS, UiScaling.childIndexOf(this))
					-(int) UiScaling.parseLength((String) getAttributes().getAttribute(xorDecrypt("")))
					: 0;
		} catch (Throwable t) {
			return 0;
		}
	}

	/**
	 * MarginView name for getRotatedY.
	 */
	public int computeRotatedHeight() {
		return getRotatedY();
	}

	/**
	 * Vertical counterpart of getRotatedX. It uses the parent's span for the row or the editor's
	 * visible height, and inside the named element it subtracts the parent's top margin and top
	 * print inset. When the lookup in the element attributes fails, it falls back to the view
	 * attributes.
	 */
	public int getRotatedY() {
		int topAdjust = 0;
		int visibleHeight = 0;
		View owner = UiScaling.enclosingRow(this);
		if(isVertical()) {
			if(!owner.getElement().getName().equalsIgnoreCase(xorDecrypt(""))) {
				View parentView = owner.getParent();
				if (parentView != null && parentView instanceof AlignedBlockView) {
					topAdjust -= UiScaling.marginTop(this);
					AlignedBlockView parentBlock = (AlignedBlockView) parentView;
					visibleHeight = parentBlock.getSpan(View.Y_AXIS, UiScaling.childIndexOf(owner));
				}
			} else {
				if(owner.getContainer() != null) {
					visibleHeight = ((JEditorPane)owner.getContainer()).getVisibleRect().height;
				}
				topAdjust -= UiScaling.marginTop(getParent());
				if (getParent() instanceof AlignedBlockView) {
					topAdjust -= ((AlignedBlockView) getParent()).getPrintTopInset();
				}
			}
		}
		try {
			if(getElement().getAttributes().getAttribute(xorDecrypt("")) != null && getElement().getAttributes().isDefined(xorDecrypt(""))) {
				return topAdjust + (int) UiScaling.parseLength((String) getElement().getAttributes().getAttribute(xorDecrypt("")));
			}
			if(getElement().getAttributes().getAttribute(xorDecrypt("")) != null && getElement().getAttributes().isDefined(xorDecrypt("")))
			{
				// A visible height of 800, an own height of 200 and a value of 100 give 500 plus
				// topAdjust.
				return topAdjust + visibleHeight
						-((AlignedBlockView)getParent()).getSpan(View.Y_AXIS, UiScaling.childIndexOf(this))
						-(int) UiScaling.parseLength((String) getElement().getAttributes().getAttribute(xorDecrypt("")));
			}
		} catch (Throwable t) {
			// fall back to the view's own attributes
		}
		try {
			if(getAttributes().getAttribute(xorDecrypt("")) != null && getAttributes().isDefined(xorDecrypt(""))) {
				return topAdjust + (int) UiScaling.parseLength((String) getAttributes().getAttribute(xorDecrypt("")));
			}
			if(getAttributes().getAttribute(xorDecrypt("")) != null
					&& getAttributes().isDefined(xorDecrypt(""))) {
				return topAdjust + visibleHeight
						-((AlignedBlockView)getParent()).getSpan(View.Y_AXIS, UiScaling.childIndexOf(this))
						-(int) UiScaling.parseLength((String) getAttributes().getAttribute(xorDecrypt("")));
			}
			return topAdjust;
		} catch (Throwable t) {
			return topAdjust;
		}
	}

	/**
	 * Paints this block's CSS box, shifted right by the left inset. It then checks each child
	 * whose rectangle, extended 600 pixels downward, meets the clip. When the OS name and the
	 * child's class name match the fixed values, it paints that child's box and the boxes inside
	 * its table rows. Vertical views place the children by getRotationShift instead of the inset
	 * origin.
	 */
	public void paintBoxAndChildren(Graphics g, Shape a) {
		Rectangle inside;
		if (a instanceof Rectangle) {
			inside = (Rectangle) a;
		} else {
			inside = a.getBounds();
		}

		getStyleSheet().getBoxPainter(getAttributes()).paint(g,
				inside.x + getLeftInset(),
				inside.y,
				inside.width - getLeftInset(),
				inside.height,
				this);

		boolean vertical = isVertical();
		int count = getViewCount();
		int originX = (inside.x+getLeftInset());
		int originY =(inside.y+getTopInset());
		Rectangle clip = g.getClipBounds();

		for (int i = 0; i < count; i++) {
			childRect.x = originX+getOffset(X_AXIS, i);
			childRect.y = originY+getOffset(Y_AXIS, i);

			if (vertical) {
				childRect.x = getRotationShift() + getOffset(X_AXIS, i);
				childRect.y = getRotationShift() + getOffset(Y_AXIS, i);
			}

			childRect.width = getSpan(X_AXIS, i);
			childRect.height = getSpan(Y_AXIS, i);

			Rectangle c = new Rectangle(childRect);
			c.height = c.height+600;
			if(c.intersects(clip)) {
				boolean win = UiScaling.osName().startsWith(xorDecrypt(""));
				if(win && getView(i).getClass().getName().equals(xorDecrypt(""))) {
					getStyleSheet().getBoxPainter(getView(i).getAttributes()).paint(g, childRect.x, childRect.y, childRect.width, childRect.height, this);
					paintTableRows(getView(i), childRect, g);
				}
			}
		}
	}

    /**
     * Rotates a shape around the centre of this view's allocation by the angle in the rotation
     * attribute. The allocation comes from the parent AlignedBlockView's layout arrays. Under a
     * BlockContainer it comes from this view's own allocation, for which the view must be an
     * AlignedBoxView. Other parents, and missing or malformed values, return the shape unchanged.
     */
    Shape rotateShape(Shape a) {
        try {
            int hasBlockParent = getParent() instanceof AlignedBlockView ? 1 : 0;
            if (hasBlockParent == 0 && (hasBlockParent = getParent() instanceof BlockContainer ? 1 : 0) == 0) {
                return a;
            }
            Rectangle paintRect = null;
            int x = 0;
            int y = 0;
            int width = 0;
            int height = 0;
            if (getParent() instanceof AlignedBlockView) {
                AlignedBlockView blockView = (AlignedBlockView)getParent();
                x = blockView.getOffset(View.X_AXIS, UiScaling.childIndexOf(this));
                y = blockView.getOffset(View.Y_AXIS, UiScaling.childIndexOf(this));
                width = blockView.getSpan(View.X_AXIS, UiScaling.childIndexOf(this));
                height = blockView.getSpan(View.Y_AXIS, UiScaling.childIndexOf(this));
            } else if (getParent() instanceof BlockContainer) {
                AlignedBoxView thisView = (AlignedBoxView)this;
                if (thisView.allocation != null) {
                    x = thisView.allocation.x;
                    y = thisView.allocation.y;
                    width = thisView.allocation.width;
                    height = thisView.allocation.height;
                }
            }
            paintRect = new Rectangle(x, y, width, height);
            String rotateCss = null;
            if (getElement().getAttributes().getAttribute(xorDecrypt("")) != null && getElement().getAttributes().isDefined(xorDecrypt(""))) {
                rotateCss = getElement().getAttributes().getAttribute(xorDecrypt("")).toString().toLowerCase().trim();
            } else if (getAttributes().getAttribute(xorDecrypt("")) != null && getAttributes().isDefined(xorDecrypt(""))) {
                rotateCss = getAttributes().getAttribute(xorDecrypt("")).toString().toLowerCase().trim();
            }
            if (rotateCss == null) {
                return a;
            }
            // The value must start and end with the expected markers and be longer than 8
            // characters. The number sits between the markers, with a unit suffix removed when
            // present.
            if (!rotateCss.startsWith(xorDecrypt("")) || !rotateCss.endsWith("") || rotateCss.length() <= 8) {
                return a;
            }
            String rotateDegree = rotateCss.substring(rotateCss.indexOf("") + 1, rotateCss.indexOf(""));
            if (rotateDegree.endsWith(xorDecrypt(""))) {
                rotateDegree = rotateDegree.substring(0, rotateDegree.indexOf(xorDecrypt("")));
            }
            // Degrees become radians, so 90 gives π/2, and an allocation of (0, 0, 100, 40)
            // rotates around (50, 20).
            AffineTransform t = AffineTransform.getRotateInstance(Double.valueOf(rotateDegree).doubleValue() * Math.PI / 180.0, paintRect.x + paintRect.width / 2, paintRect.y + paintRect.height / 2);
            a = t.createTransformedShape(a);
        }
        catch (Throwable t) {
            // a malformed rotation leaves the shape unchanged
        }
        return a;
    }

    /**
     * Undoes rotateShape with the inverse rotation. The element attribute is used when it is
     * defined, and otherwise the view attribute.
     */
    Shape unrotateShape(Shape shape) {
        try {
            int offx = 0, offy = 0, w = 0, h = 0;
            if (getParent() instanceof AlignedBlockView || (getParent() instanceof BlockContainer)) {
                if (getParent() instanceof AlignedBlockView) {
                    final AlignedBlockView p = (AlignedBlockView) getParent();
                    offx = p.getOffset(View.X_AXIS, UiScaling.childIndexOf(this));
                    offy = p.getOffset(View.Y_AXIS, UiScaling.childIndexOf(this));
                    w = p.getSpan(View.X_AXIS, UiScaling.childIndexOf(this));
                    h = p.getSpan(View.Y_AXIS, UiScaling.childIndexOf(this));
                } else if (getParent() instanceof BlockContainer) {
                    final AlignedBoxView bx = (AlignedBoxView) this;
                    if (bx.allocation != null) {
                        offx = bx.allocation.x;
                        offy = bx.allocation.y;
                        w = bx.allocation.width;
                        h = bx.allocation.height;
                    }
                }
                Rectangle alloc = new Rectangle(offx, offy, w, h);
                String angle = null;
                if (getElement().getAttributes().getAttribute(
                    xorDecrypt("")) != null) {
                    if (getElement().getAttributes().isDefined(
                        xorDecrypt(""))) {
                        angle = getElement().getAttributes()
                            .getAttribute(xorDecrypt(""))
                            .toString()
                            .toLowerCase()
                            .trim();
                    } else if (getAttributes()
                        .getAttribute(
                            xorDecrypt("")) != null) {
                        if (getAttributes()
                            .isDefined(xorDecrypt(""))) {
                            angle = getAttributes()
                                .getAttribute(
                                    xorDecrypt(""))
                                .toString()
                                .toLowerCase()
                                .trim();
                        }
                    }
                } else if (getAttributes().getAttribute(
                    xorDecrypt("")) != null) {
                    if (getAttributes()
                        .isDefined(xorDecrypt(""))) {
                        angle = getAttributes()
                            .getAttribute(
                                xorDecrypt(""))
                            .toString()
                            .toLowerCase()
                            .trim();
                    }
                }
                if (angle != null) {
                    if (angle
                        .startsWith(xorDecrypt("")) && angle.endsWith("") && (angle.length() > 8)) {
                        angle = angle.substring(
                            angle.indexOf("") + 1, angle.indexOf(""));
                        if (angle.endsWith(xorDecrypt(""))) {
                            angle = angle
                                .substring(0, angle.indexOf(xorDecrypt("")));
                        }
                        AffineTransform at = AffineTransform.getRotateInstance(
                            (Double.valueOf(angle).doubleValue() * Math.PI)
                                / 180.0,
                            alloc.x + (alloc.width / 2),
                            alloc.y + (alloc.height / 2));
                        // When no inverse can be built, the forward rotation is applied instead.
                        try {
                            at = at.createInverse();
                        } catch (Throwable ex) {
                        }
                        shape = at.createTransformedShape(shape);
                    }
                }
            }
        } catch (Throwable ex) {
        }
        return shape;
    }

    /**
     * Maps a point from rotated to unrotated coordinates with the inverse rotation. With 90
     * degrees around (50, 20), (50, 30) maps back to (60, 20), and the coordinates are truncated
     * to ints. The given Point is also changed in place.
     */
    Point unrotatePoint(Point pt, Shape shape) {
        try {
            int offx = 0, offy = 0, w = 0, h = 0;
            if (getParent() instanceof AlignedBlockView || (getParent() instanceof BlockContainer)) {
                if (getParent() instanceof AlignedBlockView) {
                    final AlignedBlockView p = (AlignedBlockView) getParent();
                    offx = p.getOffset(View.X_AXIS, UiScaling.childIndexOf(this));
                    offy = p.getOffset(View.Y_AXIS, UiScaling.childIndexOf(this));
                    w = p.getSpan(View.X_AXIS, UiScaling.childIndexOf(this));
                    h = p.getSpan(View.Y_AXIS, UiScaling.childIndexOf(this));
                } else if (getParent() instanceof BlockContainer) {
                    final AlignedBoxView bx = (AlignedBoxView) this;
                    if (bx.allocation != null) {
                        offx = bx.allocation.x;
                        offy = bx.allocation.y;
                        w = bx.allocation.width;
                        h = bx.allocation.height;
                    }
                }
                Rectangle alloc = new Rectangle(offx, offy, w, h);
                String angle = null;
                if (getElement().getAttributes().getAttribute(
                    xorDecrypt("")) != null) {
                    if (getElement().getAttributes().isDefined(
                        xorDecrypt(""))) {
                        angle = getElement().getAttributes()
                            .getAttribute(xorDecrypt(""))
                            .toString()
                            .toLowerCase()
                            .trim();
                    } else if (getAttributes()
                        .getAttribute(
                            xorDecrypt("")) != null) {
                        if (getAttributes()
                            .isDefined(xorDecrypt(""))) {
                            angle = getAttributes()
                                .getAttribute(
                                    xorDecrypt(""))
                                .toString()
                                .toLowerCase()
                                .trim();
                        }
                    }
                } else if (getAttributes().getAttribute(
                    xorDecrypt("")) != null) {
                    if (getAttributes()
                        .isDefined(xorDecrypt(""))) {
                        angle = getAttributes()
                            .getAttribute(
                                xorDecrypt(""))
                            .toString()
                            .toLowerCase()
                            .trim();
                    }
                }
                if (angle != null) {
                    if (angle
                        .startsWith(xorDecrypt("")) && angle.endsWith("") && (angle.length() > 8)) {
                        angle = angle.substring(
                            angle.indexOf("") + 1, angle.indexOf(""));
                        if (angle.endsWith(xorDecrypt(""))) {
                            angle = angle
                                .substring(0, angle.indexOf(xorDecrypt("")));
                        }
                        AffineTransform at = AffineTransform.getRotateInstance(
                            (Double.valueOf(angle).doubleValue() * Math.PI)
                                / 180.0,
                            alloc.x + (alloc.width / 2),
                            alloc.y + (alloc.height / 2));
                        try {
                            at = at.createInverse();
                        } catch (Throwable ex) {
                        }
                        // transform writes into pt itself, since a Point is a Point2D.
                        Point2D res = at.transform(pt, pt);
                        pt = new Point((int) res.getX(), (int) res.getY());
                    }
                }
            }
        } catch (Throwable ex) {
        }
        return pt;
    }

    /**
     * Applies the forward rotation to a point: with 90 degrees around (50, 20), (60, 20) maps to
     * (50, 30). The given Point is changed in place as well.
     */
    Point rotatePoint(Point pt, Shape shape) {
        try {
            int offx = 0, offy = 0, w = 0, h = 0;
            if (getParent() instanceof AlignedBlockView || (getParent() instanceof BlockContainer)) {
                if (getParent() instanceof AlignedBlockView) {
                    final AlignedBlockView p = (AlignedBlockView) getParent();
                    offx = p.getOffset(View.X_AXIS, UiScaling.childIndexOf(this));
                    offy = p.getOffset(View.Y_AXIS, UiScaling.childIndexOf(this));
                    w = p.getSpan(View.X_AXIS, UiScaling.childIndexOf(this));
                    h = p.getSpan(View.Y_AXIS, UiScaling.childIndexOf(this));
                } else if (getParent() instanceof BlockContainer) {
                    final AlignedBoxView bx = (AlignedBoxView) this;
                    if (bx.allocation != null) {
                        offx = bx.allocation.x;
                        offy = bx.allocation.y;
                        w = bx.allocation.width;
                        h = bx.allocation.height;
                    }
                }
                Rectangle alloc = new Rectangle(offx, offy, w, h);
                String angle = null;
                if (getElement().getAttributes().getAttribute(
                    xorDecrypt("")) != null) {
                    if (getElement().getAttributes().isDefined(
                        xorDecrypt(""))) {
                        angle = getElement().getAttributes()
                            .getAttribute(xorDecrypt(""))
                            .toString()
                            .toLowerCase()
                            .trim();
                    } else if (getAttributes()
                        .getAttribute(
                            xorDecrypt("")) != null) {
                        if (getAttributes()
                            .isDefined(xorDecrypt(""))) {
                            angle = getAttributes()
                                .getAttribute(
                                    xorDecrypt(""))
                                .toString()
                                .toLowerCase()
                                .trim();
                        }
                    }
                } else if (getAttributes().getAttribute(
                    xorDecrypt("")) != null) {
                    if (getAttributes()
                        .isDefined(xorDecrypt(""))) {
                        angle = getAttributes()
                            .getAttribute(
                                xorDecrypt(""))
                            .toString()
                            .toLowerCase()
                            .trim();
                    }
                }
                if (angle != null) {
                    if (angle
                        .startsWith(xorDecrypt("")) && angle.endsWith("") && (angle.length() > 8)) {
                        angle = angle.substring(
                            angle.indexOf("") + 1, angle.indexOf(""));
                        if (angle.endsWith(xorDecrypt(""))) {
                            angle = angle
                                .substring(0, angle.indexOf(xorDecrypt("")));
                        }
                        final AffineTransform at = AffineTransform.getRotateInstance(
                            (Double.valueOf(angle).doubleValue() * Math.PI)
                                / 180.0,
                            alloc.x + (alloc.width / 2),
                            alloc.y + (alloc.height / 2));
                        final Point2D res = at.transform(pt, pt);
                        pt = new Point((int) res.getX(), (int) res.getY());
                    }
                }
            }
        } catch (Throwable ex) {
        }
        return pt;
    }

    public Shape modelToView(int pos, Shape a, Position.Bias b)
        throws BadLocationException {
        // Positions at or past the end are clamped to the last position of the view.
        return rotateShape(super.modelToView(pos >= getEndOffset() ? getEndOffset()
            - 1 : pos, a, b));
    }
    /**
     * Appends the rotation from the attribute to the graphics transform, around the centre of
     * alloc. The caller must save and restore the transform, as paint does. A malformed value
     * leaves the transform unchanged.
     */
    void applyRotation(Graphics g, Rectangle alloc) {
        try {
            String angle = null;
            if (getElement().getAttributes().getAttribute(
                xorDecrypt("")) != null) {
                if (getElement().getAttributes().isDefined(
                    xorDecrypt(""))) {
                    angle = getElement().getAttributes()
                        .getAttribute(xorDecrypt(""))
                        .toString()
                        .toLowerCase()
                        .trim();
                } else if (getAttributes()
                    .getAttribute(
                        xorDecrypt("")) != null) {
                    if (getAttributes()
                        .isDefined(xorDecrypt(""))) {
                        angle = getAttributes()
                            .getAttribute(
                                xorDecrypt(""))
                            .toString()
                            .toLowerCase()
                            .trim();
                    }
                }
            } else if (getAttributes().getAttribute(
                xorDecrypt("")) != null) {
                if (getAttributes()
                    .isDefined(xorDecrypt(""))) {
                    angle = getAttributes()
                        .getAttribute(
                            xorDecrypt(""))
                        .toString()
                        .toLowerCase()
                        .trim();
                }
            }
            if (angle != null) {
                if (angle
                    .startsWith(xorDecrypt("")) && angle.endsWith("") && (angle.length() > 8)) {
                    angle = angle.substring(
                        angle.indexOf("") + 1, angle.indexOf(""));
                    if (angle.endsWith(xorDecrypt(""))) {
                        angle = angle.substring(0, angle.indexOf(xorDecrypt("")));
                    }
                    AffineTransform backup, at = AffineTransform.getRotateInstance(
                        (Double.valueOf(angle).doubleValue() * Math.PI)
                            / 180.0, alloc.x + (alloc.width / 2),
                        alloc.y + (alloc.height / 2));
                    // getTransform returns a copy, so the rotation is concatenated onto that copy
                    // and set back.
                    backup = ((Graphics2D) g).getTransform();
                    if (backup != null) {
                        backup.concatenate(at);
                        ((Graphics2D) g).setTransform(backup);
                    }
                }
            }
        } catch (Throwable ex) {
        }
    }
    boolean relayoutNeeded;
    /**
     * On its first call only, builds a merged set of the given attributes plus the nested set
     * stored under the fixed key. Later calls return that set whatever they are given.
     */
    AttributeSet resolveAttributes(final AttributeSet attrs) {
        if (cachedAttributes == null) {
            final AttributeSet backAttrs = (AttributeSet) attrs.getAttribute(
                xorDecrypt(""));
            final SimpleAttributeSet s = new SimpleAttributeSet();
            s.addAttributes(attrs.copyAttributes());
            if (backAttrs != null) {
                s.addAttributes(backAttrs);
            }
            cachedAttributes = s;
        }
        return cachedAttributes;
    }
    /**
     * Returns the rotation label text from a nested attribute set and caches it once found. It
     * returns null when no nested set exists.
     */
    String getRotationValue(final AttributeSet attrs) {
        if (cachedRotation != null) {
            return cachedRotation;
        }
        final AttributeSet a = (AttributeSet) attrs.getAttribute(
            xorDecrypt(""));
        if (a == null) {
            return null;
        }
        cachedRotation = a.getAttribute(
            xorDecrypt("")).toString();
        // Drops the enclosing first and last character.
        if ((cachedRotation != null) && cachedRotation
            .startsWith("")) {
            if (cachedRotation.endsWith("")) {
                cachedRotation = cachedRotation.substring(
                    1, cachedRotation.length() - 1);
            }
        }
        return cachedRotation;
    }
    /**
     * Measures the pixel width of the rotation label in the font of the merged attributes, stores
     * it in borderExtent and returns it. With a Graphics, it uses the graphics' font render
     * context and restores the graphics font afterwards; without one, it uses the default Toolkit
     * font metrics. Without the nested set it returns 0 and leaves borderExtent as it was.
     */
    int computeTextWidth(Rectangle alloc, AttributeSet attrs) {
        final AttributeSet a = (AttributeSet) attrs.getAttribute(
            xorDecrypt(""));
        if (a == null) {
            return 0;
        } else {
            final String rotation = getRotationValue(attrs);
            if (rotation != null) {
                final Graphics g = getGraphics();
                if ((g != null) && (alloc != null)) {
                    final Position.Bias[] bias = new Position.Bias[1];
                    bias[0] = Position.Bias.Forward;
                    viewToModel(alloc.x, alloc.y + alloc.height, alloc);
                    final Font dstFont = g.getFont();
                    Font f = ((StyledDocument) getDocument())
                        .getFont(attrs);
                    final AttributeSet aas = resolveAttributes(attrs);
                    if (aas != null) {
                        f = ((StyledDocument) getDocument()).getFont(aas);
                        // A null font from the merged attributes falls back to the font of the
                        // plain attributes.
                        if (f != null) {
                            g.setFont(f);
                        } else {
                            f = ((StyledDocument) getDocument())
                                .getFont(attrs);
                        }
                    }
                    final FontRenderContext frc = ((Graphics2D) g)
                        .getFontRenderContext();
                    borderExtent = (int) f.getStringBounds(rotation, frc)
                        .getWidth();
                    g.setFont(dstFont);
                } else if (g != null) {
                    final Font dstFont = g.getFont();
                    Font f = ((StyledDocument) getDocument())
                        .getFont(attrs);
                    final AttributeSet aas = resolveAttributes(attrs);
                    if (aas != null) {
                        f = ((StyledDocument) getDocument()).getFont(aas);
                        if (f != null) {
                            g.setFont(f);
                        } else {
                            f = ((StyledDocument) getDocument())
                                .getFont(attrs);
                        }
                    }
                    final FontRenderContext frc = ((Graphics2D) g)
                        .getFontRenderContext();
                    borderExtent = (int) f.getStringBounds(rotation, frc)
                        .getWidth();
                    g.setFont(dstFont);
                } else {
                    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(
                        ((StyledDocument) getDocument()).getFont(attrs));
                    Font f = ((StyledDocument) getDocument()).getFont(attrs);
                    final AttributeSet aas = resolveAttributes(attrs);
                    if (aas != null) {
                        f = ((StyledDocument) getDocument()).getFont(aas);
                        if (f != null) {
                            fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
                        }
                    }
                    borderExtent = fm.stringWidth(rotation);
                }
            } else {
                borderExtent = 0;
            }
        }
        return borderExtent;
    }

/**
 * A block view that paints CSS backgrounds, rotated labels and
 * optional debug outlines.
 */
   int cachedSpanX = 0;
   int cachedSpanY = 0;
   int cachedOffset = 0;
   boolean layoutCached;
   boolean rotated = false;
   int cachedX = 0;
   int cachedY = 0;
   float cachedFloat = 0.0f;
   boolean boldFlag = false;
   
   /**
    * Paints the block in this order: it records the allocation for isVisible and stops when not
    * visible. It then applies the rotation, stretches BODY and HTML to the visible height, and
    * paints the background, the children and UiScaling's decorations. Last, it draws the rotation
    * label left of the block and any debug labels, then restores the transform and clip.
    */
   public void paint(Graphics g, Shape a) {   
      Shape originalClip = g.getClip();
      Rectangle alloc;
      if (a instanceof Rectangle) {
         alloc = (Rectangle) a;
      } else {
         alloc = a.getBounds();
      }
      Rectangle clip = g.getClipBounds();
      // borderInsets is set before the visibility test, so isVisible checks this allocation.
      borderInsets = alloc;
      if (!isVisible()) {
         return;
      }
         
      // saved so that the rotation can be undone after painting
      AffineTransform oldTransform = (AffineTransform) ((Graphics2D)g).getTransform().clone();
      applyRotation(g,alloc);  
      if (UiScaling.isTag(getElement(), HTML.Tag.HTML)) {
      }
      
      // body and html fill at least the visible height of the container
      if (UiScaling.isTag(getElement(), HTML.Tag.BODY) || UiScaling.isTag(getElement(), HTML.Tag.HTML)) {
          if (getContainer()!=null) {
              JComponent container = (JComponent) getContainer();
              // An allocation 300 high in a component that shows 700 pixels, with no insets, is
              // stretched to 700, so the background fills the view.
              if (alloc.height < container.getVisibleRect().height){
                  alloc.height= container.getVisibleRect().height-container.getInsets().top - container.getInsets().bottom;
              }
          }
      }
      
      boolean inClip = alloc.intersects(clip);
      if (inClip) {
            // The painter is rebuilt whenever its stored attributes differ from the current ones.
            if (this.boxPainter==null || !this.boxPainter.attributes.equals(getAttributes())) {
               boxPainter = new CssBackgroundPainter(getAttributes(),getStyleSheet(),this);
            }            
            boxPainter.paint(g,alloc.x,alloc.y,alloc.width,alloc.height,this);          
      }
      int viewcount=getViewCount();
      for (int viewIndex = 0; viewIndex < viewcount; viewIndex++) {           
            childRect = (Rectangle) getChildAllocation(viewIndex,alloc);
            // A child is painted when it meets the clip, when it is a BoxContainer that asks to
            // paint outside the clip, or when it is a MarginView. An exception in one child does
            // not stop the others.
            if (childRect != null &&
                (childRect.intersects(clip)
                || (getView(viewIndex) instanceof BoxContainer && ((BoxContainer) getView(viewIndex)).paintOutsideClip)
                || getView(viewIndex) instanceof MarginView)) {
                try {
                    paintChild(g, childRect, viewIndex);
                } catch (Throwable ex) {
                    // a failing child must not stop painting of the others
                }
            } 
      }
      if (alloc.intersects(clip)) {
          Rectangle content=new Rectangle();
          content.x=alloc.x;
          content.y = alloc.y;
          content.width=alloc.width;
          content.height = alloc.height;
          UiScaling.paintDecorations(this,content,g);
      }

      AttributeSet at = getAttributes();
      // The label is drawn in the colour and font of the merged attributes, and the graphics
      // colour and font are restored afterwards.
      cachedRotation = getRotationValue(at);
      if (cachedRotation!=null) {
         AttributeSet pa = resolveAttributes(at);
         Color foreColor = ((StyledDocument)getDocument()).getForeground(at);
         Font font = ((StyledDocument)getDocument()).getFont(at);
         if (pa!=null)
            foreColor = ((StyledDocument)getDocument()).getForeground(pa);
         if (pa!=null) 
            font = ((StyledDocument)getDocument()).getFont(pa);

         Font oldFont = g.getFont();
         Color oldColor = g.getColor();
         g.setFont(font);
         g.setColor(foreColor);
         FontMetrics fm = g.getFontMetrics();
        Rectangle2D  rect =fm.getStringBounds(cachedRotation,g);
          
         // The label ends at the block's left edge: with x at 100, a label 30 wide starts at 70.
         // Its baseline lies one label height below the top.
         g.drawString(cachedRotation, (int)(alloc.x-rect.getWidth()), (int)(alloc.y+rect.getHeight()));
         g.setFont(oldFont);
         g.setColor(oldColor);
      }
      
         // Debug overlay: the element name at the top-left on a yellow box, an outline coloured
         // green, red or yellow by the style tests, and a second label at the bottom-right.
         if (dirtyBounds) {
            g.setFont(debugFont);        
            g.setColor(Color.yellow);
            g.fill3DRect(alloc.x, alloc.y, g.getFontMetrics().stringWidth("" + getElement().getName() + ""),
                  g.getFontMetrics().getHeight() , true);

            g.setColor(Color.blue);
            g.drawString("" + getElement().getName() + "",
                  alloc.x, alloc.y + g.getFontMetrics().getHeight()-(g.getFontMetrics().getAscent()/2));

            boolean isDirtyAttrs = UiScaling.isHighlightedStyle(getAttributes(), getStyleSheet());

            if (isDirtyAttrs) {
               g.setColor(Color.green);
               g.drawRect(alloc.x + 2, alloc.y + 2, alloc.width - 4, alloc.height - 4);
            } else {
               isDirtyAttrs = UiScaling.isFlaggedStyle(getAttributes(), getStyleSheet());
               if (isDirtyAttrs) {
                  g.setColor(Color.red);
                  g.drawRect(alloc.x + 2, alloc.y + 2, alloc.width - 4, alloc.height - 4);
               } else {
                  g.setColor(Color.yellow);
                  g.drawRect(alloc.x + 2, alloc.y + 2, alloc.width - 4, alloc.height - 4);
               }
            }
           
            if (UiScaling.isShadedStyle(getAttributes(), getStyleSheet())) {
               g.setColor(new Color(255, 0, 0, 128));
            }
         
           // rectangle with element name
            g.setFont(debugFont);
            g.setColor(Color.yellow);
            g.fill3DRect(alloc.x+alloc.width-g.getFontMetrics().stringWidth(xorDecrypt("") + getElement().getName() + ""), alloc.y+alloc.height-
                  g.getFontMetrics().getHeight(),
                    g.getFontMetrics().stringWidth(xorDecrypt("") + getElement().getName() + ""), 
                    g.getFontMetrics().getHeight(), true);
            g.setColor(Color.blue);
            g.drawString(xorDecrypt("") + getElement().getName() + "", alloc.x+alloc.width-g.getFontMetrics().stringWidth(xorDecrypt("") + getElement().getName() + "") ,alloc.y+alloc.height-
                    (g.getFontMetrics().getAscent()/2));
     }
                // Reset the transform
      ((Graphics2D)g).setTransform(oldTransform);
      // Restores the clip saved on entry.
      g.setClip(originalClip);
   }
   
   /**
    * Paints the CSS boxes of the views inside each cell of the table's TR rows. Rows with another
    * tag are passed over, and an exception stops the remaining rows.
    */
   void paintTableRows(View table, Shape a,Graphics g) {
      try {
         for (int i=0;i <table.getViewCount();i++) {
               View tableRowView = table.getView(i);
               AbstractDocument.AbstractElement rowElem=(AbstractDocument.AbstractElement)tableRowView.getElement();
               Shape tableRowAlloc=table.getChildAllocation(i,a);
               if (rowElem.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TR)) {
                  for (int j=0;j<tableRowView.getViewCount();j++) {
                     View cellView=tableRowView.getView(j);
                     Shape cellAlloc=tableRowView.getChildAllocation(j,tableRowAlloc);
                     paintBoxes(cellView,g,cellAlloc);
                  }
               }
         }
      } catch (Throwable ex) {
         // the remaining rows are left unpainted
      }
   }
   
   /**
    * Paints the CSS box of each child whose class name, and the OS name, match the fixed values,
    * then that child's table rows, recursing through paintTableRows. The child allocation must be
    * a Rectangle.
    */
   void paintBoxes(View view,Graphics g,Shape shape) {
      for (int t=0; t<view.getViewCount(); t++) {
         View child=view.getView(t);
         Rectangle alloc=(Rectangle)view.getChildAllocation(t,shape);
         if (UiScaling.osName().startsWith(xorDecrypt(""))
               && child.getClass().getName().equals(xorDecrypt(""))) {
            ((HTMLDocument)this.getDocument()).getStyleSheet().getBoxPainter(child.getAttributes()).paint(g,alloc.x,alloc.y,alloc.width,alloc.height,this);
            paintTableRows(child,alloc,g);
         }
      }
   }
   
   /**
    * The shape is cast to Rectangle before the try, so any other Shape type fails at once. Any
    * failure in the superclass returns pos unchanged.
    */
   public int getNextVisualPositionFrom(int pos, Position.Bias b, Shape shape, int direction, Position.Bias[] biases) throws BadLocationException {
      Rectangle a=(Rectangle)shape;
      try {
         return super.getNextVisualPositionFrom(pos,b,a,direction,biases);
      } catch (Throwable ex) {
         // keep the current position
      }
      
      return pos;
   }
   
   /** Vertical margin views are placed by their own shifts; all other
    * children are allocated by the superclass.
    */
   protected void childAllocation(int index, Rectangle rect) {

      // Only a vertical MarginView child with a left or top position is placed here. Its x is its
      // rotation shift plus the value of its getPaddingTop, its y is its rotated height plus the
      // value of its getMarginRight, and its size comes from the cached spans. A coordinate
      // without a position keeps what the caller passed in.
      if (getView(index) instanceof MarginView && ((MarginView) getView(index)).isVertical()) {
         if(UiScaling.hasLeftPosition(getView(index))||UiScaling.hasTopPosition(getView(index))){
            // A null rectangle is replaced by a local one, which the caller does not see.
            if (rect == null) {
               rect = new Rectangle();
            }
            if (rect==null) return;
            if(UiScaling.hasLeftPosition(getView(index))){
               rect.x = ((MarginView) getView(index)).getRotationShift()+((MarginView) getView(index)).getPaddingTop();
            }
            if(UiScaling.hasTopPosition(getView(index)))
               rect.y = ((MarginView) getView(index)).computeRotatedHeight()+((MarginView) getView(index)).getMarginRight();
            rect.width=getSpan(View.X_AXIS, index);
            rect.height=getSpan(View.Y_AXIS, index);
         } else {
            super.childAllocation(index, rect);
         }
         
      } else {
         super.childAllocation(index, rect);
      }
   }

   public Shape getChildAllocation(int i, Shape shape) {
      return super.getChildAllocation(i,shape);
   }
   
   /**
    * Whether the last painted bounds lie within the container's current clip.
    */
   public boolean isVisible() {
      // When the editor renders invisible content, every view counts as visible. Without a
      // container or a Graphics from it, the view is not painted.
      if (HTMLEditor.isRenderInvisibleContent()) return true;
      Container container = getContainer();
      if (container == null) {
         return false;
      }
      if (((JComponent)container).getGraphics()==null) {
         return false;
      }
      Rectangle clipRect = ((JComponent)container).getGraphics().getClipRect();
      // A missing clip makes the view visible, as does a missing allocation before the first
      // paint.
      if (clipRect==null) {
         return true;
      }
      if (borderInsets == null)
         return true;
      if (borderInsets==null)
         return true;
      if (borderInsets.intersects(clipRect))
         return true;
      if (clipRect.contains(borderInsets)) {         
         return true;
      }
      return false;
   }   
    
   /**
    * Maps a point to a document offset after undoing the rotation. A point before the content goes
    * to the first visual position, and one after it to the last, found by
    * getNextVisualPositionFrom from -1 eastward or westward; the fallbacks are the start offset
    * and the end offset less one. Any other point goes to the child under it. No child, no
    * allocation or any exception gives -1. bias must have at least one element.
    */
   public int viewToModel(float x, float y, Shape shape, Position.Bias[] bias) {
      Rectangle inside = getInsideAllocation(shape);
      Point pt=new Point((int)x,(int)y);
      pt=unrotatePoint(pt,shape);
      x=pt.x;
      y=pt.y;
      if (isBefore((int) x, (int) y, inside)) {
          
          int offset = -1;
          try {
              offset=this.getNextVisualPositionFrom(-1,Position.Bias.Forward,shape,SwingConstants.EAST,bias);
          }
          catch (javax.swing.text.BadLocationException ex) {
              ex.printStackTrace();
          }
          catch (java.lang.IllegalArgumentException ex) {
              ex.printStackTrace();
          }
          
          if (offset == -1) {
              offset=this.getStartOffset();
              bias[0] = Position.Bias.Forward;
          }
          return offset;
          
      } else if (isAfter((int) x, (int) y, inside)) {
         
          int offset = -1;
          try {
              offset=this.getNextVisualPositionFrom(-1,Position.Bias.Forward,shape,SwingConstants.WEST,bias);
          }
          catch (javax.swing.text.BadLocationException ex) {
              ex.printStackTrace();
          }
          catch (java.lang.IllegalArgumentException ex) {
              ex.printStackTrace();
          }
      
          if (offset == -1) {             
             offset=this.getEndOffset()-1;
             bias[0] = Position.Bias.Forward;
          }
          return offset;
      }
         
         try {
            View childView=getViewAtPoint((int)x,(int)y,inside);
            if ((childView == null)||(inside==null))  {
               return -1;
            }
            return childView.viewToModel(x,y,inside,bias);
         } catch (Throwable ex) {
        	return -1;
		}
   }
   
   /**
    * With paragraph adjustment on, insertions are not passed to BlockView at all. Otherwise the
    * size caches are reset before the normal update.
    */
   public void insertUpdate(DocumentEvent e, Shape a, ViewFactory f) {      
      if(adjustedForParagraph)return;
      attrsDirty=bordersDirty=anyMoved=hasFloat=false;
      super.insertUpdate(e, a, f);
   }
    
   /**
    * Resets the same caches as insertUpdate and sets boldFlag both before and after the superclass
    * update.
    */
   public void removeUpdate(DocumentEvent e, Shape a, ViewFactory f) {
      attrsDirty=bordersDirty=anyMoved=hasFloat=false;
      boldFlag=true;
      super.removeUpdate(e, a, f);
      boldFlag=true;
      
   }
   
   /**
    * Clearing these flags makes the CSS width and height be resolved again after the structure
    * change.
    */
   protected void updateLayout(DocumentEvent.ElementChange c, DocumentEvent e, Shape a) {
      anyMoved=hasFloat = attrsDirty = bordersDirty = false;
      super.updateLayout(c, e, a);
   }
   
   /** Limits the horizontal span to the viewport width less 10 pixels
    * when the container tracks the viewport width.
    */
   public float getMaximumSpan(int axis) {
      // Applies only to the named element, along X_AXIS, in an EditorContainer that tracks the
      // viewport width. When BoxView's maximum is at least the component width, it becomes the
      // viewport extent less 10: 1000 against a component 900 wide with an extent of 880 gives
      // 870. The container's parent must be a JViewport.
      if ((getElement().getName().equals(xorDecrypt(""))) && (axis== View.X_AXIS)&&(this.getContainer()!=null)
      &&((this.getContainer() instanceof EditorContainer))&&
      (((EditorContainer)this.getContainer()).tracksViewportWidth()) ) {
         float maxSpan = super.getMaximumSpan(axis);
         if (maxSpan>= getContainer().getWidth()) {
            maxSpan = ((JViewport) getContainer().getParent()).getExtentSize().width - 10;
            return maxSpan;
         }
      }
      return super.getMaximumSpan(axis);
   }
   
   /**
    * BoxView's preferred span, without the viewport limit that getPreferredSpan applies.
    */
   public float getBasePreferredSpan(int axis) {
      return super.getPreferredSpan(axis);      
   }   
   /**
    * Applies the same viewport limit as getMaximumSpan to the preferred width.
    */
   public float getPreferredSpan(int axis) {
      if ((getElement().getName().equals(xorDecrypt(""))) && (axis== View.X_AXIS) &&(this.getContainer()!=null)
      &&((this.getContainer() instanceof EditorContainer))&&
      (((EditorContainer)this.getContainer()).tracksViewportWidth()) ) {
         float prefSpan = super.getPreferredSpan(axis);
         if (prefSpan >= getContainer().getWidth()) {
            prefSpan = ((JViewport) getContainer().getParent()).getExtentSize().width - 10;
            return prefSpan;
         }
      }
      return super.getPreferredSpan(axis);
   }

/**
 * Block view that honours fixed CSS widths and heights and keeps cached
 * offsets and spans for both layout axes.
 */
    boolean minorSpanChanged;

    /**
     * Width last passed to setSize; -1 until the first call.
     */
    float preferredWidth = -1f;

    float preferredHeight = -1f;

    /**
     * Preferred span summed by the latest calculateMajorAxisRequirements that had no fixed size.
     */
    float lastPreferredSpan = -1f;

    /**
     * Requirements last returned by calculateMinorAxisRequirements.
     */
    SizeRequirements heightRequirement;

    /**
     * Preferred minor-axis span from the latest calculateMinorAxisRequirements.
     */
    int layoutState;

    /** Cache for storing "width" attribute. */
    Object layoutCache;

    /** Cache for storing "height" attribute. */
    Object heightAttribute;

    /**
     * Returns the minimum span; along the x axis it is limited to the
     * viewport's width when the container asks for it.
     *
     * @param axis Either View.X_AXIS or View.Y_AXIS.
     * @return The minimum size.
     */
    public float getMinimumSpan(int axis) {
	// Same viewport limit as getMaximumSpan, but here it depends on isFitToViewport instead of
	// tracksViewportWidth.
	if (this.getElement().getName().equals(xorDecrypt("")) && axis == View.X_AXIS) {
	    if (this.getContainer() != null && this.getContainer() instanceof EditorContainer) {
		if (((EditorContainer) this.getContainer()).isFitToViewport()) {
		    float span = super.getMinimumSpan(axis);
		    if (span >= this.getContainer().getWidth()) {
			return ((JViewport) this.getContainer().getParent()).getExtentSize().width - 10;
		    }
		}
	    }
	}
	return super.getMinimumSpan(axis);
    }

    public void layoutChanged(int axis) {
	super.layoutChanged(axis);
    }

    /**
     * Lays out the children and then the cached minor and major axis
     * offsets and spans. Nothing is done while the paragraph adjustment
     * flag is set; failures are swallowed.
     *
     * @param width  the width to lay out against
     * @param height the height to lay out against
     */
    protected void layout(int width, int height) {
    if (!this.adjustedForParagraph) {
    hasFloat = false; 
    anyMoved = false;

    try {
    // BoxView's layout calls this class's layoutMinorAxis and layoutMajorAxis for any axis it
    // finds invalid, so the arrays may already be filled when the passes below run. A failure
    // there ends the layout.
    super.layout(width, height);
    } catch (Throwable e) {
    return;
    }
    try {
    // If no cache from the previous time, create one. 
    if (cachedOffsets.length == 0) {
    cachedOffsets = new int[getViewCount()];
    }
    if (cachedSpans.length == 0) {
    cachedSpans = new int[getViewCount()];
    }
    if (cellY.length == 0) {
    cellY = new int[getViewCount()];
    }
    if (cellHeight.length == 0) {
    cellHeight = new int[getViewCount()];
    }

	if (cachedOffsets != null && cachedSpans != null && cellY != null && cellHeight != null) {
	// When the mode starts with the expected prefix, the vertical pass runs here first.
	if (UiScaling.getMode().startsWith(xorDecrypt(""))) {
    layoutMajorAxis(height, View.Y_AXIS, cellY, cellHeight);
    }
    }
	// Each vertical pass, including one made by BoxView above, sets fitFlag and clears keepFlag.
	// The horizontal pass therefore runs after it, and a further vertical pass follows only when
	// keepFlag is still set from setSize.
	if (fitFlag) {
    layoutMinorAxis(width, View.X_AXIS, cachedOffsets, cachedSpans);
        fitFlag = false;
    }
    if (keepFlag) {
    layoutMajorAxis(height, View.Y_AXIS, cellY, cellHeight);
        keepFlag = false;
    }
    if (layoutPending || floatsPresent) {
    floatsPresent = false;
    }
    } catch (Throwable e) {
    // layout errors are ignored
    }
    }
    }

	   /* Takes over the paragraph adjustment flag from a compatible parent. */
    public void setParent(View parent) {
    // Any other parent, including null, keeps the flag from the constructor.
    if (parent instanceof AlignedBlockView) {
    this.adjustedForParagraph = ((AlignedBlockView) parent).adjustedForParagraph;
    super.setParent(parent);
    } else if (parent instanceof BlockContainer) {
    this.adjustedForParagraph = ((BlockContainer) parent).adjustedForParagraph;
    super.setParent(parent);
    }
    else
    {
    super.setParent(parent);
    }
    }

    /**
     * Sets the size of the view. If a size was set before and it differs
     * from the new one, a preference change is signalled.
     *
     * @param width  the width &gt;= 0
     * @param height the height &gt;= 0
     */
    public void setSize(float width, float height) {

		// A preference change is signalled only when a size was set before and the new one
		// differs: 400×300 followed by 400×320 signals it, and the first call never does.
		if (preferredHeight != -1 && preferredWidth != -1)
		{
			if (preferredHeight != height || preferredWidth != width)
			{
					preferenceChanged(null, true, true);
			}
		}

        // Both flags are set before BoxView's setSize lays the view out, even when the size is
        // unchanged.
        fitFlag = true;
        keepFlag = true;

        super.setSize(width, height);

        preferredWidth = width;
        preferredHeight = height;
    }

    /**
     * Calculates the requirements along the minor axis. A fixed CSS size is
     * merged with the superclass requirements; the alignment follows the
     * CSS 'text-align' attribute along the x axis.
     *
     * @param axis Either View.X_AXIS or View.Y_AXIS.
     * @param r    If not<b>null</b>, the request is stored in the object, otherwise a new created one is returned.
     */
    protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements r) {
	    if (r == null) r = new SizeRequirements();

        // A fixed CSS width pins all three values to the resolved width. mergeRequirements then
        // raises minimum and preferred to BoxView's minimum if that is larger: a fixed 200 with a
        // computed minimum of 250 gives minimum and preferred of 250.
        if (!applyFixedSize(axis, r, layoutCache, heightAttribute)) {
			r = super.calculateMinorAxisRequirements(axis, r);
		} else {
			r.preferred -= 0;
			r.minimum -= 0;
			r.maximum -= 0;
			mergeRequirements(axis, r, super.calculateMinorAxisRequirements(axis, null));
		}
        // The alignment depends on the CSS 'text-align' attribute
        if (axis == View.X_AXIS) {
            Object alignment = getAttributes().getAttribute(CSS.Attribute.TEXT_ALIGN);
            if (alignment != null) {
                String align = alignment.toString();
                // The first expected text-align value centres (0.5), the second right-aligns
                // (1.0), and any other value left-aligns.
                if (align.equals(xorDecrypt(""))) {
                    r.alignment = 0.5f;
                } else if (align.equals(xorDecrypt(""))) {
                    r.alignment = 1.0f;
                } else {
                    r.alignment = 0.0f;
                }
            }
        }
        heightRequirement = r;
        attrsDirty = true;
        layoutState = r.preferred;
        return r;
    }

    /**
     * Only raises values. When the local minimum is larger, minimum and preferred take it, and
     * maximum becomes the larger of the two maxima; otherwise main is unchanged.
     */
    private void mergeRequirements(int axis, SizeRequirements main, SizeRequirements local) {
        if (local.minimum > main.minimum) {
            main.minimum = main.preferred = local.minimum;
            main.maximum = Math.max(main.maximum, local.maximum);
        }
    }

    /**
     * Calculates the requirements along the major axis. A fixed CSS size is
     * merged with the superclass requirements; otherwise the children's spans
     * are summed, adjoining margins collapsed to the larger one.
     *
     * @param axis Either <strong>View.X_AXIS</strong> or <strong>View.Y_AXIS</strong>.
     * @param r    If not <code>null</code>, the request is stored in the object, otherwise a new created one is returned.
     */
    protected SizeRequirements calculateMajorAxisRequirements(int axis, SizeRequirements r) {
	if (r == null) r = new SizeRequirements();
        // Without a fixed height, the children's spans are summed with collapsed margins.
        // Preferred heights of 100 and 50, the first with top 10 and bottom 20 and the second with
        // top 15 and bottom 5, give 150 + 10 + 20 + 5 = 185. This path returns directly, so
        // majorRequirements and bordersDirty change only when a fixed height applies.
        if (!applyFixedSize(axis, r, layoutCache, heightAttribute)) {
				float min = 0;
				float pref = 0;
				float max = 0;
				for (int i = 0, n = this.getViewCount(); i < n; i++) {
					View v = getView(i);
					min += v.getMinimumSpan(axis);
					pref += v.getPreferredSpan(axis);
					max += v.getMaximumSpan(axis);
					if (v instanceof MarginView) {
						int previousBottom = (i > 0 && getView(i-1) instanceof MarginView)
						? ((MarginView) getView(i - 1)).getBottomMargin()
							: 0;
						int top = ((MarginView) v).getTopMargin();
						// adjacent margins collapse to the larger one
						if (previousBottom >= top) {
							if (i > 0) {
								pref += previousBottom;
							}
						} else if (i >= 0) {
							pref += top;
						}
						if (i == this.getViewCount() - 1) {
							pref += ((MarginView) v).getBottomMargin();
						}
					}
				}

				if (r == null) {
					r = new SizeRequirements();
					r.alignment = 0.5f;
				}
				r.minimum = (int)min;
				r.preferred = (int)pref;
				r.maximum = (int)max;
				lastPreferredSpan = pref;
				return r;
		}
		else {
			// With a fixed height, BoxView's requirements can only raise it, through
			// mergeRequirements.
			SizeRequirements superRequirements = super.calculateMajorAxisRequirements(axis, null);
			r.minimum -= 0;
			r.preferred -= 0;
			r.maximum -= 0;
			mergeRequirements(axis, r, superRequirements);
		}
		majorRequirements = r;
        bordersDirty = true;
        return r;
    }

    /**
     * Checks if a fixed size has been given to the axis corresponding to this
     * view. If so, the given size requirements are initialized to this value.
     *
     * @param axis the axis being layed out
     * @param r    the SizeRequirements object to modify
     * @return <strong>true</strong> if a size has been applied,<br> otherwise <strong>false</strong>
     */
    boolean applyFixedSize(int axis, SizeRequirements r, Object layoutCache, Object heightAttr) {

        // layoutCache and heightAttr are the CSS values cached by setPropertiesFromAttributes.
        // Only their presence matters: the size itself comes from getCachedWidth or
        // getCachedHeight, truncated to int.
        if (axis == View.X_AXIS) {
            if (layoutCache != null) {
                int value = (int) getCachedWidth();
                r.minimum = r.preferred = r.maximum = value;

                return true;
            }
        } else {

            if (heightAttr != null) {
                int value = (int) getCachedHeight();
                r.minimum = r.preferred = r.maximum = value;
                return true;
            }
        }
        return false;
    }

    /**
     * Caches the CSS width and height attributes in <code>layoutCache</code>
     * and <code>heightAttribute</code>.
     */
    protected void setPropertiesFromAttributes() {
        // The attributes are read through getAttributes, so the cached set is used unless
        // changedUpdate has marked it dirty.
        AttributeSet attr = getAttributes();
        if (attr != null) {
	    // cache reference returned by method
	    layoutCache = attr.getAttribute(CSS.Attribute.WIDTH);
	    heightAttribute = attr.getAttribute(CSS.Attribute.HEIGHT);			
       }  
    }

	// XOR-decodes a string constant.
	private static String xorDecrypt(String in)
	{
		// Each character is XORed with one of five fixed values, chosen by its position modulo 5,
		// so running the method on its own output returns the input.
		char c[] = in.toCharArray();

		int i = 0;
		int s = c.length;

		while(i < s)
		{
			char c1 = c[i];
			int b1 = 0;
			switch(i%5)
			{
				case 0: b1 = 46;
					break;
				case 1: b1 = 4;
					break;
				case 2: b1 = 21;
					break;
				case 3: b1 = 9;
					break;
				default: b1 = 43;
					break;
			}
			c1 ^= b1;
			c[i] = c1;
			i++;
		}
		return new String(c);
	}

    /**
     * Each of these bridges calls the BlockView version of a method directly, bypassing this
     * class's override of that method.
     */
    void super$loadChildren(ViewFactory factory) {
        super.loadChildren(factory);
    }

    private void super$childAllocation(int index, Rectangle alloc) {
        super.childAllocation(index, alloc);
    }

    private void super$insertUpdate(DocumentEvent event, Shape allocation, ViewFactory factory) {
        super.insertUpdate(event, allocation, factory);
    }

    private float super$getMaximumSpan(int axis) {
        return super.getMaximumSpan(axis);
    }

    private float super$getPreferredSpan(int axis) {
        return super.getPreferredSpan(axis);
    }

    private float super$getMinimumSpan(int axis) {
        return super.getMinimumSpan(axis);
    }

    private SizeRequirements super$calculateMajorAxisRequirements(int axis, SizeRequirements requirements) {
        return super.calculateMajorAxisRequirements(axis, requirements);
    }

    private SizeRequirements super$calculateMinorAxisRequirements(int axis, SizeRequirements requirements) {
        return super.calculateMinorAxisRequirements(axis, requirements);
    }
}
