/*
 * Drives the editor's form commands through their dialogs on one shared, shown editor. Each test
 * sets the page and caret, clicks a Form menu item, fills the modal dialog on the event thread and
 * presses a button. It then checks the element's attributes and the Swing control that shows it.
 * The editor is shown once for the class through StyleDialogsTest. Every helper that touches Swing
 * runs on the event thread and then waits for it, so the menu handler's work is done before the
 * assertions run.
 */
package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.Option;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The form jobs, each from the editor's Form menu (or a double-click on a control) through the
 * modal properties dialog, driven from here, to the element in the page and the control that shows it.
 */
public class FormDialogsTest {

    /**
     * Shared by all tests and helpers; it is shown before the first test and closed after the
     * last, so each test replaces the page instead of building a new editor.
     */
    static HTMLEditor editor;

    @BeforeClass
    public static void showEditor() throws Exception {
        StyleDialogsTest.showEditor();
        editor = StyleDialogsTest.editor;
    }

    @AfterClass
    public static void closeEditor() throws Exception {
        StyleDialogsTest.closeEditor();
    }

    /** Shows the page with the caret at the position. */
    static HTMLDocument page(String html, int caret) throws Exception {
        // setContent replaces the whole page, and the caret is set after it so a command inserts
        // at that position of the new page.
        SwingUtilities.invokeAndWait(() -> {
            editor.setContent(html);
            editor.getInternalJEditorPane().setCaretPosition(caret);
        });
        // Read after invokeAndWait returns, so this is the document setContent put in place; a
        // later setContent leaves earlier references stale.
        return (HTMLDocument) editor.getInternalJEditorPane().getDocument();
    }

    /** Clicks the Form menu item of the command and returns the dialog it opens, once it shows. */
    static <T extends JDialog> T menu(String command, Class<T> type) throws Exception {
        // Menu 6 of the bar is searched for the item whose action command matches; components that
        // are not menu items, such as separators, are skipped.
        for (Component item : editor.getJMenuBar().getMenu(6).getMenuComponents()) {
            if (item instanceof JMenuItem && command.equals(((JMenuItem) item).getActionCommand())) {
                // The click is posted with invokeLater because the dialog is modal: doClick does
                // not return until the dialog closes, so the test thread must stay free to find
                // and drive it.
                SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
                return StyleDialogsTest.showing(type);
            }
        }
        // An unknown command fails the test with the command as the message.
        throw new AssertionError(command);
    }

    /** The dialog's work on the event thread. */
    interface Edit {
        void run() throws Exception;
    }

