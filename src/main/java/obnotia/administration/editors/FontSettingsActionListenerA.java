/*
 * Passes each action event, with the dialog fixed at construction, to the static bridgeOk method
 * of the dialog class.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding action events to {@link ColorChooserDialog}.
 */
final class FontSettingsActionListenerA implements ActionListener {

    private final ColorChooserDialog owner;

    FontSettingsActionListenerA(ColorChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // bridgeOk is static, so the owning dialog is supplied explicitly with the event.
        ColorChooserDialog.bridgeOk(owner, e);
    }
}
