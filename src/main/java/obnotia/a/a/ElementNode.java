package obnotia.a.a;

import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;

/**
 * An element of a document: its tag, its attributes and the elements it holds.
 */
public class ElementNode {

    /** The document's element. */
    public final Element element;
    /** The elements it holds, in their order. */
    public ElementNode[] children;

    ElementNode(Element element, ElementNode[] children) {
        this.element = element;
        this.children = children;
    }

    /**
     * @return the element's start tag with its HTML attributes
     */
    public String toString() {
        StringBuffer tag = new StringBuffer("<").append(element.getName());
        AttributeSet attributes = element.getAttributes();
        for (Enumeration names = attributes.getAttributeNames(); names.hasMoreElements(); ) {
            Object name = names.nextElement();
            if (name instanceof HTML.Attribute) {
                tag.append(' ').append(name).append("=\"").append(attributes.getAttribute(name)).append('"');
            }
        }
        return tag.append('>').toString();
    }
}
