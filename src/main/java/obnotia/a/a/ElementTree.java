package obnotia.a.a;

import java.util.Vector;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * The element tree of a document, read while the document is locked: one node for each element
 * that a tag makes. Implied paragraphs and runs of text are no nodes; what they hold belongs to
 * the element around them (so a form's nodes are its fields). Tags inside text (links, bold …)
 * are attributes of the text, not elements of the document, so they are no nodes either.
 */
public class ElementTree {

    /** The root node (html). */
    private ElementNode root;
    /** The forms of the document in their order, or null when it has none. */
    public ElementNode[] forms;

    ElementTree(final HTMLDocument document) {
        document.render(new Runnable() {
            public void run() {
                root = new ElementNode(document.getDefaultRootElement(), children(document.getDefaultRootElement()));
            }
        });
        ElementNode[] forms = getElementsByTagName(HTML.Tag.FORM.toString());
        this.forms = forms.length == 0 ? null : forms;
    }

    private static ElementNode[] children(Element element) {
        Vector nodes = new Vector();
        addChildren(element, nodes);
        ElementNode[] result = new ElementNode[nodes.size()];
        nodes.copyInto(result);
        return result;
    }

    private static void addChildren(Element element, Vector nodes) {
        for (int i = 0; i < element.getElementCount(); i++) {
            Element child = element.getElement(i);
            Object tag = child.getAttributes().getAttribute(StyleConstants.NameAttribute);
            if (tag == HTML.Tag.IMPLIED) {
                addChildren(child, nodes);
            } else if (tag instanceof HTML.Tag && tag != HTML.Tag.CONTENT && tag != HTML.Tag.COMMENT) {
                nodes.add(new ElementNode(child, children(child)));
            }
        }
    }

    /**
     * @return the first node, in the order of the document, whose id is the given one, or null
     */
    public ElementNode getElementById(String id) {
        Vector found = new Vector();
        find(root, HTML.Attribute.ID, id, found);
        return found.isEmpty() ? null : (ElementNode) found.get(0);
    }

    /**
     * @return the nodes of the tag, in the order of the document
     */
    public ElementNode[] getElementsByTagName(String tag) {
        Vector found = new Vector();
        find(root, null, tag, found);
        ElementNode[] result = new ElementNode[found.size()];
        found.copyInto(result);
        return result;
    }

    /**
     * Collects the nodes whose attribute (or tag name, when the attribute is null) is the value.
     */
    private static void find(ElementNode node, HTML.Attribute attribute, String value, Vector found) {
        Object has = attribute == null ? node.element.getName() : node.element.getAttributes().getAttribute(attribute);
        if (attribute == null ? value.equalsIgnoreCase((String) has) : value.equals(has)) {
            found.add(node);
        }
        for (int i = 0; i < node.children.length; i++) {
            find(node.children[i], attribute, value, found);
        }
    }
}
