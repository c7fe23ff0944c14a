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
    PageFormat pageFormat;
    boolean printMode;
    public double scaleFactor = 1.0;
    boolean fitToViewport;
    boolean widthClamped;
    boolean pageClamped;

    public PageFormat getPageFormat()
    {
        return pageFormat;
    }

    public boolean isPrintMode()
    {
        return printMode;
    }

    public boolean tracksViewportWidth()
    {
        return getScrollableTracksViewportWidth();
    }

    public boolean isFitToViewport()
    {
        return fitToViewport;
    }

    public boolean isWidthClamped()
    {
        return widthClamped;
    }

    public boolean isPageClamped()
    {
        return pageClamped;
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
