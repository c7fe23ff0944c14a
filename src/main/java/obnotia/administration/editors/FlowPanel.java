package obnotia.administration.editors;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * The panel that holds a form field's editor inside its view; it is never stretched past its preferred size.
 */
class FlowPanel extends JPanel {

    /** The view is not kept: nothing of the panel reads it. */
    FlowPanel(FormControlView view) {
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
