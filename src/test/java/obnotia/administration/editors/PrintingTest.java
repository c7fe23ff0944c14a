/*
 * Shows a hundred-line document in the editor through StyleDialogsTest's helpers and drives print
 * preview and printing from the File menu items. The preview test checks that the third page is
 * painted and that bounds set on one preview dialog come back on the next one. The print test puts
 * a PostScript stream service in as the default printer and counts the pages in its output. Both
 * rely on the document filling exactly three pages.
 */
package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Print preview and printing of a three-page document, each from its item of the File menu.
 */
public class PrintingTest {

    @BeforeClass
    public static void showEditor() throws Exception {
        StyleDialogsTest.showEditor();
        StringBuilder html = new StringBuilder("<html><body><p>");
        // A hundred lines separated by br tags, which the assertions below expect to fill three
        // pages.
        for (int i = 1; i <= 100; i++) {
            html.append("Line ").append(i).append(" of the document<br>");
        }
        StyleDialogsTest.show(html.append("</p></body></html>").toString(), 0, 0);
    }

    @AfterClass
    public static void closeEditor() throws Exception {
        StyleDialogsTest.closeEditor();
    }

    @Test
    public void previewShowsThePagesAndKeepsItsBounds() throws Exception {
        PersistentBoundsDialog dialog = StyleDialogsTest.open("printPreview", PersistentBoundsDialog.class);
        // The preview is expected to be a split pane with the page list on the left and a label
        // showing the selected page's image on the right.
        JSplitPane split = (JSplitPane) dialog.getContentPane().getComponent(0);
        JList pages = (JList) ((JScrollPane) split.getLeftComponent()).getViewport().getView();
        JLabel page = (JLabel) ((JScrollPane) split.getRightComponent()).getViewport().getView();
        Rectangle bounds = new Rectangle(40, 30, 700, 500);
        StyleDialogsTest.edt(() -> {
            assertEquals(3, pages.getModel().getSize());
            // Selecting the third page puts its rendered image into the label's icon.
            pages.setSelectedIndex(2);
            BufferedImage image = (BufferedImage) ((ImageIcon) page.getIcon()).getImage();
            boolean painted = false;
            // getRGB returns ARGB, and 0xffffffff is opaque white, so any other pixel means
            // something was drawn on the page; the loops stop at the first one.
            for (int y = 0; y < image.getHeight() && !painted; y++) {
                for (int x = 0; x < image.getWidth() && !painted; x++) {
                    painted = image.getRGB(x, y) != 0xffffffff;
                }
            }
            assertTrue(painted);
            // Bounds set before disposing must come back on the next preview dialog, which shows
            // that they outlast the dialog instance.
            dialog.setBounds(bounds);
            dialog.dispose();
        });
        PersistentBoundsDialog again = StyleDialogsTest.open("printPreview", PersistentBoundsDialog.class);
        StyleDialogsTest.edt(() -> {
            assertEquals(bounds, again.getBounds());
            again.dispose();
        });
    }

    /** The machine has no printer: a PostScript stream stands in as the default print service. */
    @Test
    public void printSendsThePagesToThePrinter() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first factory that turns a pageable into PostScript gives a service writing into
        // out; with none the [0] index throws.
        PrintService postScript = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(out);
        // Registering this lookup makes the stream service the default printer the print job
        // finds.
        PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
            public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
                return getPrintServices();
            }

            public PrintService[] getPrintServices() {
                return new PrintService[] {postScript};
            }

            public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
                return new MultiDocPrintService[0];
            }

            public PrintService getDefaultPrintService() {
                return postScript;
            }
        });
        JDialog printDialog = StyleDialogsTest.open("print", JDialog.class);
        // The print dialog's default button starts printing to the stream.
        StyleDialogsTest.edt(() -> printDialog.getRootPane().getDefaultButton().doClick());
        // Each page starts with a "%%Page:" comment in the PostScript, so splitting on it gives
        // one piece more than there are pages: 4 pieces for 3 pages.
        assertEquals(3, out.toString("ISO-8859-1").split("%%Page:").length - 1);
    }
}