    /**
     * Fills the dialog's fields (name, then text or combo item), runs the edit and presses the
     * button; when this returns, the menu item's handler has applied the result.
     */
    static void fill(JDialog dialog, Edit edit, String button, Object... fields) throws Exception {
        // Fields come in name, value pairs: a text component takes the value as its text, and any
        // other field is cast to a combo box and takes the value as its selected item.
        SwingUtilities.invokeAndWait(() -> {
            try {
                for (int i = 0; i < fields.length; i += 2) {
                    Object f = StyleDialogsTest.field(dialog, (String) fields[i]);
                    if (f instanceof JTextComponent) {
                        ((JTextComponent) f).setText((String) fields[i + 1]);
                    } else {
                        ((JComboBox) f).setSelectedItem(fields[i + 1]);
                    }
                }
                // The extra edit runs after the fields are set and before the button, all inside
                // the same event-thread task.
                edit.run();
                ((AbstractButton) StyleDialogsTest.field(dialog, button)).doClick();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The menu handler resumes once the modal dialog closes; waiting for an empty task queued
        // behind it lets the handler finish applying the result before fill returns.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Fills the given fields and presses okButton with no extra edit.
     */
    static void ok(JDialog dialog, Object... fields) throws Exception {
        fill(dialog, () -> { }, "okButton", fields);
    }

    /** The element of the tag that comes index-th in the page (null if there is none). */
    static Element control(HTMLDocument doc, String tag, int index) {
        // Gathers every element with the tag name in document order, so index 0 is the first in
        // the page.
        java.util.List<Element> found = new java.util.ArrayList<Element>();
        collect(doc.getDefaultRootElement(), tag, found);
        // An index past the last match gives null, which tests use to show that a control was not
        // inserted.
        return index < found.size() ? found.get(index) : null;
    }

    private static void collect(Element element, String tag, java.util.List<Element> found) {
        if (element.getName().equals(tag)) {
            found.add(element);
        }
        for (int i = 0; i < element.getElementCount(); i++) {
            collect(element.getElement(i), tag, found);
        }
    }

    /** The component that shows the element in the page. */
    static Component shownBy(Element element) throws Exception {
        // Validating the pane first lays out views for newly inserted elements, so their
        // components can be found.
        SwingUtilities.invokeAndWait(() -> editor.getInternalJEditorPane().validate());
        return find(editor.getInternalJEditorPane().getUI().getRootView(editor.getInternalJEditorPane()), element);
    }

    private static Component find(View view, Element element) {
        // Elements are compared by identity, so callers must pass an element fetched after the
        // last edit; only a ComponentView of that element matches.
        if (view.getElement() == element && view instanceof javax.swing.text.ComponentView) {
            return ((javax.swing.text.ComponentView) view).getComponent();
        }
        for (int i = 0; i < view.getViewCount(); i++) {
            Component c = find(view.getView(i), element);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    static String attribute(Element element, HTML.Attribute name) {
        // Values are cast to String, and an absent attribute gives null.
        return (String) element.getAttributes().getAttribute(name);
    }

    static void caret(int pos) throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.getInternalJEditorPane().setCaretPosition(pos));
    }

    @Test
    public void formIsInsertedAndItsActionMethodAndEnctypeEdited() throws Exception {
        HTMLDocument doc = page("<p>one</p>", 2);
        // One dialog sets action, method, enctype and name on the new form.
        ok(menu("insertForm", AttributeEditDialog.class), "actionField", "/send", "methodComboBox", "post",
                "enctypeField", "text/plain", "nameField", "order");
        Element form = control(doc, "form", 0);
        assertEquals("/send", attribute(form, HTML.Attribute.ACTION));
        assertEquals("post", attribute(form, HTML.Attribute.METHOD));
        assertEquals("text/plain", attribute(form, HTML.Attribute.ENCTYPE));
        // After insertion the caret must sit at the new form's start offset.
        assertEquals(form.getStartOffset(), editor.getInternalJEditorPane().getCaretPosition());

        AttributeEditDialog dialog = menu("formElementProperties", AttributeEditDialog.class);
        assertEquals("/send", ((JTextField) StyleDialogsTest.field(dialog, "actionField")).getText());
        // An empty enctypeField must remove the attribute, while the name, not among these fields,
        // must stay as order.
        ok(dialog, "actionField", "/other", "methodComboBox", "get", "enctypeField", "");
        // The form is fetched again so the checks read the element now in the document.
        form = control(doc, "form", 0);
        assertEquals("/other", attribute(form, HTML.Attribute.ACTION));
        assertEquals("get", attribute(form, HTML.Attribute.METHOD));
        assertEquals("order", attribute(form, HTML.Attribute.NAME));
        assertNull(attribute(form, HTML.Attribute.ENCTYPE));

        // cancel and closing the window change nothing
        fill(menu("formElementProperties", AttributeEditDialog.class), () -> { }, "cancelButton", "actionField", "/x");
        AttributeEditDialog closed = menu("formElementProperties", AttributeEditDialog.class);
        // WINDOW_CLOSING is dispatched as the close box would send it, and the empty task then
        // lets the menu handler finish.
        SwingUtilities.invokeAndWait(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("/other", attribute(control(doc, "form", 0), HTML.Attribute.ACTION));
    }

    @Test
    public void twoTextFieldsAreInsertedInAFormThenEditedAtTheCaretAndUndone() throws Exception {
        // With the caret at 1, inside the form's empty paragraph, both fields go into that
        // paragraph.
        HTMLDocument doc = page("<form action='/a'><p></p></form>", 1);
        ok(menu("insertTextField", InputDialog.class), "nameField", "city", "valueField", "Paris", "sizeField", "12");
        ok(menu("insertTextField", InputDialog.class), "nameField", "zip", "fieldTypeComboBox", "password");
        Element city = control(doc, "input", 0), zip = control(doc, "input", 1);
        // The input's grandparent is the form: the input lies in the paragraph, and the paragraph
        // in the form.
        assertEquals("form", city.getParentElement().getParentElement().getName());
        assertEquals("text", attribute(city, HTML.Attribute.TYPE));
        // The shown JTextField must carry the value given in the dialog, not just the attribute.
        assertEquals("Paris", ((JTextField) shownBy(city)).getText());
        assertEquals("12", attribute(city, HTML.Attribute.SIZE));
        assertEquals("password", attribute(zip, HTML.Attribute.TYPE));
        // A field of type password must also be shown on screen.
        assertTrue(shownBy(zip).isShowing());

        // With the caret at the city field, formElementProperties opens that field's dialog,
        // filled with its name.
        caret(city.getStartOffset());
        InputDialog dialog = menu("formElementProperties", InputDialog.class);
        assertEquals("city", ((JTextField) StyleDialogsTest.field(dialog, "nameField")).getText());
        ok(dialog, "valueField", "Lyon", "sizeField", "20");
        // Only the edited field changes; the zip field keeps its name.
        city = control(doc, "input", 0);
        assertEquals("Lyon", attribute(city, HTML.Attribute.VALUE));
        assertEquals("20", attribute(city, HTML.Attribute.SIZE));
        assertEquals("zip", attribute(control(doc, "input", 1), HTML.Attribute.NAME));

        // Undo, redo and undo again move the value between Paris and Lyon, so each step undoes or
        // redoes the whole properties edit.
        SwingUtilities.invokeAndWait(() -> editor.undoManager.undo());
        assertEquals("Paris", attribute(control(doc, "input", 0), HTML.Attribute.VALUE));
        SwingUtilities.invokeAndWait(() -> editor.undoManager.redo());
        assertEquals("Lyon", attribute(control(doc, "input", 0), HTML.Attribute.VALUE));
        SwingUtilities.invokeAndWait(() -> editor.undoManager.undo());
        assertEquals("Paris", attribute(control(doc, "input", 0), HTML.Attribute.VALUE));
    }

    @Test
    public void checkBoxesAndRadioButtonsTakeCheckedNameAndValue() throws Exception {
        HTMLDocument doc = page("<form><p>x</p></form>", 2);
        ok(menu("insertCheckBox", InputElementDialog.class), "nameField", "agree", "valueField", "yes");
        ok(menu("insertCheckBox", InputElementDialog.class), "nameField", "news", "styleClassComboBox", "");
        ok(menu("insertRadioButton", InputElementDialog2.class), "nameField", "size", "valueField", "S");
        // the radio dialog's yes/no items are hidden strings: a typed item other than the first unchecks
        ok(menu("insertRadioButton", InputElementDialog2.class), "nameField", "size", "valueField", "L", "fieldTypeComboBox", "-");
        // Inputs are numbered in insertion order: agree, news, then the radios S and L.
        Element agree = control(doc, "input", 0), news = control(doc, "input", 1);
        Element small = control(doc, "input", 2), large = control(doc, "input", 3);
        assertEquals("checkbox", attribute(agree, HTML.Attribute.TYPE));
        assertEquals("yes", attribute(agree, HTML.Attribute.VALUE));
        assertEquals("news", attribute(news, HTML.Attribute.NAME));
        assertTrue(shownBy(agree) instanceof JCheckBox);
        assertEquals("radio", attribute(large, HTML.Attribute.TYPE));
        assertEquals("L", attribute(large, HTML.Attribute.VALUE));
        // The first radio of the group is shown selected, and the second, unchecked one is not and
        // has no checked attribute.
        assertTrue(((JRadioButton) shownBy(small)).isSelected());
        assertFalse(((JRadioButton) shownBy(large)).isSelected());
        assertNull(attribute(large, HTML.Attribute.CHECKED));
    }

    @Test
    public void buttonFieldsAreInsertedAndOneEditedByADoubleClick() throws Exception {
        HTMLDocument doc = page("<form><p>x</p></form>", 2);
        ok(menu("insertButton", FieldPropertiesDialog.class), "nameField", "go", "valueField", "Send");
        ok(menu("insertButton", FieldPropertiesDialog.class), "fieldTypeComboBox", "reset", "valueField", "Clear");
        Element send = control(doc, "input", 0);
        // Without a type chosen, the button is inserted as submit.
        assertEquals("submit", attribute(send, HTML.Attribute.TYPE));
        assertEquals("go", attribute(send, HTML.Attribute.NAME));
        assertEquals("reset", attribute(control(doc, "input", 1), HTML.Attribute.TYPE));
        JButton button = (JButton) shownBy(send);
        assertEquals("Send", button.getText());

        // the editor reports a click on a control with the element's attributes
        AttributeSet[] clicked = new AttributeSet[1];
        // The listener hears clicks on the form controls and maps the clicked component back to
        // its element's attributes.
        editor.addFormElementsMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                clicked[0] = editor.getAttributesForComponent(e.getComponent(), editor.getInternalJEditorPane());
            }
        });
        // A double-click (click count 2) is posted on the event thread; it opens the button's
        // properties dialog while the listener records its attributes.
        SwingUtilities.invokeLater(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 2, false)));
        FieldPropertiesDialog dialog = StyleDialogsTest.showing(FieldPropertiesDialog.class);
        // The dialog opens with the field's current type.
        assertEquals("submit", ((JComboBox) StyleDialogsTest.field(dialog, "fieldTypeComboBox")).getSelectedItem());
        ok(dialog, "fieldTypeComboBox", "reset", "valueField", "Push");
        // The name go stays, while the type and value change to reset and Push on both the element
        // and the shown button.
        assertEquals("go", clicked[0].getAttribute(HTML.Attribute.NAME));
        assertEquals("reset", attribute(control(doc, "input", 0), HTML.Attribute.TYPE));
        assertEquals("Push", ((JButton) shownBy(control(doc, "input", 0))).getText());

        // Cancel in a new button's dialog must insert nothing, so no third input exists.
        fill(menu("insertButton", FieldPropertiesDialog.class), () -> { }, "cancelButton", "valueField", "No");
        assertNull(control(doc, "input", 2));
    }

