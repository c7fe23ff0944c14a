package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * The reader's I action: keeps the tag in the character attributes and makes the text italic by CSS.
 */
class ItalicAction extends HTMLDocument.HTMLReader.CharacterAction {
    private final EditorHtmlReader reader;

    ItalicAction(EditorHtmlReader reader) {
        reader.super();
        this.reader = reader;
    }

    public void start(HTML.Tag t, MutableAttributeSet attr) {
        super.start(t, attr);
        reader.getStyleSheet().addCSSAttribute(EditorHtmlReader.accessCharAttr(reader), CSS.Attribute.FONT_STYLE, "italic");
    }
}
