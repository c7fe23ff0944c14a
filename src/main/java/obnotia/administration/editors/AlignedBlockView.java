package obnotia.administration.editors;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.SizeRequirements;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

public class AlignedBlockView extends BlockView implements MarginView {
    boolean adjustedForParagraph = false;
    boolean floatsDirty = false;
    boolean dirty = false;
    AttributeSet cachedAttributes2;
    StyleSheet styleSheet;
    boolean sizeDirty = false;
    int cachedSpan = 0;
    int lastEnd = 0;
    int accumulatedOffset = 0;
    int bottomInset = 0;
    int bottomInset2 = 0;
    int padding = 0;
    int printTopInsetBase = 0;
    int printBottomInsetBase = 0;
    boolean borderLeftCached;
    boolean borderTopCached;
    boolean borderRightCached;
    boolean borderBottomCached = false;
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
    Vector leftFloats = new Vector<>();
    Vector rightFloats = new Vector<>();
    int rowIndex = -1;
    int[] cachedOffsets = new int[0];
    int[] cellY = new int[0];
    int[] cachedSpans = new int[0];
    int[] cellHeight = new int[0];
    int columnCount2 = 0;
    int columnIndex = 0;
    Rectangle contentBounds = new Rectangle();
    Rectangle childRect = new Rectangle();
    boolean dirtyBounds = false;
    float floatFraction = 0.0F;
    float cachedWidth = -1.0F;
    float cachedHeight = -1.0F;
    boolean hasFloat;
    boolean hasFixedHeight = false;
    int leftFloatWidth = 0;
    int rightFloatWidth = 0;
    int floatRowHeight = 0;
    Rectangle cellBounds = new Rectangle();
    boolean boundsAdjusted = false;
    CssBackgroundPainter boxPainter;
    String cachedRotation;
    AttributeSet cachedAttributes;
    int borderExtent = 0;
    Rectangle borderInsets;
    static Font debugFont = new Font(xorDecrypt(""), 1, 11);
    boolean layoutValid = false;
    boolean paintValid = false;
    boolean printValid = false;
    float preferredSpan = -1.0F;
    float minimumSpan = -1.0F;
    float maximumSpan = -1.0F;
    SizeRequirements majorRequirements;
    boolean bordersDirty = false;
    SizeRequirements minorRequirements;
    boolean attrsDirty = false;
    int viewIndex;
    Object paintState;
    Object printState;

    public AlignedBlockView(Element elem, int axis) {
        super(elem, axis);
        this.viewIndex = -1;
        if (!((EditorDocument2) elem.getDocument()).paragraphAdjustment) {
            return;
        }
        this.adjustedForParagraph = true;
    }


    public void changedUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
        final HashMap borderCache = ((HtmlStyleSheet) ((EditorDocument2) this.getDocument()).getStyleSheet()).borderCache;
        final HashMap insetCache = ((HtmlStyleSheet) ((EditorDocument2) this.getDocument()).getStyleSheet()).insetCache;
        ((HtmlStyleSheet) ((EditorDocument2) this.getDocument()).getStyleSheet()).viewAttributeCache.remove(this.getElement().hashCode() + "");
        insetCache.remove(this.getElement().hashCode() + "");
        borderCache.remove(this.getElement().hashCode() + "");


        this.borderBottomCached = false;
        this.borderRightCached = false;
        this.borderTopCached = false;
        this.borderLeftCached = false;
        this.cachedWidthSet = false;
        this.layoutPending = false;
        this.marginCached = false;
        this.hasFixedWidth = false;
        this.hasFixedHeight = false;
        this.hasFloat = false;

        this.attrsDirty = false;
        this.bordersDirty = false;

        super.changedUpdate(changes, a, f);