    @Test
    public void listOptionsAreAddedMovedRemovedAndSelectedOnce() throws Exception {
        HTMLDocument doc = page("<form><p>x</p></form>", 2);
        SelectElementDialog dialog = menu("insertList", SelectElementDialog.class);
        // One row per option: the label in column 0, a selected tick in column 1 and the value in
        // column 2.
        JTable table = (JTable) StyleDialogsTest.field(dialog, "table");
        fill(dialog, () -> {
            // Adding gives red, green, blue; up on row 2 gives red, blue, green; down on row 0
            // gives blue, red, green; removing row 2 leaves blue, red.
            for (String label : new String[] {"red", "green", "blue"}) {
                ((JButton) StyleDialogsTest.field(dialog, "addButton")).doClick();
                table.setValueAt(label, table.getRowCount() - 1, 0);
                table.setValueAt(label.substring(0, 1), table.getRowCount() - 1, 2);
            }
            table.setRowSelectionInterval(2, 2);
            ((JButton) StyleDialogsTest.field(dialog, "upButton")).doClick();
            table.setRowSelectionInterval(0, 0);
            ((JButton) StyleDialogsTest.field(dialog, "downButton")).doClick();
            table.setRowSelectionInterval(2, 2);
            ((JButton) StyleDialogsTest.field(dialog, "removeButton")).doClick();
            // with no row selected, down and up leave the rows as they are
            table.clearSelection();
            ((JButton) StyleDialogsTest.field(dialog, "downButton")).doClick();
            ((JButton) StyleDialogsTest.field(dialog, "upButton")).doClick();
            // multiple is off: ticking a second option unticks the first
            table.setValueAt(Boolean.TRUE, 0, 1);
            // Ticking red after blue leaves only red selected, so option 0, blue, ends up
            // unselected.
            table.setValueAt(Boolean.TRUE, 1, 1);
        }, "okButton", "nameField", "colour", "sizeField", "");
        Element list = control(doc, "select", 0);
        assertEquals("colour", attribute(list, HTML.Attribute.NAME));
        assertNull(attribute(list, HTML.Attribute.SIZE));
        ListModel options = (ListModel) list.getAttributes().getAttribute(StyleConstants.ModelAttribute);
        assertEquals(2, options.getSize());
        assertEquals("blue", ((Option) options.getElementAt(0)).getLabel());
        assertFalse(((Option) options.getElementAt(0)).isSelected());
        assertEquals("r", ((Option) options.getElementAt(1)).getValue());
        // Without a size the list is shown as a combo box whose selected index, 1, is red.
        assertEquals(1, ((JComboBox) shownBy(list)).getSelectedIndex());

        caret(list.getStartOffset());
        SelectElementDialog second = menu("formElementProperties", SelectElementDialog.class);
        assertEquals(2, ((JTable) StyleDialogsTest.field(second, "table")).getRowCount());
        // Setting size 3 changes the shown control to a JList in a scroll pane that still holds
        // both options.
        ok(second, "sizeField", "3");
        list = control(doc, "select", 0);
        assertEquals("3", attribute(list, HTML.Attribute.SIZE));
        assertEquals(2, ((JList) ((javax.swing.JScrollPane) shownBy(list)).getViewport().getView()).getModel().getSize());
    }

