package obnotia.administration.editors;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a field's text over its button, in a read-only text area that scrolls.
 */
class TextAreaOverlay extends JScrollPane {

    TextAreaOverlay(FormControlView view, JTextArea text, Component owner) {
        super(text);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        setPreferredSize(owner.getPreferredSize());
    }
}
