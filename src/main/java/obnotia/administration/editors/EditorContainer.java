package obnotia.administration.editors;

import java.awt.print.PageFormat;

import javax.accessibility.AccessibleContext;
import javax.swing.JEditorPane;

/**
 * The WYSIWYG editing pane: the page layout and printing state that the views read.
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

    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null) {
            accessibleContext = new AccessibleEditorText(this);
        }
        return accessibleContext;
    }
}
