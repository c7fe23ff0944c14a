package obnotia.administration.editors;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

import javax.accessibility.AccessibleContext;
import javax.swing.JEditorPane;

/**
 * The WYSIWYG editing pane: the page layout and printing state that the views read.
 * It paints its views scaled by {@link #scaleFactor} (the zoom); the body view lays out
 * its children on the unscaled width, and the caret ({@link CaretManager}) maps the mouse back.
 */
public class EditorContainer extends JEditorPane
{
    boolean printMode;
    public double scaleFactor = 1.0;

    /**
     * @return none: PrintablePages lays the views out on the printable area of its own page
     *         format, so they add no page margins
     */
    public PageFormat getPageFormat()
    {
        return null;
    }

    public boolean isPrintMode()
    {
        return printMode;
    }

    public boolean tracksViewportWidth()
    {
        return getScrollableTracksViewportWidth();
    }

    /**
     * The pane has no mode that fits or clamps the body to the viewport or the page.
     */
    public boolean isFitToViewport()
    {
        return false;
    }

    public boolean isWidthClamped()
    {
        return false;
    }

    public boolean isPageClamped()
    {
        return false;
    }

    protected void paintComponent(Graphics g)
    {
        if (scaleFactor == 1.0) {
            super.paintComponent(g);
            return;
        }
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        Graphics2D scaled = (Graphics2D) g.create();
        scaled.scale(scaleFactor, scaleFactor);
        super.paintComponent(scaled);
        scaled.dispose();
    }

    /**
     * Repaints a region given in view coordinates together with where it shows when zoomed.
     */
    public void repaint(long tm, int x, int y, int width, int height)
    {
        if (scaleFactor != 1.0) {
            int right = (int) Math.ceil(Math.max(x + width, (x + width) * scaleFactor)) + 1;
            int bottom = (int) Math.ceil(Math.max(y + height, (y + height) * scaleFactor)) + 1;
            x = (int) Math.min(x, x * scaleFactor);
            y = (int) Math.min(y, y * scaleFactor);
            width = right - x;
            height = bottom - y;
        }
        super.repaint(tm, x, y, width, height);
    }

    public void scrollRectToVisible(Rectangle r)
    {
        if (scaleFactor != 1.0) {
            r = new Rectangle((int) (r.x * scaleFactor), (int) (r.y * scaleFactor),
                    (int) Math.ceil(r.width * scaleFactor), (int) Math.ceil(r.height * scaleFactor));
        }
        super.scrollRectToVisible(r);
    }

    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        if (scaleFactor != 1.0 && !isPreferredSizeSet()) {
            d = new Dimension((int) (d.width * scaleFactor), (int) (d.height * scaleFactor));
        }
        return d;
    }

    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null) {
            accessibleContext = new AccessibleEditorText(this);
        }
        return accessibleContext;
    }
}
