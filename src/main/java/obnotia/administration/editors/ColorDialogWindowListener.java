/*
 * Only the window-closing event is overridden and passed, with its dialog, to
 * ColorChooserDialog.bridgeWindowClosing; other window events fall to WindowAdapter's empty
 * methods.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener forwarding events to {@link ColorChooserDialog}.
 */
final class ColorDialogWindowListener extends WindowAdapter {

    private final ColorChooserDialog owner;

    ColorDialogWindowListener(ColorChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        ColorChooserDialog.bridgeWindowClosing(owner, event);
    }
}
