package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.Option;
import org.junit.Test;

/** The form dialogs driven through their own API: load attributes, edit the fields, press OK, read the result. */
public class FormDialogsTest {

    private final JFrame frame = new JFrame();

    private final HTMLEditor editor = new HTMLEditor() {
        @Override
        Vector getStyleClasses() {
            return new Vector(Arrays.asList("", "wide"));
        }
    };

    private static Object field(JDialog dialog, String name) throws Exception {
        Field f = dialog.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(dialog);
    }

    private static void type(JDialog dialog, String name, String text) throws Exception {
        ((javax.swing.text.JTextComponent) field(dialog, name)).setText(text);
    }

    private static void choose(JDialog dialog, String name, Object item) throws Exception {
        ((JComboBox) field(dialog, name)).setSelectedItem(item);
    }

    private static void press(JDialog dialog, String name) throws Exception {
        ((AbstractButton) field(dialog, name)).doClick();
    }

    private static SimpleAttributeSet attributes(Object... pairs) {
        SimpleAttributeSet set = new SimpleAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            set.addAttribute(pairs[i], pairs[i + 1]);
        }
        return set;
    }

    @Test
    public void formPropertiesAreEditedAndAnEmptyFieldRemovesItsAttribute() throws Exception {
        AttributeEditDialog dialog = new AttributeEditDialog(frame, true);
        dialog.editor = editor;
        dialog.loadAttributes(attributes(HTML.Attribute.ACTION, "/send", HTML.Attribute.METHOD, "POST",
                HTML.Attribute.ENCTYPE, "text/plain"));
        assertEquals("post", ((JComboBox) field(dialog, "methodComboBox")).getSelectedItem());
        type(dialog, "actionField", "/other");
        choose(dialog, "methodComboBox", "get");
        type(dialog, "enctypeField", "");
        type(dialog, "nameField", "order");
        press(dialog, "okButton");

        AttributeSet result = dialog.buildAttributes();
        assertEquals("/other", result.getAttribute(HTML.Attribute.ACTION));
        assertEquals("get", result.getAttribute(HTML.Attribute.METHOD));
        assertEquals("order", result.getAttribute(HTML.Attribute.NAME));
        assertFalse(result.isDefined(HTML.Attribute.ENCTYPE));
    }

    @Test
    public void cancelOrClosingTheWindowGivesNoResult() throws Exception {
        AttributeEditDialog form = new AttributeEditDialog(frame, true);
        form.loadAttributes(attributes(HTML.Attribute.ACTION, "/send"));
        press(form, "cancelButton");
        assertNull(form.buildAttributes());
        form.dispatchEvent(new java.awt.event.WindowEvent(form, java.awt.event.WindowEvent.WINDOW_CLOSING));
        assertNull(form.buildAttributes());

        FieldPropertiesDialog button = new FieldPropertiesDialog(frame, true);
        button.editor = editor;
        button.loadAttributes(attributes(HTML.Attribute.TYPE, "submit"));
        press(button, "cancelButton");
        assertNull(button.getAttributes());
        button.dispatchEvent(new java.awt.event.WindowEvent(button, java.awt.event.WindowEvent.WINDOW_CLOSING));
        assertNull(button.getAttributes());
    }

    @Test
    public void textFieldTakesTypeNameValueSizeAndClass() throws Exception {
        InputDialog dialog = new InputDialog(frame, true);
        dialog.editor = editor;
        dialog.loadAttributes(attributes(HTML.Attribute.TYPE, "text", HTML.Attribute.NAME, "city",
                HTML.Attribute.SIZE, "10", HTML.Attribute.CLASS, "wide"));
        type(dialog, "nameField", "town");
        type(dialog, "valueField", "Paris");
        type(dialog, "sizeField", "20");
        choose(dialog, "fieldTypeComboBox", "password");
        choose(dialog, "styleClassComboBox", "");
        press(dialog, "okButton");

        AttributeSet result = dialog.getAttributes();
        assertEquals("password", result.getAttribute(HTML.Attribute.TYPE));
        assertEquals("town", result.getAttribute(HTML.Attribute.NAME));
        assertEquals("Paris", result.getAttribute(HTML.Attribute.VALUE));
        assertEquals("20", result.getAttribute(HTML.Attribute.SIZE));
        assertFalse(result.isDefined(HTML.Attribute.CLASS));
    }

    @Test
    public void checkBoxAndRadioButtonTakeCheckedNameAndValue() throws Exception {
        InputElementDialog box = new InputElementDialog(frame, true);
        box.editor = editor;
        box.loadAttributes(attributes(HTML.Attribute.TYPE, "checkbox", HTML.Attribute.NAME, "a"));
        type(box, "nameField", "agree");
        type(box, "valueField", "yes");
        choose(box, "styleClassComboBox", "wide");
        press(box, "okButton");
        AttributeSet result = box.buildAttributes();
        assertEquals("agree", result.getAttribute(HTML.Attribute.NAME));
        assertEquals("yes", result.getAttribute(HTML.Attribute.VALUE));
        assertEquals("wide", result.getAttribute(HTML.Attribute.CLASS));

        InputElementDialog2 radio = new InputElementDialog2(frame, true);
        radio.editor = editor;
        radio.populateFields(attributes(HTML.Attribute.TYPE, "radio", HTML.Attribute.CHECKED, ""));
        type(radio, "nameField", "size");
        type(radio, "valueField", "L");
        choose(radio, "fieldTypeComboBox", "-");
        press(radio, "okButton");
        result = radio.buildAttributes();
        assertEquals("size", result.getAttribute(HTML.Attribute.NAME));
        assertEquals("L", result.getAttribute(HTML.Attribute.VALUE));
        assertFalse(result.isDefined(HTML.Attribute.CHECKED));
    }

    @Test
    public void buttonFieldTakesTypeNameAndValue() throws Exception {
        FieldPropertiesDialog dialog = new FieldPropertiesDialog(frame, true);
        dialog.editor = editor;
        dialog.loadAttributes(attributes(HTML.Attribute.TYPE, "SUBMIT", HTML.Attribute.NAME, "go"));
        assertEquals("submit", ((JComboBox) field(dialog, "fieldTypeComboBox")).getSelectedItem());
        choose(dialog, "fieldTypeComboBox", "reset");
        type(dialog, "nameField", "clear");
        type(dialog, "valueField", "Clear all");
        press(dialog, "okButton");

        AttributeSet result = dialog.getAttributes();
        assertEquals("reset", result.getAttribute(HTML.Attribute.TYPE));
        assertEquals("clear", result.getAttribute(HTML.Attribute.NAME));
        assertEquals("Clear all", result.getAttribute(HTML.Attribute.VALUE));
    }

    @Test
    public void selectListOptionsAreAddedMovedRemovedAndSelectedOnce() throws Exception {
        SelectElementDialog dialog = new SelectElementDialog(frame, true);
        dialog.editor = editor;
        dialog.loadAttributes(attributes(HTML.Attribute.NAME, "colour", HTML.Attribute.SIZE, "3"));
        JTable table = (JTable) field(dialog, "table");
        for (String label : new String[] {"red", "green", "blue"}) {
            press(dialog, "addButton");
            int row = table.getRowCount() - 1;
            table.setValueAt(label, row, 0);
            table.setValueAt(label.substring(0, 1), row, 2);
        }
        table.setRowSelectionInterval(2, 2);
        press(dialog, "upButton");
        table.setRowSelectionInterval(0, 0);
        press(dialog, "downButton");
        table.setRowSelectionInterval(2, 2);
        press(dialog, "removeButton");
        table.setValueAt(Boolean.TRUE, 0, 1);
        table.setValueAt(Boolean.TRUE, 1, 1);
        type(dialog, "nameField", "tint");
        type(dialog, "sizeField", "");
        press(dialog, "okButton");

        AttributeSet result = dialog.buildAttributes();
        assertEquals("tint", result.getAttribute(HTML.Attribute.NAME));
        assertFalse(result.isDefined(HTML.Attribute.SIZE));
        Vector options = (Vector) result.getAttribute(StyleConstants.ModelAttribute);
        assertEquals(2, options.size());
        Option first = (Option) options.get(0), second = (Option) options.get(1);
        assertEquals("blue", first.getLabel());
        assertEquals("r", second.getValue());
        assertFalse(first.isSelected());
        assertTrue(second.isSelected());
    }

    @Test
    public void textAreaTakesNameTextColsAndRows() throws Exception {
        TextAreaDialog dialog = new TextAreaDialog(frame, true);
        dialog.editor = editor;
        dialog.loadAttributes(attributes(HTML.Attribute.NAME, "note", HTML.Attribute.COLS, "30"));
        type(dialog, "nameField", "remark");
        type(dialog, "valueArea", "first line");
        type(dialog, "colsField", "40");
        type(dialog, "rowsField", "5");
        press(dialog, "okButton");

        AttributeSet result = dialog.getAttributes();
        assertEquals("remark", result.getAttribute(HTML.Attribute.NAME));
        assertEquals("first line", result.getAttribute(HTML.Attribute.VALUE));
        assertEquals("40", result.getAttribute(HTML.Attribute.COLS));
        assertEquals("5", result.getAttribute(HTML.Attribute.ROWS));
    }
}
