/*
 * Renders each entry of a font list as a Swing label. getListCellRendererComponent only records
 * the value and selection state, and paint picks the text, font and colours just before drawing.
 * The value and selected fields carry state between these two calls, so paint reflects the cell
 * the list asked for most recently. In paint, an entry with a decoded prefix is drawn as plain
 * text in a fixed font. Otherwise the entry becomes a Font through Font.decode and is shown with a
 * translated label, a preview in its own font, or the list's font, depending on its name, platform
 * flags and editor settings.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Class that renders the cell of the font combo.
 */
class FontCellRenderer extends JLabel implements ListCellRenderer {

    /**
     * Last value handed in by the list and read by paint, which casts it, so it must be a String
     * or null.
     */
    Object value;
    /**
     * Selection flag of the last requested cell; paint uses it to choose the highlight or the
     * white background.
     */
    boolean selected;
    /**
     * Filled from system properties in the constructor; becomes null if the property is absent and
     * stays empty if the lookup throws.
     */
    String platformName;
    String platformVersion;
    private final HTMLEditor editor;

    /**
     * Constructor for the class.
     */
    public FontCellRenderer(HTMLEditor editor) {
        this.editor = editor;
        platformName = "";
        platformVersion = "";
        // Failures while reading the properties are swallowed, so construction does not fail on
        // them.
        try {
            platformName = System.getProperty(decodeString(""));
            platformVersion = System.getProperty(decodeString(""));
        } catch (Throwable e) {
        }

        value = "";
        this.selected = false;
        // Opaque so the background colour chosen in paint fills the whole cell.
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean selected, boolean cellHasFocus) {
        // The list reuses this one label for every row, so only state is stored here and the
        // styling waits until paint.
        this.value = value;
        this.selected = selected;
        // the list sizes the cell before paint gives it its text (the space gives the empty entry a row)
        setText(value + " ");
        return this;
    }

    /**
     * Each branch sets text, font and colours from the stored value, calls super.paint once and
     * returns.
     */
    public void paint(Graphics g) {
        String fn = null;
        // entries with this prefix are shown as plain text in a fixed font
        if (value != null && ((String) value).startsWith(decodeString(""))) {
            setOpaque(true);
            setText((String) value);

            this.setFont(Font.decode(decodeString("")));
            setBackground(selected ?
                SystemColor.textHighlight : Color.white);
            setForeground(selected ? Color.white : Color.black);
            super.paint(g);
            return;
        }

        // Appends a decoded suffix before Font.decode, so the font's name and style come from the
        // combined string.
        fn = (String) value + decodeString("");
        Font f = Font.decode(fn);
        setOpaque(true);

        if (f != null) {
            // A font with this decoded name gets a translated label and is painted at once,
            // skipping the font-selection rules below.
            if (f.getName().equals(decodeString(""))) {
                this.setText(editor.getTranslatedString(decodeString("")));

                if (selected) {
                    setBackground(SystemColor.textHighlight);
                } else {
                    setBackground(Color.white);
                }
                setForeground(selected ?
                              Color.white : Color.black);

                super.paint(g);
                return;
            }

            if (f.getName().equalsIgnoreCase(decodeString(""))) {
                setText(editor.getTranslatedString(decodeString("")));
            }
            else {
                setText((String) value);
            }

            // on some platforms the list keeps its current font
            if (!HTMLEditor.platformIdentifier.startsWith(decodeString("")) &&
                    !HTMLEditor.platformIdentifier.startsWith(decodeString(""))) {
                // The order of priority is the fixed-font flag, then a platform prefix, then a
                // preview in the entry's own font, then the font of fontsList, then a decoded
                // default. The preview applies only when previews are on, the value has neither
                // decoded prefix, and canDisplayUpTo returns -1 for the first character of the
                // font's name, meaning that character can be drawn.
                if (HTMLEditor.useFixedListFont) {
                    setFont(Font.decode(decodeString("")));
                }
                else if (HTMLEditor.platformIdentifier.startsWith(decodeString(""))) {
                    setFont(Font.decode(decodeString("")));
                }
                else if (!((String) value).startsWith(decodeString("")) &&
                        !((String) value).startsWith(decodeString("")) &&
                        this.editor.showFontPreview &&
                        f.getName() != null &&
                        f.getName().length() > 0 &&
                        f.canDisplayUpTo(f.getName().charAt(0) + "") == -1) {
                    // the font can display its own name, so the entry is drawn in it
                    setFont(f);
                }
                else if (this.editor.fontsList != null) {
                    // Keeps rows that get no preview in the list's own font.
                    setFont(this.editor.fontsList.getFont());
                }
                else {
                    // Last resort when the editor has no fontsList.
                    setFont(Font.decode(decodeString("")));
                }
            }

            setBackground(selected ? SystemColor.textHighlight :
                          Color.white);
            setForeground(selected ? Color.white : Color.black);
        }
        else {
            // Font.decode gave null, so a translated fallback label is shown instead of a font
            // name.
            setText(editor.getTranslatedString(decodeString("")));

            if (selected) {
                setBackground(SystemColor.textHighlight);
            } else {
                setBackground(Color.white);
            }
            setForeground(selected ? Color.white : Color.black);
        }

        super.paint(g);
    }

    /**
     * Returns a copy of text with each character XORed against one of five values, chosen by index
     * mod 5, so applying it twice restores the input. For example, index 7 gives 7 % 5 = 2 and
     * uses 124. The loop test i < len ? len > 0 : len < 0 amounts to i < len.
     */
    private static String decodeString(String text) {
      char[] chars = text.toCharArray();
      int len = chars.length;
      for (int i = 0; i < len ? len > 0 : len < 0; i++) {
          char c = chars[i];
          int o;
          switch (i % 5) {
              case 0:
                  o = 41;
                  break;
              case 1:
                  o = 6;
                  break;
              case 2:
                  o = 124;
                  break;
              case 3:
                  o = 2;
                  break;
              default:
                  o = 78;
                  break;
          }
          chars[i] = (char)(c ^ o);
      }

      return new String(chars);
    }

}
