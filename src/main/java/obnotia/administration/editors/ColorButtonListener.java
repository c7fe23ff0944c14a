/*
 * Hands every action event, as received, to the static StyleEditorDialog.handleColorButtonPressed
 * along with the dialog given at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding events to {@link StyleEditorDialog}.
 */
final class ColorButtonListener implements ActionListener {

    private final StyleEditorDialog owner;

    ColorButtonListener(StyleEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StyleEditorDialog.handleColorButtonPressed(owner, event);
    }
}
