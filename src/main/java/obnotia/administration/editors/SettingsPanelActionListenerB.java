/*
 * Passes each action event, with the dialog fixed at construction, to the static dispatchConfirm
 * method of the dialog class.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding action events to {@link FieldPropertiesDialog}.
 */
class SettingsPanelActionListenerB implements ActionListener {

    private final FieldPropertiesDialog owner;

    SettingsPanelActionListenerB(FieldPropertiesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // dispatchConfirm is static, so the owning dialog travels with the event.
        FieldPropertiesDialog.dispatchConfirm(owner, e);
    }
}
