/*
 * Hands each window-closing event, along with the field dialog given at construction, to the
 * static dispatchDismiss of FieldPropertiesDialog; the listener keeps no other state.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener forwarding the window closing to {@link FieldPropertiesDialog}.
 */
final class FieldDialogWindowListener extends WindowAdapter {

    private final FieldPropertiesDialog owner;

    FieldDialogWindowListener(FieldPropertiesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        FieldPropertiesDialog.dispatchDismiss(owner, event);
    }
}
