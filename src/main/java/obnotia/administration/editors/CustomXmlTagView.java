package obnotia.administration.editors;

import java.awt.Component;

import javax.swing.text.Element;

import obnotia.administration.xmlcomponents.GenericEmptyXMLTagComponent;

/**
 * The view of an empty custom XML tag declared in the grammar: the tag's component in the text.
 */
public class CustomXmlTagView extends javax.swing.text.ComponentView {

    public CustomXmlTagView(Element elem) {
        super(elem);
    }

    protected Component createComponent() {
        GenericEmptyXMLTagComponent component = new GenericEmptyXMLTagComponent();
        component.setElement(getElement());
        return component.getComponent();
    }
}
