/*
 * Only a window-closing event is passed on, with its dialog, to
 * FontCharacterMapDialog.dispatchWindowClosing; WindowAdapter makes every other window event do
 * nothing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener forwarding events to {@link FontCharacterMapDialog}.
 */
final class CharMapWindowListener extends WindowAdapter {

    private final FontCharacterMapDialog owner;

    CharMapWindowListener(FontCharacterMapDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        FontCharacterMapDialog.dispatchWindowClosing(owner, event);
    }
}
