/*
 * Each test loads a page into one shared editor, selects text or places the caret, and clicks a
 * menu item found by its action command. It then waits for the modal dialog to show, sets the
 * dialog's private fields by reflection on the event thread, presses a button and checks the
 * document's attributes. The menu click is queued with invokeLater, so the dialog's modal loop
 * holds that event-thread task while the test thread carries on. Because the editor and frame are
 * static and shared, every test sets its own content first, and any test that changes a shared
 * setting restores it.
 */
package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The character, paragraph, border, attribute, colour, list, special-character and page jobs,
 * each from the editor's menu item to the document; the modal dialogs are driven from here.
 */
public class StyleDialogsTest {

    /**
     * Created in showEditor and disposed in closeEditor, so every test in the class works on the
     * same window and editor.
     */
    static JFrame frame;
    static HTMLEditor editor;

    /**
     * Builds the editor inside the first invokeAndWait, because Swing components must be created
     * on the event thread.
     */
    @BeforeClass
    public static void showEditor() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            editor = new HTMLEditor();
            frame = new JFrame();
            frame.getContentPane().add(editor);
            frame.setBounds(0, 0, 900, 700);
            frame.setVisible(true);
        });
        // This is a separate task that runs only after construction has finished. It disposes any
        // DialogController window that already exists, so later polling for a showing dialog can
        // only find the dialogs the tests open.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof DialogController) {
                    w.dispose();
                }
            }
        });
    }

    @AfterClass
    public static void closeEditor() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /** Shows the page and selects from start to end. */
    static HTMLDocument show(String html, int start, int end) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            editor.setContent(html);
            editor.getInternalJEditorPane().select(start, end);
        });
        return (HTMLDocument) editor.getInternalJEditorPane().getDocument();
    }

    /** Clicks the menu item of the command and returns the modal dialog it opens. */
    static <T extends Window> T open(String command, Class<T> type) throws Exception {
        for (int i = 0; i < editor.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = editor.getJMenuBar().getMenu(i);
            for (Component item : menu.getMenuComponents()) {
                if (item instanceof JMenuItem && command.equals(((JMenuItem) item).getActionCommand())) {
                    // The click is queued with invokeLater rather than invokeAndWait: doClick does
                    // not return while the modal dialog it opens is up, so waiting for it would
                    // block the test thread.
                    SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
                    return showing(type);
                }
            }
        }
        throw new AssertionError(command);
    }

    /**
     * Polls all windows up to 200 times, 50 ms apart, about ten seconds in all, and returns the
     * first showing window of the type. The empty invokeAndWait lets the events queued by showing
     * the dialog run first. It can complete because a modal dialog's loop keeps dispatching
     * events.
     */
    static <T extends Window> T showing(Class<T> type) throws Exception {
        for (int tries = 0; tries < 200; tries++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    SwingUtilities.invokeAndWait(() -> { });
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getName() + " not shown");
    }

    /** Runs on the event thread; when that closes a dialog, the menu item's handler finishes first. */
    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * The button is looked up by its private field name and cast to JButton, so a field of another
     * type fails with ClassCastException.
     */
    static void click(Object owner, String button) throws Exception {
        JButton b = (JButton) field(owner, button);
        edt(b::doClick);
    }

    /** Picks the colour in the shared colour dialog (opened by the button) and presses its OK. */
    static void pickColor(Object owner, String button, Color color) throws Exception {
        JButton b = (JButton) field(owner, button);
        SwingUtilities.invokeLater(b::doClick);
        ColorChooserDialog chooser = showing(ColorChooserDialog.class);
        edt(() -> {
            try {
                ((JColorChooser) field(chooser, "colorChooser")).setColor(color);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        click(chooser, "okButton");
    }

    /**
     * Walks from the runtime class up through its superclasses, so fields declared in a parent
     * dialog class are found too. The first class that declares the name wins, and
     * NoSuchFieldException is thrown when none does.
     */
    static Object field(Object owner, String name) throws Exception {
        for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Returns the attributes of the leaf element holding the character at pos, which is where
     * character styles end up.
     */
    static AttributeSet characterAt(HTMLDocument doc, int pos) {
        return doc.getCharacterElement(pos).getAttributes();
    }

    /** A step on the dialogs' fields, which may throw. */
    interface Step {
        void run() throws Exception;
    }

    /**
     * A step's exception surfaces on the test thread through invokeAndWait, which rethrows it
     * wrapped in an InvocationTargetException, so the test fails instead of the error being lost
     * on the event thread.
     */
    static void edtSteps(Step step) throws Exception {
        edt(() -> {
            try {
                step.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Replaces the field's whole text in one event-thread call; no key events are sent.
     */
    static void type(Object owner, String textField, String text) throws Exception {
        edtSteps(() -> ((JTextField) field(owner, textField)).setText(text));
    }

    @Test
    public void characterStyleOfTwoSelections() throws Exception {
        // The first paragraph's text starts at offset 1, as later assertions on getText(1, ...)
        // show, so 1 to 4 selects "one" and offset 6 lies in "two", outside the selection.
        HTMLDocument doc = show("<p>one two</p><p>three</p>", 1, 4);
        StyleEditorDialog d = open("characterStyle", StyleEditorDialog.class);
        JList families = (JList) field(d, "fontFamilyList");
        edtSteps(() -> {
            families.setSelectedIndex(2);
            ((JList) field(d, "sizeList")).setSelectedValue("24", false);
            ((JCheckBox) field(d, "superscriptCheckBox")).doClick();
            ((JCheckBox) field(d, "subscriptCheckBox")).doClick();
        });
        pickColor(d, "selectColorButton", Color.blue);
        click(d, "OkButton");
        AttributeSet one = characterAt(doc, 2);
        // The list entry is trimmed before comparing, so padding in the displayed family name does
        // not matter.
        assertEquals(((String) families.getModel().getElementAt(2)).trim(), one.getAttribute(CSS.Attribute.FONT_FAMILY).toString());
        assertEquals("24", one.getAttribute(CSS.Attribute.FONT_SIZE).toString());
        assertEquals(Color.blue, doc.getForeground(one));
        // superscript and subscript exclude each other
        assertEquals("sub", one.getAttribute(CSS.Attribute.VERTICAL_ALIGN).toString());
        assertNull(characterAt(doc, 6).getAttribute(CSS.Attribute.FONT_SIZE));

        // Offsets 9 to 14 cover "three" after the newline that ends the first paragraph. A new
        // dialog opens for this selection.
        edt(() -> editor.getInternalJEditorPane().select(9, 14));
        StyleEditorDialog d2 = open("characterStyle", StyleEditorDialog.class);
        edtSteps(() -> ((JCheckBox) field(d2, "superscriptCheckBox")).doClick());
        click(d2, "OkButton");
        assertEquals("super", characterAt(doc, 10).getAttribute(CSS.Attribute.VERTICAL_ALIGN).toString());
        // The blue chosen in the first dialog must not be applied again by this second dialog.
        assertNull(characterAt(doc, 10).getAttribute(CSS.Attribute.COLOR));
    }

    @Test
    public void characterStyleClosedByItsWindowChangesNothing() throws Exception {
        HTMLDocument doc = show("<p>one two</p>", 1, 4);
        StyleEditorDialog d = open("characterStyle", StyleEditorDialog.class);
        edtSteps(() -> ((JList) field(d, "sizeList")).setSelectedValue("24", false));
        edt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        assertNull(characterAt(doc, 2).getAttribute(CSS.Attribute.FONT_SIZE));
    }

    @Test
    public void fontOfTwoSelectionsKeepsTheSizeWhenTheChosenOneIsNoNumber() throws Exception {
        // Offset 2 is in "one", which has no font-size of its own. The size measured before the
        // dialog is the baseline the dialog must keep.
        HTMLDocument doc = show("<p>one <span style='font-size: 18pt'>two</span></p>", 1, 4);
        int size = doc.getFont(characterAt(doc, 2)).getSize();
        FontDialog d = open("chooseFont", FontDialog.class);
        edtSteps(() -> {
            // Index 0 of the size list is expected to hold no number, so applying it must leave
            // the size at offset 2 unchanged while bold is still applied.
            d.sizeList.setSelectedIndex(0);
            d.boldBox.doClick();
        });
        click(d, "OkButton");
        assertEquals(size, doc.getFont(characterAt(doc, 2)).getSize());
        assertTrue(doc.getFont(characterAt(doc, 2)).isBold());

        // Offsets 5 to 8 select the 18pt "two". Only italic is clicked, so the result must not be
        // bold, since bold was applied only to "one", and the 18pt size must survive.
        edt(() -> editor.getInternalJEditorPane().select(5, 8));
        int size2 = doc.getFont(characterAt(doc, 6)).getSize();
        FontDialog d2 = open("chooseFont", FontDialog.class);
        edtSteps(() -> d2.italicBox.doClick());
        click(d2, "OkButton");
        assertTrue(doc.getFont(characterAt(doc, 6)).isItalic());
        assertFalse(doc.getFont(characterAt(doc, 6)).isBold());
        assertEquals(size2, doc.getFont(characterAt(doc, 6)).getSize());
        assertFalse(doc.getFont(characterAt(doc, 2)).isItalic());
    }

    @Test
    public void dialogComesUpLargerWithLargerFontsAtTheEditorsUiScale() throws Exception {
        show("<p>one</p>", 1, 2);
        FontDialog d = open("chooseFont", FontDialog.class);
        int width = d.getWidth();
        float font = d.fontList.getFont().getSize2D();
        click(d, "CancelButton");
        edt(() -> editor.setScaleForUIElements(1.5f));
        try {
            FontDialog scaled = open("chooseFont", FontDialog.class);
            assertEquals(width * 1.5, scaled.getWidth(), 1);
            assertEquals(font * 1.5f, scaled.fontList.getFont().getSize2D(), 0.01f);
            click(scaled, "CancelButton");
        } finally {
            // Restores the shared editor's scale even if an assertion fails, so later tests
            // measure at scale 1.
            edt(() -> editor.setScaleForUIElements(1f));
        }
    }

    @Test
    public void paragraphStyleKeepsANonNumericMarginAndABadBorderWidthRemovesTheBorder() throws Exception {
        // A collapsed selection at offset 1 puts the caret in the first paragraph. The second
        // paragraph carries a border used by the second half of the test.
        HTMLDocument doc = show("<p>one</p><p style='border-width: 2px; border-color: red'>two</p>", 1, 1);
        ElementStyleDialog d = open("elementStyle", ElementStyleDialog.class);
        type(d, "marginLeftField", "10");
        type(d, "marginTopField", "2em");
        type(d, "lineHeightField", "2");
        pickColor(d, "selectBackgroundColorButton", Color.yellow);
        click(d, "okButton");
        AttributeSet one = doc.getParagraphElement(1).getAttributes();
        assertEquals(10f, UiScaling.parseLength(one.getAttribute(CSS.Attribute.MARGIN_LEFT).toString()), 0f);
        // kept as typed: what the document's style sheet makes of the text itself
        javax.swing.text.SimpleAttributeSet typed = new javax.swing.text.SimpleAttributeSet();
        // Runs "2em" through the document's own style sheet and checks that every attribute this
        // produces is stored the same way on the paragraph. The test therefore does not depend on
        // how the style sheet represents em units.
        doc.getStyleSheet().addCSSAttribute(typed, CSS.Attribute.MARGIN_TOP, "2em");
        for (java.util.Enumeration names = typed.getAttributeNames(); names.hasMoreElements(); ) {
            Object name = names.nextElement();
            assertEquals(typed.getAttribute(name).toString(), String.valueOf(one.getAttribute(name)));
        }
        assertEquals("2", one.getAttribute(CSS.Attribute.LINE_HEIGHT).toString());
        assertEquals(Color.yellow, doc.getStyleSheet().getBackground(one));

        // Offset 5 is in "two", the bordered paragraph.
        edt(() -> editor.getInternalJEditorPane().setCaretPosition(5));
        ElementStyleDialog d2 = open("elementStyle", ElementStyleDialog.class);
        // A width that is not a number must remove border-width altogether. The margin from the
        // first dialog must not leak into this paragraph.
        type(d2, "borderWidthField", "x");
        click(d2, "okButton");
        AttributeSet two = doc.getParagraphElement(5).getAttributes();
        assertNull(two.getAttribute(CSS.Attribute.BORDER_WIDTH));
        assertNull(two.getAttribute(CSS.Attribute.MARGIN_LEFT));
    }

    @Test
    public void paragraphStyleClosedByItsWindowChangesNothing() throws Exception {
        HTMLDocument doc = show("<p>one</p>", 1, 1);
        ElementStyleDialog d = open("elementStyle", ElementStyleDialog.class);
        type(d, "marginLeftField", "10");
        edt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        assertNull(doc.getParagraphElement(1).getAttributes().getAttribute(CSS.Attribute.MARGIN_LEFT));
    }

    @Test
    public void bordersArePreviewedPerSideAndKeptOnOk() throws Exception {
        // The first paragraph has only a top and a left border, so the preview should show red
        // above, blue on the left, and white in the middle and at the right.
        HTMLDocument doc = show("<p style='border-top: 4px solid red; border-left: 6px solid blue'>one</p><p>two</p>", 1, 1);
        AttributesDialog d = open("borders", AttributesDialog.class);
        PreviewCanvas preview = (PreviewCanvas) find(d.attributePanel, PreviewCanvas.class);
        BufferedImage image = paint(preview);
        int middle = preview.getWidth() / 2;
        // The sampled pixels are expected to fall on the top border band, the left border band,
        // the centre and just inside the right edge.
        assertEquals(Color.red.getRGB(), image.getRGB(middle, 9));
        assertEquals(Color.blue.getRGB(), image.getRGB(22, preview.getHeight() / 2));
        assertEquals(Color.white.getRGB(), image.getRGB(middle, preview.getHeight() / 2));
        assertEquals(Color.white.getRGB(), image.getRGB(preview.getWidth() - 21, preview.getHeight() / 2));
        click(d.attributePanel, "okButton");
        // After OK the dialog holds the attributes it applied. After Cancel or window-closing, as
        // checked below, it holds null.
        assertNotNull(d.getAttributes());
        AttributeSet one = doc.getParagraphElement(1).getAttributes();
        assertEquals(4, UiScaling.topBorderWidth(one, null));
        assertEquals(6, UiScaling.leftBorderWidth(one, null));

        edt(() -> editor.getInternalJEditorPane().setCaretPosition(5));
        AttributesDialog d2 = open("borders", AttributesDialog.class);
        // Reuses middle from the first preview, which assumes both previews have the same width.
        // The unbordered second paragraph must show white where the red top border was.
        assertEquals(Color.white.getRGB(), paint((PreviewCanvas) find(d2.attributePanel, PreviewCanvas.class)).getRGB(middle, 9));
        click(d2.attributePanel, "cancelButton");
        assertNull(d2.getAttributes());
        assertEquals(0, UiScaling.topBorderWidth(doc.getParagraphElement(5).getAttributes(), null));
        AttributesDialog d3 = open("borders", AttributesDialog.class);
        edt(() -> d3.dispatchEvent(new WindowEvent(d3, WindowEvent.WINDOW_CLOSING)));
        assertNull(d3.getAttributes());
    }

    /**
     * The image is sized from the component's current size, so the component must already be laid
     * out. A zero width or height makes the BufferedImage constructor throw. The image is first
     * filled with the graphics' current colour, so areas the component does not paint have a
     * defined colour. Each getGraphics call returns a new Graphics.
     */
    static BufferedImage paint(Component c) throws Exception {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        edt(() -> {
            image.getGraphics().fillRect(0, 0, c.getWidth(), c.getHeight());
            c.paint(image.getGraphics());
        });
        return image;
    }

    /**
     * Depth-first search in component order that tests a child before its descendants. It returns
     * the first match, or null when nothing in the tree is of the type.
     */
    static Component find(java.awt.Container c, Class type) {
        for (Component child : c.getComponents()) {
            Component found = type.isInstance(child) ? child
                    : child instanceof java.awt.Container ? find((java.awt.Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void attributeTableAddsEditsAndRemovesRows() throws Exception {
        // The caret sits in the first paragraph, whose two attributes, align and id, become the
        // table's two rows.
        HTMLDocument doc = show("<p align='center' id='a'>one</p><p class='x'>two</p>", 1, 1);
        AttributesDialog2 d = open("attributes", AttributesDialog2.class);
        JTable table = (JTable) field(d, "table");
        assertEquals(2, table.getRowCount());
        click(d, "addRowButton");
        edtSteps(() -> {
            table.setValueAt("title", 2, 0);
            table.setValueAt("t", 2, 1);
            // The row order is not fixed, so the row holding align is found first. The other row
            // is id, which gets "b", and the align row is selected for removal.
            int align = HTML.Attribute.ALIGN.equals(table.getValueAt(0, 0)) ? 0 : 1;
            table.setValueAt("b", 1 - align, 1);
            table.setRowSelectionInterval(align, align);
        });
        click(d, "removeRowButton");
        // Adds a row that is left empty before OK, so OK must cope with a row that has no name.
        click(d, "addRowButton");
        click(d, "okButton");
        AttributeSet one = doc.getParagraphElement(1).getAttributes();
        assertNull(one.getAttribute(HTML.Attribute.ALIGN));
        assertEquals("b", one.getAttribute(HTML.Attribute.ID));
        assertEquals("t", one.getAttribute("title"));
        // the empty row's attribute has no name to write
        java.io.StringWriter html = new java.io.StringWriter();
        // Writes the document back to HTML to check that no attribute with an empty name was
        // written.
        editor.getInternalJEditorPane().getEditorKit().write(html, doc, 0, doc.getLength());
        assertTrue(html.toString(), html.toString().contains("title=\"t\"") && !html.toString().contains(" =\""));

        // Offset 5 is in the second paragraph, whose only attribute is class. Removing row 0 must
        // drop it.
        edt(() -> editor.getInternalJEditorPane().setCaretPosition(5));
        AttributesDialog2 d2 = open("attributes", AttributesDialog2.class);
        JTable table2 = (JTable) field(d2, "table");
        edtSteps(() -> table2.setRowSelectionInterval(0, 0));
        click(d2, "removeRowButton");
        click(d2, "okButton");
        assertNull(doc.getParagraphElement(5).getAttributes().getAttribute(HTML.Attribute.CLASS));
    }

    @Test
    public void textColourAutoClearsItAndClosingTheDialogChangesNothing() throws Exception {
        HTMLDocument doc = show("<p>one <font color='red'>two</font></p>", 1, 4);
        ColorChooserDialog chooser = open("textColor", ColorChooserDialog.class);
        // The chooser opened from the menu must be bound to this editor, since it applies the
        // colour itself.
        assertSame(editor, chooser.editor);
        edtSteps(() -> ((JColorChooser) field(chooser, "colorChooser")).setColor(Color.green));
        click(chooser, "okButton");
        assertEquals(Color.green, doc.getForeground(characterAt(doc, 2)));

        edt(() -> editor.getInternalJEditorPane().select(5, 8));
        // Auto on the red "two" clears its colour, so the document's default foreground, black
        // here, shows.
        click(open("textColor", ColorChooserDialog.class), "autoButton");
        assertEquals(Color.black, doc.getForeground(characterAt(doc, 6)));

        edt(() -> editor.getInternalJEditorPane().select(1, 4));
        ColorChooserDialog closed = open("textColor", ColorChooserDialog.class);
        // Closing the window must keep the green applied earlier to "one".
        edt(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        assertEquals(Color.green, doc.getForeground(characterAt(doc, 2)));
    }

    @Test
    public void listTypeTurnsAParagraphIntoAListAndAnEmptyStartRemovesStart() throws Exception {
        HTMLDocument doc = show("<p>one</p><ol start='3'><li>two</li></ol>", 1, 1);
        ListDialog d = open("listProperties", ListDialog.class);
        edtSteps(() -> ((JToggleButton) field(d, "discButton")).doClick());
        type(d, "startField", "2");
        click(d, "OkButton");
        // Inside a list the paragraph element sits in an li, so its grandparent is the list
        // element itself.
        Element list = doc.getParagraphElement(1).getParentElement().getParentElement();
        assertEquals("ul", list.getName());
        assertEquals("2", list.getAttributes().getAttribute(HTML.Attribute.START));
        assertEquals("one", doc.getText(list.getStartOffset(), 3));
        // A single undo must turn the list back into the paragraph, so the whole change was
        // recorded as one edit.
        edt(() -> editor.undoManager.undo());
        assertEquals("p", doc.getParagraphElement(1).getName());

        edt(() -> editor.getInternalJEditorPane().setCaretPosition(5));
        ListDialog d2 = open("listProperties", ListDialog.class);
        // The dialog is expected to show the existing list's start value, 3, before it is cleared.
        assertEquals("3", ((JTextField) field(d2, "startField")).getText());
        type(d2, "startField", "");
        click(d2, "OkButton");
        Element list2 = doc.getParagraphElement(5).getParentElement().getParentElement();
        assertNull(list2.getAttributes().getAttribute(HTML.Attribute.START));
        assertEquals("two", doc.getText(list2.getStartOffset(), 3));

        // a list in a table cell is replaced alone, not with the table around it
        HTMLDocument doc3 = show("<table><tr><td><ol><li>cell</li></ol></td></tr></table>", 2, 2);
        ListDialog d3 = open("listProperties", ListDialog.class);
        edtSteps(() -> ((JToggleButton) field(d3, "discButton")).doClick());
        click(d3, "OkButton");
        Element list3 = doc3.getParagraphElement(2).getParentElement().getParentElement();
        assertEquals("ul", list3.getName());
        assertEquals("td", list3.getParentElement().getName());
        assertEquals("table", list3.getParentElement().getParentElement().getParentElement().getName());
        assertEquals("body", list3.getParentElement().getParentElement().getParentElement().getParentElement().getName());

        // OK with no type chosen: a paragraph becomes a bulleted list, a list of another type keeps it
        HTMLDocument doc4 = show("<p>four</p><ol type='A'><li>five</li></ol>", 1, 1);
        // No type button is pressed. The paragraph at offset 1 still becomes a ul.
        click(open("listProperties", ListDialog.class), "OkButton");
        assertEquals("ul", doc4.getParagraphElement(1).getParentElement().getParentElement().getName());
        // Offset 7 is in "five", inside the ol of type A, whose type must be kept.
        edt(() -> editor.getInternalJEditorPane().setCaretPosition(7));
        ListDialog d4 = open("listProperties", ListDialog.class);
        click(d4, "OkButton");
        assertEquals("A", d4.getAttributes().getAttribute(HTML.Attribute.TYPE));
    }

    @Test
    public void specialCharacterIsInsertedInTheFontAtTheCaret() throws Exception {
        // The last font in the editor's list is put on "two". Offset 6 is inside it, so the dialog
        // must preselect that family.
        String family = HTMLEditor.fontNames[HTMLEditor.fontNames.length - 1];
        HTMLDocument doc = show("<p>one <font face='" + family + "'>two</font></p>", 6, 6);
        FontCharacterMapDialog d = open("insertSpecialCharacter", FontCharacterMapDialog.class);
        JTable table = (JTable) field(d, "charTable");
        assertEquals(family, ((JComboBox) field(d, "allFontsComboBox")).getSelectedItem());
        // before a character is chosen, hovering shows nothing and Insert inserts nothing
        edt(() -> d.showZoomAt(5, 5));
        click(d, "insertButton");
        assertEquals("one two", doc.getText(1, 7));
        edt(() -> {
            table.changeSelection(1, 2, false, false);
            d.showZoomAt(5, 5);
        });
        // The character is read from the same cell that was selected, so the test does not depend
        // on which characters the font offers.
        char c = ((Character) table.getValueAt(1, 2)).charValue();
        click(d, "insertButton");
        assertEquals(String.valueOf(c), doc.getText(6, 1));
        assertEquals(family, doc.getFont(characterAt(doc, 6)).getFamily());

        // Offsets 1 to 3 select "on". The inserted character replaces them, leaving it followed by
        // "e".
        edt(() -> editor.getInternalJEditorPane().select(1, 3));
        FontCharacterMapDialog d2 = open("insertSpecialCharacter", FontCharacterMapDialog.class);
        JTable table2 = (JTable) field(d2, "charTable");
        edt(() -> {
            table2.changeSelection(2, 0, false, false);
            d2.showZoomAt(5, 5);
        });
        char c2 = ((Character) table2.getValueAt(2, 0)).charValue();
        click(d2, "insertButton");
        assertEquals(c2 + "e", doc.getText(1, 2));

        // without the Unicode check every character is offered
        HTMLEditor.unicodeCheckEnabled = false;
        try {
            FontCharacterMapDialog d3 = open("insertSpecialCharacter", FontCharacterMapDialog.class);
            assertEquals(3300, ((JTable) field(d3, "charTable")).getRowCount());
            click(d3, "closeButton");
        } finally {
            HTMLEditor.unicodeCheckEnabled = true;
        }
    }

    @Test
    public void pagePropertiesGiveTitleColoursPictureBaseAndCharset() throws Exception {
        show("<html><head><title>Old</title></head><body bgcolor='#ffffff' link='red'><p>one</p></body></html>", 1, 1);
        PagePropertiesDialog d = open("pageProperties", PagePropertiesDialog.class);
        // A title of only a space is expected to remove the title property rather than set it.
        type(d, "titleField", " ");
        type(d, "baseUrlField", "http://example.org/");
        type(d, "pictureSrcField", "bg.png");
        type(d, "backgroundSoundField", "tune.mid");
        pickColor(d, "selectTextColorButton", Color.blue);
        // Automatic hyperlink colour removes the body's link attribute, while bgcolor, which is
        // not touched, keeps its value.
        click(d, "hyperlinkColorAutomatic");
        edtSteps(() -> ((JComboBox) field(d, "encodingsComboBox")).setSelectedItem("UTF-8"));
        click(d, "okButton");
        HTMLDocument doc = (HTMLDocument) editor.getInternalJEditorPane().getDocument();
        assertNull(doc.getProperty(javax.swing.text.Document.TitleProperty));
        assertEquals("http://example.org/", String.valueOf(doc.getBase()));
        assertEquals("UTF-8", editor.documentCharset);
        assertTrue(editor.getInternalJEditorPane().getText().contains("charset=UTF-8"));
        Element root = doc.getDefaultRootElement();
        // The body is taken as the last child of the root element, after the head.
        AttributeSet body = root.getElement(root.getElementCount() - 1).getAttributes();
        assertEquals("bg.png", body.getAttribute(HTML.Attribute.BACKGROUND));
        assertEquals("tune.mid", body.getAttribute(HTML.Attribute.SRC));
        assertEquals(Color.blue, editor.parseColor((String) body.getAttribute(HTML.Attribute.TEXT)));
        assertEquals("#ffffff", body.getAttribute(HTML.Attribute.BGCOLOR));
        assertNull(body.getAttribute(HTML.Attribute.LINK));

        PagePropertiesDialog d2 = open("pageProperties", PagePropertiesDialog.class);
        assertEquals("tune.mid", ((JTextField) field(d2, "backgroundSoundField")).getText());
        type(d2, "titleField", "New");
        click(d2, "okButton");
        // The document is fetched again after OK, in case the pane now holds a different document.
        doc = (HTMLDocument) editor.getInternalJEditorPane().getDocument();
        assertEquals("New", doc.getProperty(javax.swing.text.Document.TitleProperty));
        root = doc.getDefaultRootElement();
        assertEquals("bg.png", root.getElement(root.getElementCount() - 1).getAttributes().getAttribute(HTML.Attribute.BACKGROUND));

        // a dialog given the page's charset meta element writes the chosen encoding into it
        Element meta = doc.getElement(root, StyleConstants.NameAttribute, HTML.Tag.META);
        // This dialog is built directly and given the page's meta element. getHeadAttributes
        // writes the chosen encoding into that element's content and updates the editor's charset.
        edtSteps(() -> {
            PagePropertiesDialog d3 = new PagePropertiesDialog(frame, true);
            d3.setEditor(editor);
            d3.loadCharset(meta);
            ((JComboBox) field(d3, "encodingsComboBox")).setSelectedItem("US-ASCII");
            d3.getHeadAttributes();
            d3.dispose();
        });
        assertEquals("US-ASCII", meta.getAttributes().getAttribute(HTML.Attribute.CONTENT));
        assertEquals("US-ASCII", editor.documentCharset);

        // the editor hands its dialog the page's charset meta: the empty choice takes the charset off the page
        PagePropertiesDialog d4 = open("pageProperties", PagePropertiesDialog.class);
        // Index 0 of the encodings combo is the empty choice, which must clear the editor's
        // charset and remove it from the page text.
        edtSteps(() -> ((JComboBox) field(d4, "encodingsComboBox")).setSelectedIndex(0));
        click(d4, "okButton");
        assertNull(editor.documentCharset);
        assertFalse(editor.getInternalJEditorPane().getText().contains("charset="));
    }

    @Test(timeout = 60000)
    public void dialogMainsOpenAtTheirFullSizeWhollyOnScreen() throws Exception {
        // Each dialog's main is started and must show at the given size inside the screen. The
        // 60-second timeout bounds the polling in opensOnScreen.
        opensOnScreen(AttributesDialog.class, () -> AttributesDialog.main(new String[0]), 490, 310);
        opensOnScreen(FontCharacterMapDialog.class, () -> FontCharacterMapDialog.main(new String[0]), 460, 400);
        opensOnScreen(StyleEditorDialog.class, () -> StyleEditorDialog.main(new String[0]), 430, 490);
        opensOnScreen(ListDialog.class, () -> ListDialog.main(new String[0]), 400, 410);
        opensOnScreen(ElementStyleDialog.class, () -> ElementStyleDialog.main(new String[0]), 440, 440);
        opensOnScreen(FontDialog.class, () -> FontDialog.main(new String[0]), 400, 300);
    }

    static void opensOnScreen(Class<? extends Window> type, Runnable main, int width, int height) throws Exception {
        // main runs on its own thread, and the dialog is then found by polling the open windows.
        new Thread(main).start();
        Window opened = showing(type);
        // with no window manager, the X server can report the size a dialog was packed to after the size it is shown at
        for (int tries = 0; tries < 40 && !opened.getSize().equals(new Dimension(width, height)); tries++)
            Thread.sleep(50);
        assertEquals(type.getSimpleName(), new Dimension(width, height), opened.getSize());
        // The screen rectangle starts at 0,0, so the dialog's bounds must lie wholly within the
        // primary screen's size.
        assertTrue(type.getSimpleName(), new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()).contains(opened.getBounds()));
        // The dialog's owner window is disposed too, so windows from one main do not stay open for
        // the next lookup.
        edt(() -> { opened.dispose(); opened.getOwner().dispose(); });
    }
}
