package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

import org.junit.Test;

public class StyleDialogsTest {

    /** An editor whose WYSIWYG pane holds an {@link EditorDocument2}; it records inserted characters. */
    static class TestEditor extends HTMLEditor {
        final JEditorPane pane = new JEditorPane();
        int insertedChar = -1;
        Font insertedFont;

        TestEditor() {
            pane.setContentType("text/html");
            pane.setDocument(new EditorDocument2());
        }

        public JEditorPane getInternalJEditorPane() {
            return pane;
        }

        Vector getStyleClasses() {
            return new Vector();
        }

        ListCellRenderer getStyleClassRendererInstance() {
            return new DefaultListCellRenderer();
        }

        void insertCharacter(int ch, Font f) {
            insertedChar = ch;
            insertedFont = f;
        }
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void characterStyleDialogReturnsFamilySizeAndEffectsOnOkAndNothingOnCancel() throws Exception {
        TestEditor editor = new TestEditor();
        editor.fontSizes = new Vector(java.util.Arrays.asList("10", "12"));
        StyleEditorDialog d = new StyleEditorDialog(new JFrame(), true);
        d.editor = editor;
        d.setEditorPane(editor.pane);
        d.loadAttributes(new SimpleAttributeSet());

        JList families = (JList) field(d, "fontFamilyList");
        families.setSelectedIndex(1);
        ((JList) field(d, "sizeList")).setSelectedValue("12", false);
        ((JCheckBox) field(d, "underlineCheckBox")).doClick();
        ((JCheckBox) field(d, "superscriptCheckBox")).doClick();
        ((JCheckBox) field(d, "subscriptCheckBox")).doClick();
        ((JButton) field(d, "OkButton")).doClick();

        AttributeSet as = d.buildAttributes();
        assertEquals(((String) families.getSelectedValue()).trim(), StyleConstants.getFontFamily(as));
        assertEquals("12", as.getAttribute(CSS.Attribute.FONT_SIZE).toString());
        assertTrue(StyleConstants.isUnderline(as));
        // subscript and superscript exclude each other
        assertTrue(StyleConstants.isSubscript(as));
        assertFalse(StyleConstants.isSuperscript(as));

        StyleEditorDialog cancelled = new StyleEditorDialog(new JFrame(), true);
        cancelled.editor = editor;
        cancelled.setEditorPane(editor.pane);
        cancelled.loadAttributes(new SimpleAttributeSet());
        ((JButton) field(cancelled, "CancelButton")).doClick();
        assertNull(cancelled.buildAttributes());
    }

    @Test
    public void fontDialogKeepsTheOldSizeWhenTheChosenOneIsNoNumber() throws Exception {
        FontDialog d = new FontDialog(new JFrame(), new Font("Dialog", Font.PLAIN, 10), true);
        SimpleAttributeSet as = new SimpleAttributeSet();
        String family = (String) d.fontList.getModel().getElementAt(0);
        StyleConstants.setFontFamily(as, family);
        StyleConstants.setFontSize(as, 14);
        d.setAttributes(as);

        d.sizeList.setSelectedIndex(0);
        d.boldBox.doClick();
        d.OkButton.doClick();

        AttributeSet result = d.getAttributes();
        assertEquals(family, StyleConstants.getFontFamily(result));
        assertEquals(14, StyleConstants.getFontSize(result));
        assertTrue(StyleConstants.isBold(result));
        assertFalse(StyleConstants.isItalic(result));

        d.CancelButton.doClick();
        assertNull(d.getSelectedFont());
    }

    @Test
    public void paragraphStyleKeepsANonNumericMarginAndDropsTheBorderOfABadWidth() throws Exception {
        TestEditor editor = new TestEditor();
        ElementStyleDialog d = new ElementStyleDialog(new JFrame(), true);
        d.setEditor(editor);
        d.setDocument((EditorDocument2) editor.pane.getDocument());
        SimpleAttributeSet as = new SimpleAttributeSet();
        as.addAttribute(CSS.Attribute.BORDER_WIDTH, "2");
        d.loadAttributes(as);

        ((JTextField) field(d, "marginLeftField")).setText("10");
        ((JTextField) field(d, "marginTopField")).setText("auto");
        ((JTextField) field(d, "lineHeightField")).setText("2");
        ((JTextField) field(d, "borderWidthField")).setText("x");
        ((JButton) field(d, "okButton")).doClick();

        AttributeSet result = d.getAttributes();
        assertEquals(10f, UiScaling.parseLength(result.getAttribute(CSS.Attribute.MARGIN_LEFT).toString()), 0f);
        assertEquals("auto", result.getAttribute(CSS.Attribute.MARGIN_TOP).toString());
        assertEquals("2", result.getAttribute(CSS.Attribute.LINE_HEIGHT).toString());
        assertNull(result.getAttribute(CSS.Attribute.BORDER_WIDTH));
    }