    @Test
    public void twoTextAreasTakeNameTextColsAndRows() throws Exception {
        HTMLDocument doc = page("<form><p>x</p></form>", 2);
        // The text contains a less-than sign, which must come back as text, not markup.
        ok(menu("insertTextArea", TextAreaDialog.class), "nameField", "note", "valueArea", "a < b", "colsField", "30", "rowsField", "4");
        ok(menu("insertTextArea", TextAreaDialog.class), "nameField", "remark", "valueArea", "second");
        Element note = control(doc, "textarea", 0);
        assertEquals("note", attribute(note, HTML.Attribute.NAME));
        assertEquals("30", attribute(note, HTML.Attribute.COLS));
        assertEquals("4", attribute(note, HTML.Attribute.ROWS));
        // The text is kept as a Document in the element's model attribute, not as an attribute
        // value.
        Document text = (Document) note.getAttributes().getAttribute(StyleConstants.ModelAttribute);
        assertEquals("a < b", text.getText(0, text.getLength()));
        JTextArea area = (JTextArea) ((javax.swing.JScrollPane) shownBy(note)).getViewport().getView();
        assertEquals("a < b", area.getText());
        // The second area, given only a name and text, is found as the second textarea.
        assertEquals("remark", attribute(control(doc, "textarea", 1), HTML.Attribute.NAME));
    }
}
