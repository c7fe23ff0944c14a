/*
 * Extends the HTML reader's character action for FONT. After the default handling, it copies the
 * tag's COLOR, FACE and SIZE attributes into the reader's current character attributes as CSS
 * color, font-family and font-size.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * The reader's FONT action: keeps the tag with its attributes and turns its colour, face and size into CSS.
 */
class FontAction extends HTMLDocument.HTMLReader.CharacterAction {
    private final EditorHtmlReader reader;

    FontAction(EditorHtmlReader reader) {
        reader.super();
        this.reader = reader;
    }

    public void start(HTML.Tag t, MutableAttributeSet attr) {
        // The superclass start runs first, so the CSS lands in the character style it has just
        // opened, and the matching end removes it again.
        super.start(t, attr);
        StyleSheet sheet = reader.getStyleSheet();
        MutableAttributeSet charAttr = EditorHtmlReader.accessCharAttr(reader);
        Object color = attr.getAttribute(HTML.Attribute.COLOR);
        if (color != null) {
            sheet.addCSSAttribute(charAttr, CSS.Attribute.COLOR, color.toString());
        }
        Object face = attr.getAttribute(HTML.Attribute.FACE);
        if (face != null) {
            sheet.addCSSAttribute(charAttr, CSS.Attribute.FONT_FAMILY, face.toString());
        }
        Object size = attr.getAttribute(HTML.Attribute.SIZE);
        if (size != null) {
            // SIZE goes through addCSSAttributeFromHTML, which reads the HTML font size value
            // (such as 3 or +1) as a CSS size; colour and face are added as they are given.
            sheet.addCSSAttributeFromHTML(charAttr, CSS.Attribute.FONT_SIZE, size.toString());
        }
    }
}
