/*
 * Shows each style name in the style of its own rule from the editor document's style sheet,
 * taking that rule's font, foreground and background. The text comes from the editor's
 * displayNames map when it has an entry, from a translated string for empty values, or from the
 * value itself. Exceptions during lookup or styling are swallowed, so the label is returned with
 * whatever it already held.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.text.Style;
import javax.swing.text.html.StyleSheet;

/**
 * Renders style names using their rules from the document's style sheet.
 */
class StyleSheetCellRenderer extends JLabel implements ListCellRenderer {
    private final HTMLEditor editor;

    /**
     * Constructor for the class
     */
    public StyleSheetCellRenderer(HTMLEditor editor) {
        this.editor = editor;
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        // These hold the rule's colours for the readability check below.
        Color color = null;
        Color bg = null;

        try {
            // With no editor pane or a null value nothing is updated, and the label still shows
            // the previous row's text and colours.
            if (HTMLEditor.editorPaneOf(editor) != null) {
                if (value != null) {
                    // The document must be an EditorDocument2; a failed cast lands in the outer
                    // catch.
                    StyleSheet cs = ((EditorDocument2) HTMLEditor.editorPaneOf(editor).getDocument()).getStyleSheet();
                    // getRule resolves the value as a selector; a null Style leaves only the text
                    // updated.
                    Style style = cs.getRule("" + value.toString());
                    this.setOpaque(true);

                    if (editor.displayNames != null) {
                        String displayName = (String) editor.displayNames.get(value);

                        if (displayName != null) {
                            this.setText(displayName);
                        } else if (value.equals("")) {
                            this.setText(this.editor.getTranslatedString(decodeString("")));
                        } else {
                            this.setText((String) value);
                        }
                    } else {
                        if (value.equals("")) {
                            this.setText(this.editor.getTranslatedString(decodeString("")));
                        } else {
                            this.setText((String) value);
                        }
                    }

                    //If a style that was returned exists, then set up the label accordingly
                    if (style != null) {
                        // Failures while reading the font or colours are ignored, so the text is
                        // set but the styling may be only partly applied.
                        try {
                            this.setFont(cs.getFont(style));

                            color = cs.getForeground(style);
                            this.setForeground(cs.getForeground(style));
                            bg = cs.getBackground(style);

                            // Selected rows keep the rule's font and foreground but take the
                            // highlight background.
                            if (isSelected) {
                                setBackground(SystemColor.textHighlight);
                                return this;
                            }

                            // keep white text readable
                            if (color.equals(Color.white) &&
                                    (bg == Color.white || bg == null)) {
                                // For example, a rule with white text and no background gets black
                                // behind it. bg is compared to Color.white by reference, so a
                                // distinct but equal white object goes to setBackground(bg)
                                // instead.
                                setBackground(Color.black);
                                return this;
                            }

                            // Otherwise the rule's own background is used as it is.
                            this.setBackground(bg);
                        } catch (Throwable ee) {
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }

        return this;
    }

    /**
     * Applies the XOR scheme with this renderer's values; for example, index 2 uses 18 and index 7
     * uses it again.
     */
    private static String decodeString(String text) {
        char[] chars = text.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len ? len > 0 : len < 0; i++) {
            char c = chars[i];
            int o;
            switch (i % 5) {
                case 0:
                    o = 22;
                    break;
                case 1:
                    o = 1;
                    break;
                case 2:
                    o = 18;
                    break;
                case 3:
                    o = 23;
                    break;
                default:
                    o = 75;
                    break;
            }
            chars[i] = (char)(c ^ o);
        }

        return new String(chars);
    }

}
