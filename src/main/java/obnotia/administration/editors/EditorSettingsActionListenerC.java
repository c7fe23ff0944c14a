/*
 * Passes each action event, with the dialog fixed at construction, to the static dispatchCancel
 * method of the dialog class.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding action events to {@link InputElementDialog}.
 */
class EditorSettingsActionListenerC implements ActionListener {

    private final InputElementDialog owner;

    EditorSettingsActionListenerC(InputElementDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // dispatchCancel is static, so the owning dialog is supplied explicitly with the event.
        InputElementDialog.dispatchCancel(owner, e);
    }
}
