/*
 * Tests for the Table menu's dialogs, run against the editor that HTMLEditorTest's main starts.
 * load puts a page in the editor and sets the caret, open clicks the menu item from a queued task
 * and polls for the dialog, and reflection helpers then fill its fields. ok presses OK and waits
 * until the dialog has closed and the event queue has drained. find then locates tables and cells
 * in the document by tag and position.
 */
package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Table menu's dialogs, opened from their menu items and driven from the test thread. */
public class TableDialogsTest {

    /**
     * The two tables have the same attributes, so a test can check that only the table at the
     * caret changed.
     */
    static final String TWO_TABLES = "<html><body><p>before</p>"
            + "<table border=\"1\" cellpadding=\"2\"><tr><td>a1</td><td>a2</td></tr></table>"
            + "<table border=\"1\" cellpadding=\"2\"><tr><td>b1</td><td>b2</td></tr></table></body></html>";

    static HTMLEditor editor;

    @BeforeClass
    public static void openEditor() throws Exception {
        HTMLEditorTest.startEditorMain();
        editor = HTMLEditorTest.editor;
    }

    /** Puts the page in the editor and the caret before the text. */
    static HTMLDocument load(String html, String caretBefore) throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.setContent(html));
        HTMLDocument doc = (HTMLDocument) editor.getInternalJEditorPane().getDocument();
        // The caret goes to the first occurrence of the text anywhere in the document. Text that
        // is not found gives -1, and setCaretPosition then throws inside invokeAndWait.
        int caret = doc.getText(0, doc.getLength()).indexOf(caretBefore);
        SwingUtilities.invokeAndWait(() -> editor.getInternalJEditorPane().setCaretPosition(caret));
        return doc;
    }

    /** Clicks the Table menu's item and returns the dialog of the given class that it shows. */
    static JDialog open(String command, Class<?> type) throws Exception {
        SwingUtilities.invokeLater(() -> HTMLEditorTest.menuItem(5, command).doClick());
        return (JDialog) waitFor(type);
    }

    /**
     * Sleeps before each check, up to 200 times, about ten seconds in all. When the type asked for
     * is plain JDialog, only a dialog whose first content component is a JOptionPane counts, so
     * the table dialogs are not returned as message boxes.
     */
    static Window waitFor(Class<?> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()
                        && (type != JDialog.class || ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane)) {
                    return window;
                }
            }
        }
        throw new AssertionError(type + " did not show");
    }

    /**
     * Looks only at fields declared on the runtime class itself, not in its superclasses.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void type(Object dialog, String fieldName, String text) throws Exception {
        JTextComponent field = (JTextComponent) field(dialog, fieldName);
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    /**
     * Uses invokeAndWait, so it must not press a button whose click opens a modal box. The insert
     * test queues that click with invokeLater instead.
     */
    static void click(Object dialog, String buttonName) throws Exception {
        AbstractButton button = (AbstractButton) field(dialog, buttonName);
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Presses OK and waits until the dialog has closed and the menu item's handler has returned. */
    static void ok(JDialog dialog) throws Exception {
        click(dialog, "okButton");
        // Waits up to 100 × 50 ms for the dialog to close. The empty task then runs only after the
        // menu item's handler has returned.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Walks the element tree depth-first in document order and returns the element that is the
     * index-th match of the tag, counting from 0, or null. One-element arrays hold the result and
     * the counter, because the anonymous class cannot assign the method's locals.
     */
    static Element find(HTMLDocument doc, HTML.Tag tag, int index) {
        Element[] found = new Element[1];
        int[] count = {0};
        new Object() {
            void walk(Element e) {
                Object name = e.getAttributes().getAttribute(StyleConstants.NameAttribute);
                // The counter advances only for elements with the tag, since the && stops before
                // the increment otherwise.
                if (name == tag && count[0]++ == index) {
                    found[0] = e;
                }
                for (int i = 0; i < e.getElementCount(); i++) {
                    walk(e.getElement(i));
                }
            }
        }.walk(doc.getDefaultRootElement());
        return found[0];
    }

    @Test
    public void insertTableAsksAgainForAWholeRowCountThenInsertsRowsTimesColumnsAtTheCaret() throws Exception {
        HTMLDocument doc = load("<html><body><p>first</p><p>second</p></body></html>", "second");
        JDialog dialog = open("insertTable", TableCellDialog.class);
        type(dialog, "widthField", "3");
        // "two" is not a whole number, so OK opens a message box. Closing it must leave the dialog
        // open with no table inserted.
        type(dialog, "heightField", "two");
        // Queued with invokeLater because the click opens a modal message box, which would block
        // invokeAndWait.
        SwingUtilities.invokeLater(((AbstractButton) field(dialog, "okButton"))::doClick);
        JDialog box = (JDialog) waitFor(JDialog.class);
        SwingUtilities.invokeAndWait(() -> ((JOptionPane) box.getContentPane().getComponent(0)).setValue(JOptionPane.CLOSED_OPTION));
        assertTrue(dialog.isShowing());
        assertNull(find(doc, HTML.Tag.TABLE, 0));

        type(dialog, "heightField", "2");
        ok(dialog);

        Element table = find(doc, HTML.Tag.TABLE, 0);
        // Two rows, and the second row has three cells. The text before and after the table must
        // be unchanged, with "second" directly after its end.
        assertEquals(2, table.getElementCount());
        assertEquals(3, table.getElement(1).getElementCount());
        assertEquals("first", doc.getText(1, 5));
        assertEquals("second", doc.getText(table.getEndOffset(), 6));
    }

    @Test
    public void tablePropertiesChangeTheTableAtTheCaretAndABlankFieldRemovesItsAttribute() throws Exception {
        HTMLDocument doc = load(TWO_TABLES, "b2");
        JDialog dialog = open("tableProperties", TableCellDialog3.class);
        type(dialog, "widthField", "50");
        // The width is stored as "50" in the width attribute, as the assertion below shows.
        click(dialog, "widthPercentRadio");
        // the number fields take digits and drop other keys
        JTextComponent spacing = (JTextComponent) field(dialog, "cellSpacingField");
        type(dialog, "cellSpacingField", "");
        SwingUtilities.invokeAndWait(() -> {
            // Typed as key events so the field's key handling applies, and "4x" must leave only
            // "4".
            for (char c : "4x".toCharArray()) {
                spacing.dispatchEvent(new KeyEvent(spacing, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            }
        });
        type(dialog, "cellPaddingField", "");
        type(dialog, "commentArea", "Totals");
        ok(dialog);

        // The caret was in b2, so only the second table (index 1) changes. A blank padding field
        // removes cellpadding, the border is kept, and the comment becomes the summary.
        AttributeSet changed = find(doc, HTML.Tag.TABLE, 1).getAttributes();
        assertEquals("50", changed.getAttribute(HTML.Attribute.WIDTH));
        assertEquals("4", changed.getAttribute(HTML.Attribute.CELLSPACING));
        assertFalse(changed.isDefined(HTML.Attribute.CELLPADDING));
        assertEquals("1", changed.getAttribute(HTML.Attribute.BORDER));
        assertEquals("Totals", changed.getAttribute("summary"));
        assertEquals("b1", doc.getText(find(doc, HTML.Tag.TABLE, 1).getStartOffset(), 2));
        AttributeSet other = find(doc, HTML.Tag.TABLE, 0).getAttributes();
        assertEquals("2", other.getAttribute(HTML.Attribute.CELLPADDING));
        assertFalse(other.isDefined(HTML.Attribute.WIDTH));
    }

    @Test
    public void cellPropertiesChangeTheCellAtTheCaretIntoAHeaderCellAndUndoTakesItBack() throws Exception {
        HTMLDocument doc = load(TWO_TABLES, "a2");
        JDialog dialog = open("cellProperties", TableCellDialog2.class);
        type(dialog, "colspanField", "2");
        type(dialog, "widthField", "40");
        click(dialog, "headerCellCheckBox");
        // a picture chosen with Browse is kept without ticking its box
        ((TableCellDialog2) dialog).setPictureChooser(ImageEditorJobsTest.chooser("cell.png", true));
        click(dialog, "browseBackgroundPictureButton");
        ok(dialog);

        // The cell at a2 became a th with the new colspan, width and background, and no top border
        // colour. The first cell stays a plain td.
        Element header = find(doc, HTML.Tag.TH, 0);
        assertEquals("2", header.getAttributes().getAttribute(HTML.Attribute.COLSPAN));
        assertEquals("40", header.getAttributes().getAttribute(HTML.Attribute.WIDTH));
        assertEquals("cell.png", header.getAttributes().getAttribute(HTML.Attribute.BACKGROUND));
        assertFalse(header.getAttributes().isDefined(CSS.Attribute.BORDER_TOP_COLOR));
        assertEquals("a2", doc.getText(header.getStartOffset(), 2));
        assertEquals("a1", doc.getText(find(doc, HTML.Tag.TD, 0).getStartOffset(), 2));
        assertFalse(find(doc, HTML.Tag.TD, 0).getAttributes().isDefined(HTML.Attribute.COLSPAN));

        // A single undo must turn the header cell back into a td.
        SwingUtilities.invokeAndWait(() -> editor.undoManager.undo());
        assertNull(find(doc, HTML.Tag.TH, 0));
        assertEquals("a2", doc.getText(find(doc, HTML.Tag.TD, 1).getStartOffset(), 2));
    }
}
