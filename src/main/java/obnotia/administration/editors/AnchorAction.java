package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * The reader's A action: a character action that keeps an empty anchor (a named anchor point)
 * by giving it a newline of content.
 */
class AnchorAction extends HTMLDocument.HTMLReader.CharacterAction {
    private final EditorHtmlReader reader;

    AnchorAction(EditorHtmlReader reader) {
        reader.super();
        this.reader = reader;
    }

    public void start(HTML.Tag t, MutableAttributeSet attr) {
        super.start(t, attr);
        reader.contentStarted = true;
    }

    public void end(HTML.Tag t) {
        if (reader.contentStarted) {
            reader.addContent(EditorDocument2.newlineChars(), 0, 1, true);
        }
        super.end(t);
    }
}
