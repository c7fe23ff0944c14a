package obnotia.administration.printing;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.text.JTextComponent;
import javax.swing.text.View;

/**
 * The pages of a text pane, for printing and for the print preview. The pane's views are laid out
 * at the width of the page's printable area and cut into bands of its height, each band ending
 * between two lines where a line ends inside it. While pages are painted the pane's selection is
 * hidden and its views keep the page width; {@link #finishPrinting()} gives the pane its layout back.
 */
public class PrintablePages implements Printable, Pageable {

    private final JTextComponent pane;
    private final PageFormat pageFormat;
    private final int width;
    private int height;
    /** Where each page starts in the laid-out views, and after them where the last one ends. */
    private final Vector pageTops = new Vector();
    private boolean printing;
    private boolean selectionWasVisible;

    public PrintablePages(JTextComponent pane, PageFormat pageFormat) {
        this.pane = pane;
        this.pageFormat = pageFormat;
        this.width = (int) pageFormat.getImageableWidth();
        View root = layOut();
        Vector lines = new Vector();
        addLines(root, new Rectangle(0, 0, width, height), lines);
        breakPages(lines, (int) pageFormat.getImageableHeight());
    }

    public PageFormat getPageFormat() {
        return pageFormat;
    }

    public int getNumberOfPages() {
        return pageTops.size() - 1;
    }

    public PageFormat getPageFormat(int pageIndex) {
        return pageFormat;
    }

    public Printable getPrintable(int pageIndex) {
        return this;
    }

    /**
     * Paints the band of the views that makes the page into the printable area of the format.
     */
    public int print(Graphics g, PageFormat format, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= getNumberOfPages()) {
            return NO_SUCH_PAGE;
        }
        View root = layOut();
        int top = ((Integer) pageTops.get(pageIndex)).intValue();
        int bottom = ((Integer) pageTops.get(pageIndex + 1)).intValue();
        Graphics2D page = (Graphics2D) g.create();
        page.translate(format.getImageableX(), format.getImageableY() - top);
        page.clipRect(0, top, width, bottom - top);
        root.paint(page, new Rectangle(0, 0, width, height));
        page.dispose();
        return PAGE_EXISTS;
    }

    /**
     * Shows the selection again; the pane lays its views out at its own size when it next paints.
     */
    public void finishPrinting() {
        if (!printing) {
            return;
        }
        printing = false;
        pane.getCaret().setSelectionVisible(selectionWasVisible);
        pane.revalidate();
        pane.repaint();
    }

    /**
     * Lays the pane's views out at the page width and their own height, the selection hidden.
     */
    private View layOut() {
        if (!printing) {
            printing = true;
            selectionWasVisible = pane.getCaret().isSelectionVisible();
            pane.getCaret().setSelectionVisible(false);
        }
        View root = pane.getUI().getRootView(pane);
        if (height == 0) {
            root.setSize(width, Integer.MAX_VALUE);
            height = (int) Math.ceil(root.getPreferredSpan(View.Y_AXIS));
        }
        root.setSize(width, height);
        return root;
    }

    /**
     * Adds the top and bottom of each view that has no views inside: a page must not end across one.
     */
    private static void addLines(View view, Shape allocation, Vector lines) {
        if (allocation == null) {
            return;
        }
        if (view.getViewCount() == 0) {
            Rectangle r = allocation.getBounds();
            lines.add(new int[] {r.y, r.y + r.height});
            return;
        }
        for (int i = 0; i < view.getViewCount(); i++) {
            addLines(view.getView(i), view.getChildAllocation(i, allocation), lines);
        }
    }

    /**
     * Starts each page where no line goes across, as far down as the page height reaches; where
     * no line ends inside a page, the page is cut at its height.
     */
    private void breakPages(Vector lines, int pageHeight) {
        lines.sort((a, b) -> ((int[]) a)[0] - ((int[]) b)[0]);
        Vector breaks = new Vector();
        int bottom = 0;
        for (int i = 0; i < lines.size(); i++) {
            int[] line = (int[]) lines.get(i);
            if (line[0] >= bottom) {
                breaks.add(Integer.valueOf(line[0]));
            }
            bottom = Math.max(bottom, line[1]);
        }
        breaks.add(Integer.valueOf(height));
        int top = 0;
        pageTops.add(Integer.valueOf(top));
        while (top < height) {
            int next = Math.min(top + pageHeight, height);
            for (int i = breaks.size() - 1; i >= 0; i--) {
                int y = ((Integer) breaks.get(i)).intValue();
                if (y > top && y <= top + pageHeight) {
                    next = y;
                    break;
                }
            }
            top = next;
            pageTops.add(Integer.valueOf(top));
        }
        if (pageTops.size() == 1) {
            pageTops.add(Integer.valueOf(height));
        }
    }
}
