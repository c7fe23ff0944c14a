package obnotia.administration.editors;

import javax.swing.text.Element;

/**
 * The view of a custom XML tag with content and no rendering mode: a block as wide as its content.
 */
public class CustomXmlDefaultView extends CustomXmlBlockView {

    public CustomXmlDefaultView(Element elem, int axis) {
        super(elem, axis);
    }

    public float getMaximumSpan(int axis) {
        return axis == X_AXIS ? getPreferredSpan(axis) : super.getMaximumSpan(axis);
    }
}
