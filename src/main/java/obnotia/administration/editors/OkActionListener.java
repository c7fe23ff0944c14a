/*
 * Each action event is handed, with the dialog given at construction, to StyleEditorDialog's
 * static handleOkPressed; the listener itself decides nothing.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding events to {@link StyleEditorDialog}.
 */
final class OkActionListener implements ActionListener {

    private final StyleEditorDialog owner;

    OkActionListener(StyleEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StyleEditorDialog.handleOkPressed(owner, event);
    }
}
