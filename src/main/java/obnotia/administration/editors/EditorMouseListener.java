/*
 * Forwards mouse exit, press and release events from the component it is added to into static
 * dispatch methods of FontCharacterMapDialog. Each call gets the dialog fixed at construction.
 * Clicks, entries and motion keep MouseAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class EditorMouseListener extends MouseAdapter {

    private final FontCharacterMapDialog controller;

    EditorMouseListener(final FontCharacterMapDialog controller) {
        this.controller = controller;
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        FontCharacterMapDialog.dispatchMouseExited(controller, e);
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        FontCharacterMapDialog.dispatchMousePressed(controller, e);
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        FontCharacterMapDialog.dispatchMouseReleased(controller, e);
    }
}
