package obnotia.administration.editors;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a field's text over its button, in a read-only text area that scrolls.
 */
class TextAreaOverlay extends JScrollPane {

    private final FormControlView view;

    TextAreaOverlay(FormControlView view, JTextArea text, Component owner) {
        super(text);
        this.view = view;
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        setPreferredSize(owner.getPreferredSize());
    }
}
