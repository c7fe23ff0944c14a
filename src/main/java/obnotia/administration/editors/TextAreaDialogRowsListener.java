/*
 * Each action event goes, together with the owning dialog, to TextAreaDialog's static
 * dispatchRowsFieldAction; the listener adds no logic and holds nothing else.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding action events to {@link TextAreaDialog}.
 */
final class TextAreaDialogRowsListener implements ActionListener {

    private final TextAreaDialog owner;

    TextAreaDialogRowsListener(TextAreaDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        TextAreaDialog.dispatchRowsFieldAction(owner, event);
    }
}
