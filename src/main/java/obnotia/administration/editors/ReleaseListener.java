/*
 * Passes each mouse release on its component to onMouseReleased of the DialogController given at
 * construction; other mouse events keep MouseAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ReleaseListener extends MouseAdapter {

    private final DialogController controller;

    ReleaseListener(final DialogController controller) {
        this.controller = controller;
    }

    @Override
    public void mouseReleased(final MouseEvent evt) {
        controller.onMouseReleased(evt);
    }
}
