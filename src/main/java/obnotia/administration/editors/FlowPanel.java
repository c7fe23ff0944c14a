package obnotia.administration.editors;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * The panel that holds a form field's editor inside its view; it is never stretched past its preferred size.
 */
class FlowPanel extends JPanel {

    private final FormControlView view;

    FlowPanel(FormControlView view) {
        this.view = view;
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
