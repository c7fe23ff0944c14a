/*
 * Passes each mouse move, with the dialog it serves, to FontCharacterMapDialog.dispatchMouseMoved;
 * drags are not overridden, so MouseMotionAdapter ignores them.
 */
package obnotia.administration.editors;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Listener forwarding events to {@link FontCharacterMapDialog}.
 */
final class CharTableMotionListener extends MouseMotionAdapter {

    private final FontCharacterMapDialog owner;

    CharTableMotionListener(FontCharacterMapDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        FontCharacterMapDialog.dispatchMouseMoved(owner, event);
    }
}
