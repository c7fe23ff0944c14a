package obnotia.administration.editors;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * The reader's object action: an OBJECT becomes a special element, and a PARAM handed to it
 * adds its name and value to the attributes of that element.
 */
class ObjectAction extends HTMLDocument.HTMLReader.SpecialAction {
    private final EditorHtmlReader reader;

    ObjectAction(EditorHtmlReader reader) {
        reader.super();
        this.reader = reader;
    }

    public void start(HTML.Tag t, MutableAttributeSet a) {
        if (t != HTML.Tag.PARAM) {
            super.start(t, a);
            return;
        }
        Object name = a.getAttribute(HTML.Attribute.NAME);
        Object value = a.getAttribute(HTML.Attribute.VALUE);
        DefaultStyledDocument.ElementSpec[] specs = reader.getParseBufferSpecs();
        if (name != null && value != null && specs.length > 0) {
            ((MutableAttributeSet) specs[specs.length - 1].getAttributes()).addAttribute(name, value);
        }
    }
}
