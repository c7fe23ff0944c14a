/*
 * Passes each action event, with the dialog fixed at construction, to the static
 * dispatchTypeChanged method of the dialog class.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding {@link ActionEvent}s to {@link FieldPropertiesDialog}.
 */
class SettingsPanelActionListenerA implements ActionListener {

    private final FieldPropertiesDialog owner;

    SettingsPanelActionListenerA(FieldPropertiesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // dispatchTypeChanged is static, so the owning dialog travels with the event.
        FieldPropertiesDialog.dispatchTypeChanged(owner, e);
    }
}
