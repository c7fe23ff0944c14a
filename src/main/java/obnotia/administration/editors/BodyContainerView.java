package obnotia.administration.editors;

import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JViewport;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The view of the BODY: a block that lays its content out again whenever the viewport showing the
 * editor changes its size, so that the text follows the visible width.
 */
public class BodyContainerView extends ExpandableBaseView implements ComponentListener {

    private JViewport viewport;

    public BodyContainerView(ViewFactory factory, Element elem, int axis) {
        super(elem, axis);
    }

    public void setParent(View parent) {
        super.setParent(parent);
        Container container = parent == null ? null : getContainer();
        JViewport port = container != null && container.getParent() instanceof JViewport ? (JViewport) container.getParent() : null;
        if (port != viewport) {
            if (viewport != null) {
                viewport.removeComponentListener(this);
            }
            viewport = port;
            if (viewport != null) {
                viewport.addComponentListener(this);
            }
        }
    }

    public void componentResized(ComponentEvent e) {
        preferenceChanged(null, true, true);
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }
}
