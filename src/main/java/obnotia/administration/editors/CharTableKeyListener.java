/*
 * Routes key events to two static methods of FontCharacterMapDialog, each called with the dialog
 * given to the constructor.
 */
package obnotia.administration.editors;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listener forwarding key events of the character table to {@link FontCharacterMapDialog}.
 */
final class CharTableKeyListener extends KeyAdapter {

    private final FontCharacterMapDialog owner;

    CharTableKeyListener(FontCharacterMapDialog owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        // Every key press is passed on; the listener itself never checks which key it was.
        FontCharacterMapDialog.dispatchEscapeKey(owner, event);
    }

    @Override
    public void keyTyped(KeyEvent event) {
        FontCharacterMapDialog.dispatchKeyTyped(owner, event);
    }
}
