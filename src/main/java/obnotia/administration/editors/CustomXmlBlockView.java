package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.html.BlockView;

/**
 * The view of a custom XML tag with content that is rendered as a block, styled by its CSS.
 */
public class CustomXmlBlockView extends BlockView {

    public CustomXmlBlockView(Element elem, int axis) {
        super(elem, axis);
    }
}
