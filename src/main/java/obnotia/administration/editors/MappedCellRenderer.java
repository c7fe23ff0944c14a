/*
 * Labels list entries through the editor's displayNames map when there is one, using the mapped
 * name if present and the value itself otherwise. Null and empty values get decoded placeholder
 * text. Both paths then apply the same highlight-or-white colouring and return this shared label.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders list values through the editor's display-name map, falling back
 * to the value itself.
 */
class MappedCellRenderer extends JLabel implements ListCellRenderer {
    private final HTMLEditor editor;

    /**
     * Constructor for the cell renderer.
     */
    public MappedCellRenderer(HTMLEditor editor) {
        this.editor = editor;
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        setOpaque(true);

        // The map is consulted only for non-null values; without a map, the lower branch labels
        // the value directly.
        if (editor.displayNames != null && value != null) {
            // The cast requires the map's values to be Strings.
            String displayName = (String) editor.displayNames.get(value);

            if (displayName != null) {
                setText(displayName);
            } else if (value == null) {
                this.setText(decodeString(""));
            } else if (value.equals("")) {
                this.setText(decodeString(""));
            } else {
                // Values that are not mapped and not empty must be Strings because of this cast.
                this.setText((String) value);
            }

            if (isSelected) {
                setBackground(SystemColor.textHighlight);
            } else {
                setBackground(Color.white);
            }

            setForeground(isSelected ? Color.white : Color.black);

            return this;
        }

        // Reached when the editor has no displayNames map or the value is null.
        if (value == null) {
            this.setText(decodeString(""));
        } else if (value.equals("")) {
            this.setText(decodeString(""));
        } else {
            this.setText((String) value);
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
     * Applies the XOR with position-based values; indices 0 and 5 both use 98, because the pattern
     * repeats every five characters.
     */
    private static String decodeString(String text) {
        char[] chars = text.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len ? len > 0 : len < 0; i++) {
            char c = chars[i];
            int o;
            switch (i % 5) {
                case 0:
                    o = 98;
                    break;
                case 1:
                    o = 126;
                    break;
                case 2:
                    o = 107;
                    break;
                case 3:
                    o = 85;
                    break;
                default:
                    o = 51;
                    break;
            }
            chars[i] = (char)(c ^ o);
        }

        return new String(chars);
    }

}
