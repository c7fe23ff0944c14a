package obnotia.administration.editors;

import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;

/**
 * A client-side image map read from a MAP tag: its name and the attributes of its AREAs.
 */
class ClientImageMap {
    final EditorDocument2 document;
    final String name;
    final Vector areas = new Vector();

    ClientImageMap(EditorDocument2 document, MutableAttributeSet attributes) {
        this.document = document;
        this.name = (String) attributes.getAttribute(HTML.Attribute.NAME);
    }

    void addArea(AttributeSet area) {
        areas.addElement(area);
    }
}