        this.dirty = true;
    }


    protected void forwardUpdate(final DocumentEvent.ElementChange ec, final DocumentEvent e, final Shape a, final ViewFactory f) {
        super.forwardUpdate(ec, e, a, f);
    }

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

    public View getView(final int index) {
        if (index < 0) {
            return null;
        }
        return super.getView(index);
    }


    public int getOffset(final int axis, final int index) {
        if (axis == 0 && this.cachedOffsets != null && index < this.cachedOffsets.length && index >= 0) {
            return this.cachedOffsets[index];
        }
        // any other request is answered from the vertical offsets when they cover the index
        if (this.cellY != null && index < this.cellY.length && index >= 0) {
            return this.cellY[index];
        }
        if (index < 0) {
            return 0;
        }
        try {
            return super.getOffset(axis, index);
        }
        catch (Throwable e) {
            return 0;
        }
    }

    public int getSpan(final int axis, final int index) {
        if (axis == 0 && this.cachedSpans != null && index < this.cachedSpans.length && index >= 0) {
            return this.cachedSpans[index];
        }
        if (axis == 1 && this.cellHeight != null && index < this.cellHeight.length && index >= 0) {
            return this.cellHeight[index];
        }
        if (index < 0) {
            return 0;
        }
        return super.getSpan(axis, index);
    }

    public int getMarginLeft() {
        if (!this.layoutPending) {
            this.cachedSpan = UiScaling.marginLeft(this);
            this.layoutPending = true;
        }
        return this.cachedSpan;
    }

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

    public int getMarginRight() {
        if (!this.marginCached) {
            this.accumulatedOffset = UiScaling.marginRight(this);
            this.marginCached = true;
        }
        return this.accumulatedOffset;
    }

    public int getMarginTop() {
        if (!this.cachedWidthSet) {
            this.bottomInset = UiScaling.marginTop(this);
            this.cachedWidthSet = true;
        }
        return this.bottomInset;
    }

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
                    final float margin = UiScaling.parseLength((format.getWidth() - format.getImageableWidth() - format.getImageableX()) + xorDecrypt(""));
                    return this.bottomInset2 + (int) margin;
                }
            }
        }
        return this.bottomInset2;
    }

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
                    final float margin = UiScaling.parseLength(format.getImageableX() + xorDecrypt(""));
                    return this.padding + (int) margin;
                }
            }
        }
        return this.padding;
    }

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
                    final float margin = UiScaling.parseLength((format.getHeight() - format.getImageableHeight() - format.getImageableY()) + xorDecrypt(""));
                    return this.printBottomInsetBase + (int) margin;
                }
            }
        }
        return this.printBottomInsetBase;
    }

    public int getHorizontalInsets() {
        final AttributeSet attributes = this.getAttributes();
        return UiScaling.leftBorderWidth(attributes, this.getElement()) + UiScaling.rightBorderWidth(attributes, this.getElement());
    }

    public int getVerticalInsets() {
        final AttributeSet attributes = this.getAttributes();
        return UiScaling.topBorderWidth(attributes, this.getElement()) + UiScaling.bottomBorderWidth(attributes, this.getElement());
    }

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

    public void setInsets(final short leftInset, final short rightInset, final short topInset, final short bottomInset) {
        super.setInsets(leftInset, rightInset, topInset, bottomInset);
    }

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
        if (index == 0) {
            return;
        }
        final Rectangle value = new Rectangle();
        value.x = this.cachedOffsets[index];
        value.y = this.cellY[index];
        value.width = this.cachedSpans[index];
        value.height = this.cellHeight[index];
        if (view instanceof MarginView) {
            ((MarginView) view).isFloating();
        }
        if (UiScaling.isFloatRight(view, this.getStyleSheet())) {
            value.x = width - value.width;
            boolean moved = true;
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
            this.cachedOffsets[index] = value.x;
            this.cellY[index] = value.y;
            return;
        }
        value.x = 0;
        boolean moved = true;
        while (moved) {
            moved = false;
            for (int i = 0; i < index; ++i) {
                this.getView(i);
                final Rectangle rectangle = new Rectangle(this.cachedOffsets[i], this.cellY[i], this.cachedSpans[i], this.cellHeight[i]);
                if (rectangle.intersects(value) || value.contains(rectangle) || rectangle.contains(value)) {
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
}
