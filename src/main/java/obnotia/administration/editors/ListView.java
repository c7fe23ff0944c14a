package obnotia.administration.editors;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;

import javax.swing.SizeRequirements;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.TableView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * The table view (TABLE): its TR children are {@link BlockContainer} rows whose cells are laid out in
 * columns; the table's CSS box (margins, border, padding, background) is painted around them.
 */
public class ListView extends TableView {

    /** Whether the cells show their dashed outline while the document is edited. */
    boolean outlinedCells;
    AttributeSet attributes;
    StyleSheet.BoxPainter painter;

    public ListView(Element elem) {
        this(elem, true);
    }

    public ListView(Element elem, boolean outlinedCells) {
        super(elem);
        this.outlinedCells = outlinedCells;
    }

    StyleSheet getStyleSheet() {
        return ((HTMLDocument) getDocument()).getStyleSheet();
    }

    public AttributeSet getAttributes() {
        if (attributes == null) {
            attributes = getStyleSheet().getViewAttributes(this);
        }
        return attributes;
    }

    /** The CSS width of the table in pixels, or -1. */
    public float getSpecifiedWidth() {
        return UiScaling.explicitSpan(getStyleSheet(), this);
    }

    protected TableRow createTableRow(Element elem) {
        return new BlockContainer(this, elem);
    }

    protected void loadChildren(ViewFactory f) {
        ArrayList<View> views = new ArrayList<>();
        Element elem = getElement();
        for (int i = 0; i < elem.getElementCount(); i++) {
            Element child = elem.getElement(i);
            if (UiScaling.isTag(child, HTML.Tag.TR)) {
                views.add(createTableRow(child));
            } else {
                views.add(f.create(child));
            }
        }
        replace(0, 0, views.toArray(new View[0]));
    }

    public void setParent(View parent) {
        super.setParent(parent);
        if (parent != null) {
            setPropertiesFromAttributes();
        }
    }

    public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f) {
        attributes = null;
        setPropertiesFromAttributes();
        super.changedUpdate(e, a, f);
    }

    /** Its margins, border and padding become the table's insets. */
    void setPropertiesFromAttributes() {
        painter = getStyleSheet().getBoxPainter(getAttributes());
        setInsets((short) painter.getInset(TOP, this), (short) painter.getInset(LEFT, this),
                  (short) painter.getInset(BOTTOM, this), (short) painter.getInset(RIGHT, this));
    }

    /** The table is as wide as its columns want to be; a CSS width fixes its width. */
    protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements r) {
        r = super.calculateMinorAxisRequirements(axis, r);
        r.maximum = r.preferred;
        float width = getSpecifiedWidth();
        if (width > 0) {
            r.minimum = r.preferred = r.maximum = Math.max(r.minimum, (int) width - getLeftInset() - getRightInset());
        }
        return r;
    }

    /** The table is as high as its rows: it is not stretched along the page. */
    protected SizeRequirements calculateMajorAxisRequirements(int axis, SizeRequirements r) {
        r = super.calculateMajorAxisRequirements(axis, r);
        r.maximum = r.preferred;
        return r;
    }

    public void paint(Graphics g, Shape allocation) {
        Rectangle a = allocation.getBounds();
        painter.paint(g, a.x, a.y, a.width, a.height, this);
        super.paint(g, allocation);
    }
}
