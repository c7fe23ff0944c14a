/*
 * Passes each action event, with the dialog fixed at construction, to the static dispatchCancel
 * method of the dialog class.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding action events to {@link FieldPropertiesDialog}.
 */
class SettingsPanelActionListenerC implements ActionListener {

    private final FieldPropertiesDialog owner;

    SettingsPanelActionListenerC(FieldPropertiesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // dispatchCancel is static, so the owning dialog travels with the event.
        FieldPropertiesDialog.dispatchCancel(owner, e);
    }
}
