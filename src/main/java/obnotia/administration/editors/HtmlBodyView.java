package obnotia.administration.editors;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;

/**
 * The view of a frame: a panel across the page into which {@link PreviewLoader} puts an editor
 * showing the page that SRC names.
 */
public class HtmlBodyView extends javax.swing.text.ComponentView implements FullWidthView {

    Container container;

    public HtmlBodyView(Element elem) {
        super(elem);
    }

    protected Component createComponent() {
        container = new JPanel();
        SwingUtilities.invokeLater(new PreviewLoader(this));
        return container;
    }
}