    @Test
    public void borderDialogPreviewsTheLoadedBordersAndReturnsThemOnOk() throws Exception {
        TestEditor editor = new TestEditor();
        AttributesDialog d = new AttributesDialog(new JFrame(), true);
        d.setEditor(editor);
        SimpleAttributeSet as = new SimpleAttributeSet();
        as.addAttribute(CSS.Attribute.BORDER_TOP_WIDTH, "4px");
        as.addAttribute(CSS.Attribute.BORDER_TOP_COLOR, "#ff0000");
        d.loadAttributes(as, null);

        PreviewCanvas preview = (PreviewCanvas) find(d.attributePanel, PreviewCanvas.class);
        preview.setSize(200, 60);
        BufferedImage image = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
        preview.paint(image.getGraphics());
        assertEquals(Color.red.getRGB(), image.getRGB(100, 9));
        assertEquals(0, image.getRGB(100, 30) & 0xffffff);

        ((JButton) field(d.attributePanel, "okButton")).doClick();
        assertEquals("4px", d.getAttributes().getAttribute(CSS.Attribute.BORDER_TOP_WIDTH).toString());
        ((JButton) field(d.attributePanel, "cancelButton")).doClick();
        assertNull(d.getAttributes());
    }

    static Component find(Container c, Class type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof Container && find((Container) child, type) != null) {
                return find((Container) child, type);
            }
        }
        return null;
    }

    @Test
    public void attributeTableAddsEditsAndRemovesRows() throws Exception {
        AttributesDialog2 d = new AttributesDialog2(new JFrame(), true);
        SimpleAttributeSet as = new SimpleAttributeSet();
        as.addAttribute(StyleConstants.NameAttribute, HTML.Tag.P);
        as.addAttribute(HTML.Attribute.ALIGN, "center");
        as.addAttribute(HTML.Attribute.ID, "a");
        d.setAttributes(as);
        JTable table = (JTable) field(d, "table");
        assertEquals(2, table.getRowCount());

        ((JButton) field(d, "addRowButton")).doClick();
        table.setValueAt("title", 2, 0);
        table.setValueAt("t", 2, 1);
        int align = HTML.Attribute.ALIGN.equals(table.getValueAt(0, 0)) ? 0 : 1;
        table.setValueAt("b", 1 - align, 1);
        table.setRowSelectionInterval(align, align);
        ((JButton) field(d, "removeRowButton")).doClick();
        ((JButton) field(d, "okButton")).doClick();

        AttributeSet result = d.getAttributes();
        assertNull(result.getAttribute(HTML.Attribute.ALIGN));
        assertEquals("b", result.getAttribute(HTML.Attribute.ID));
        assertEquals("t", result.getAttribute("title"));
        assertEquals(HTML.Tag.P, result.getAttribute(StyleConstants.NameAttribute));
    }

    @Test
    public void colourChooserAutoAndClosingWithoutAChoice() throws Exception {
        JFrame frame = new JFrame();
        frame.setBounds(0, 0, 300, 300);
        frame.setVisible(true);
        try {
            ColorChooserDialog d = new ColorChooserDialog(frame, false, "");
            d.setVisible(true);
            ((JButton) field(d, "autoButton")).doClick();
            assertEquals(ColorChooserDialog.AUTO_RESULT, d.getResult());

            d.setInitialColor(Color.red);
            d.setVisible(true);
            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
            assertEquals(ColorChooserDialog.CANCEL_RESULT, d.getResult());
            assertNull(d.getSelectedColor());

            d.setVisible(true);
            ((javax.swing.JColorChooser) field(d, "colorChooser")).setColor(Color.blue);
            ((JButton) field(d, "okButton")).doClick();
            assertEquals(ColorChooserDialog.OK_RESULT, d.getResult());
            assertEquals(Color.blue, d.getSelectedColor());
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void listDialogTurnsTheParagraphIntoAListAndAnEmptyStartRemovesStart() throws Exception {
        ListDialog d = new ListDialog(new JFrame(), true);
        d.setEditor(new TestEditor());
        SimpleAttributeSet as = new SimpleAttributeSet();
        as.addAttribute(StyleConstants.NameAttribute, HTML.Tag.P);
        as.addAttribute(HTML.Attribute.START, "3");
        d.setAttributes(as);
        assertEquals("3", ((JTextField) field(d, "startField")).getText());

        ((JToggleButton) field(d, "discButton")).doClick();
        ((JTextField) field(d, "startField")).setText("");
        ((JButton) field(d, "OkButton")).doClick();

        AttributeSet result = d.getAttributes();
        assertEquals(HTML.Tag.UL, result.getAttribute(StyleConstants.NameAttribute));
        assertNull(result.getAttribute(HTML.Attribute.START));
    }

    @Test
    public void characterMapInsertsTheChosenCharacterInTheCaretsFont() throws Exception {
        TestEditor editor = new TestEditor();
        HTMLEditor.unicodeCheckEnabled = true;
        try {
            String family = HTMLEditor.fontNames[HTMLEditor.fontNames.length - 1];
            StyleConstants.setFontFamily(((javax.swing.text.html.HTMLEditorKit) editor.pane.getEditorKit()).getInputAttributes(), family);
            FontCharacterMapDialog d = new FontCharacterMapDialog(new JFrame(), true);
            d.attachEditor(editor);
            JTable table = (JTable) field(d, "charTable");
            assertTrue(table.getRowCount() > 0);

            table.changeSelection(1, 2, false, false);
            d.showZoomAt(5, 5);
            ((JButton) field(d, "insertButton")).doClick();
            assertEquals(((Character) table.getValueAt(1, 2)).charValue(), editor.insertedChar);
            assertEquals(family, editor.insertedFont.getFamily());
        } finally {
            HTMLEditor.unicodeCheckEnabled = false;
        }
    }
}
