/*
 * Renders font-size list entries as labels. Null values and entries matching decoded constants get
 * translated text, and other sizes get one of two decoded suffixes, depending on whether the
 * editor uses pixel sizes. Selected rows get the system highlight with white text, and the others
 * get white with black text.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer for the font size combo's cells.
 */
class FontSizeCellRenderer extends JLabel implements ListCellRenderer {
    private final HTMLEditor editor;

    /**
     * Constructor for the class
     */
    public FontSizeCellRenderer(HTMLEditor editor) {
        this.editor = editor;
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {

        // Reapplied on every call so the highlight background always fills the cell.
        setOpaque(true);

        if (value != null && !value.equals(decodeString(""))) {
            if (value.toString().equalsIgnoreCase(decodeString(""))) {
                this.setText(editor.getTranslatedString(decodeString("")));
            } else if (editor.isUsePixelsForFontSizeListCombo()) {
                this.setText(value + decodeString(""));
            } else {
                this.setText(value + decodeString(""));
            }

            if (isSelected) {
                setBackground(SystemColor.textHighlight);
            } else {
                setBackground(Color.white);
            }

            setForeground(isSelected ? Color.white : Color.black);

            return this;
        } else {
            // Null values and entries equal to the first decoded constant get this translated
            // label, then fall through to the shared colouring below.
            this.setText(editor.getTranslatedString(decodeString("")));
        }

        if (isSelected) {
            setBackground(SystemColor.textHighlight);
        } else {
            setBackground(Color.white);
        }

        setForeground(isSelected ? Color.white : Color.black);

        return this;
    }

    /**
     * Uses the same XOR scheme as the other renderers, with its own five values; for example,
     * index 3 uses 107 and index 8 uses it again.
     */
    private static String decodeString(String text) {
        char[] chars = text.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len ? len > 0 : len < 0; i++) {
            char c = chars[i];
            int o;
            switch (i % 5) {
                case 0:
                    o = 40;
                    break;
                case 1:
                    o = 99;
                    break;
                case 2:
                    o = 5;
                    break;
                case 3:
                    o = 107;
                    break;
                default:
                    o = 44;
                    break;
            }
            chars[i] = (char)(c ^ o);
        }

        return new String(chars);
    }

}
