package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * The reader's action for a custom XML container tag rendered inline. The parser does not know the
 * tag, so it hands on its start and its end tag each as a simple tag (start then end at once); the
 * end tag carries the ENDTAG attribute. The tag is kept in the character attributes between the two.
 */
class InlineTagAction extends HTMLDocument.HTMLReader.CharacterAction {
    private final EditorHtmlReader reader;

    InlineTagAction(EditorHtmlReader reader) {
        reader.super();
        this.reader = reader;
    }

    public void start(HTML.Tag t, MutableAttributeSet attr) {
        if (attr.isDefined(HTML.Attribute.ENDTAG)) {
            EditorHtmlReader.accessPopCharacterStyle(reader);
            return;
        }
        super.start(t, attr);
    }

    public void end(HTML.Tag t) {
    }
}
