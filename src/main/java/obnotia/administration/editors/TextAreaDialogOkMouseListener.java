/*
 * Handles only mouse presses, each passed with the owning dialog to
 * TextAreaDialog.dispatchOkButtonMouse; the adapter's other mouse methods stay empty.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener forwarding mouse presses to {@link TextAreaDialog}.
 */
final class TextAreaDialogOkMouseListener extends MouseAdapter {

    private final TextAreaDialog owner;

    TextAreaDialogOkMouseListener(TextAreaDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        TextAreaDialog.dispatchOkButtonMouse(owner, event);
    }
}
