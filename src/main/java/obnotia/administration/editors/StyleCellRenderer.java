/*
 * Renders a style list, labelling each entry with the editor's translation when one exists and
 * with the value's text otherwise, then colouring it for selection. Entries that match one of
 * several decoded names also take their size and style from a rule in the document's style sheet.
 * That sheet is reached through HTMLEditor.editorPaneOf and a cast to HTMLDocument, and the font
 * family comes from a decoded name. A null value gets empty text with the same colouring.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * Cell renderer for the style list.
 */
class StyleCellRenderer extends JLabel implements ListCellRenderer {
    private final HTMLEditor editor;

    /**
     * Constructor for the style List cell renderer.
     */
    public StyleCellRenderer(HTMLEditor editor) {
        this.editor = editor;
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {

        // A non-null value always returns inside this branch, so the colouring after the else
        // serves only the null case.
        if (value != null) {
            // A null translation means there is none, and the raw text is used instead.
            if (editor.getTranslatedString(value.toString()) != null) {
                //use translation if available
                this.setText(editor.getTranslatedString(value.toString()));
            } else {
                this.setText(value.toString());
            }

            if (isSelected) {
                setBackground(SystemColor.textHighlight);

            } else {
                setBackground(Color.white);
            }

            setForeground(isSelected ? Color.white : Color.black);

            // Unlike the branches below, this one does not return, so a matching value still
            // passes through the later checks.
            if (value.toString().equalsIgnoreCase(decodeString(""))) {
                // The editor pane's document must be an HTMLDocument, or this cast throws.
                StyleSheet ss =
                        ((HTMLDocument) HTMLEditor.editorPaneOf(editor).getDocument()).getStyleSheet();
                // StyleSheet.getFont builds a Font from the rule's attributes; only its style and
                // size are kept, and the family is replaced by a decoded name.
                Font f = ss.getFont(
                        ((HTMLDocument) HTMLEditor.editorPaneOf(editor).getDocument()).getStyleSheet().getRule(""));
                this.setFont(new Font(decodeString(""), f.getStyle(), f.getSize()));
            }

            if (value.toString().equalsIgnoreCase(decodeString(""))) {
                StyleSheet ss =
                        ((HTMLDocument) HTMLEditor.editorPaneOf(editor).getDocument()).getStyleSheet();
                Font f = ss.getFont(
                        ((HTMLDocument) HTMLEditor.editorPaneOf(editor).getDocument()).getStyleSheet().getRule(decodeString("")));
                this.setFont(new Font(decodeString(""), f.getStyle(), f.getSize()));
                return this;
            }

            if (value.toString().equalsIgnoreCase(decodeString(""))) {
                StyleSheet ss =
                        ((HTMLDocument) HTMLEditor.editorPaneOf(editor).getDocument()).getStyleSheet();
                Font f = ss.getFont(
                        ((HTMLDocument) HTMLEditor.editorPaneOf(editor).getDocument()).getStyleSheet().getRule(decodeString("")));
                this.setFont(new Font(decodeString(""), f.getStyle(), f.getSize()));
                return this;
            }

            if (value.toString().equalsIgnoreCase(decodeString(""))) {
                StyleSheet ss =
                        ((HTMLDocument) HTMLEditor.editorPaneOf(editor).getDocument()).getStyleSheet();
                Font f = ss.getFont(
                        ((HTMLDocument) HTMLEditor.editorPaneOf(editor).getDocument()).getStyleSheet().getRule(decodeString("")));
                this.setFont(new Font(decodeString(""), f.getStyle(), f.getSize()));
                return this;
            }

            if (value.toString().equalsIgnoreCase(decodeString(""))) {
                StyleSheet ss =
                        ((HTMLDocument) HTMLEditor.editorPaneOf(editor).getDocument()).getStyleSheet();
                Font f = ss.getFont(
                        ((HTMLDocument) HTMLEditor.editorPaneOf(editor).getDocument()).getStyleSheet().getRule(decodeString("")));
                this.setFont(new Font(decodeString(""), f.getStyle(), f.getSize()));
                return this;
            }

            if (value.toString().equalsIgnoreCase(decodeString(""))) {
                StyleSheet ss =
                        ((HTMLDocument) HTMLEditor.editorPaneOf(editor).getDocument()).getStyleSheet();
                Font f = ss.getFont(
                        ((HTMLDocument) HTMLEditor.editorPaneOf(editor).getDocument()).getStyleSheet().getRule(decodeString("")));
                this.setFont(new Font(decodeString(""), f.getStyle(), f.getSize()));
                return this;
            }

            if (value.toString().equalsIgnoreCase(decodeString(""))) {
                StyleSheet ss =
                        ((HTMLDocument) HTMLEditor.editorPaneOf(editor).getDocument()).getStyleSheet();
                Font f = ss.getFont(
                        ((HTMLDocument) HTMLEditor.editorPaneOf(editor).getDocument()).getStyleSheet().getRule(decodeString("")));
                this.setFont(new Font(decodeString(""), f.getStyle(), f.getSize()));
                return this;
            }

            // An entry that matches none of the names keeps the font left by the previously
            // rendered row, since one label serves every cell.
            return this;
        } else {
            // A null value renders as an empty label.
            this.setText("");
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
     * Applies the XOR scheme with this renderer's five values; indices 4 and 9 both use 67.
     */
    private static String decodeString(String text) {
        char[] chars = text.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len ? len > 0 : len < 0; i++) {
            char c = chars[i];
            int o;
            switch (i % 5) {
                case 0:
                    o = 87;
                    break;
                case 1:
                    o = 10;
                    break;
                case 2:
                    o = 95;
                    break;
                case 3:
                    o = 50;
                    break;
                default:
                    o = 67;
                    break;
            }
            chars[i] = (char)(c ^ o);
        }

        return new String(chars);
    }

}
